/*
 * Checked exception whose four constructors pass a message, a cause, both or neither straight to
 * Exception, so callers must declare or catch it.
 */
package com.raltaro.cplatform.xiechenghotel;

public class SdkSystemException extends Exception {

	private static final long serialVersionUID = 7412469832870082860L;

	public SdkSystemException() {
		super();
	}

	public SdkSystemException(String detailMessage) {
		super(detailMessage);
	}

	public SdkSystemException(Throwable throwable) {
		super(throwable);
	}

	public SdkSystemException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

}
