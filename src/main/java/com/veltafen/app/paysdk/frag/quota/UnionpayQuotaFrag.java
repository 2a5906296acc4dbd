/*
 * Builds the fragment screen for UnionPay payment, showing the order amount and a pay button wired
 * to UnionpayPayClickListener. onCreateView inflates viewLayout before onActivityCreated looks up
 * views in it.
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

public class UnionpayQuotaFrag extends BasePayFrag {
	public static final int MSG_INIT_SUCC = 100;
	public static final int MSG_INIT_ERROR = 101;

	private Button payButton;
	private TextView topupMoneyText;
	/**
	 * Static and not assigned in this class; while it is null, String.format in getTitle renders
	 * it as the text "null".
	 */
	public static String title;

	@Override
	protected Spanned getTitle() {
		return Html.fromHtml(String.format("您正在使用<font color=\"#f48932\">%s</font>进行充值",
				title));
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		payButton = (Button) viewLayout.findViewById(ResKit.getId(payActivity,
				"veltafen_btn_action"));
		topupMoneyText = (TextView) viewLayout.findViewById(ResKit.getId(
				payActivity, "veltafen_tv_topupmoney"));

		// The amount is appended as a Java double string, so 30 is shown as "30.0".
		String orderInfo = "本次充值金额(元): <font color=\"#FF7F00\"><br>"
				+ payActivity.getOrderInfo().getTopupMoney() + "</font>";
		topupMoneyText.setText(Html.fromHtml(orderInfo));

		payButton.setOnClickListener(new UnionpayPayClickListener(this));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		int layoutId = ResKit.getLayoutId(PaymentActivity.getContextHolder(), "veltafen_frag_unionpay_quota");
		// Inflated with a null root, so container's layout params are not applied.
		viewLayout = inflater.inflate(layoutId, null);

		return viewLayout;
	}
}
