package com.lornerex.split.camera.free;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.Random;

/**
 * The photo effects. Each one returns a new bitmap of its argument's size and leaves the argument
 * as it is; they work on whole pixel arrays.
 */
public class MyFilters {
	private static final int BLOCK = 12, LEVELS = 4, BLUR = 5, GLASS = 4;
	private static final double GAMMA = 1.8;

	private static int[] pixels(Bitmap src) {
		int[] pixels = new int[src.getWidth() * src.getHeight()];
		src.getPixels(pixels, 0, src.getWidth(), 0, 0, src.getWidth(), src.getHeight());
		return pixels;
	}

	private static Bitmap bitmap(int[] pixels, Bitmap src) {
		Bitmap result = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
		result.setPixels(pixels, 0, src.getWidth(), 0, 0, src.getWidth(), src.getHeight());
		return result;
	}

	// Brightness, weighted as the eye sees the three colours.
	private static int brightness(int colour) {
		return (Color.red(colour) * 299 + Color.green(colour) * 587 + Color.blue(colour) * 114) / 1000;
	}

	public Bitmap GrayScale(Bitmap src) {
		int[] pixels = pixels(src);
		for (int i = 0; i < pixels.length; i++) {
			int grey = brightness(pixels[i]);
			pixels[i] = Color.argb(Color.alpha(pixels[i]), grey, grey, grey);
		}
		return bitmap(pixels, src);
	}

	public Bitmap sepia(Bitmap src) {
		int[] pixels = pixels(src);
		for (int i = 0; i < pixels.length; i++) {
			int grey = brightness(pixels[i]);
			pixels[i] = Color.argb(Color.alpha(pixels[i]), Math.min(255, grey + 40),
					Math.min(255, grey + 20), Math.max(0, grey - 20));
		}
		return bitmap(pixels, src);
	}

	// Each BLOCK x BLOCK square takes the average colour of its pixels.
	public Bitmap pixellate(Bitmap src) {
		int width = src.getWidth(), height = src.getHeight();
		int[] pixels = pixels(src);
		for (int top = 0; top < height; top += BLOCK) {
			for (int left = 0; left < width; left += BLOCK) {
				int bottom = Math.min(top + BLOCK, height), right = Math.min(left + BLOCK, width);
				long a = 0, r = 0, g = 0, b = 0;
				for (int y = top; y < bottom; y++)
					for (int x = left; x < right; x++) {
						int c = pixels[y * width + x];
						a += Color.alpha(c);
						r += Color.red(c);
						g += Color.green(c);
						b += Color.blue(c);
					}
				int n = (bottom - top) * (right - left);
				int average = Color.argb((int) (a / n), (int) (r / n), (int) (g / n), (int) (b / n));
				for (int y = top; y < bottom; y++)
					for (int x = left; x < right; x++)
						pixels[y * width + x] = average;
			}
		}
		return bitmap(pixels, src);
	}

	// Each channel is cut to LEVELS evenly spread values.
	public Bitmap createPoster(Bitmap src) {
		int[] pixels = pixels(src);
		for (int i = 0; i < pixels.length; i++) {
			int c = pixels[i];
			pixels[i] = Color.argb(Color.alpha(c), level(Color.red(c)), level(Color.green(c)),
					level(Color.blue(c)));
		}
		return bitmap(pixels, src);
	}

	private static int level(int value) {
		return value * LEVELS / 256 * 255 / (LEVELS - 1);
	}

	// The brightness under an emboss kernel, raised by 128 so that flat areas come out mid-grey.
	public Bitmap Emboss(Bitmap src) {
		int width = src.getWidth(), height = src.getHeight();
		int[] pixels = pixels(src), result = new int[pixels.length];
		int[][] kernel = { { -1, -1, 0 }, { -1, 0, 1 }, { 0, 1, 1 } };
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				int sum = 128;
				for (int ky = -1; ky <= 1; ky++)
					for (int kx = -1; kx <= 1; kx++) {
						int sx = Math.min(width - 1, Math.max(0, x + kx));
						int sy = Math.min(height - 1, Math.max(0, y + ky));
						sum += kernel[ky + 1][kx + 1] * brightness(pixels[sy * width + sx]);
					}
				int grey = Math.min(255, Math.max(0, sum));
				result[y * width + x] = Color.argb(Color.alpha(pixels[y * width + x]), grey, grey, grey);
			}
		}
		return bitmap(result, src);
	}

	// Each pixel is taken from a neighbour at most GLASS pixels away; the seed keeps the texture
	// the same on every photo.
	public Bitmap behindGlass(Bitmap src) {
		int width = src.getWidth(), height = src.getHeight();
		int[] pixels = pixels(src), result = new int[pixels.length];
		Random random = new Random(1);
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				int sx = Math.min(width - 1, Math.max(0, x + random.nextInt(2 * GLASS + 1) - GLASS));
				int sy = Math.min(height - 1, Math.max(0, y + random.nextInt(2 * GLASS + 1) - GLASS));
				result[y * width + x] = pixels[sy * width + sx];
			}
		}
		return bitmap(result, src);
	}

	// The upper half stays; the lower half shows it mirrored top to bottom.
	public Bitmap reflection(Bitmap src) {
		int width = src.getWidth(), height = src.getHeight();
		int[] pixels = pixels(src);
		for (int y = (height + 1) / 2; y < height; y++)
			System.arraycopy(pixels, (height - 1 - y) * width, pixels, y * width, width);
		return bitmap(pixels, src);
	}

	public Bitmap flipHorizontal(Bitmap src) {
		int width = src.getWidth();
		int[] pixels = pixels(src), result = new int[pixels.length];
		for (int i = 0; i < pixels.length; i++)
			result[i] = pixels[i - i % width + width - 1 - i % width];
		return bitmap(result, src);
	}

	// Every channel raised to 1 / GAMMA, which lifts the mid tones.
	public Bitmap GammaFilter(Bitmap src) {
		int[] table = new int[256];
		for (int i = 0; i < 256; i++)
			table[i] = (int) Math.round(255 * Math.pow(i / 255.0, 1 / GAMMA));
		int[] pixels = pixels(src);
		for (int i = 0; i < pixels.length; i++) {
			int c = pixels[i];
			pixels[i] = Color.argb(Color.alpha(c), table[Color.red(c)], table[Color.green(c)],
					table[Color.blue(c)]);
		}
		return bitmap(pixels, src);
	}

	// Each pixel is the average of those up to BLUR pixels to its left and right in its row.
	public Bitmap motionblur(Bitmap src) {
		int width = src.getWidth(), height = src.getHeight();
		int[] pixels = pixels(src), result = new int[pixels.length];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				int a = 0, r = 0, g = 0, b = 0, n = 0;
				for (int sx = Math.max(0, x - BLUR); sx <= Math.min(width - 1, x + BLUR); sx++, n++) {
					int c = pixels[y * width + sx];
					a += Color.alpha(c);
					r += Color.red(c);
					g += Color.green(c);
					b += Color.blue(c);
				}
				result[y * width + x] = Color.argb(a / n, r / n, g / n, b / n);
			}
		}
		return bitmap(result, src);
	}
}
