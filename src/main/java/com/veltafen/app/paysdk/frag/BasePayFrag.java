/*
 * Base for the card-payment fragments. A subclass inflates its layout into viewLayout in
 * onCreateView. onActivityCreated here then binds the hosting PaymentActivity, writes the subclass
 * title into the title view and prepares a wait dialog that the user cannot dismiss. Subclasses
 * show progDlg and pass BASE_HANDLER to the payment platform. RadioButtonHolder ties an amount
 * button to its view id, its position and its value.
 */
package com.veltafen.app.paysdk.frag;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Spanned;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.veltafen.app.paysdk.event.CallbackListener;
import com.veltafen.app.paysdk.ui.PaymentActivity;
import com.veltafen.app.paysdk.util.ResKit;

public abstract class BasePayFrag extends Fragment {
	protected final String TITLE = "您正在使用<font color=\"#f48932\">%s</font>进行充值";
	protected final String TV_MONEY_COLOR = "#FF7F00";

	//标记成功
	protected static final int MSG_PAY_SUCC = 0x64;
	protected static final int MSG_PAY_FAIL = 0x65;
	protected static final int MSG_PAY_ERROR = 0x66;
	protected static final int MSG_PAY_CANCEL = 0x68;
	protected static final int MSG_PAY_WAIT = 0x67;
	protected static final int MSG_PAY_EMPTY = 0x69;
	protected CallbackListener callbackListener;
	/**
	 * Static, so one value is shared by every fragment instance and can be read through
	 * getTopupMoney without an instance.
	 */
	public static double topupMoney = 0;//充值金额
	public PaymentActivity payActivity;
	protected View viewLayout;

	protected abstract Spanned getTitle();

	/**
	 * 补充卡号和卡密EditText的分隔符
	 */
	protected void addDivisionEditText(EditText editText) {
		CardNumberWatcher p = new CardNumberWatcher(BasePayFrag.this, editText);
		editText.addTextChangedListener(p);
	}

	public static double getTopupMoney() {
		return topupMoney;
	}

	/**
	 * Built during field initialisation with this fragment, so it exists before any lifecycle
	 * callback runs.
	 */
	public Handler BASE_HANDLER = new PayResultHandler(this); // 处理结果回调
	public ProgressDialog progDlg; // 用于显示加载对话框

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		payActivity = (PaymentActivity) getActivity();
		// viewLayout must already be set by the subclass's onCreateView, or this lookup fails.
		TextView tv = (TextView) viewLayout.findViewById(ResKit.getId(payActivity, "veltafen_tv_title"));
		tv.setText(getTitle());

		progDlg = new ProgressDialog(getActivity());
		progDlg.setMessage("请稍候...");
		// Not cancelable, so only code can close the dialog once it is shown.
		progDlg.setCancelable(false);
	}

	/** 处理金额选择单选按钮 */
	public static final class RadioButtonHolder {

		public final RadioButton radioButton;

		public final int id, index, moeny;

		public RadioButtonHolder(int id, int index, int moeny, RadioButton radioButton) {
			this.id = id;
			this.index = index;
			this.moeny = moeny;
			this.radioButton = radioButton;
		}

	}
}
