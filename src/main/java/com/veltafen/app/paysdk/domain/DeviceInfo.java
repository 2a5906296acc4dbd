package com.veltafen.app.paysdk.domain;

import java.io.Serializable;

/**
 * 设备信息。
 */
public final class DeviceInfo implements Serializable {

    /**
     * 纬度。
     */
    private double latitude;

    /**
     * 经度。
     */
    private double longitude;

    /**
     * 网络类型。
     */
    private String network;

    /**
     * 操作系统。
     */
    private String os;

    /**
     * 操作系统版本。
     */
    private String osVersion;

    /**
     * 屏幕高度。
     */
    private int screenHeight;

    /**
     * 屏幕大小。
     */
    private double screenSize;

    /**
     * 屏幕宽度。
     */
    private int screenWidth;

    /**
     * 运营商。
     */
    private String serviceOperator;

    /**
     * 设备类型。
     */
    private String type;

    /**
     * 功能说明：获取纬度。
     * 
     * @return 纬度
     */
    public final double getLatitude() {
        // Stays 0.0 until setLatitude is called, so an unset position reads the same as a real 0.0
        // reading.
        return latitude;
    }

    /**
     * 功能说明：获取经度。
     * 
     * @return 经度
     */
    public final double getLongitude() {
        return longitude;
    }

    /**
     * 功能说明：获取网络类型。
     * 
     * @return 网络类型
     */
    public final String getNetwork() {
        // Null until setNetwork is called; every String field here starts as null, not empty, so
        // callers must check for null.
        return network;
    }

    /**
     * 功能说明：获取操作系统。
     * 
     * @return 操作系统
     */
    public final String getOs() {
        return os;
    }

    /**
     * 功能说明：获取操作系统版本。
     * 
     * @return 操作系统版本
     */
    public final String getOsVersion() {
        return osVersion;
    }

    /**
     * 功能说明：获取屏幕高度。
     * 
     * @return 屏幕高度
     */
    public final int getScreenHeight() {
        // Screen height and width start at 0, so a 0 can also mean the value was never set.
        return screenHeight;
    }

    /**
     * 功能说明：获取屏幕大小。
     * 
     * @return 屏幕大小
     */
    public final double getScreenSize() {
        // Screen size is a double, unlike the int width and height, and also starts at 0.0.
        return screenSize;
    }

    /**
     * 功能说明：获取屏幕宽度。
     * 
     * @return 屏幕宽度
     */
    public final int getScreenWidth() {
        return screenWidth;
    }

    /**
     * 功能说明：获取运营商。
     * 
     * @return 运营商
     */
    public final String getServiceOperator() {
        return serviceOperator;
    }

    /**
     * 功能说明：获取设备类型。
     * 
     * @return 设备类型
     */
    public final String getType() {
        return type;
    }

    /**
     * 功能说明：设置纬度。
     * 
     * @param latitude 纬度
     */
    public final void setLatitude(double latitude) {
        // No range check: any double, including NaN or values beyond ±90, is stored as given.
        this.latitude = latitude;
    }

    /**
     * 功能说明：设置经度。
     * 
     * @param longitude 经度
     */
    public final void setLongitude(double longitude) {
        // Stored as given, with no check against the ±180 longitude range.
        this.longitude = longitude;
    }

    /**
     * 功能说明：设置网络类型。
     * 
     * @param network 网络类型
     */
    public final void setNetwork(String network) {
        this.network = network;
    }

    /**
     * 功能说明：设置操作系统。
     * 
     * @param os 操作系统
     */
    public final void setOs(String os) {
        this.os = os;
    }

    /**
     * 功能说明：设置操作系统版本。
     * 
     * @param osVersion 操作系统版本
     */
    public final void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    /**
     * 功能说明：设置屏幕高度。
     * 
     * @param screenHeight 屏幕高度
     */
    public final void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    /**
     * 功能说明：设置屏幕大小。
     * 
     * @param screenSize 屏幕大小
     */
    public final void setScreenSize(double screenSize) {
        this.screenSize = screenSize;
    }

    /**
     * 功能说明：设置屏幕宽度。
     * 
     * @param screenWidth 屏幕宽度
     */
    public final void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    /**
     * 功能说明：设置运营商。
     * 
     * @param serviceOperator 运营商
     */
    public final void setServiceOperator(String serviceOperator) {
        this.serviceOperator = serviceOperator;
    }

    /**
     * 功能说明：设置设备类型。
     * 
     * @param type 设备类型
     */
    public final void setType(String type) {
        this.type = type;
    }

}
