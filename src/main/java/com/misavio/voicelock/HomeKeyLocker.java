package com.misavio.voicelock;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

/**
 * Puts a tiny system overlay over the lock screen: the Home key goes to that window, which hands
 * every key to the activity, whose key handlers swallow it.
 */
public class HomeKeyLocker {

	private Dialog overlay;

	public void lock(final Activity activity) {
		// The overlay is built once and shown again on each later lock; unlock only dismisses it.
		if (overlay == null) {
			overlay = new Dialog(activity) {
				@Override
				public boolean dispatchKeyEvent(KeyEvent event) {
					// Every key goes back to the activity, so its own handlers decide what is
					// swallowed.
					return activity.dispatchKeyEvent(event);
				}
			};
			overlay.setCancelable(false);
			overlay.setOwnerActivity(activity);
			Window window = overlay.getWindow();
			// A system window above the lock screen, 1 by 1 pixel, not touch-modal and not
			// dimming, so touches outside it still reach the activity.
			window.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ERROR);
			window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
			window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			window.setLayout(1, 1);
		}
		overlay.show();
	}

	/** Takes the overlay away, so that it holds no keys once the lock screen is gone. */
	public void unlock() {
		if (overlay != null) {
			overlay.dismiss();
		}
	}
}
