/*
 * Builds strings of random decimal digits from one shared Random.
 */
package com.dalvivia.libcore.util;

import java.util.Random;

/**
 * 随机数工具
 */
public final class RandKit {

	private static final Random random = new Random();

	/**
	 * n位随机数字串
	 */
	public static String createDigit(int n) {
		StringBuilder sb = new StringBuilder(n);
		for (int i = 0; i < n; i++) {
			// Each digit is drawn from 0..9 on its own, so leading zeros stay and n=3 can give
			// "007".
			sb.append(random.nextInt(10));
		}
		return sb.toString();
	}
}
