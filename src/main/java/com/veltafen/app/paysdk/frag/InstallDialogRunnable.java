/*
 * Posted to the UI thread by PayActionListener. It asks whether to install the UnionPay payment
 * plugin: OK starts installation through InstallClickListener, and Cancel only closes the dialog.
 */
package com.veltafen.app.paysdk.frag;

import android.app.AlertDialog;

final class InstallDialogRunnable implements Runnable {

  final PayActionListener parent;

  InstallDialogRunnable(PayActionListener payActionListener) {
    parent = payActionListener;
  }

  @Override
  public final void run() {
    new AlertDialog.Builder(parent.frag.payActivity)
        .setMessage("完成购买需要安装银联支付控件，是否安装？")
        .setPositiveButton(android.R.string.ok, new InstallClickListener(this))
        .setNegativeButton(android.R.string.cancel, null).create().show();
  }
}
