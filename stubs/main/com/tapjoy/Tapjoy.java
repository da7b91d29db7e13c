// Stand-in for the Tapjoy SDK's entry point (not the real SDK): connects with a non-empty key,
// hands out placements, answers the currency balance from a setting and records what the app
// passed in (debug, connect flags, activity start/stop, trackEvent calls). Callbacks run
// synchronously on the calling thread.
package com.tapjoy;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;

public class Tapjoy {
	// Settings: placement names that have an ad to serve, placement names whose video fails,
	// and the currency balance the "server" holds.
	public static final Set<String> placementsWithContent = new HashSet<>();
	public static final Set<String> videoErrorPlacements = new HashSet<>();
	public static String currencyName = "coins";
	public static int currencyBalance = 0;

	// What reached the SDK.
	public static boolean debugEnabled;
	public static Hashtable<String, String> connectFlags;
	public static Activity activity;
	public static Activity startedActivity;
	public static Activity stoppedActivity;
	public static final List<String> trackedEvents = new ArrayList<>();

	private static boolean connected;
	private static TJEarnedCurrencyListener earnedCurrencyListener;
	private static Integer checkedBalance;

	public static void reset() {
		placementsWithContent.clear();
		videoErrorPlacements.clear();
		currencyName = "coins";
		currencyBalance = 0;
		debugEnabled = false;
		connectFlags = null;
		activity = null;
		startedActivity = null;
		stoppedActivity = null;
		trackedEvents.clear();
		connected = false;
		earnedCurrencyListener = null;
		checkedBalance = null;
	}

	public static void connect(Context context, String key, Hashtable<String, String> flags, TJConnectListener listener) {
		connectFlags = flags;
		connected = key != null && !key.isEmpty();
		if (connected) {
			listener.onConnectSuccess();
		} else {
			listener.onConnectFailure();
		}
	}

	public static boolean isConnected() {
		return connected;
	}

	public static void setDebugEnabled(boolean enabled) {
		debugEnabled = enabled;
	}

	public static void setActivity(Activity a) {
		activity = a;
	}

	public static void setEarnedCurrencyListener(TJEarnedCurrencyListener listener) {
		earnedCurrencyListener = listener;
	}

	// Answers the balance; a rise since the last check is reported as earned currency.
	public static void getCurrencyBalance(TJGetCurrencyBalanceListener listener) {
		if (!connected) {
			listener.onGetCurrencyBalanceResponseFailure("not connected");
			return;
		}
		int balance = currencyBalance;
		listener.onGetCurrencyBalanceResponse(currencyName, balance);
		if (checkedBalance != null && balance > checkedBalance && earnedCurrencyListener != null) {
			earnedCurrencyListener.onEarnedCurrency(currencyName, balance - checkedBalance);
		}
		checkedBalance = balance;
	}

	public static void onActivityStart(Activity a) {
		startedActivity = a;
	}

	public static void onActivityStop(Activity a) {
		stoppedActivity = a;
	}

	public static TJPlacement getPlacement(String name, TJPlacementListener listener) {
		return new TJPlacement(name, listener);
	}

	public static void trackEvent(String s, long val) {
		trackedEvents.add(s + ", " + val);
	}

	public static void trackEvent(String s, String action, String category, String param) {
		trackedEvents.add(s + ", " + action + ", " + category + ", " + param);
	}

	public static void trackEvent(String s, String action, String category, String param, String param2, long val,
			String param3, long val2, String param4, long val3) {
		trackedEvents.add(s + ", " + action + ", " + category + ", " + param + ", " + param2 + ", " + val
				+ ", " + param3 + ", " + val2 + ", " + param4 + ", " + val3);
	}
}
