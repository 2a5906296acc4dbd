/*
 * Shows one long toast with a fixed message on a given Activity; it is a Runnable so a caller can
 * post it to the UI thread.
 */
package com.veltafen.app.paysdk.service;

import android.app.Activity;
import android.widget.Toast;

final class ToastRunnable implements Runnable {
    private final Activity activity;
    final ResRawManager manager;
    private final String message;

    ToastRunnable(ResRawManager manager, Activity activity, String message) {
        this.manager = manager;
        this.activity = activity;
        this.message = message;
    }

    @Override
    public final void run() {
        // LENGTH_LONG is used; the held manager plays no part in showing the toast.
        Toast.makeText(this.activity, this.message, Toast.LENGTH_LONG).show();
    }
}
