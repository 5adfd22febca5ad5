package com.lornerex.split.camera.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;

public class GalleryTest extends AppTestCase {

	@Test
	public void savedPicturesAreListedAndATapOpensOneInTheViewer() throws Exception {
		savePng(solid(60, 30, Color.GREEN), "Complete/MyStory1.png");
		savePng(solid(60, 30, Color.RED), "Complete/MyStory2.png");
		ImageGallaryActivity gallery = start(ImageGallaryActivity.class, new Intent());
		GridView grid = (GridView) gallery.findViewById(R.id.activity_image_gv_gallary);
		assertEquals(2, grid.getAdapter().getCount());
		assertNotNull(((ImageView) grid.getChildAt(1).findViewById(R.id.splitpicture)).getDrawable());

		grid.performItemClick(grid.getChildAt(1), 1, 0);
		idle();
		Intent view = nextStarted();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("image/*", view.getType());
		// The URI is built from pathList[1], the name the gallery holds for item 1, so the check
		// does not depend on the order of the listing.
		assertEquals(Uri.fromFile(file("Complete/" + gallery.pathList[1])), view.getData());
	}
}
