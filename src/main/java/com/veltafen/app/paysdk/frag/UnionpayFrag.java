/*
 * UnionPay recharge screen with eight preset amounts split across two radio groups, a free amount
 * field and a pay button. onActivityCreated resolves the button IDs by name and wraps each button
 * in a RadioButtonHolder together with its index and amount. It then binds the groups, field and
 * button and attaches listeners. PayClickListener and OtherMoneyWatcher read the holders, groups
 * and field directly from this fragment.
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

import com.veltafen.app.paysdk.ui.PaymentActivity;
import com.veltafen.app.paysdk.util.ResKit;

public class UnionpayFrag extends BasePayFrag {

  /**
   * Shared by all instances and read by getTitle; if left null, String.format puts the text "null"
   * into the title.
   */
  public static String title;
  public static final int MSG_INIT_SUCC = 100;
  public static final int MSG_INIT_ERROR = 101;
  /**
   * Indexes 0 to 3 belong to the first group (10 to 100) and 4 to 7 to the second (200 to 2000),
   * matching amounts by position.
   */
  private final int[] buttonIds = new int[8];
  /**
   * Entries stay null until onActivityCreated, yet onAmountChecked and PayClickListener
   * dereference every entry.
   */
  final BasePayFrag.RadioButtonHolder[] amountHolders = new BasePayFrag.RadioButtonHolder[8];
  private static final int[] amounts = new int[] {10, 30, 50, 100, 200, 500, 1000, 2000};
  private Button payButton;
  RadioGroup firstGroup, secondGroup;
  EditText otherMoney;

  /**
   * 选中一组中的金额时清除另一组的选择和其他金额输入
   */
  static void onAmountChecked(UnionpayFrag frag, int checkedId) {
    // Stops at the first holder whose resource ID equals checkedId; an id matching no holder
    // leaves everything unchanged.
    for (BasePayFrag.RadioButtonHolder holder : frag.amountHolders) {
      if (checkedId != holder.id) {
        continue;
      }
      // For example, checking 500 (index 5) clears the first group, and checking 30 (index 1)
      // clears the second.
      if (holder.radioButton.isChecked()) {
        // 前四个按钮属于第一组
        if (holder.index < 4) {
          frag.secondGroup.clearCheck();
        } else {
          frag.firstGroup.clearCheck();
        }
        if (frag.otherMoney.getText().length() != 0) {
          frag.otherMoney.setText("");
        }
      }
      break;
    }
  }

  @Override
  protected Spanned getTitle() {
    // The name shown comes from the static title rather than a fixed string.
    return Html.fromHtml(String.format("您正在使用<font color=\"#f48932\">%s</font>进行充值", title));
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    buttonIds[0] = ResKit.getId(payActivity, "veltafen_rb_money_10");
    buttonIds[1] = ResKit.getId(payActivity, "veltafen_rb_money_30");
    buttonIds[2] = ResKit.getId(payActivity, "veltafen_rb_money_50");
    buttonIds[3] = ResKit.getId(payActivity, "veltafen_rb_money_100");
    buttonIds[4] = ResKit.getId(payActivity, "veltafen_rb_money_200");
    buttonIds[5] = ResKit.getId(payActivity, "veltafen_rb_money_500");
    buttonIds[6] = ResKit.getId(payActivity, "veltafen_rb_money_1000");
    buttonIds[7] = ResKit.getId(payActivity, "veltafen_rb_money_2000");

    // Holder i pairs buttonIds[i], index i and amounts[i], so all three arrays must keep the same
    // order and a length of eight.
    for (int i = 0; i < amountHolders.length; i++) {
      amountHolders[i] =
          new BasePayFrag.RadioButtonHolder(buttonIds[i], i, amounts[i],
              (RadioButton) viewLayout.findViewById(buttonIds[i]));
    }

    firstGroup = (RadioGroup) viewLayout.findViewById(ResKit.getId(payActivity, "veltafen_rg_first"));
    secondGroup =
        (RadioGroup) viewLayout.findViewById(ResKit.getId(payActivity, "veltafen_rg_second"));
    otherMoney =
        (EditText) viewLayout.findViewById(ResKit.getId(payActivity, "veltafen_et_other_money"));
    payButton = (Button) viewLayout.findViewById(ResKit.getId(payActivity, "veltafen_btn_action"));

    // Attached after all fields are bound, because these listeners read firstGroup, secondGroup,
    // otherMoney and amountHolders.
    firstGroup.setOnCheckedChangeListener(new UnionpayCheckedListener(this));
    secondGroup.setOnCheckedChangeListener(new UnionpaySecondCheckedListener(this));
    otherMoney.addTextChangedListener(new OtherMoneyWatcher(this));
    payButton.setOnClickListener(new PayClickListener(this));
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    viewLayout =
        inflater
            .inflate(ResKit.getLayoutId(PaymentActivity.getContextHolder(), "veltafen_frag_unionpay"),
                null);
    return viewLayout;
  }
}
