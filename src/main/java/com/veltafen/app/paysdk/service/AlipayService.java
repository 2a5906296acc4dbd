/*
 * Sends an Alipay order's details, together with the game's identifiers, to the server's Alipay
 * build endpoint and turns the reply into a SimpleMessage. When HttpKit reports success, the body
 * is read as JSON and its respCode and respMsg are copied over. When the request fails, the status
 * is false, the code is "101" and the message is whatever HttpKit returned.
 */
package com.veltafen.app.paysdk.service;

import android.content.Context;

import com.veltafen.app.paysdk.domain.SimpleMessage;
import com.veltafen.app.paysdk.platform.AliPlatform;
import com.veltafen.app.paysdk.platform.BasePlatform;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 针对支付宝服务 从服务器端获取支付信息
 */
public class AlipayService {

	public static SimpleMessage buildRequestParamFromServer(Context context,
			AliPlatform.RequestParam orderParam, BasePlatform.BaseRequestParam param) throws IOException, JSONException {
		SimpleMessage simpleMessage = new SimpleMessage();
		// The goods fields come from orderParam and the identity fields from param's order info;
		// the server receives them under these exact key names, so renaming a key changes the
		// request.
		List<NameValuePair> parmas = new ArrayList<NameValuePair>();

		parmas.add(new BasicNameValuePair("subject", orderParam.subject));
		parmas.add(new BasicNameValuePair("body", orderParam.body));
		parmas.add(new BasicNameValuePair("total_fee", String
				.valueOf(orderParam.total_fee)));
		parmas.add(new BasicNameValuePair("payment_type",
				orderParam.payment_type));
		parmas.add(new BasicNameValuePair("it_b_pay", orderParam.it_b_pay));
		parmas.add(new BasicNameValuePair("cpId", String.valueOf(param
				.getOrderInfo().getCpId())));
		parmas.add(new BasicNameValuePair("gameId", String.valueOf(param
				.getOrderInfo().getGameId())));
		parmas.add(new BasicNameValuePair("channelId", String.valueOf(param
				.getOrderInfo().getChannelId())));
		parmas.add(new BasicNameValuePair("gameEdition", param.getOrderInfo()
				.getGameEdition()));
		parmas.add(new BasicNameValuePair("cpSecretKey", param.getOrderInfo()
				.getCpSecretKey()));
		parmas.add(new BasicNameValuePair("serverId", param.getOrderInfo()
				.getServerId()));
		parmas.add(new BasicNameValuePair("roleId", param.getOrderInfo()
				.getRoleId()));
		parmas.add(new BasicNameValuePair("notifyUrl", param.getOrderInfo()
				.getNotifyUrl()));
		parmas.add(new BasicNameValuePair("cpExtInfo", param.getOrderInfo()
				.getCpExtInfo()));
		SimpleMessage result = HttpKit.getContent(ConstantsPrv
				.getInstance(context).aliBuildRequestUrl, parmas);

		// respStatus follows HttpKit's transport status, not the order outcome: a reachable server
		// that reports an error still gives true here, and the error is carried in respCode.
		if (result.isRespStatus()) {
			simpleMessage.setRespStatus(true);
			String jsonString = result.getRespMsg();
			// Both respCode and respMsg must be present; a missing key or a body that is not JSON
			// throws JSONException to the caller instead of returning a message.
			JSONObject json = new JSONObject(jsonString);
			simpleMessage.setRespCode(json.getString("respCode"));
			simpleMessage.setRespMsg(json.getString("respMsg"));
		} else {
			// 请求失败 返回 101
			simpleMessage.setRespStatus(false);
			simpleMessage.setRespCode("101");
			simpleMessage.setRespMsg(result.getRespMsg());
		}
		return simpleMessage;
	}
}
