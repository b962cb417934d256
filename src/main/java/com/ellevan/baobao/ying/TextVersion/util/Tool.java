/*
 * Static helpers for assets, images and text. getAssetFile, copy, getBitmap and
 * getBitmapFromAssetsFile catch an exception, print it and return null. getDrawableFromAssetsFile
 * wraps getBitmapFromAssetsFile's result even when that is null. The two pressHtmlbook methods
 * turn plain text into either escaped HTML or a list of fixed-size pages.
 */
package com.ellevan.baobao.ying.TextVersion.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Random;
import java.util.Vector;

public class Tool {

	private byte[] bitmapToBytes(Bitmap b) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 100 has no effect on the output.
		b.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}

	private Bitmap bytesToBitmap(byte[] b) {
		Bitmap bitmap = null;
		// An empty array gives null without decoding; decodeByteArray also returns null for bytes
		// it cannot decode.
		if (b.length != 0) {
			bitmap = BitmapFactory.decodeByteArray(b, 0, b.length);
		}

		return bitmap;
	}

	public static boolean checkRectCollide(int x1, int y1, int w1, int h1,
			int x2, int y2, int w2, int h2) {
		return true;
	}

	public static boolean checkRectCollide(float x1, float y1, float w1,
			float h1, float x2, float y2, float w2, float h2) {
		return true;
	}

	/**
	 * Returns null if reading throws. Reads until the end of the stream, whatever available() says.
	 */
	public static byte[] copy(InputStream inputStream) {
		byte b[] = null;
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte buffer[] = new byte[4096];
			for (int length; (length = inputStream.read(buffer)) != -1;) {
				out.write(buffer, 0, length);
			}
			b = out.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return b;
	}

	public static Bitmap drawableToBitmap(Drawable drawable) {
		int width = drawable.getIntrinsicWidth();
		int height = drawable.getIntrinsicHeight();
		// createBitmap throws for a width or height of zero or less, and getIntrinsicWidth returns
		// -1 for a drawable with no intrinsic size.
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		width = drawable.getIntrinsicWidth();
		height = drawable.getIntrinsicHeight();
		// Needed because a drawable draws only inside its bounds, which start empty.
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		return bitmap;
	}

	public static InputStream getAssetFile(Context context, String fileName) {
		InputStream istr = null;
		try {
			// The caller owns the returned stream and must close it.
			istr = context.getAssets().open(fileName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return istr;
	}

	public static Bitmap getBitmap(Context context, int resId) {
		Bitmap bitmap = null;
		try {
			// A drawable that is not a BitmapDrawable throws ClassCastException here, which is
			// caught and gives null.
			BitmapDrawable bd = (BitmapDrawable) context.getResources()
					.getDrawable(resId);
			bitmap = bd.getBitmap();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	public static Bitmap getBitmapFromAssetsFile(Context context, String path) {
		Bitmap bitmap = null;
		AssetManager assetManager = context.getResources().getAssets();
		InputStream is;
		try {
			is = assetManager.open(path);
			// decodeStream returns null when the asset is not a decodable image.
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	public static byte[] getByte(InputStream inputStream) {

		return Tool.copy(inputStream);

	}

	public static Drawable getDrawableFromAssetsFile(Context context,
			String path) {
		return new BitmapDrawable(getBitmapFromAssetsFile(context,
				path));
	}

	public static int getRand() {
		// A new Random is created on each call.
		Random rand = new Random();
		int randnum = rand.nextInt();
		randnum = Math.abs(randnum);
		return randnum;
	}

	public static String getString(Context context, int resId) {
		return context.getString(resId);
	}

	/**
	 * Year, month, day, hour, minute and second, each followed by a space. The month is zero-based
	 * as in Calendar, so January is 0.
	 */
	public static String getTime() {
		Calendar calendar = Calendar.getInstance();
		String year = calendar.get(Calendar.YEAR) + " ";
		String month = calendar.get(Calendar.MONTH) + " ";
		String day = calendar.get(Calendar.DAY_OF_MONTH) + " ";
		String hour = calendar.get(Calendar.HOUR_OF_DAY) + " ";
		String minute = calendar.get(Calendar.MINUTE) + " ";
		String second = calendar.get(Calendar.SECOND) + " ";
		return year + month + day + hour + minute + second;
	}

	/**
	 * Escapes HTML special characters and keeps the layout: the text opens with four &nbsp;, each
	 * newline becomes <br/> plus four &nbsp;, each space becomes two &nbsp; and ideographic spaces
	 * are dropped. For example, "a<b\nc" becomes four &nbsp;, then "a&lt;b<br/>", four more &nbsp;
	 * and "c".
	 */
	public static String pressHtmlbook(String text) {
		StringBuffer localStringBuffer = new StringBuffer();
		char[] chars = text.toCharArray();
		localStringBuffer.append("&nbsp;&nbsp;&nbsp;&nbsp;");
		int length = chars.length;
		String result;
		// Empty text returns only the opening indent.
		if (length <= 0) {
			result = localStringBuffer.toString();
		} else {
			for (int j = 0; j < length; j++) {
				switch (chars[j]) {
				default:
					localStringBuffer.append(chars[j]);
					break;
				case '\n':
					localStringBuffer.append("<br/>&nbsp;&nbsp;&nbsp;&nbsp;");
					break;
				case '&':
					localStringBuffer.append("&amp;");
					break;
				case '>':
					localStringBuffer.append("&gt;");
					break;
				case '<':
					localStringBuffer.append("&lt;");
					break;
				case '\'':
					localStringBuffer.append("&apos;");
					break;
				case '"':
					localStringBuffer.append("&quot;");
					break;
				case ' ':
					localStringBuffer.append("&nbsp;&nbsp;");
					break;
				case '\u3000':
					break;
				}
			}
			result = localStringBuffer.toString();
		}
		return result;
	}

	/**
	 * Maps characters and splits the text into pages. Newline and carriage return become a tab, a
	 * space becomes a middle dot, '?' becomes two tabs and the ideographic space becomes two
	 * newlines. pageSize must be positive, because zero throws ArithmeticException.
	 */
	public static Vector<String> pressHtmlbook(String text, int pageSize) {
		Vector<String> pages = new Vector<String>();
		StringBuffer localStringBuffer = new StringBuffer();
		char[] chars = text.toCharArray();
		Log.d("four", "Vector--text = " + text);
		Log.d("four",
				"Vector--chars = " + new String(chars));
		// This two-tab, newline prefix sits in the first page's buffer but is not counted by j.
		localStringBuffer.append("\t\t");
		localStringBuffer.append("\n");
		int length = chars.length;
		Log.d("four", "Vector--length = " + length);
		int j = 0;
		while (j < length) {
			switch (chars[j]) {
			case '\n':
				localStringBuffer.append("\t");
				break;
			case '\r':
				localStringBuffer.append("\t");
				break;
			case ' ':
				localStringBuffer.append("\u00b7");
				break;
			case '?':
				localStringBuffer.append("\t\t");
				break;
			case '\u3000':
				localStringBuffer.append("\n\n");
				break;
			default:
				localStringBuffer.append(chars[j]);
			}

			// split off a page every pageSize characters
			if (j != 0 && j / pageSize == 1 + pages.size()) {
				// With pageSize 100, pages are cut after indexes 100, 200 and so on. The first
				// page therefore holds 101 source characters and later ones hold 100. The
				// remainder becomes the last page.
				String page = localStringBuffer.toString();
				if (page.length() > 0) {
					Log.d("four", "Vector--page = " + page);
					pages.add(page);
					// page holds the whole buffer, so this empties it for the next page.
					localStringBuffer.delete(0, page.length());
				}
			}
			j++;

		}
		// With 201 characters and pageSize 100, cuts fall after indexes 100 and 200, the buffer is
		// left empty and no extra page is added.
		String last = localStringBuffer.toString();
		if (last.length() > 0) {
			Log.d("four", "Vector--last = " + last);
			pages.add(last);
		}
		return pages;

	}

}
