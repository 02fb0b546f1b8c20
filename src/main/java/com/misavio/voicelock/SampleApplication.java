/*
 * Holds one app-wide AdMob interstitial that is null until createInterstitial assigns it.
 * createInterstitial must therefore run before loadInterstitialAd, isInterstitialLoaded or
 * showInterstitial, because each of those calls through the field.
 */
package com.misavio.voicelock;

import android.app.Application;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class SampleApplication extends Application {
	
	public InterstitialAd interstitialAd;
	static String pendingAppName=null,pendingAppPackage=null;
	static String pendingAppImage = null;
	static boolean isAdLoading=false,isAdShown=false;
	
	@Override
	public void onCreate() {
		super.onCreate();
	}

	public void createInterstitial() {
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId("YOUR_ADMOB_AD_UNIT_ID");
	}

	public void loadInterstitialAd() {
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitialAd.loadAd(adRequest);
	}

	public boolean isInterstitialLoaded() {
		return interstitialAd.isLoaded();
	}

	public void showInterstitial() {
		interstitialAd.show();
	}
}
