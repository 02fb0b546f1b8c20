package com.misavio.voicelock;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

/**
 * Unlocks with the number password: the right number ends the lock screen through its "kill" extra.
 */
public class UnlockbyPswd extends Activity {

	static RelativeLayout mainlayout1;
	EditText number;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.number_password);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
				| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
				| WindowManager.LayoutParams.FLAG_FULLSCREEN);

		mainlayout1 = (RelativeLayout) findViewById(R.id.numberlay);
		int[] themes = { R.drawable.themed, R.drawable.themeb, R.drawable.themec, R.drawable.themea };
		int pos = 0;
		try {
			pos = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(this).getString("pos", "0"));
		} catch (Exception e) {}
		mainlayout1.setBackgroundResource(pos >= 1 && pos <= 3 ? themes[pos] : themes[0]);

		number = (EditText) findViewById(R.id.number);
		findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String entered = number.getText().toString().trim();
				if (entered.length() == 0) {
					Toast.makeText(getApplicationContext(), "Please enter your number password", Toast.LENGTH_SHORT).show();
				} else if (entered.equals(getSharedPreferences("numprefs", 0).getString("nopassword", null))) {
					Intent intent = new Intent(getApplicationContext(), LockScreenAppActivity.class);
					intent.putExtra("kill", 1);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
					finish();
				} else {
					Toast.makeText(getApplicationContext(), "Wrong Password try again", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	@Override
	public void onBackPressed() {

	}
}
