/*
 * Shows the most recently saved story image and offers ways to share it. onCreate clears the
 * in-progress story store, switches preference to the saved-story store and derives the image path
 * from its "counter" key. It then decodes a screen-sized preview and loads a banner ad. The
 * resolved path is kept in totalpath and reused by every share branch of onClick and by the
 * full-view screen, so it must be set in onCreate before any click is handled. The two
 * app-specific share buttons first check that the target app is present and otherwise offer its
 * store page.
 */
package com.lornerex.split.camera.free;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.List;

public class ShareOptionsActivity extends Activity implements View.OnClickListener{
	/**
	 * preference is reassigned in onCreate: it first names the in-progress store so that store can
	 * be cleared, then the saved-story store that getLastSavedFile reads.
	 */
	SharedPreferences mPrefs,preference;
	SharedPreferences.Editor editpref;
	String totalpath="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		preference = getSharedPreferences("storypreference", MODE_PRIVATE);
		editpref = preference.edit();
		// Clearing storypreference removes the "savedStories" entry that the home screen checks,
		// so once a story reaches this screen the home screen hides its resume button.
		editpref.clear();
		editpref.commit();
		// Must point at the saved-story store before getLastSavedFile runs, because the "counter" key
		// is read from it.
		preference = getSharedPreferences("savestorypreference", MODE_PRIVATE);	
		setContentView(R.layout.activity_share_options);
		totalpath = getLastSavedFile().getAbsolutePath();
		Bitmap bitmap =getImageBitmap(totalpath);
		ImageView iv_picture = (ImageView) findViewById(R.id.activity_share_options_iv_picture);
		iv_picture.setImageBitmap(bitmap);
		Toast.makeText(getApplicationContext(), "Tap on Image for full view." , Toast.LENGTH_LONG).show();
		setListeners();
		
		AdView adView = (AdView) this.findViewById(R.id.adView);
	    AdRequest adRequest = new AdRequest.Builder().build();    
	    adView.loadAd(adRequest);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		SplitCamApplication.showAd();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Reads only the image bounds first (inJustDecodeBounds), so no pixels are allocated, then
	 * decodes for real with a power-of-two sample size.
	 */
	private Bitmap getImageBitmap(String path) {
		int size = getWindowManager().getDefaultDisplay().getWidth();
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path,o);
		int width_tmp=o.outWidth;
		// pick a sample size so the decoded width stays near the screen width
		int scale=1;
		// Halve while the halved width still reaches the screen width. For a 4000 px image on a
		// 1080 px screen, 2000 >= 1080 gives scale 2, then 1000 < 1080 stops, so the preview
		// decodes about 2000 px wide; images narrower than twice the screen keep scale 1.
		while(width_tmp/2>=size){
			width_tmp/=2;
			scale*=2;
		}
		BitmapFactory.Options o2 = new BitmapFactory.Options();
		o2.inSampleSize=scale;
		return BitmapFactory.decodeFile(path, o2);
	}


	/**
	 * Converts density-independent pixels to physical pixels using the current display metrics,
	 * truncating toward zero.
	 */
	int getPixel(float dip) {
		Resources r = getResources();
		int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
				r.getDisplayMetrics());
		return px;
	}

	/**
	 * Routes each tappable view to this activity's onClick, which dispatches on the view id.
	 */
	private void setListeners() {
		findViewById(R.id.activity_share_options_iv_startover).setOnClickListener(this);
		findViewById(R.id.activity_share_options_iv_facebook).setOnClickListener(this);
		findViewById(R.id.activity_share_options_iv_instagram).setOnClickListener(this);
		findViewById(R.id.activity_share_options_iv_others).setOnClickListener(this);
		findViewById(R.id.activity_share_options_iv_picture).setOnClickListener(this);
	}

	/**
	 * The file index is the stored counter minus one, under SplitCamera/Complete on external
	 * storage. Counter "5" gives MyStory4.png, and a missing counter defaults to "1", giving
	 * MyStory0.png; a value that is not a decimal integer makes parseInt throw.
	 */
	private File getLastSavedFile() {
		String folderPath = Environment.getExternalStorageDirectory().getAbsolutePath().concat("/SplitCamera/Complete");
		int num= Integer.parseInt(preference.getString("counter","1"))-1;
		Toast.makeText(getApplicationContext(), "Image saved to "+folderPath+"MyStory"+num+".png" , Toast.LENGTH_SHORT).show();
		File f=new File(folderPath, "MyStory"+num+".png");
		return f;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_share_options_iv_startover:
			// Start over just closes this screen, returning to the activity that launched it.
			finish();
			break;
		case R.id.activity_share_options_iv_facebook: {
			// An intent pinned to a package with no installed app would make startActivity throw
			// ActivityNotFoundException, so presence is checked first and a store link offered
			// otherwise.
			boolean existing=isPackageExists("com.facebook.katana");
			if(existing == true){
				Intent intent = new Intent(android.content.Intent.ACTION_SEND);
				intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(totalpath)));
				intent.setType("image/*");
				intent.setPackage("com.facebook.katana");
				startActivity(intent);
			}
			else{
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage("Please Install the Facebook Application to use this option.")
				.setPositiveButton("Install Now", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id=com.facebook.katana")));
						dialog.cancel();
						
					}
				})
				.setNegativeButton("Later", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
				AlertDialog alert = builder.create();
				alert.show();
			}
			break;
		}
		case R.id.activity_share_options_iv_instagram: {
			boolean flagInstagram = false;
			PackageManager manager = getPackageManager();
			Intent i = new Intent();
			i.setAction(Intent.ACTION_SEND);
			i.setType("image/*");
			List<ResolveInfo> list = manager.queryIntentActivities(i, PackageManager.GET_RESOLVED_FILTER);
			for (ResolveInfo resInfo : list) {
				ActivityInfo activity = resInfo.activityInfo;
				String packName = activity.packageName;
				String className = activity.name;
				if (packName != null && packName.equals("com.instagram.android")&&className != null&&className.equals("com.instagram.android.activity.MainTabActivity")) {
					flagInstagram=true;
					break;
				}
			}
			if(flagInstagram == false){
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage("Please Install the Instagram Application to use this option.")
				.setPositiveButton("Install Now", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id=com.instagram.android")));
						dialog.cancel();
					}
				})
				.setNegativeButton("Later", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
				AlertDialog alert = builder.create();
				alert.show();
			}
			else{
				// The intent built for the query is reused, now given the image stream and an
				// explicit component, so it opens that one activity without a chooser.
				i.putExtra(Intent.EXTRA_SUBJECT, "Awesome Image created using Tweets For Instagram");
				i.putExtra(Intent.EXTRA_TEXT, "Awesome Image created using Tweets For Instagram");
				i.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(totalpath)));
				i.setComponent(new ComponentName("com.instagram.android",
						"com.instagram.android.activity.MainTabActivity"));
				startActivity(i);
			}
			break;
		}
		case R.id.activity_share_options_iv_others:
			Intent share =new Intent(android.content.Intent.ACTION_SEND);
			// The wildcard type lets any app that accepts a send appear in the chooser, while the
			// text body carries store links built from this app's package name.
			share.setType("*/*");
			share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(totalpath)));
			String myString = "I created this awesome Story Picture using Split Camera on Android!"; 
			myString += "https://play.google.com/store/apps/details?id="+ getPackageName();
			myString += "You can also share the images created using Split Camera on facebook, email, twitter etc."; 
			myString += "I love this app, you can download it here:"; 
			myString += "https://play.google.com/store/apps/details?id="+ getPackageName();
			share.putExtra(Intent.EXTRA_SUBJECT, "Awesome Image created using Split Camera");
			share.putExtra(Intent.EXTRA_TEXT, myString);
			startActivity(Intent.createChooser(share, "Choose"));
			break;
		case R.id.activity_share_options_iv_picture: {
			Intent intent = new Intent(getBaseContext(), ImageFullViewActivity.class);
			// Forwards config and photo count from this screen's own launching intent, plus the
			// resolved path, so the full-view screen shows the same file; photos falls back to 0
			// when absent.
			intent.putExtra("config", getIntent().getStringExtra("config"));
			intent.putExtra("photos", getIntent().getIntExtra("photos", 0));
			intent.putExtra("totalpath", totalpath);
			startActivity(intent);
			break;
		}
		default:
			break;
		}
	}
	/**
	 * Linear scan of the installed applications for an exact package-name match; returns false
	 * when none matches.
	 */
	private boolean isPackageExists(String target) {
		boolean packageStatus=false;
		PackageManager pm = getPackageManager();
		List<ApplicationInfo> packages = pm.getInstalledApplications(0);
		for(ApplicationInfo packageInfo: packages){
			if(packageInfo.packageName.equals(target)){
				packageStatus = true;
				break;
			}
		}
		return packageStatus ;
	}
}
