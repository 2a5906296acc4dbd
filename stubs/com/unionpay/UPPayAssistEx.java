// Stand-in for the UnionPay plugin helper com.unionpay.UPPayAssistEx (vendor jar and plugin app, not
// available). startPay opens the stand-in plugin screen (PayActivity below) for a result, as the real
// plugin does; it returns the result extra "pay_result" = "cancel" (unpaid) at once, unless a test's own
// call to answerPaidOnce() lets the next transaction answer "success".
package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class UPPayAssistEx {

	public static final int REQUEST_CODE = 10;

	private static volatile boolean paidOnce;

	/** For a test only: the next transaction answers paid. */
	public static void answerPaidOnce() {
		paidOnce = true;
	}

	/** Returns -1 when no plugin can take the payment, else 0 after opening the plugin's screen. */
	public static int startPay(Context context, String spId, String sysProvider, String tn, String mode) {
		if (!(context instanceof Activity) || tn == null) {
			return -1;
		}
		Intent intent = new Intent(context, PayActivity.class);
		intent.putExtra("tn", tn);
		intent.putExtra("mode", mode);
		((Activity) context).startActivityForResult(intent, REQUEST_CODE);
		return 0;
	}

	/** The stand-in plugin is part of this app, so there is nothing to install. */
	public static void installUPPayPlugin(Context context) {
	}

	/** The stand-in plugin's screen: answers at once and closes. */
	public static class PayActivity extends Activity {
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			String result = paidOnce ? "success" : "cancel";
			paidOnce = false;
			setResult(RESULT_OK, new Intent().putExtra("pay_result", result));
			finish();
		}
	}
}
