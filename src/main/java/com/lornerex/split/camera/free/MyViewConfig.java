/*
 * Holds the pixel layout and caption settings read by MyView and the split views: image size, four
 * paddings, gap, image count, and caption size, typeface and color. Constructor arguments are
 * positional, so callers pass paddings as left, right, top, bottom, then gap.
 */
package com.lornerex.split.camera.free;

import android.graphics.Typeface;

public class MyViewConfig {
	int bitmapWidth, bitmapHeight;
	int paddingLeft, paddingRight, paddingTop, paddingBottom, gap, number;
	int textColor;
	float textSize;
	Typeface textFont;
	public MyViewConfig(int bitmapWidth, int bitmapHeight, int paddingLeft,
			int paddingRight, int paddingTop, int paddingBottom, int gap,
			int number,float textSize,Typeface typeface,int textColor) {
		this.bitmapWidth = bitmapWidth;
		this.bitmapHeight = bitmapHeight;
		this.paddingLeft = paddingLeft;
		this.paddingRight = paddingRight;
		this.paddingTop = paddingTop;
		this.paddingBottom = paddingBottom;
		this.gap = gap;
		this.number = number;
		this.textSize=textSize;
		this.textFont=typeface;
		this.textColor=textColor;
	}

	public void setBitmapWidth(int width) {
		this.bitmapWidth = width;
	}

	public void setBitmapHeight(int height) {
		this.bitmapHeight = height;
	}
}
