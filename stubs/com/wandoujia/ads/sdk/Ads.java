// Stand-in for the Wandoujia ad SDK, which no registry serves: init accepts the app's keys and
// shows no ads.
package com.wandoujia.ads.sdk;

import android.content.Context;

public final class Ads {
	private Ads() {
	}

	public static void init(Context context, String appId, String secretKey) {
	}
}
