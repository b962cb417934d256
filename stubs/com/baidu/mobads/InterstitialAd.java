// Stand-in for the Baidu Mobads ad SDK, which no registry serves. It has no ad to give, so every
// load tells the listener that it failed.
package com.baidu.mobads;

import android.content.Context;

public class InterstitialAd {
	private InterstitialAdListener listener;

	public InterstitialAd(Context context) {
	}

	public void setListener(InterstitialAdListener listener) {
		this.listener = listener;
	}

	public void loadAd() {
		if (listener != null) {
			listener.onAdFailed("no ad: this is a stand-in for the ad SDK");
		}
	}
}
