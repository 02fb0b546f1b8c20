/*
 * Opens the named asset and returns its whole text, decoded as UTF-8 by HttpHelper.readText, or
 * null after printing the stack trace if opening or reading fails.
 */
package com.misavio.voicelock.receiver;

import android.content.Context;

import java.io.IOException;

/**
 * Reads a bundled asset as text.
 */
public class AssetUtil {

	public static String readAsset(Context context, String name) {
		try {
			return HttpHelper.readText(context.getAssets().open(name));
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
