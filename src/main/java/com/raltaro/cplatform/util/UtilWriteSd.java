/*
 * Appends timestamped entries to a log.txt file on external storage. Both writers build the same
 * entry: a separator line, the time from gettime, then the message and a blank line, all ending in
 * CRLF. method2 appends through a FileWriter opened in append mode, while method3 seeks to the end
 * of a RandomAccessFile. I/O errors are printed and swallowed, so callers never see a failure.
 */
package com.raltaro.cplatform.util;

import android.annotation.SuppressLint;
import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;

//写入sd卡class
public class UtilWriteSd {
	private static File file = new File(Environment.getExternalStorageDirectory(), "log.txt");

	/**
	 * 获取时间
	 */
	@SuppressLint("SimpleDateFormat")
	private static String gettime() {
		// A new formatter is built on every call, so concurrent callers never share one instance.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return df.format(new Date());
	}

	public static void method1(String message) {
		// do nothing

	}
	/**
	 * 将文本信息写到SD卡
	 *
	 * @param message
	 */
	public static void method2(String message) {
		FileWriter fileWrite = null; // 获得一个写入文件内容的对象
		try {
			fileWrite = new FileWriter("/storage/sdcard0/log.txt", true); // 向文件尾部添加
			fileWrite.write("========================================================\r\n");
			fileWrite.write(gettime() + "\r\n");
			fileWrite.write(message + "\r\n\r\n");
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				fileWrite.close();
			} catch (Exception wx) {
			}

		}

	}

	public static void method3(String message) {

		RandomAccessFile fileWrite = null; // 获得一个写入文件内容的对象
		try {
			fileWrite = new RandomAccessFile("/storage/sdcard0/log.txt", "rw");
			long fileLength = fileWrite.length();
			// Moving the pointer to the current length makes the writes that follow append instead
			// of overwriting the start of the file.
			fileWrite.seek(fileLength);
			fileWrite.writeBytes("========================================================\r\n");
			fileWrite.writeBytes(gettime() + "\r\n");
			fileWrite.writeBytes(message + "\r\n\r\n");
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				fileWrite.close();
			} catch (Exception e) {
			}
		}

	}
}
