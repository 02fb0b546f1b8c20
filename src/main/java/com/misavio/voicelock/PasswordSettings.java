package com.misavio.voicelock;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Stores the number password after the voice password, starts the lock service and goes home.
 */
public class PasswordSettings extends Activity {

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
					Toast.makeText(getApplicationContext(), "Please enter a number password", Toast.LENGTH_SHORT).show();
					return;
				}
				getSharedPreferences("numprefs", 0).edit().putString("nopassword", entered).commit();
				startService(new Intent(getApplicationContext(), MyService.class));
				Intent home = new Intent(PasswordSettings.this, MainActivity2.class);
				home.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(home);
				finish();
			}
		});
	}
}
