/*
 * Base class for the app's Robolectric tests. Before each test the external card reads as mounted
 * and AsyncTask work is run inline. The static helpers start an activity, drain the main looper,
 * take the next started intent, open a preferences file, build solid bitmaps, write PNGs under
 * SplitCamera on the card and play touch gestures. Both start and touch drain the looper last, so
 * posted work has run before a test asserts.
 */
package com.lornerex.split.camera.free;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;

/** The app in its host: the card mounted, background tasks run in turn, files and preferences at hand. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	@Before
	public void mountCard() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Running each task with Runnable::run puts AsyncTask background work on the calling
		// thread, so its result is ready once the looper idles; a test may install another
		// executor after this.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	static <T extends Activity> T start(Class<T> activity, Intent intent) {
		// setup() takes the activity through create, start, resume and visible; the following idle
		// runs whatever it posted on the way.
		T started = Robolectric.buildActivity(activity, intent).setup().get();
		idle();
		return started;
	}

	static void idle() {
		// Runs every task that is due on the main looper now, including the results of inline
		// AsyncTasks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static Intent nextStarted() {
		// Each call takes one intent off the queue of started activities and gives null when none
		// is left, so a test calls it once for each start it expects.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	static SharedPreferences prefs(String name) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	static File file(String name) {
		// SplitCamera is the folder EditingActivity saves into, so file("Complete/MyStory1.png")
		// names its first saved picture.
		return new File(Environment.getExternalStorageDirectory(), "SplitCamera/" + name);
	}

	static Bitmap solid(int width, int height, int colour) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(colour);
		return bitmap;
	}

	static void savePng(Bitmap bitmap, String name) throws Exception {
		// Making the parent first lets names with a subfolder, such as "Complete/MyStory1.png", be
		// written.
		file(name).getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file(name))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** A finger's tap or swipe on a view, from one point to another. */
	static void touch(View view, float fromX, float toX, float y) {
		// DOWN at fromX, then four MOVEs at quarter steps 20 ms apart, then UP at toX at 100 ms:
		// from 20 to 80 the moves go to 35, 50, 65 and 80. Equal fromX and toX make a tap.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, y, 0));
		for (int step = 1; step <= 4; step++)
			view.dispatchTouchEvent(MotionEvent.obtain(0, step * 20, MotionEvent.ACTION_MOVE,
					fromX + (toX - fromX) * step / 4, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, toX, y, 0));
		idle();
	}
}
