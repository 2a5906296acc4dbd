/*
 * A singleton entry point the host app uses to open the login and payment screens, show or hide
 * the floating window, wipe stored account data and read SDK info. Every method works on the
 * static activity from the latest getInstance call, so getInstance must come first, each time with
 * the activity now on screen. Listeners reach LoginActivity and PaymentActivity through their
 * static setters just before those screens start. After destroy, both the activity and the
 * instance are null, so getInstance must be called again before any other method.
 */
package com.veltafen.app.paysdk.util;

import android.app.Activity;
import android.content.Intent;

import com.veltafen.app.paysdk.domain.CpInfo;
import com.veltafen.app.paysdk.domain.OrderInfo;
import com.veltafen.app.paysdk.domain.SdkInfo;
import com.veltafen.app.paysdk.event.CallbackListener;
import com.veltafen.app.paysdk.service.CommonHelper;
import com.veltafen.app.paysdk.service.FloatingService;
import com.veltafen.app.paysdk.service.PayService;
import com.veltafen.app.paysdk.service.ResRawManager;
import com.veltafen.app.paysdk.service.SharedPrefsMgr;
import com.veltafen.app.paysdk.ui.LoginActivity;
import com.veltafen.app.paysdk.ui.PaymentActivity;

/**
 * 开放平台接口封装类，该类为单例，应用接入SDK时通过此类进行相关操作。<br>
 * 该类所有接口方法实例化时传入的Activity都应该是当前应用显示在手机屏幕上的Activity。<br>
 */
public final class PaySdk {
	/**
	 * Set to null by destroy, so the next getInstance builds a new object and runs the
	 * ResRawManager init again.
	 */
	private static PaySdk instance = null;
	/**
	 * A zero-length array used only as the lock object for creating the instance.
	 */
	private final static byte[] lock = new byte[0];
	/**
	 * Static and overwritten on every getInstance call, so an existing instance always acts on the
	 * most recent activity. Login, pay and destroy call methods on it directly, so it must not be
	 * null.
	 */
	private static Activity activity = null;
	
	/**
	 * 私有构造方法
	 */
	private PaySdk() {
		// Reads the static activity, which works only because getInstance stores it before calling
		// this constructor.
		ResRawManager.getInstance().init(activity);
	}
	
	/**
	 * 获取SDK实例
	 * @param activity 上下文，传入当前所在的Activity实例
	 * @return SDK实例
	 */
	public static PaySdk getInstance(Activity activity) {
		if (activity == null) {
			throw new IllegalArgumentException("Activity不能为null");
		}
		// Assigned before the instance check so an existing singleton switches to the new
		// activity, and a first-time constructor sees it.
		PaySdk.activity = activity;
		if (instance == null) {
			// Double-checked creation: the outer test avoids locking once the instance exists, and
			// the inner test stops two threads that both saw null from each building one.
			synchronized (lock) {
				if (instance == null) {
					instance = new PaySdk();
				}
			}
		}
		return instance;
	}

	/**
	 * 客户端初始化（当前为空实现）
	 */
	public final void init() {
	}
	
	/**
	 * 拉起登陆窗口，成功时调用该方法参数中listener的onFinish方法，取消则不做任何操作
	 * @param listener 成功的回调事件监听器
	 */
	public final void login(CallbackListener listener) {
		// The listener is stored statically before the screen starts. A later login call replaces
		// it, and destroy clears it.
		LoginActivity.setCallbackListener(listener);
		Intent loginIntent = new Intent(activity, LoginActivity.class);
		activity.startActivity(loginIntent);
	}
	
	/**
	 * 发起支付，成功时调用该方法参数中listener的onFinish方法，取消则不做任何操作<br>
	 * <font color="red">请把订单支付状态的验证放到服务端进行，防止用户破解游戏内购道具任意获得</font>
	 * @param orderInfo 订单信息，相关要求请查看该类中的描述
	 * @param listener 成功的回调事件监听器
	 */
	public final void pay(OrderInfo orderInfo, CallbackListener listener) {
		// If validation fails, nothing starts and the listener is neither stored nor called.
		if (OrderInfo.validate(activity, orderInfo) == true) {
			// The channel id is overwritten from CpInfo, whatever the caller put in the order.
			orderInfo.setChannelId(CpInfo.getInst(activity).getChannelId());
			PaymentActivity.setCallbackListener(listener);
			Intent payIntent = new Intent(activity, PaymentActivity.class);
			// Sent under the extra key orderInfo, so the receiving side has to read that same key.
			payIntent.putExtra("orderInfo", orderInfo);
			activity.startActivity(payIntent);
		}
	}
	
	/**
	 * 应用退出，停止SDK服务并清除回调监听器<br>
	 * <b>该方法应该在游戏退出前调用</b>
	 */
	public final void destroy() {
		Intent intent = new Intent(activity, PayService.class);
		// Delivered through startService with an action string, so PayService gets it as a command
		// and has to act on the stopService action itself.
		intent.setAction("stopService");
		activity.startService(intent);
		LoginActivity.setCallbackListener(null);
		PaymentActivity.setCallbackListener(null);
		activity = null;
		instance = null;
	}
	
	/**
	 * 暂停SDK的操作（隐藏悬浮窗）<br>
	 * <b>该方法应该在游戏转入后台时调用</b>
	 */
	public final void pause() {
		FloatingService.hideFloating(activity);
	}
	
	/**
	 * 重新开启SDK的操作（显示悬浮窗）<br>
	 * <b>该方法应该在游戏返回游戏界面时调用</b>
	 */
	public final void resume() {
		FloatingService.showFloating(activity);
	}
	
	/**
	 * 清理数据库及用户登陆的相关信息，慎用此方法
	 */
	public final void clearData() {
		//清除所有数据库数据
		DbMgr.rebuildData(activity);
		//清除用户账号共享数据
		SharedPrefsMgr.getInst(activity).setAccount("");
		//清除用户账号共享数据
		SharedPrefsMgr.getInst(activity).setAccount("");
		//清除用户登录信息
		SharedPrefsMgr.getInst(activity).setLoginTime(0L);
	}
	
	/**
	 * 获取SDK信息
	 * @return SDK信息
	 */
	public final SdkInfo getSdkInfo() {
		return CommonHelper.getSdkInfo(activity);
	}
}
