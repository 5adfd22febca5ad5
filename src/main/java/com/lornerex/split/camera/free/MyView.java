/*
 * Draws a row of story images loaded from SplitCamera/Story0<i>.png, with a caption centred
 * beneath, and lets taps toggle a black frame around each image. The config constructor sizes
 * every per-image array from config.number and sets up the caption paint. setup or fullSetup then
 * loads the images, and onDraw paints changed and frames the slots marked in stage. onTouchEvent
 * picks an index on press and toggles it on release.
 */
package com.lornerex.split.camera.free;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Environment;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public class MyView extends View  {
	MyViewConfig config;
	/**
	 * bitmapArray holds the decoded images; changed holds what onDraw actually paints.
	 */
	Bitmap[] bitmapArray;
	int[] Effects;
	boolean[] stage;
	boolean shouldDraw = false;
	String textString = "My Story!!!";
	int bitmapNumber = -1;
	Paint mTextPaint;
	Bitmap[] changed;
	boolean[] selectedItems;
	public MyView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyView(Context context, MyViewConfig config) {
		super(context);
		this.config = config;
		bitmapArray = new Bitmap[config.number];
		stage = new boolean[config.number];
		changed=new Bitmap[config.number];
		selectedItems=new boolean[config.number];
		Effects=new int[config.number];
		mTextPaint = new Paint();
		mTextPaint.setColor(config.textColor);
		mTextPaint.setTextSize(config.textSize);
		mTextPaint.setTypeface(config.textFont);
		
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (config != null) {
			Log.i("check", "measured width w: " + calcWidth() + " h:"
					+ calcHeight());
			setMeasuredDimension(calcWidth(), calcHeight());
		}
	}

	/**
	 * The gap counts only between images: left 20, three images of 100, gap 15 and right 20 give
	 * 20+3*115-15+20 = 370; -1 means no config.
	 */
	int calcWidth() {
		return config != null ? config.paddingLeft + config.number
				* (config.bitmapWidth + config.gap) - config.gap
				+ config.paddingRight : -1;
	}

	/**
	 * Top 20, image 100 and bottom 70 give 190.
	 */
	int calcHeight() {
		return config != null ? (config.paddingTop + config.bitmapHeight + config.paddingBottom)
				: -1;
	}

	/**
	 * Loads Story00.png upward at three quarters size, so 400x300 becomes 300x225. A missing file
	 * makes getWidth throw, which clears shouldDraw and skips the redraw.
	 */
	void setup() {
		try {
			try {
				for (int i = 0; i < config.number; i++) {
					// The index is appended after a literal 0, so i of 10 gives Story010.
					bitmapArray[i] = BitmapFactory
							.decodeFile(Environment.getExternalStorageDirectory()
									.getPath()
									+ "/SplitCamera/"
									+ "Story0"
									+ i
									+ ".png");
					bitmapArray[i]=Bitmap.createScaledBitmap(bitmapArray[i], bitmapArray[i].getWidth()*3/4, bitmapArray[i].getHeight()*3/4, false);
					// changed shares the scaled bitmap, so drawing shows the reduced size.
					changed[i]=bitmapArray[i];
					if (bitmapArray[i] == null) {
						Log.i("checkb", "null" + i);
					}
				}
				shouldDraw = true;
				
			} catch (Exception e) {
				e.printStackTrace();
				shouldDraw = false;
			}
		} finally {
			if (shouldDraw)
				invalidate();
		}
	}
	/**
	 * Loads the same files at full size but leaves changed as it was, so onDraw keeps painting
	 * whatever setup stored; a failed decode is only logged and shouldDraw still becomes true.
	 */
	void fullSetup(){
		try {
			
				Log.i("fullsetup", "here");
				for (int i = 0; i < config.number; i++) {
					bitmapArray[i] = BitmapFactory
							.decodeFile(Environment.getExternalStorageDirectory()
									.getPath()
									+ "/SplitCamera/"
									+ "Story0"
									+ i
									+ ".png");
					
					
					if (bitmapArray[i] == null) {
						Log.i("checkbfull", "null" + i);
					}
				}
				shouldDraw = true;
				
			} catch (Exception e) {
				e.printStackTrace();
				shouldDraw = false;
			} finally {
			if (shouldDraw)
				invalidate();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
			canvas.drawColor(Color.WHITE);
			Paint p=new Paint();
			p.setColor(Color.BLACK);
			for (int i = 0; i < config.number; i++) {
				int x = config.paddingLeft + (config.gap + config.bitmapWidth) * i;
				int y = config.paddingTop;
				if(stage[i]==true){
					// The frame reaches 7 px past each side and is painted first, so the image
					// covers its centre and leaves a border.
					canvas.drawRect(x-7, y-7, config.bitmapWidth+x+7, config.bitmapHeight+y+7, p);
				}
				// A story file that is missing or can't be decoded leaves its slot empty.
				if(changed[i]!=null)
					canvas.drawBitmap(changed[i], x, y, null);
				int width=getMeasuredWidth();
				float textWidth = mTextPaint.measureText(textString);
				int px=width/2;
				// With top 20, image 100, text 30 and bottom 70, the baseline is 150 plus
				// (70-30)/2 = 170, centring the text in the bottom padding.
				float py=config.paddingTop+config.bitmapHeight+config.textSize;
				canvas.drawText(textString,(px - (textWidth / 2f)), py+getCalculatedSize( config.textSize), mTextPaint);
			}
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int touchX=(int)event.getX();
		int touchY=(int) event.getY();
		if(touchY<=(config.paddingTop+config.bitmapHeight)){
			if(event.getAction()==MotionEvent.ACTION_DOWN)
			{
			Log.i("touch", "Action Down");
			// The stride includes the gap, so a touch in a gap counts as the image on its left.
			// The division rounds down, so a touch left of the first image gives -1.
			bitmapNumber=(int)Math.floor((touchX-config.paddingLeft)/(float)(config.bitmapWidth+config.gap));
			}
			if(event.getAction()==MotionEvent.ACTION_UP)
			{
				Log.i("touchu", "onTouchEvent called event"+event.getAction()+" x:"+event.getX()
						+" y:"+event.getY());
				Log.i("num", " bitnum "+bitmapNumber);
				// A release below the image band does nothing; otherwise the index from the last
				// press toggles if it is 0 to 5 and within stage.
				if(bitmapNumber>=0 && bitmapNumber<=5 && bitmapNumber<stage.length){
				imagePickUp(bitmapNumber);}
				invalidate();
			}
			
			}
		// Consuming the press is what lets the later ACTION_UP arrive.
		return true;
	}
	private void imagePickUp(int tag){
			stage[tag]=!stage[tag];
			
	}
	/**
	 * Ignores its argument and returns half of the bottom padding left over after the text size.
	 */
	float getCalculatedSize(float size){
		return (config.paddingBottom-config.textSize)/2;
	}
	
}
