/*
 * Builds the fragment screen for the payment labelled Alipay, which has no card fields, only the
 * top-up amount and a pay button wired to TaobaoPayClickListener. onCreateView inflates
 * viewLayout, and onActivityCreated, which runs after it, looks up views inside it.
 */
package com.veltafen.app.paysdk.frag.quota;

import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.veltafen.app.paysdk.frag.BasePayFrag;
import com.veltafen.app.paysdk.ui.PaymentActivity;
import com.veltafen.app.paysdk.util.ResKit;

/**
 * 支付宝
 * 
 */
public class TaobaoQuotaFrag extends BasePayFrag {
	private Button payButton;
	private TextView topupMoneyText;

	@Override
	protected Spanned getTitle() {
		// The payment name is inserted in orange into a fixed sentence and parsed as HTML.
		return Html.fromHtml(String.format("您正在使用<font color=\"#f48932\">%s</font>进行充值",
				"支付宝(安全支付)"));
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		payButton = (Button) viewLayout.findViewById(ResKit.getId(payActivity, "veltafen_btn_action"));
		topupMoneyText = (TextView) viewLayout.findViewById(ResKit
				.getId(payActivity, "veltafen_tv_topupmoney"));
		
		// The amount is appended as a Java double string, so 100 is shown as "100.0".
		String orderInfo = "本次充值金额(元): <font color=\"#FF7F00\"><br>"
				+ payActivity.getOrderInfo().getTopupMoney() + "</font>";
		topupMoneyText.setText(Html.fromHtml(orderInfo));
		
		payButton.setOnClickListener(new TaobaoPayClickListener(this));

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		int layoutId = ResKit.getLayoutId(PaymentActivity.getContextHolder(), "veltafen_frag_taobao_quota");
		// Inflated with a null root, so container's layout params are not applied.
		viewLayout = inflater.inflate(layoutId, null);

		return viewLayout;
	}

}
