/*
 * String.matches requires the whole input to match, and null input throws. Example: "13800000000"
 * passes, "12345" fails.
 */
package com.raltaro.cplatform.util;

/**
 * 输入校验: mainland mobile number (11 digits from 13x to 19x) and e-mail address.
 */
public class UtilCheckInput {

	public static boolean checkphoe(String phone) {
		return phone.matches("1[3-9]\\d{9}");
	}

	public static boolean checkemail(String email) {
		return email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
	}
}
