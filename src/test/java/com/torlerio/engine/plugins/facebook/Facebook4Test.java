/*
 * Robolectric tests of the Facebook4 plugin against stubbed SDK classes: setUp fills the
 * GraphRequest stub's users map and me id, AccessToken.setCurrent decides whether the plugin is
 * logged in, and AppEventsLogger records events and open loggers. Every dialog the plugin starts
 * is answered by answer, which returns a result code to the activity; the callbacks sent to native
 * are read from Engine.calls(). Across the tests RESULT_OK maps to status 0, RESULT_CANCELED to 1
 * and any other code to 2.
 */
package com.torlerio.engine.plugins.facebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.share.model.GameRequestContent;
import com.garsavel.slinky.MainActivity;
import com.torlerio.engine.stub.Engine;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class Facebook4Test {
	private ActivityController<MainActivity> controller;
	private MainActivity activity;
	private Facebook4 fb;

	@Before
	public void setUp() throws Exception {
		AccessToken.setCurrent(null);
		GraphRequest.users = new JSONObject("{'1': {'id': '1', 'name': 'Ann', 'email': 'a@b', 'friends': ['2']},"
				+ "'2': {'id': '2', 'name': 'Bob'}, '3': {'id': '3'}}");
		GraphRequest.me = "1";
		AppEventsLogger.events.clear();
		AppEventsLogger.open.clear();
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		fb = Facebook4.getInstance();
		// Reset after setup so calls made while the activity started are not counted.
		Engine.reset();
	}

	@After
	public void tearDown() {
		if (!activity.isDestroyed())
			controller.pause().stop().destroy();
		AccessToken.setCurrent(null);
	}

	/**
	 * Takes the next activity started for result, delivers resultCode for it, and returns its
	 * intent so extras can be checked.
	 */
	private Intent answer(int resultCode) {
		Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
		shadowOf(activity).receiveResult(intent, resultCode, null);
		return intent;
	}

	private void logIn() {
		// Sets the token directly, and the reset drops the onTokenChanged call this causes.
		AccessToken.setCurrent(new AccessToken("tok", Arrays.asList("public_profile")));
		Engine.reset();
	}

	@Test
	public void logsInAndOut() {
		// The second argument adds user_friends and the third adds email to public_profile, as the
		// permission lists below show.
		fb.login(7, true, false);
		Intent intent = answer(Activity.RESULT_OK);
		assertEquals(Arrays.asList("public_profile", "user_friends"), intent.getStringArrayListExtra("permissions"));
		assertTrue(fb.isLogged());
		// onTokenChanged reaches native before loginCallback.
		assertEquals(Arrays.asList("onTokenChanged(" + fb.getToken() + ")", "loginCallback(7, 0)"), Engine.calls());
		fb.login(8, false, true);
		assertEquals(Arrays.asList("public_profile", "email"), answer(Activity.RESULT_CANCELED).getStringArrayListExtra("permissions"));
		fb.login(9, false, false);
		assertEquals(Arrays.asList("public_profile"), answer(42).getStringArrayListExtra("permissions"));
		fb.logout();
		assertFalse(fb.isLogged());
		assertNull(fb.getToken());
		// subList(2, 5) skips the two calls already checked above.
		assertEquals(Arrays.asList("loginCallback(8, 1)", "loginCallback(9, 2)", "onTokenChanged(null)"),
				Engine.calls().subList(2, 5));
	}

	@Test
	public void readsTheGraph() {
		// Logged out, each read answers with null data and status 1.
		fb.downloadFriends(1);
		fb.downloadUserEmail(2);
		fb.downloadUserName("2", 3);
		fb.downloadUserProfile(4);
		assertEquals(Arrays.asList("downloadFriendsCallback(1, null, 1)", "downloadUserEmailCallback(2, null, 1)",
				"downloadUserNameCallback(3, 2, null, 1)", "downloadUserProfileCallback(4, null, 1)"), Engine.calls());
		logIn();
		fb.downloadFriends(5);
		fb.downloadUserEmail(6);
		fb.downloadUserName("2", 7);
		// An unknown id, 9, and a user with no name, 3, both give null with status 2.
		fb.downloadUserName("9", 8);
		fb.downloadUserName("3", 9);
		fb.downloadUserProfile(10);
		// With me pointing at an unknown user, reads about the current user give status 2.
		GraphRequest.me = "9";
		fb.downloadFriends(11);
		fb.downloadUserEmail(12);
		fb.downloadUserProfile(13);
		assertEquals(Arrays.asList(
				"downloadFriendsCallback(5, [{\"id\":\"2\",\"name\":\"Bob\"}], 0)",
				"downloadUserEmailCallback(6, {\"email\":\"a@b\"}, 0)",
				"downloadUserNameCallback(7, 2, Bob, 0)",
				"downloadUserNameCallback(8, 9, null, 2)",
				"downloadUserNameCallback(9, 3, null, 2)",
				"downloadUserProfileCallback(10, {\"id\":\"1\",\"email\":\"a@b\",\"name\":\"Ann\"}, 0)",
				"downloadFriendsCallback(11, null, 2)",
				"downloadUserEmailCallback(12, null, 2)",
				"downloadUserProfileCallback(13, null, 2)"), Engine.calls());
	}

	@Test
	public void shares() {
		// Makes decoding invalid bytes fail, so the three-byte share below starts no dialog and
		// calls back with status 2.
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		Bitmap bitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
		int id = 0;
		// Ids run 1 to 6, two shares per code: OK gives 0, CANCELED 1 and 42 gives 2.
		for (int code : new int[]{Activity.RESULT_OK, Activity.RESULT_CANCELED, 42}) {
			fb.share(png.toByteArray(), ++id);
			assertEquals(1, answer(code).getIntExtra("photos", 0));
			fb.shareLink("https://x.y/z", "title", "desc", "https://x.y/i.png", "hi", ++id);
			Intent link = answer(code);
			assertEquals("hi", link.getStringExtra("quote"));
			assertEquals("https://x.y/z", link.getParcelableExtra("content_url").toString());
		}
		fb.share(new byte[]{1, 2, 3}, 7);
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
		assertEquals(Arrays.asList("shareCallback(1, 0)", "shareCallback(2, 0)", "shareCallback(3, 1)", "shareCallback(4, 1)",
				"shareCallback(5, 2)", "shareCallback(6, 2)", "shareCallback(7, 2)"), Engine.calls());
	}

	@Test
	public void sendsGameRequests() {
		// Logged out, the request starts no dialog and sends no callback, so the expected list
		// begins at id 2.
		fb.sendRequest("m", "2", "t", 1, null);
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
		logIn();
		// With data given, the dialog gets action_type SEND; without data, as for id 3, it has
		// none.
		fb.sendRequests("m", new String[]{"2", "3"}, "t", 2, "d");
		Intent intent = answer(Activity.RESULT_OK);
		assertEquals("d", intent.getStringExtra("data"));
		assertEquals(GameRequestContent.ActionType.SEND, intent.getSerializableExtra("action_type"));
		fb.sendRequest("m", "2", "t", 3, null);
		intent = answer(Activity.RESULT_OK);
		assertEquals("m", intent.getStringExtra("message"));
		assertNull(intent.getSerializableExtra("action_type"));
		// Null recipients end with status 1 even though the dialog returned RESULT_OK.
		fb.sendRequests("m", null, "t", 4, null);
		answer(Activity.RESULT_OK);
		fb.sendRequest("m", "2", "t", 5, null);
		answer(Activity.RESULT_CANCELED);
		fb.sendRequest("m", "2", "t", 6, null);
		answer(42);
		assertEquals(Arrays.asList("sendRequestCallback(2, [2, 3], 0)", "sendRequestCallback(3, [2], 0)",
				"sendRequestCallback(4, null, 1)", "sendRequestCallback(5, null, 1)", "sendRequestCallback(6, null, 2)"),
				Engine.calls());
	}

	@Test
	public void logsAppEvents() {
		Bundle params = new Bundle();
		params.putString("k", "v");
		// A null or empty Bundle records only the event name.
		fb.logEvent("a", null);
		fb.logEvent("b", new Bundle());
		fb.logEvent("c", params);
		fb.logLevel(3);
		fb.logPurchase(0.99, "USD", "p1");
		fb.logPurchase(2, "EUR", params);
		fb.logTutorialCompleted();
		// Pausing and resuming logs activateApp a second time.
		controller.pause().resume();
		assertEquals(Arrays.asList("activateApp", "a", "b", "c {k=v}", "fb_mobile_level_achieved {fb_level=3}",
				"purchase 0.99 USD {purchaseId=p1}", "purchase 2.0 EUR {k=v}", "fb_mobile_tutorial_completion", "activateApp"),
				AppEventsLogger.events);
		assertEquals(1, AppEventsLogger.open.size());
		controller.pause().stop().destroy();
		// Destroying the activity closes the one open logger.
		assertTrue(AppEventsLogger.open.isEmpty());
		logIn();
		AccessToken.setCurrent(null);
		// Token changes after destroy reach native no more, and getInstance then returns a new
		// instance.
		assertTrue(Engine.calls().isEmpty());
		assertNotSame(fb, Facebook4.getInstance());
	}
}
