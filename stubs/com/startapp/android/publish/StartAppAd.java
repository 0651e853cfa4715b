package com.startapp.android.publish;

import android.content.Context;

import com.startapp.android.publish.video.VideoListener;

/**
 * Stand-in for StartApp's ad SDK, which is not rebuilt here: it reaches no ad network, so no ad
 * is ever ready, and loading or showing one does nothing.
 */
public class StartAppAd {

	public enum AdMode {
		REWARDED_VIDEO
	}

	public StartAppAd(Context context) {
	}

	public void loadAd(AdMode mode) {
	}

	public void showAd() {
	}

	public boolean isNetworkAvailable() {
		return false;
	}

	public boolean isReady() {
		return false;
	}

	public void setVideoListener(VideoListener listener) {
	}

	public void onResume() {
	}

	public void onPause() {
	}
}
