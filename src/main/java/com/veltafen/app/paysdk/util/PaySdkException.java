package com.veltafen.app.paysdk.util;

/**
 * 自定义异常类，用于SDK相关业务在装载数据上发生的异常<br>
 */
public class PaySdkException extends Exception {

	/**
	 * 空构造方法
	 */
	public PaySdkException() {
	}

	/**
	 * 有异常信息的构造方法
	 * @param detailMessage 异常信息
	 */
	public PaySdkException(String detailMessage) {
		super(detailMessage);
	}

	/**
	 * 有异常信息的构造方法
	 * @param detailMessage 异常信息
	 * @param throwable 异常
	 */
	public PaySdkException(String detailMessage, Throwable throwable) {
		// Keeps the cause, so its stack trace is logged after this message. This is a checked
		// exception.
		super(detailMessage, throwable);
	}

	/**
	 * 有异常信息的构造方法
	 * @param throwable 异常
	 */
	public PaySdkException(Throwable throwable) {
		super(throwable);
	}
}
