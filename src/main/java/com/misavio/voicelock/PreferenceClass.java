package com.misavio.voicelock;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Settings screen: voice unlock, date, time and the lock screen background.
 */
public class PreferenceClass extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The chosen values land in the default shared preferences, where UnlockbyPswd reads
		// "pos".
		addPreferencesFromResource(R.xml.preferences);
	}
}
