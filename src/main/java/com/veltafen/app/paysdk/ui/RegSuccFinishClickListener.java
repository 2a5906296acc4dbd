/*
 * Finishes the sign-in that follows registration. It reports success to the login callback with
 * the code, the MID from ConstantsPrv, the account and the cpAuthtoken. It then broadcasts the
 * finish action, calls FloatingService.initFloating and closes this screen.
 */
package com.veltafen.app.paysdk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.veltafen.app.paysdk.service.ConstantsPrv;
import com.veltafen.app.paysdk.service.FloatingService;
import com.veltafen.app.paysdk.util.MeUtils;

final class RegSuccFinishClickListener implements View.OnClickListener {

	final RegSuccActivity activity;

	RegSuccFinishClickListener(RegSuccActivity regsuccactivity) {
		activity = regsuccactivity;
	}

	public final void onClick(View view) {//get MID
		Bundle bundle = new Bundle();
		bundle.putString("code", "success");
		bundle.putLong("mid", ConstantsPrv.getMid());
		bundle.putString("account", activity.account);
		// If the activity holds a null account or token, the bundle stores null for that key.
		bundle.putString("cpAuthtoken", activity.cpAuthtoken);
		
		MeUtils.onCallbackSucc(LoginActivity.getCallbackListener(), bundle);
		
		/**
		 * 最终需要执行合作方的登陆成功回调，然后发送广播，
		 */
		Intent intent = new Intent();
		intent.setAction("com.veltafen.app.paysdk.finish");
		activity.sendBroadcast(intent);
		
		FloatingService.initFloating(activity);
		activity.finish();
	}
}
