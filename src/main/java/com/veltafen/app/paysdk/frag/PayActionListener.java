/*
 * Receives UnionPlatform's order result for UnionpayFrag. Errors and failures go to the fragment's
 * handler as messages 102 and 101. On success it sends 105, starts UnionPay with the out_trade_no
 * from the result, and then on the UI thread either asks to install the plugin (when startPay
 * returns -1) or shows a success toast.
 */
package com.veltafen.app.paysdk.frag;

import android.os.Bundle;

import com.veltafen.app.paysdk.platform.BasePlatform;
import com.veltafen.app.utils.AppKit;
import com.unionpay.UPPayAssistEx;

final class PayActionListener implements BasePlatform.ActionListener {

  final UnionpayFrag frag;

  PayActionListener(UnionpayFrag payFrag) {
    frag = payFrag;
  }

  @Override
  public final void onError(Bundle data) {
    AppKit.handleMessage(frag.BASE_HANDLER, 102, data);
  }

  @Override
  public final void onFail(Bundle data) {
    AppKit.handleMessage(frag.BASE_HANDLER, 101, data);
  }

  @Override
  public final void onSucc(Bundle result) {
    frag.BASE_HANDLER.sendEmptyMessage(105);
    String tn = result.getString("out_trade_no");
   //启动
    if (-1 == UPPayAssistEx.startPay(frag.payActivity, null, null, tn, "00")) {
      // 未安装银联安全支付服务或者安全支付服务需要更新
      frag.payActivity.runOnUiThread(new InstallDialogRunnable(this));
    } else {
      frag.payActivity.runOnUiThread(new OrderSuccessToastRunnable(this));
    }
  }
}
