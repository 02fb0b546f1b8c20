/*
 * Reads a whole stream into one UTF-8 string; readUrl feeds it the body of a GET to the given
 * address.
 */
package com.misavio.voicelock.receiver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain HTTP GET of a text document.
 */
public class HttpHelper {

	public static String readUrl(String address) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
		try {
			// Any IOException goes to the caller, but the connection is disconnected in either
			// case.
			return readText(connection.getInputStream());
		} finally {
			connection.disconnect();
		}
	}

	static String readText(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			// The loop stops at the first count that is not positive, which is -1 at the end of
			// the stream.
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			// Bytes are decoded only after all have been read, so a multibyte character split
			// across two buffers still decodes whole.
			return out.toString("UTF-8");
		} finally {
			// The stream is closed even when a read fails.
			in.close();
		}
	}
}
