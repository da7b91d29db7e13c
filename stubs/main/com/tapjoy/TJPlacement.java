// Stand-in for the Tapjoy SDK's placement (not the real SDK): a request fills when the name is in
// Tapjoy.placementsWithContent; showing runs the ad's callbacks and uses the content up.
package com.tapjoy;

public class TJPlacement {
	private final String name;
	private final TJPlacementListener listener;
	private TJPlacementVideoListener videoListener;
	private boolean contentAvailable;
	private boolean contentReady;

	TJPlacement(String name, TJPlacementListener listener) {
		this.name = name;
		this.listener = listener;
	}

	public String getName() {
		return name;
	}

	public void setVideoListener(TJPlacementVideoListener videoListener) {
		this.videoListener = videoListener;
	}

	public void requestContent() {
		if (!Tapjoy.isConnected()) {
			listener.onRequestFailure(this, new TJError(0, "not connected"));
			return;
		}
		contentAvailable = Tapjoy.placementsWithContent.contains(name);
		contentReady = false;
		listener.onRequestSuccess(this);
		if (contentAvailable) {
			contentReady = true;
			listener.onContentReady(this);
		}
	}

	public boolean isContentAvailable() {
		return contentAvailable;
	}

	public boolean isContentReady() {
		return contentReady;
	}

	/**
	 * Runs the show, video and dismiss callbacks at once on this thread, unlike Tapjoy, where they
	 * follow the user viewing and closing the ad.
	 */
	public void showContent() {
		if (!contentReady) {
			return;
		}
		contentAvailable = false;
		contentReady = false;
		listener.onContentShow(this);
		if (videoListener != null) {
			if (Tapjoy.videoErrorPlacements.contains(name)) {
				videoListener.onVideoError(this, "video error");
			} else {
				videoListener.onVideoStart(this);
				videoListener.onVideoComplete(this);
			}
		}
		listener.onContentDismiss(this);
	}
}
