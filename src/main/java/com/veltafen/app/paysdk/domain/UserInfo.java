/*
 * A mutable user account record holding account, password, session token, two user ids, user and
 * registration types, and a login time. checkNull rejects a blank account and replaces a null
 * password or token with an empty string. The other members are plain accessors with no checks.
 */
package com.veltafen.app.paysdk.domain;

import com.dalvivia.libcore.util.StrKit;

/**
 * <b>用户信息</b>
 */
public final class UserInfo extends BaseDomain {
    public static final String KEY_REGTYPE = "regType";
    public static final String KEY_USER_TYPE = "userType";
    public static final String KEY_ACCOUNT = "account";
    public static final String KEY_PASSWORD = "password";

    /**
     * The registration-type and user-type constants share the values 100 and 101. A bare int
     * therefore does not show which of the two fields it belongs to.
     */
    public static final int REG_TYPE_APP_NORMAL = 100;
    public static final int REG_TYPE_APP_EASY = 101;

    public static final int USER_TYPE_STAND = 100;
    public static final int USER_TYPE_ONEKEY_REG = 101;

    public static final int LEN_DEF_PWD = 6;

    /**
     * 校验空字段
     */
    public void checkNull() {
        // 账号不能为空
        if (StrKit.isBlank(this.account)) {
            // Thrown before any field is touched, so a failed check leaves password and token as
            // they were.
            throw new IllegalArgumentException("用户账号不能为空");
        }
        // After a successful call, getPassword and getAuthtoken do not return null. For example, a
        // user built with only an account ends with both as empty strings. A later setter can
        // still store null again.
        if (null == this.password) {
            this.password = "";
        }
        if (null == this.authtoken) {
            this.authtoken = "";
        }
    }

    /** 用户账号 */
    private String account;

    /** 用户密码 */
    private String password;

    /** 会话ID */
    private String authtoken;

    /** 标准用户ID */
    private long mid;

    /** open用户ID */
    private long tid;

    /**
     * 用户类型
     *    100 普通注册
     *    101 一键注册
     */
    private int userType;

    /**
     * 注册类型
     *     REG_TYPE_APP_NORMAL / REG_TYPE_APP_EASY
     */
    private int regType;

    /**
     * 用户活跃时间
     */
    private long loginTime;

    /**
     * @return 用户账号
     */
    public String getAccount() {
        return this.account;
    }

    /**
     * @return 会话ID
     */
    public String getAuthtoken() {
        return this.authtoken;
    }

    /**
     * Returns 0 until setLoginTime is called.
     */
    public long getLoginTime() {
        return this.loginTime;
    }

    /**
     * @return 标准用户ID
     */
    public long getMid() {
        return this.mid;
    }

    /**
     * @return 用户密码
     */
    public String getPassword() {
        return this.password;
    }

    /**
     * @return 注册类型
     */
    public int getRegType() {
        return this.regType;
    }

    /**
     * @return open用户ID
     */
    public long getTid() {
        return this.tid;
    }

    /**
     * @return 用户类型。100 普通注册、101一键注册
     */
    public int getUserType() {
        return this.userType;
    }

    /**
     * @param account 用户账号
     */
    public void setAccount(String account) {
        this.account = account;
    }

    /**
     * @param authtoken 会话ID
     */
    public void setAuthtoken(String authtoken) {
        this.authtoken = authtoken;
    }

    /**
     * @param loginTime 用户活跃时间
     */
    public void setLoginTime(long loginTime) {
        this.loginTime = loginTime;
    }

    /**
     * @param mid 标准用户ID
     */
    public void setMid(long mid) {
        this.mid = mid;
    }

    /**
     * @param password 用户密码
     */
    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * @param regType 注册类型
     */
    public void setRegType(int regType) {
        this.regType = regType;
    }

    /**
     * @param tid open用户ID
     */
    public void setTid(long tid) {
        this.tid = tid;
    }

    /**
     * @param userType 用户类型.100 普通注册、101一键注册
     */
    public void setUserType(int userType) {
        this.userType = userType;
    }
}
