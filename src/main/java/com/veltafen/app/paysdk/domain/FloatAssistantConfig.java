/*
 * A mutable holder for the floating-assistant settings: six URL strings and an enable flag, set
 * and read through plain accessors. The KEY_ strings name each setting. The VAL_ constants hold
 * values for the flag and for URLs two to six, but only VAL_ENABLE is applied here, as the initial
 * value of enable. No constant carries a value for url1.
 */
package com.veltafen.app.paysdk.domain;

/**
 * <b>悬浮助手</b>
 */
public final class FloatAssistantConfig extends BaseDomain {
    // 配置参数的KEY
    public static final String KEY_ENABLE = "enable";
    public static final String KEY_URL1 = "floatassistantsettings_url1";
    public static final String KEY_URL2 = "floatassistantsettings_url2";
    public static final String KEY_URL3 = "floatassistantsettings_url3";
    public static final String KEY_URL4 = "floatassistantsettings_url4";
    public static final String KEY_URL5 = "floatassistantsettings_url5";
    public static final String KEY_URL6 = "floatassistantsettings_url6";

    // 配置参数的值
    public static final boolean VAL_ENABLE = true;
    /**
     * URLs two to six share identical constant text.
     */
    public static final String VAL_URL2 = "http://www.portal.example";
    public static final String VAL_URL3 = "http://www.portal.example";
    public static final String VAL_URL4 = "http://www.portal.example";
    public static final String VAL_URL5 = "http://www.portal.example";
    public static final String VAL_URL6 = "http://www.portal.example";

    /**
     * All six URLs start null because nothing here copies the VAL_ constants into them. A reader
     * sees null until the matching setter is called.
     */
    private String url1;
    private String url2;
    private String url3;
    private String url4;
    private String url5;
    private String url6;

    /** 是否支持使用悬浮助手功能，默认支持 */
    private boolean enable = VAL_ENABLE;

    public String getUrl1() {
        return url1;
    }

    public String getUrl2() {
        return url2;
    }

    public String getUrl3() {
        return url3;
    }

    public String getUrl4() {
        return url4;
    }

    public String getUrl5() {
        return url5;
    }

    public String getUrl6() {
        return url6;
    }

    /**
     * @return 是否支持使用悬浮助手功能，默认支持
     */
    public boolean isEnable() {
        return this.enable;
    }

    /**
     * @param enable 是否支持使用悬浮助手功能，默认支持
     */
    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setUrl1(String url1) {
        this.url1 = url1;
    }

    public void setUrl2(String url2) {
        this.url2 = url2;
    }

    public void setUrl3(String url3) {
        this.url3 = url3;
    }

    public void setUrl4(String url4) {
        this.url4 = url4;
    }

    public void setUrl5(String url5) {
        this.url5 = url5;
    }

    public void setUrl6(String url6) {
        this.url6 = url6;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        // Lists the six URLs, then the flag. A URL that has not been set prints as null.
        stringBuilder.append("悬浮助手 [").append("url1=").append(this.url1).append(", url2=").append(url2).append(", url3=").append(this.url3).append(", url4=")
                .append(this.url4).append(", url5=").append(this.url5).append(", url6=").append(this.url6).append(",enable=").append(this.enable).append("]");
        return stringBuilder.toString();
    }
}
