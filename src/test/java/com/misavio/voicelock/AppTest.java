package com.misavio.voicelock;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.speech.SpeechRecognizer;
import android.widget.EditText;

import com.misavio.voicelock.receiver.lockScreenReeiver;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSpeechRecognizer;

/**
 * What the tests share: each starts as a fresh process would (the app's static state reset,
 * offline, background tasks of its own that end with it), and helpers to wait, speak and type.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	/**
	 * A new pool per test, so finishTasks waits only for this test's tasks.
	 */
	private static ExecutorService tasks;
	/**
	 * Tasks handed out and not yet ended; zero means the app's background work is over.
	 */
	private static final AtomicInteger unfinishedTasks = new AtomicInteger();

	static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	@Before
	public void resetApp() {
		tasks = Executors.newCachedThreadPool();
		// AsyncTasks run on real threads and are counted, so settleUntil(AppTest::tasksDone) can
		// tell when they have all ended.
		ShadowPausedAsyncTask.overrideExecutor(new Executor() {
			@Override
			public void execute(final Runnable task) {
				unfinishedTasks.incrementAndGet();
				tasks.execute(new Runnable() {
					@Override
					public void run() {
						try {
							task.run();
						} finally {
							// In finally, so a task that throws still counts as ended and
							// tasksDone cannot hang.
							unfinishedTasks.decrementAndGet();
						}
					}
				});
			}
		});
		// Static fields live on from one test to the next in the same JVM, so they are set back as
		// a fresh launch has them.
		Splash.launchCount = 0;
		Splash.osVersion = 15;
		MainActivity2.fullScreenAdUrl = null;
		MainActivity2.fullScreenAdPackage = null;
		MainActivity2.returningToMain = false;
		lockScreenReeiver.wasScreenOn = false;
		network().setActiveNetworkInfo(null); // offline unless a test connects
		network().setDefaultNetworkActive(false);
	}

	@After
	public void finishTasks() throws InterruptedException {
		tasks.shutdown();
		// Waits at most 30 seconds; tasks still running then are left behind.
		tasks.awaitTermination(30, TimeUnit.SECONDS);
	}

	/** Whether every background task of this test has ended. */
	static boolean tasksDone() {
		return unfinishedTasks.get() == 0;
	}

	private static ShadowConnectivityManager network() {
		return shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE));
	}

	static void connect() {
		network().setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
	}

	/** Runs the main looper for a while, so background work (downloads, pictures, delays) lands. */
	static void settle(long millis) throws InterruptedException {
		settleUntil(new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				// Never true, so settle always runs the full time.
				return false;
			}
		}, millis);
	}

	/** Runs the main looper until the condition holds, or at most the given time. */
	static void settleUntil(BooleanSupplier done, long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		boolean finished;
		do {
			// Read before idling, so the looper runs once more after the condition holds and its
			// results land.
			finished = done.getAsBoolean();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); // the clock moves as time passes
			Thread.sleep(20);
		} while (!finished && System.currentTimeMillis() < end);
	}

	/** Delivers the words as the speech recognizer's results. */
	static void speak(String... words) {
		// Runs pending main-thread work first, so a recognizer created there is the latest one.
		shadowOf(Looper.getMainLooper()).idle();
		Bundle results = new Bundle();
		results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<String>(Arrays.asList(words)));
		((ShadowSpeechRecognizer) Shadow.extract(ShadowSpeechRecognizer.getLatestSpeechRecognizer())).triggerOnResults(results);
	}

	static void type(Activity activity, int field, String text) {
		((EditText) activity.findViewById(field)).setText(text);
	}

	/** The next activity this one started, checked to be of the given class. */
	static Intent started(Activity from, Class<?> expected) {
		// Removes the intent it returns, so each call checks the next started activity in turn.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** The store page (or other address) the next started activity views. */
	static String viewed(Activity from) {
		return shadowOf(from).getNextStartedActivity().getData().toString();
	}
}
