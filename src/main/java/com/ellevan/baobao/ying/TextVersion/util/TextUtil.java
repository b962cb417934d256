/*
 * String and preference helpers for the reader. getStrOfNum shortens summaries; two ints, a scroll
 * offset and a text index, are stored under the keys "scrollY" and "txtName" in the private
 * preferences file "Four", and both getters return 0 until set. getContentString loads a whole
 * asset as GBK text.
 */
package com.ellevan.baobao.ying.TextVersion.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class TextUtil {

	public static final String getStrOfNum(String infoStr) {

		// A 60-character string becomes its first 52 characters plus "...", 55 in all; 52 or fewer
		// come back unchanged.
		return (infoStr.length() > 52 ? infoStr.substring(0, 52) + "..."
				: infoStr);
	}

	public static void setScrollY(Context context, int num) {
		SharedPreferences val = context.getSharedPreferences("Four",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor valEditor = val.edit();
		valEditor.putInt("scrollY", num);
		// commit writes synchronously, so the value is stored before this method returns.
		valEditor.commit();
	}

	public static void setTxtIndex(Context context, int num) {
		SharedPreferences val = context.getSharedPreferences("Four",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor valEditor = val.edit();
		valEditor.putInt("txtName", num);
		valEditor.commit();
	}

	public static int getScrollY(Context context) {
		SharedPreferences val = context.getSharedPreferences("Four",
				Context.MODE_PRIVATE);
		return (val.getInt("scrollY", 0));
	}

	public static int getTxtIndex(Context context) {
		SharedPreferences val = context.getSharedPreferences("Four",
				Context.MODE_PRIVATE);
		return (val.getInt("txtName", 0));
	}

	/**
	 * Reads the whole asset, to its end, as GBK text. If the asset cannot be opened, it returns "".
	 */
	public static String getContentString(Activity activity, String txtname) {
		String content = "";
		try {
			InputStream inputStream = activity.getAssets().open(txtname);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte buffer[] = new byte[4096];
			for (int length; (length = inputStream.read(buffer)) != -1;) {
				out.write(buffer, 0, length);
			}
			inputStream.close();
			// Decoded only after all bytes are read, so a two-byte GBK character is never split
			// across buffer reads.
			content = new String(out.toByteArray(), "GBK");
		} catch (IOException e) {
			e.printStackTrace();
		}
		return content;
	}

}
