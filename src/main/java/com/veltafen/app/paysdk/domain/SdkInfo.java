/*
 * A mutable record of SDK run settings: a production flag and the vendor, game, channel and
 * edition identifiers, all set through setters. Two version strings are fixed by field
 * initializers. toString gives a one-line summary and picks the environment label from the
 * production flag.
 */
package com.veltafen.app.paysdk.domain;

/**
 * <b>SDK信息</b>
 * 
 * <pre>
 * SDK运行信息
 * </pre>
 */
public final class SdkInfo extends BaseDomain {
    /**
     * 默认支付SDK版本名称
     */
    private final String paySdkVersion = "1.0.0";
    /**
     * 默认源码版本名称
     */
    private final String sourceCodeVersion = "1.0.4";

    /**
     * 运行模式
     */
    private boolean production;

    /** 厂商ID */
    private long cpid;

    /** 游戏ID */
    private long gameid;

    /** 渠道号 */
    private int channelid;

    /** 游戏版本 */
    private String gameedition;

    /**
     * @return 渠道号
     */
    public int getChannelid() {
        return this.channelid;
    }

    /**
     * @return 厂商ID
     */
    public long getCpid() {
        return this.cpid;
    }

    /**
     * @return 游戏版本
     */
    public String getGameedition() {
        return this.gameedition;
    }

    /**
     * @return 游戏ID
     */
    public long getGameid() {
        return this.gameid;
    }

    /**
     * @return 默认支付SDK版本名称
     */
    public String getPaySdkVersionName() {
        // Returns the value set by the field initializer. There is no setter, so every instance
        // reports the same value.
        return this.paySdkVersion;
    }

    /**
     * @return 默认源码版本名称
     */
    public String getSourceCodeVersionName() {
        return this.sourceCodeVersion;
    }

    /**
     * @return 运行模式
     */
    public boolean isProduction() {
        // Stays false until setProduction(true) is called, so a fresh instance shows the test
        // label in toString.
        return this.production;
    }

    /**
     * @param channelid 渠道号
     */
    public void setChannelid(int channelid) {
        this.channelid = channelid;
    }

    /**
     * @param cpid 厂商ID
     */
    public void setCpid(long cpid) {
        this.cpid = cpid;
    }

    /**
     * @param gameedition 游戏版本
     */
    public void setGameedition(String gameedition) {
        this.gameedition = gameedition;
    }

    /**
     * @param gameid 游戏ID
     */
    public void setGameid(long gameid) {
        this.gameid = gameid;
    }

    /**
     * @param production 运行模式
     */
    public void setProduction(boolean production) {
        this.production = production;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        // A true production flag selects the first label and false selects the second. The numeric
        // ids print as 0 and the edition as null until their setters have run.
        sb.append("Sdk信息 [").append("环境=").append(production ? "正式" : "测试").append(",PaySDK版本名=")
                .append(this.paySdkVersion).append(",源码版本名=").append(this.sourceCodeVersion)
                .append(",渠道号=").append(this.channelid).append(",厂商ID=").append(this.cpid)
                .append(",游戏ID=").append(this.gameid).append(",游戏版本=").append(this.gameedition)
                .append("]");
        return sb.toString();
    }
}
