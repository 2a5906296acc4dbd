/*
 * Timer task that polls the server for one recharge-card order and reports the outcome as a
 * notification. Each run counts itself, queries HeepayService and reads tradeStatus from the JSON
 * reply. Success or failure posts a notification and cancels the task, while any other status or a
 * failed request leaves it to run again. After ten runs without an outcome, the next run reports
 * failure and stops.
 */
package com.veltafen.app.paysdk.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.veltafen.app.paysdk.domain.SimpleMessage;
import com.veltafen.app.paysdk.util.MeUtils;

import java.io.IOException;
import java.util.Calendar;
import java.util.TimerTask;

import org.apache.http.ParseException;
import org.json.JSONException;
import org.json.JSONObject;

public class QueryRechargeCardTask extends TimerTask {

	/**
	 * Only run touches this count, and the owning Timer calls run on its single thread.
	 */
	private int				queryCount					= 0;

	public static final String	TRADE_STATUS_CREATE		= "TRADE_CREATE";
	public static final String	TRADE_STATUS_WAIT		= "TRADE_WAIT";
	public static final String	TRADE_STATUS_UNKNOWN	= "TRADE_UNKNOWN";
	public static final String	TRADE_STATUS_FAIL		= "TRADE_FAIL";
	public static final String	TRADE_STATUS_SUCC		= "TRADE_SUCCESS";

	private final Context		context;
	private final NotificationManager	notificationManager;
	private String				tradeNo;

	public QueryRechargeCardTask(Context context, String tradeNo) {
		this.context = context;
		this.tradeNo = tradeNo;
		this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	public void notifyMsg(final String msg) {
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		builder.setSmallIcon(android.R.drawable.ic_dialog_info);
		builder.setWhen(Calendar.getInstance().getTimeInMillis());
		builder.setAutoCancel(true);
		builder.setContentTitle("星玩游戏");
		builder.setContentText(msg);
		Intent intent = new Intent();
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_ONE_SHOT);
		builder.setContentIntent(pendingIntent);
		Notification notity = builder.build();
		// The fixed id 0 means a later message replaces an earlier one that is still shown.
		notificationManager.notify(0, notity);
	}

	@Override
	public void run() {
		queryCount += 1;
		// With the 30-second schedule PayService uses, runs 1 to 10 query at 30 s through 300 s,
		// and run 11, at 330 s, gives up.
		if (queryCount > 10) {
			// 执行了超过10此查询，认为充值失败
			MeUtils.debug("停止查询充值任务,times:[%s],订单号:[%s]", queryCount, tradeNo);
			notifyMsg("订单号:" + tradeNo + "\n充值失败");
			this.cancel();
			return;
		}
		MeUtils.debug("第[%s]查询任务,订单号: [%s]", queryCount, tradeNo);
		try {
			SimpleMessage resp = HeepayService.queryRechargeCard(context, tradeNo);
			MeUtils.debug("充值卡查询 返回结果: [%s],[%s]", resp.getRespCode(), resp.getRespMsg());
			if ("success".equals(resp.getRespCode())) {
				// 成功收到响应消息
				JSONObject json = new JSONObject(resp.getRespMsg());
				// A missing field throws JSONException, which is caught below, and the task tries
				// again next period.
				String tradeStatus = json.getString("tradeStatus");
				if (TRADE_STATUS_SUCC.equals(tradeStatus)) {
					// 充值成功
					double money = json.getDouble("totalAmt");
					notifyMsg("订单号:" + tradeNo + "\n成功充值:" + money);
					this.cancel();
				} else if (TRADE_STATUS_FAIL.equals(tradeStatus)) {
					// 充值失败
					notifyMsg("订单号:" + tradeNo + "\n充值失败");
					this.cancel();
				}
			} else {
				MeUtils.debug("充值卡查询失败,code: [%s],msg: [%s]", resp.getRespCode(),resp.getRespMsg());
			}
		} catch (ParseException e) {
			// Errors are only logged; the task stays scheduled and the run still counts toward the
			// ten-run limit.
			MeUtils.debug(e.getMessage());
		} catch (IOException e) {
			MeUtils.debug(e.getMessage());
		} catch (JSONException e) {
			MeUtils.debug(e.getMessage());
		}
	}

}
