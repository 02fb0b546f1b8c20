/*
 * Keeps the lock screen receiver registered for screen-off and screen-on broadcasts while this
 * started service lives, and unregisters it when the service is destroyed.
 */
package com.misavio.voicelock;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.misavio.voicelock.receiver.lockScreenReeiver;

/**
 * Keeps the lock screen receiver registered for screen on and off, which a manifest cannot declare.
 */
public class MyService extends Service {

	private lockScreenReeiver receiver;

	@Override
	public void onCreate() {
		super.onCreate();
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_SCREEN_ON);
		receiver = new lockScreenReeiver();
		registerReceiver(receiver, filter);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY lets the system recreate the service after killing it, which runs onCreate
		// and registers the receiver again.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not offered; the service is only started.
		return null;
	}
}
