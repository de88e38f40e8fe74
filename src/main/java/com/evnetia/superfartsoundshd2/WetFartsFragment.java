/*
 * Shows one numbered button per raw sound in mResources in a grid, so 25 buttons in all. A click
 * plays the sound id that setSound stored in mSounds for that position. A long press opens a
 * context menu that hands the raw resource and a ringtone type to SoundManager and toasts its
 * result message. Both arrays are static and shared by every instance, and getView reads mSounds,
 * so setSound must have filled it before the grid is drawn.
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

/**
 * Shows the wet fart sounds as a grid of buttons; each button plays its sound
 * and offers a context menu to set it as a system sound.
 */
public class WetFartsFragment extends SherlockFragment {
	
	/**
	 * Holds the id passed to SoundManager.playSound for each grid position, with the same length
	 * and order as mResources.
	 */
	private static int[] mSounds;
	private static int[] mResources = new int[] {R.raw.mp3_wet1,R.raw.mp3_wet2,R.raw.wet3,R.raw.mp3_wet4,R.raw.mp3_wet5,R.raw.mp3_wet6,R.raw.mp3_wet7,R.raw.mp3_wet8,R.raw.wet9,R.raw.wet10,R.raw.wet11,R.raw.mp3_wet12,R.raw.wet13,R.raw.wet14,R.raw.wet15,R.raw.wet16,R.raw.wet17,R.raw.wet18,R.raw.wet19,R.raw.wet20,R.raw.wet21,R.raw.wet22,R.raw.wet23,R.raw.wet24,R.raw.wet25};
	

	
	public static int getResourcesLength() {
		return mResources.length;
	}
	public static int getResource(int index) {
		return mResources[index];
	}
	/**
	 * The first call allocates the array sized to mResources. An index outside 0 to length minus 1
	 * throws ArrayIndexOutOfBoundsException.
	 */
	public static void setSound(int index, int value) {
		if (mSounds == null) {
			mSounds = new int[mResources.length];
		}
		mSounds[index] = value;
	}

	/**
	 * Menu items tagged with this group are the only ones handled below. Items from any other
	 * group fall through and return false.
	 */
	private final int WET_GROUP_ID = 3;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View mView = inflater.inflate(R.layout.fart_sheet, container, false);
		GridView mGridView = mView.findViewById(R.id.mainGrid);
		mGridView.setAdapter(new FartButtonAdapter(mView.getContext()));
		return mView;
	}
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// The item id is the button's id, which getView sets to its grid position. For example,
		// the button labelled 3 has id 2 and maps to mResources[2], which is R.raw.wet3.
		menu.add(WET_GROUP_ID, v.getId(), 0, R.string.set_notification);
		menu.add(WET_GROUP_ID, v.getId(), 1, R.string.set_ringtone);
		menu.add(WET_GROUP_ID, v.getId(), 2, R.string.set_alarm);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		int resourceId = -1;
		boolean returnValue = false;
		if (item.getGroupId() == WET_GROUP_ID) {
			resourceId = mResources[item.getItemId()];
			int soundType = 0;
			// This compares the titles' text. A title that matches none of the branches leaves
			// soundType at 0.
			if (TextUtils.equals(item.getTitle(), getResources().getText(R.string.set_notification))) {
				soundType = RingtoneManager.TYPE_NOTIFICATION;
			} else if (TextUtils.equals(item.getTitle(), getResources().getText(R.string.set_ringtone))) {
				soundType = RingtoneManager.TYPE_RINGTONE;
			} else if (TextUtils.equals(item.getTitle(), getResources().getText(R.string.set_alarm))) {
				soundType = RingtoneManager.TYPE_ALARM;
			} else if (TextUtils.equals(item.getTitle(), getResources().getText(R.string.share))) {
				
			}
			// This runs even when no title matched, passing soundType 0.
			SoundManager.setResourceAsSystemSound(resourceId, soundType);
			Toast.makeText(MainActivity.getAppContext(),
					SoundManager.getResultMessage(), Toast.LENGTH_SHORT).show();
			returnValue = true;
		}
		return returnValue;
	}

	
	private class FartButtonAdapter extends BaseAdapter {
		Context mContext;

		public FartButtonAdapter(Context context) {
			mContext = context;
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			FartButton button;
			if (convertView == null) {
				button = new FartButton(mContext);
			} else {
				button = (FartButton) convertView;
			}

			// The label is 1-based, while the id set next is the 0-based position the menu relies
			// on.
			button.setText(Integer.toString(position + 1));
			button.setId(position);
			// A recycled button is registered again each time it is bound.
			registerForContextMenu(button);

			// The click listener reads the tag at click time, so a recycled button plays the sound
			// of its current position.
			button.setTag(mSounds[position]);
			button.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					SoundManager.playSound((Integer) view.getTag());
				}
			});
			return button;
		}

		public int getCount() {
			return mResources.length;
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}
	}

}
