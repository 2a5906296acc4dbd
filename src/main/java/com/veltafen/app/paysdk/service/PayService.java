/*
 * Background service driven by the intent action. One action starts a repeating heartbeat, one
 * stops the service and the floating window, and one polls a trade number's recharge result. Each
 * kind of periodic work runs on its own Timer, and both timers are cancelled when the service is
 * destroyed.
 */
package com.veltafen.app.paysdk.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.veltafen.app.paysdk.util.MeUtils;
import com.veltafen.app.utils.AppKit;

import java.util.Timer;

public class PayService extends Service {

	public static final String	ACTION_START_HEARTBEAT	= "startHeartBeat";
	public static final String	ACTION_STOP_SERVICE		= "stopService";
	public static final String	ACTION_QUERY_RECHARGE	= "queryRecharge";

	public static final String	KEY_ACTION				= "action";
	public static final String	KEY_TRADE_NO			= "tradeNo";
	
	private final Timer			heartbeatTimer			= new Timer();
	private final Timer			queryTimer				= new Timer();
	/**
	 * Guards against stacking a second heartbeat task when the start action arrives more than
	 * once.
	 */
	private boolean				heartbeatRunning		= false;

	/**
	 * 有网络时启动心跳线程
	 * @param service
	 */
	static void sendHeartBeat(PayService service) {
		if (AppKit.checkNetwork(service)) {
			new HeartbeatThread(service).start();
		}
	}

	/**
	 * 启动服务查询充值卡订单
	 * @param context
	 * @param tradeNo
	 */
	public static void startForQueryRecharge(final Context context, String tradeNo) {
		Intent i = new Intent(context, PayService.class);
		i.setAction(ACTION_QUERY_RECHARGE);
		Bundle b = new Bundle();
		b.putString(KEY_TRADE_NO, tradeNo);
		i.putExtras(b);
		context.startService(i);
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		MeUtils.debug("PayService 创建...");
	}

	@Override
	public void onDestroy() {
		MeUtils.debug("PayService 销毁...");
		heartbeatTimer.cancel();
		queryTimer.cancel();
		super.onDestroy();
	}

	@Override
	public int onStartCommand(final Intent intent, int flags, int startId) {
		if (intent != null) {
			final String action = intent.getAction();
			MeUtils.debug(String.format("PayService 开始命令:%s", action));
			if (ACTION_START_HEARTBEAT.equals(action)) {
				if (!heartbeatRunning) {
					// The first delay and the period are both 20 × 60 × 1000 = 1,200,000 ms.
					heartbeatRunning = true;
					// 每20分钟心跳一次
					heartbeatTimer.schedule(new HeartBeatTask(this), 20 * 60 * 1000, 20 * 60 * 1000);
				}
			} else if (ACTION_STOP_SERVICE.equals(action)) {
				if (AppKit.checkNetwork(this)) {
					new StopServiceThread(this).start();
				}
				// When there is network, the stop thread is launched before the service stops
				// itself; without network it is skipped.
				stopSelf();
				FloatingService.stopFloating(this);
			} else if (ACTION_QUERY_RECHARGE.equals(action)) {
				String tradeNo = intent.getStringExtra(KEY_TRADE_NO);
				MeUtils.debug("开始查询订单号: [%s]", tradeNo);
				// Each trade number gets its own task on the shared query timer, with a 30-second
				// first delay and a 30-second period.
				if (tradeNo != null) {
					//每30秒查询一次充值结果
					queryTimer.schedule(new QueryRechargeCardTask(this, tradeNo), 30000, 30000);
				}
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}

}
