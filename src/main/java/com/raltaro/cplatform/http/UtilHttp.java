/*
 * Post joins the parameters into an encoded body, writes it to a POST connection, then reads the
 * whole reply into memory and decodes it as UTF-8.
 */
package com.raltaro.cplatform.http;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * Posts form fields (UTF-8, application/x-www-form-urlencoded) and returns the answer's body.
 */
public class UtilHttp {

	public static String Post(String url, List<Parameter> params) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (Parameter p : params) {
			// Each pair after the first is prefixed by '&'; for [("a","x y"),("b",null)] the body
			// is a=x+y&b=, and an empty list sends an empty body.
			if (sb.length() > 0) sb.append('&');
			// a null value is sent empty
			sb.append(URLEncoder.encode(p.getName(), "UTF-8")).append('=')
					.append(URLEncoder.encode(p.getValue() == null ? "" : p.getValue(), "UTF-8"));
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		// Writing and closing the body comes before getInputStream, which completes the request
		// and waits for the reply.
		OutputStream out = conn.getOutputStream();
		out.write(sb.toString().getBytes("UTF-8"));
		out.close();
		// A status of 400 or above makes getInputStream throw, so error replies reach the caller
		// as an exception, not as a string.
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		// Reads 4096-byte chunks until read returns -1, so replies of any length are collected.
		for (int n; (n = in.read(buf)) != -1;) body.write(buf, 0, n);
		in.close();
		conn.disconnect();
		// Decoded as UTF-8 whatever charset the reply declares.
		return body.toString("UTF-8");
	}
}
