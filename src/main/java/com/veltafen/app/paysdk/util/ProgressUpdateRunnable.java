/*
 * A UI-thread Runnable, posted by RechargeProgressTask, that copies the shared static counter
 * DialogHelper.tickCount into the progress bar.
 */
package com.veltafen.app.paysdk.util;

import android.widget.ProgressBar;

/**
 * 进度条更新类，用于更新进度条<br>
 */
final class ProgressUpdateRunnable implements Runnable {
	final RechargeProgressTask task;
	private final ProgressBar progressBar;

	/**
	 * 构造方法
	 * @param task 充值进度显示任务实例
	 * @param progressBar 充值进度条
	 */
	ProgressUpdateRunnable(RechargeProgressTask task, ProgressBar progressBar) {
		this.task = task;
		this.progressBar = progressBar;
	}

	/**
	 * 在UI线程中执行，用于更新进度条
	 */
	@Override
	public final void run() {
		progressBar.setProgress(DialogHelper.tickCount);
	}
}
