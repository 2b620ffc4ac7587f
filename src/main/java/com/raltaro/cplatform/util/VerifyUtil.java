/*
 * Holds input checks and hashing helpers. verifyPassword shows the first failed rule as a toast
 * through UtilToast and returns whether the password passed. md5old returns the lowercase hex MD5
 * of the string's UTF-8 bytes and returns null or blank input unchanged.
 */
package com.raltaro.cplatform.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 校验的公共方法
 *
 */
public class VerifyUtil {
    /**
     * 校验密码：不能为空且长度不小于6
     * @param password 密码
     * @return 密码是否合法
     */
    public static boolean verifyPassword(Context context,String password) {
        boolean retValue = false;
        if (TextUtils.isEmpty(password)) {
            UtilToast.showCustom(context, "密码不能为空");
        } else if (password.length() < 6) {
            UtilToast.showCustom(context, "密码长度需大于6");
        } else {
            retValue = true;
        }
        return retValue;
    }
    /**
     * MD5加密，空串或null原样返回
     */
    public static String md5old(String str) {
        // Whitespace-only strings are returned as they are, neither trimmed nor hashed.
        if ((str == null) || "".equals(str.trim())) {
            return str;
        }
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("MD5");
            md.reset();
            md.update(str.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        byte[] md5StrBytes = md.digest();
        StringBuffer md5StrBuff = new StringBuffer();
        for (int i = 0; i < md5StrBytes.length; i++) {
            // Each byte is masked to 0-255 and padded to two hex digits, so 0x0A becomes 0a rather
            // than a, and the 16-byte digest always yields 32 characters.
            if (Integer.toHexString(0xFF & md5StrBytes[i]).length() == 1) {
                md5StrBuff.append("0").append(Integer.toHexString(0xFF & md5StrBytes[i]));
            } else {
                md5StrBuff.append(Integer.toHexString(0xFF & md5StrBytes[i]));
            }
        }
        String md5 = md5StrBuff.toString();
        return md5;
    }
}
