/*
 * Static helpers for the SDK: empty debug and log hooks, a meta-data reader for a declared
 * activity, a touch-outside test, and null-safe wrappers that deliver results to listeners. Each
 * wrapper either passes a Bundle through or builds one with "code" and "msg" keys, then calls
 * onError, onFail or onSucc. A null listener makes a wrapper do nothing.
 */
package com.veltafen.app.paysdk.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.veltafen.app.paysdk.event.CallbackListener;
import com.veltafen.app.paysdk.platform.BasePlatform;

/**
 * @ClassName: MeUtils 
 */
public final class MeUtils {
	/**
	 * The body is empty, so debug output is dropped, while argument expressions at call sites are
	 * still evaluated.
	 */
	public static void debug(final String msg) {
	}

	public static void debug(final String msg, final Object... args) {
	}

	/**
	 * 根据给定的Context和查询的元素的字段来获取响应的元素的值
	 * 
	 * @param context
	 * @param cls
	 *            所要查询的Activity的类
	 * @param keyWord
	 *            要查询的Activity的元素字段
	 * @return ：返回需要得字段所对应的值
	 * */
	public static int getActivityMetaData(final Context context,
			final Class<?> cls, final String keyWord) {
		// The result is 0 when the activity is not found, has no meta-data or lacks the key, so a
		// stored 0 cannot be told apart from these cases.
		int value = 0;
		PackageManager packageManager = context.getPackageManager();
		// The component is built from the context's package, so cls must be an activity declared
		// by that package.
		ComponentName componentName = new ComponentName(context, cls);
		try {
			ActivityInfo info = packageManager.getActivityInfo(componentName,
					PackageManager.GET_META_DATA);

			Bundle metaData = info.metaData;
			if (metaData != null) {
				value = metaData.getInt(keyWord, 0);
			}
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		return value;
	}

	public final static boolean isOutOfBounds(final Activity activity,
			final MotionEvent event) {
		// The coordinates are taken as they are from the event. For example, with a slop of 16 and
		// a decor view 720 pixels wide, x = 730 counts as inside and x = 740 as outside.
		final int x = (int) event.getX();
		final int y = (int) event.getY();
		final int slop = ViewConfiguration.get(activity)
				.getScaledWindowTouchSlop();
		final View decorView = activity.getWindow().getDecorView();
		return (x < -slop) || (y < -slop)
				|| (x > (decorView.getWidth() + slop))
				|| (y > (decorView.getHeight() + slop));
	}

	/**
	 * These bodies are empty too, so log calls produce no output.
	 */
	public static void log(final String header, final String msg) {
	}

	public static void log(final String header, final String msg,
			final Object... args) {
	}

	/**
	 * A Bundle with "code" and "msg" is built only when there is a listener to receive it through
	 * onError.
	 */
	public static void onActionError(final BasePlatform.ActionListener listener,
			final String code, final String message) {
		if (listener != null) {
			final Bundle result = new Bundle();
			result.putString("code", code);
			result.putString("msg", message);
			listener.onError(result);
		}
	}

	public static void onActionFail(final BasePlatform.ActionListener listener,
			final Bundle result) {
		if (listener != null) {
			listener.onFail(result);
		}
	}

	public static void onActionFail(final BasePlatform.ActionListener listener,
			final String code, final String message) {
		if (listener != null) {
			final Bundle result = new Bundle();
			result.putString("code", code);
			result.putString("msg", message);
			listener.onFail(result);
		}
	}

	public static void onActionSucc(final BasePlatform.ActionListener listener,
			final Bundle result) {
		if (listener != null) {
			listener.onSucc(result);
		}
	}

	/**
	 * The CallbackListener overloads mirror the ActionListener ones above, for the listener type
	 * from the event package.
	 */
	public static void onCallbackError(final CallbackListener listener,
			final Bundle result) {
		if (listener != null) {
			listener.onError(result);
		}
	}

	public static void onCallbackError(final CallbackListener listener,
			final String code, final String message) {
		if (listener != null) {
			final Bundle result = new Bundle();
			result.putString("code", code);
			result.putString("msg", message);
			listener.onError(result);
		}
	}

	public static void onCallbackFail(final CallbackListener listener,
			final Bundle result) {
		if (listener != null) {
			listener.onFail(result);
		}
	}

	public static void onCallbackFail(final CallbackListener listener,
			final String code, final String message) {
		if (listener != null) {
			final Bundle result = new Bundle();
			result.putString("code", code);
			result.putString("msg", message);
			listener.onFail(result);
		}
	}

	public static void onCallbackSucc(final CallbackListener listener,
			final Bundle result) {
		if (listener != null) {
			listener.onSucc(result);
		}
	}
}
