/*
 * Asks the server, through UnionService.buildOrder, to create an order for the given request, and
 * reports the outcome to the listener through MeUtils. A "success" reply carries JSON text whose
 * trade_no and out_trade_no are copied into a Bundle for onActionSucc. Any other code goes to
 * onActionFail unchanged, and parse, I/O and JSON errors go to onActionError with code "500".
 */
package com.veltafen.app.paysdk.platform;

import android.content.Context;
import android.os.Bundle;

import com.veltafen.app.paysdk.domain.SimpleMessage;
import com.veltafen.app.paysdk.service.UnionService;
import com.veltafen.app.paysdk.util.MeUtils;

import java.io.IOException;

import org.apache.http.ParseException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 给服务器发消息构建具体的订单号
 */
final class BuildOrderTask implements Runnable {
	private final Context context;
	private final BasePlatform.BaseRequestParam param;
	private final BasePlatform.ActionListener listener;
	final UnionPlatform platform;

	BuildOrderTask(UnionPlatform platform, Context context,
			BasePlatform.BaseRequestParam param,
			BasePlatform.ActionListener listener) {
		this.platform = platform;
		this.context = context;
		this.param = param;
		this.listener = listener;
	}

	@Override
	public final void run() {
		try {
			// 异常关注这2点 org.apache.http.ParseException java.io.IOException
			SimpleMessage message = UnionService.buildOrder(context,
					this.param);

			// Only the exact, case-sensitive code "success" counts; a reply such as "SUCCESS"
			// takes the failure branch with its code and message passed through.
			if ("success".equals(message.getRespCode())) {
				// 说明:服务端返回的信息 JSON格式 [out_trade_no,trade_no] 给予这个Bundle构建
				JSONObject jsonObject = new JSONObject(message.getRespMsg());
				// getString throws JSONException when a key is missing, so a success reply lacking
				// either number ends in onActionError rather than a partial Bundle.
				final String trade_no = jsonObject.getString("trade_no");
				final String out_trade_no = jsonObject
						.getString("out_trade_no");
				MeUtils.debug("服务器返回订单信息:[%s],[%s]", trade_no, out_trade_no);
				Bundle data = new Bundle();
				data.putString("trade_no", trade_no);
				data.putString("out_trade_no", out_trade_no);
				// 从服务器获取信息成功 给出订单号
				MeUtils.onActionSucc(listener, data);
			} else {
				MeUtils.onActionFail(listener, message.getRespCode(),
						message.getRespMsg());
			}

		} catch (ParseException e) {
			MeUtils.onActionError(listener, "500", e.getMessage());
		} catch (IOException e) {
			MeUtils.onActionError(listener, "500", e.getMessage());
		} catch (JSONException e) {
			MeUtils.onActionError(listener, "500", e.getMessage());
		}
	}
}
