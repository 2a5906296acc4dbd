/*
 * Positive button of the install prompt. It starts the UnionPay plugin installation with the
 * payment activity, reached through the PayActionListener and its fragment.
 */
package com.veltafen.app.paysdk.frag;

import android.content.DialogInterface;

import com.unionpay.UPPayAssistEx;

final class InstallClickListener implements DialogInterface.OnClickListener {
  final InstallDialogRunnable parent;

  InstallClickListener(InstallDialogRunnable parent) {
    this.parent = parent;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    UPPayAssistEx.installUPPayPlugin(parent.parent.frag.payActivity);
  }
}
