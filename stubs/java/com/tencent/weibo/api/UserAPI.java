// Stand-in for the Tencent Weibo SDK's UserAPI.
package com.tencent.weibo.api;

public class UserAPI {
	public UserAPI(String oauthVersion) {
	}
}
