package net.tsz.afinal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import net.tsz.afinal.http.AjaxCallBack;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class FinalHttpTest {
	private final byte[] apk = new byte[300000];
	private HttpServer server;
	private File target;
	private final List<long[]> loading = new ArrayList<long[]>();
	private File success;
	private String failure;

	@Before
	public void serve() throws Exception {
		new Random(1).nextBytes(apk);
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/app.apk", exchange -> {
			exchange.sendResponseHeaders(200, apk.length);
			exchange.getResponseBody().write(apk);
			exchange.close();
		});
		server.start();
		target = File.createTempFile("download", ".apk");
	}

	@After
	public void stop() {
		server.stop(0);
		target.delete();
	}

	private void download(String path) throws InterruptedException {
		new FinalHttp().download("http://127.0.0.1:" + server.getAddress().getPort() + path, target.getPath(),
				new AjaxCallBack<File>() {
					public void onLoading(long count, long current) {
						loading.add(new long[] { count, current });
					}

					public void onSuccess(File t) {
						success = t;
					}

					public void onFailure(Throwable t, String strMsg) {
						failure = strMsg;
					}
				});
		for (long end = System.currentTimeMillis() + 10000; success == null && failure == null
				&& System.currentTimeMillis() < end; Thread.sleep(10)) {
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void downloadReportsEachPercentThenTheFile() throws Exception {
		download("/app.apk");
		assertNull(failure);
		assertArrayEquals(apk, Files.readAllBytes(success.toPath()));
		assertTrue(loading.size() > 10);
		for (int i = 0; i < loading.size(); i++) {
			assertEquals(apk.length, loading.get(i)[0]);
			assertTrue(i == 0 || loading.get(i)[1] * 100 / apk.length > loading.get(i - 1)[1] * 100 / apk.length);
		}
		assertEquals(apk.length, loading.get(loading.size() - 1)[1]);
	}

	@Test
	public void missingFileFailsAndLeavesNoFile() throws Exception {
		download("/missing.apk");
		assertNull(success);
		assertTrue(failure, failure.contains("404"));
		assertFalse(target.exists());
		assertTrue(loading.isEmpty());
	}
}
