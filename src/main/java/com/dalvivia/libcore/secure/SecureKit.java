/*
 * Turns hex text back into bytes, two characters per byte.
 */
package com.dalvivia.libcore.secure;

/**
 * 编码工具
 */
public final class SecureKit {

	/**
	 * 十六进制串转字节, 与DES3Kit.encrypt2hex的输出对应
	 */
	public static byte[] hexToByte(String hex) {
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			// Each pair is parsed in base 16 and narrowed, so "ff" gives 255 and then -1; an odd
			// trailing character is dropped.
			bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
		}
		return bytes;
	}
}
