/*
 * Lays out config.number story images in a row, each with the same caption centred below it, using
 * the padding, gap and image size from the config. setup loads each Story0<i>.png from the
 * SplitCamera folder on external storage, applies the effect code in Effects[i], writes the result
 * back over the same file and redraws; setuplast only reloads the files. onDraw paints this layout
 * on the view, and drawBitmap paints it into a caller's bitmap. Only the config-taking constructor
 * allocates the arrays and text paint, so it is the one that must be used before anything draws.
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
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class SplittedView extends View{

	/**
	 * Stays null under the XML constructor; onMeasure and onDraw then fall back to default
	 * behaviour.
	 */
	MyViewConfig config;

	Bitmap[] bitmapArray;
	/**
	 * Effect code per slot, read by setup; the default 0 matches no case in setEffect, so that
	 * slot stays unfiltered.
	 */
	int[] Effects;
	Paint mTextPaint;

	String text ="My Story !!!";

	MyFilters effects ;


	public SplittedView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SplittedView(Context context, MyViewConfig config) {
		super(context);
		this.config  = config;
		effects =new MyFilters();

		bitmapArray = new Bitmap[config.number];
		Effects = new int[config.number];

		mTextPaint	 = new Paint();

		mTextPaint.setColor(config.textColor);
		mTextPaint.setTextSize(config.textSize);
		mTextPaint.setTypeface(config.textFont);
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if(config!=null){
			Log.i("check", "measured width w: "+calcWidth()+" h:"+calcHeight());
			// Replaces the size from super regardless of the parent's measure spec.
			setMeasuredDimension(calcWidth(), calcHeight());				
		}
	}

	int calcWidth(){
		// The gap sits only between images, so one is taken off: paddingLeft 10, three 100-wide
		// images, gap 5, paddingRight 10 gives 10+3*105-5+10 = 330.
		return (config!=null?config.paddingLeft+config.number*(config.bitmapWidth+config.gap) -config.gap+config.paddingRight:-1);
	}

	int calcHeight(){
		return (config!=null?config.paddingTop+config.bitmapHeight+config.paddingBottom:-1);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.WHITE);
		// config stays null when the view is built from XML, so there is nothing to draw.
		if(config==null)
			return;
		Paint paint = new Paint();
		paint.setColor(Color.BLACK);
		for(int i = 0;i<config.number;i++){
			Log.i("for", "chal rha h "+config.number+" times");
			// Slot i starts one image and one gap further right per index, e.g. i=2 gives 10+2*105
			// = 220.
			int x = config.paddingLeft + (config.gap + config.bitmapWidth )*i;
			int y = config.paddingTop;
			// A story file that is missing or can't be decoded leaves its slot empty.
			if(bitmapArray[i]!=null)
				canvas.drawBitmap(bitmapArray[i], x, y, null);

			float actualWidth = mTextPaint.measureText(text);
			int w2 = (config.bitmapWidth/2);
			float h2 = (config.paddingTop + config.bitmapHeight+ config.textSize);
			// Centres the caption under its own slot, with the baseline below the image by
			// textSize plus the offset from getCalculatedSize.
			canvas.drawText(text, x+w2-actualWidth/2, h2+getCalculatedSize(config.textSize), mTextPaint);
		}
		Log.i("ondraw", "split");
		// Asking for a redraw from inside onDraw keeps the view redrawing continuously.
		invalidate();
	}

	void setup(){
		try{
			for(int i = 0;i<config.number;i++){
				bitmapArray[i] = BitmapFactory
						.decodeFile(Environment.getExternalStorageDirectory()
								.getPath() + "/SplitCamera/" + "Story0"+i + ".png");
				// The filtered bitmap replaces the slot and is saved over its file, so running
				// setup again filters an already filtered image.
				setEffect(Effects[i],i);
				saveAndReplace(bitmapArray[i], i);
				Log.i("codeeffects", "value"+Effects[i]);
				if(bitmapArray[i]==null){
					Log.i("checkb", "null"+i);
				}

			}
		}catch(Exception e){
			// An exception ends the loop, leaving later slots as they were; the finally still
			// redraws.
			e.printStackTrace();
		}finally{
			invalidate();
		}
	}
	void setuplast(){
		try{
			for(int i = 0;i<config.number;i++){
				bitmapArray[i] = BitmapFactory
						.decodeFile(Environment.getExternalStorageDirectory()
								.getPath() + "/SplitCamera/" + "Story0"+i + ".png");
				Log.i("codeeffects", "value"+Effects[i]);
				if(bitmapArray[i]==null){
					Log.i("checkb", "null"+i);
				}

			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			invalidate();
		}
	}
	private void saveAndReplace(Bitmap	picBitmap, int index){
		FileOutputStream fos = null;
		try{
			String path = Environment.getExternalStorageDirectory().getAbsolutePath() +"/SplitCamera/";
			File dir = new File(path);
			if(!dir.exists()){
				dir.mkdir();
			}					    
			// createNewFile returns false when the file exists, so it is deleted and recreated
			// empty before writing.
			File file = new File (path, "Story0"+index+".png");
			// Does the file already exist?
			if(!file.createNewFile()){
				// Delete file if it exists on the SD card
				file.delete();
				// Create a new file
				file.createNewFile();
			}
			// Ready an outputstream to the created file
			fos = new FileOutputStream(file); // stream to write to the output file
			// The PNG is compressed into memory first and then written in one call; PNG is
			// lossless, so the quality value has no effect.
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// Compress the bitmap and save in required format to the stream
			picBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos); // (format, quality, stream)
			// Write the compressed pic to the output file
			fos.write(baos.toByteArray());
			// Flush any residuals
			fos.flush();
		}catch(Exception e){
		}finally{
			// Closing connection to file, also when the write failed
			try{
				if(fos!=null)
					fos.close();
			}catch(Exception e){
			}
		}
	}
	private void saveStoryData(){
	} 
	void setEffect(int code, int index){
		// Codes 7 to 16 each pick one filter; any other code leaves the slot untouched.
		switch(code){
		case 7:
			bitmapArray[index] = effects.GrayScale(bitmapArray[index]);
			break;
		case 8:
			bitmapArray[index] = effects.sepia(bitmapArray[index]);
			break;
		case 9:
			bitmapArray[index] = effects.pixellate(bitmapArray[index]);
			break;
		case 10:
			//posterisation
			bitmapArray[index] = effects.createPoster(bitmapArray[index]);
			break;
		case 11:
			bitmapArray[index] = effects.Emboss(bitmapArray[index]);
			break;
		case 12:
			bitmapArray[index] = effects.behindGlass(bitmapArray[index]);
			break;
		case 13:
			bitmapArray[index] = effects.reflection(bitmapArray[index]);
			break;
		case 14:
			bitmapArray[index] = effects.flipHorizontal(bitmapArray[index]);
			break;
		case 15:
			bitmapArray[index] = effects.GammaFilter(bitmapArray[index]);
			break;
		case 16:
			bitmapArray[index] = effects.motionblur(bitmapArray[index]);
			break;
		}
	}

	/**
	 * Canvas needs a mutable bitmap, so temp must be mutable and large enough for calcWidth by
	 * calcHeight.
	 */
	Bitmap drawBitmap(Bitmap temp){
		Log.i("oncheckbitmap", "onDraw called");
		Canvas canvas = new Canvas(temp);
		canvas.drawColor(Color.WHITE);
		Paint paint = new Paint();
		paint.setColor(Color.BLACK);
		for(int i = 0;i<config.number;i++){
			Log.i("for", "chal rha h "+config.number+" times");
			int x = config.paddingLeft + (config.gap + config.bitmapWidth )*i;
			int y = config.paddingTop;
			if(bitmapArray[i]!=null)
				canvas.drawBitmap(bitmapArray[i], x, y, null);

			float actualWidth = mTextPaint.measureText(text);
			// Centres on temp's full width rather than on slot i, so every caption is drawn at the
			// same spot.
			int w2 = (temp.getWidth()/2);
			float h2 = (config.paddingTop + config.bitmapHeight+ config.textSize);
			canvas.drawText(text, w2-actualWidth/2, h2+getCalculatedSize(config.textSize), mTextPaint);
			Log.i("text", config.textColor+"  "+config.textSize+"  "+text+"  "+config.textFont);
		}
		
		return temp;
	}
	// Offset of the caption within the bottom padding
	float getCalculatedSize(float size){
		// Puts the caption midway through the bottom padding: paddingBottom 40 and textSize 20
		// give 10.
		return ((config.paddingBottom-(config.textSize))/2.0F);
	}
}
