/*
 * Unlock screen for the number password, shown over the keyguard. onCreate lets the base class
 * build the field and button, then adds window flags and picks a background. On a match, onNumber
 * starts the lock screen activity with a kill extra of 1 and finishes.
 */
package com.misavio.voicelock;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.WindowManager;
import android.widget.RelativeLayout;

/**
 * Unlocks with the number password: the right number ends the lock screen through its "kill" extra.
 */
public class UnlockbyPswd extends NumberPasswordActivity {

	static RelativeLayout mainlayout1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
				| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
				| WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// The base onCreate has already set the layout, so numberlay can only be found after
		// super.onCreate.
		mainlayout1 = (RelativeLayout) findViewById(R.id.numberlay);
		int[] themes = { R.drawable.themed, R.drawable.themeb, R.drawable.themec, R.drawable.themea };
		int pos = 0;
		try {
			// The theme index is stored as a string, and a value that does not parse leaves pos at
			// 0.
			pos = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(this).getString("pos", "0"));
		} catch (Exception e) {}
		// Only 1 to 3 pick their own picture; 0 or an out-of-range value such as 7 or -1 falls
		// back to the first one.
		mainlayout1.setBackgroundResource(pos >= 1 && pos <= 3 ? themes[pos] : themes[0]);
	}

	@Override
	void onNumber(String entered) {
		if (isStoredNumber(entered)) {
			Intent intent = new Intent(getApplicationContext(), LockScreenAppActivity.class);
			intent.putExtra("kill", 1);
			// The intent is started from the application context, so it needs a new task flag.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			finish();
		}
	}

	/**
	 * Empty, so the Back key cannot leave the unlock screen.
	 */
	@Override
	public void onBackPressed() {

	}
}
