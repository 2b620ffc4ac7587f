/*
 * get creates the one shared instance lazily on the first call, without locking, and ignores its
 * Context argument.
 */
package com.raltaro.cplatform.util;

import android.content.Context;

/**
 * The app's data cache; MyApp keeps the one instance.
 */
public class UtilCache {
	private static UtilCache instance;

	public static UtilCache get(Context context) {
		if (instance == null) instance = new UtilCache();
		return instance;
	}
}
