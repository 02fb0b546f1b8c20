package com.misavio.voicelock.receiver;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.misavio.voicelock.MainActivity2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Network, installed-app and ordering helpers shared by the two home screens.
 */
public class AppUtils {

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		// No active network gives null, which counts as offline, as does one not yet connected.
		return info != null && info.isConnected();
	}

	public static boolean isAppInstalled(String packageName, Context context) {
		try {
			// Flags 0: only whether the lookup succeeds matters; an unknown package throws and
			// means not installed.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** Sorts the list in place by each app's order, lowest first, and returns it. */
	public ArrayList<AppItem> orderApps(ArrayList<AppItem> apps) {
		Collections.sort(apps, new Comparator<AppItem>() {
			@Override
			public int compare(AppItem a, AppItem b) {
				// Integer.compare cannot overflow the way subtracting two orders can; the sort
				// works on the passed list itself.
				return Integer.compare(a.getOrder(), b.getOrder());
			}
		});
		return apps;
	}

	/** The catalogue's section names in catalogue order, the banners left out. */
	public ArrayList<String> getSectionOrder() {
		ArrayList<String> order = new ArrayList<String>();
		for (AppCategory category : MainActivity2.appCategories) {
			// Only a section named exactly "BANNERS" is left out; the rest keep their catalogue
			// order.
			if (!category.getName().equals("BANNERS")) {
				order.add(category.getName());
			}
		}
		return order;
	}
}
