/*
 * Walks the password setup flow. The home screen's button2 opens VoicePassword when no number
 * password is stored and ChangePassword when one is. VoicePassword saves the recognised phrase
 * under "voicepassword" in "prefs" and moves on to PasswordSettings. PasswordSettings stores the
 * digits under "nopassword" in "numprefs", starts MyService and returns to the home screen.
 * ChangePassword only lets the user back into VoicePassword after the current number is entered.
 */
package com.misavio.voicelock;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class PasswordTest extends AppTest {

	/**
	 * A freshly built home screen whose button label shows whether a number password is stored.
	 */
	private MainActivity2 home() {
		return Robolectric.buildActivity(MainActivity2.class).setup().get();
	}

	@Test
	public void spokenPasswordIsSavedAndLeadsToNumberPassword() {
		MainActivity2 home = home();
		home.findViewById(R.id.button2).performClick();
		VoicePassword voice = Robolectric.buildActivity(VoicePassword.class, started(home, VoicePassword.class)).setup().get();

		ImageView mic = (ImageView) voice.findViewById(R.id.setpassword);
		mic.performClick();
		assertNull("no internet warning on Android 4 or later", ShadowToast.getTextOfLatestToast());
		// While listening, the mic's background is a four-frame animation.
		assertEquals(4, ((AnimationDrawable) mic.getBackground()).getNumberOfFrames());
		// Of two recognition results, the first one becomes the password.
		speak("open sesame", "often sesame");
		assertEquals("Your Voice Password Is:open sesame", ((EditText) voice.findViewById(R.id.editText1)).getText().toString());

		voice.findViewById(R.id.save).performClick();
		assertEquals("open sesame", voice.getSharedPreferences("prefs", 0).getString("voicepassword", null));
		started(voice, PasswordSettings.class);
	}

	@Test
	public void voicePasswordIsNotSavedUnspoken() {
		VoicePassword voice = Robolectric.buildActivity(VoicePassword.class).setup().get();
		voice.findViewById(R.id.save).performClick();
		assertEquals("Please speak voicepassword", ShadowToast.getTextOfLatestToast());
		assertFalse(voice.getSharedPreferences("prefs", 0).contains("voicepassword"));
		assertNull(shadowOf(voice).getNextStartedActivity());
	}

	@Test
	public void numberPasswordIsSavedStartsLockingAndChangesHomeButton() {
		PasswordSettings numbers = Robolectric.buildActivity(PasswordSettings.class).setup().get();
		// An empty entry saves nothing and shows some toast.
		numbers.findViewById(R.id.ok).performClick();
		assertFalse(numbers.getSharedPreferences("numprefs", 0).contains("nopassword"));
		assertNotNull(ShadowToast.getTextOfLatestToast());

		type(numbers, R.id.number, "2468");
		numbers.findViewById(R.id.ok).performClick();
		assertEquals("2468", numbers.getSharedPreferences("numprefs", 0).getString("nopassword", null));
		assertEquals(MyService.class.getName(), shadowOf(numbers).getNextStartedService().getComponent().getClassName());
		Intent back = started(numbers, MainActivity2.class);
		// The return uses FLAG_ACTIVITY_CLEAR_TOP and the settings screen finishes, so an existing
		// home screen is reused with the screens above it cleared.
		assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertTrue(numbers.isFinishing());
		// A home screen built after saving shows "Change Password" instead of "Set Password".
		assertEquals("Change Password", home().changePasswordButton.getText().toString());
	}

	@Test
	public void changePasswordAsksForTheCurrentNumber() {
		app().getSharedPreferences("numprefs", 0).edit().putString("nopassword", "2468").commit();
		MainActivity2 home = home();
		home.findViewById(R.id.button2).performClick();
		ChangePassword change = Robolectric.buildActivity(ChangePassword.class, started(home, ChangePassword.class)).setup().get();

		// A wrong current number shows a toast and starts nothing; the right one opens
		// VoicePassword and closes ChangePassword.
		type(change, R.id.number, "1111");
		change.findViewById(R.id.ok).performClick();
		assertEquals("Wrong Password try again", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(change).getNextStartedActivity());

		type(change, R.id.number, "2468");
		change.findViewById(R.id.ok).performClick();
		started(change, VoicePassword.class);
		assertTrue(change.isFinishing());
	}
}
