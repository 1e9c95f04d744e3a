/*
 * Stand-in for the com.rampo.updatechecker library, which no registry here serves: a small
 * working replacement written from this app's calls. It reads the published version from the
 * store's page for the app and tells the result on the activity's UI thread.
 */
package com.rampo.updatechecker;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.rampo.updatechecker.store.Store;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UpdateChecker {
	static final Pattern SOFTWARE_VERSION = Pattern
			.compile("itemprop=\"softwareVersion\"[^>]*>\\s*([^<]*?)\\s*<");
	static final int NETWORK_ERROR = -1;

	static Activity activity;
	static UpdateCheckerResult result;
	static int successfulChecksRequired = 1;
	static Store store = Store.GOOGLE_PLAY;

	public UpdateChecker(Activity activity, UpdateCheckerResult result) {
		UpdateChecker.activity = activity;
		UpdateChecker.result = result;
	}

	public static void setSuccessfulChecksRequired(int checks) {
		successfulChecksRequired = checks;
	}

	public static void setStore(Store store) {
		UpdateChecker.store = store;
	}

	/**
	 * Fetches the store page off the main thread; the answer comes on the activity's UI thread.
	 */
	public static void start() {
		final Activity activity = UpdateChecker.activity;
		final UpdateCheckerResult result = UpdateChecker.result;
		final String address = store.appPage(activity.getPackageName());
		new Thread(new Runnable() {
			@Override
			public void run() {
				int code;
				String html = null;
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(address)
							.openConnection();
					code = connection.getResponseCode();
					if (code == HttpURLConnection.HTTP_OK) {
						html = read(connection.getInputStream());
					}
				} catch (IOException e) {
					code = NETWORK_ERROR;
				}
				final int status = code;
				final String page = html;
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						answer(activity, result, status, page);
					}
				});
			}
		}).start();
	}

	static void answer(Activity activity, UpdateCheckerResult result, int status, String page) {
		Matcher matcher = page == null ? null : SOFTWARE_VERSION.matcher(page);
		if (status == NETWORK_ERROR) {
			result.returnNetworkError();
		} else if (status == HttpURLConnection.HTTP_NOT_FOUND) {
			result.returnAppUnpublished();
		} else if (matcher == null || !matcher.find()) {
			result.returnStoreError();
		} else if (matcher.group(1).equals("Varies with device")) {
			result.returnMultipleApksPublished();
		} else if (matcher.group(1).equals(installedVersion(activity))) {
			result.returnUpToDate(matcher.group(1));
		} else {
			// Counts the checks that found this version; it is shown once enough have.
			String published = matcher.group(1);
			SharedPreferences preferences = activity.getSharedPreferences("UpdateChecker",
					Context.MODE_PRIVATE);
			int checks = preferences.getInt(published, 0) + 1;
			boolean show = checks >= successfulChecksRequired;
			preferences.edit().putInt(published, show ? 0 : checks).apply();
			if (show) {
				result.foundUpdateAndShowIt(published);
			} else {
				result.foundUpdateAndDontShowIt(published);
			}
		}
	}

	static String installedVersion(Activity activity) {
		try {
			return activity.getPackageManager().getPackageInfo(activity.getPackageName(),
					0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	static String read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) != -1;) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toString("UTF-8");
	}
}
