/*
 * Reports connectivity from the active network. A missing ConnectivityManager and no active
 * network both count as not connected.
 */
package com.ellevan.baobao.ying.extra;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkDetector {

	/**
	 * Whether a network is connected now.
	 */
	public static boolean detect(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
