/*
 * Builds an SdkInfo from the base URL and the ResRawManager identifiers and keeps it, and pings
 * the heartbeat endpoint, logging and wrapping the outcome.
 */
package com.veltafen.app.paysdk.service;

import android.content.Context;

import com.veltafen.app.paysdk.domain.SdkInfo;
import com.veltafen.app.paysdk.domain.SimpleMessage;
import com.veltafen.app.paysdk.util.MeUtils;

import java.io.IOException;

/**
 * SDK信息及心跳
 */
public final class CommonHelper {
	static final String tag = CommonHelper.class.getSimpleName();
	private static SdkInfo sdkInfo;

	public static SdkInfo getSdkInfo(Context context) {
		// Built on the first call and returned as is afterwards, so values that change later in
		// ResRawManager are not picked up.
		if (sdkInfo == null) {
			sdkInfo = new SdkInfo();
			// Production is true only when the base URL equals, ignoring case, the default that
			// ConstantsPrv falls back to.
			sdkInfo.setProduction("http://pay.example/paysdk"
					.equalsIgnoreCase(ConstantsPrv.getInstance(context).baseUrl));
			sdkInfo.setCpid(ResRawManager.getInstance().getCpid());
			sdkInfo.setGameid(ResRawManager.getInstance().getGameid());
			sdkInfo.setGameedition(ResRawManager.getInstance().getGameedition());
			sdkInfo.setChannelid(ResRawManager.getInstance().getChannelid());
		}
		return sdkInfo;
	}

	public static SimpleMessage heartbeat(Context ctx) throws IOException {
		SimpleMessage s = new SimpleMessage();
		SimpleMessage p = HttpKit.getContent(ConstantsPrv.getInstance(ctx).heartbeatUrl,
				null);
		if (p.isRespStatus()) {
			s.setRespStatus(true);
			s.setRespMsg(p.getRespMsg());
			MeUtils.log(tag, "保持长连接成功:%s",
					s.getRespMsg());
		} else {
			// On failure respStatus is left untouched and the code is "fail"; on success no code
			// is set, so respStatus is what separates the two cases.
			s.setRespCode("fail");
			s.setRespMsg(p.getRespMsg());
			MeUtils.log(tag, "保持长连接出错:%s",
					s.getRespMsg());
		}
		return s;
	}
}
