/*
 * Runs MainActivity under Robolectric and checks the tabs, the button grids, the sounds played
 * through the shadowed SoundPool, and the tones set from a button's context menu. Before every
 * test, startApp registers the MediaStoreProvider stub under the "media" authority, creates the
 * ringtones folder and builds a fresh activity. The helpers select a tab, or long-press a button
 * and pick an entry from its menu dialog, and then idle the main looper so that posted fragment
 * work has finished before anything is checked. The results are read from the copied file, the
 * stub's rows, RingtoneManager's default URIs and the latest toast.
 */
package com.evnetia.superfartsoundshd2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;

import com.actionbarsherlock.app.ActionBar;

import device.MediaStoreProvider;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * Labels in the order the tabs are added.
	 */
	private static final String[] TABS = { "Poots", "Long", "Toilet", "Wet", "Mouth" };
	/**
	 * Button count per tab; the buttons are labelled 1 to n, so the last label equals the count.
	 */
	private static final int[] BUTTONS = { 28, 22, 18, 25, 15 };
	/**
	 * Positions of the three entries in the context menu's list.
	 */
	private static final int NOTIFICATION = 0, RINGTONE = 1, ALARM = 2;

	private ActivityController<MainActivity> mController;
	private File mRingtones;

	@Before
	public void startApp() {
		// The device's state: its media store (see stubs/) and its ringtones folder.
		Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
		// Robolectric gives external storage a temporary directory for each test.
		mRingtones = new File(Environment.getExternalStorageDirectory(), "ringtones");
		mRingtones.mkdirs();
		// setup runs create, start and resume; idling then lets the first tab's fragment
		// transaction commit and its grid lay out.
		mController = Robolectric.buildActivity(MainActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private ActionBar actionBar() {
		return mController.get().getSupportActionBar();
	}

	private GridView showTab(int tab) {
		actionBar().getTabAt(tab).select();
		shadowOf(Looper.getMainLooper()).idle();
		return (GridView) mController.get().findViewById(R.id.mainGrid);
	}

	/**
	 * Read by field name from SoundManager's private static field; it is null after release.
	 */
	private SoundPool soundPool() {
		return ReflectionHelpers.getStaticField(SoundManager.class, "mSoundPool");
	}

	/** Long-presses a button and picks one of its context menu's items. */
	private MenuItem longPress(int tab, int position, int choice) {
		// Robolectric shows the context menu as an AlertDialog, so the entry is picked from that
		// dialog's list view.
		showTab(tab).getChildAt(position).performLongClick();
		ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		// The item is fetched before the click so that a test can hand this same item to other
		// fragments.
		MenuItem item = (MenuItem) list.getItemAtPosition(choice);
		shadowOf(list).performItemClick(choice);
		shadowOf(Looper.getMainLooper()).idle();
		return item;
	}

	private static Uri defaultUri(int type) {
		return RingtoneManager.getActualDefaultRingtoneUri(MainActivity.getAppContext(), type);
	}

	@Test
	public void startShowsFiveTabsAndTheFirstGrid() {
		assertEquals(TABS.length, actionBar().getTabCount());
		for(int i = 0; i < TABS.length; i++)
			assertEquals(TABS[i], actionBar().getTabAt(i).getText());
		GridView grid = (GridView) mController.get().findViewById(R.id.mainGrid);
		// All 28 buttons are laid out, and button k carries the label k+1.
		assertEquals(28, grid.getChildCount());
		assertEquals("1", ((Button) grid.getChildAt(0)).getText());
		assertEquals("28", ((Button) grid.getChildAt(27)).getText());
	}

	@Test
	public void eachTabShowsItsButtons() {
		// Goes backwards because tab 0 is already selected: selecting it first would be a
		// reselect, and onTabReselected does nothing.
		for(int tab = TABS.length - 1; tab >= 0; tab--) {
			GridView grid = showTab(tab);
			assertEquals(TABS[tab], BUTTONS[tab], grid.getChildCount());
			assertEquals(Integer.toString(BUTTONS[tab]), ((Button) grid.getChildAt(BUTTONS[tab] - 1)).getText());
		}
	}

	@Test
	public void tapPlaysThatTabsSoundAtThatPosition() {
		// Tab 3 is Wet; the two negative checks rule out the same position in another tab and the
		// neighbouring position in the same tab.
		showTab(3).getChildAt(6).performClick();
		assertTrue(shadowOf(soundPool()).wasResourcePlayed(WetFartsFragment.getResource(6)));
		assertFalse(shadowOf(soundPool()).wasResourcePlayed(PootsFragment.getResource(6)));
		assertFalse(shadowOf(soundPool()).wasResourcePlayed(WetFartsFragment.getResource(5)));
	}

	@Test
	public void leavingReleasesThePoolAndStartingAgainPlays() {
		// destroy reaches onDestroy, which releases the pool and leaves the static field null.
		mController.destroy();
		assertNull(soundPool());

		startApp();
		// Position 14 is the last of Mouth's 15 buttons.
		showTab(4).getChildAt(14).performClick();
		assertTrue(shadowOf(soundPool()).wasResourcePlayed(MouthFartsFragment.getResource(14)));
	}

	@Test
	public void longPressSetsTheSoundAsRingtone() throws Exception {
		// Tab 1 is Long, and button 3 uses resource 3.
		longPress(1, 3, RINGTONE);

		File copy = new File(mRingtones, "superfartsoundshd_ringtone.mp3");
		Context context = MainActivity.getAppContext();
		try(InputStream sound = context.getResources().openRawResource(LongFartsFragment.getResource(3))) {
			// The copy must match the raw resource byte for byte.
			assertArrayEquals(sound.readAllBytes(), Files.readAllBytes(copy.toPath()));
		}
		Uri store = MediaStore.Audio.Media.getContentUriForPath(copy.getAbsolutePath());
		// The stub answers only a selection of the form "_data=?".
		Cursor row = context.getContentResolver().query(store,
				new String[] { MediaStore.MediaColumns._ID, MediaStore.Audio.Media.ARTIST },
				MediaStore.Audio.Media.DATA + "=?", new String[] { copy.getAbsolutePath() }, null);
		assertTrue(row.moveToFirst());
		assertEquals("Super Fart Sounds HD", row.getString(1));
		// The default ringtone must be the store URI with this row's id appended.
		assertEquals(Uri.withAppendedPath(store, row.getString(0)),
				defaultUri(RingtoneManager.TYPE_RINGTONE));
		assertEquals("Successfully set ringtone.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void eachChoiceSetsItsOwnTypeInEveryTab() {
		// Indexed like the menu choices, so types[choice] is the type the choice should set.
		int[] types = { RingtoneManager.TYPE_NOTIFICATION, RingtoneManager.TYPE_RINGTONE, RingtoneManager.TYPE_ALARM };
		String[] names = { "notification tone", "ringtone", "alarm tone" };
		for(int tab = 0; tab < TABS.length; tab++) {
			for(int choice = NOTIFICATION; choice <= ALARM; choice++) {
				// All three defaults are cleared first, so afterwards exactly the chosen type
				// should be non-null.
				for(int type : types)
					RingtoneManager.setActualDefaultRingtoneUri(MainActivity.getAppContext(), type, null);
				longPress(tab, 0, choice);
				for(int i = 0; i < types.length; i++)
					assertEquals(TABS[tab] + " " + names[choice] + " sets " + names[i], i == choice, defaultUri(types[i]) != null);
				assertEquals("Successfully set " + names[choice] + ".", ShadowToast.getTextOfLatestToast());
			}
		}
	}

	@Test
	public void aTitleWithTheSameTextInAnotherObjectPicksItsType() {
		for(int tab = 0; tab < TABS.length; tab++) {
			showTab(tab);
			RingtoneManager.setActualDefaultRingtoneUri(MainActivity.getAppContext(), RingtoneManager.TYPE_ALARM, null);
			// The group is the tab index, and new String gives a title with the same text but a
			// different object, so the fragment must compare titles by content.
			RoboMenuItem item = new RoboMenuItem(0);
			item.setGroupId(tab);
			item.setTitle(new String(MainActivity.getAppContext().getString(R.string.set_alarm)));
			((Fragment) actionBar().getTabAt(tab).getTag()).onContextItemSelected(item);
			assertEquals(TABS[tab], "Successfully set alarm tone.", ShadowToast.getTextOfLatestToast());
			assertTrue(TABS[tab], defaultUri(RingtoneManager.TYPE_ALARM) != null);
		}
	}

	@Test
	public void settingTheSameTypeAgainReusesItsRow() {
		longPress(0, 0, ALARM);
		Uri first = defaultUri(RingtoneManager.TYPE_ALARM);
		longPress(2, 5, ALARM);
		// The same last segment means the second alarm got the first alarm's row id, and the query
		// finds a single row for the alarm file's path.
		assertEquals(first.getLastPathSegment(), defaultUri(RingtoneManager.TYPE_ALARM).getLastPathSegment());
		Cursor rows = MainActivity.getAppContext().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.MediaColumns._ID }, MediaStore.Audio.Media.DATA + "=?",
				new String[] { new File(mRingtones, "superfartsoundshd_alarm.mp3").getAbsolutePath() }, null);
		assertEquals(1, rows.getCount());
	}

	@Test
	public void withoutARingtonesFolderNothingIsSet() {
		// delete succeeds only on an empty folder, and nothing has been copied into it yet.
		assertTrue(mRingtones.delete());
		longPress(0, 0, RINGTONE);
		assertEquals("Unable to set ringtone.", ShadowToast.getTextOfLatestToast());
		assertNull(defaultUri(RingtoneManager.TYPE_RINGTONE));
	}

	@Test
	public void anotherTabsFragmentLeavesTheItemAlone() {
		// The item belongs to group 3 (Wet); each other fragment must return false, and the
		// cleared ringtone default must stay null.
		MenuItem item = longPress(3, 0, RINGTONE);
		RingtoneManager.setActualDefaultRingtoneUri(MainActivity.getAppContext(), RingtoneManager.TYPE_RINGTONE, null);
		for(int tab = 0; tab < TABS.length; tab++) {
			if(tab != 3)
				assertFalse(TABS[tab], ((Fragment) actionBar().getTabAt(tab).getTag()).onContextItemSelected(item));
		}
		assertNull(defaultUri(RingtoneManager.TYPE_RINGTONE));
	}
}
