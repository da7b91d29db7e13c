/*
 * Lazily created singleton that gives engine code device facts and system actions through the
 * activity from getActivity(). Several methods open other apps with ACTION_VIEW or ACTION_SEND
 * intents and catch ActivityNotFoundException to log it or to fall back to a web URI or an alert.
 * Clipboard and dialog work runs on the UI thread through ClipboardCopier and DialogShower.
 * onDestroy drops the singleton, so the next getInstance builds a new one; drawText is static and
 * needs no activity.
 */
package com.torlerio.engine.utils.helpers;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.torlerio.engine.AWMainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Locale;

/**
 * Describes platform functions.
 */

public class PlatformFunctions extends AWMainActivity.LifecycleListener {
	public static final String TAG = "PlatformFunctions";
	/**
	 * Written by getInstance and onDestroy, each of them while holding the PlatformFunctions class
	 * lock.
	 */
	private static PlatformFunctions instance;

	private PlatformFunctions() { }

	/**
	 * Upper-cases only the first character, so "acme" becomes "Acme"; a string that already starts
	 * upper-case comes back unchanged, and null or empty gives "".
	 */
	private String capitalize(String s) {
		if (s == null || s.length() == 0) return "";
		char first = s.charAt(0);
		if (Character.isUpperCase(first)) {
			return s;
		} else {
			return Character.toUpperCase(first) + s.substring(1);
		}
	}

	/**
	 * Renders one line into an alpha-only bitmap, first shrinking the font and then trimming the
	 * text to fit width; empty text returns null.
	 */
	public static Bitmap drawText(String text, int width, int maxSize, int minSize, int color) {
		if (text.isEmpty()) return null;

		Paint textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setColor(color);
		String t = text;
		Rect bounds = new Rect();
		// Starting one above maxSize makes the first pass measure at maxSize; the loop stops at
		// the first size that fits or at minSize, so maxSize 20 with minSize 12 tries 20, 19, and
		// so on down to 12 at most.
		int actualSize = maxSize + 1;
		do {
			actualSize--;
			textPaint.setTextSize(actualSize);
			textPaint.getTextBounds(t, 0, t.length(), bounds);
		} while (bounds.width() > width && actualSize > minSize);

		// Each pass drops two characters and adds the one-character ellipsis, a net loss of one:
		// "abcdef" becomes "abcd…", then "abc…". The loop stops once the text fits or is two
		// characters long, even if it is still too wide.
		while (t.length() > 2 && bounds.width() > width) {
			t = t.substring(0, t.length() - 2) + HORIZONTAL_ELLIPSIS;
			textPaint.getTextBounds(t, 0, t.length(), bounds);
		}

		// The width adds bounds.left so that a glyph drawn at x 0 is not clipped on the right;
		// ALPHA_8 keeps only alpha, so of color only its alpha survives.
		Bitmap textImage = Bitmap.createBitmap(bounds.width() + bounds.left, bounds.height(), Bitmap.Config.ALPHA_8);
		Canvas textCanvas = new Canvas(textImage);
		// A baseline at height minus bounds.bottom puts the glyph tops at row 0: a bounds top of
		// -15 and bottom of 4 give height 19 and baseline 15.
		textCanvas.drawText(t, 0, textImage.getHeight() - bounds.bottom, textPaint);

		return textImage;
	}

	/**
	 * Static synchronized, so concurrent first calls still create only one object.
	 */
	public static synchronized PlatformFunctions getInstance() {
		if (instance == null) {
			instance = new PlatformFunctions();
		}

		return instance;
	}

	public void copyToClipboard(String text) {
		// Returns before the copy happens, because ClipboardCopier runs later on the UI thread.
		getActivity().runOnUiThread(new ClipboardCopier(this, text));
	}

	public String getAdvertisingId() {
		// Reads ANDROID_ID from secure settings; a null becomes "", so callers never get null.
		String advertisingId = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);

		if (advertisingId == null) advertisingId = "";

		return advertisingId;
	}

	public String getAppVersion() {
		return getAppVersionName();
	}

	public int getAppVersionCode() {
		// Stays 0 if the lookup of this app's own package throws; getAppVersionName likewise keeps
		// "1.0".
		int code = 0;

		try {
			code = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return code;
	}

	public String getAppVersionName() {
		String version = "1.0";

		try {
			version = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return version;
	}

	public String getCurrentLocale() {
		// Country part of the default locale, e.g. "US" for en_US.
		return Locale.getDefault().getCountry();
	}

	public String getDeviceName() {
		String manufacturer = Build.MANUFACTURER;
		String model = Build.MODEL;
		// The case-sensitive prefix test avoids repeating the maker: maker "acme" with model "acme
		// X1" or with model "X1" both give "Acme X1".
		if (model.startsWith(manufacturer)) {
			return capitalize(model);
		} else {
			return capitalize(manufacturer) + " " + model;
		}
	}

	public String getLanguageCode() {
		Log.d("LOCALE", "LANGUAGE: " + Locale.getDefault().getLanguage() + " LOCALE: " + Locale.getDefault().toString());

		String langCode = Locale.getDefault().getLanguage();

		// Needs the whole locale string to be exactly "zh_TW", so zh_HK or zh_TW_#Hant still
		// returns "zh".
		if ("zh".equals(langCode) && "zh_TW".equals(Locale.getDefault().toString())) {
			// Chinese as used in Taiwan is reported as "zt"
			return "zt";
		}

		return langCode;
	}

	public String getSystemVersion() {
		return Build.VERSION.RELEASE;
	}

	public boolean isAppInstalled(String bundle) {
		try {
			getActivity().getPackageManager().getPackageInfo(bundle, PackageManager.GET_ACTIVITIES);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public boolean isInternetActive() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
		return activeNetwork != null && activeNetwork.isConnected();
	}

	@Override
	public synchronized void onDestroy() {
		super.onDestroy();
		// Takes the class lock that the static synchronized getInstance uses, so clearing instance
		// cannot interleave with creating it.
		synchronized (PlatformFunctions.class) { instance = null; }
	}

	public void openFacebookPage(String pageId, String profileId) {
		Intent facebookIntent;

		try {
			// facebookIntent stays null when the package lookup throws or the app is disabled;
			// both cases fall back to FACEBOOK_URL plus profileId below.
			PackageInfo packageInfo = getActivity().getPackageManager().getPackageInfo(FACEBOOK_PACKAGE_NAME, 0);

			if (packageInfo.applicationInfo.enabled) {
				int versionCode = packageInfo.versionCode;
				String uri;

				// A package versionCode at or above 3002850 picks the facewebmodal URI built from
				// profileId; lower versions get the page URI built from pageId.
				if (versionCode >= 3002850) {
					uri = "fb://facewebmodal/f?href=https://www.facebook.com/" + profileId;
				} else {
					uri = "fb://page/" + pageId;
				}

				facebookIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
			} else {
				facebookIntent = null;
			}
		} catch (PackageManager.NameNotFoundException e) {
			facebookIntent = null;
		}

		if (facebookIntent == null) {
			facebookIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(FACEBOOK_URL + profileId));
		}

		try {
			getActivity().startActivity(facebookIntent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Opens the store page of the given app.
	 */
	public void openStore(String appId) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// Only this URI is tried; with no handler the exception is just logged.
		intent.setData(Uri.parse(MARKET_URL + appId));
		try {
			getActivity().startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	public void openTwitterPage(String id) {
		// Any exception from the app URI, not only ActivityNotFoundException, leads to the retry
		// with TWITTER_URL.
		try {
			Intent twitterIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(TWITTER_PROTOCOL + id));
			getActivity().startActivity(twitterIntent);
		} catch (Exception e) {
			try {
				Intent twitterIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(this.TWITTER_URL + id));
				getActivity().startActivity(twitterIntent);
			} catch (ActivityNotFoundException el) {
				el.printStackTrace();
			}
		}
	}

	public void openUrl(String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));
		try {
			getActivity().startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	public void sendSms(String number, String text) {
		// A missing SMS handler shows a simple alert rather than logging.
		Intent sendIntent = new Intent(Intent.ACTION_VIEW);
		sendIntent.setData(Uri.parse(SMS_PROTOCOL + number));
		sendIntent.putExtra("address", number);
		sendIntent.putExtra("sms_body", text);
		sendIntent.putExtra("exit_on_sent", true);

		try {
			getActivity().startActivity(sendIntent);
		} catch (ActivityNotFoundException e) {
			showSimpleAlert("SMS", "Can't send SMS from this device", "Ok");
		}
	}

	public void setNotificationsEnabled(boolean enabled) {
		// The preferences file is named after AWMainActivity's simple name, so readers of
		// "notifications_enabled" must open that same file; apply writes asynchronously.
		SharedPreferences p = getActivity().getSharedPreferences(AWMainActivity.class.getSimpleName(), Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = p.edit();
		editor.putBoolean("notifications_enabled", enabled);
		editor.apply();
	}

	public void shareMessage(String text, String drawableName, byte[] image) {
		File shareImage = null;

		try {
			// Both share methods write the same image.png in the external files dir, so each call
			// overwrites the previous image.
			shareImage = new File(getActivity().getExternalFilesDir(null), "image.png");
			FileOutputStream fileOutputStream = new FileOutputStream(shareImage);
			try {
				fileOutputStream.write(image);
			} finally {
				fileOutputStream.close();
			}
		} catch (Exception e) {
			Log.e(TAG, "Error writing share image");
		}

		// Reached even after a failed write, which was only logged above.
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("image/png");
		sharingIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(shareImage));
		sharingIntent.putExtra(Intent.EXTRA_SUBJECT, drawableName);
		sharingIntent.putExtra(Intent.EXTRA_TEXT, text);
		getActivity().startActivity(Intent.createChooser(sharingIntent, "Share"));
	}

	/**
	 * Opens twitter app or web page with the text and image already added.
	 */
	public void shareTwitter(String text, byte[] image) {
		File shareImage;

		try {
			shareImage = new File(getActivity().getExternalFilesDir(null), "image.png");
			FileOutputStream fileOutputStream = new FileOutputStream(shareImage);
			try {
				fileOutputStream.write(image);
			} finally {
				fileOutputStream.close();
			}
		} catch (Exception e) {
			Log.e(TAG, "Error writing share image");
			// Unlike shareMessage, a failed write ends the call before any intent starts.
			return;
		}

		Intent tweetIntent = new Intent();
		tweetIntent.putExtra(Intent.EXTRA_TEXT, text);
		tweetIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(shareImage));
		tweetIntent.setAction(Intent.ACTION_VIEW);

		try {
			// The web fallback carries the text URL-encoded in UTF-8, so "hi there" becomes
			// "hi+there".
			tweetIntent.setData(Uri.parse(TWITTER_SINGLE_MESSAGE_BASE_URI + URLEncoder.encode(text, "UTF-8")));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		try {
			boolean tweeterAppInstalled = false;
			Intent share = new Intent(Intent.ACTION_SEND);
			share.setType("image/*");

			share.putExtra(Intent.EXTRA_TEXT, text);
			share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(shareImage));

			PackageManager pm = getActivity().getPackageManager();
			// Picks the first ACTION_SEND target whose activity class name contains "twitter"
			// (case-sensitive) and addresses it explicitly; with no match, tweetIntent is started
			// instead.
			List<ResolveInfo> resInfoList = pm.queryIntentActivities(share, PackageManager.MATCH_DEFAULT_ONLY);

			for (ResolveInfo resInfo : resInfoList) {
				if (resInfo.activityInfo.name.contains("twitter")) {
					share.setClassName(resInfo.activityInfo.packageName, resInfo.activityInfo.name);
					tweeterAppInstalled = true;
					break;
				}
			}

			if (tweeterAppInstalled) {
				getActivity().startActivity(share);
			} else {
				getActivity().startActivity(tweetIntent);
			}

		} catch (ActivityNotFoundException e) {
			// If the start above throws ActivityNotFoundException, tweetIntent is started again
			// here.
			getActivity().startActivity(tweetIntent);
			Log.e(TAG, "You don't seem to have twitter installed on this device");
		}
	}

	public void showMailClient(String recipient, String subject, String body) {
		Intent i = new Intent(Intent.ACTION_SEND);
		// message/rfc822 limits the chooser to apps that handle mail; EXTRA_EMAIL takes a String
		// array, hence the one-element wrap.
		i.setType("message/rfc822");
		i.putExtra(Intent.EXTRA_EMAIL, new String[]{recipient});
		i.putExtra(Intent.EXTRA_SUBJECT, subject);
		i.putExtra(Intent.EXTRA_TEXT, body);
		getActivity().startActivity(Intent.createChooser(i, "Send Email"));
	}

	public void showSimpleAlert(String title, String body, String buttonTitle) {
		// The builder is set up on the calling thread and shown later on the UI thread;
		// DismissListener closes the dialog from its button.
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(title);
		builder.setMessage(body);
		builder.setPositiveButton(buttonTitle, new DismissListener(this));
		getActivity().runOnUiThread(new DialogShower(this, builder));
	}

	private static final String MARKET_URL = "market://details?id=";
	private static final String TWITTER_SINGLE_MESSAGE_BASE_URI = "https://twitter.com/intent/tweet?text=";
	private static final String SMS_PROTOCOL = "smsto:";

	private static final String FACEBOOK_URL = "https://www.facebook.com/";
	private static final String FACEBOOK_PACKAGE_NAME = "com.facebook.katana";

	private final String TWITTER_URL = "https://twitter.com/intent/user?user_id=";
	private final String TWITTER_PROTOCOL = "twitter://user?user_id=";

	private static final String HORIZONTAL_ELLIPSIS = "\u2026";
}
