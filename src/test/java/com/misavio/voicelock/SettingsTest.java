/*
 * Checks that both settings screens, PreferenceClass and Setting, write to the default preference
 * file that LockScreenAppActivity reads when it is built. Each screen is reached from button4 on
 * the home screen. The second test assigns Splash.osVersion 2.3 before opening Setting.
 */
package com.misavio.voicelock;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SettingsTest extends AppTest {

	/**
	 * Clicks button4 on a new home screen and builds the expected screen from its launch intent.
	 * The raw cast lets one helper serve both classes.
	 */
	private <T> T openFromHome(Class<T> screen) {
		MainActivity2 home = Robolectric.buildActivity(MainActivity2.class).setup().get();
		home.findViewById(R.id.button4).performClick();
		return (T) Robolectric.buildActivity((Class) screen, started(home, screen)).setup().get();
	}

	@Test
	public void preferencesShapeTheNextLockScreen() {
		// Turning date and time off and setting pos to "2" must hide both text views and pick
		// R.drawable.themec on the next lock screen; voiceunlock starts checked.
		PreferenceClass preferences = openFromHome(PreferenceClass.class);
		((CheckBoxPreference) preferences.findPreference("dateon")).setChecked(false);
		((CheckBoxPreference) preferences.findPreference("timeon")).setChecked(false);
		((ListPreference) preferences.findPreference("pos")).setValue("2");
		assertTrue(((CheckBoxPreference) preferences.findPreference("voiceunlock")).isChecked());

		LockScreenAppActivity lock = Robolectric.buildActivity(LockScreenAppActivity.class).setup().get();
		assertEquals(View.GONE, lock.txtDate.getVisibility());
		assertEquals(View.GONE, lock.txtTime.getVisibility());
		assertEquals(R.drawable.themec, shadowOf(LockScreenAppActivity.mainlayout.getBackground()).getCreatedFromResId());
	}

	@Test
	public void settingScreenBelowAndroid4WritesEachBoxToItsOwnKey() {
		Splash.osVersion = 2.3;
		// The lock screen is built first because the spinner change below updates its static
		// mainlayout in place, which should show themeb for position 1.
		LockScreenAppActivity lock = Robolectric.buildActivity(LockScreenAppActivity.class).setup().get();
		Setting setting = openFromHome(Setting.class);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app());

		// Each checkbox writes only its own key: the date box sets dateon to false and leaves
		// timeon unset.
		setting.findViewById(R.id.shdate).performClick();
		assertFalse(prefs.getBoolean("dateon", true));
		assertFalse(prefs.contains("timeon"));
		setting.findViewById(R.id.shtime).performClick();
		assertFalse(prefs.getBoolean("timeon", true));
		setting.findViewById(R.id.screen).performClick();
		assertFalse(prefs.getBoolean("voiceunlock", true));

		((Spinner) setting.findViewById(R.id.infoPos)).setSelection(1);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(R.drawable.themeb, shadowOf(LockScreenAppActivity.mainlayout.getBackground()).getCreatedFromResId());
	}
}
