/*
 * Tests MyFilters on one 24 by 24 gradient by checking rules each effect must keep, not exact
 * pixels. Every effect gets the same source and must return a new picture of equal size. The
 * source must come through every call unchanged. The colour, neighbour and mirror tests then check
 * each effect's own pixel rule, sometimes on small single-colour pictures from solid.
 */
package com.lornerex.split.camera.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;

import java.util.HashSet;
import java.util.Set;

public class MyFiltersTest extends AppTestCase {
	private final MyFilters filters = new MyFilters();

	/** 24 x 24: each pixel's own colour, red growing to the right and green downwards. */
	private static Bitmap gradient() {
		// Red and green stay within 0..230, so a pixel's colour tells its own position: red / 10
		// is x and green / 10 is y.
		Bitmap bitmap = Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888);
		for (int y = 0; y < 24; y++)
			for (int x = 0; x < 24; x++)
				bitmap.setPixel(x, y, Color.rgb(x * 10, y * 10, 90));
		return bitmap;
	}

	@Test
	public void everyEffectGivesANewPictureOfTheSameSizeAndLeavesItsArgument() {
		Bitmap src = gradient();
		Bitmap[] results = { filters.GrayScale(src), filters.sepia(src), filters.pixellate(src),
				filters.createPoster(src), filters.Emboss(src), filters.behindGlass(src),
				filters.reflection(src), filters.flipHorizontal(src), filters.GammaFilter(src),
				filters.motionblur(src) };
		for (Bitmap result : results) {
			assertEquals(24, result.getWidth());
			assertEquals(24, result.getHeight());
			assertTrue(!result.sameAs(src));
		}
		// Comparing with a fresh gradient shows no effect wrote into the shared source.
		assertTrue(src.sameAs(gradient()));
	}

	@Test
	public void colourEffectsTurnEachPixelByItsRule() {
		Bitmap src = gradient(), grey = filters.GrayScale(src), sepia = filters.sepia(src);
		Bitmap poster = filters.createPoster(src), gamma = filters.GammaFilter(src);
		Set<Integer> levels = new HashSet<>();
		for (int y = 0; y < 24; y++)
			for (int x = 0; x < 24; x++) {
				int g = grey.getPixel(x, y), s = sepia.getPixel(x, y), p = poster.getPixel(x, y);
				assertTrue(Color.red(g) == Color.green(g) && Color.green(g) == Color.blue(g));
				assertTrue(Color.red(s) > Color.blue(s));
				levels.add(Color.red(p));
				levels.add(Color.green(p));
				// Gamma must lift blue above the source's 90 at every pixel.
				assertTrue(Color.blue(gamma.getPixel(x, y)) > 90);
			}
		// Red and green each take 24 values in the source, yet together the poster may keep no
		// more than four levels.
		assertTrue(levels.size() <= 4);
	}

	@Test
	public void neighbourEffectsTakeTheirColoursFromNearPixels() {
		Bitmap src = gradient(), blocks = filters.pixellate(src), glass = filters.behindGlass(src);
		Set<Integer> blockColours = new HashSet<>();
		for (int y = 0; y < 24; y++)
			for (int x = 0; x < 24; x++) {
				blockColours.add(blocks.getPixel(x, y));
				// With 12 pixel blocks, (13, 5) must equal the block corner (12, 0).
				assertEquals(blocks.getPixel(x - x % 12, y - y % 12), blocks.getPixel(x, y));
				int c = glass.getPixel(x, y);
				// Since red / 10 and green / 10 name a source position, the glass colour must come
				// from within four pixels of its own spot.
				assertTrue(Math.abs(Color.red(c) / 10 - x) <= 4 && Math.abs(Color.green(c) / 10 - y) <= 4);
			}
		// 24 / 12 gives two blocks per side, so four colours.
		assertEquals(4, blockColours.size());

		int flat = filters.Emboss(solid(8, 8, Color.rgb(50, 100, 150))).getPixel(4, 4);
		// A flat picture has no edges, so emboss gives mid grey.
		assertEquals(Color.rgb(128, 128, 128), flat);
		Bitmap edge = solid(12, 1, Color.BLACK);
		edge.setPixel(0, 0, Color.WHITE);
		Bitmap blur = filters.motionblur(edge);
		// Only (0, 0) is white, so (5, 0) must average 11 pixels that reach back to x = 0, giving
		// 255 / 11 = 23, while (6, 0) reaches no further back than x = 1 and stays black.
		assertEquals(255 / 11, Color.red(blur.getPixel(5, 0)));
		assertEquals(0, Color.red(blur.getPixel(6, 0)));
	}

	@Test
	public void mirrorEffectsMirrorTheirHalvesAndSides() {
		Bitmap src = gradient(), reflection = filters.reflection(src), flip = filters.flipHorizontal(src);
		for (int y = 0; y < 24; y++)
			for (int x = 0; x < 24; x++) {
				assertEquals(src.getPixel(23 - x, y), flip.getPixel(x, y));
				// The top half is kept, and row 23 - y mirrors it, so row 12 equals row 11.
				assertEquals(src.getPixel(x, y < 12 ? y : 23 - y), reflection.getPixel(x, y));
			}
		// Rows 0 and 11 must differ, so a reflection of one flat colour would fail.
		assertNotEquals(reflection.getPixel(0, 0), reflection.getPixel(0, 11));
	}
}
