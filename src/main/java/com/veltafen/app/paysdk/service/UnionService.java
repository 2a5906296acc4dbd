/*
 * Requests a new order number from the server. buildOrder turns the order info into form pairs,
 * posts them through HttpKit to the configured order URL, and reads respCode and respMsg from a
 * JSON reply. Any exception leaves unchanged through rethrow.
 */
package com.veltafen.app.paysdk.service;

import android.content.Context;

import com.veltafen.app.paysdk.domain.SimpleMessage;
import com.veltafen.app.paysdk.platform.BasePlatform;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class UnionService {

	/**
	 * 向服务器申请订单号
	 * @param context
	 * @param requestParam
	 * @return
	 */
	public static SimpleMessage buildOrder(Context context, BasePlatform.BaseRequestParam requestParam) throws IOException, JSONException {
		try {
			SimpleMessage resultMap = new SimpleMessage();
			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			// Numbers are sent as their String.valueOf text, and string fields are passed as
			// given.
			nvps.add(new BasicNameValuePair("totalAmt", String.valueOf(requestParam.getMoney())));
			nvps.add(new BasicNameValuePair("cpId", String.valueOf(requestParam.getOrderInfo().getCpId())));
			nvps.add(new BasicNameValuePair("gameId", String.valueOf(requestParam.getOrderInfo().getGameId())));
			nvps.add(new BasicNameValuePair("channelId", String.valueOf(requestParam.getOrderInfo().getChannelId())));
			nvps.add(new BasicNameValuePair("gameEdition", requestParam.getOrderInfo().getGameEdition()));
			nvps.add(new BasicNameValuePair("serverId", requestParam.getOrderInfo().getServerId()));
			nvps.add(new BasicNameValuePair("roleId", requestParam.getOrderInfo().getRoleId()));
			nvps.add(new BasicNameValuePair("notifyUrl", requestParam.getOrderInfo().getNotifyUrl()));
			nvps.add(new BasicNameValuePair("cpExtInfo", requestParam.getOrderInfo().getCpExtInfo()));
			nvps.add(new BasicNameValuePair("cpSecretKey", requestParam.getOrderInfo().getCpSecretKey()));

			// HttpKit also adds SDK version and auth token pairs to this list before posting.
			SimpleMessage result = HttpKit.getContent(ConstantsPrv.getInstance(context).buildOrderUrl, nvps);
			// respStatus here means only that the HTTP status was 200; whether the order succeeded
			// is in respCode.
			if (result.isRespStatus()) {
				resultMap.setRespStatus(true);
				JSONObject json = new JSONObject(result.getRespMsg());
				String code = json.getString("respCode");
				String msg = json.getString("respMsg");
				resultMap.setRespCode(code);
				resultMap.setRespMsg(msg);
			} else {
				// A null message becomes the text "null", and respStatus and respCode are not set
				// on this path.
				resultMap.setRespMsg(String.valueOf(result.getRespMsg()));
			}
			return resultMap;
		} catch (Throwable thrown) {
			// 原样抛出，不做包装
			throw rethrow(thrown);
		}
	}

	/**
	 * The unchecked cast to T is erased, so the original checked exception escapes without
	 * wrapping. The RuntimeException return type only lets callers write throw.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
