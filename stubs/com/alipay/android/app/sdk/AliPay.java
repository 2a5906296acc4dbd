// Stand-in for the Alipay "msp" SDK's AliPay class (vendor jar, not available). The real one hands the
// order string to the Alipay app and blocks until the player pays or backs out. Here no one pays: every
// order answers unpaid (resultStatus 6001, cancelled by the user), unless a test's own call to
// answerPaidOnce() lets the next order come back paid, carrying the order string as given (as the real
// SDK does, the SDK then still checks its signature).
package com.alipay.android.app.sdk;

import android.app.Activity;
import android.os.Handler;

public class AliPay {

	private static volatile boolean paidOnce;

	public AliPay(Activity activity, Handler handler) {
	}

	/** For a test only: the next order answers paid. */
	public static void answerPaidOnce() {
		paidOnce = true;
	}

	public String pay(String orderInfo) {
		if (paidOnce) {
			paidOnce = false;
			return "resultStatus={9000};memo={};result={" + orderInfo + "}";
		}
		return "resultStatus={6001};memo={};result={}";
	}
}
