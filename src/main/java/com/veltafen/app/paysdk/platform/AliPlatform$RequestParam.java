package com.veltafen.app.paysdk.platform;

/**
 * 支付宝
 */
public final class AliPlatform$RequestParam {
	/**
	 * 订单名称
	 */
	public String subject;

	/**
	 * 订单描述
	 */
	public String body;

	/**
	 * 交易货币数量
	 */
	public double total_fee;

	/**
	 * 支付类型 (固定值)
	 */
	public final String payment_type = "1";

	/**
	 * 支付订单号
	 */
	public String out_trade_no;

	/**
	 * 交易超时时间
	 */
	public String it_b_pay = "5m";

	/**
	 * 令牌
	 */
	public String extern_token;

	public String show_url;

	public static final String KEY_OUT_TRADE_NO = "out_trade_no";
	public static final String KEY_SUBJECT = "subject";
	public static final String KEY_PAYMENT_TYPE = "payment_type";
	public static final String KEY_SELLER_ID = "seller_id";
	public static final String KEY_TOTAL_FEE = "total_fee";
	public static final String KEY_BODY = "body";
	public static final String KEY_IT_B_PAY = "it_b_pay";
	public static final String KEY_SHOW_URL = "show_url";
	public static final String KEY_EXTERN_TOKEN = "EXTERN_TOKEN";
	public static final String KEY_PARTNER = "partner";
	public static final String KEY_NOTIFY_URL = "notify_url";
	public static final String KEY_INPUT_CHARSET = "_input_charset";
	public static final String KEY_SIGN = "sign";
	public static final String KEY_SIGN_TYPE = "sign_type";
	public static final String KEY_SERVICE = "service";
	public static final String KEY_APP_ID = "app_id";
	public static final String KEY_APPENV = "appenv";
}
