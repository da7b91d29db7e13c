// Stand-in for the Tapjoy SDK's placement video listener (not the real SDK).
package com.tapjoy;

public interface TJPlacementVideoListener {
	void onVideoStart(TJPlacement placement);
	void onVideoError(TJPlacement placement, String msg);
	void onVideoComplete(TJPlacement placement);
}
