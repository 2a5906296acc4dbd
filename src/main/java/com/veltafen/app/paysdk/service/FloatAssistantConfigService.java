/*
 * Fetches the floating assistant's configuration for a game from the server and stores it through
 * SharedPrefsMgr. The reply is JSON whose respMsg is itself JSON text holding six URLs and an
 * enable flag. FloatingService reads the stored enable flag before it sends any command.
 */
package com.veltafen.app.paysdk.service;

import android.app.Activity;

import com.veltafen.app.paysdk.domain.FloatAssistantConfig;
import com.veltafen.app.paysdk.domain.SimpleMessage;
import com.veltafen.app.paysdk.util.MeUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 悬浮助手的配置业务类
 */
public class FloatAssistantConfigService {
	static final String tag = FloatAssistantConfigService.class.getSimpleName();
	/*
	 * 获取悬浮助手的配置信息
	 */
	public static void init(Activity activity,long gameId) throws IOException, JSONException {
		MeUtils.debug("初始化悬浮按钮...");
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("gameId", String.valueOf(gameId)));
		SimpleMessage resp = HttpKit.getContent(ConstantsPrv
				.getInstance(activity).floatAssistantConfigUrl, params);
		// A failed request is only logged, and nothing is stored.
		if (resp.isRespStatus()) {
			JSONObject json = new JSONObject(resp.getRespMsg());
			String respCode = json.getString("respCode");
			// Any code other than "success" is dropped silently: nothing is stored and nothing is
			// logged.
			if ("success".equals(respCode)) {
				String respMsg = json.getString("respMsg");
				// respMsg is parsed a second time because it holds the config as JSON text. Each
				// of the seven keys is required, and a missing one throws JSONException before
				// anything is saved.
				JSONObject json2 = new JSONObject(respMsg);
				FloatAssistantConfig assistantConfig =new FloatAssistantConfig();
				assistantConfig.setUrl1(json2.getString("url1"));
				assistantConfig.setUrl2(json2.getString("url2"));
				assistantConfig.setUrl3(json2.getString("url3"));
				assistantConfig.setUrl4(json2.getString("url4"));
				assistantConfig.setUrl5(json2.getString("url5"));
				assistantConfig.setUrl6(json2.getString("url6"));
				assistantConfig.setEnable(json2.getBoolean("enable"));
				SharedPrefsMgr.getInst(activity).setFloatAssistantConfig(assistantConfig);
			}
		} else {
			MeUtils.debug("初始化悬浮助手失败:%s", resp.toString());
		}
	}

}
