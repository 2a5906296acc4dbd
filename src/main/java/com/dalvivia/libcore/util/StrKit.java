/*
 * Null-tolerant string tests: each check treats null as empty or as not matching, and the regex
 * checks must match the whole string.
 */
package com.dalvivia.libcore.util;

import java.io.UnsupportedEncodingException;

/**
 * 字符串工具
 */
public final class StrKit {

	public static boolean isNullOrEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static boolean isNullOrBlank(String str) {
		// trim drops characters up to and including space, so "  \t" counts as blank.
		return str == null || str.trim().length() == 0;
	}

	public static boolean isBlank(String str) {
		return isNullOrBlank(str);
	}

	/**
	 * 十进制数字(可带符号和小数部分)
	 */
	public static boolean isNumeric(String str) {
		// Accepts "12", "-3.", ".5" and "+1.25"; rejects ".", "1e5" and digits with separators.
		return str != null && str.matches("[+-]?(\\d+(\\.\\d*)?|\\.\\d+)");
	}

	/**
	 * 只由字母和数字组成
	 */
	public static boolean isNumAndWord(String str) {
		return str != null && str.matches("[A-Za-z0-9]+");
	}

	/**
	 * 11位大陆手机号
	 */
	public static boolean validateMobilePhone(String phone) {
		return phone != null && phone.matches("1[3-9]\\d{9}");
	}

	public static String byteToString(byte[] bytes, String charset) throws UnsupportedEncodingException {
		return new String(bytes, charset);
	}
}
