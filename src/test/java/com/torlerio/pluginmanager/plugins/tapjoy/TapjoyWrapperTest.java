/*
 * Drives TapjoyWrapper against the Tapjoy and Engine stubs: Tapjoy records connect flags,
 * activities, placements and tracked events in static fields, and Engine supplies configuration
 * keys and records the callbacks the wrapper makes. setUp resets Tapjoy before building the
 * activity, so the activity's lifecycle reaches the fresh stub. The engine keys are set
 * afterwards, and getInstance is then called. In the cache and show calls, -1 means not connected
 * or not configured, 1 means the request went out, and 0 means an ad was already loaded.
 */
package com.torlerio.pluginmanager.plugins.tapjoy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.garsavel.slinky.MainActivity;
import com.tapjoy.Tapjoy;
import com.torlerio.engine.stub.Engine;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class TapjoyWrapperTest {
	private ActivityController<MainActivity> controller;
	private TapjoyWrapper tapjoy;

	@Before
	public void setUp() {
		Tapjoy.reset();
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		Engine.reset();
		Engine.keys.put("getTapjoyKey", "key");
		Tapjoy.placementsWithContent.addAll(Arrays.asList("inter", "vid", "bad", "wall"));
		tapjoy = TapjoyWrapper.getInstance();
	}

	@After
	public void tearDown() {
		controller.pause().stop().destroy();
	}

	@Test
	public void connectsWithTheKey() {
		// Starting the activity hands it to Tapjoy even before setup is called.
		assertSame(controller.get(), Tapjoy.startedActivity);
		assertEquals("[-1, -1, -1]", Arrays.asList(tapjoy.cacheInterstitial("inter"), tapjoy.cacheVideo("vid"),
				tapjoy.cacheOfferwall("wall")).toString());
		Engine.keys.put("isTapjoyDebugMode", true);
		tapjoy.setup();
		// The debug key alone is not enough: without isTestMode, no logging flag is sent and
		// debugging stays off.
		assertEquals(Collections.emptyMap(), Tapjoy.connectFlags);
		assertFalse(Tapjoy.debugEnabled);
		assertSame(controller.get(), Tapjoy.activity);
		// ready now, so the shows below can fail only for the lost connection
		tapjoy.cacheInterstitial("inter");
		tapjoy.cacheVideo("vid");
		tapjoy.cacheOfferwall("wall");

		Engine.keys.put("isTestMode", true);
		// an empty key leaves Tapjoy disconnected
		Engine.keys.put("getTapjoyKey", "");
		tapjoy.setup();
		assertEquals(Collections.singletonMap("TJC_OPTION_ENABLE_LOGGING", "true"), Tapjoy.connectFlags);
		assertTrue(Tapjoy.debugEnabled);
		Engine.keys.put("isTapjoyDebugMode", false);
		tapjoy.setup();
		assertEquals(Collections.emptyMap(), Tapjoy.connectFlags);
		assertEquals("[-1, -1, -1]", Arrays.asList(tapjoy.showInterstitial("inter"), tapjoy.showVideo("vid"),
				tapjoy.showOfferwall("wall")).toString());
		controller.pause().stop();
		assertSame(controller.get(), Tapjoy.stoppedActivity);
		// Restarts the activity so that tearDown's pause, stop and destroy run in a valid order.
		controller.start().resume();
	}

	@Test
	public void cachesAndShowsInterstitials() {
		tapjoy.setup();
		assertEquals(-1, tapjoy.showInterstitial("inter"));
		// An unknown placement is still requested (1), but it fails to load, which gives the
		// onCacheFail call below.
		assertEquals(1, tapjoy.cacheInterstitial("none"));
		Engine.keys.put("getTapjoyInterstialPlacement", "inter");
		// A null name falls back to the placement from getTapjoyInterstialPlacement, and a null
		// name with no key returns -1.
		assertEquals(1, tapjoy.cacheInterstitial(null));
		assertTrue(tapjoy.hasInterstitial(null));
		assertEquals(0, tapjoy.cacheInterstitial(""));
		assertEquals(1, tapjoy.showInterstitial(null));
		assertFalse(tapjoy.hasInterstitial(null));
		// A click on the interstitial tells the engine that the app will be left.
		new TapjoyInterstitialListener().onClick(Tapjoy.getPlacement("inter", null));
		Engine.keys.remove("getTapjoyInterstialPlacement");
		assertEquals(-1, tapjoy.cacheInterstitial(null));
		// The second number is 0 for interstitials, 2 for videos and 4 for offerwalls.
		assertEquals("[onCacheFail(15, 0), onCacheSuccess(15, 0), onSuccessAd(), setWillLeaveApplication(true)]",
				Engine.calls().toString());
	}

	@Test
	public void cachesAndShowsVideos() {
		Engine.keys.put("getTapjoyVideoPlacement", "vid");
		Engine.keys.put("getVideoReward", 3);
		// A placement listed here loads, but its show ends in onFailVideo rather than a reward.
		Tapjoy.videoErrorPlacements.add("bad");
		tapjoy.setup();
		assertEquals(-1, tapjoy.showVideo(null));
		assertEquals(1, tapjoy.cacheVideo("none"));
		assertEquals(1, tapjoy.cacheVideo(null));
		assertTrue(tapjoy.hasVideo(null));
		assertEquals(0, tapjoy.cacheVideo(null));
		assertEquals(1, tapjoy.showVideo(null));
		assertFalse(tapjoy.hasVideo(null));
		tapjoy.cacheVideo("bad");
		tapjoy.showVideo("bad");
		// The reward amount 3 comes from getVideoReward.
		assertEquals("[onCacheFail(15, 2), onCacheSuccess(15, 2), onSuccessVideo(), onStartVideo(), onVideoReward(true, 3), "
				+ "onCacheSuccess(15, 2), onSuccessVideo(), onFailVideo()]", Engine.calls().toString());
	}

	@Test
	public void cachesAndShowsOfferwallsAndRewardsCurrency() {
		Engine.keys.put("getTapjoyOfferwallPlacement", "wall");
		tapjoy.setup();
		assertEquals(-1, tapjoy.showOfferwall(null));
		assertEquals(1, tapjoy.cacheOfferwall("none"));
		assertEquals(1, tapjoy.cacheOfferwall(null));
		assertTrue(tapjoy.hasOfferwall(null));
		assertEquals(0, tapjoy.cacheOfferwall(null));
		assertEquals(1, tapjoy.showOfferwall(null));
		assertFalse(tapjoy.hasOfferwall(null));
		Tapjoy.currencyBalance = 7;
		// Resuming the activity checks the currency balance, and the balance of 7 is reported as
		// an offerwall reward.
		controller.pause().resume();
		assertEquals("[onCacheFail(15, 4), onCacheSuccess(15, 4), onSuccessMoreGames(), onOfferwallReward(true, 7)]",
				Engine.calls().toString());
	}

	@Test
	public void tracksEvents() {
		tapjoy.trackEvent("e", 5);
		tapjoy.trackEvent("a", "c");
		tapjoy.trackEvent("a", "c", "p");
		tapjoy.trackEvent("a", "c", "p", "q", 1, "r", 2, "s", 3);
		// Each overload leaves the slots it does not use as null. For example, ("e", 5) records e,
		// 5, null, and ("a", "c") records a, c, null, null.
		assertEquals("[e, 5, null, a, c, null, null, a, c, p, null, a, c, p, q, 1, r, 2, s, 3]",
				Tapjoy.trackedEvents.toString());
	}
}
