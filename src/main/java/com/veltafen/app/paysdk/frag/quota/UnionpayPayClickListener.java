/*
 * Starts a UnionPlatform payment from UnionpayQuotaFrag after the network check and an amount
 * range of 1 to 500000. Before sending, it writes the amount to the static topupMoney reached
 * through UnionpayQuotaFrag. UnionpayPlatformListener receives the reply.
 */
package com.veltafen.app.paysdk.frag.quota;

import android.view.View;
import android.view.View.OnClickListener;

import com.veltafen.app.paysdk.platform.BasePlatform;
import com.veltafen.app.paysdk.platform.UnionPlatform;
import com.veltafen.app.utils.AppKit;

final class UnionpayPayClickListener implements OnClickListener {
	final UnionpayQuotaFrag frag;

	UnionpayPayClickListener(UnionpayQuotaFrag aginFrag) {
		frag = aginFrag;
	}

	@Override
	public final void onClick(View v) {
		if (!AppKit.checkNetwork(frag.payActivity)) {
			AppKit.toast(frag.payActivity, "当前网络不可用");
			return;
		}
		double topupMoney = frag.payActivity.getOrderInfo().getTopupMoney();
		
		// Both bounds are inclusive: 1 and 500000 pass.
		if (topupMoney > 500000 || topupMoney < 1) {
			AppKit.toast(frag.getActivity(), "充值金额范围[1.0,500000.0]");
			return;
		}
		frag.progDlg.show();
		
		// This is a static field, so the latest tap overwrites the value for every instance.
		UnionpayQuotaFrag.topupMoney = topupMoney;
		BasePlatform.BaseRequestParam baseRequestParam = new BasePlatform.BaseRequestParam();
		baseRequestParam.setMoney(topupMoney);
		baseRequestParam.setOrderInfo(frag.payActivity.getOrderInfo());
		
		UnionPlatform platform = new UnionPlatform(frag.payActivity, frag.BASE_HANDLER);
		platform.pay(frag.payActivity, baseRequestParam, new UnionpayPlatformListener(frag));
	}
	
}
