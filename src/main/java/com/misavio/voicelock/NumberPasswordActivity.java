package com.misavio.voicelock;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

/**
 * The number-password screens: a number field and a button. An empty field is refused; a number
 * goes to onNumber.
 */
abstract class NumberPasswordActivity extends Activity {

	EditText number;

	/**
	 * Called only with a non-empty, trimmed number.
	 */
	abstract void onNumber(String entered);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.number_password);
		number = (EditText) findViewById(R.id.number);
		findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trimmed, so a field of spaces counts as empty and " 1234 " matches "1234".
				String entered = number.getText().toString().trim();
				if (entered.length() == 0) {
					Toast.makeText(getApplicationContext(), "Please enter the number password", Toast.LENGTH_SHORT).show();
				} else {
					onNumber(entered);
				}
			}
		});
	}

	/** Whether the number is the stored number password; a wrong one is told. */
	boolean isStoredNumber(String entered) {
		// Before any number is stored the preference is null; equals(null) is false, so every
		// entry is refused and the toast shows.
		if (entered.equals(getSharedPreferences("numprefs", Context.MODE_PRIVATE).getString("nopassword", null))) {
			return true;
		}
		Toast.makeText(getApplicationContext(), "Wrong Password try again", Toast.LENGTH_SHORT).show();
		return false;
	}
}
