/*
 * Shared names for request and reply fields, and the codes a reply's respCode can take, used when
 * building parameters and checking replies.
 */
package com.veltafen.app.paysdk.service;

public final class WebParam {

	public static final String KEY_CODE = "code";

	public static final String KEY_MSG = "msg";

	public static final String KEY_ACCOUNT = "account";

	public static final String KEY_PASSWORD = "password";

	public static final String KEY_CAPTCHA = "captcha";

	public static final String KEY_MID = "mid";

	public static final String KEY_AUTHTOKEN = "authtoken";

	public static final String KEY_CP_AUTHTOKEN = "cpAuthtoken";

	public static final String KEY_JSESSIONID = "JSESSIONID";

	public static final String KEY_PAYSDK_VERSION_NAME = "paySdkVersionName";

	public static final String KEY_PAYSDK_VERSION_CODE = "paySdkVersionCode";

	/**
	 * Set locally by most UserService calls when HttpKit reports a failed request; like every code
	 * here it is a string, so compare it with equals.
	 */
	public static final String RP_CODE_SERVER_ERROR = "101";

	public static final String RP_CODE_APP_ERROR = "500";

	public static final String RP_CODE_ALI_ERROR = "501";

	public static final String RP_CODE_UNION_ERROR = "502";

	public static final String RP_CODE_PARAM_ERROR = "102";

	/**
	 * UserService treats only this value as a successful login or registration, after which it
	 * reads mid and authtoken.
	 */
	public static final String RP_CODE_SUCC = "success";

	/**
	 * Also set locally by getCaptchaForget on a failed request.
	 */
	public static final String RP_CODE_FAIL = "fail";
	
	public static final String RP_CODE_INVALID = "invalid";

	public static final String RP_CODE_OPERATE_LIMIT = "103";

	public static final String RP_CODE_NO_AUTH = "104";

	public static final String RP_CODE_ACCOUNT_EXISTS = "201";

	public static final String RP_CODE_PHONE_BINDED = "202";

	public static final String RP_CODE_PAYSDK_VERSION_MISMATCH = "203";

}
