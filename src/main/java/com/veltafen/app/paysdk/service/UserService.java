/*
 * Client calls for account operations against the pay server. Each builds form parameters, posts
 * them through HttpKit to a URL from ConstantsPrv, and turns the reply into a SimpleMessage. When
 * HttpKit reports success, the body is parsed as JSON and its respCode and respMsg are copied
 * over; otherwise a local failure code is set and HttpKit's message is kept. Login and
 * registration also store the session in the local database, shared preferences and static caches,
 * then start the heartbeat service and set up the floating assistant.
 */
package com.veltafen.app.paysdk.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.veltafen.app.paysdk.domain.AppInfo;
import com.veltafen.app.paysdk.domain.CpInfo;
import com.veltafen.app.paysdk.domain.SimpleMessage;
import com.veltafen.app.paysdk.domain.UserInfo;
import com.veltafen.app.paysdk.util.MeUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.ParseException;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public final class UserService {
	
	/**
	 * Asks PayService, via the "startHeartBeat" action, to begin sending heartbeats; in this class
	 * it is called only after a login or registration succeeds.
	 */
	private static void startHeartBeatService(Context ctx) {
		Intent intent = new Intent(ctx, PayService.class);
		intent.setAction("startHeartBeat");
		ctx.startService(intent);
	}

	/**
	 * Posts the given phone-binding parameters; a non-JSON body or a missing respCode or respMsg
	 * key throws JSONException to the caller, as in the other calls here.
	 */
	public static SimpleMessage bindPhone(Context ctx, List params) throws IOException, JSONException {
		SimpleMessage msg = new SimpleMessage();
		SimpleMessage rpMsg = HttpKit.getContent(ConstantsPrv.getInstance(ctx).bindPhoneUrl,
				params);
		if (rpMsg.isRespStatus()) {
			JSONObject result = new JSONObject(rpMsg.getRespMsg());
			String code = result.getString("respCode");
			String message = result.getString("respMsg");
			msg.setRespCode(code);
			msg.setRespMsg(message);
		} else {
			msg.setRespCode(WebParam.RP_CODE_SERVER_ERROR);
			msg.setRespMsg(rpMsg.getRespMsg());
		}
		return msg;
		
	}

	/**
	 * Same request and reply handling as bindPhone, against the password-change URL.
	 */
	public static SimpleMessage changePwd(Context ctx, List params)
			throws IOException, JSONException {
		SimpleMessage msg = new SimpleMessage();
		SimpleMessage rpMsg = HttpKit.getContent(ConstantsPrv.getInstance(ctx).changePasswordUrl,
				params);
		if (rpMsg.isRespStatus()) {
			JSONObject result = new JSONObject(rpMsg.getRespMsg());
			msg.setRespCode(result.getString("respCode"));
			msg.setRespMsg(result.getString("respMsg"));
		} else {
			msg.setRespCode(WebParam.RP_CODE_SERVER_ERROR);
			msg.setRespMsg(rpMsg.getRespMsg());
		}
		return msg;
	}

	/**
	 * Changes the password through the forgotten-password flow; reply handling matches bindPhone.
	 */
	public static SimpleMessage changePwdForget(Context ctx, List params)
			throws IOException, JSONException {
		SimpleMessage msg = new SimpleMessage();
		SimpleMessage rpMsg = HttpKit.getContent(ConstantsPrv.getInstance(ctx).forgetPwdChangeUrl,
				params);
		if (rpMsg.isRespStatus()) {
			JSONObject result = new JSONObject(rpMsg.getRespMsg());
			msg.setRespCode(result.getString("respCode"));
			msg.setRespMsg(result.getString("respMsg"));
		} else {
			msg.setRespCode(WebParam.RP_CODE_SERVER_ERROR);
			msg.setRespMsg(rpMsg.getRespMsg());
		}
		return msg;
	}

	/**
	 * Requests a generated account with no parameters; only the two top-level reply fields are
	 * read, and respMsg is passed on as it is.
	 */
	public static SimpleMessage generateAccount(Context ctx) throws IOException, JSONException {
		SimpleMessage msg = new SimpleMessage();
		SimpleMessage rpMsg = HttpKit.getContent(ConstantsPrv.getInstance(ctx).generateAccountUrl, null);
		if (rpMsg.isRespStatus()) {
			JSONObject result = new JSONObject(rpMsg.getRespMsg());
			msg.setRespCode(result.getString("respCode"));
			msg.setRespMsg(result.getString("respMsg"));
		} else {
			msg.setRespCode(WebParam.RP_CODE_SERVER_ERROR);
			msg.setRespMsg(rpMsg.getRespMsg());
		}
		return msg;
	}

	/**
	 * Looks up an account through the forgotten-account URL; reply handling matches bindPhone.
	 */
	public static SimpleMessage getAccountForget(Context ctx, List params)
			throws IOException, JSONException {
		SimpleMessage msg = new SimpleMessage();
		SimpleMessage rpMsg = HttpKit.getContent(ConstantsPrv.getInstance(ctx).findAccountUrl,
				params);
		if (rpMsg.isRespStatus()) {
			JSONObject result = new JSONObject(rpMsg.getRespMsg());
			msg.setRespCode(result.getString("respCode"));
			msg.setRespMsg(result.getString("respMsg"));
		} else {
			msg.setRespCode(WebParam.RP_CODE_SERVER_ERROR);
			msg.setRespMsg(rpMsg.getRespMsg());
		}
		return msg;
	}

	public static SimpleMessage getCaptcha(Context ctx, List params) throws IOException, JSONException {
		SimpleMessage msg = new SimpleMessage();
		SimpleMessage rpMsg = HttpKit.getContent(ConstantsPrv.getInstance(ctx).captchaForBindUrl,
				params);
		if (rpMsg.isRespStatus()) {
			JSONObject result = new JSONObject(rpMsg.getRespMsg());
			String code = result.getString("respCode");
			String message = result.getString("respMsg");
			msg.setRespCode(code);
			msg.setRespMsg(message);
		} else {
			// Unlike most calls here, a failed request is reported as the literal "fail", which
			// equals WebParam.RP_CODE_FAIL, not the server-error code.
			msg.setRespCode("fail");
			msg.setRespMsg(rpMsg.getRespMsg());
		}
		return msg;
		
	}

	/**
	 * Requests a captcha from the UID captcha URL; reply handling matches bindPhone.
	 */
	public static SimpleMessage getCaptchaForUid(Context ctx, List params)
			throws IOException, JSONException {
		SimpleMessage msg = new SimpleMessage();
		SimpleMessage rpMsg = HttpKit.getContent(ConstantsPrv.getInstance(ctx).captchaForUidUrl,
				params);
		if (rpMsg.isRespStatus()) {
			JSONObject result = new JSONObject(rpMsg.getRespMsg());
			msg.setRespCode(result.getString("respCode"));
			msg.setRespMsg(result.getString("respMsg"));
		} else {
			msg.setRespCode(WebParam.RP_CODE_SERVER_ERROR);
			msg.setRespMsg(rpMsg.getRespMsg());
		}
		return msg;
		
	}

	public static SimpleMessage getCaptchaForget(Context ctx, List params) throws IOException, JSONException {
		SimpleMessage msg = new SimpleMessage();
		SimpleMessage rpMsg = HttpKit.getContent(ConstantsPrv.getInstance(ctx).captchaForPwdUrl,
				params);
		if (rpMsg.isRespStatus()) {
			JSONObject result = new JSONObject(rpMsg.getRespMsg());
			msg.setRespCode(result.getString("respCode"));
			msg.setRespMsg(result.getString("respMsg"));
		} else {
			// A failed request gives RP_CODE_FAIL here, as in getCaptcha, rather than the
			// server-error code.
			msg.setRespCode(WebParam.RP_CODE_FAIL);
			msg.setRespMsg(rpMsg.getRespMsg());
		}
		return msg;
	}

	/**
	 * Sends the account and password exactly as they are on the object to request a captcha for
	 * unbinding the phone.
	 */
	public static SimpleMessage getCatpchaForUnbindPhone(Context ctx, UserInfo userInfo) throws IOException, JSONException {
		try {
			SimpleMessage msg = new SimpleMessage();
			List params = new ArrayList();
			params.add(new BasicNameValuePair(WebParam.KEY_ACCOUNT,
					userInfo.getAccount()));
			params.add(new BasicNameValuePair(WebParam.KEY_PASSWORD,
					userInfo.getPassword()));
			SimpleMessage rpMsg = HttpKit.getContent(ConstantsPrv.getInstance(ctx).captchaForUnbindUrl,
					params);
			if (rpMsg.isRespStatus()) {
				JSONObject result = new JSONObject(rpMsg.getRespMsg());
				msg.setRespCode(result.getString("respCode"));
				msg.setRespMsg(result.getString("respMsg"));
			} else {
				msg.setRespCode(WebParam.RP_CODE_SERVER_ERROR);
				msg.setRespMsg(rpMsg.getRespMsg());
			}
			return msg;
		} catch (Throwable e) {
			throw rethrow(e);
		}
	}

	/**
	 * Logs in with the account and password, the game's cp, game and channel ids and edition, and
	 * the app parameters from AppInfo.
	 */
	public static SimpleMessage login(Activity activity, UserInfo userInfo) throws IOException, JSONException {
		try {
			SimpleMessage msg = new SimpleMessage();
			List params = new ArrayList();
			params.add(new BasicNameValuePair(WebParam.KEY_ACCOUNT, userInfo
					.getAccount()));
			params.add(new BasicNameValuePair(WebParam.KEY_PASSWORD, userInfo
					.getPassword()));
			params.add(new BasicNameValuePair("cpId", String.valueOf(CpInfo.getInst(activity).getCpId())));
			params.add(new BasicNameValuePair("gameId", String.valueOf(CpInfo.getInst(activity).getGameId())));
			params.add(new BasicNameValuePair("channelId", String.valueOf(CpInfo.getInst(activity).getChannelId())));
			params.add(new BasicNameValuePair("gameEdition", CpInfo.getInst(activity).getGameEdition()));
			params.addAll(AppInfo.getInst(activity).buildParams());

			SimpleMessage rpMsg = HttpKit.getContent(ConstantsPrv.getInstance(activity).loginUrl, params);
			if (rpMsg.isRespStatus()) {
				JSONObject result = new JSONObject(rpMsg.getRespMsg());
				msg.setRespCode(result.getString("respCode"));
				msg.setRespMsg(result.getString("respMsg"));
				if (WebParam.RP_CODE_SUCC.equals(msg.getRespCode())) {
					// On success, respMsg itself holds a JSON object with mid and authtoken, so it
					// is parsed a second time; e.g. a respMsg of {"mid":42,"authtoken":"t"} sets
					// mid 42 and token "t".
					result = new JSONObject(msg.getRespMsg());
					userInfo.setMid(result.getLong(WebParam.KEY_MID));
					userInfo.setAuthtoken(result.getString(WebParam.KEY_AUTHTOKEN));
					// Login time is the current wall-clock time in milliseconds, stored in both
					// the database and preferences.
					userInfo.setLoginTime(Calendar.getInstance().getTimeInMillis());

					// addUpdate encrypts userInfo's password in place, so after this line the
					// object holds the hex ciphertext, not what the user typed.
					UserDao.addUpdate(activity, userInfo);

					SharedPrefsMgr.getInst(activity).setAccount(userInfo.getAccount());
					SharedPrefsMgr.getInst(activity).setAuthtoken(userInfo.getAuthtoken());
					SharedPrefsMgr.getInst(activity).setLoginTime(userInfo.getLoginTime());

					// 成功登录后缓存authtoken
					ConstantsPrv.setMid(userInfo.getMid());
					// The static cache gets the same token just written to preferences and the
					// database.
					ConstantsPrv.cachedString = userInfo.getAuthtoken();

					// The heartbeat starts only after the session has been stored and cached.
					startHeartBeatService(activity);
					// Floating-assistant setup failures of these three kinds are logged and
					// swallowed, so login still returns success; other runtime exceptions are not
					// caught here.
					try {
						FloatAssistantConfigService.init(activity, CpInfo.getInst(activity).getGameId());
					} catch (ParseException e) {
						MeUtils.debug("初始化悬浮助手按钮:%s", e.getMessage());
					} catch (IOException e) {
						MeUtils.debug("初始化悬浮助手按钮:%s", e.getMessage());
					} catch (JSONException e) {
						MeUtils.debug("初始化悬浮助手按钮:%s", e.getMessage());
					}
				}
			} else {
				// The request failed: the server-error code is set and no local state changes.
				msg.setRespCode(WebParam.RP_CODE_SERVER_ERROR);
				msg.setRespMsg(rpMsg.getRespMsg());
			}
			return msg;
		} catch (Throwable e) {
			throw rethrow(e);
		}
	}

	/**
	 * Returns HttpKit's message directly, without parsing JSON or clearing any stored session.
	 */
	public static SimpleMessage logout(Context ctx) throws IOException {
		return HttpKit.getContent(ConstantsPrv.getInstance(ctx).logoutUrl, null);
	}

	/**
	 * Registers with the same parameters as login plus userType and regType, then on success
	 * stores and caches the session just as login does.
	 */
	public static SimpleMessage reg(Activity activity, UserInfo userInfo) throws IOException, JSONException {
		try {
			SimpleMessage msg = new SimpleMessage();
			List params = new ArrayList();
			params.add(new BasicNameValuePair(WebParam.KEY_ACCOUNT, userInfo.getAccount()));
			params.add(new BasicNameValuePair(WebParam.KEY_PASSWORD, userInfo.getPassword()));
			params.add(new BasicNameValuePair("userType", String.valueOf(userInfo.getUserType())));
			params.add(new BasicNameValuePair("regType", String.valueOf(userInfo.getRegType())));
			params.add(new BasicNameValuePair("cpId", String.valueOf(CpInfo.getInst(activity).getCpId())));
			params.add(new BasicNameValuePair("gameId", String.valueOf(CpInfo.getInst(activity).getGameId())));
			params.add(new BasicNameValuePair("channelId", String.valueOf(CpInfo.getInst(activity).getChannelId())));
			params.add(new BasicNameValuePair("gameEdition", CpInfo.getInst(activity).getGameEdition()));
			params.addAll(AppInfo.getInst(activity).buildParams());
			SimpleMessage rpMsg = HttpKit.getContent(ConstantsPrv.getInstance(activity).regUrl, params);
			if (rpMsg.isRespStatus()) {
				JSONObject result = new JSONObject(rpMsg.getRespMsg());
				msg.setRespCode(result.getString("respCode"));
				msg.setRespMsg(result.getString("respMsg"));
				// As in login, the nested respMsg must hold mid and authtoken, or JSONException is
				// thrown.
				if (WebParam.RP_CODE_SUCC.equals(msg.getRespCode())) {
					result = new JSONObject(msg.getRespMsg());
					userInfo.setMid(result.getLong(WebParam.KEY_MID));
					userInfo.setAuthtoken(result.getString(WebParam.KEY_AUTHTOKEN));
					userInfo.setLoginTime(Calendar.getInstance().getTimeInMillis());

					UserDao.addUpdate(activity, userInfo);

					SharedPrefsMgr.getInst(activity).setAccount(userInfo.getAccount());
					SharedPrefsMgr.getInst(activity).setAuthtoken(userInfo.getAuthtoken());
					SharedPrefsMgr.getInst(activity).setLoginTime(userInfo.getLoginTime());

					// 成功注册后缓存authtoken
					ConstantsPrv.setMid(userInfo.getMid());
					ConstantsPrv.cachedString = userInfo.getAuthtoken();
					
					startHeartBeatService(activity);
					try {
						FloatAssistantConfigService.init(activity, CpInfo.getInst(activity).getGameId());
					} catch (ParseException e) {
						MeUtils.debug("初始化悬浮助手按钮:%s", e.getMessage());
					} catch (IOException e) {
						MeUtils.debug("初始化悬浮助手按钮:%s", e.getMessage());
					} catch (JSONException e) {
						MeUtils.debug("初始化悬浮助手按钮:%s", e.getMessage());
					}
				}
			} else {
				msg.setRespCode(WebParam.RP_CODE_SERVER_ERROR);
				msg.setRespMsg(rpMsg.getRespMsg());
			}
			return msg;
		} catch (Throwable e) {
			throw rethrow(e);
		}
	}

	/**
	 * Sends only the captcha; the resulting message is logged through MeUtils.debug before being
	 * returned.
	 */
	public static SimpleMessage unbind(Context ctx, String captcha) throws IOException, JSONException {
		try {
			SimpleMessage msg = new SimpleMessage();
			List params = new ArrayList();
			params.add(new BasicNameValuePair(WebParam.KEY_CAPTCHA, captcha));
			SimpleMessage rpMsg = HttpKit.getContent(ConstantsPrv.getInstance(ctx).unbindPhoneUrl, params);
			if (rpMsg.isRespStatus()) {
				JSONObject result = new JSONObject(rpMsg.getRespMsg());
				msg.setRespCode(result.getString("respCode"));
				msg.setRespMsg(result.getString("respMsg"));
			} else {
				msg.setRespCode(WebParam.RP_CODE_SERVER_ERROR);
				msg.setRespMsg(rpMsg.getRespMsg());
			}
			MeUtils.debug("解除绑定返回信息:%s", msg);
			return msg;
		} catch (Throwable e) {
			throw rethrow(e);
		}
	}

	// Rethrows any exception, checked ones included, without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The cast to T is unchecked and erased, so the original exception is thrown as it is; the
		// RuntimeException return type only lets callers write throw rethrow(e).
		throw (T) thrown;
	}
}
