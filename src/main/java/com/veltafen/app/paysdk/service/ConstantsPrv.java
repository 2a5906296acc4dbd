/*
 * Holds a lazily created singleton of server endpoint URLs, all built from one base URL. The base
 * is read from the system property veltafen.paysdk.baseurl, with a fixed default when the property
 * is unset. Alongside the URLs are static fields for a session id, a session cookie and a numeric
 * mid, plus int status codes for Alipay results. Services read the URL fields through getInstance,
 * which creates the instance on first use.
 */
package com.veltafen.app.paysdk.service;

import android.content.Context;

import com.veltafen.app.paysdk.util.MeUtils;

import org.apache.http.cookie.Cookie;

//保护数据处理常量，私有类
public final class ConstantsPrv {
	static final String tag =ConstantsPrv.class.getSimpleName();

	// 支付宝支付返回的数据状态码
	public static final int MSG_ALIPAY_FAIL = 100;
	public static final int MSG_ALIPAY_GOODS_PARAM_INVALID = 101;
	public static final int MSG_ALIPAY_TOTAL_FEE_INVALID = 102;

	private static ConstantsPrv instance;
	/**
	 * A zero-length array whose only role is to serve as the monitor while the singleton is
	 * created.
	 */
	private static final byte[] lock = new byte[0];


	/**
	 * Stays 0 until setMid is called, so getMid returns 0 before then.
	 */
	static long mid = 0;

	public static void setJsessionid(String jsessionid) {
		ConstantsPrv.jsessionid = jsessionid;
	}

	static String jsessionid = null;
	static String cachedString = null;
	static Cookie jsessionCookie;

	public static Cookie getJsessionCookie() {
		return jsessionCookie;
	}

	final String	baseUrl;
	final String	notifyUrl;
	final String	heartbeatUrl;
	final String	generateAccountUrl;
	final String	regUrl;
	final String	loginUrl;
	final String	logoutUrl;
	final String	aliBuildRequestUrl;
	final String	cardTopupUrl;
	final String	cardQueryUrl;


	final String	captchaForBindUrl;
	final String	bindPhoneUrl;
	final String	captchaForUnbindUrl;
	final String	unbindPhoneUrl;
	final String	captchaForPwdUrl;
	final String	findAccountUrl;
	final String	forgetPwdChangeUrl;
	final String	captchaForUidUrl;
	final String	changePasswordUrl;
	final String buildOrderUrl;
	final String floatAssistantConfigUrl;

	final String userUrl;

	private ConstantsPrv() {
		// The property is read only once, when the singleton is built; setting it afterwards
		// changes none of the URLs below.
		baseUrl = System.getProperty("veltafen.paysdk.baseurl", "http://pay.example/paysdk");
		
		/*****************************以下为相对路径************************ **/

		notifyUrl = baseUrl + "/comm/notify_url";
		heartbeatUrl = baseUrl + "/comm/heartbeat";
		generateAccountUrl = baseUrl + "/appuser/generateAccount.json";
		regUrl = baseUrl + "/appuser/reg.json";
		loginUrl = baseUrl + "/appuser/login.json";
		logoutUrl = baseUrl + "/appuser/logout.json";
		aliBuildRequestUrl = baseUrl + "/work/ali/buildAliRequest.json";
		cardTopupUrl = baseUrl + "/work/hee/cardTopup.json";
		cardQueryUrl = baseUrl + "/work/hee/cardQuery.json";
		
		/*******************************  电话服务 ************************* **/

		captchaForBindUrl= baseUrl + "/appuser/getCaptchaForBind.json";
		bindPhoneUrl= baseUrl + "/appuser/bindPhone.json";
		captchaForUnbindUrl=baseUrl + "/appuser/getCaptchaForUnbindPhone.json";
		unbindPhoneUrl=baseUrl + "/appuser/unbindPhone.json";
		captchaForPwdUrl=baseUrl + "/appuser/getCaptchaForPwd.json";
		findAccountUrl=baseUrl + "/appuser/findAccount.json";
		forgetPwdChangeUrl=baseUrl + "/appuser/forgetPwdChange.json";
		captchaForUidUrl=baseUrl + "/appuser/getCaptchaForUid.json";
		changePasswordUrl=baseUrl + "/appuser/changePassword.json";
		buildOrderUrl = baseUrl + "/work/union/buildOrder.json";
		//浮动助手配置
		floatAssistantConfigUrl=baseUrl + "/appuser/floatAssistantConfig.json";
		userUrl = baseUrl +"/user";
	}

	public static ConstantsPrv getInstance(Context context) {
		// The outer check skips locking once the instance exists. The inner check, made under the
		// lock, stops two threads that both saw null from each building an instance.
		if (instance == null) {
			synchronized (lock) {
				if (instance == null) {
					instance = new ConstantsPrv();
				}
			}
		}
		return instance;
	}

	public static long getMid() {
		return mid;
	}

	static void setMid(long mid) {
		ConstantsPrv.mid = mid;
		MeUtils.log(tag, "唯一MID:%s", mid);
	}

}
