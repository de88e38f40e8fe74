/*
 * Presents the toilet sounds as a grid of numbered buttons; tapping plays the button's stored
 * sound id and long-pressing offers notification, ringtone or alarm, which SoundManager applies to
 * the raw resource before a toast shows its message. Resource ids and sound ids are static arrays
 * keyed by grid position, shared by every instance. setSound must create mSounds before the first
 * getView call, and each button's id doubles as the menu item id that locates its resource.
 */
package com.evnetia.superfartsoundshd2;

import android.content.Context;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;

public class ToiletFartsFragment extends SherlockFragment {
	/**
	 * Eighteen entries in display order; position i is played and exported as entry i.
	 */
	private static int[] mResources = {
		R.raw.toilet1,
		R.raw.mp3_toilet2,
		R.raw.mp3_toilet3,
		R.raw.toilet4,
		R.raw.toilet5,
		R.raw.mp3_toilet6,
		R.raw.toilet7,
		R.raw.toilet8,
		R.raw.toilet9,
		R.raw.toilet10,
		R.raw.toilet11,
		R.raw.toilet12,
		R.raw.toilet13,
		R.raw.toilet14,
		R.raw.toilet15,
		R.raw.toilet16,
		R.raw.toilet17,
		R.raw.toilet18
	};
	
	/**
	 * Parallel to mResources and created lazily by setSound; null before then.
	 */
	private static int[] mSounds;
	
	// context menu group for this fragment's buttons
	private final int TOILET_GROUP_ID = 2;
	
	/**
	 * Needed in public, argument-free form so the framework can restore the fragment.
	 */
	public ToiletFartsFragment() {
		super();
	}
	
/******* STATIC STATE MANAGEMENT METHODS *******/	
	public static int getResourcesLength() {
		return mResources.length;
	}
	
	public static int getResource(int position) {
		return mResources[position];
	}
	
	/**
	 * Allocates 18 slots on first use; indexes outside 0 to 17 throw
	 * ArrayIndexOutOfBoundsException.
	 */
	public static void setSound(int position, int sound){
		if(mSounds == null)
			mSounds = new int[mResources.length];
		
		mSounds[position] = sound;
	}
	
/******* FRAGMENT METHODS *******/	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{		
		View mView = inflater.inflate(R.layout.fart_sheet, container, false);
		
		GridView mGridView = mView.findViewById(R.id.mainGrid);
		mGridView.setAdapter(new FartButtonAdapter(mView.getContext()));
		
		return mView;
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
	    super.onCreateContextMenu(menu, v, menuInfo);
	    
	    // The button id, equal to its grid position, becomes the item id read back on selection.
	    menu.add(TOILET_GROUP_ID, v.getId(), 0, R.string.set_notification);
	    menu.add(TOILET_GROUP_ID, v.getId(), 1, R.string.set_ringtone);
	    menu.add(TOILET_GROUP_ID, v.getId(), 2, R.string.set_alarm);
	}
	 
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean returnValue = false;
		
		// Group 2 separates this fragment's items from those of other fragments, which are
		// returned false so the next fragment can claim them. Example: ringtone on button "18"
		// gives item id 17 and sets mResources[17].
		if(item.getGroupId() == TOILET_GROUP_ID) {
			int resourceId = mResources[item.getItemId()];
			int soundType = 0;
			
			// Titles compared by content; an unmatched title leaves soundType at 0.
			if(TextUtils.equals(item.getTitle(), getResources().getText(R.string.set_notification)))
				soundType = RingtoneManager.TYPE_NOTIFICATION;
			else if(TextUtils.equals(item.getTitle(), getResources().getText(R.string.set_ringtone)))
				soundType = RingtoneManager.TYPE_RINGTONE;
			else if(TextUtils.equals(item.getTitle(), getResources().getText(R.string.set_alarm)))
				soundType = RingtoneManager.TYPE_ALARM;
			else if(TextUtils.equals(item.getTitle(), getResources().getText(R.string.share)))
				;
			
			SoundManager.setResourceAsSystemSound(resourceId, soundType);
			Toast.makeText(MainActivity.getAppContext(), SoundManager.getResultMessage(), Toast.LENGTH_SHORT).show();
			returnValue = true;
		}
	    
		return returnValue;
	}
	
	private class FartButtonAdapter extends BaseAdapter {
		
		Context mContext;

		public FartButtonAdapter(Context _context) {
			mContext = _context;
		}

		@Override
		public int getCount() {
			return mResources.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			FartButton button;
			
			if(convertView == null)
				button = new FartButton(mContext);
			else
				button = (FartButton) convertView;
			
			// Buttons are numbered from 1, so position 17 shows "18".
			button.setText(Integer.toString(position + 1));
			button.setId(position);
			registerForContextMenu(button);
			// Stores the sound id so the listener below can play the tapped button's sound.
			button.setTag(mSounds[position]);
			button.setOnClickListener(new View.OnClickListener() {
			    @Override
			    public void onClick(View view) {
			    	// get resource (should be a sound)
					// play sound
			    	SoundManager.playSound((Integer) view.getTag());
			    }
			});
			
			return button;
		}	
	}

}
