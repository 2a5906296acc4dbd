/*
 * Delegates to StrKit, so both classes give the same empty-string answers.
 */
package com.dalvivia.libcore.util;

/**
 * 字符串工具
 */
public final class StringKit {

	public static boolean isNullOrEmpty(String str) {
		return StrKit.isNullOrEmpty(str);
	}
}
