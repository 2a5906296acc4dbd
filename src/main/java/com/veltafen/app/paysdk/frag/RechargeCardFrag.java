/*
 * Recharge-card payment screen with three card channels. The channel field chooses among them, and
 * submitPay maps it to card types 13, 14 and 15. Five amount buttons from 10 to 100 are spread
 * over firstGroup and secondGroup, and onAmountChecked clears one group when a button in the other
 * is chosen. submitPay takes the amount from the checked button, requires 10 to 500, and validates
 * the card for the chosen type. It then shows the wait dialog and starts an HeePlatform payment,
 * with results going to BASE_HANDLER and a RechargeCardPayListener.
 */
package com.veltafen.app.paysdk.frag;

import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.veltafen.app.paysdk.domain.SimpleMessage;
import com.veltafen.app.paysdk.platform.BasePlatform;
import com.veltafen.app.paysdk.platform.HeePlatform;
import com.veltafen.app.paysdk.ui.PaymentActivity;
import com.veltafen.app.paysdk.util.ResKit;
import com.veltafen.app.utils.AppKit;

/**
 * 充值卡充值
 */
public class RechargeCardFrag extends BasePayFrag {
    TextView mobileText;
    TextView unicomText,telecomText;
    RadioGroup firstGroup;
    RadioGroup secondGroup;
    EditText cardNumEdit, cardPwdEdit;
    private Button payButton;

    /**
     * Filled in onActivityCreated with the view ids of the five amount buttons, in the same order
     * as amountValues.
     */
    private final int[] amountIds = new int[5];
    private final int[] amountValues = { 10, 20, 30, 50, 100 };
    /**
     * Holder i pairs button i with amountValues[i], so holder 3 carries 50. submitPay and
     * onAmountChecked read the buttons through these holders.
     */
    final BasePayFrag.RadioButtonHolder[] radioHolders = new BasePayFrag.RadioButtonHolder[5];

    /**
     * Starts at 1, so until it changes submitPay uses card type 13.
     */
    int channel = 1;

    /** 选中面额时清除另一组的选择 */
    static void onAmountChecked(RechargeCardFrag frag, int checkedId) {
        // Finds the holder with the reported id. If that button is checked, one of the first four
        // (10 to 50) clears secondGroup and the fifth (100) clears firstGroup. An id that matches
        // no holder changes nothing.
        for (int index = 0; index < 5; index++) {
            if (frag.radioHolders[index].id != checkedId) {
                continue;
            }
            if (frag.radioHolders[index].radioButton.isChecked()) {
                if (frag.radioHolders[index].index < 4) {
                    frag.secondGroup.clearCheck();
                } else {
                    frag.firstGroup.clearCheck();
                }
            }
            break;
        }
    }

    /** 校验输入并提交充值 */
    static void submitPay(RechargeCardFrag frag) {
        if (!AppKit.checkNetwork(frag.payActivity)) {
            AppKit.toast(frag.payActivity, "当前网络不可用");
        } else {
            double money = -1.0;
            int cardType;
            // A channel outside 1 to 3 gives card type 0, which selects no amount. money then
            // stays -1.0 and the range check rejects it.
            switch (frag.channel) {
                case 1:
                    cardType = 13;
                    break;
                case 2:
                    cardType = 14;
                    break;
                case 3:
                    cardType = 15;
                    break;
                default:
                    cardType = 0;
                    break;
            }
            // Types 13 and 14 take the value held by the first checked holder.
            if (cardType == 13 || cardType == 14) {
                for (int index = 0; index < 5; index++) {
                    if (frag.radioHolders[index].radioButton.isChecked()) {
                        money = frag.radioHolders[index].moeny;
                        break;
                    }
                }
            } else if (cardType == 15) {
                // Type 15 reads only the first three buttons and maps them to 30, 50 and 100
                // instead of their holder values. Checking the 10 button gives 30, and the fourth
                // and fifth buttons leave money at -1.0.
                if (frag.radioHolders[0].radioButton.isChecked()) {
                    money = 30.0;
                }
                if (frag.radioHolders[1].radioButton.isChecked()) {
                    money = 50.0;
                }
                if (frag.radioHolders[2].radioButton.isChecked()) {
                    money = 100.0;
                }
            }
            // Accepts 10 to 500 inclusive; the -1.0 left by no usable selection fails here.
            if (!(money > 500.0) && !(money < 10.0)) {
                // Spaces are stripped, so the separators added by the division watcher are not
                // validated or sent.
                String cardNum = frag.cardNumEdit.getText().toString().replace(" ", "");
                String cardPwd = frag.cardPwdEdit.getText().toString().replace(" ", "");
                SimpleMessage message = HeePlatform.validateCard(cardType, cardNum, cardPwd);
                if (!message.isRespStatus()) {
                    AppKit.toast(frag.payActivity, message.getRespMsg());
                } else {
                    // The dialog is shown only after validation passes, and this method never
                    // dismisses it.
                    frag.progDlg.show();
                    HeePlatform.RequestParam requestParam = new HeePlatform.RequestParam();
                    requestParam.setCard_num(cardNum);
                    requestParam.setCard_pwd(cardPwd);
                    requestParam.setPay_amt(money);
                    requestParam.setCard_type(cardType);
                    // This object, with the order info from the activity and the chosen card type,
                    // is what the payment call receives.
                    BasePlatform.BaseRequestParam param = new BasePlatform.BaseRequestParam();
                    param.setOrderInfo(frag.payActivity.getOrderInfo());
                    param.setCardNum(cardNum);
                    param.setCardPwd(cardPwd);
                    param.setMoney(money);
                    param.setCardType(cardType);
                    new HeePlatform(frag.payActivity, frag.BASE_HANDLER).pay(frag.payActivity, param, new RechargeCardPayListener(frag));
                }
            } else {
                AppKit.toast(frag.getActivity(), "充值金额范围[ 10.0,500.0]");
            }
        }
    }

    @Override
    protected Spanned getTitle() {
        String title = String.format(TITLE, "充值卡");
        return Html.fromHtml(title);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        amountIds[0] = ResKit.getId(payActivity, "veltafen_rb_money_10");
        amountIds[1] = ResKit.getId(payActivity, "veltafen_rb_money_20");
        amountIds[2] = ResKit.getId(payActivity, "veltafen_rb_money_30");
        amountIds[3] = ResKit.getId(payActivity, "veltafen_rb_money_50");
        amountIds[4] = ResKit.getId(payActivity, "veltafen_rb_money_100");
        for (int i = 0; i < 5; i++) {
            // Each holder keeps the id, the position and the amount. onAmountChecked uses the
            // position to pick which group to clear.
            BasePayFrag.RadioButtonHolder rbh = new BasePayFrag.RadioButtonHolder(amountIds[i], i, amountValues[i], (RadioButton) viewLayout.findViewById(amountIds[i]));
            radioHolders[i] = rbh;
        }

        mobileText = (TextView) viewLayout.findViewById(ResKit.getId(payActivity, "veltafen_tv_yidong"));
        unicomText = (TextView) viewLayout.findViewById(ResKit.getId(payActivity, "veltafen_tv_liantong"));
        telecomText = (TextView) viewLayout.findViewById(ResKit.getId(payActivity, "veltafen_tv_dianxin"));
        firstGroup = (RadioGroup) viewLayout.findViewById(ResKit.getId(payActivity, "veltafen_rg_first"));
        secondGroup =(RadioGroup) viewLayout.findViewById(ResKit.getId(payActivity, "veltafen_rg_second"));
        cardNumEdit =(EditText) viewLayout.findViewById(ResKit.getId(payActivity, "veltafen_et_card_num"));
        cardPwdEdit =(EditText) viewLayout.findViewById(ResKit.getId(payActivity, "veltafen_et_card_pwd"));
        payButton = (Button) viewLayout.findViewById(ResKit.getId(payActivity, "veltafen_btn_action"));

        mobileText.setOnClickListener(new RechargeCardTypeOneClickListener(this));
        unicomText.setOnClickListener(new RechargeCardTypeTwoClickListener(this));
        telecomText.setOnClickListener(new RechargeCardTypeThreeClickListener(this));
        firstGroup.setOnCheckedChangeListener(new RechargeCardCheckedListener(this));
        secondGroup.setOnCheckedChangeListener(new RechargeCardSelectionListener(this));
        payButton.setOnClickListener(new RechargeCardSubmitListener(this));
        //添加分隔符
        addDivisionEditText(cardNumEdit);
        addDivisionEditText(cardPwdEdit);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout id is resolved through PaymentActivity's static context holder, because
        // payActivity is only assigned later, in the base onActivityCreated.
        int layoutId = ResKit.getLayoutId(PaymentActivity.getContextHolder(), "veltafen_frag_rechargecard");
        viewLayout =  inflater.inflate(layoutId, null);
        return viewLayout;
    }
}
