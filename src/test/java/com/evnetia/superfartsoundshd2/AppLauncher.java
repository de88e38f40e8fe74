package com.evnetia.superfartsoundshd2;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import device.MediaStoreProvider;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The host's part of starting the app: launches MainActivity as the launcher icon would, writes a
 * picture of the screen to target/screen.png and prints the tabs and the buttons shown. Run it with
 * the README's start command; a plain test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
	@Test
	public void start() throws Exception {
		// The device's state: its media store (see stubs/) and its ringtones folder.
		Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
		// Without this folder, a long-press choice reports "Unable to set" and sets nothing.
		new File(Environment.getExternalStorageDirectory(), "ringtones").mkdirs();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Runs the queued main-thread work, such as committing the first tab's fragment, before
		// the screen is drawn.
		shadowOf(Looper.getMainLooper()).idle();

		View screen = activity.getWindow().getDecorView();
		// createBitmap throws if either size is 0, so this needs the window laid out by setup().
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		// target/ is relative to the working directory and must exist, or this throws.
		try(FileOutputStream out = new FileOutputStream("target/screen.png")) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}

		for(int i = 0; i < activity.getSupportActionBar().getTabCount(); i++)
			System.out.println("tab: " + activity.getSupportActionBar().getTabAt(i).getText());
		GridView grid = (GridView) activity.findViewById(R.id.mainGrid);
		// Child views are only the buttons laid out on screen; the count is all the adapter's
		// buttons.
		System.out.println("buttons shown: " + grid.getChildCount() + " of " + grid.getCount());
	}
}
