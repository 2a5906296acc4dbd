/*
 * A mutable order description plus a static validate check. The order holds vendor, game, role,
 * server, channel, edition, amount, extension data, callback URL and secret. validate reports each
 * problem by posting a toast task to the UI thread and returning false. The setters perform no
 * checks of their own.
 */
package com.veltafen.app.paysdk.domain;

import android.app.Activity;

/**
 * <b>订单信息</b>
 */
public final class OrderInfo extends BaseDomain {
    /** 默认商品名称 */
    public static final String VAL_DEF_GOODS_NAME = "充值";

    /**
     * 校验订单信息是否有效
     * @return true有效, false无效
     */
    public static boolean validate(Activity activity, OrderInfo orderInfo) {
        // result is never changed, so each early return of !result is simply false.
        boolean result = true;
        // 对象是否为null
        if (null == orderInfo) {
            // The toast is queued with runOnUiThread, so validate can be called off the main
            // thread. It returns false at once without waiting for the toast to show. activity
            // must be non-null on this path.
            activity.runOnUiThread(new OrderNullToast(activity));
            return !result;
        }
        // 指定充值金额限制的情况
        if (orderInfo.isQuota() && (orderInfo.getTopupMoney() < 1.0 || orderInfo.getTopupMoney() > 500000.0)) {
            activity.runOnUiThread(new TopupRangeToast(activity));
            return !result;
        }
        return result;
    }

    /**
     * 厂商ID
     */
    private long cpId;

    /**
     * 游戏ID
     */
    private long gameId;

    /**
     * 角色ID
     */
    private String roleId;

    /**
     * 服务器ID
     */
    private String serverId;

    /**
     * 渠道号
     */
    private int channelId;

    /**
     * 游戏版本
     */
    private String gameEdition;

    /**
     * 充值金额
     */
    private double topupMoney;

    /**
     * CP方扩展字段
     */
    private String cpExtInfo;

    /**
     * 是否对充值金额进行限量
     */
    private boolean quota = false;

    /**
     * 回调通知URL
     */
    private String notifyUrl;

    /**
     * CP密钥
     */
    private String cpSecretKey;

    /**
     * @return 渠道号
     */
    public int getChannelId() {
        return this.channelId;
    }

    /**
     * @return CP方扩展字段
     */
    public String getCpExtInfo() {
        return this.cpExtInfo;
    }

    /**
     * @return 厂商ID
     */
    public long getCpId() {
        return this.cpId;
    }

    /**
     * @return CP密钥
     */
    public String getCpSecretKey() {
        return this.cpSecretKey;
    }

    /**
     * @return 游戏版本
     */
    public String getGameEdition() {
        return this.gameEdition;
    }

    /**
     * @return 游戏ID
     */
    public long getGameId() {
        return this.gameId;
    }

    /**
     * @return 回调通知URL
     */
    public String getNotifyUrl() {
        return this.notifyUrl;
    }

    /**
     * @return 角色ID
     */
    public String getRoleId() {
        return this.roleId;
    }

    /**
     * @return 服务器ID
     */
    public String getServerId() {
        return this.serverId;
    }

    /**
     * @return 充值金额
     */
    public double getTopupMoney() {
        return this.topupMoney;
    }

    /**
     * @return 是否对充值金额进行限量
     */
    public boolean isQuota() {
        // Defaults to false, so validate skips the amount range check unless setQuota(true) has
        // been called.
        return this.quota;
    }

    /**
     * @param channelId 渠道号
     */
    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    /**
     * @param cpExtInfo CP方扩展字段
     */
    public void setCpExtInfo(String cpExtInfo) {
        this.cpExtInfo = cpExtInfo;
    }

    /**
     * @param cpId 厂商ID
     */
    public void setCpId(long cpId) {
        this.cpId = cpId;
    }

    /**
     * @param cpSecretKey CP密钥
     */
    public void setCpSecretKey(String cpSecretKey) {
        this.cpSecretKey = cpSecretKey;
    }

    /**
     * @param gameEdition 游戏版本
     */
    public void setGameEdition(String gameEdition) {
        this.gameEdition = gameEdition;
    }

    /**
     * @param gameId 游戏ID
     */
    public void setGameId(long gameId) {
        this.gameId = gameId;
    }

    /**
     * @param notifyUrl 回调通知URL
     */
    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    /**
     * @param quota 是否对充值金额进行限量
     */
    public void setQuota(boolean quota) {
        this.quota = quota;
    }

    /**
     * @param roleId 角色ID
     */
    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    /**
     * @param serverId 服务器ID
     */
    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    /**
     * @param topupMoney 充值金额
     */
    public void setTopupMoney(double topupMoney) {
        // No range check happens here; validate checks amounts, and only when quota is true.
        this.topupMoney = topupMoney;
    }
}
