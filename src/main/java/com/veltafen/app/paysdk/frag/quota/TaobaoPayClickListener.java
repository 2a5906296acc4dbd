/*
 * Starts an AliPlatform payment when TaobaoQuotaFrag's pay button is tapped, after checking the
 * network and an amount range of 1 to 500000. The request carries a fixed goods name, the order
 * info, the order's CP extra info and the amount. TaobaoPlatformListener receives the outcome.
 */
package com.veltafen.app.paysdk.frag.quota;

import android.view.View;
import android.view.View.OnClickListener;

import com.veltafen.app.paysdk.platform.AliPlatform;
import com.veltafen.app.paysdk.platform.BasePlatform;
import com.veltafen.app.utils.AppKit;

final class TaobaoPayClickListener implements OnClickListener {
	final TaobaoQuotaFrag frag;

	TaobaoPayClickListener(TaobaoQuotaFrag aginFrag) {
		frag = aginFrag;
	}

	@Override
	public final void onClick(View v) {
		if (!AppKit.checkNetwork(frag.payActivity)) {
			AppKit.toast(frag.payActivity, "当前网络不可用");
			return;
		}
		double topupMoney = frag.payActivity.getOrderInfo()
				.getTopupMoney();
		// Both bounds are inclusive: 1 and 500000 pass, 0.99 does not.
		if (topupMoney > 500000 || topupMoney < 1) {
			AppKit.toast(frag.getActivity(), "充值金额范围[1.0,500000.0]");
			return;
		}
		// The dialog is shown only after both checks pass.
		frag.progDlg.show();
		AliPlatform platform = new AliPlatform(frag.payActivity, frag.BASE_HANDLER);
		BasePlatform.BaseRequestParam baseRequestParam = new BasePlatform.BaseRequestParam();
		String goodsName = "淘宝充值";
		baseRequestParam.setGoodsName(goodsName);
		baseRequestParam.setOrderInfo(frag.payActivity.getOrderInfo());
		baseRequestParam.setExtInfo(frag.payActivity.getOrderInfo().getCpExtInfo());
		baseRequestParam.setMoney(topupMoney);
		platform.pay(frag.payActivity, baseRequestParam, new TaobaoPlatformListener(frag));
	}
}
