package com.veltafen.app.paysdk.platform;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.alipay.android.app.sdk.AliPay;
import com.veltafen.app.paysdk.ui.PaymentActivity;

public final class AliPlatform extends BasePlatform {
	public AliPlatform(PaymentActivity baseActivity, Handler baseHandler) {
		super(baseActivity, baseHandler);
	}

	@Override
	public final void pay(Context context, BasePlatform$BaseRequestParam baseRequestParam,
			BasePlatform$ActionListener actionListener) {
		AliPlatform$RequestParam requestParam = new AliPlatform$RequestParam();
		Bundle bundle = new Bundle();
		AliPay aliPay = new AliPay(baseActivity, baseHandler);

		requestParam.subject = baseRequestParam.getGoodsName();
		requestParam.body = baseRequestParam.getGoodsName();
		requestParam.total_fee = baseRequestParam.getMoney();
		new AliPayTask(this, requestParam, context, baseRequestParam, aliPay,
				actionListener, bundle).start();
	}
}
