package com.misavio.voicelock;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;

/**
 * The launcher: counts the launch under "posi" (the rate dialog's window), notes the OS version,
 * then opens the home screen.
 */
public class Splash extends Activity {

	public static int launchCount;
	public static double osVersion;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// The first launch stores 1; the static copy lets the home screen read it without the
		// preferences.
		launchCount = prefs.getInt("posi", 0) + 1;
		prefs.edit().putInt("posi", launchCount).commit();

		try {
			// Drops every "v" and keeps at most three characters: "4.4.2" gives 4.4, "10" gives
			// 10.0, "12.1" gives 12.0. A release that will not parse leaves osVersion unchanged.
			String os = Build.VERSION.RELEASE.replace("v", "").replace("V", "");
			osVersion = Double.parseDouble(os.substring(0, Math.min(3, os.length())));
		} catch (Exception e) {}

		startActivity(new Intent(this, MainActivity2.class));
		finish();
	}
}
