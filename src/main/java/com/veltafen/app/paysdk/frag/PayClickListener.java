/*
 * Checks the amount chosen on UnionpayFrag and submits a UnionPay order. It requires a network,
 * takes the first checked preset or else the typed text, and enforces the allowed range. It then
 * shows the progress dialog and hands the request to UnionPlatform, with PayActionListener
 * receiving the result.
 */
package com.veltafen.app.paysdk.frag;

import android.view.View;

import com.veltafen.app.paysdk.platform.BasePlatform;
import com.veltafen.app.paysdk.platform.UnionPlatform;
import com.veltafen.app.utils.AppKit;
import com.dalvivia.libcore.util.StrKit;

final class PayClickListener implements View.OnClickListener {
  final UnionpayFrag frag;

  PayClickListener(UnionpayFrag unionpayFrag) {
    frag = unionpayFrag;
  }

  @Override
  public final void onClick(View v) {
    if (!AppKit.checkNetwork(frag.payActivity)) {
      AppKit.toast(frag.payActivity, "当前网络不可用");
      return;
    }
    
    // Returns early only when both groups are unchecked and the field is blank. Typed text that is
    // not a number passes this check and is rejected further down.
    if (frag.firstGroup.getCheckedRadioButtonId() == -1
        && frag.secondGroup.getCheckedRadioButtonId() == -1
        && frag.otherMoney.getText().toString().trim().length() == 0) {
      AppKit.toast(frag.getActivity(), "无充值金额");
      return;
    }

    double money = 0.0d;
    // 取选中的单选按钮对应的金额
    for (int i = 0; i < frag.amountHolders.length; i++) {
      if (frag.amountHolders[i].radioButton.isChecked()) {
        money = frag.amountHolders[i].moeny;
        break;
      }
    }
    // Zero means no preset is checked, because every preset amount is at least 10.
    if (money == 0) {
      //如果在其他充值金额填写金额
      String moneyText = frag.otherMoney.getText().toString().trim();
      if (!StrKit.isNumeric(moneyText)) {
        AppKit.toast(frag.getActivity(), "请正确填写充值金额");
        return;
      }
      money = Double.parseDouble(moneyText);
    }
    // Both bounds are inclusive: 1 and 500000 pass, while 0.5 or 500000.01 are refused with a
    // toast.
    if (money > 500000.0 || money < 1.0) {
      AppKit.toast(frag.getActivity(), "充值金额范围[1.0,500000.0]");
      return;
    }
    frag.progDlg.show();
    // The amount is stored on the fragment before the order request begins.
    frag.topupMoney = money;

    BasePlatform.BaseRequestParam requestParam = new BasePlatform.BaseRequestParam();
    requestParam.setMoney(money);
    requestParam.setOrderInfo(frag.payActivity.getOrderInfo());
    new UnionPlatform(frag.payActivity, frag.BASE_HANDLER).pay(frag.payActivity,
        requestParam, new PayActionListener(this.frag));
  }
}
