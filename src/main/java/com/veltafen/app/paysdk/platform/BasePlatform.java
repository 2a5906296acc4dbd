package com.veltafen.app.paysdk.platform;

import android.content.Context;
import android.os.Handler;

import com.veltafen.app.paysdk.ui.PaymentActivity;

/**
 * 充值平台基类
 */
public abstract class BasePlatform {
	/**
	 * 最少金额
	 */
	public static final double MIN_MONEY = 1d;

	/**
	 * 最大金额
	 */
	public static final double MAX_MONEY = 500000d;

	/**
	 * “充值”类型
	 */
	public static final String VAL_TOPUP = "充值";

	/**
	 * 支付结果键值对相关
	 */
	public static final String KEY_CODE = "code";
	public static final String KEY_MSG = "msg";
	public static final String KEY_ERROR = "error";

	/**
	 * protected
	 */
	protected final PaymentActivity baseActivity;
	protected final Handler baseHandler;

	protected BasePlatform$ActionListener actionListener;

	/**
	 * Constructors
	 * 
	 * @param baseActivity
	 *            充值Activity
	 * @param baseHandler
	 *            与Activity交互的句柄
	 */
	public BasePlatform(PaymentActivity baseActivity, Handler baseHandler) {
		this.baseActivity = baseActivity;
		this.baseHandler = baseHandler;
	}

	/**
	 * 设置回调结构
	 * 
	 * @see BasePlatform$ActionListener
	 * @param actionListener
	 *            回调接口
	 */
	public void setCallbackListener(
			BasePlatform$ActionListener actionListener) {
		this.actionListener = actionListener;
	}

	/**
	 * 由实现类实现支付
	 * 
	 * @param context
	 *            Activity或者上下文
	 * @param baseRequestParam
	 *            交易基类信息参数
	 * @param actionListener
	 *            操作结果回调
	 */
	public abstract void pay(Context context,
			BasePlatform$BaseRequestParam baseRequestParam,
			BasePlatform$ActionListener actionListener);
}
