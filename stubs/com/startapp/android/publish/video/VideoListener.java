package com.startapp.android.publish.video;

/**
 * Stand-in for StartApp's ad SDK, which is not rebuilt here: told when a rewarded video ends.
 */
public interface VideoListener {

	void onVideoCompleted();
}
