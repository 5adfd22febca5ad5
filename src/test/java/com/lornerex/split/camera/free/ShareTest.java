/*
 * Tests the share screen and the full story view on files and preferences set up in advance.
 * savedStory writes two 40 by 80 photos, a 60 by 30 finished picture and two preference values,
 * then starts ShareOptionsActivity with a config string and a photo count. The tests click its
 * buttons and read the started intents through nextStarted. The dialogs also need the looper
 * drained with idle before their results show. The story drawing is checked through the size,
 * photo placement and caption pixels of the bitmap it produces.
 */
package com.lornerex.split.camera.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class ShareTest extends AppTestCase {
	private ShareOptionsActivity share;

	/** Two photos of a story and its picture, saved as the editing screen saves them. */
	@Before
	public void savedStory() throws Exception {
		savePng(solid(40, 80, Color.RED), "Story00.png");
		savePng(solid(40, 80, Color.BLUE), "Story01.png");
		savePng(solid(60, 30, Color.GREEN), "Complete/MyStory1.png");
		prefs("savestorypreference").edit().putString("counter", "2").commit();
		prefs("storypreference").edit().putString("savedStories", "0").commit();
		// The config fields are split on "break"; 40 and 80 match the photo size that the story
		// checks use later.
		share = start(ShareOptionsActivity.class, new Intent()
				.putExtra("config", "24.0breakDejaVuSansbreak" + (float) Color.BLACK + "break40break80breakHello")
				.putExtra("photos", 2));
	}

	private Bitmap shown(int id) {
		return ((BitmapDrawable) ((ImageView) share.findViewById(id)).getDrawable()).getBitmap();
	}

	@Test
	public void shareShowsTheLastPictureAndHandsItToApps() {
		// Width 60 shows that the finished picture is displayed, not a 40 wide photo.
		assertEquals(60, shown(R.id.activity_share_options_iv_picture).getWidth());
		// The "0" written before starting must come back emptied.
		assertEquals("", prefs("storypreference").getString("savedStories", ""));
		Uri picture = Uri.fromFile(file("Complete/MyStory1.png"));

		share.findViewById(R.id.activity_share_options_iv_others).performClick();
		Intent chooser = nextStarted();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps a send intent whose stream is the finished picture's file URI.
		assertEquals(picture, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT))
				.getParcelableExtra(Intent.EXTRA_STREAM));

		share.findViewById(R.id.activity_share_options_iv_facebook).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE)
				.performClick();
		// The dialog's confirm action runs only after the looper is drained, so this idle must
		// come before nextStarted.
		idle();
		// With Facebook not installed, confirming opens its store page instead.
		assertEquals("market://details?id=com.facebook.katana", nextStarted().getDataString());
		PackageInfo facebook = new PackageInfo();
		facebook.packageName = "com.facebook.katana";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(facebook);
		// Once the package exists, the same click skips the dialog and posts straight to that
		// package.
		share.findViewById(R.id.activity_share_options_iv_facebook).performClick();
		Intent post = nextStarted();
		assertEquals("com.facebook.katana", post.getPackage());
		assertEquals(picture, post.getParcelableExtra(Intent.EXTRA_STREAM));

		share.findViewById(R.id.activity_share_options_iv_instagram).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE)
				.performClick();
		idle();
		assertEquals("market://details?id=com.instagram.android", nextStarted().getDataString());

		share.findViewById(R.id.activity_share_options_iv_startover).performClick();
		assertTrue(share.isFinishing());
	}

	@Test
	public void aTapOnThePictureDrawsTheStoryAnewWithItsCaption() {
		share.findViewById(R.id.activity_share_options_iv_picture).performClick();
		ImageView full = (ImageView) start(ImageFullViewActivity.class, nextStarted())
				.findViewById(R.id.activity_image_full_view_iv_picture);
		Bitmap story = ((BitmapDrawable) full.getDrawable()).getBitmap();
		// Two 20 margins, two 40 wide photos and a 15 gap give 135; a 20 top margin, the 80 photo
		// height and a 70 caption band give 170.
		assertEquals(20 + 40 + 15 + 40 + 20, story.getWidth());
		assertEquals(20 + 80 + 70, story.getHeight());
		assertEquals(Color.RED, story.getPixel(40, 60));
		// x = 95 lies within the second photo's columns 75..114.
		assertEquals(Color.BLUE, story.getPixel(20 + 40 + 15 + 20, 60));
		boolean captionDrawn = false;
		for (int x = 0; x < story.getWidth(); x++)
			for (int y = 20 + 80; y < story.getHeight(); y++)
				captionDrawn |= story.getPixel(x, y) == Color.BLACK;
		assertTrue(captionDrawn);
		((Activity) full.getContext()).onBackPressed();
		// Drawing after the activity is closed must not throw.
		full.draw(new Canvas(solid(1, 1, 0)));
	}

	@Test
	public void theStoryViewDrawsACaptionBelowEachPhoto() {
		// The same measures as the shared story, for two photos with a size 24 caption.
		SplittedView view = new SplittedView(share, new MyViewConfig(40, 80, 20, 20, 20, 70, 15, 2, 24,
				Typeface.DEFAULT, Color.BLACK));
		view.text = "ab";
		// The text is set before setuplast, and the size used for drawing comes from calcWidth and
		// calcHeight.
		view.setuplast();
		Bitmap drawn = solid(view.calcWidth(), view.calcHeight(), Color.WHITE);
		view.draw(new Canvas(drawn));
		boolean underSecond = false;
		for (int x = 20 + 40 + 15; x < 20 + 40 + 15 + 40; x++)
			for (int y = 20 + 80; y < drawn.getHeight(); y++)
				underSecond |= drawn.getPixel(x, y) == Color.BLACK;
		assertTrue(underSecond);
		// A view built from null attributes, with no config given, must still draw without
		// throwing.
		new SplittedView(share, (AttributeSet) null).draw(new Canvas(drawn));
	}
}
