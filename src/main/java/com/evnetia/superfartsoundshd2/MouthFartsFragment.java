/*
 * Grid of numbered mouth-sound buttons: a tap plays the button's sound id through SoundManager,
 * and a long press offers notification, ringtone or alarm, which copies the matching raw resource
 * into the system tone and toasts SoundManager's message. The raw ids and the sound ids are static
 * and indexed by grid position, so every instance reads the same data. The button id equals its
 * position and travels back as the menu item id to select the resource.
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

public class MouthFartsFragment extends SherlockFragment {
/**
 * On-screen order follows this list; its 15 entries give the grid 15 buttons numbered 1 to 15.
 */
private static int[] mResources = {
	R.raw.mouth1,
	R.raw.mp3_mouth2,
	R.raw.mouth3,
	R.raw.mp3_mouth4,
	R.raw.mouth5,
	R.raw.mp3_mouth6,
	R.raw.mouth7,
	R.raw.mouth8,
	R.raw.mouth9,
	R.raw.mouth10,
	R.raw.mouth11,
	R.raw.mouth12,
	R.raw.mouth13,
	R.raw.mouth14,
	R.raw.mouth15	
};

/**
 * Sound ids parallel to mResources; null until setSound first runs, and getView indexes it, so it
 * must be filled before the grid appears.
 */
private static int[] mSounds;

// context menu group for this fragment's buttons
private final int MOUTH_GROUP_ID = 4;
	
	/**
	 * Kept public and argument-free so the framework can re-create the fragment.
	 */
	public MouthFartsFragment() {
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
	 * Sized to mResources.length (15) on first use; positions 0 to 14 are valid and 15 throws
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
	    
	    // v.getId() is the grid position, reused as the item id for all three entries.
	    menu.add(MOUTH_GROUP_ID, v.getId(), 0, R.string.set_notification);
	    menu.add(MOUTH_GROUP_ID, v.getId(), 1, R.string.set_ringtone);
	    menu.add(MOUTH_GROUP_ID, v.getId(), 2, R.string.set_alarm);
	}
	 
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean returnValue = false;
		
		// Group 4 marks this fragment's menu; selections from any other group are left for other
		// fragments by returning false. Example: alarm on button "15" gives item id 14, so
		// mResources[14] is set as the alarm.
		if(item.getGroupId() == MOUTH_GROUP_ID) {
			int resourceId = mResources[item.getItemId()];
			int soundType = 0;
			
			// Content comparison; if no title matches, soundType stays 0.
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
			
			// A recycled convertView is cast straight back, which relies on this adapter having
			// created every view in the grid.
			if(convertView == null)
				button = new FartButton(mContext);
			else
				button = (FartButton) convertView;
			
			// Position 0 shows "1", position 14 shows "15".
			button.setText(Integer.toString(position + 1));
			button.setId(position);
			registerForContextMenu(button);
			// The boxed sound id travels with the view so the click handler needs no position
			// lookup.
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
