/*
 * A small serializable response holding a code, a message text and a status flag. It is built
 * either empty or in one call and is read through getters. It implements Serializable directly
 * rather than extending BaseDomain. The KEY_ constants hold the names of the three fields as
 * strings.
 */
package com.veltafen.app.paysdk.domain;

import java.io.Serializable;

/**
 * <b>简易消息</b>
 */
public final class SimpleMessage implements Serializable {
    /** 响应编号的 key */
    public static final String KEY_RESP_CODE = "respCode";
    /** 响应消息的 key */
    public static final String KEY_RESP_MSG = "respMsg";
    /** 响应状态的 key */
    public static final String KEY_RESP_STATUS = "respStatus";

    /** 编号 */
    private String respCode;

    /** 消息 */
    private String respMsg;

    /**
     * 响应状态
     */
    private boolean respStatus = false;

    /**
     * Leaves code and message null and respStatus false, so isRespStatus returns false until
     * setRespStatus(true) is called.
     */
    public SimpleMessage() {
    }

    /**
     * @param respCode 编号
     * @param respMsg 消息
     * @param status 响应状态
     */
    public SimpleMessage(String respCode, String respMsg, boolean status) {
        this.respCode = respCode;
        this.respMsg = respMsg;
        this.respStatus = status;
    }

    /**
     * @return 编号
     */
    public String getRespCode() {
        return this.respCode;
    }

    /**
     * @return 消息
     */
    public String getRespMsg() {
        return this.respMsg;
    }

    /**
     * @return 响应状态
     */
    public boolean isRespStatus() {
        return this.respStatus;
    }

    /**
     * @param respCode 编号
     */
    public void setRespCode(String respCode) {
        this.respCode = respCode;
    }

    /**
     * @param respMsg 消息
     */
    public void setRespMsg(String respMsg) {
        this.respMsg = respMsg;
    }

    /**
     * @param status 响应状态
     */
    public void setRespStatus(boolean status) {
        this.respStatus = status;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        // Prints null for any code or message that has not been set.
        sb.append("简易信息 [respCode=").append(this.respCode)
                .append(", respMsg=").append(this.respMsg)
                .append(", respStatus=").append(this.respStatus)
                .append("]");
        return sb.toString();
    }
}
