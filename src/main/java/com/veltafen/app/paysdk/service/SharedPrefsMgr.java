/*
 * Singleton over one private SharedPreferences file holding the account, auth token, login time,
 * first-use flag and floating-assistant settings. Getters supply defaults when a key is absent,
 * and each setter commits at once. The floating-assistant config reads six URLs and an enable
 * flag, and adds the current mid and cached auth token to the first URL.
 */
package com.veltafen.app.paysdk.service;

import android.content.Context;
import android.content.SharedPreferences;

import com.veltafen.app.paysdk.domain.FloatAssistantConfig;

public class SharedPrefsMgr {

	static final String logTag = SharedPrefsMgr.class.getSimpleName();

	public static final String KEY_USER_ACCOUNT = "account";
	public static final String KEY_AUTHTOKEN = "authtoken";
	public static final String KEY_LOGIN_TIME = "loginTime";
	public static final String KEY_EXPIRES_TIME = "expiresTime";
	public static final String KEY_FIRST_USE = "firstuse";
	/**
	 * 1 * 60 * 60 * 500 = 1,800,000 ms.
	 */
	public static final long EXPIRES_TIME = 1 * 60 * 60 * 500; // 30分钟

	private static SharedPrefsMgr instance;
	private static final Object lock = new Object();

	private final Context context;
	private final SharedPreferences prefs;

	/**
	 * Only the first caller's context is kept; contexts passed in later calls are ignored.
	 */
	public static SharedPrefsMgr getInst(Context context) {
		if (instance == null) {
			synchronized (lock) {
				if (instance == null) {
					instance = new SharedPrefsMgr(context);
				}
			}
		}
		return instance;
	}

	private SharedPrefsMgr(Context context) {
		super();
		this.context = context;
		prefs = context.getSharedPreferences("veltafen_pay_config", Context.MODE_PRIVATE);
	}

	public String getAccount() {
		// Returns an empty string, not null, when no account is saved.
		return prefs.getString("account", "");
	}


	public String getAuthtoken() {
		return prefs.getString("authtoken", "");
	}

	/**
	 * 获得悬浮助手设置信息
	 */
	public FloatAssistantConfig getFloatAssistantConfig() {
		FloatAssistantConfig config = new FloatAssistantConfig();
		// Falls back to ConstantsPrv's user URL when nothing has been saved.
		String url1 = prefs.getString("floatassistantsettings_url1", ConstantsPrv.getInstance(this.context).userUrl);
		// The query is added on every read, so the returned url1 differs from the stored or
		// default value.
		config.setUrl1(url1 + "?mid=" + ConstantsPrv.getMid() + "&authtoken=" + ConstantsPrv.cachedString);
		config.setUrl2(prefs.getString("floatassistantsettings_url2", "http://www.gamehub.example"));
		config.setUrl3(prefs.getString("floatassistantsettings_url3", "http://www.gamehub.example"));
		config.setUrl4(prefs.getString("floatassistantsettings_url4", "http://www.gamehub.example"));
		config.setUrl5(prefs.getString("floatassistantsettings_url5", "http://www.gamehub.example"));
		config.setUrl6(prefs.getString("floatassistantsettings_url6", "http://www.gamehub.example"));
		config.setEnable(prefs.getBoolean("enable", true));

		return config;
	}

	public long getLoginTime() {
		// Returns 0 when no login time has been stored.
		return prefs.getLong("loginTime", 0);
	}

	public boolean isFirstUse() {
		// Stays true until setFirstUse(false) is stored.
		return prefs.getBoolean("firstuse", true);
	}

	public void setAccount(String account) {
		// commit writes synchronously on the calling thread before returning.
		prefs.edit().putString("account", account).commit();
	}

	public void setAuthtoken(String authtoken) {
		prefs.edit().putString("authtoken", authtoken).commit();
	}

	public void setFirstUse(boolean b) {
		prefs.edit().putBoolean("firstuse", b).commit();
	}

	/**
	 * 保存悬浮助手配置信息
	 * @param config
	 */
	public void setFloatAssistantConfig(FloatAssistantConfig config) {
		// One editor and one commit store all seven values together.
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("floatassistantsettings_url1", config.getUrl1());
		editor.putString("floatassistantsettings_url2", config.getUrl2());
		editor.putString("floatassistantsettings_url3", config.getUrl3());
		editor.putString("floatassistantsettings_url4", config.getUrl4());
		editor.putString("floatassistantsettings_url5", config.getUrl5());
		editor.putString("floatassistantsettings_url6", config.getUrl6());
		editor.putBoolean("enable", config.isEnable());
		editor.commit();
	}

	public void setLoginTime(long loginTime) {
		prefs.edit().putLong("loginTime", loginTime).commit();
	}



}
