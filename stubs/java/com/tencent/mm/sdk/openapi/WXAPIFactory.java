// Stand-in for the WeChat SDK's WXAPIFactory (sign-in is not rebuilt): its IWXAPI reaches no
// WeChat, so registering fails, and pay (sendReq) answers unpaid unless a test set PayReq.testPaid.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {
	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI() {
			public boolean registerApp(String id) {
				return false;
			}

			// WeChat's sendReq only reports whether the request was handed to WeChat, and the pay
			// result arrives later in onResp; here the return value alone decides paid or unpaid.
			public boolean sendReq(PayReq req) {
				return PayReq.testPaid;
			}
		};
	}
}
