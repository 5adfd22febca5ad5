/*
 * Renders the finished split picture as one bitmap and shows it in an image view. The "config"
 * extra is split on the literal "break" into text size, font asset name, text color, image width,
 * image height and caption. Those values, with fixed paddings, build a MyViewConfig for a
 * SplittedView that is never added to the layout. A background task lays that view out at its own
 * calcWidth and calcHeight, draws it into a bitmap and hands the bitmap to the image view.
 */
package com.lornerex.split.camera.free;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.ImageView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class ImageFullViewActivity extends Activity {
	private ProgressDialog progressDialog;
	private SplittedView splitView;
	private MyViewConfig config;
	private Bitmap bitmap;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_full_view);
		// Fewer than six segments or a non-numeric field throws here, and onCreate fails; the
		// color is parsed as a Float before the int cast.
		String[] textproperties=getIntent().getStringExtra("config").split("break");
		config = new MyViewConfig
				(
				Integer
				.parseInt(textproperties[3]), 
				Integer.parseInt(textproperties[4]), 
				getPixel(20.0f), 
				getPixel(20.0f),
				getPixel(20.0f),
				getPixel(70.0f),
				getPixel(15.0f),
				getIntent().getIntExtra("photos", 0),
				Float
				.parseFloat(textproperties[0]),
				Typeface.createFromAsset(getApplicationContext().getAssets(), textproperties[1]+".ttf"),
				(int) Float.parseFloat(textproperties[2])
				);
		
		splitView=new SplittedView(this, config);
		splitView.text=textproperties[5];
		splitView.setuplast();
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("Loading...");
		progressDialog.setCancelable(false);
		new backgroundTasks().execute();
		AdView adView=(AdView) findViewById(R.id.adView);
		AdRequest adRequest=new AdRequest.Builder().build();
		adView.loadAd(adRequest);
	}

	/**
	 * Truncates toward zero: 15 dp at density 1.5 is 22.5 px, giving 22.
	 */
	int getPixel(float dip) {
		Resources r = getResources();
		float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
				r.getDisplayMetrics());
		return (int) px;
	}

	private class backgroundTasks extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Any exception is only logged and leaves bitmap null, so onPostExecute sets a null
			// image instead of failing.
			try{
				setBitmapFromView();
			}catch(Exception e){e.printStackTrace();}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			
			progressDialog.dismiss();
			((ImageView)findViewById(R.id.activity_image_full_view_iv_picture)).setImageBitmap(bitmap);
		}

	}
	void setBitmapFromView() {
		
		
		// The view has no window, so it never gets a layout pass; this sets its bounds by hand
		// before drawing. RGB_565 uses two bytes per pixel and has no alpha.
		splitView.layout(0, 0, splitView.calcWidth(), splitView.calcHeight());
		bitmap=Bitmap.createBitmap(splitView.calcWidth(), splitView.calcHeight(),
				Bitmap.Config.RGB_565);
		bitmap=splitView.drawBitmap(bitmap);
		

	}
	@Override
	public void onBackPressed() {
		try{
			// The bitmap is released only on back, once the image view no longer shows it; finish()
			// still runs if recycling throws.
			((ImageView)findViewById(R.id.activity_image_full_view_iv_picture)).setImageBitmap(null);
			if(bitmap!=null)
				bitmap.recycle();
		}catch(Exception e){} finally{
			this.finish();
		}
	}
}
