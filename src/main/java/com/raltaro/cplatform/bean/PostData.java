/*
 * Six public String fields, from traceid to timestamp, with no accessors or checks.
 */
package com.raltaro.cplatform.bean;

/**
 *微信支付post
 *
 */
public class PostData {
	
	public String traceid;
	public String noncestr;
	public String packageString;
	public String appSignature;
	public String appid;
	public String timestamp;

}
