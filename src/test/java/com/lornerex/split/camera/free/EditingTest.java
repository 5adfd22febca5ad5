/*
 * Takes one story from the editing screen to a saved picture. Two 40 x 80 photos are stored, the
 * first is framed by a tap, effect "7" is applied and a caption is typed before the Done button is
 * pressed. The test then checks the share intent, the picture counter, the saved picture's size
 * and pixels, and that ImageFullViewActivity rebuilds a picture of the same size from the same
 * extras.
 */
package com.lornerex.split.camera.free;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

import org.junit.Test;

public class EditingTest extends AppTestCase {

	@Test
	public void anEffectOnTheFramedPhotoAndTheCaptionAreSavedAsTheStoryPicture() throws Exception {
		int colour = Color.rgb(200, 60, 40), width = 40, height = 80;
		for (int i = 0; i < 2; i++)
			savePng(solid(width, height, colour), "Story0" + i + ".png");
		EditingActivity editing = start(EditingActivity.class, new Intent().putExtra("photos", 2)
				.putExtra("cutomizedWidth", width * 3 / 4).putExtra("cutomizedHeight", height * 3 / 4));
		MyView photos = (MyView) ((HorizontalScrollView) editing
				.findViewById(R.id.activity_editing_hsv_photos)).getChildAt(0);
		// (25, 25) is past the 20 px padding and inside the first 40 px wide photo, so the tap
		// frames that photo only.
		touch(photos, 25, 25, 25);
		editing.getWindow().getDecorView().findViewWithTag("7").performClick();
		EditText caption = (EditText) editing.findViewById(R.id.activity_editing_et_caption);
		caption.setText("Hello");
		assertEquals("Hello", photos.textString);
		((ViewGroup) caption.getParent()).getChildAt(3).performClick();

		Intent share = nextStarted();
		assertEquals(ShareOptionsActivity.class.getName(), share.getComponent().getClassName());
		assertEquals(2, share.getIntExtra("photos", 0));
		// The parts are text size, font, colour as a float, width, height and caption; the size at
		// index 0 is not checked.
		String[] config = share.getStringExtra("config").split("break");
		assertArrayEquals(new String[] { "DejaVuSans", "" + width, "" + height, "Hello" },
				new String[] { config[1], config[3], config[4], config[5] });
		// Color.BLACK is 0xFF000000, that is -16777216 or -2^24, which a float holds exactly, so
		// the int cast gives it back.
		assertEquals(Color.BLACK, (int) Float.parseFloat(config[2]));
		// The counter starts at the default "1", so the picture is MyStory1.png and the counter
		// becomes "2".
		assertEquals("2", prefs("savestorypreference").getString("counter", ""));
		assertTrue(editing.isFinishing());

		// 20 dp paddings, a 15 dp gap and 70 dp below for the caption, at one pixel a dp
		Bitmap picture = BitmapFactory.decodeFile(file("Complete/MyStory1.png").getPath());
		// 20 + 40 + 15 + 40 + 20 = 135 wide and 20 + 80 + 70 = 170 tall.
		assertEquals(20 + width + 15 + width + 20, picture.getWidth());
		assertEquals(20 + height + 70, picture.getHeight());
		int grey = picture.getPixel(20 + width / 2, 20 + height / 2);
		assertTrue(Color.red(grey) == Color.green(grey) && Color.green(grey) == Color.blue(grey));
		// The unframed second photo keeps its exact colour, since PNG is lossless.
		assertEquals(colour, picture.getPixel(20 + width + 15 + width / 2, 20 + height / 2));
		boolean captionDrawn = false;
		for (int x = 0; x < picture.getWidth(); x++)
			for (int y = 20 + height; y < picture.getHeight(); y++)
				captionDrawn |= picture.getPixel(x, y) != Color.WHITE;
		assertTrue(captionDrawn);
		// The stored first photo is expected to no longer hold the original colour after Done.
		assertNotEquals(colour, BitmapFactory.decodeFile(file("Story00.png").getPath()).getPixel(5, 5));

		// putExtras copies both the config string and the photo count into the viewer's intent.
		ImageFullViewActivity full = start(ImageFullViewActivity.class, new Intent().putExtras(share));
		Bitmap drawn = ((BitmapDrawable) ((ImageView) full
				.findViewById(R.id.activity_image_full_view_iv_picture)).getDrawable()).getBitmap();
		assertEquals(picture.getWidth(), drawn.getWidth());
		assertEquals(picture.getHeight(), drawn.getHeight());
	}
}
