/*
 * UnionPlatform channel. pay hands the request and listener to a BuildOrderTask and runs it on a
 * new thread through AppKit.runOnNewThread, returning at once. The class also holds a run mode
 * value and the pay_result key with its success, fail and cancel values.
 */
package com.veltafen.app.paysdk.platform;

import android.content.Context;
import android.os.Handler;

import com.veltafen.app.paysdk.ui.PaymentActivity;
import com.veltafen.app.utils.AppKit;

/** 银联 */
public class UnionPlatform extends BasePlatform {
	/**
	 * 运行模式
	 */
	public static final String MODE = "00";

	/**
	 * The three values are matched as exact strings.
	 */
	public static final String KEY_PAY_RESULT = "pay_result";
	public static final String VAL_PAY_RET_SUCCESS = "success";
	public static final String VAL_PAY_RET_FAIL = "fail";
	public static final String VAL_PAY_RET_CANCEL = "cancel";

	public UnionPlatform(PaymentActivity baseActivity, Handler baseHandler) {
		super(baseActivity, baseHandler);
	}

	@Override
	public void pay(Context context,
			BasePlatform.BaseRequestParam requestParam,
			BasePlatform.ActionListener actionListener) {
		AppKit.runOnNewThread(new BuildOrderTask(this, context, requestParam,
				actionListener));
	}
}
