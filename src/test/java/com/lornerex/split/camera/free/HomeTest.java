/*
 * Checks SplitCamHomeActivity, started with the package's launch intent. The tests cover which
 * buttons show for what is stored in "storypreference" and "savestorypreference", and which intent
 * each button starts.
 */
package com.lornerex.split.camera.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class HomeTest extends AppTestCase {

	private SplitCamHomeActivity launch() {
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		return start(SplitCamHomeActivity.class, launcher);
	}

	@Test
	public void startShowsOnlyNewStoryWhenNothingIsStored() {
		// The test also checks that the application object is the app's own class.
		assertTrue(RuntimeEnvironment.getApplication() instanceof SplitCamApplication);
		SplitCamHomeActivity home = launch();
		assertEquals(View.VISIBLE, home.findViewById(R.id.newstory).getVisibility());
		// With nothing stored, the resume and gallery buttons are invisible.
		assertEquals(View.INVISIBLE, home.findViewById(R.id.old).getVisibility());
		assertEquals(View.INVISIBLE, home.findViewById(R.id.gallerybutton).getVisibility());
		home.findViewById(R.id.newstory).performClick();
		Intent camera = nextStarted();
		assertEquals(SplitCameraActivity.class.getName(), camera.getComponent().getClassName());
		assertEquals("newstory", camera.getStringExtra("identifier"));
	}

	@Test
	public void storedStoryAndPictureShowResumeAndGalleryAndNewStoryAsksFirst() {
		// savedStories "0" means a story is stored, and counter "2" means one picture has been
		// saved.
		prefs("storypreference").edit().putString("savedStories", "0").commit();
		prefs("savestorypreference").edit().putString("counter", "2").commit();
		SplitCamHomeActivity home = launch();
		assertEquals(View.VISIBLE, home.findViewById(R.id.old).getVisibility());
		assertEquals(View.VISIBLE, home.findViewById(R.id.gallerybutton).getVisibility());

		home.findViewById(R.id.newstory).performClick();
		// With a story stored, new story starts nothing until the dialog's positive button is
		// pressed.
		assertNull(nextStarted());
		AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("newstory", nextStarted().getStringExtra("identifier"));

		home.findViewById(R.id.old).performClick();
		// Resume opens the camera with "oldstory".
		assertEquals("oldstory", nextStarted().getStringExtra("identifier"));
		home.findViewById(R.id.gallerybutton).performClick();
		assertEquals(ImageGallaryActivity.class.getName(), nextStarted().getComponent().getClassName());
	}
}
