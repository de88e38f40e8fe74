/*
 * Keeps the application context in a static field for other classes to read, fills each fragment's
 * sound table with SoundManager ids during onCreate, and then builds one tab per fragment.
 * Selecting a tab swaps its fragment into the activity's content view. Each onCreate creates the
 * pool anew before loading into it, and onDestroy releases it, so a second launch loads everything
 * again.
 */
package com.evnetia.superfartsoundshd2;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;

/**
 * Loads every fragment's sounds into the shared SoundPool, then shows one tab per fragment; the
 * tab order follows the fragments' context menu groups, 0 to 4.
 */
public class MainActivity extends SherlockFragmentActivity implements ActionBar.TabListener {
	/**
	 * Null until the first onCreate runs; onDestroy does not clear it.
	 */
	private static Context mAppContext;

	public static Context getAppContext() {
		return mAppContext;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The application context rather than the activity, so this static field does not hold a
		// destroyed activity.
		mAppContext = getApplicationContext();

		// The grids read the sound pool ids in getView, so every sound is loaded before any tab.
		SoundManager.initializeSoundPool();
		// Each loop stores the pool id that loadSound returns at the same index as its resource:
		// sound 6 of a fragment is the id loaded from that fragment's resource 6.
		for(int i = 0; i < PootsFragment.getResourcesLength(); i++)
			PootsFragment.setSound(i, SoundManager.loadSound(PootsFragment.getResource(i)));
		for(int i = 0; i < LongFartsFragment.getResourcesLength(); i++)
			LongFartsFragment.setSound(i, SoundManager.loadSound(LongFartsFragment.getResource(i)));
		for(int i = 0; i < ToiletFartsFragment.getResourcesLength(); i++)
			ToiletFartsFragment.setSound(i, SoundManager.loadSound(ToiletFartsFragment.getResource(i)));
		for(int i = 0; i < WetFartsFragment.getResourcesLength(); i++)
			WetFartsFragment.setSound(i, SoundManager.loadSound(WetFartsFragment.getResource(i)));
		for(int i = 0; i < MouthFartsFragment.getResourcesLength(); i++)
			MouthFartsFragment.setSound(i, SoundManager.loadSound(MouthFartsFragment.getResource(i)));

		ActionBar actionBar = getSupportActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		// The first tab added becomes the selected tab, which calls onTabSelected and puts
		// PootsFragment on screen.
		addTab(actionBar, R.string.tab_poots, new PootsFragment());
		addTab(actionBar, R.string.tab_long, new LongFartsFragment());
		addTab(actionBar, R.string.tab_toilet, new ToiletFartsFragment());
		addTab(actionBar, R.string.tab_wet, new WetFartsFragment());
		addTab(actionBar, R.string.tab_mouth, new MouthFartsFragment());
	}

	private void addTab(ActionBar actionBar, int label, Fragment fragment) {
		// The tag keeps the fragment instance, so the same object comes back each time this tab is
		// selected.
		actionBar.addTab(actionBar.newTab().setText(label).setTag(fragment).setTabListener(this));
	}

	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
		// Replacing removes the previous tab's fragment, so onTabUnselected needs no step of its
		// own.
		ft.replace(android.R.id.content, (Fragment) tab.getTag());
	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
	}

	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releasing the pool here is why the next onCreate must create it and load every sound
		// again.
		SoundManager.release();
	}
}
