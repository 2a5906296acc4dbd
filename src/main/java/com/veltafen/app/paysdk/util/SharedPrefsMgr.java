/*
 * Stores the account, auth token, login time and first-use flag in one app-private
 * SharedPreferences file, reached through a single lazily created instance. Getters read a key
 * directly, with a default when it was never written. Setters write one key each and commit before
 * returning. The Context given to the first getInst call is kept for the instance's whole life.
 */
package com.veltafen.app.paysdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Android应用SharedPreferences持久化数据管理类。
 */
public class SharedPrefsMgr {

    /** 用户帐号。 */
    public static final String KEY_USER_ACCOUNT = "account";
    /** 登录Token。 */
    public static final String KEY_AUTHTOKEN    = "authtoken";
    /** 用户token过期时间。 */
    public static final String KEY_EXPIRES_TIME = "expiresTime";
    /** token过期时间30分钟。 */
    public static final long   EXPIRES_TIME = 30 * 60 * 1000;
    /** 用户登录时间。 */
    public static final String KEY_LOGIN_TIME = "loginTime";
    
    /** 是否首次使用。 */
    public static final String KEY_FIRST_USE = "firstuse";
    
    /** Android应用私有持久化配置文件名称。 */
    private static final String _NAME = "veltafen_pay_config";
    /** Context对象。 */
    private final Context context;
    /** SharedPreferences对象。 */
    private final SharedPreferences prefs;

    /** 单例对象。 */
    private static SharedPrefsMgr instance;
    
    /** 对象加锁对象。 */
    private static final Object lock = new Object();

    /**
     * 功能说明：私有构造函数。
     * 
     * @param context
     */
    private SharedPrefsMgr(Context context) {
        this.context = context;
        // MODE_PRIVATE makes the file readable only by this app.
        this.prefs = this.context.getSharedPreferences(_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 功能说明：获取SharedPrefsMgr单例对象。
     * 
     * @param context 
     * @return SharedPrefsMgr实例
     */
    public static SharedPrefsMgr getInst(Context context) {
        // The outer check skips locking once the instance exists. The inner check stops two
        // threads that both saw null from each building one.
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new SharedPrefsMgr(context);
                }
            }
        }
        // Later calls get this same object, whatever Context they pass.
        return instance;
    }

    /**
     * 功能说明：获取帐号。
     *
     * @return 帐号
     */
    public String getAccount() {
        // Returns an empty string until setAccount has stored a value.
        return prefs.getString(KEY_USER_ACCOUNT, "");
    }

    /**
     * 功能说明：获取认证码。
     *
     * @return 认证码
     */
    public String getAuthtoken() {
        return prefs.getString(KEY_AUTHTOKEN, "");
    }

    /**
     * 功能说明：获取登录时间。
     *
     * @return 登录时间
     */
    public long getLoginTime() {
        // Returns 0 when no login time was ever stored.
        return prefs.getLong(KEY_LOGIN_TIME, 0);
    }

    /**
     * 功能说明：是否首次使用。
     *
     * @return true:首次使用；false:不是
     */
    public boolean isFirstUse() {
        // Defaults to true, so a fresh install reads as first use until setFirstUse(false) is
        // stored.
        return prefs.getBoolean(KEY_FIRST_USE, true);
    }

    /**
     * 功能说明：设置帐号。
     *
     * @param account 帐号
     */
    public void setAccount(String account) {
        // commit writes to storage synchronously, so the value is persisted once this returns.
        prefs.edit().putString(KEY_USER_ACCOUNT, account).commit();
    }

    /**
     * 功能说明：设置认证码。
     *
     * @param token 认证码
     */
    public void setAuthtoken(String token) {
        prefs.edit().putString(KEY_AUTHTOKEN, token).commit();
    }

    /**
     * 功能说明：设置首次使用。
     *
     * @param b true:表示首次使用，false：表示非首次使用
     */
    public void setFirstUse(boolean b) {
        prefs.edit().putBoolean(KEY_FIRST_USE, b).commit();
    }

	/**
	 * 功能说明：设置登录时间。
	 * 
	 * @param time 时间
	 */
    public void setLoginTime(long time) {
        // The value is stored exactly as given, with no unit conversion.
        prefs.edit().putLong(KEY_LOGIN_TIME, time).commit();
	}
}
