/*
 * Builds the fragment screen for paying with a JCard. onCreateView inflates the layout by resource
 * name into viewLayout. onActivityCreated, which runs after it, finds the card fields and the
 * submit button, shows the order's top-up amount and hands the button to JCardPayClickListener.
 * The card fields are package-visible so that the listener can read them.
 */
package com.veltafen.app.paysdk.frag.quota;

import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.veltafen.app.paysdk.frag.BasePayFrag;
import com.veltafen.app.paysdk.ui.PaymentActivity;
import com.veltafen.app.paysdk.util.ResKit;

public class JCardQuotaFrag extends BasePayFrag {
	EditText cardNumEdit;
	EditText cardPwdEdit;
	
	private Button submitButton;
	private TextView topupMoneyText;

	@Override
	protected Spanned getTitle() {
		// The card name is inserted in orange into a fixed sentence and parsed as HTML.
		return Html.fromHtml(String.format("您正在使用<font color=\"#f48932\">%s</font>进行充值", "骏网卡"));
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Views are looked up here, not in onCreateView, so viewLayout must already be inflated.
		// The card fields use "ysy_" ids, the others "veltafen_".
		cardNumEdit = (EditText) viewLayout.findViewById(ResKit.getId(payActivity, "ysy_et_card_num"));
		cardPwdEdit = (EditText) viewLayout.findViewById(ResKit.getId(payActivity, "ysy_et_card_pwd"));
		submitButton = (Button) viewLayout.findViewById(ResKit.getId(payActivity, "veltafen_btn_action"));
		topupMoneyText = (TextView) viewLayout.findViewById(ResKit
				.getId(payActivity, "veltafen_tv_topupmoney"));
		
		// The amount is appended using Java's double-to-string conversion, so an amount of 50 is
		// shown as "50.0".
		String orderInfo = "本次充值金额(元): <font color=\"#FF7F00\"><br>"
				+ payActivity.getOrderInfo().getTopupMoney() + "</font>";
		topupMoneyText.setText(Html.fromHtml(orderInfo));
		// The listener keeps a reference to this fragment and reads cardNumEdit, cardPwdEdit,
		// payActivity and progDlg from it when the button is tapped.
		submitButton.setOnClickListener(new JCardPayClickListener(this));
		addDivisionEditText(cardNumEdit);
		addDivisionEditText(cardPwdEdit);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		int layoutId = ResKit.getLayoutId(PaymentActivity.getContextHolder(), "veltafen_frag_jcard_quota");
		// With a null root, the inflater ignores the layout params of container, and viewLayout is
		// kept for onActivityCreated.
		viewLayout = inflater.inflate(layoutId, null);

		return viewLayout;
	}
	
}
