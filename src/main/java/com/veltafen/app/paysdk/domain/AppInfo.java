/*
 * Gathers a one-time snapshot of the host app and device and turns it into name/value pairs for a
 * server request. The snapshot covers the package and version, model, screen metrics, OS level,
 * carrier, network type, GPS position, IMEI, Wi-Fi MAC and ANDROID_ID. getInst builds the single
 * instance lazily on its first call. The private constructor reads every value once into final
 * fields, so later changes on the device are not reflected. buildParams and toString only read
 * those fields, so they can be called from any thread once the instance exists.
 */
package com.veltafen.app.paysdk.domain;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.veltafen.app.utils.AppKit;
import com.dalvivia.libcore.bean.Pair;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public final class AppInfo extends BaseDomain {
    /**
     * The zero-length array serves only as the monitor for the creation block in getInst, and
     * instance holds the shared snapshot for the whole process.
     */
    private static final byte[] syncLock = new byte[0];
    private static AppInfo instance;

    /**
     * 单例初始化
     */
    public static AppInfo getInst(Context context) {
        // The first check runs without the lock so that calls made after creation skip it. The
        // second check inside the lock stops two threads that both saw null from building two
        // instances. The context is used only on the call that builds the instance and is ignored
        // afterwards.
        if (null == instance) {
            synchronized (syncLock) {
                if (null == instance) {
                    try {
                        instance = new AppInfo(context);
                    } catch (PackageManager.NameNotFoundException e) {
                        // If the app's own package info cannot be found, the trace is printed and
                        // instance stays null. This call then returns null, and the next call
                        // tries to build again. Any other exception from the constructor passes
                        // out of getInst uncaught.
                        e.printStackTrace();
                    }
                }
            }
        }
        return instance;
    }

    /** apk包名 */
    private final String packageName;
    /** 版本编号 */
    private final int versionCode;
    /** 版本名称 */
    private final String versionName;
    /** 设备型号信息 */
    private final String deviceModel;
    /** 屏幕尺寸 */
    private final double screenSize;
    /** 屏幕宽度（像素） */
    private final int screenWidth;
    /** 屏幕高度（像素） */
    private final int screenHeight;
    /** 操作系统名 */
    private final String osName;
    /** 操作系统版本 */
    private final String osVersion;
    /** 移动运营商 */
    private final String mobileOperator;
    /** 网络类型 */
    private final String network;
    /** 经度 */
    private final double longitude;
    /** 纬度 */
    private final double latitude;
    /** 设备IMEI(国际移动设备身份码) */
    private final String imei;
    /** 设备WIFI-MAC(无线局域网MAC地址) */
    private final String wifiMac;
    /** 设备ANDROID_ID */
    private final String androidId;

    private AppInfo(Context context) throws PackageManager.NameNotFoundException {
        osName = "android";
        packageName = context.getPackageName();
        PackageInfo packageInfo = AppKit.getSelfPackageInfo(context);
        versionCode = packageInfo.versionCode;
        versionName = packageInfo.versionName;
        deviceModel = Build.MODEL;
        screenSize = AppKit.getScreenSize(context);
        // Width and height come from the current display metrics, so they follow the orientation
        // at construction time. For example, a 1080x1920 portrait screen is stored as 1920x1080 if
        // the instance is built in landscape.
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        // The OS version sent is the API level, not the release name; for example, SDK_INT 19 is
        // stored as "19".
        osVersion = String.valueOf(Build.VERSION.SDK_INT);
        // The same TelephonyManager supplies both the operator name here and the device id further
        // down.
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        mobileOperator = telephonyManager.getNetworkOperatorName();
        network = AppKit.getNetwork(context);
        Pair gpsPair = AppKit.getLocation(context);
        // Each Pair element is cast to Double and unboxed into a double field. A null or
        // non-Double element therefore makes construction throw an exception that getInst does not
        // catch.
        longitude = (Double) gpsPair.getFirst();
        latitude = (Double) gpsPair.getSecond();
        imei = telephonyManager.getDeviceId();
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        wifiMac = wifiManager.getConnectionInfo().getMacAddress();
        androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /*
     * (欲发送给服务端的参数)
     */
    public List buildParams() {
        // Builds a new list of sixteen pairs in fixed order on each call, so callers may change it
        // freely. Numeric fields are turned into text with String.valueOf; for example,
        // versionCode 12 gives "12" and latitude 0.0 gives "0.0". String fields are passed in as
        // they are.
        List params = new ArrayList(); // 建立一个NameValuePair列表，用于存储欲传送的post参数
        params.add(new BasicNameValuePair("packageName", packageName));
        params.add(new BasicNameValuePair("appVersionCode", String.valueOf(versionCode)));
        params.add(new BasicNameValuePair("appVersionName", versionName));
        params.add(new BasicNameValuePair("deviceType", deviceModel));
        params.add(new BasicNameValuePair("screenSize", String.valueOf(screenSize)));
        params.add(new BasicNameValuePair("screenWidth", String.valueOf(screenWidth)));
        params.add(new BasicNameValuePair("screenHeight", String.valueOf(screenHeight)));
        params.add(new BasicNameValuePair("os", osName));
        params.add(new BasicNameValuePair("osVersion", osVersion));
        params.add(new BasicNameValuePair("mobileOperator", mobileOperator));
        params.add(new BasicNameValuePair("network", network));
        params.add(new BasicNameValuePair("longitude", String.valueOf(longitude)));
        params.add(new BasicNameValuePair("latitude", String.valueOf(latitude)));
        params.add(new BasicNameValuePair("imei", imei));
        params.add(new BasicNameValuePair("wifiMac", wifiMac));
        params.add(new BasicNameValuePair("deviceAndroidId", androidId));
        return params;
    }

    /**
     * @return 版本编号
     */
    public int getAppVersionCode() {
        return this.versionCode;
    }

    /**
     * @return 版本名称
     */
    public String getAppVersionName() {
        return this.versionName;
    }

    /**
     * @return 设备ANDROID_ID
     */
    public String getDeviceAndroidId() {
        return this.androidId;
    }

    /**
     * @return 设备型号信息
     */
    public String getDeviceType() {
        return this.deviceModel;
    }

    /**
     * @return 设备IMEI(国际移动设备身份码)
     */
    public String getImei() {
        return this.imei;
    }

    /**
     * @return 纬度
     */
    public double getLatitude() {
        return this.latitude;
    }

    /**
     * @return 经度
     */
    public double getLongitude() {
        return this.longitude;
    }

    /**
     * @return 移动运营商
     */
    public String getMobileOperator() {
        return this.mobileOperator;
    }

    /**
     * @return 网络类型
     */
    public String getNetwork() {
        return this.network;
    }

    /**
     * @return 操作系统名
     */
    public String getOs() {
        return this.osName;
    }

    /**
     * @return 操作系统版本
     */
    public String getOsVersion() {
        return this.osVersion;
    }

    /**
     * @return apk包名
     */
    public String getPackageName() {
        return this.packageName;
    }

    /**
     * @return 屏幕高度（像素）
     */
    public int getScreenHeight() {
        return this.screenHeight;
    }

    /**
     * @return 屏幕尺寸
     */
    public double getScreenSize() {
        return this.screenSize;
    }

    /**
     * @return 屏幕宽度（像素）
     */
    public int getScreenWidth() {
        return this.screenWidth;
    }

    /**
     * @return 设备WIFI-MAC(无线局域网MAC地址)
     */
    public String getWifiMac() {
        return this.wifiMac;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        // Prints all sixteen fields, including IMEI, MAC and ANDROID_ID, in the same order as
        // buildParams.
        stringBuilder.append("App信息 [packageName=").append(this.packageName).append(", appVersionCode=").append(this.versionCode)
                .append(", appVersionName=").append(this.versionName).append(", deviceType=").append(this.deviceModel)
                .append(", screenSize=").append(this.screenSize).append(", screenWidth=").append(this.screenWidth)
                .append(", screenHeight=").append(this.screenHeight).append(", os=").append(this.osName).append(", osVersion=").append(this.osVersion)
                .append(", mobileOperator=").append(this.mobileOperator).append(", network=").append(this.network).append(", longitude=").append(this.longitude)
                .append(", latitude=").append(this.latitude).append(", imei=").append(this.imei).append(", wifiMac=").append(this.wifiMac)
                .append(", deviceAndroidId=").append(androidId).append("]");
        return stringBuilder.toString();
    }
}
