package com.veltafen.app.paysdk.util;

import android.view.View;

import java.util.Timer;

/**
 * 单击时取消定时器的监听器
 */
final class CancelClickListener implements View.OnClickListener {
	private final Timer timer;

	/**
	 * 构造方法
	 * @param timer 定时器
	 */
	CancelClickListener(Timer timer) {
		this.timer = timer;
	}

	/**
	 * 单击事件
	 * @param v 视图
	 */
	@Override
	public final void onClick(View v) {
		// Stops all tasks scheduled on this timer. Clicking again has no further effect.
		timer.cancel();
	}
}
