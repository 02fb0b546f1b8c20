/*
 * Asks the application to create its interstitial, sets a listener that shows it once it reports
 * loaded, and only then starts the load.
 */
package com.misavio.voicelock.receiver;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.misavio.voicelock.SampleApplication;

/**
 * Loads the app-wide AdMob interstitial that SampleApplication holds and shows it once loaded.
 */
public class AdLoader {

	public void load(Context context, Activity activity) {
		final SampleApplication application = (SampleApplication) activity.getApplication();
		application.createInterstitial();
		application.interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				if (application.isInterstitialLoaded()) {
					application.showInterstitial();
				}
			}
		});
		// The listener is set before loading, so the loaded callback cannot be missed.
		application.loadInterstitialAd();
	}
}
