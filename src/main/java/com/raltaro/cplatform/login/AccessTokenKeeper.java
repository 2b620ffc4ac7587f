/*
 * Holds the token in one static field: keepAccessToken replaces it and readAccessToken returns the
 * last one kept, and both ignore their Context argument.
 */
package com.raltaro.cplatform.login;

import android.content.Context;

import com.weibo.sdk.android.Oauth2AccessToken;

/**
 * Keeps the Sina Weibo token for this run of the app (null until one is kept).
 */
public class AccessTokenKeeper {
	private static Oauth2AccessToken token;

	public static Oauth2AccessToken readAccessToken(Context context) {
		return token;
	}

	public static void keepAccessToken(Context context, Oauth2AccessToken accessToken) {
		token = accessToken;
	}
}
