package com.misavio.voicelock;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Asks for the current number password before the passwords may be set again.
 */
public class ChangePassword extends Activity {

	EditText number;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.number_password);
		number = (EditText) findViewById(R.id.number);
		findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String entered = number.getText().toString().trim();
				if (entered.length() == 0) {
					Toast.makeText(getApplicationContext(), "Please enter your current number password", Toast.LENGTH_SHORT).show();
				} else if (entered.equals(getSharedPreferences("numprefs", 0).getString("nopassword", null))) {
					startActivity(new Intent(ChangePassword.this, VoicePassword.class));
					finish();
				} else {
					Toast.makeText(getApplicationContext(), "Wrong Password try again", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
}
