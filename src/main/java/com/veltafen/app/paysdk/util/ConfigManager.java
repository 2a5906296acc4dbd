/*
 * Holds compile-time constants for SDK version names and code, a development-mode flag, a minimum
 * top-up amount and an SMS number.
 */
package com.veltafen.app.paysdk.util;

/**
 * @ClassName: ConfigManager 
 */
public final class ConfigManager {
	public static final String PAYSDK_VERSION_NAME = "1.0.0";
	public static final String SOURCECODE_VERSION_NAME = "1.0.4";
	public static final int PAYSDK_VERSION_CODE = 1;

	public static final boolean DEV_MODE = false;

	public static final double TOPUP_MIN_MONEY = 1f;
	public static final String SMS_NUMBER = "";
}
