/*
 * Card-payment screen using card type 10. The user picks an amount from one of two button groups
 * (10 to 100, and 200 to 1000) or types another amount, then enters a card number and password.
 * The group listeners and the other-amount watcher clear the other amount sources when one is
 * chosen. On submit the network is checked and the amount is taken from the fixed buttons first,
 * then from the typed text, and must fall between 1 and 1000. The card is then validated, and an
 * HeePlatform payment starts with the wait dialog shown.
 */
package com.veltafen.app.paysdk.frag;

import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.veltafen.app.paysdk.domain.SimpleMessage;
import com.veltafen.app.paysdk.platform.BasePlatform;
import com.veltafen.app.paysdk.platform.HeePlatform;
import com.veltafen.app.paysdk.ui.PaymentActivity;
import com.veltafen.app.paysdk.util.ResKit;
import com.veltafen.app.utils.AppKit;
import com.dalvivia.libcore.util.StrKit;

public class JCardFrag extends BasePayFrag {

	/*相关金额组件*/
	/** 10-100面额*/
	final RadioButton[] radios10to100 = new RadioButton[4];
	/** 200-1000面额*/
	final RadioButton[] radios200to1000 = new RadioButton[4];
	/** 10-100金额值*/
    final int[] amounts10to100 = { 10, 30, 50, 100 };
	/** 200-1000金额值*/
    final int[] amounts200to1000 = { 200, 300, 500, 1000 };
	/** 选择其他面额金额 */
	EditText otherMoneyEdit;

	/*一级、二级选择组件*/
	/** 一级选择 */
    RadioGroup firstGroup;
    /** 二级选择 */
    RadioGroup secondGroup;

	/* 卡号，卡密 */
	EditText cardNumEdit, cardPwdEdit;


    private Button payButton;

	/** 校验输入并提交充值 */
	static void submitPay(JCardFrag frag) {
		// The network check comes first, so no input is validated while offline.
		if (!AppKit.checkNetwork(frag.payActivity)) {
			AppKit.toast(frag.payActivity, "当前网络不可用");
		} else {
			// Goes on only if a button in either group is checked or the other-amount field holds
			// non-blank text; otherwise the no-amount toast at the end is shown.
			if (frag.firstGroup.getCheckedRadioButtonId() != -1 || frag.secondGroup.getCheckedRadioButtonId() != -1
					|| frag.otherMoneyEdit.getText().toString().trim().length() != 0) {
				// -1.0 marks that no amount is found yet. Each later source is consulted only
				// while the value is still -1.0, so a checked button wins over typed text.
				double money = -1.0;
				for (int index = 0; index < frag.radios10to100.length; index++) {
					if (frag.radios10to100[index].isChecked()) {
						money = frag.amounts10to100[index];
						break;
					}
				}
				if (money == -1.0) {
					for (int index = 0; index < frag.radios200to1000.length; index++) {
						if (frag.radios200to1000[index].isChecked()) {
							money = frag.amounts200to1000[index];
							break;
						}
					}
					// Reached only when no fixed button is checked, for example after typing,
					// which clears both groups.
					if (money == -1.0) {
						// 未选择面额时使用其他金额
						String otherMoney = frag.otherMoneyEdit.getText().toString().trim();
						if (!StrKit.isNumeric(otherMoney)) {
							AppKit.toast(frag.getActivity(), "请正确填写充值金额");
							return;
						}
						money = Double.parseDouble(otherMoney);
					}
				}
				// Accepts 1 to 1000 inclusive. The 30 button gives 30 and goes on, while a typed
				// 1500 or 0.5 falls through to the range toast.
				if (!(money > 1000.0) && !(money < 1.0)) {
					// Spaces are stripped, so the values that are validated and sent carry no
					// separators added by the division watcher.
					String cardNum = frag.cardNumEdit.getText().toString().replace(" ", "");
					String cardPwd = frag.cardPwdEdit.getText().toString().replace(" ", "");
					// Card type 10 is used both here and in the request parameters below. A failed
					// check shows the returned message and sends nothing.
					SimpleMessage message = HeePlatform.validateCard(10, cardNum, cardPwd);
					if (!message.isRespStatus()) {
						AppKit.toast(frag.payActivity, message.getRespMsg());
						return;
					}
					// The dialog is shown before the request starts, and this method never
					// dismisses it.
					frag.progDlg.show();
					HeePlatform platform = new HeePlatform(frag.payActivity, frag.BASE_HANDLER);
					BasePlatform.BaseRequestParam param = new BasePlatform.BaseRequestParam();
					param.setGoodsName("骏卡充值");
					param.setOrderInfo(frag.payActivity.getOrderInfo());
					param.setCardNum(cardNum);
					param.setCardPwd(cardPwd);
					param.setCardType(10);
					param.setMoney(money);
					platform.pay(frag.payActivity, param, new JCardPayListener(frag));
					return;
				}
				AppKit.toast(frag.getActivity(), "充值金额范围[1000.0,500000.0]");
				return;
			}
			AppKit.toast(frag.getActivity(), "无充值金额");
		}
	}

	/** 选中一组面额时清除另一组和其他金额 */
	static void onMoneyChecked(JCardFrag frag, int checkedId) {
		// Each branch acts only if its button is now checked. A button in the 10 to 100 group
		// clears the 200 to 1000 group, a button in that group clears the first, and the typed
		// amount is then emptied.
		if (ResKit.getId(frag.payActivity, "ysy_rb_money_10") == checkedId) {
			if (frag.radios10to100[0].isChecked()) {
				frag.secondGroup.clearCheck();
				// Skipped when the field is already empty. setText fires the other-amount watcher,
				// which selects the 10 button when the text becomes empty and no amount is checked.
				if (frag.otherMoneyEdit.getText().length() != 0) {
					frag.otherMoneyEdit.setText("");
				}
			}
		} else if (ResKit.getId(frag.payActivity, "ysy_rb_money_30") == checkedId) {
			if (frag.radios10to100[1].isChecked()) {
				frag.secondGroup.clearCheck();
				if (frag.otherMoneyEdit.getText().length() != 0) {
					frag.otherMoneyEdit.setText("");
				}
			}
		} else if (ResKit.getId(frag.payActivity, "ysy_rb_money_50") == checkedId) {
			// Example: picking 50 while "80" is typed clears secondGroup and empties the field.
			// The watcher then sees empty text with a checked button and returns, so 50 stays
			// selected.
			if (frag.radios10to100[2].isChecked()) {
				frag.secondGroup.clearCheck();
				if (frag.otherMoneyEdit.getText().length() != 0) {
					frag.otherMoneyEdit.setText("");
				}
			}
		} else if (ResKit.getId(frag.payActivity, "ysy_rb_money_100") == checkedId) {
			if (frag.radios10to100[3].isChecked()) {
				frag.secondGroup.clearCheck();
				if (frag.otherMoneyEdit.getText().length() != 0) {
					frag.otherMoneyEdit.setText("");
				}
			}
		} else if (ResKit.getId(frag.payActivity, "ysy_rb_money_200") == checkedId) {
			if (frag.radios200to1000[0].isChecked()) {
				frag.firstGroup.clearCheck();
				if (frag.otherMoneyEdit.getText().length() != 0) {
					frag.otherMoneyEdit.setText("");
				}
			}
		} else if (ResKit.getId(frag.payActivity, "ysy_rb_money_300") == checkedId) {
			if (frag.radios200to1000[1].isChecked()) {
				frag.firstGroup.clearCheck();
				if (frag.otherMoneyEdit.getText().length() != 0) {
					frag.otherMoneyEdit.setText("");
				}
			}
		} else if (ResKit.getId(frag.payActivity, "ysy_rb_money_500") == checkedId) {
			if (frag.radios200to1000[2].isChecked()) {
				frag.firstGroup.clearCheck();
				if (frag.otherMoneyEdit.getText().length() != 0) {
					frag.otherMoneyEdit.setText("");
				}
			}
		} else if (ResKit.getId(frag.payActivity, "ysy_rb_money_1000") == checkedId && frag.radios200to1000[3].isChecked()) {
			frag.firstGroup.clearCheck();
			if (frag.otherMoneyEdit.getText().length() != 0) {
				frag.otherMoneyEdit.setText("");
			}
		}
	}

	/** 其他金额输入变化：清空时默认选中第一个面额，否则清除面额选择 */
	static void onOtherMoneyChanged(JCardFrag frag, Editable editable) {
		// Emptying the field falls back to the 10 amount when no fixed amount is selected. Typing
		// anything removes every fixed selection, so the typed amount is the one used.
		if (editable.length() == 0) {
			// When a button is already checked, emptying the field keeps that selection.
			if (frag.firstGroup.getCheckedRadioButtonId() != -1 || frag.secondGroup.getCheckedRadioButtonId() != -1) {
				return;
			}
			frag.radios10to100[0].setChecked(true);
		} else {
			frag.firstGroup.clearCheck();
			frag.secondGroup.clearCheck();
		}
	}

	@Override
	protected Spanned getTitle() {
		// The card name fills TITLE's placeholder, and Html.fromHtml turns the font tag into
		// coloured text.
		String title = String.format(TITLE, "骏网卡");
		return Html.fromHtml(title);
	}

	

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		//初始化UI
        firstGroup = (RadioGroup) viewLayout.findViewById(ResKit.getId(payActivity, "ysy_rg_first"));
        secondGroup =(RadioGroup) viewLayout.findViewById(ResKit.getId(payActivity, "ysy_rg_second"));
        // The array order must match amounts10to100, because submitPay maps a checked index to the
        // amount at the same index.
        radios10to100[0] =(RadioButton) viewLayout.findViewById(ResKit.getId(payActivity, "ysy_rb_money_10"));//10-100
        radios10to100[1] =(RadioButton) viewLayout.findViewById(ResKit.getId(payActivity, "ysy_rb_money_30"));//10-100
        radios10to100[2] =(RadioButton) viewLayout.findViewById(ResKit.getId(payActivity, "ysy_rb_money_50"));//10-100
        radios10to100[3] =(RadioButton) viewLayout.findViewById(ResKit.getId(payActivity, "ysy_rb_money_100"));//10-100

        radios200to1000[0] =(RadioButton) viewLayout.findViewById(ResKit.getId(payActivity, "ysy_rb_money_200"));//200-1000
        radios200to1000[1] =(RadioButton) viewLayout.findViewById(ResKit.getId(payActivity, "ysy_rb_money_300"));//200-1000
        radios200to1000[2] =(RadioButton) viewLayout.findViewById(ResKit.getId(payActivity, "ysy_rb_money_500"));//200-1000
        radios200to1000[3] =(RadioButton) viewLayout.findViewById(ResKit.getId(payActivity, "ysy_rb_money_1000"));//200-1000

        otherMoneyEdit = (EditText) viewLayout.findViewById(ResKit.getId(payActivity, "ysy_et_other_money"));
        cardNumEdit = (EditText) viewLayout.findViewById(ResKit.getId(payActivity, "ysy_et_card_num"));
        cardPwdEdit =(EditText)viewLayout.findViewById(ResKit.getId(payActivity, "ysy_et_card_pwd"));
		payButton = (Button) viewLayout.findViewById(ResKit.getId(payActivity, "veltafen_btn_action"));
		//设置监听
        firstGroup.setOnCheckedChangeListener(new JCardCheckedListener(this));
		secondGroup.setOnCheckedChangeListener(new JCardSecondCheckedListener(this));
        otherMoneyEdit.addTextChangedListener(new JCardTextWatcher(this));
		payButton.setOnClickListener(new JCardClickListener(this));
		//添加分隔符
		addDivisionEditText(cardNumEdit);
		// Both card fields get the separator watcher, which is why submitPay removes spaces before
		// using them.
		addDivisionEditText(cardPwdEdit);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout id is resolved through PaymentActivity's static context holder, because
		// payActivity is only assigned later, in the base onActivityCreated.
		int layoutId = ResKit.getLayoutId(PaymentActivity.getContextHolder(), "veltafen_frag_jcard");
		viewLayout =  inflater.inflate(layoutId, null);
		return viewLayout;
	}
}
