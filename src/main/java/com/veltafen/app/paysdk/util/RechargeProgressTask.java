/*
 * A timer task that advances the shared counter DialogHelper.tickCount on each tick and posts a
 * ProgressUpdateRunnable to the activity's UI thread to show it.
 */
package com.veltafen.app.paysdk.util;

import android.app.Activity;
import android.widget.ProgressBar;

import java.util.TimerTask;

/**
 * 充值进度显示任务<br>
 * 定时刷新进度条，超过100时会再从0开始进行循环<br>
 */
final class RechargeProgressTask extends TimerTask {
	private final Activity activity;
	private final ProgressBar progressBar;
	
	/**
	 * 构造方法
	 * @param activity 显示进度条的activity实例
	 * @param progressBar 进度条
	 */
	RechargeProgressTask(Activity activity, ProgressBar progressBar) {
		this.activity = activity;
		this.progressBar = progressBar;
	}

	/**
	 * 定时执行的方法，在UI线程中更新进度条
	 */
	@Override
	public final void run() {
		// The counter becomes 101 after the tick that posts 100, and the next tick resets it to 0.
		// The posted runnable reads the field later and may see the value after the increment
		// below.
		if (DialogHelper.tickCount > 100) {
			DialogHelper.tickCount = 0;
		}
		activity.runOnUiThread(new ProgressUpdateRunnable(this, progressBar));
		DialogHelper.tickCount++;
	}
}
