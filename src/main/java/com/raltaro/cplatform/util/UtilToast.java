/*
 * Shows short toasts on the given context and keeps the latest one in a shared static field. The
 * three fixed-message helpers all go through showCustom, which builds its toast the same way
 * showDefault does.
 */
package com.raltaro.cplatform.util;

import android.content.Context;
import android.widget.Toast;

public class UtilToast {
	/**
	 * Replaced on every call; nothing in this class reads it back.
	 */
	private static Toast toast = null;

	public static void showDefault(Context context, String text) {

		toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);

		toast.show();

	}

	public static void showCustom(Context context, String text) {

		toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);

		toast.show();

	}
	public static void showNodata(Context context) {

		showCustom(context,"暂无数据！");

	}
	public static void showNonet(Context context) {

		showCustom(context,"无网络连接！");

	}
	public static void showFail(Context context) {

		showCustom(context,"获取数据失败！");

	}

}
