// Stand-in for the Baidu Mobads ad SDK, which no registry serves: only the callbacks the app implements.
package com.baidu.mobads;

public interface InterstitialAdListener {
	void onAdReady();

	void onAdPresent();

	void onAdFailed(String reason);

	void onAdDismissed();

	void onAdClick(InterstitialAd ad);
}
