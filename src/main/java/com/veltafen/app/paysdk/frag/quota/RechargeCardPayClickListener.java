/*
 * Submits a carrier recharge-card payment for RechargeCardQuotaFrag. After the network check, it
 * maps the carrier that the tab listeners stored in selectedType to a card type. It then checks
 * that the amount is 10 to 500 and validates the space-stripped card fields through HeePlatform.
 * Only after all checks pass does it show the progress dialog and call HeePlatform.pay, with
 * RechargeCardPlatformListener receiving the outcome.
 */
package com.veltafen.app.paysdk.frag.quota;

import android.view.View;
import android.view.View.OnClickListener;

import com.veltafen.app.paysdk.domain.SimpleMessage;
import com.veltafen.app.paysdk.platform.BasePlatform;
import com.veltafen.app.paysdk.platform.HeePlatform;
import com.veltafen.app.utils.AppKit;

/**
 * 充值卡
 *
 */
final class RechargeCardPayClickListener implements OnClickListener {
	final RechargeCardQuotaFrag frag;

	RechargeCardPayClickListener(RechargeCardQuotaFrag againFrag) {
		frag = againFrag;
	}

	@Override
	public final void onClick(View v) {
		if (!AppKit.checkNetwork(frag.payActivity)) {
			AppKit.toast(frag.payActivity, "当前网络不可用");
			return;
		}

		double topupMoney = frag.payActivity.getOrderInfo()
				.getTopupMoney();
		// selectedType 1, 2 and 3 map to 13, 14 and 15. Any other value leaves cardType at 0,
		// which is still passed on to validateCard.
		int cardType = 0;
		switch (frag.selectedType) {
		case 1:
			cardType = 13;
			break;
		case 2:
			cardType = 14;
			break;
		case 3:
			cardType = 15;
			break;
		}
		// The range is inclusive: 10 and 500 pass, while 9.99 or 500.5 stop here with a toast.
		if ( topupMoney > 500 || topupMoney < 10 ) {
			AppKit.toast(frag.getActivity(), "充值金额范围[ 10.0,500.0]");
			return;
		}
		
		String cardNumber = frag.cardNumEdit.getText().toString().replace(" ", "");
		String cardPwd = frag.cardPwdEdit.getText().toString().replace(" ", "");
		
		SimpleMessage retMsg = HeePlatform.validateCard(cardType, cardNumber, cardPwd);
		if (!retMsg.isRespStatus()) {
			AppKit.toast(frag.payActivity, retMsg.getRespMsg());
			return;
		}
		
		frag.progDlg.show();
		HeePlatform.RequestParam param = new HeePlatform.RequestParam();
		param.setCard_num(cardNumber);
		param.setCard_pwd(cardPwd);
		param.setPay_amt(topupMoney);
		param.setCard_type(cardType);

		// This request object is the one handed to pay, carrying the order info, the stripped card
		// fields, the amount and the mapped type.
		BasePlatform.BaseRequestParam reqParam = new BasePlatform.BaseRequestParam();
		reqParam.setOrderInfo(frag.payActivity.getOrderInfo());
		reqParam.setCardNum(cardNumber);
		reqParam.setCardPwd(cardPwd);
		reqParam.setMoney(topupMoney);
		reqParam.setCardType(cardType);

		// A new HeePlatform is created on each tap, bound to the fragment's handler.
		HeePlatform platform = new HeePlatform(frag.payActivity, frag.BASE_HANDLER);

		platform.pay(frag.payActivity, reqParam, new RechargeCardPlatformListener(frag));
	}
}
