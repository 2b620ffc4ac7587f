/*
 * Checks the phone and e-mail validators of UtilCheckInput and UtilPhone on the same kinds of
 * input. An 11-digit number starting 13 or 19 passes, while a 12 prefix, ten or twelve digits, or
 * a letter fails. An address needs a name, an @ and a dotted domain.
 */
package com.raltaro.cplatform.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class InputChecksTest {

	@Test
	public void phoneIsAMainlandMobileNumber() {
		assertTrue(UtilCheckInput.checkphoe("13812345678"));
		assertTrue(UtilPhone.isPhoneNumberValid("19912345678"));
		assertFalse(UtilCheckInput.checkphoe("12812345678"));
		assertFalse(UtilCheckInput.checkphoe("1381234567"));
		assertFalse(UtilPhone.isPhoneNumberValid("138123456789"));
		assertFalse(UtilPhone.isPhoneNumberValid("1381234567a"));
	}

	@Test
	public void emailNeedsNameAtAndDottedDomain() {
		assertTrue(UtilCheckInput.checkemail("li.ming+1@mail.example.cn"));
		assertTrue(UtilPhone.checkemail("a_b@c.com"));
		assertFalse(UtilCheckInput.checkemail("li.ming@example"));
		assertFalse(UtilCheckInput.checkemail("@example.com"));
		assertFalse(UtilPhone.checkemail("13812345678"));
	}
}
