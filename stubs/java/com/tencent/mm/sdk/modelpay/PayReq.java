// Stand-in for the WeChat SDK's PayReq (WeChat pay is a billing service and is not rebuilt): the
// pay request the app hands to IWXAPI.sendReq, which answers unpaid unless a test set testPaid.
package com.tencent.mm.sdk.modelpay;

public class PayReq {
	/** Set by tests only: whether sendReq answers paid. */
	public static boolean testPaid;

	/**
	 * The WeChat PayReq also carries partnerId, prepayId, nonceStr, timeStamp, packageValue and
	 * sign, which this one lacks.
	 */
	public String appId;
}
