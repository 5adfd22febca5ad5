/*
 * Keeps one interstitial ad shared by all screens: it is created and first requested at process
 * start, and showAd displays it when ready.
 */
package com.lornerex.split.camera.free;

import android.app.Application;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class SplitCamApplication extends Application{

	private static InterstitialAd interstitialAd;
	private static AdRequest adRequest;
	
	@Override
	public void onCreate() {
		super.onCreate();

	       interstitialAd = new InterstitialAd(this);
	       interstitialAd.setAdUnitId(getResources().getString(R.string.admob_interstitial));
	       adRequest = new AdRequest.Builder().build();
	       interstitialAd.loadAd(adRequest);
	}

	public static void showAd()
	{

		if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
	    // A new request follows every call, shown or not, so an ad can be ready for the next
	    // screen resume.
	    interstitialAd.loadAd(adRequest);
	}
}
