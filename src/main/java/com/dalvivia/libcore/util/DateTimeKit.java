/*
 * Returns the current moment as a new Date on every call.
 */
package com.dalvivia.libcore.util;

import java.util.Date;

/**
 * 日期时间工具
 */
public final class DateTimeKit {

	public static Date getNow() {
		return new Date();
	}
}
