package com.veltafen.app.paysdk.util;

import android.content.Context;

/**
 * 按名称获取程序中用到的资源ID<br>
 */
public final class ResKit {
	public static final String STR_NETWORK_DISCONNECTED = "当前网络不可用";

	public static final String STR_PLEASE_WAIT = "请稍候...";

	/**
	 * 获取本apk中指定的资源id
	 * @param context Context实例
	 * @param flagId 资源id标识
	 * @return id值
	 */
	public static int getColorId(Context context, String flagId){
		// Looks the name up in the context's package, so the resource must exist there.
		// getIdentifier returns 0 when no such name exists, and passing 0 to a resource call
		// throws Resources.NotFoundException.
		return context.getResources().getIdentifier(flagId, "color", context.getPackageName());
	}
	/**
	 * 获取本apk中指定的资源id
	 * @param context Context实例
	 * @param flagId 资源id标识
	 * @return id值
	 */
	public static int getDrawableId(Context context, String flagId){
		return context.getResources().getIdentifier(flagId, "drawable", context.getPackageName());
	}
	/**
	 * 获取本apk中指定的资源id
	 * @param context Context实例
	 * @param flagId 资源id标识
	 * @return id值
	 */
	public static int getId(Context context, String flagId){
		// Returns view ids declared in layouts, found the same way. 0 means there is no match.
		return context.getResources().getIdentifier(flagId, "id", context.getPackageName());
	}
	/**
	 * 获取本apk中指定的资源id
	 * @param context Context实例
	 * @param flagId 资源id标识
	 * @return id值
	 */
	public static int getLayoutId(Context context, String flagId){
		return context.getResources().getIdentifier(flagId, "layout", context.getPackageName());
	}
	/**
	 * 获取本apk中指定的资源id
	 * @param context Context实例
	 * @param flagId 资源id标识
	 * @return id值
	 */
	public static int getRawId(Context context, String flagId){
		return context.getResources().getIdentifier(flagId, "raw", context.getPackageName());
	}
	/**
	 * 获取本apk中指定的资源id
	 * @param context Context实例
	 * @param flagId 资源id标识
	 * @return id值
	 */
	public static int getStringId(Context context, String flagId){
		return context.getResources().getIdentifier(flagId, "string", context.getPackageName());
	}
	/**
	 * 获取本apk中指定的资源id
	 * @param context Context实例
	 * @param flagId 资源id标识
	 * @return id值
	 */
	public static int getStyleId(Context context, String flagId){
		return context.getResources().getIdentifier(flagId, "style", context.getPackageName());
	}
	
}
