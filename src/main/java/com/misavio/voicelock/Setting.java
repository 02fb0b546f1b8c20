/*
 * Settings screen that edits the default shared preferences read by LockScreenAppActivity:
 * "voiceunlock", "dateon" and "timeon" are written through checkboxes, and the spinner's initial
 * selection comes from "pos". Choosing a background repaints the static layouts of
 * LockScreenAppActivity and UnlockbyPswd directly, so the change only shows on instances that
 * exist. A banner ad is loaded, and an interstitial is shown as soon as it finishes loading. The
 * whole setup runs inside one try, so a failure at any step skips the wiring that follows it.
 */
package com.misavio.voicelock;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class Setting extends ActionBarActivity {

	SharedPreferences app_Preferences1;
	/**
	 * Both fields point at the default preferences file; editor and editor1 are two editors on
	 * that same file.
	 */
	SharedPreferences app_Preferences;
	Context context;
	SharedPreferences.Editor editor, editor1;
	Spinner infoPos;
	CheckBox shdate;
	CheckBox shtime;
	CheckBox lockscreen;
	private TextView textViewDetectState;
	private TextView selecttheme;
	/**
	 * The position in this array equals the "pos" value: Background1 to Background4 map to themed,
	 * themeb, themec and themea, the same order LockScreenAppActivity uses for 0 to 3.
	 */
	String[] mapItems = { "Background1", "Background2", "Background3",
			"Background4" };
	private boolean voicelockscreen;
	private boolean showdate;
	private boolean showtime;
	AdView adView;
	int pos;
	private InterstitialAd interstitial;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);

		try {
			app_Preferences1 = PreferenceManager.getDefaultSharedPreferences(this);
			app_Preferences = PreferenceManager.getDefaultSharedPreferences(this);

			editor1 = app_Preferences1.edit();
			editor = app_Preferences.edit();

			infoPos = (Spinner) findViewById(R.id.infoPos);
			selecttheme = (TextView) findViewById(R.id.findtv);
			lockscreen = (CheckBox) findViewById(R.id.screen);
			shdate = (CheckBox) findViewById(R.id.shdate);
			shtime = (CheckBox) findViewById(R.id.shtime);
			showdate = app_Preferences1.getBoolean("dateon", true);
			showtime = app_Preferences1.getBoolean("timeon", true);
			registerForContextMenu(selecttheme);
			voicelockscreen = app_Preferences.getBoolean("voiceunlock", true);
			lockscreen.setChecked(voicelockscreen);
			shdate.setChecked(showdate);
			shtime.setChecked(showtime);

			try {
				adView = (AdView) findViewById(R.id.adView);
				AdRequest adRequest = new AdRequest.Builder().build();
				adView.loadAd(adRequest);

			} catch (Exception e) {

			}

			try {
				interstitial = new InterstitialAd(this);
				interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
				AdRequest adRequest = new AdRequest.Builder().build();
				interstitial.loadAd(adRequest);

			} catch (Exception e) {

			}

			// If the interstitial could not be created, this throws and the outer catch skips the
			// spinner and checkbox wiring below.
			interstitial.setAdListener(new AdListener() {
				public void onAdLoaded() {
					displayInterstitial();
				}
			});

			Utilmethods utill = new Utilmethods();
			ArrayAdapter<String> adapter1 = utill.createSpinAdapter(mapItems,
					getApplicationContext());
			infoPos.setAdapter(adapter1);

			infoPos.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {

					// Each branch sets both static layouts inside one try. If
					// LockScreenAppActivity.mainlayout is still null because that screen was never
					// created, UnlockbyPswd is not updated either.
					String ss = parent.getItemAtPosition(position).toString();

					if (ss == "Background1") {
						try {
							LockScreenAppActivity.mainlayout
									.setBackgroundResource(R.drawable.themed);
							UnlockbyPswd.mainlayout1
									.setBackgroundResource(R.drawable.themed);
						} catch (Exception e) {

						}

					} else if (ss == "Background2") {
						try {
							LockScreenAppActivity.mainlayout
									.setBackgroundResource(R.drawable.themeb);
							UnlockbyPswd.mainlayout1
									.setBackgroundResource(R.drawable.themeb);
						} catch (Exception e) {

						}

					} else if (ss == "Background3") {
						try {
							LockScreenAppActivity.mainlayout
									.setBackgroundResource(R.drawable.themec);
							UnlockbyPswd.mainlayout1
									.setBackgroundResource(R.drawable.themec);
						} catch (Exception e) {

						}

					} else if (ss == "Background4") {
						try {
							LockScreenAppActivity.mainlayout
									.setBackgroundResource(R.drawable.themea);
							UnlockbyPswd.mainlayout1
									.setBackgroundResource(R.drawable.themea);
						} catch (Exception e) {

						}

					}

				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {

				}
			});

			// The position is stored as a string; a non-numeric value throws here and skips the
			// checkbox listeners that follow.
			pos = Integer.parseInt(app_Preferences1.getString("pos", "0"));
			infoPos.setSelection(pos);

			// Writes on every click with commit, which saves synchronously before returning, so
			// the lock screen sees the new value the next time it reads it.
			lockscreen.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					try {
						if (lockscreen.isChecked()) {
							editor.putBoolean("voiceunlock", true);
							editor.commit();
						} else {
							editor.putBoolean("voiceunlock", false);
							editor.commit();
						}
					} catch (Exception e) {

					}

				}

			});

			shdate.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					try {
						if (shdate.isChecked()) {
							editor1.putBoolean("dateon", true);
							editor1.commit();
						} else {
							editor1.putBoolean("dateon", false);
							editor1.commit();
						}
					} catch (Exception e) {

					}

				}

			});

			shtime.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					try {
						if (shtime.isChecked()) {
							editor1.putBoolean("timeon", true);
							editor1.commit();
						} else {
							editor1.putBoolean("timeon", false);
							editor1.commit();
						}
					} catch (Exception e) {

					}

				}

			});

		} catch (Exception e) {

		}

	}

	/**
	 * Shows the ad only once it reports loaded; a null interstitial or a failure while showing is
	 * swallowed.
	 */
	public void displayInterstitial() {

		try {
			if (interstitial.isLoaded()) {
				interstitial.show();
			}
		} catch (Exception e) {

		}

	}
}
