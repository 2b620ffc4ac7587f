// Stand-in for the Tencent Weibo SDK's Util: keeps sign-in values in the app's shared preferences.
package com.tencent.weibo.sdk.android.api.util;

import android.content.Context;

public class Util {
	private static final String PREFS = "tencent_weibo";

	public static void saveSharePersistent(Context context, String key, String value) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}

	public static void saveSharePersistent(Context context, String key, long value) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putLong(key, value).commit();
	}
}
