/*
 * Shows a full-screen lock screen above the keyguard and unlocks it when a spoken phrase matches a
 * stored voice password. onCreate reads the theme index and the date/time visibility from the
 * default shared preferences, starts MyService, listens for call-state changes, and wires the mic
 * image to start or stop a frame animation and the speech recognizer. A second button opens
 * UnlockbyPswd instead. SpeechRecognitionListener resets the mic UI on end of speech or on error,
 * and on results compares the first match with "voicepassword" in the "prefs" file. Each finish()
 * here is followed by clearing lockScreenReeiver.wasScreenOn, and the static mainlayout lets
 * Setting repaint the background while this activity is alive.
 */
package com.misavio.voicelock;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DigitalClock;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.misavio.voicelock.receiver.lockScreenReeiver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class LockScreenAppActivity extends Activity {

	/**
	 * Locked in onCreate and unlocked in onDestroy, so its lifetime matches this activity's.
	 */
	private HomeKeyLocker mHomeKeyLocker;
	private RelativeLayout.LayoutParams layoutParams;

	/**
	 * Static so that Setting can change the background of a live lock screen; it holds the layout
	 * of the most recently created instance.
	 */
	static RelativeLayout mainlayout;
	public static final String TAG = null;
	private PowerManager.WakeLock screenWakeLock;
	KeyguardManager.KeyguardLock keyguardLock;
	/**
	 * Read before recognition starts; when true, the mic is disabled instead of listening.
	 */
	private boolean mIslistening;
	private SpeechRecognizer mSpeechRecognizer;
	private Intent mSpeechRecognizerIntent;
	EditText display;
	private final String LOG_TAG = "SpeechRepeatActivity";
	private static final int VR_REQUEST = 999;
	TextView txt;
	AnimationDrawable Anim;
	Button numpswd;
	/**
	 * Mic toggle state: the first click sets it and starts recognition, the next click or any end,
	 * error or result callback clears it.
	 */
	Boolean isanimRunning = false;
	/**
	 * Theme index parsed from the string preference "pos"; 1, 2 and 3 pick themeb, themec and
	 * themea, and any other value picks themed.
	 */
	int pos = 0;
	ImageView unlock;
	DigitalClock txtTime;
	TextView txtDate;
	SharedPreferences app_Preferences1;
	public Context ctx;
	public boolean showdate;
	public boolean showtime;
	Boolean isInternetPresent;
	/**
	 * Stays 0.0 when the release cannot be parsed, and 0.0 counts as below 4.0 in the offline
	 * warning check.
	 */
	double osVersion;
	StateListener phoneStateListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		try {
			// Keeps the first three characters of the release, e.g. "4.4"
			String os = Build.VERSION.RELEASE;
			String ss = os.replace("v", "");
			ss = ss.replace("V", "");
			String os1 = ss.substring(0, Math.min(3, ss.length()));

			// Worked values: "4.4.2" becomes "4.4" and parses to 4.4, and "10" parses to 10.0. A
			// prefix such as "8.1" parses, but a non-numeric one throws, and the exception is
			// swallowed.
			osVersion = Double.parseDouble(os1);

		} catch (Exception e) {}

		// Sampled once at creation and not refreshed afterwards, so the offline warning reflects
		// the state at launch.
		isInternetPresent = isConnectingToInternet();
		try {
			// Lets the window appear over the lock screen, dismisses a non-secure keyguard, and
			// hides the status bar.
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
							| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
							| WindowManager.LayoutParams.FLAG_FULLSCREEN);

		} catch (Exception e) {}
		// An intent carrying the extra "kill" equal to 1 closes the activity at once. Returning
		// here skips all view and listener setup, so onDestroy finds null fields and its catch
		// swallows the resulting exception.
		try {
			if ((getIntent() != null)) {
				if ((getIntent().hasExtra("kill"))) {
					if (getIntent().getExtras().getInt("kill") == 1) {
						this.finish();
						lockScreenReeiver.wasScreenOn = false;
						return;
					}
				}

			}
		} catch (Exception e) {

		}

		try {
			// Started on every creation; a service that is already running is not duplicated.
			startService(new Intent(this, MyService.class));
			try {
				Calendar c = Calendar.getInstance();
				SimpleDateFormat df = new SimpleDateFormat("dd MMMM");

				SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a");
				timeFormat.format(c.getTime());
				String currentdate = df.format(c.getTime());
				SimpleDateFormat dayFormat = new SimpleDateFormat("EEEE");
				Date date = new Date();
				String dayName = dayFormat.format(date);

				txt = (TextView) findViewById(R.id.txt);
				mainlayout = (RelativeLayout) findViewById(R.id.mainlay);
				txtTime = (DigitalClock) findViewById(R.id.txtTime);
				txtDate = (TextView) findViewById(R.id.txtDate);
				ctx = getApplicationContext();

				app_Preferences1 = PreferenceManager
						.getDefaultSharedPreferences(ctx);
				// A non-numeric "pos" value throws here, which leaves pos at 0 and skips setting
				// the date text.
				pos = Integer.parseInt(app_Preferences1.getString("pos", "0"));
				showdate = app_Preferences1.getBoolean("dateon", true);
				showtime = app_Preferences1.getBoolean("timeon", true);
				if (showdate) {

					// Yields, for example, "Monday, 05 March"; the day and month names follow the
					// default locale.
					txtDate.setText(dayName + "," + " " + currentdate);
				} else {
					txtDate.setVisibility(View.GONE);

				}

				// The DigitalClock updates itself, so showing the time only means leaving it
				// visible as laid out.
				if (showtime) {
				} else {
					txtTime.setVisibility(View.GONE);
				}

			} catch (Exception e) {

			}
			try {
				// The order matches the spinner in Setting: 0 gives themed, 1 themeb, 2 themec, 3
				// themea.
				if (pos == 1) {

					mainlayout.setBackgroundResource(R.drawable.themeb);

				} else if (pos == 2) {

					mainlayout.setBackgroundResource(R.drawable.themec);

				} else if (pos == 3) {

					mainlayout.setBackgroundResource(R.drawable.themea);

				} else {

					mainlayout.setBackgroundResource(R.drawable.themed);

				}

			} catch (Exception e) {

			}

			phoneStateListener = new StateListener();
			TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

			// Unregistered in onDestroy with LISTEN_NONE; without that, the listener would keep
			// this activity reachable after it is destroyed.
			telephonyManager.listen(phoneStateListener,
					PhoneStateListener.LISTEN_CALL_STATE);

			try {
				mHomeKeyLocker = new HomeKeyLocker();
				mHomeKeyLocker.lock(this);
			} catch (Exception e) {

			}

			try {

				display = (EditText) findViewById(R.id.display);
				PackageManager packManager = this.getPackageManager();
				packManager.queryIntentActivities(new Intent(
						RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);

				// Bound to this activity and destroyed in onDestroy.
				mSpeechRecognizer = SpeechRecognizer
						.createSpeechRecognizer(this);

				mSpeechRecognizerIntent = new Intent(
						RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
				// A free-form model is used because the password can be any phrase rather than a
				// search query.
				mSpeechRecognizerIntent.putExtra(
						RecognizerIntent.EXTRA_LANGUAGE_MODEL,
						RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);

				mSpeechRecognizerIntent.putExtra(
						RecognizerIntent.EXTRA_CALLING_PACKAGE,
						this.getPackageName());

				unlock = (ImageView) findViewById(R.id.unlock);

			} catch (Exception e) {

			}

			// If the block above failed before assigning unlock, this throws, and the outer catch
			// also skips the number-password button setup.
			unlock.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {

						Anim = new AnimationDrawable();
						if (isanimRunning == false) {

							BitmapDrawable frame1 = (BitmapDrawable) getResources()
									.getDrawable(R.drawable.mictwo);
							BitmapDrawable frame2 = (BitmapDrawable) getResources()
									.getDrawable(R.drawable.micthree);
							BitmapDrawable frame3 = (BitmapDrawable) getResources()
									.getDrawable(R.drawable.micfour);
							BitmapDrawable frame4 = (BitmapDrawable) getResources()
									.getDrawable(R.drawable.micfive);

							// Four frames of 200 ms each loop continuously, so one full cycle
							// takes 800 ms.
							Anim.addFrame(frame1, 200);
							Anim.addFrame(frame2, 200);
							Anim.addFrame(frame3, 200);
							Anim.addFrame(frame4, 200);

							Anim.setOneShot(false);
							unlock.setBackgroundDrawable(Anim);
							Anim.start();
							txt.setText("Speak Password now");

							isanimRunning = true;
							if (!mIslistening) {

								// Only warns, and only when no network was found at creation and
								// the parsed version is below 4.0; listening starts in every case.
								if (isInternetPresent == false && osVersion < 4.0) {

									Toast.makeText(
											getApplicationContext(),
											"Text to speech needs internet connection.\n Please connect to Internet or Try with Number password to Unlock your device ",
											Toast.LENGTH_LONG).show();

								}

								// A fresh listener replaces the previous one on each start, so
								// callbacks always reach the current UI state.
								SpeechRecognitionListener listener = new SpeechRecognitionListener();
								mSpeechRecognizer.setRecognitionListener(listener);
								mSpeechRecognizer.startListening(mSpeechRecognizerIntent);
							} else {

								unlock.setEnabled(false);
								Toast.makeText(
										getApplicationContext(),
										"sorry, your device doesn't support speech to text feature",
										Toast.LENGTH_LONG).show();

							}

						} else {

							// The second click resets only the animation, the label and the icon.
							isanimRunning = false;
							Anim.stop();
							txt.setText("Click on Mic to Speak");
							unlock.setBackgroundResource(R.drawable.micone);

						}

					} catch (Exception e) {

					}

				}

			});

			numpswd = (Button) findViewById(R.id.pswd);
			numpswd.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					try {
						// Opens UnlockbyPswd in a new task and clears the existing one; this
						// activity does not finish itself here.
						Intent intent = new Intent(getApplicationContext(),
								UnlockbyPswd.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(intent);

					} catch (Exception er) {

					}

				}

			});

		} catch (Exception e) {

		}

	}

	public void onDestroy() {
		super.onDestroy();
		// The steps run in order inside one try, so a failure in an early step, such as a null
		// mHomeKeyLocker after the kill path, skips the later ones.
		try {
			mHomeKeyLocker.unlock();
			((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneStateListener,
					PhoneStateListener.LISTEN_NONE);
			mSpeechRecognizer.destroy();
		} catch (Exception e) {

		}

	}

	/**
	 * The empty body swallows the back press so the lock screen cannot be left that way.
	 */
	@Override
	public void onBackPressed() {

	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			Calendar c = Calendar.getInstance();
			SimpleDateFormat df = new SimpleDateFormat("dd MMMM");

			SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a");
			timeFormat.format(c.getTime());
			String currentdate = df.format(c.getTime());
			SimpleDateFormat dayFormat = new SimpleDateFormat("EEEE");
			Date date = new Date();
			String dayName = dayFormat.format(date);

			app_Preferences1 = PreferenceManager
					.getDefaultSharedPreferences(ctx);
			showdate = app_Preferences1.getBoolean("dateon", true);
			showtime = app_Preferences1.getBoolean("timeon", true);
			if (showdate) {

				txtDate.setText(dayName + ", " + currentdate);
				txtDate.setVisibility(View.VISIBLE);
			} else {
				txtDate.setVisibility(View.GONE);

			}

			if (showtime) {
				txtTime.setVisibility(View.VISIBLE);
			} else {
				txtTime.setVisibility(View.GONE);
			}

		} catch (Exception e) {

		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Reports volume, power, camera and home key-downs as consumed and returns false for every
	 * other key.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
				|| (keyCode == KeyEvent.KEYCODE_POWER)
				|| (keyCode == KeyEvent.KEYCODE_VOLUME_UP)
				|| (keyCode == KeyEvent.KEYCODE_CAMERA)
				|| keyCode == KeyEvent.KEYCODE_HOME) {
			return true;
		} else {
			return false;
		}
	}

	// Only the home key is reported as handled; no key is passed on
	public boolean dispatchKeyEvent(KeyEvent event) {
		if ((event.getKeyCode() == KeyEvent.KEYCODE_POWER)
				|| (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN)
				|| (event.getKeyCode() == KeyEvent.KEYCODE_POWER)) {
			return false;
		} else if (event.getKeyCode() == KeyEvent.KEYCODE_HOME) {

			return true;
		}
		return false;
	}

	/**
	 * Ringing and off-hook both close the lock screen and clear wasScreenOn; an idle state does
	 * nothing.
	 */
	class StateListener extends PhoneStateListener {

		@Override
		public void onCallStateChanged(int state, String incomingNumber) {

			super.onCallStateChanged(state, incomingNumber);
			switch (state) {
			case TelephonyManager.CALL_STATE_OFFHOOK:
				System.out.println("call Activity off hook");
				try {
					LockScreenAppActivity.this.finish();
					lockScreenReeiver.wasScreenOn = false;
				} catch (Exception e) {

				}

				break;

			case TelephonyManager.CALL_STATE_RINGING:
				LockScreenAppActivity.this.finish();
				lockScreenReeiver.wasScreenOn = false;
				break;

			}
		}

	};

	/**
	 * Receives callbacks from mSpeechRecognizer. Only end of speech, errors and results change any
	 * state; the other callbacks are empty or only log.
	 */
	protected class SpeechRecognitionListener implements RecognitionListener {

		@Override
		public void onBeginningOfSpeech() {

		}

		@Override
		public void onBufferReceived(byte[] buffer) {

		}

		/**
		 * Resets the UI as soon as speech stops, before results arrive; onResults then resets it
		 * again.
		 */
		@Override
		public void onEndOfSpeech() {
			try {

				isanimRunning = false;
				Anim.stop();
				txt.setText("Click on Mic to Speak");

				unlock.setBackgroundResource(R.drawable.micone);
			} catch (Exception e) {

			}

		}

		@Override
		public void onError(int error) {
			try {

				isanimRunning = false;
				Anim.stop();
				txt.setText("Click on Mic to Speak");
				Toast.makeText(getApplicationContext(),
						"Error occured on Mic.\nPlease Click on mic to Speak.",
						Toast.LENGTH_SHORT).show();
				unlock.setBackgroundResource(R.drawable.micone);
			} catch (Exception e) {

			}

		}

		@Override
		public void onEvent(int eventType, Bundle params) {

		}

		@Override
		public void onPartialResults(Bundle partialResults) {

		}

		@Override
		public void onReadyForSpeech(Bundle params) {

			Log.d("Speech", "onReadyForSpeech");
		}

		@Override
		public void onResults(Bundle results) {

			// The list may be null or empty, in which case the get below throws and the catch
			// leaves the UI as onEndOfSpeech set it.
			final ArrayList<String> matches = results
					.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);

			try {
				display.setText(matches.get(0));
				SharedPreferences preferences = getSharedPreferences("prefs",
						Context.MODE_PRIVATE);
				// Read from the "prefs" file, not from the default preferences used for the
				// display settings. The value is null if it was never set, and then the comparison
				// fails.
				String password = preferences.getString("voicepassword", null);

				// The match is exact and case-sensitive: a stored "open sesame" does not match a
				// recognized "Open Sesame".
				if (display.getText().toString().equals(password)) {

					isanimRunning = false;
					Anim.stop();
					txt.setText("Click on Mic to Speak");

					unlock.setBackgroundResource(R.drawable.micone);
					LockScreenAppActivity.this.finish();
					lockScreenReeiver.wasScreenOn = false;

				} else {
					Toast.makeText(getApplicationContext(),
							"Wrong Password try again", Toast.LENGTH_LONG).show();
					isanimRunning = false;
					Anim.stop();
					txt.setText("Click on Mic to Speak");

					unlock.setBackgroundResource(R.drawable.micone);

				}
			} catch (Exception e) {

			}

		}

		@Override
		public void onRmsChanged(float rmsdB) {

		}

	}

	/**
	 * Returns true as soon as any network reports CONNECTED. It returns false when there is no
	 * manager, no network list, no connected entry, or an exception.
	 */
	public boolean isConnectingToInternet() {
		ConnectivityManager connectivity = (ConnectivityManager) getApplicationContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		try {
			if (connectivity != null) {
				NetworkInfo[] info = connectivity.getAllNetworkInfo();
				if (info != null)
					for (int i = 0; i < info.length; i++)
						if (info[i].getState() == NetworkInfo.State.CONNECTED) {
							return true;
						}

			}

		} catch (Exception e) {

			return false;
		}
		return false;
	}

}
