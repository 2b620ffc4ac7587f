/*
 * Checks UtilHttp.Post against a throwaway local HTTP server. The server records the method,
 * Content-Type and body it receives and answers with a fixed UTF-8 JSON text, which Post must
 * return unchanged.
 */
package com.raltaro.cplatform.http;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.net.InetSocketAddress;
import java.util.Arrays;

public class UtilHttpTest {

	@Test
	public void postsUtf8FormAndReturnsTheBody() throws Exception {
		final String[] got = new String[3];
		// Port 0 lets the system pick a free port, which the test reads back for the URL.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			got[0] = exchange.getRequestMethod();
			got[1] = exchange.getRequestHeaders().getFirst("Content-Type");
			got[2] = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
			byte[] answer = "{\"status\":\"1\",\"name\":\"北京市\"}".getBytes("UTF-8");
			exchange.sendResponseHeaders(200, answer.length);
			exchange.getResponseBody().write(answer);
			exchange.close();
		});
		server.start();
		try {
			String body = UtilHttp.Post("http://127.0.0.1:" + server.getAddress().getPort() + "/s.ashx",
					Arrays.asList(new Parameter("actiontype", "login"), new Parameter("key", "北京 a&b=c"),
							new Parameter("id", null)));
			assertEquals("{\"status\":\"1\",\"name\":\"北京市\"}", body);
			assertEquals("POST", got[0]);
			assertEquals("application/x-www-form-urlencoded; charset=UTF-8", got[1]);
			// Values are form-encoded as UTF-8: 北京 becomes percent-escaped bytes, the space
			// becomes +, & and = are escaped, and the null id is sent as an empty value.
			assertEquals("actiontype=login&key=%E5%8C%97%E4%BA%AC+a%26b%3Dc&id=", got[2]);
		} finally {
			server.stop(0);
		}
	}
}
