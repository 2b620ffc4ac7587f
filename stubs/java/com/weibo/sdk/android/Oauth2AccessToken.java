// Stand-in for the Sina Weibo SDK's Oauth2AccessToken (sign-in is not rebuilt): no token is ever
// granted or read back, so it keeps nothing.
package com.weibo.sdk.android;

public class Oauth2AccessToken {
	public Oauth2AccessToken(String token, String expiresIn) {
	}
}
