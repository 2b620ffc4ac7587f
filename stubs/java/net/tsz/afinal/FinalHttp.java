// Stand-in for the afinal library's FinalHttp: downloads a URL into a file over HttpURLConnection
// on its own thread, reporting on the main looper onLoading(total, done) as each whole percent is
// reached (when the length is known), then onSuccess(file), or onFailure(error, message).
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.HttpHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FinalHttp {
	private final Handler handler = new Handler(Looper.getMainLooper());

	public HttpHandler<File> download(final String url, final String target, final AjaxCallBack<File> callBack) {
		HttpHandler<File> request = new HttpHandler<File>(() -> {
			File file = new File(target);
			try {
				HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
				if (connection.getResponseCode() / 100 != 2) {
					throw new IOException("HTTP " + connection.getResponseCode() + " " + connection.getResponseMessage());
				}
				long count = connection.getContentLengthLong();
				long current = 0, shown = -1;
				try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
					byte[] buffer = new byte[8192];
					for (int n; (n = in.read(buffer)) != -1;) {
						out.write(buffer, 0, n);
						current += n;
						if (count > 0 && current * 100 / count != shown) {
							shown = current * 100 / count;
							long done = current;
							handler.post(() -> callBack.onLoading(count, done));
						}
					}
				}
				if (count > 0 && current != count) {
					throw new IOException("download ended at " + current + " of " + count + " bytes");
				}
				handler.post(() -> callBack.onSuccess(file));
			} catch (IOException e) {
				file.delete();
				handler.post(() -> callBack.onFailure(e, e.getMessage()));
			}
		});
		request.start();
		return request;
	}
}
