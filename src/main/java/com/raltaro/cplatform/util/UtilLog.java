/*
 * Writes debug text to logcat under the tag "log" in 3000-character chunks when islogcat is true,
 * and writes exception stack traces under a separate tag.
 */
package com.raltaro.cplatform.util;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

public class UtilLog {
	private static Boolean islogcat = true;// 是否打印

	public static void logstring(String message) {
		if (islogcat) {
			log2(message);
		}
	}

	public static void log(String classtype, String message) {
		if (islogcat) {
			log2(message);
		}
	}

	/**
	 * Unlike the other methods this ignores islogcat: the trace goes to logcat and to standard
	 * error every time.
	 */
	public static void logerror(Exception err) {
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		err.printStackTrace(pw);
		err.printStackTrace();
		String error = sw.toString();
		Log.i("log--->", "error====" + error);

	}

	/**
	 * Logcat truncates long entries, so the message is split into 3000-character pieces. For 7000
	 * characters count is 3, giving 0–3000, 3000–6000 and 6000–7000; an empty message gives count
	 * 0 and logs nothing.
	 */
	private static void log2(String message) {
		int num = message.length();
		int count = 0;
		if (num % 3000 == 0) {
			count = num / 3000;
		} else {
			count = num / 3000 + 1;
		}

		for (int i = 0; i < count; i++) {
			if (i < count - 1) {
				Log.i("log", message.substring(i * 3000, (i + 1) * 3000));
			} else {
				Log.i("log", message.substring(i * 3000, message.length()));
			}
		}
	}
}
