/*
 * Drives SplitCameraActivity through a whole story. Each test opens it with an "identifier" extra
 * ("newstory" or "oldstory") and hands its surface the created callback. It then presses the
 * shutter, ok, retake, flash, camera switch, back, continue and finish controls. The checks cover
 * the saved strips, the "storypreference" entries, the thumbnail slots and the intents started.
 */
package com.lornerex.split.camera.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.Environment;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class CameraTest extends AppTestCase {
	/**
	 * The five views that show the story's photos, in the order the photos fill them.
	 */
	private static final int[] SLOTS = { R.id.activity_share_options_iv_header, R.id.imageView2,
			R.id.imageView3, R.id.imageView4, R.id.imageView5 };

	/** The phone: a back and a front camera, the help already seen. */
	@Before
	public void phone() {
		// Camera ids 0 and 1 get facing 0 and 1, which are CAMERA_FACING_BACK and
		// CAMERA_FACING_FRONT.
		ShadowCamera.clearCameraInfo();
		for (int facing = 0; facing < 2; facing++) {
			Camera.CameraInfo info = new Camera.CameraInfo();
			info.facing = facing;
			ShadowCamera.addCameraInfo(facing, info);
		}
		// With icon_created set, the camera does not start the help screen, as HelpTest shows.
		prefs("one_time").edit().putBoolean("icon_created", true).commit();
	}

	private static SplitCameraActivity openCamera(String identifier) {
		SplitCameraActivity camera = start(SplitCameraActivity.class,
				new Intent().putExtra("identifier", identifier));
		// Calling surfaceCreated on every callback the activity registered delivers what it would
		// get when its surface appears; the camera setup tied to the surface needs it.
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(
				(SurfaceView) camera.findViewById(R.id.surface)).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks())
			callback.surfaceCreated(holder);
		return camera;
	}

	/** The shutter: the stand-in camera's picture is empty, so the device's JPEG comes after it. */
	private static void capture(SplitCameraActivity camera, int top, int bottom) {
		camera.findViewById(R.id.clickpic).performClick();
		int width = camera.getWindowManager().getDefaultDisplay().getWidth();
		int height = camera.getWindowManager().getDefaultDisplay().getHeight();
		Bitmap shot = solid(width, height, top);
		Canvas lower = new Canvas(shot);
		// The clip keeps drawColor to the rows from height / 2 down, so the shot is two bands.
		lower.clipRect(0, height / 2, width, height);
		lower.drawColor(bottom);
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		shot.compress(Bitmap.CompressFormat.JPEG, 100, jpeg);
		// The JPEG callback is called directly with the activity's own camera object.
		camera.jpeg.onPictureTaken(jpeg.toByteArray(), camera.splitcam);
		idle();
	}

	private static void assertColour(int expected, int actual) {
		// Only red and blue are compared, each within 15, because JPEG compression moves colours a
		// little.
		assertTrue(Math.abs(Color.red(expected) - Color.red(actual)) < 16
				&& Math.abs(Color.blue(expected) - Color.blue(actual)) < 16);
	}

	private static void storeStory(int photos) throws Exception {
		for (int i = 0; i < photos; i++)
			savePng(solid(100, 200, Color.GRAY), "Story0" + i + ".png");
		// The entry begins with the photo count, written twice.
		prefs("storypreference").edit().putString("savedStories", "0")
				.putString("Story0", photos + " " + photos + " MyCollegeLife back off").commit();
	}

	@Test
	public void captureSavesTheStripAndOkPutsItInTheNextSlot() {
		SplitCameraActivity camera = openCamera("newstory");
		capture(camera, Color.RED, Color.BLUE);
		int height = camera.getWindowManager().getDefaultDisplay().getHeight();
		// Two eighths are taken off the display height: for 800 that is 800 - 2 * 100 = 600 tall
		// and 300 wide.
		int stripHeight = height - 2 * (height / 8);
		Bitmap strip = BitmapFactory.decodeFile(file("Story00.png").getPath());
		assertEquals(stripHeight / 2, strip.getWidth());
		assertEquals(stripHeight, strip.getHeight());
		// Pixels 5 in from the top and the bottom stay clear of the line between the bands.
		assertColour(Color.RED, strip.getPixel(5, 5));
		assertColour(Color.BLUE, strip.getPixel(5, stripHeight - 5));
		assertEquals(View.VISIBLE, camera.findViewById(R.id.ok).getVisibility());

		camera.findViewById(R.id.ok).performClick();
		// After ok, the first slot holds a bitmap, the next slot shows, and the story's count
		// becomes 1.
		assertTrue(((ImageView) camera.findViewById(SLOTS[0])).getDrawable() instanceof BitmapDrawable);
		assertEquals(View.VISIBLE, camera.findViewById(SLOTS[1]).getVisibility());
		assertEquals("1 1 MyCollegeLife back off", prefs("storypreference").getString("Story0", ""));

		capture(camera, Color.GREEN, Color.GREEN);
		// Retake drops the shot: ok hides, the shutter shows again and the second slot gets no
		// bitmap.
		camera.findViewById(R.id.retake).performClick();
		assertEquals(View.INVISIBLE, camera.findViewById(R.id.ok).getVisibility());
		assertEquals(View.VISIBLE, camera.findViewById(R.id.clickpic).getVisibility());
		assertTrue(!(((ImageView) camera.findViewById(SLOTS[1])).getDrawable() instanceof BitmapDrawable));
	}

	@Test
	public void flashCyclesTheFrontCameraMirrorsAndATapFocuses() {
		// The "flash-mode" parameter is removed from camera 1 before the activity opens it; the
		// last checks expect no flash controls on the front camera.
		Camera front = Camera.open(1);
		front.getParameters().remove("flash-mode");
		front.release();
		SplitCameraActivity camera = openCamera("newstory");
		// Each press on the visible icon sets the next mode and shows the next icon: auto to on,
		// on to off, off to auto. The repeated autoflash keeps icons[i + 1] in range on the last
		// turn.
		int[] icons = { R.id.autoflash, R.id.onflash, R.id.offflash, R.id.autoflash };
		String[] modes = { Camera.Parameters.FLASH_MODE_ON, Camera.Parameters.FLASH_MODE_OFF,
				Camera.Parameters.FLASH_MODE_AUTO };
		for (int i = 0; i < modes.length; i++) {
			camera.findViewById(icons[i]).performClick();
			assertEquals(modes[i], camera.splitcam.getParameters().getFlashMode());
			assertEquals(View.GONE, camera.findViewById(icons[i]).getVisibility());
			assertEquals(View.VISIBLE, camera.findViewById(icons[i + 1]).getVisibility());
		}

		camera.findViewById(R.id.surface).performClick();
		assertTrue(shadowOf(camera.splitcam).hasRequestedAutoFocus());

		camera.findViewById(R.id.autoflash).performClick();
		// After the switch to camera 1, the saved strip has its bands swapped: blue at the top and
		// red at the bottom.
		camera.findViewById(R.id.choosecamera).performClick();
		assertEquals(1, ShadowCamera.getLastOpenedCameraId());
		capture(camera, Color.RED, Color.BLUE);
		Bitmap strip = BitmapFactory.decodeFile(file("Story00.png").getPath());
		assertColour(Color.BLUE, strip.getPixel(5, 5));
		assertColour(Color.RED, strip.getPixel(5, strip.getHeight() - 5));
		// the front camera has no flash, and the back one starts again at auto
		camera.findViewById(R.id.ok).performClick();
		// Once the front camera has taken a photo, onflash stays gone; switching back shows
		// autoflash again.
		assertEquals(View.GONE, camera.findViewById(R.id.onflash).getVisibility());
		camera.findViewById(R.id.choosecamera).performClick();
		assertEquals(View.GONE, camera.findViewById(R.id.onflash).getVisibility());
		assertEquals(View.VISIBLE, camera.findViewById(R.id.autoflash).getVisibility());
	}

	@Test
	public void aPhotoTakenWithTheCardRemovedWarns() throws Exception {
		SplitCameraActivity camera = openCamera("newstory");
		// The save runs on a single worker thread with the card unmounted. Shutdown and
		// awaitTermination wait for it to finish, and idle then delivers its result to the main
		// thread, where the warning dialog is expected.
		ExecutorService worker = Executors.newSingleThreadExecutor();
		ShadowPausedAsyncTask.overrideExecutor(worker);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		capture(camera, Color.RED, Color.RED);
		worker.shutdown();
		worker.awaitTermination(10, TimeUnit.SECONDS);
		idle();
		assertTrue(ShadowAlertDialog.getLatestDialog().isShowing());
	}

	@Test
	public void backWithNoPhotoClearsTheStoryAndResumeRestoresIt() throws Exception {
		SplitCameraActivity camera = openCamera("newstory");
		// Opening a new story records "0" in savedStories; back with no photo empties it.
		assertEquals("0", prefs("storypreference").getString("savedStories", ""));
		camera.onBackPressed();
		assertEquals("", prefs("storypreference").getString("savedStories", ""));

		storeStory(2);
		// Two stored photos fill the first two slots and show the third.
		camera = openCamera("oldstory");
		for (int i = 0; i < 2; i++)
			assertTrue(((ImageView) camera.findViewById(SLOTS[i])).getDrawable() instanceof BitmapDrawable);
		assertEquals(View.VISIBLE, camera.findViewById(SLOTS[2]).getVisibility());
		capture(camera, Color.RED, Color.RED);
		camera.findViewById(R.id.ok).performClick();
		assertEquals("3 3 MyCollegeLife back off", prefs("storypreference").getString("Story0", ""));
		// Continue finishes the activity but keeps the story listed.
		camera.findViewById(R.id.countinue).performClick();
		assertTrue(camera.isFinishing());
		assertEquals("0", prefs("storypreference").getString("savedStories", ""));
	}

	@Test
	public void finishWithTwoPhotosAndTheFifthPhotoOpenEditing() throws Exception {
		storeStory(2);
		SplitCameraActivity camera = openCamera("oldstory");
		camera.findViewById(R.id.finish).performClick();
		Intent edit = nextStarted();
		assertEquals(EditingActivity.class.getName(), edit.getComponent().getClassName());
		assertEquals(2, edit.getIntExtra("photos", 0));
		// 75 x 150 is three quarters of the stored 100 x 200 photos; EditingTest passes its sizes
		// the same way.
		assertEquals(75, edit.getIntExtra("cutomizedWidth", 0));
		assertEquals(150, edit.getIntExtra("cutomizedHeight", 0));

		// With four photos stored, the fifth photo's ok starts editing by itself and finishes the
		// camera.
		storeStory(4);
		camera = openCamera("oldstory");
		capture(camera, Color.RED, Color.RED);
		camera.findViewById(R.id.ok).performClick();
		assertEquals(5, nextStarted().getIntExtra("photos", 0));
		assertTrue(camera.isFinishing());
	}
}
