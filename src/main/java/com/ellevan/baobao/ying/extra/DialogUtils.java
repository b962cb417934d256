/*
 * Shows a confirm dialog whose positive button sends the user to the system's wireless settings.
 */
package com.ellevan.baobao.ying.extra;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

public class DialogUtils {

	/**
	 * Asks with the given title and message; the confirm button opens the system's network
	 * settings, the other one closes the dialog.
	 */
	public static void showConfirmWebDialog(final Activity activity, String title, String message) {
		new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
				.setPositiveButton("设置", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The dialog closes itself after either button, so neither listener
						// dismisses it. activity is final so that this listener can use it.
						activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
					}
				}).setNegativeButton("取消", null).create().show();
	}
}
