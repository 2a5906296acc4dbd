/*
 * A Runnable that passes a message with the allowed top-up range to AppKit.toast. The range is
 * formatted with %s from the same 1.0 and 500000.0 bounds that OrderInfo.validate uses.
 */
package com.veltafen.app.paysdk.domain;

import android.app.Activity;

import com.veltafen.app.utils.AppKit;

/**
 * 在UI主线程中，弹出充值金额范围提示信息
 */
final class TopupRangeToast implements Runnable {
    private final Activity activity;

    TopupRangeToast(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        AppKit.toast(activity, String.format("充值金额范围[%s,%s]", Double.valueOf(1.0), Double.valueOf(500000.0)), true);
    }
}
