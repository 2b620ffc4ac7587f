// Stand-in for the Tencent Weibo SDK's OAuthV1Client (sign-in is not rebuilt): no token is granted.
package com.tencent.weibo.oauthv1;

import java.io.IOException;

public class OAuthV1Client {
	public static OAuthV1 accessToken(OAuthV1 oAuth) throws Exception {
		throw new IOException("Tencent Weibo is not reachable");
	}
}
