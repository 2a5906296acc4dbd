/*
 * Runs one prepaid-card top-up on a worker thread. It sends the card request through
 * HeepayService.cardTopup and reports the outcome with the MeUtils helpers. The Bundle is created
 * per run, so nothing is shared between top-ups.
 */
package com.veltafen.app.paysdk.platform;

import android.content.Context;
import android.os.Bundle;

import com.veltafen.app.paysdk.domain.SimpleMessage;
import com.veltafen.app.paysdk.service.HeepayService;
import com.veltafen.app.paysdk.util.MeUtils;

import java.io.IOException;

import org.apache.http.ParseException;
import org.json.JSONException;

/**
 * 在独立线程中处理充值卡支付请求
 */
final class HeePayTask extends Thread {
	private final Context context;
	private final HeePlatform.RequestParam requestParam;
	private final BasePlatform.BaseRequestParam baseParam;
	private final BasePlatform.ActionListener listener;

	HeePayTask(HeePlatform platform, Context context,
			HeePlatform.RequestParam requestParam,
			BasePlatform.BaseRequestParam baseRequestParam, BasePlatform.ActionListener actionListener) {
		this.context = context;
		this.requestParam = requestParam;
		this.baseParam = baseRequestParam;
		this.listener = actionListener;
	}

	@Override
	public final void run() {
		Bundle bundle = new Bundle();
		try {
			SimpleMessage message = HeepayService.cardTopup(context,
					requestParam);
			// The server code is written before branching, so success and failure bundles both
			// carry it.
			bundle.putString(BasePlatform.KEY_CODE, message.getRespCode());
			if ("success".equals(message.getRespCode())) {
				// For card type 10 the server message is read as the amount, e.g. "50.0" becomes
				// 50.0. Other types pass the text on under KEY_MSG.
				if (HeePlatform.CARD_TYPE_JCARD == baseParam.getCardType()) {
					// 返回的消息为金额
					bundle.putDouble("money",
							Double.parseDouble(message.getRespMsg()));
				} else {
					bundle.putString(BasePlatform.KEY_MSG,
							message.getRespMsg());
				}
				MeUtils.onActionSucc(listener, bundle);
			} else {
				bundle.putString(BasePlatform.KEY_MSG, message.getRespMsg());
				MeUtils.onActionFail(listener, bundle);
			}
		} catch(ParseException e) {
			// All three exception types report error code "500" with the exception message.
			MeUtils.onActionError(listener, "500", e.getMessage());
		}catch (IOException e) {
			MeUtils.onActionError(listener, "500", e.getMessage());
		} catch (JSONException e) {
			MeUtils.onActionError(listener, "500", e.getMessage());
		}
	}
}
