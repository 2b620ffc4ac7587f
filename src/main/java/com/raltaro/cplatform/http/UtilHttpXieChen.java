/*
 * Passes url and params straight to UtilHttp.Post and returns its answer, so its request form,
 * result and exceptions are exactly that method's.
 */
package com.raltaro.cplatform.http;

import java.util.List;

/**
 * Posts the booking open API's RequestJson field; the request is the same form POST as UtilHttp.
 */
public class UtilHttpXieChen {

	public static String Post(String url, List<Parameter> params) throws Exception {
		return UtilHttp.Post(url, params);
	}
}
