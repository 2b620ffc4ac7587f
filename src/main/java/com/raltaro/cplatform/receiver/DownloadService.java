/*
 * Downloads a URL to a file on external storage while showing progress in a notification.
 * onStartCommand builds the notification from the notification_version layout and hands the work
 * to a ThreadPoolManager task, so the copy never runs on the main thread. The task copies the
 * stream in 8 KB chunks and reposts the notification under startId each time the whole percentage
 * changes. When the copy ends or throws, the task posts a final dismissible notification with a
 * done or failed text and stops the service for that startId.
 */
package com.raltaro.cplatform.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.raltaro.cplatform.R;
import com.raltaro.cplatform.http.ThreadPoolManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Downloads extra "url" to name.apk on the external storage, showing the progress in a notification.
 */
public class DownloadService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		// The service is only started, never bound, so it hands out no binder.
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		// Both extras are read once; name is both the notification title and the base of the file
		// name.
		final String url = intent.getStringExtra("url"), name = intent.getStringExtra("name");
		final NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		final RemoteViews views = new RemoteViews(getPackageName(), R.layout.notification_version);
		views.setTextViewText(R.id.n_title, name);
		final Notification.Builder builder = new Notification.Builder(this)
				.setSmallIcon(R.drawable.ic_launcher).setContent(views).setOngoing(true);
		ThreadPoolManager.getInstance().addTask(new Runnable() {
			@Override
			public void run() {
				try {
					URLConnection conn = new URL(url).openConnection();
					long total = conn.getContentLength(), done = 0;
					// Starting at -1 makes the first chunk always post a notification, even at 0%.
					int shown = -1;
					InputStream in = conn.getInputStream();
					OutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), name + ".apk"));
					byte[] buf = new byte[8192];
					for (int n; (n = in.read(buf)) != -1;) {
						out.write(buf, 0, n);
						done += n;
						// getContentLength gives -1 when the size is unknown, and then the bar
						// stays at 0. Example: total 2,000,000 and done 1,000,000 give 50.
						int percent = total > 0 ? (int) (done * 100 / total) : 0;
						// Posting only when the whole percentage changes keeps it to at most about
						// 101 posts, instead of one per 8 KB chunk.
						if (percent != shown) {
							shown = percent;
							views.setProgressBar(R.id.n_progress, 100, percent, false);
							views.setTextViewText(R.id.n_text, "已下载" + percent + "%");
							nm.notify(startId, builder.build());
						}
					}
					in.close();
					out.close();
					views.setTextViewText(R.id.n_text, "下载完成");
				} catch (Exception e) {
					e.printStackTrace();
					views.setTextViewText(R.id.n_text, "下载失败");
				}
				// Runs after both success and failure; turning ongoing off lets the user swipe the
				// final notification away.
				nm.notify(startId, builder.setOngoing(false).build());
				// stopSelf(startId) stops the service only if no later start has arrived, so
				// another download that is still running keeps it alive.
				stopSelf(startId);
			}
		});
		// Not restarted after the process is killed, so an interrupted download is not resumed.
		return START_NOT_STICKY;
	}
}
