/*
 * Creates files of set sizes in the internal cache, in a folder nested inside it and in the
 * external cache, and checks the formatted total after each one. It then checks that clearing
 * brings the total back to 0K and leaves the internal cache empty.
 */
package com.raltaro.cplatform.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.RandomAccessFile;

@RunWith(RobolectricTestRunner.class)
public class DataCleanManagerTest {

	private static void file(File dir, String name, long size) throws Exception {
		dir.mkdirs();
		RandomAccessFile f = new RandomAccessFile(new File(dir, name), "rw");
		// setLength gives the file its size without writing any data.
		f.setLength(size);
		f.close();
	}

	@Test
	public void sizesBothCachesAndClearsThem() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		assertEquals("0K", DataCleanManager.getTotalCacheSize(context));
		file(context.getCacheDir(), "small", 1000);
		// 1000 bytes is under one kilobyte and shows as 0K; adding 2048 gives 3048 bytes, which
		// the next check shows truncated as 2K.
		assertEquals("0K", DataCleanManager.getTotalCacheSize(context));
		file(new File(context.getCacheDir(), "images"), "a", 2048);
		assertEquals("2K", DataCleanManager.getTotalCacheSize(context));
		// 1536 × 1024 − 3048 brings the total to exactly 1.5 MiB, shown as 1.50M.
		file(context.getExternalCacheDir(), "b", 1536 * 1024 - 3048);
		assertEquals("1.50M", DataCleanManager.getTotalCacheSize(context));
		file(context.getExternalCacheDir(), "c", 1L << 30);
		// One GiB more makes about 1.0015 GiB, shown with two decimals as 1.00G.
		assertEquals("1.00G", DataCleanManager.getTotalCacheSize(context));
		DataCleanManager.clearAllCache(context);
		assertEquals("0K", DataCleanManager.getTotalCacheSize(context));
		assertEquals(0, context.getCacheDir().list().length);
	}
}
