package com.misavio.voicelock;

import android.content.Context;
import android.content.Intent;

/**
 * Stores the number password after the voice password, starts the lock service and goes home.
 */
public class PasswordSettings extends NumberPasswordActivity {

	@Override
	void onNumber(String entered) {
		// commit writes at once, so the number is stored before the lock service starts.
		getSharedPreferences("numprefs", Context.MODE_PRIVATE).edit().putString("nopassword", entered).commit();
		startService(new Intent(getApplicationContext(), MyService.class));
		Intent home = new Intent(this, MainActivity2.class);
		// CLEAR_TOP drops the password screens above an existing home screen instead of stacking
		// another.
		home.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(home);
		finish();
	}
}
