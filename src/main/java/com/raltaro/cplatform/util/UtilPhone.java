/*
 * Each method only forwards to UtilCheckInput, so changing those patterns changes these checks
 * too.
 */
package com.raltaro.cplatform.util;

/**
 * 手机号与邮箱校验, the same rules as UtilCheckInput.
 */
public class UtilPhone {

	public static boolean isPhoneNumberValid(String phone) {
		return UtilCheckInput.checkphoe(phone);
	}

	public static boolean checkemail(String email) {
		return UtilCheckInput.checkemail(email);
	}
}
