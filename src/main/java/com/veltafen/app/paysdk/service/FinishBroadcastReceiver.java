/*
 * Finishes the Activity it was built with on any broadcast it receives; it does not look at the
 * intent's action, and KEY_FINISH is a public action string.
 */
package com.veltafen.app.paysdk.service;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class FinishBroadcastReceiver extends BroadcastReceiver {

	private final Activity activity;
	public static final String KEY_FINISH = "com.veltafen.app.paysdk.finish";

	public FinishBroadcastReceiver(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The null and isFinishing checks keep a repeated broadcast from calling finish again.
		if (activity != null && !activity.isFinishing()) {
			activity.finish();
		}
	}

}
