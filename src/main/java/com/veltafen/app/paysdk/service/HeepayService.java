/*
 * Posts prepaid card top-up requests and card result queries to the server and wraps each reply in
 * a SimpleMessage. Both methods read the reply body as JSON and copy its respCode and respMsg.
 * When the HTTP call fails, they set the code to "fail" and keep HttpKit's message. The top-up
 * also sets respStatus to true on success, while the query sets no status in either branch, so
 * query callers have only respCode to go on.
 */
package com.veltafen.app.paysdk.service;

import android.content.Context;

import com.veltafen.app.paysdk.domain.SimpleMessage;
import com.veltafen.app.paysdk.platform.HeePlatform;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 海付通
 */
public class HeepayService {

	public static SimpleMessage cardTopup(Context context,
			HeePlatform.RequestParam orderParam) throws IOException, JSONException {
		SimpleMessage simpleMessage = new SimpleMessage();
		// The order's identity fields and the card's type, number, password and amount are sent
		// together in one form, under these exact key names.
		List<NameValuePair> parmas = new ArrayList<NameValuePair>();

		parmas.add(new BasicNameValuePair("cpId", String.valueOf(orderParam
				.getOrderInfo().getCpId())));
		parmas.add(new BasicNameValuePair("cpSecretKey", orderParam
				.getOrderInfo().getCpSecretKey()));
		parmas.add(new BasicNameValuePair("gameId", String.valueOf(orderParam
				.getOrderInfo().getGameId())));
		parmas.add(new BasicNameValuePair("channelId", String.valueOf(orderParam
				.getOrderInfo().getChannelId())));
		parmas.add(new BasicNameValuePair("gameEdition", orderParam
				.getOrderInfo().getGameEdition()));
		parmas.add(new BasicNameValuePair("serverId", orderParam.getOrderInfo()
				.getServerId()));
		parmas.add(new BasicNameValuePair("roleId", orderParam.getOrderInfo()
				.getRoleId()));
		parmas.add(new BasicNameValuePair("notifyUrl", orderParam
				.getOrderInfo().getNotifyUrl()));
		parmas.add(new BasicNameValuePair("cpExtInfo", orderParam
				.getOrderInfo().getCpExtInfo()));
		parmas.add(new BasicNameValuePair("card_type", String.valueOf(orderParam
				.getCard_type())));
		parmas.add(new BasicNameValuePair("card_num", orderParam.getCard_num()));
		parmas.add(new BasicNameValuePair("card_pwd", orderParam.getCard_pwd()));
		parmas.add(new BasicNameValuePair("pay_amt", String.valueOf(orderParam
				.getPay_amt())));

		SimpleMessage result = HttpKit.getContent(
				ConstantsPrv.getInstance(context).cardTopupUrl, parmas);

		if (result.isRespStatus()) {
			simpleMessage.setRespStatus(true);
			String jsonString = result.getRespMsg();
			// A missing respCode or respMsg, or a body that is not JSON, throws JSONException to
			// the caller.
			JSONObject json = new JSONObject(jsonString);
			simpleMessage.setRespCode(json.getString("respCode"));
			simpleMessage.setRespMsg(json.getString("respMsg"));
		} else {
			// respStatus is not set here, so on failure it keeps the value a new SimpleMessage
			// starts with.
			simpleMessage.setRespCode("fail");
			simpleMessage.setRespMsg(result.getRespMsg());
		}
		return simpleMessage;
	}

	/**
	 * 支付卡充值结果查询
	 */
	public static SimpleMessage queryRechargeCard(Context context, String bill_id) throws IOException, JSONException {
		SimpleMessage simpleMessage = new SimpleMessage();
		List<NameValuePair> parmas = new ArrayList<NameValuePair>();

		// bill_id is sent as given; the method does not check it for null or empty.
		parmas.add(new BasicNameValuePair("bill_id", bill_id));

		SimpleMessage result = HttpKit.getContent(
				ConstantsPrv.getInstance(context).cardQueryUrl, parmas);

		if (result.isRespStatus()) {
			JSONObject json = new JSONObject(result.getRespMsg());
			simpleMessage.setRespCode(json.getString("respCode"));
			simpleMessage.setRespMsg(json.getString("respMsg"));
		} else {
			simpleMessage.setRespCode("fail");
			simpleMessage.setRespMsg(result.getRespMsg());
		}
		return simpleMessage;
	}

}
