/*
 * Android helpers for network state, toasts, handler messages, background threads, the app's own
 * package info, physical screen size and the last known location. Each method reads the system
 * services from the Context it is given and keeps no state.
 */
package com.veltafen.app.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.dalvivia.libcore.bean.Pair;

/**
 * 应用常用工具
 */
public final class AppKit {

	public static boolean checkNetwork(Context context) {
		// getActiveNetworkInfo is null when no network is active, and checkNetwork reports that as
		// false.
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * 网络类型名, 无网络时为null
	 */
	public static String getNetwork(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		// The type name is the platform's label, such as "WIFI" or "MOBILE".
		return info == null ? null : info.getTypeName();
	}

	public static void toast(Context context, String text) {
		toast(context, text, false);
	}

	public static void toast(Context context, String text, boolean longTime) {
		Toast.makeText(context, text, longTime ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}

	/**
	 * 发送消息, obj放入msg.obj
	 */
	public static void handleMessage(Handler handler, int what, Object obj) {
		// obtainMessage reuses a pooled Message whose target is already this handler, so
		// sendMessage queues it for that handler's thread.
		Message msg = handler.obtainMessage(what);
		msg.obj = obj;
		handler.sendMessage(msg);
	}

	/**
	 * 发送消息, data放入msg.getData()
	 */
	public static void handleMessage(Handler handler, int what, Bundle data) {
		Message msg = handler.obtainMessage(what);
		msg.setData(data);
		handler.sendMessage(msg);
	}

	public static void runOnNewThread(Runnable runnable) {
		new Thread(runnable).start();
	}

	public static PackageInfo getSelfPackageInfo(Context context) throws PackageManager.NameNotFoundException {
		return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
	}

	/**
	 * 屏幕对角线尺寸(英寸)
	 */
	public static double getScreenSize(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Pixels divided by dots per inch give inches; a 1080x1920 screen at 480 dpi gives 2.25
		// and 4, so the diagonal is about 4.59 inches.
		double w = dm.widthPixels / (double) dm.xdpi;
		double h = dm.heightPixels / (double) dm.ydpi;
		return Math.sqrt(w * w + h * h);
	}

	/**
	 * 最近一次定位的经度和纬度, 未知时为0.0
	 */
	public static Pair getLocation(Context context) {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location location = null;
		// Only enabled providers are scanned, and across them the fix with the newest timestamp
		// wins.
		for (String provider : lm.getProviders(true)) {
			Location last = lm.getLastKnownLocation(provider);
			if (last != null && (location == null || last.getTime() > location.getTime())) {
				location = last;
			}
		}
		if (location == null) {
			// With no fix from any provider, both coordinates are 0.0 instead of null.
			return new Pair<Double, Double>(0.0, 0.0);
		}
		// First holds longitude and second latitude.
		return new Pair<Double, Double>(location.getLongitude(), location.getLatitude());
	}
}
