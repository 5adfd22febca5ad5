/*
 * Shows a one-time help pager. onCreate first records in shared preferences that the help has run.
 * It then builds a horizontal scroller with no scroll bars, holding three screen-wide help images
 * side by side, and the scroller's end callback closes the activity. The images go into one
 * LinearLayout, which becomes the scroller's child after the scroller is placed in the layout's
 * container. getVersion reads the platform API level by reflection, apart from the rest.
 */
package com.lornerex.split.camera.free;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class HelpScreenActivity extends Activity {
	private CustomHorizontalScrollView horizontalScrollView;
	private LinearLayout linearLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);
		// commit() writes the flag synchronously before any view is built.
		SharedPreferences statusPref = getSharedPreferences(SplitCameraActivity.PREF_ONE_TIME, MODE_PRIVATE);
		SharedPreferences.Editor statusEditor = statusPref.edit();
		statusEditor.putBoolean("icon_created", true);
		statusEditor.commit();
		int width=getWindowManager().getDefaultDisplay().getWidth();
		horizontalScrollView=new CustomHorizontalScrollView(this, 4, width);
		// setOverScrollMode exists only from API 9 (Gingerbread), so older platforms skip the
		// call.
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.GINGERBREAD){
			horizontalScrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		}
		horizontalScrollView.setHorizontalScrollBarEnabled(false);
		horizontalScrollView.setVerticalScrollBarEnabled(false);
		// Reaching the last page finishes the activity, returning to whichever screen started it.
		horizontalScrollView.setEndAction(new CustomHorizontalScrollView.OnEndAction() {

			@Override
			public void onLastPage() {
				Log.i("check", "onend");
				
				HelpScreenActivity.this.finish();
				
			}
		});
		
		linearLayout=(LinearLayout)findViewById(R.id.layer);
		linearLayout.addView(horizontalScrollView);
		LinearLayout ln=new LinearLayout(this);
		ln.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
		
		ImageView iv=new ImageView(this);
		// Each page is exactly the display width in pixels; FIT_XY stretches the drawable to that
		// width and the full height, ignoring its aspect ratio.
		iv.setLayoutParams(new ViewGroup.LayoutParams(width,ViewGroup.LayoutParams.MATCH_PARENT));
		iv.setImageResource(R.drawable.help);
		iv.setScaleType(ImageView.ScaleType.FIT_XY);
		ln.addView(iv);
		iv=new ImageView(this);
		iv.setLayoutParams(new ViewGroup.LayoutParams(width,ViewGroup.LayoutParams.MATCH_PARENT));
		iv.setImageResource(R.drawable.help2);
		iv.setScaleType(ImageView.ScaleType.FIT_XY);
		ln.addView(iv);
		iv=new ImageView(this);
		iv.setLayoutParams(new ViewGroup.LayoutParams(width,ViewGroup.LayoutParams.MATCH_PARENT));
		iv.setImageResource(R.drawable.help3);
		iv.setScaleType(ImageView.ScaleType.FIT_XY);
		ln.addView(iv);
		
		horizontalScrollView.addView(ln);
	}
	/**
	 * Tries SDK_INT, then the older field SDK, parsing either value through toString; if both
	 * lookups fail the result is 0.
	 */
	public int getVersion()
	   {
	      int version;
	      try
	      {
	         version=Integer.parseInt(Build.VERSION.class.getField("SDK_INT").get(null).toString());
	      }
	      catch (Exception e)
	      {
	         try
	         {
	            version=Integer.parseInt(Build.VERSION.class.getField("SDK").get(null).toString());
	         }
	         catch (Exception e1)
	         {
	            version=0;
	         }
	      }
	      return version;

	   }

}
