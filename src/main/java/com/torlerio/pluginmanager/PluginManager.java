/*
 * Defines the integer codes shared between the Java ad-network wrappers and native code, and
 * declares the native callbacks those wrappers call. Each enum carries an explicit int value
 * because the native side receives plain ints, as in onCacheSuccess(int plugin, int sequence),
 * rather than enum objects. Wrappers report cache results and ad outcomes through these static
 * native methods; they are implemented outside Java, so calling one before its native library is
 * loaded throws UnsatisfiedLinkError.
 */
package com.torlerio.pluginmanager;

@SuppressWarnings("CanBeFinal")
public class PluginManager {
	/* Platform */
	public enum Plugin {
		/**
		 * Identifies the ad network in onCacheSuccess and onCacheFail; the Tapjoy listeners pass
		 * TAPJOY.value, which is 15.
		 */
		UNKNOWN(0),
		ADCOLONY(1),
		ADMOB(2),
		APPLOVIN(3),
		CHARTBOOST(4),
		FAN(5),
		FLURRYADS(6),
		IAD(7),
		INMOBI(8),
		LEADBOLT(9),
		MDOTM(10),
		MNECTAR(11),
		NATIVEX(12),
		PLAYHAVEN(13),
		SUPERSONIC(14),
		TAPJOY(15),
		UNITYADS(16),
		VUNGLE(17),
		CROSSPROMO(18);

		public int value;

		Plugin(int i) {
			value = i;
		}
	}

	/* Cache request */
	public enum CacheCode {
		/**
		 * FAILED is -1 so it stays distinct from CACHED at 0; the cache methods of the wrappers
		 * return these values as plain ints.
		 */
		FAILED(-1),
		CACHED(0),
		CACHING_STARTED(1),
		CACHING_IN_PROGRESS(2);

		public int value;

		CacheCode(int i) {
			value = i;
		}
	}

	/* Ad show request */
	public enum AdShowCode {
		/**
		 * Returned by the show methods; LOADING means display was started and the outcome arrives
		 * later through the success, cancel or fail callbacks.
		 */
		FAILED(-1),
		EMPTY(0),
		LOADING(1);

		public int value;

		AdShowCode(int i) {
			value = i;
		}
	}

	/* Loading sequence type */
	public enum SequenceType {
		/**
		 * Passed as the sequence argument of onCacheSuccess and onCacheFail; the Tapjoy
		 * interstitial listener uses ADS, the video listener VIDEOS and the offerwall listener
		 * OFFERWALLS.
		 */
		ADS(0),
		BANNERS(1),
		VIDEOS(2),
		MORE_GAMES(3),
		OFFERWALLS(4);

		public int value;

		SequenceType(int i) {
			value = i;
		}
	}

	public static native void onSuccessAd();
	public static native void onCancelAd();
	public static native void onFailAd();
	public static native void onSuccessBanner();
	public static native void onCancelBanner();
	public static native void onFailBanner();
	public static native void onSuccessVideo();
	public static native void onCancelVideo();
	public static native void onFailVideo();
	public static native void onSuccessMoreGames();
	public static native void onCancelMoreGames();
	public static native void onFailMoreGames();
	public static native void onSuccessOfferwall();
	public static native void onCancelOfferwall();
	public static native void onFailOfferwall();
	public static native boolean shouldCancelAd();
	public static native boolean shouldCancelVideo();
	public static native void onStartVideo();
	/**
	 * count carries the reward amount; the Tapjoy video listener passes
	 * PluginManagerKeys.getVideoReward() and the offerwall listener passes the earned currency
	 * amount.
	 */
	public static native void onVideoReward(boolean success, int count);
	public static native void onOfferwallReward(boolean success, int count);
	public static native String getStringFromConfig(String key, String defaultValue);
	public static native void muteSound();
	public static native void unmuteSound();
	/**
	 * The Tapjoy listeners set this to true when the user clicks an ad.
	 */
	public static native void setWillLeaveApplication(boolean setting);
	public static native void onCacheSuccess(int plugin, int sequence);
	public static native void onCacheFail(int plugin, int sequence);
}
