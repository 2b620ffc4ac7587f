/*
 * Constructing an instance installs it as the process-wide default handler, replacing any handler
 * set before. On a crash it logs the exception and appends its stack trace to the log file. It
 * then schedules the app's launch intent through AlarmManager and kills the process. MyApp.context
 * must already be set when a crash happens.
 */
package com.raltaro.cplatform.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Process;
import android.util.Log;

import com.raltaro.cplatform.app.MyApp;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

/**
 * 程序崩溃时: appends the crash to error.log on the external storage (the file UtilSubError sends),
 * starts the app again a second later and ends this process.
 */
public class UtilUncatchError implements Thread.UncaughtExceptionHandler {

	public UtilUncatchError() {
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.e("UtilUncatchError", "crash", ex);
		try {
			// The true flag opens the file for appending, so successive crashes accumulate. If
			// writing fails, the error is only printed and the restart is still scheduled.
			PrintWriter pw = new PrintWriter(new FileWriter(new File(Environment.getExternalStorageDirectory(), "error.log"), true));
			ex.printStackTrace(pw);
			pw.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		Intent intent = MyApp.context.getPackageManager().getLaunchIntentForPackage(MyApp.context.getPackageName());
		if (intent != null) {
			((AlarmManager) MyApp.context.getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.RTC,
					System.currentTimeMillis() + 1000, PendingIntent.getActivity(MyApp.context, 0, intent, PendingIntent.FLAG_IMMUTABLE));
		}
		// No previously installed handler is called, so the system crash dialog does not appear.
		Process.killProcess(Process.myPid());
	}
}
