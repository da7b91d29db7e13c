/*
 * Drives UnityAdsWrapper against the UnityAds and Engine stubs through several setup calls with
 * different engine keys. Without getUnityGameId, the wrapper stays unusable: no video is available
 * and every cache and show returns -1. Test and debug mode are turned on only when both isTestMode
 * and isUnityTestMode are true. Each setup with a game ID is answered with a cache success, and
 * the results of a video finish reach the engine through UnityAdsListener.
 */
package com.torlerio.pluginmanager.plugins.unityads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garsavel.slinky.MainActivity;
import com.torlerio.engine.stub.Engine;
import com.unity3d.ads.UnityAds;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class UnityAdsWrapperTest {
	private ActivityController<MainActivity> controller;

	@Before
	public void setUp() {
		UnityAds.reset();
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		Engine.reset();
	}

	@After
	public void tearDown() {
		controller.pause().stop().destroy();
	}

	@Test
	public void showsTheConfiguredVideo() {
		UnityAdsWrapper unity = UnityAdsWrapper.getInstance();
		// "game" offers two placements. "vid" is the configured default, and "none" is unknown, so
		// it gets -1.
		UnityAds.gamePlacements.put("game", new HashSet<>(Arrays.asList("vid", "other")));
		Engine.keys.put("getUnityPlacement", "vid");
		Engine.keys.put("getVideoReward", 2);
		Engine.keys.put("isTestMode", true);
		Engine.keys.put("isUnityTestMode", true);
		unity.setup();
		assertFalse(UnityAds.debugMode || unity.hasVideo(null));
		assertEquals(-1, unity.cacheVideo(null));
		assertEquals(-1, unity.showVideo(null));

		Engine.keys.put("getUnityGameId", "game");
		unity.setup();
		assertTrue(UnityAds.testMode && UnityAds.debugMode);
		Engine.keys.put("isUnityTestMode", false);
		unity.setup();
		assertFalse(UnityAds.testMode || UnityAds.debugMode);
		Engine.keys.put("isUnityTestMode", true);
		Engine.keys.put("isTestMode", false);
		unity.setup();
		assertFalse(UnityAds.testMode || UnityAds.debugMode);
		// An empty or null name uses the configured "vid" placement, which is ready, so the cache
		// call returns 0.
		assertTrue(unity.hasVideo(""));
		assertEquals(0, unity.cacheVideo(null));
		assertEquals(-1, unity.cacheVideo("none"));
		assertEquals(-1, unity.showVideo("none"));
		assertEquals(1, unity.showVideo("other"));
		assertEquals(1, unity.showVideo(null));
		// A skipped finish still counts as a success, but it reports the reward as not earned
		// (false).
		new UnityAdsListener().onUnityAdsFinish("vid", UnityAds.FinishState.SKIPPED);
		assertEquals("[onCacheSuccess(16, 2), onCacheSuccess(16, 2), onCacheSuccess(16, 2), onStartVideo(), onSuccessVideo(), "
				+ "onVideoReward(true, 2), onSuccessVideo(), onVideoReward(false, 2)]", Engine.calls().toString());
	}
}
