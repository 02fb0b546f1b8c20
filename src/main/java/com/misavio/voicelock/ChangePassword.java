package com.misavio.voicelock;

import android.content.Intent;

/**
 * Asks for the current number password before the passwords may be set again.
 */
public class ChangePassword extends NumberPasswordActivity {

	/**
	 * Only a matching number moves on; a wrong one stays here, already told by isStoredNumber.
	 */
	@Override
	void onNumber(String entered) {
		if (isStoredNumber(entered)) {
			startActivity(new Intent(this, VoicePassword.class));
			finish();
		}
	}
}
