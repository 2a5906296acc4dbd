/*
 * Runs one Alipay payment on a worker thread. It first asks the server, through AlipayService, to
 * build the order string, then passes that string to the Alipay SDK's AliPay.pay. The raw reply is
 * parsed into an AliPlatform.ResultParam and its signature is checked. All outcomes write into the
 * one Bundle handed over by AliPlatform.pay, and at most one of onSucc, onFail or onError is
 * called on the listener. When the listener is null, no callback runs.
 */
package com.veltafen.app.paysdk.platform;

import android.content.Context;
import android.os.Bundle;

import com.alipay.android.app.sdk.AliPay;
import com.veltafen.app.paysdk.domain.SimpleMessage;
import com.veltafen.app.paysdk.service.AlipayService;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;

/**
 * 在独立线程中处理支付宝支付请求
 */
final class AliPayTask extends Thread {
	/**
	 * Order fields (subject, body, total_fee) that AliPlatform.pay filled in; they are sent to the
	 * server to build the order string.
	 */
	private final AliPlatform.RequestParam requestParam;
	private final Context context;
	/**
	 * Also the source of the amount reported under "money" on success, rather than any amount in
	 * the Alipay reply.
	 */
	private final BasePlatform.BaseRequestParam baseRequestParam;
	private final AliPay aliPay;
	private final BasePlatform.ActionListener actionListener;
	/**
	 * A fresh Bundle per pay call. It receives "money" on success, KEY_CODE and KEY_MSG on
	 * failure, or KEY_ERROR on error.
	 */
	private final Bundle bundle;

	AliPayTask(AliPlatform platform, AliPlatform.RequestParam requestParam,
			Context context, BasePlatform.BaseRequestParam baseRequestParam,
			AliPay aliPay, BasePlatform.ActionListener actionListener, Bundle bundle) {
		this.requestParam = requestParam;
		this.context = context;
		this.baseRequestParam = baseRequestParam;
		this.aliPay = aliPay;
		this.actionListener = actionListener;
		this.bundle = bundle;
	}

	@Override
	public final void run() {
		try {
			// Blocking server call. Its ClientProtocolException, IOException and JSONException are
			// handled by the outer catches and lead to onError.
			SimpleMessage message = AlipayService.buildRequestParamFromServer(
					context, requestParam, baseRequestParam
			);
			// Both the status flag and the code "success" are required. Otherwise the server's own
			// code and message go to onFail (the last else branch).
			if (message.isRespStatus() && "success".equals(message.getRespCode())) {
				// AliPay.pay blocks until the Alipay flow ends and returns the raw reply text that
				// build splits into status, memo and result.
				AliPlatform.ResultParam result = AliPlatform.ResultParam
						.build(aliPay.pay(message.getRespMsg()));
				// Only status 9000 goes on to signature checking. Any other status, for example
				// 6001, gives onFail with code "501" and the message build chose.
				if (AliPlatform.ResultParam.VAL_9000.equals(result.getResultStatus())) {
					try {
						// A 9000 status alone is not enough for onSucc: the reply must also pass
						// checkSign, or onFail gets "501".
						if (result.checkSign()) {
							if (actionListener != null) {
								// 金额取自请求参数
								bundle.putDouble("money",
										baseRequestParam.getMoney());
								actionListener.onSucc(bundle);
							}
						} else if (actionListener != null) {
							bundle.putString(BasePlatform.KEY_CODE, "501");
							bundle.putString(BasePlatform.KEY_MSG,
									result.getMsg());
							actionListener.onFail(bundle);
						}
					} catch (InvalidKeyException ex) {
						if (actionListener != null) {
							bundle.putString(BasePlatform.KEY_CODE, "500");
							bundle.putString(BasePlatform.KEY_MSG, "支付宝验证签名失败:"
									+ ex.getMessage());
							actionListener.onFail(bundle);
						}
					} catch (NoSuchAlgorithmException ex) {
						if (actionListener != null) {
							bundle.putString(BasePlatform.KEY_CODE, "500");
							bundle.putString(BasePlatform.KEY_MSG, "支付宝验证签名失败:"
									+ ex.getMessage());
							actionListener.onFail(bundle);
						}
					} catch (InvalidKeySpecException ex) {
						if (actionListener != null) {
							bundle.putString(BasePlatform.KEY_CODE, "500");
							bundle.putString(BasePlatform.KEY_MSG, "支付宝验证签名失败:"
									+ ex.getMessage());
							actionListener.onFail(bundle);
						}
					} catch (SignatureException ex) {
						if (actionListener != null) {
							bundle.putString(BasePlatform.KEY_CODE, "500");
							bundle.putString(BasePlatform.KEY_MSG, "支付宝验证签名失败:"
									+ ex.getMessage());
							actionListener.onFail(bundle);
						}
					}
				} else if (actionListener != null) {
					bundle.putString(BasePlatform.KEY_CODE, "501");
					bundle.putString(BasePlatform.KEY_MSG, result.getMsg());
					actionListener.onFail(bundle);
				}
			} else if (actionListener != null) {
				bundle.putString(BasePlatform.KEY_CODE, message.getRespCode());
				bundle.putString(BasePlatform.KEY_MSG, message.getRespMsg());
				actionListener.onFail(bundle);
			}
		} catch (ClientProtocolException e) {
			// KEY_ERROR is written before the null check, so the bundle carries the error even
			// when nobody is notified.
			bundle.putString(BasePlatform.KEY_ERROR, e.getMessage());
			if (actionListener != null)
				actionListener.onError(bundle);
		} catch (IOException e) {
			bundle.putString(BasePlatform.KEY_ERROR, e.getMessage());
			if (actionListener != null)
				actionListener.onError(bundle);
		} catch (JSONException e) {
			bundle.putString(BasePlatform.KEY_ERROR, e.getMessage());
			if (actionListener != null)
				actionListener.onError(bundle);
		}
	}
}
