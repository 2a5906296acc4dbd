/*
 * Turns payment result messages into toasts. For each message it first closes the fragment's
 * progress dialog, then chooses the toast by msg.what: 100 is success with the amount, 101 is
 * failure with the returned msg, and 102 (error), 103 (waiting) and 104 (cancelled) use string
 * resources looked up by name. Any other code goes to the default Handler behaviour.
 */
package com.veltafen.app.paysdk.frag;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.veltafen.app.paysdk.util.MeUtils;
import com.veltafen.app.paysdk.util.ResKit;
import com.veltafen.app.utils.AppKit;

/**
 * 处理支付异步返回消息
 */
final class PayResultHandler extends Handler {

  final BasePayFrag frag;

  PayResultHandler(BasePayFrag baseFrag) {
    frag = baseFrag;
  }

  @Override
  public final void handleMessage(Message msg) {
    // Unknown codes close the dialog too, but nothing is closed while the activity is finishing.
    if (frag.progDlg.isShowing() && !frag.payActivity.isFinishing()) {
      frag.progDlg.dismiss();
    }
    Bundle data = msg.getData();
    switch (msg.what) {
      case 100:
        // The amount is read with getDouble under key money, which gives 0.0 when the key is
        // absent.
        AppKit.toast(frag.payActivity, "成功充值:" + data.getDouble("money") + " 元");
        break;
      case 101:
        MeUtils.debug(String.format("支付失败,code:[%s],msg:[%s]", data.getString("code"),
            data.getString("msg")));
        AppKit.toast(frag.payActivity, "支付失败:" + data.getString("msg"));
        break;
      case 102:
        MeUtils.debug("支付出错:" + data.getString("code") + "," + data.getString("msg"));
        AppKit.toast(frag.payActivity, frag.getString(ResKit.getStringId(frag.payActivity, "veltafen_app_error")));
        break;
      case 103:
        MeUtils.debug("支付等待:" + data.getString("code") + "," + data.getString("msg"));
        AppKit.toast(frag.payActivity, frag.getString(ResKit.getStringId(frag.payActivity, "veltafen_wait_order")));
        break;
      case 104:
        MeUtils.debug("支付取消:" + data.getString("code") + "," + data.getString("msg"));
        AppKit.toast(frag.payActivity, frag.getString(ResKit.getStringId(frag.payActivity, "veltafen_cancel_pay")));
        break;

      default:
        super.handleMessage(msg);
        break;
    }
  }
}
