/*
 * Tenpay recharge screen that only inflates its layout and provides a title. It binds no views and
 * attaches no listeners, so nothing here starts a payment.
 */
package com.veltafen.app.paysdk.frag;

import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veltafen.app.paysdk.ui.PaymentActivity;
import com.veltafen.app.paysdk.util.ResKit;

public class TenpayFrag extends BasePayFrag {

  @Override
  protected Spanned getTitle() {
    // Same title format as the other screens, with the method name coloured orange.
    return Html.fromHtml(String.format("您正在使用<font color=\"#f48932\">%s</font>进行充值", "财付通"));
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // The layout is resolved by name through ResKit using PaymentActivity's context holder.
    viewLayout =
        inflater.inflate(
            ResKit.getLayoutId(PaymentActivity.getContextHolder(), "veltafen_frag_tenpay"),
            null);
    return viewLayout;
  }
}
