/*
 * Builds the fragment screen for paying with a carrier recharge card. onCreateView inflates the
 * layout. onActivityCreated then finds three carrier tabs, the card fields and the submit button,
 * shows the order amount, and attaches one listener to each tab plus RechargeCardPayClickListener.
 * The tab listeners write selectedType and recolour the tabs, and the pay listener reads
 * selectedType and the card fields on submit, so these members are package-visible.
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

public class RechargeCardQuotaFrag extends BasePayFrag {
	EditText cardNumEdit;
	EditText cardPwdEdit;
	
	TextView mobileTab;
	TextView unicomTab;
	TextView telecomTab;
	
	/**
	 * Starts at 1, the value the mobile tab sets, so a submit with no tab tapped maps to card type
	 * 13. The initial tab colours come from the layout, not from this field.
	 */
	int selectedType  = 1;/*默认*/
	
	
	private Button submitButton;
	private TextView topupMoneyText;

	@Override
	protected Spanned getTitle() {
		// The card name is inserted in orange into a fixed sentence and parsed as HTML.
		return Html.fromHtml(String.format("您正在使用<font color=\"#f48932\">%s</font>进行充值", "充值卡"));
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		mobileTab = (TextView) viewLayout.findViewById(ResKit.getId(payActivity,  "veltafen_tv_yidong"));
		unicomTab = (TextView) viewLayout.findViewById(ResKit.getId(payActivity,  "veltafen_tv_liantong"));
		telecomTab = (TextView) viewLayout.findViewById(ResKit.getId(payActivity,  "veltafen_tv_dianxin"));
		cardNumEdit = (EditText) viewLayout.findViewById(ResKit.getId(payActivity, "veltafen_et_card_num"));
		cardPwdEdit = (EditText) viewLayout.findViewById(ResKit.getId(payActivity, "veltafen_et_card_pwd"));
		submitButton = (Button) viewLayout.findViewById(ResKit.getId(payActivity, "veltafen_btn_action"));
		topupMoneyText = (TextView) viewLayout.findViewById(ResKit
				.getId(payActivity, "veltafen_tv_topupmoney"));
		
		// The amount is appended as a Java double string, so 20 is shown as "20.0".
		String orderInfo = "本次充值金额(元): <font color=\"#FF7F00\"><br>"
				+ payActivity.getOrderInfo().getTopupMoney() + "</font>";
		topupMoneyText.setText(Html.fromHtml(orderInfo));
		
		// Each tab listener gets this fragment, so all three write to the same selectedType.
		mobileTab.setOnClickListener(new CarrierMobileClickListener(this));
		unicomTab.setOnClickListener(new CarrierUnicomClickListener(this));
		telecomTab.setOnClickListener(new CarrierTelecomClickListener(this));
		submitButton.setOnClickListener(new RechargeCardPayClickListener(this));
		addDivisionEditText(cardNumEdit);
		addDivisionEditText(cardPwdEdit);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		int layoutId = ResKit.getLayoutId(PaymentActivity.getContextHolder(), "veltafen_frag_rechargecard_quota");
		// Inflated with a null root, so container's layout params are not applied; viewLayout is
		// kept for onActivityCreated.
		viewLayout = inflater.inflate(layoutId, null);

		return viewLayout;
	}
	
}
