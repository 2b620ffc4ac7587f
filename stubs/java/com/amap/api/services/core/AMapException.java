// Stand-in for the AMap SDKs' AMapException: the stand-ins raise none, so its code is 0 (no error).
package com.amap.api.services.core;

public class AMapException extends Exception {
	public int getErrorCode() {
		return 0;
	}
}
