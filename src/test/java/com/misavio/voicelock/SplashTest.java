/*
 * Launching Splash must start MainActivity2 and raise the static Splash.launchCount to 1. When no
 * number password is stored, a home screen built from that intent labels its button "Set
 * Password".
 */
package com.misavio.voicelock;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SplashTest extends AppTest {

	@Test
	public void launchOpensHomeScreenAndCountsTheLaunch() {
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity2.class.getName(), next.getComponent().getClassName());
		assertEquals(1, Splash.launchCount);
		MainActivity2 home = Robolectric.buildActivity(MainActivity2.class, next).setup().get();
		assertEquals("Set Password", home.changePasswordButton.getText().toString());
	}
}
