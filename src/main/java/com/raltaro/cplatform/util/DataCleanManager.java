/*
 * Reports and clears the app's cache. Both the internal and the external cache directories are
 * walked recursively: file lengths are summed into a size text, or every entry inside is deleted
 * while the two directories themselves are kept.
 */
package com.raltaro.cplatform.util;

import android.content.Context;

import java.io.File;

/**
 * Size and clearing of the app's cache folders (internal and external).
 */
public class DataCleanManager {

	public static String getTotalCacheSize(Context context) {
		return getFormatSize(getFolderSize(context.getCacheDir()) + getFolderSize(context.getExternalCacheDir()));
	}

	public static void clearAllCache(Context context) {
		deleteContents(context.getCacheDir());
		deleteContents(context.getExternalCacheDir());
	}

	private static long getFolderSize(File file) {
		// getExternalCacheDir can return null when storage is unavailable; null or missing counts
		// as 0 bytes.
		if (file == null || !file.exists()) return 0;
		if (file.isFile()) return file.length();
		long size = 0;
		for (File f : file.listFiles()) size += getFolderSize(f);
		return size;
	}

	private static void deleteContents(File dir) {
		if (dir == null || !dir.isDirectory()) return;
		// Each child's contents are removed before the child itself, because File.delete does not
		// remove a non-empty directory. For a plain file, deleteContents returns at once and
		// delete removes it.
		for (File f : dir.listFiles()) {
			deleteContents(f);
			f.delete();
		}
	}

	/** Under 1K gives "0K"; then whole K, or M and G with two decimals. */
	private static String getFormatSize(long size) {
		double kb = size / 1024.0;
		// Example: 1,572,864 bytes is 1536 K, which is past 1024 and gives "1.50M"; 500 bytes is
		// 0.49 K, which gives "0K".
		if (kb < 1024) return (long) kb + "K";
		if (kb < 1024 * 1024) return String.format("%.2fM", kb / 1024);
		return String.format("%.2fG", kb / 1024 / 1024);
	}
}
