/*
 * Home screen for starting a new story, resuming an unfinished one and opening the gallery.
 * onResume rereads two preference stores each time the screen returns to the front, so button
 * visibility follows whatever other screens saved. onClick launches the camera screen with an
 * "identifier" extra naming which story to open.
 */
package com.lornerex.split.camera.free;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class SplitCamHomeActivity extends Activity implements  View.OnClickListener{

	private final String savedPrefs="storypreference";
	private String story="";
	ImageView resume;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.splitmain);
		ImageView newBut = (ImageView)findViewById(R.id.newstory);
		newBut.setClickable(true);
		newBut.setOnClickListener(this);
		
		findViewById(R.id.gallerybutton).setOnClickListener(this);
		resume = (ImageView)findViewById(R.id.old);
		resume.setClickable(true);
		resume.setOnClickListener(this);
		AdView adView = (AdView) this.findViewById(R.id.adView);
	    AdRequest adRequest = new AdRequest.Builder().build();    
	    adView.loadAd(adRequest);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected void onResume(){
		super.onResume();
		// Each return to this screen also triggers the shared interstitial.
		SplitCamApplication.showAd();
		SharedPreferences preference = getSharedPreferences(savedPrefs, MODE_PRIVATE);
		SharedPreferences preferencesaved = getSharedPreferences("savestorypreference", MODE_PRIVATE);	
		// A counter of 1, including the missing-key default, hides the gallery button and any
		// other value shows it; a non-integer stored value makes parseInt throw.
		int num= Integer.parseInt(preferencesaved.getString("counter","1"));
		if(num==1)
		findViewById(R.id.gallerybutton).setVisibility(View.INVISIBLE);
		else{
			findViewById(R.id.gallerybutton).setVisibility(View.VISIBLE);
		}
		// An empty "savedStories" entry means no story is in progress; the share screen clears
		// this store, which hides the resume button on the next resume.
		story=preference.getString("savedStories", "");
		if(story.equals("")){
			resume.setVisibility(View.INVISIBLE);
		}else{
			resume.setVisibility(View.VISIBLE);
		}
		
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()){	
		case R.id.old: {
			Intent i = new Intent(getBaseContext(),SplitCameraActivity.class);
			i.putExtra("identifier", "oldstory");
			startActivity(i);
			break;
		}
		case R.id.gallerybutton:
			Intent f = new Intent(getBaseContext(),ImageGallaryActivity.class);
			startActivity(f);
			break;
		case R.id.newstory:
			// With an unfinished story present, starting a new one needs confirmation; the dialog
			// can only be closed by its buttons, and "No" just dismisses it without launching
			// anything.
			if(!story.equals("")){
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage("Your previous story was not completed. Are you sure to countinue.")
						.setCancelable(false)
						.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
				           public void onClick(DialogInterface dialog, int id) {
								Intent i = new Intent(getBaseContext(),SplitCameraActivity.class);
								i.putExtra("identifier", "newstory");
								startActivity(i);
				           }
				       })
					       	.setNegativeButton("No", new DialogInterface.OnClickListener() {
				           public void onClick(DialogInterface dialog, int id) {
				                dialog.cancel();
				           }
				       });
				       AlertDialog alert = builder.create();
				       alert.show();
			}
			else{
				Intent i = new Intent(getBaseContext(),SplitCameraActivity.class);
				i.putExtra("identifier", "newstory");
				startActivity(i);
			}
			break;
		default:
			break;
		}
	}
}
