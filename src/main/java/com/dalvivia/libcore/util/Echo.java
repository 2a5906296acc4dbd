/*
 * Prints one line built with String.format to standard output.
 */
package com.dalvivia.libcore.util;

/**
 * 调试输出
 */
public final class Echo {

	public static void print(String format, Object... args) {
		System.out.println(String.format(format, args));
	}
}
