/*
 * Shows the long sounds as a grid of numbered buttons that play on tap, and gives each button a
 * long-press menu that hands its raw sound to SoundManager to become the notification, ringtone or
 * alarm, then toasts the result. Resource ids and sound ids sit in static arrays shared by all
 * instances and indexed by grid position. setSound must have created mSounds before the grid is
 * drawn, because getView reads it directly. A button's view id is its position, which the menu
 * returns as the item id so the handler can find the resource.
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

public class LongFartsFragment extends SherlockFragment {
	/**
	 * Grid order follows this array: position i plays and exports entry i, and its 22 entries set
	 * the button count.
	 */
	private static int[] mResources = {
		R.raw.long1,
		R.raw.mp3_long2,
		R.raw.mp3_long3,
		R.raw.mp3_long4,
		R.raw.mp3_long5,
		R.raw.long6,
		R.raw.long7,
		R.raw.long8,
		R.raw.long9,
		R.raw.long10,
		R.raw.long11,
		R.raw.long12,
		R.raw.long13,
		R.raw.long14,
		R.raw.long15,
		R.raw.long16,
		R.raw.long17,
		R.raw.long18,
		R.raw.long19,
		R.raw.long20,
		R.raw.long21,
		R.raw.long22
	};
	
	private static int[] mSounds;
	
	// context menu group for this fragment's buttons
	private final int LONG_GROUP_ID = 1;
	
	/**
	 * A public no-argument constructor lets the framework recreate the fragment.
	 */
	@SuppressWarnings("unused")
	public LongFartsFragment() {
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
	 * The array is made on the first call; a position outside 0 to 21 throws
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
	    
	    // Passing v.getId() as the item id lets onContextItemSelected read back the grid position
	    // of the pressed button.
	    menu.add(LONG_GROUP_ID, v.getId(), 0, R.string.set_notification);
	    menu.add(LONG_GROUP_ID, v.getId(), 1, R.string.set_ringtone);
	    menu.add(LONG_GROUP_ID, v.getId(), 2, R.string.set_alarm);
	}
	 
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean returnValue = false;
		
		// Context item selections are offered to each attached fragment until one returns true, so
		// items from other groups fall through here with false. Example: choosing the ringtone
		// entry on button "3" gives item id 2, so mResources[2] is set with TYPE_RINGTONE.
		if(item.getGroupId() == LONG_GROUP_ID) {
			int resourceId = mResources[item.getItemId()];
			int soundType = 0;
			
			// Compared by content. If nothing matches, soundType stays 0.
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
			
			// Labels count from 1: position 0 reads "1" and position 21 reads "22".
			button.setText(Integer.toString(position + 1));
			button.setId(position);
			registerForContextMenu(button);
			// Keeping the sound id in the tag lets the listener read the id of whichever button,
			// new or recycled, was tapped.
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
