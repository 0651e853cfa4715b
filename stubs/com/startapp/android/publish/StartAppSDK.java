package com.startapp.android.publish;

import android.content.Context;

/**
 * Stand-in for StartApp's ad SDK, which is not rebuilt here: it reaches no ad network.
 */
public class StartAppSDK {

	public static void init(Context context, String appId, boolean returnAds) {
	}
}
