/*
 * Exposes configuration values for each ad and analytics network as static native getters, so Java
 * code reads keys, placement names and debug switches from the native side instead of holding them
 * itself. Nothing here stores a value; each call crosses into native code. Listeners combine
 * isTestMode with a per-network flag such as isTapjoyDebugMode, so network logging appears only
 * when both are true.
 */
package com.torlerio.pluginmanager;

public class PluginManagerKeys {
	/**
	 * Global switch checked by PluginWrapperBase.logTest and by every Tapjoy log path before
	 * anything is written to the Android log.
	 */
	public static native boolean isTestMode();

	/**
	 * Amount passed to PluginManager.onVideoReward each time a Tapjoy video completes.
	 */
	public static native int getVideoReward();

	public static native String getFlurryAppId();
	public static native boolean isFlurryTestMode();
	public static native String getFlurryVideoAdSpace();

	public static native boolean isSupersonicDebugMode();
	public static native String getSupersonicAppKey();

	public static native boolean isUnityTestMode();
	public static native String getUnityGameId();
	public static native String getUnityPlacement();

	public static native String getGameAnalyticsGameKey();
	public static native String getGameAnalyticsSecretKey();
	public static native boolean isGameAnalyticsInfoLog();
	public static native boolean isGameAnalyticsVerboseLog();

	public static native String getExponeaProjectToken();
	public static native String getExponeaApiInstance();

	public static native String getAppsFlyerDevKey();

	public static native String getVunglePlacement();
	public static native String getVungleKey();
	public static native boolean isVungleDebugMode();

	public static native boolean isAdMobTestMode();
	public static native String getAdMobInterstitialId();
	public static native String getAdMobVideoId();
	public static native int getAdMobTestDevicesCount();
	public static native String[] getAdMobTestDevicesIds();

	public static native String getAppLovinId();

	public static native boolean isAdColonyTestMode();
	public static native String getAdColonyAppId();
	public static native String getAdColonyZoneId();

	/**
	 * These three Tapjoy placement getters supply the fallback name whenever a TapjoyWrapper cache
	 * or show method receives a null or empty placement; a null or empty result here makes that
	 * call return FAILED.
	 */
	public static native String getTapjoyInterstialPlacement();
	public static native String getTapjoyOfferwallPlacement();
	public static native String getTapjoyVideoPlacement();
	public static native String getTapjoyKey();
	public static native boolean isTapjoyDebugMode();

	public static native String getNativeXAppId();
	public static native boolean isNativeXTestMode();
	public static native String getNativeXInterstitialPlacement();
	public static native String getNativeXOfferwallPlacement();
	public static native String getNativeXVideoPlacement();

	public static native String getChartboostId();
	public static native String getChartboostSignature();

	public static native boolean isFacebookANDebugMode();
	public static native String getFacebookANInterstitialPlacement();
	public static native String[] getFacebookANTestDevices();
	public static native String getFacebookANVideoPlacement();
}
