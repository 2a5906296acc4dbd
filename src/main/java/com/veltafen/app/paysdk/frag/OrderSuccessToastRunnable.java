/*
 * Posted to the UI thread once UnionPay payment has started, to tell the user the order was
 * created and UnionPay is opening.
 */
package com.veltafen.app.paysdk.frag;

import com.veltafen.app.utils.AppKit;

/**
 * 提示订单生成成功
 */
final class OrderSuccessToastRunnable implements Runnable {
  final PayActionListener parent;

  OrderSuccessToastRunnable(PayActionListener payActionListener) {
    parent = payActionListener;
  }

  @Override
  public final void run() {
    AppKit.toast(parent.frag.payActivity, "生成订单成功,跳转银联支付");
  }
}
