/*
 * Shows a centered waiting dialog for a recharge, with a progress bar that a timer task advances.
 * One Timer is shared by the cancel button's listener, the dismiss listener and the
 * RechargeProgressTask, so any dismissal of the dialog stops the ticks. The dialog is shown before
 * the task is scheduled.
 */
package com.veltafen.app.paysdk.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Timer;

public final class DialogHelper {

	static int tickCount = 0;

	public static void showWaitForRecharge(final Activity activity) {
		final View contentView = View.inflate(activity,
				ResKit.getLayoutId(activity, ""), null);
		final ProgressBar progressBar = (ProgressBar) contentView
				.findViewById(ResKit.getId(activity, ""));
		final TextView tv = (TextView) contentView.findViewById(ResKit.getId(
				activity, ""));
		// java.util.Timer runs the scheduled task on its own background thread, not on the UI
		// thread.
		final Timer timer = new Timer();
		final View canceler = contentView.findViewById(ResKit
				.getId(activity, "veltafen_btn_cancel"));
		canceler.setOnClickListener(new CancelClickListener(timer));

		tv.setText("");
		final Dialog dialog = new Dialog(activity);
		// the back key or a touch outside dismisses it too: the timer stops as on cancel
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				timer.cancel();
			}
		});
		dialog.setContentView(contentView);
		dialog.getWindow().setGravity(Gravity.CENTER);
		// The width of 300 and height of 400 are in pixels, so the dialog's size on screen varies
		// with screen density.
		dialog.getWindow().setAttributes(
				new WindowManager.LayoutParams(300, 400));

		final RechargeProgressTask progressTask = new RechargeProgressTask(
				activity, progressBar);

		dialog.show();

		// advance the progress once per second
		timer.schedule(progressTask, 0, 1000);
	}
}
