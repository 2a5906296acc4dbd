/*
 * Alipay recharge screen with eight preset amounts in two radio groups, a free amount field and a
 * pay button. onCreateView inflates the layout, and onActivityCreated binds the views and attaches
 * listeners built from this fragment. pay checks the form and sends an order to AliPlatform, with
 * TaobaoPayListener receiving the result. onAmountChecked and onOtherMoneyChanged keep only one
 * kind of input active at a time: a preset in one group, or typed text.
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

import com.veltafen.app.paysdk.platform.AliPlatform;
import com.veltafen.app.paysdk.platform.BasePlatform;
import com.veltafen.app.paysdk.ui.PaymentActivity;
import com.veltafen.app.paysdk.util.ResKit;
import com.veltafen.app.utils.AppKit;
import com.dalvivia.libcore.util.StrKit;

public class TaobaoFrag extends BasePayFrag {

  private Button payButton;
  /**
   * 第一组 10/30/50/100 元，第二组 200/500/1000/2000 元
   */
  RadioGroup firstGroup, secondGroup;
  EditText otherMoney;
  /**
   * Slots line up by index with smallAmounts, so smallAmountButtons[i] stands for smallAmounts[i].
   * The slots stay null until onActivityCreated fills them.
   */
  final RadioButton[] smallAmountButtons = new RadioButton[4];
  /**
   * Matches largeAmounts by index in the same way, for example slot 2 is 1000.
   */
  final RadioButton[] largeAmountButtons = new RadioButton[4];
  final int[] smallAmounts = {10, 30, 50, 100};
  final int[] largeAmounts = {200, 500, 1000, 2000};

  /**
   * Must run after onActivityCreated, since it uses the bound groups, buttons and field without
   * null checks.
   */
  static void pay(TaobaoFrag frag) {
    if (!AppKit.checkNetwork(frag.payActivity)) {
      AppKit.toast(frag.payActivity, "当前网络不可用");
      return;
    }
    // Only a completely empty form stops here; text that is not a number is caught further down.
    if (frag.firstGroup.getCheckedRadioButtonId() == -1
        && frag.secondGroup.getCheckedRadioButtonId() == -1
        && frag.otherMoney.getText().toString().trim().length() == 0) {
      AppKit.toast(frag.getActivity(), "无充值金额");
      return;
    }

    // -1 表示未选中任何金额按钮
    double money = -1.0;
    // Small presets are checked first, then large ones, and only then the typed text. For example,
    // with 50 checked, money becomes 50.0 and the field is ignored.
    for (int i = 0; i < frag.smallAmountButtons.length; i++) {
      if (frag.smallAmountButtons[i].isChecked()) {
        money = frag.smallAmounts[i];
        break;
      }
    }
    if (money == -1.0) {
      for (int i = 0; i < frag.largeAmountButtons.length; i++) {
        if (frag.largeAmountButtons[i].isChecked()) {
          money = frag.largeAmounts[i];
          break;
        }
      }
      if (money == -1.0) {
        String moneyText = frag.otherMoney.getText().toString().trim();
        // Text that isNumeric rejects ends the attempt with a toast before parseDouble is reached.
        if (!StrKit.isNumeric(moneyText)) {
          AppKit.toast(frag.getActivity(), "请正确填写充值金额");
          return;
        }
        money = Double.parseDouble(moneyText);
      }
    }
    // Inclusive at both ends. It applies to presets as well, though each preset already lies
    // within the range.
    if (money > 500000.0 || money < 1.0) {
      AppKit.toast(frag.getActivity(), "充值金额范围[1.0,500000.0]");
      return;
    }
    // The progress dialog is shown before the order request is made, and nothing in this method
    // closes it.
    frag.progDlg.show();
    AliPlatform platform = new AliPlatform(frag.payActivity, frag.BASE_HANDLER);
    BasePlatform.BaseRequestParam requestParam = new BasePlatform.BaseRequestParam();
    requestParam.setGoodsName("淘宝充值");
    requestParam.setOrderInfo(frag.payActivity.getOrderInfo());
    // getOrderInfo is dereferenced here for the extra info, so it must not return null.
    requestParam.setExtInfo(frag.payActivity.getOrderInfo().getCpExtInfo());
    requestParam.setMoney(money);
    platform.pay(frag.payActivity, requestParam, new TaobaoPayListener(frag));
  }

  /**
   * 选中一组中的金额时清除另一组的选择和其他金额输入
   */
  static void onAmountChecked(TaobaoFrag frag, int checkedId) {
    // checkedId is compared with each preset's resource ID, looked up by name each time. A match
    // acts only if that button reports itself checked; an id that matches nothing changes nothing.
    if (ResKit.getId(frag.payActivity, "ysy_rb_money_10") == checkedId) {
      // A small preset clears the second group and empties the field. For example, picking 30
      // after 500 leaves only 30 selected.
      if (frag.smallAmountButtons[0].isChecked()) {
        frag.secondGroup.clearCheck();
        if (frag.otherMoney.getText().length() != 0) {
          // onOtherMoneyChanged ignores empty text, so emptying the field here leaves the new
          // selection in place.
          frag.otherMoney.setText("");
        }
      }
    } else if (ResKit.getId(frag.payActivity, "ysy_rb_money_30") == checkedId) {
      if (frag.smallAmountButtons[1].isChecked()) {
        frag.secondGroup.clearCheck();
        if (frag.otherMoney.getText().length() != 0) {
          frag.otherMoney.setText("");
        }
      }
    } else if (ResKit.getId(frag.payActivity, "ysy_rb_money_50") == checkedId) {
      if (frag.smallAmountButtons[2].isChecked()) {
        frag.secondGroup.clearCheck();
        if (frag.otherMoney.getText().length() != 0) {
          frag.otherMoney.setText("");
        }
      }
    } else if (ResKit.getId(frag.payActivity, "ysy_rb_money_100") == checkedId) {
      if (frag.smallAmountButtons[3].isChecked()) {
        frag.secondGroup.clearCheck();
        if (frag.otherMoney.getText().length() != 0) {
          frag.otherMoney.setText("");
        }
      }
    } else if (ResKit.getId(frag.payActivity, "ysy_rb_money_200") == checkedId) {
      // Large presets do the same in mirror image, clearing the first group instead.
      if (frag.largeAmountButtons[0].isChecked()) {
        frag.firstGroup.clearCheck();
        if (frag.otherMoney.getText().length() != 0) {
          frag.otherMoney.setText("");
        }
      }
    } else if (ResKit.getId(frag.payActivity, "ysy_rb_money_500") == checkedId) {
      if (frag.largeAmountButtons[1].isChecked()) {
        frag.firstGroup.clearCheck();
        if (frag.otherMoney.getText().length() != 0) {
          frag.otherMoney.setText("");
        }
      }
    } else if (ResKit.getId(frag.payActivity, "ysy_rb_money_1000") == checkedId) {
      if (frag.largeAmountButtons[2].isChecked()) {
        frag.firstGroup.clearCheck();
        if (frag.otherMoney.getText().length() != 0) {
          frag.otherMoney.setText("");
        }
      }
    } else if (ResKit.getId(frag.payActivity, "ysy_rb_money_2000") == checkedId) {
      if (frag.largeAmountButtons[3].isChecked()) {
        frag.firstGroup.clearCheck();
        if (frag.otherMoney.getText().length() != 0) {
          frag.otherMoney.setText("");
        }
      }
    }
  }

  /**
   * Any non-empty text in the free field unchecks both groups, so pay falls through to the typed
   * value. Deleting the field down to empty changes nothing.
   */
  static void onOtherMoneyChanged(TaobaoFrag frag, Editable editable) {
    if (editable.length() > 0) {
      frag.firstGroup.clearCheck();
      frag.secondGroup.clearCheck();
    }
  }

  @Override
  protected Spanned getTitle() {
    // The title names Alipay as the payment method and colours that name orange with an HTML font
    // tag.
    return Html.fromHtml(String.format("您正在使用<font color=\"#f48932\">%s</font>进行充值", "支付宝(安全支付)"));
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Views are found by resource name through ResKit, so the layout must keep these names.
    // viewLayout must already have been inflated by onCreateView.
    firstGroup =
        (RadioGroup) viewLayout.findViewById(ResKit.getId(payActivity, "ysy_rg_first"));
    secondGroup =
        (RadioGroup) viewLayout.findViewById(ResKit.getId(payActivity, "ysy_rg_second"));
    smallAmountButtons[0] =
        (RadioButton) viewLayout.findViewById(ResKit.getId(payActivity, "ysy_rb_money_10"));
    smallAmountButtons[1] =
        (RadioButton) viewLayout.findViewById(ResKit.getId(payActivity, "ysy_rb_money_30"));
    smallAmountButtons[2] =
        (RadioButton) viewLayout.findViewById(ResKit.getId(payActivity, "ysy_rb_money_50"));
    smallAmountButtons[3] =
        (RadioButton) viewLayout.findViewById(ResKit.getId(payActivity, "ysy_rb_money_100"));

    largeAmountButtons[0] =
        (RadioButton) viewLayout.findViewById(ResKit.getId(payActivity, "ysy_rb_money_200"));
    largeAmountButtons[1] =
        (RadioButton) viewLayout.findViewById(ResKit.getId(payActivity, "ysy_rb_money_500"));
    largeAmountButtons[2] =
        (RadioButton) viewLayout.findViewById(ResKit.getId(payActivity, "ysy_rb_money_1000"));
    largeAmountButtons[3] =
        (RadioButton) viewLayout.findViewById(ResKit.getId(payActivity, "ysy_rb_money_2000"));

    otherMoney = (EditText) viewLayout.findViewById(ResKit.getId(payActivity, "ysy_et_other_money"));

    payButton =
        (Button) viewLayout.findViewById(ResKit.getId(payActivity, "veltafen_btn_action"));
    // Listeners are attached last, after every field they may touch has been assigned.
    firstGroup.setOnCheckedChangeListener(new TaobaoCheckedListener(this));
    secondGroup.setOnCheckedChangeListener(new TaobaoSecondCheckedListener(this));
    otherMoney.addTextChangedListener(new TaobaoTextWatcher(this));
    payButton.setOnClickListener(new TaobaoClickListener(this));
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // Inflating with a null root means the container's layout params are not applied to the
    // returned view.
    viewLayout =
        inflater.inflate(ResKit.getLayoutId(PaymentActivity.getContextHolder(), "veltafen_frag_taobao"),
            null);
    return viewLayout;
  }
}
