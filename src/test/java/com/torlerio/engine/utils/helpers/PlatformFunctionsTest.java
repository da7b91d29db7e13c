/*
 * Exercises PlatformFunctions, the singleton the engine uses for device facts, text rendering,
 * clipboard, links, sharing and alerts, inside a Robolectric MainActivity. Each test checks either
 * a returned value or the Intent the activity was asked to start, which next() takes from the
 * shadow activity. Calls that must reach the UI thread are made from a separate thread, and their
 * effects are checked only after the main looper has idled. HalfEmPaint makes text measurement
 * predictable so that font shrinking and truncation can be checked with exact sizes.
 */
package com.torlerio.engine.utils.helpers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;

import com.garsavel.slinky.MainActivity;
import com.torlerio.engine.stub.Engine;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowPaint;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class PlatformFunctionsTest {
	ActivityController<MainActivity> app;
	MainActivity activity;
	PlatformFunctions pf;

	// Robolectric's legacy Paint measures no text; here each character is half an em wide.
	@Implements(Paint.class)
	public static class HalfEmPaint extends ShadowPaint {
		/**
		 * Holds the text last passed to getTextBounds, so drawn() can show which string, possibly
		 * cut short with an ellipsis, was finally fitted.
		 */
		static String measured;
		@RealObject Paint paint;

		@Implementation
		protected void getTextBounds(String text, int start, int end, Rect bounds) {
			measured = text.substring(start, end);
			// The bounds are one text size high and (characters × size) / 2 wide, multiplying
			// before dividing. For example, "Hello" at size 20 gives 5 × 20 / 2 = 50.
			bounds.set(0, (int) -paint.getTextSize(), (end - start) * (int) paint.getTextSize() / 2, 0);
		}
	}

	@Before
	public void setUp() {
		// Clears the stub engine's state before the activity is built, so nothing recorded by an
		// earlier test carries over.
		Engine.reset();
		app = Robolectric.buildActivity(MainActivity.class).setup();
		activity = app.get();
		pf = PlatformFunctions.getInstance();
	}

	@After
	public void tearDown() {
		// Destroys the activity so that the next test's setUp builds a fresh one.
		app.pause().stop().destroy();
	}

	/**
	 * Removes and returns the oldest intent the activity started, or null if none was started, so
	 * each check sees only its own call.
	 */
	Intent next() {
		return shadowOf(activity).getNextStartedActivity();
	}

	/**
	 * Joining keeps the main looper from running in the meantime. Work that the call posts to the
	 * UI thread therefore stays pending until the test idles the looper.
	 */
	void fromEngineThread(Runnable r) throws InterruptedException {
		Thread engine = new Thread(r);
		engine.start();
		engine.join();
	}

	/**
	 * Registering the package again replaces its version and enabled flag, and opensLinks depends
	 * on this to switch between Facebook cases.
	 */
	void installFacebook(int versionCode, boolean enabled) {
		PackageInfo p = new PackageInfo();
		p.packageName = "com.facebook.katana";
		p.versionCode = versionCode;
		p.applicationInfo = new ApplicationInfo();
		p.applicationInfo.enabled = enabled;
		shadowOf(activity.getPackageManager()).installPackage(p);
	}

	/**
	 * Makes the intent resolve to the given activity. After checkActivities(true), Robolectric
	 * starts only intents that resolve.
	 */
	void resolve(Intent intent, String pkg, String name) {
		ResolveInfo r = new ResolveInfo();
		r.activityInfo = new ActivityInfo();
		r.activityInfo.packageName = pkg;
		r.activityInfo.name = name;
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(intent, r);
	}

	@Test
	public void tellsDeviceFacts() throws Exception {
		// With no ANDROID_ID set the result is an empty string, and once the ID is set it is
		// returned as is.
		assertEquals("", pf.getAdvertisingId());
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
		assertEquals("a1b2", pf.getAdvertisingId());
		assertEquals("1.0", pf.getAppVersion());
		assertEquals("1.0", pf.getAppVersionName());
		assertEquals(1, pf.getAppVersionCode());
		ShadowBuild.setVersionRelease("9");
		assertEquals("9", pf.getSystemVersion());
		ShadowBuild.setManufacturer("acme");
		ShadowBuild.setModel("X1");
		assertEquals("Acme X1", pf.getDeviceName());
		ShadowBuild.setModel("acme X1");
		// The manufacturer is capitalised and is not repeated when the model already begins with
		// it.
		assertEquals("Acme X1", pf.getDeviceName());
		Locale.setDefault(new Locale("zh", "TW"));
		assertEquals("TW", pf.getCurrentLocale());
		// Traditional Chinese (zh_TW) gives "zt" while zh_CN keeps "zh", and the country is read
		// from the same default Locale.
		assertEquals("zt", pf.getLanguageCode());
		Locale.setDefault(new Locale("zh", "CN"));
		assertEquals("zh", pf.getLanguageCode());
		assertTrue(pf.isAppInstalled(activity.getPackageName()));
		assertFalse(pf.isAppInstalled("com.missing"));
		ConnectivityManager net = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		assertTrue(pf.isInternetActive());
		shadowOf(net.getActiveNetworkInfo()).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
		// A network that exists but is disconnected counts as offline, and so does having no
		// active network at all (the null case below).
		assertFalse(pf.isInternetActive());
		shadowOf(net).setActiveNetworkInfo(null);
		assertFalse(pf.isInternetActive());
		// getActiveNetworkInfo needs ACCESS_NETWORK_STATE, so this checks that the manifest
		// requests it.
		assertTrue(Arrays.asList(activity.getPackageManager().getPackageInfo(activity.getPackageName(),
				PackageManager.GET_PERMISSIONS).requestedPermissions).contains(Manifest.permission.ACCESS_NETWORK_STATE));
	}

	String drawn(int width) {
		Bitmap b = PlatformFunctions.drawText("Hello", width, 20, 10, 0xffffffff);
		return b.getWidth() + "x" + b.getHeight() + " " + HalfEmPaint.measured;
	}

	@Test
	@Config(shadows = HalfEmPaint.class)
	public void drawsTextThatFits() {
		// Empty text gives no bitmap at all.
		assertNull(PlatformFunctions.drawText("", 100, 20, 10, 0));
		assertEquals("50x20 Hello", drawn(100));
		// 100 wide fits "Hello" at size 20 (50 wide). At 40 wide the size shrinks to 16, because 5
		// × 16 / 2 = 40.
		assertEquals("40x16 Hello", drawn(40));
		// The size does not drop below 10, where "Hello" is 25 wide. The text is then cut to
		// "Hel…", which is 4 × 10 / 2 = 20.
		assertEquals("20x10 Hel\u2026", drawn(20));
		// Even with a width of 1, one character plus the ellipsis is kept, so the bitmap (10) is
		// wider than requested.
		assertEquals("10x10 H\u2026", drawn(1));
	}

	@Test
	public void copiesToTheClipboardOnTheUiThread() throws Exception {
		fromEngineThread(() -> pf.copyToClipboard("code 42"));
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		// The copy is posted to the UI thread, so the clipboard is still empty until the looper
		// idles.
		assertFalse(clipboard.hasPrimaryClip());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("code 42", clipboard.getPrimaryClip().getItemAt(0).getText());
	}

	@Test
	public void opensLinks() {
		pf.openUrl("https://a.bc/");
		assertEquals("https://a.bc/", next().getDataString());
		pf.openStore("com.a");
		assertEquals("market://details?id=com.a", next().getDataString());
		pf.openFacebookPage("123", "slinky");
		assertEquals("https://www.facebook.com/slinky", next().getDataString());
		// Version 3002850 or higher, when enabled, opens the facewebmodal link. One less opens the
		// page by its ID, and a disabled app falls back to the web page.
		installFacebook(3002850, true);
		pf.openFacebookPage("123", "slinky");
		assertEquals("fb://facewebmodal/f?href=https://www.facebook.com/slinky", next().getDataString());
		installFacebook(3002849, true);
		pf.openFacebookPage("123", "slinky");
		assertEquals("fb://page/123", next().getDataString());
		installFacebook(3002850, false);
		pf.openFacebookPage("123", "slinky");
		assertEquals("https://www.facebook.com/slinky", next().getDataString());
		pf.openTwitterPage("7");
		assertEquals("twitter://user?user_id=7", next().getDataString());
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		resolve(new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/intent/user?user_id=7")), "web", "Browser");
		pf.openTwitterPage("7");
		assertEquals("https://twitter.com/intent/user?user_id=7", next().getDataString());
		// with no store or browser installed, nothing starts and nothing throws
		pf.openStore("com.a");
		pf.openUrl("https://a.bc/");
		assertNull(next());
	}

	@Test
	public void shares() throws Exception {
		byte[] png = {1, 2, 3};
		File image = new File(activity.getExternalFilesDir(null), "image.png");
		// The image bytes are written to image.png in the external files directory. The chooser's
		// inner send intent carries that file's URI as its stream.
		pf.shareMessage("Beat me!", "Slinky", png);
		assertArrayEquals(png, Files.readAllBytes(image.toPath()));
		Intent send = next().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Uri.fromFile(image), send.getParcelableExtra(Intent.EXTRA_STREAM));
		pf.shareTwitter("Beat me!", png);
		// Without a Twitter app, the text is URL-encoded into the web intent, with the space as +
		// and ! as %21.
		assertEquals("https://twitter.com/intent/tweet?text=Beat+me%21", next().getDataString());
		resolve(new Intent(Intent.ACTION_SEND).setType("image/*"), "com.twitter.android", "com.twitter.ComposerActivity");
		pf.shareTwitter("Beat me!", null);
		assertNull(next());
		pf.shareTwitter("Beat me!", png);
		assertEquals("com.twitter.ComposerActivity", next().getComponent().getClassName());
		pf.showMailClient("a@b.c", "Hi", "Body");
		Intent mail = next().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("message/rfc822", mail.getType());
		assertArrayEquals(new String[]{"a@b.c"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		pf.sendSms("555", "Hi");
		assertEquals("Hi", next().getStringExtra("sms_body"));
		// When no app can handle the SMS intent, an alert explains this instead of starting an
		// activity.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		pf.sendSms("555", "Hi");
		assertEquals("Can't send SMS from this device", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void showsAnAlertOnTheUiThread() throws Exception {
		fromEngineThread(() -> pf.showSimpleAlert("Slinky", "Saved", "Ok"));
		// The alert is posted to the UI thread and does not exist until the main looper runs.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(alert.isShowing());
		assertEquals("Saved", shadowOf(alert).getMessage());
		// The dialog is dismissed only after the posted click is processed by idling the looper
		// again.
		alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(alert.isShowing());
	}
}
