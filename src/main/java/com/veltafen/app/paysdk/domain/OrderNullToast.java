/*
 * A Runnable that passes the fixed null-order message to AppKit.toast for the given activity when
 * posted to its UI thread.
 */
package com.veltafen.app.paysdk.domain;

import android.app.Activity;

import com.veltafen.app.utils.AppKit;

/**
 * 在UI主线程中，弹出对象为空提示信息
 */
final class OrderNullToast implements Runnable {
    private final Activity activity;

    OrderNullToast(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        AppKit.toast(activity, "OrderInfo不能为null", true);
    }
}
