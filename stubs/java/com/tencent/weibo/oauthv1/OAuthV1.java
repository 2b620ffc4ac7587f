// Stand-in for the Tencent Weibo SDK's OAuthV1 (sign-in is not rebuilt): an OAuth 1 sign-in that
// never gets a request token, so a verifier leads nowhere.
package com.tencent.weibo.oauthv1;

import java.io.Serializable;

public class OAuthV1 implements Serializable {
	public String getOauthToken() {
		return null;
	}

	public void setOauthVerifier(String oauthVerifier) {
	}
}
