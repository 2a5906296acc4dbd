/*
 * Shows a toast on the owning listener's pay activity saying the order was created and UnionPay
 * payment comes next.
 */
package com.veltafen.app.paysdk.frag.quota;

import com.veltafen.app.utils.AppKit;

final class OrderToastTask implements Runnable {
    final UnionpayPlatformListener owner;

    OrderToastTask(UnionpayPlatformListener listener) {
        owner = listener;
    }

    @Override
    public final void run() {
        AppKit.toast(owner.frag.payActivity, "生成订单成功,跳转银联支付");
    }
}
