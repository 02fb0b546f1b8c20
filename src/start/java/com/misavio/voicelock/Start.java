/*
 * Runs the app under Robolectric from its launch intent and follows the chain of screens it opens,
 * printing the visible text of each one. It starts the catalogue server and marks the network as
 * connected before the first activity, so screens that fetch the catalogue see it online. Each
 * activity is built from the intent the previous one started, given time for background work,
 * printed, and then asked for the next intent it started. The walk stops at the first intent that
 * is null, has no component or names another package, and the last screen built is reported as in
 * front.
 */
package com.misavio.voicelock;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import catalogue.CatalogueServer;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The start (the README's start command; not part of the test run). Robolectric is the host: with a
 * connected network and the catalogue stand-in serving, this starts the activity that the
 * manifest's launcher filter names, follows each screen the app opens, and prints what each shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	/**
	 * The last dialog printed. It is kept across screens so that a dialog still showing on a later
	 * screen is not printed twice.
	 */
	private static AlertDialog printedDialog;

	@Test
	public void start() throws Exception {
		CatalogueServer.start();
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

		Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity front = null;
		// Only activities of this app can be built here, so an intent for a store page or browser
		// ends the walk.
		while (next != null && next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName())) {
			// The class named in the intent is loaded by reflection and must be an Activity; setup
			// drives it through create, start and resume until it is visible.
			front = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
					.setup().get();
			settle(3000);
			print(front);
			// Each started intent is taken off the queue here, so each screen leads to at most one
			// next one; a screen that starts nothing gives null and ends the loop.
			next = shadowOf(front).getNextStartedActivity();
		}
		System.out.println("In front: " + front.getClass().getSimpleName() + " \"" + front.getTitle() + "\"");
	}

	/** Lets background work (such as the catalogue download) finish and its results reach the screen. */
	private static void settle(long millis) throws InterruptedException {
		// Runs the main looper in 50 ms steps of simulated time while real time passes, so work on
		// other threads can post its results back; 3000 ms gives about 60 steps.
		for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(50);
		}
	}

	private static void print(Activity activity) {
		StringBuilder texts = new StringBuilder();
		collect(activity.getWindow().getDecorView(), texts);
		System.out.println(activity.getClass().getSimpleName() + " \"" + activity.getTitle() + "\" shows:" + texts);
		// The shadow tracks only the most recent dialog, so at most one dialog is printed per
		// screen.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null && dialog.isShowing() && dialog != printedDialog) {
			printedDialog = dialog;
			System.out.println("  dialog \"" + shadowOf(dialog).getTitle() + "\": "
					+ shadowOf(dialog).getMessage().toString().replace('\n', ' '));
		}
	}

	private static void collect(View view, StringBuilder texts) {
		// A hidden or gone view hides its whole subtree, so its children are skipped as well.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Texts are gathered depth first, each one in brackets, for example " [OK]"; empty text
		// views add nothing.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.append(" [").append(((TextView) view).getText()).append(']');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
