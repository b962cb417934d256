/*
 * Reads and writes int values in the private "settings" preferences file, which is reopened by
 * name on each call.
 */
package com.ellevan.baobao.ying.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Integer settings kept in the "settings" preferences file, so that they survive a restart.
 */
public class SettingsValus {

	public static int getValusInt(Context context, String key, int defValue) {
		SharedPreferences val = context.getSharedPreferences("settings",
				Context.MODE_PRIVATE);
		return val.getInt(key, defValue);
	}

	public static void setValusInt(Context context, String key, int value) {
		SharedPreferences val = context.getSharedPreferences("settings",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor valEditor = val.edit();
		valEditor.putInt(key, value);
		// commit writes synchronously, so a value set here is on disk before the next launch reads
		// it.
		valEditor.commit();
	}
}
