/*
 * Tests GPGServices sign-in and game calls against a stubbed Games class, whose static flags
 * signedIn and offline decide what it reports and whose fields hold the unlocked achievements,
 * steps and best scores. Sign-in outcomes reach native as onConnected or onConnectionFailed.
 * Resolution screens are started for result with request code 5000 and game screens with 5001, and
 * the tests read them through the shadow activity.
 */
package com.torlerio.engine.plugins.gpg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.garsavel.slinky.MainActivity;
import com.google.android.gms.games.Games;
import com.torlerio.engine.stub.Engine;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class GPGServicesTest {
	private ActivityController<MainActivity> controller;
	private ShadowActivity activity;
	private GPGServices gpg;

	@Before
	public void setUp() {
		// Reset before building so the activity starts with no one signed in.
		Games.reset();
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		// After setup, so only the calls each test makes are recorded.
		Engine.reset();
		activity = shadowOf(controller.get());
		gpg = GPGServices.getInstance();
	}

	@After
	public void tearDown() {
		controller.pause().stop().destroy();
	}

	@Test
	public void signsInThroughTheResolution() {
		gpg.signIn();
		IntentForResult screen = activity.getNextStartedActivityForResult();
		assertEquals(5000, screen.requestCode);
		// While the first resolution screen is pending, a second signIn starts no screen.
		gpg.signIn();
		assertNull(activity.getNextStartedActivityForResult());
		activity.receiveResult(screen.intent, Activity.RESULT_CANCELED, null);
		assertFalse(gpg.isAuthorized());

		gpg.signIn();
		screen = activity.getNextStartedActivityForResult();
		Games.signedIn = true;
		// Result code 10001 rather than RESULT_OK still ends authorized once the stub reports
		// signedIn.
		activity.receiveResult(screen.intent, 10001, null);
		assertTrue(gpg.isAuthorized());
		assertEquals("[onConnectionFailed(), onConnectionFailed(), onConnected()]", Engine.calls().toString());
	}

	@Test
	public void signsInAgainAfterAFailureWithoutResolution() {
		Games.signedIn = true;
		// Offline, sign-in fails with no resolution screen, and a later signIn succeeds without
		// one.
		Games.offline = true;
		gpg.signIn();
		assertNull(activity.getNextStartedActivityForResult());
		Games.offline = false;
		gpg.signIn();
		assertTrue(gpg.isAuthorized());
		assertEquals("[onConnectionFailed(), onConnected()]", Engine.calls().toString());
	}

	@Test
	public void reconnectsWhenSuspended() {
		gpg.signIn();
		Games.signedIn = true;
		// A suspended connection reconnects on its own while the stub reports signedIn.
		gpg.onConnectionSuspended(1);
		assertTrue(gpg.isAuthorized());
	}

	@Test
	public void signsOut() {
		gpg.signIn();
		Games.signedIn = true;
		activity.receiveResult(activity.getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
		assertTrue(gpg.isAuthorized());
		gpg.signOut();
		// signOut clears both the plugin's state and the stub's flag.
		assertFalse(gpg.isAuthorized() || Games.signedIn);
	}

	@Test
	public void reportsAchievementsAndScoresWhenSignedIn() {
		report();
		// Reports made before sign-in leave no trace in the stub.
		assertEquals("[] {} {}", achievementsAndScores());
		Games.signedIn = true;
		gpg.signIn();
		report();
		assertEquals("[a] {b=2} {top=9}", achievementsAndScores());
	}

	@Test
	public void showsScreensWhenSignedIn() {
		showScreens();
		assertNull(activity.getNextStartedActivityForResult());
		Games.signedIn = true;
		gpg.signIn();
		showScreens();
		// Each screen is started with request code 5001, its action, and a leaderboard id only for
		// the single-board call.
		assertEquals("5001 " + Games.Leaderboards.ACTION_SHOW + " top", nextScreen());
		assertEquals("5001 " + Games.Leaderboards.ACTION_SHOW_ALL + " null", nextScreen());
		assertEquals("5001 " + Games.Achievements.ACTION_SHOW + " null", nextScreen());
	}

	private void report() {
		gpg.unlockAchievement("a");
		gpg.incrementAchievement("b", 2);
		gpg.submitScore("top", 9);
	}

	private String achievementsAndScores() {
		return Games.Achievements.unlocked + " " + Games.Achievements.steps + " " + Games.Leaderboards.bestScores;
	}

	private void showScreens() {
		gpg.showAchievementsScreen();
		gpg.showLeaderBoardsScreen();
		gpg.showLeaderBoardsScreen("top");
	}

	private String nextScreen() {
		IntentForResult screen = activity.getNextStartedActivityForResult();
		return screen.requestCode + " " + screen.intent.getAction() + " "
				+ screen.intent.getStringExtra(Games.Leaderboards.EXTRA_LEADERBOARD_ID);
	}
}
