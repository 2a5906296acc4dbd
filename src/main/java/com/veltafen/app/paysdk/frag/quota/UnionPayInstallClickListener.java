/*
 * Handles the OK button of the install prompt by asking the UnionPay assist library to install its
 * payment plugin, using the prompt owner's pay activity.
 */
package com.veltafen.app.paysdk.frag.quota;

import android.content.DialogInterface;

import com.unionpay.UPPayAssistEx;

final class UnionPayInstallClickListener implements DialogInterface.OnClickListener {
    final UnionPayInstallPrompt prompt;

    UnionPayInstallClickListener(UnionPayInstallPrompt installPrompt) {
        prompt = installPrompt;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        UPPayAssistEx.installUPPayPlugin(prompt.owner.frag.payActivity);
    }
}
