/*
 * Drives the lock screen through Robolectric. Screen-off and boot broadcasts decide whether
 * LockScreenAppActivity is opened. Then the spoken and number passwords, seeded into two
 * preference files before each test, decide whether it finishes. The static flag
 * lockScreenReeiver.wasScreenOn is shared across activities and tests, so tests that check it set
 * it to true first and expect an unlock or a phone call to clear it. Spoken results are fed in
 * through speak and digits through type, both inherited from AppTest.
 */
package com.misavio.voicelock;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.misavio.voicelock.receiver.lockScreenReeiver;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LockTest extends AppTest {

	@Before
	public void setUp() {
		// Seeds the voice password under "voicepassword" in "prefs" and the number password under
		// "nopassword" in "numprefs"; every unlock check below compares against these two values.
		app().getSharedPreferences("prefs", 0).edit().putString("voicepassword", "open sesame").commit();
		app().getSharedPreferences("numprefs", 0).edit().putString("nopassword", "2468").commit();
	}

	/**
	 * Sends the broadcast and idles the main looper so receivers run. It returns the class name of
	 * the next activity the application started, or null when nothing was started.
	 */
	private String lockScreenOpenedBy(String action) {
		app().sendBroadcast(new Intent(action));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	@Test
	public void screenOffOpensLockScreenOnceTheServiceRuns() {
		// Before MyService has run, screen-off starts nothing, so the reaction to it depends on
		// the service having been started.
		assertNull(lockScreenOpenedBy(Intent.ACTION_SCREEN_OFF));
		Robolectric.buildService(MyService.class).create().startCommand(0, 1);
		assertEquals(LockScreenAppActivity.class.getName(), lockScreenOpenedBy(Intent.ACTION_SCREEN_OFF));
		assertTrue(lockScreenReeiver.wasScreenOn);
	}

	@Test
	public void bootOpensLockScreenUnlessVoiceUnlockIsOff() {
		// Boot is checked against the default preference file with voiceunlock false, then true;
		// the same broadcast gives null and then the lock screen.
		PreferenceManager.getDefaultSharedPreferences(app()).edit().putBoolean("voiceunlock", false).commit();
		assertNull(lockScreenOpenedBy(Intent.ACTION_BOOT_COMPLETED));
		PreferenceManager.getDefaultSharedPreferences(app()).edit().putBoolean("voiceunlock", true).commit();
		assertEquals(LockScreenAppActivity.class.getName(), lockScreenOpenedBy(Intent.ACTION_BOOT_COMPLETED));
	}

	@Test
	public void spokenPasswordUnlocks() {
		// Set before the lock opens so the last assertion shows that a correct spoken password
		// resets it.
		lockScreenReeiver.wasScreenOn = true;
		LockScreenAppActivity lock = Robolectric.buildActivity(LockScreenAppActivity.class).setup().get();
		// The date line must begin with today's weekday name and a comma and space, e.g. "Monday,
		// ".
		String day = new SimpleDateFormat("EEEE").format(new Date());
		assertTrue(lock.txtDate.getText().toString().startsWith(day + ", "));
		assertEquals(View.VISIBLE, lock.txtTime.getVisibility());
		// With no "pos" preference stored, the background is expected to be R.drawable.themed;
		// SettingsTest shows that "2" gives themec.
		assertEquals(R.drawable.themed, shadowOf(LockScreenAppActivity.mainlayout.getBackground()).getCreatedFromResId());

		// The lock screen also shows a dialog of window type TYPE_SYSTEM_ERROR that consumes a
		// Home key press, so dispatchKeyEvent returns true.
		Dialog overlay = ShadowDialog.getLatestDialog();
		assertTrue(overlay.isShowing());
		assertEquals(WindowManager.LayoutParams.TYPE_SYSTEM_ERROR, overlay.getWindow().getAttributes().type);
		assertTrue(overlay.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HOME)));

		lock.findViewById(R.id.unlock).performClick();
		// On this SDK, pressing unlock must show no toast at all.
		assertNull("no internet warning on Android 4 or later", ShadowToast.getTextOfLatestToast());
		// A near miss is rejected: the toast appears and the activity stays open.
		speak("open says me");
		assertEquals("Wrong Password try again", ShadowToast.getTextOfLatestToast());
		assertFalse(lock.isFinishing());

		lock.findViewById(R.id.unlock).performClick();
		speak("open sesame");
		assertTrue(lock.isFinishing());
		assertFalse(lockScreenReeiver.wasScreenOn);
	}

	@Test
	public void noStoredVoicePasswordLetsNoWordUnlock() {
		// With no stored voice password, any spoken word, here "hi", must be rejected.
		app().getSharedPreferences("prefs", 0).edit().remove("voicepassword").commit();
		LockScreenAppActivity lock = Robolectric.buildActivity(LockScreenAppActivity.class).setup().get();
		lock.findViewById(R.id.unlock).performClick();
		speak("hi");
		assertEquals("Wrong Password try again", ShadowToast.getTextOfLatestToast());
		assertFalse(lock.isFinishing());
	}

	@Test
	public void closedLockScreenHoldsNoKeysNorCalls() {
		ActivityController<LockScreenAppActivity> lock = Robolectric.buildActivity(LockScreenAppActivity.class).setup();
		Dialog overlay = ShadowDialog.getLatestDialog();
		// After pause, stop and destroy, the overlay is gone and a ringing call no longer finishes
		// the activity, so the activity must stop listening to call state by the time it is
		// destroyed.
		lock.pause().stop().destroy();
		assertFalse(overlay.isShowing());
		shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE)).setCallState(TelephonyManager.CALL_STATE_RINGING);
		assertFalse(lock.get().isFinishing());
	}

	@Test
	public void incomingOrAnsweredCallClosesLockScreen() {
		// Ringing and off-hook are each checked on a fresh activity with the flag set to true
		// again, because a call finishes the activity it reaches.
		for (int state : new int[] { TelephonyManager.CALL_STATE_RINGING, TelephonyManager.CALL_STATE_OFFHOOK }) {
			LockScreenAppActivity lock = Robolectric.buildActivity(LockScreenAppActivity.class).setup().get();
			lockScreenReeiver.wasScreenOn = true;
			shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE)).setCallState(state);
			assertTrue(lock.isFinishing());
			assertFalse(lockScreenReeiver.wasScreenOn);
		}
	}

	@Test
	public void numberPasswordUnlocks() {
		lockScreenReeiver.wasScreenOn = true;
		LockScreenAppActivity lock = Robolectric.buildActivity(LockScreenAppActivity.class).setup().get();
		// The pswd button starts UnlockbyPswd, and the intent taken from lock is used to build
		// that screen.
		lock.findViewById(R.id.pswd).performClick();
		UnlockbyPswd unlock = Robolectric.buildActivity(UnlockbyPswd.class, started(lock, UnlockbyPswd.class)).setup().get();
		assertEquals(R.drawable.themed, shadowOf(UnlockbyPswd.mainlayout1.getBackground()).getCreatedFromResId());

		// Pressing ok with no digits typed must show some toast; its text is not fixed here.
		unlock.findViewById(R.id.ok).performClick();
		assertNotNull(ShadowToast.getTextOfLatestToast());
		type(unlock, R.id.number, "1357");
		unlock.findViewById(R.id.ok).performClick();
		assertEquals("Wrong Password try again", ShadowToast.getTextOfLatestToast());
		// A wrong number starts nothing.
		assertNull(shadowOf(unlock).getNextStartedActivity());

		type(unlock, R.id.number, "2468");
		unlock.findViewById(R.id.ok).performClick();
		// A correct number restarts LockScreenAppActivity with an intent that makes it finish as
		// soon as it is set up, and it clears wasScreenOn.
		Intent kill = started(unlock, LockScreenAppActivity.class);
		assertTrue(Robolectric.buildActivity(LockScreenAppActivity.class, kill).setup().get().isFinishing());
		assertFalse(lockScreenReeiver.wasScreenOn);
	}
}
