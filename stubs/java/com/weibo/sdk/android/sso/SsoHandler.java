// Stand-in for the Sina Weibo SDK's SsoHandler (sign-in is not rebuilt): every sign-in is cancelled.
package com.weibo.sdk.android.sso;

import com.weibo.sdk.android.WeiboAuthListener;

public class SsoHandler {
	public void authorize(WeiboAuthListener listener, String packageName) {
		listener.onCancel();
	}
}
