/*
 * Opens the URL and decodes the stream on the calling thread, so it must run off the main thread.
 * A read error gives null, and so does undecodable data, since decodeStream returns null for it.
 */
package com.raltaro.cplatform.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.URL;

public class UtilBitmap {

	/** Downloads and decodes a picture; null when that fails. */
	public static Bitmap getHttpBitmap(String url) {
		try {
			InputStream in = new URL(url).openStream();
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap;
		} catch (Exception e) {
			return null;
		}
	}
}
