/*
 * Shows a dialog on the owning listener's pay activity asking whether to install the UnionPay
 * payment control. OK hands off to UnionPayInstallClickListener, and Cancel has no listener, so it
 * only closes the dialog.
 */
package com.veltafen.app.paysdk.frag.quota;

import android.app.AlertDialog;

final class UnionPayInstallPrompt implements Runnable {
    final UnionpayPlatformListener owner;

    UnionPayInstallPrompt(UnionpayPlatformListener listener) {
        owner = listener;
    }

    @Override
    public final void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(owner.frag.payActivity);
        builder.setMessage("完成购买需要安装银联支付控件，是否安装？");
        builder.setPositiveButton(android.R.string.ok, new UnionPayInstallClickListener(this));
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.create().show();
    }
}
