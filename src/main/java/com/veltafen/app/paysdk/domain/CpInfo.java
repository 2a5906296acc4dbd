/*
 * Holds the vendor, game, channel and edition identifiers as a process-wide singleton, read once
 * from ResRawManager. getInst creates it lazily under syncLock with a double null check, and the
 * fields are final with getters only. The KEY_ strings are declared alongside, and nothing in this
 * class reads them.
 */
package com.veltafen.app.paysdk.domain;

import android.app.Activity;

import com.veltafen.app.paysdk.service.ResRawManager;

/**
 * 厂商、游戏信息
 */
public final class CpInfo extends BaseDomain {
    private static final long serialVersionUID = -6641798762233644965L;

    public static final String KEY_CPID = "cpId";
    public static final String KEY_GAMEID = "gameId";
    public static final String KEY_CHANNELID = "channelId";
    public static final String KEY_GAME_EDITION = "gameEdition";
    public static final String KEY_APPKEY = "appKey";
    public static final String KEY_APPSECRET = "appSecret";

    private static final byte[] syncLock = new byte[0];
    private static CpInfo instance;

    /**
     * 单例初始化
     */
    public static CpInfo getInst(Activity activity) {
        if (null == instance) {
            synchronized (syncLock) {
                // Only the first call constructs an instance. The Activity passed on later calls
                // goes unused, and the four values stay as they were at that first call even if
                // ResRawManager later reports different ones.
                if (null == instance) {
                    instance = new CpInfo(activity);
                }
            }
        }
        return instance;
    }

    /** 厂商ID */
    private final long cpId;

    /** 游戏ID */
    private final long gameId;

    /** 渠道号 */
    private final int channelId;

    /** 游戏版本 */
    private final String gameEdition;

    /**
     * 禁止通过构造方法来实例化
     */
    private CpInfo(Activity activity) {
        // Each field comes from a separate getInstance call on the same manager, in this order.
        cpId = ResRawManager.getInstance().getCpid();
        gameId = ResRawManager.getInstance().getGameid();
        channelId = ResRawManager.getInstance().getChannelid();
        gameEdition = ResRawManager.getInstance().getGameedition();
    }

    /**
     * @return 渠道号
     */
    public int getChannelId() {
        return this.channelId;
    }

    /**
     * @return 厂商ID
     */
    public long getCpId() {
        return this.cpId;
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
}
