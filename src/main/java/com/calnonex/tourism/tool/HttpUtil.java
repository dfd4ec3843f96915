/*
 * Fetches a URL's text without blocking the caller. queryStringForGet starts a new worker thread
 * for each call, the worker runs get, and the result is posted to the main looper so the callback
 * can touch views.
 */
package com.calnonex.tourism.tool;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtil {

	public interface ResultCallback {
		void resultLoaded(String result);
	}

	/**
	 * GETs the url off the main thread and hands the body to the callback on the main thread;
	 * "false" when the request fails or the status is not 200.
	 */
	public static void queryStringForGet(final String url, final ResultCallback callback) {
		// The handler is created on the calling thread but bound to the main looper, so callers on
		// any thread get the callback on the main thread.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String result = get(url);
				handler.post(new Runnable() {
					@Override
					public void run() {
						callback.resultLoaded(result);
					}
				});
			}
		}).start();
	}

	private static String get(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// Reading the status code first sends the request; only a body that comes with status
			// 200 is read.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return "false";
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			in.close();
			// The bytes are collected first and decoded as UTF-8 once, so a multibyte character
			// split across two 4096-byte reads stays intact.
			return out.toString("UTF-8");
		} catch (IOException e) {
			return "false";
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
