/*
 * Checks and submits a card payment when JCardQuotaFrag's submit button is tapped. The checks run
 * in order: network, an order amount of 1 to 1000, then the card number and password through
 * HeePlatform.validateCard with card type 10. Only after all three pass does it show the
 * fragment's progress dialog and call HeePlatform.pay. JCardPlatformListener receives the outcome.
 */
package com.veltafen.app.paysdk.frag.quota;

import android.view.View;
import android.view.View.OnClickListener;

import com.veltafen.app.paysdk.domain.SimpleMessage;
import com.veltafen.app.paysdk.platform.BasePlatform;
import com.veltafen.app.paysdk.platform.HeePlatform;
import com.veltafen.app.utils.AppKit;

/**
 * 骏网一卡通点击事件
 * 
 */
final class JCardPayClickListener implements OnClickListener {
	final JCardQuotaFrag frag;

	JCardPayClickListener(JCardQuotaFrag aginFrag) {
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
		// Both bounds are inclusive, so 1 and 1000 pass, while 0.5 or 1000.01 stop here with a
		// toast.
		if (topupMoney > 1000 || topupMoney < 1) {
			AppKit.toast(frag.getActivity(), "充值金额范围[1.0,1000.0]");
			return;
		}
		
		// Spaces are stripped from both fields, so "1234 5678" is validated and sent as
		// "12345678".
		String cardNumber = frag.cardNumEdit.getText().toString().replace(" ", "");
		String cardPwd = frag.cardPwdEdit.getText().toString().replace(" ", "");
		
		SimpleMessage retMsg = HeePlatform.validateCard(10, cardNumber, cardPwd);
		if (!retMsg.isRespStatus()) {
			AppKit.toast(frag.payActivity, retMsg.getRespMsg());
			return;
		}
		
		// Every early return above leaves the dialog hidden; it is shown only once the request is
		// about to go out.
		frag.progDlg.show();
		
		HeePlatform platform = new HeePlatform(frag.payActivity, frag.BASE_HANDLER);
		BasePlatform.BaseRequestParam requestParam = new BasePlatform.BaseRequestParam();
		String goodsName = "骏卡充值";
		requestParam.setGoodsName(goodsName);
		requestParam.setOrderInfo(frag.payActivity.getOrderInfo());
		requestParam.setCardNum(cardNumber);
		requestParam.setCardPwd(cardPwd);
		requestParam.setCardType(10);
		requestParam.setMoney(topupMoney);
		platform.pay(frag.payActivity, requestParam, new JCardPlatformListener(frag));
	}
}
