package com.veltafen.app.paysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.alipay.android.app.sdk.AliPay;
import com.unionpay.UPPayAssistEx;
import com.veltafen.app.paysdk.domain.OrderInfo;
import com.veltafen.app.paysdk.service.PayService;
import com.veltafen.app.paysdk.service.QueryRechargeCardTask;
import com.veltafen.app.paysdk.util.PaySdk;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** Job 6: the game's order opens the payment screen; every channel of its drawer reaches the server. */
public class PayJobTest extends PaySdkTestBase {

	/** The order as the game's recharge builds it. */
	private OrderInfo order(double money) {
		OrderInfo o = new OrderInfo();
		o.setCpId(100098);
		o.setGameId(186);
		o.setChannelId(1);
		o.setGameEdition("1");
		o.setQuota(true);
		o.setTopupMoney(money);
		o.setCpExtInfo("qd5");
		o.setServerId("sever1");
		o.setRoleId("7");
		o.setNotifyUrl("http://127.0.0.1/notify");
		o.setCpSecretKey("secret");
		return o;
	}

	private void pick(Activity pay, int item) {
		ListView menu = (ListView) view(pay, "ysy_lv_menu");
		menu.performItemClick(null, item, item);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Pays on a UnionPay page: the plugin's screen opens for a result, answers, and hands it back. */
	private void payThroughPlugin(Activity pay) {
		click(view(pay, "veltafen_btn_action"), () -> shadowOf(pay).peekNextStartedActivityForResult() != null);
		ShadowActivity.IntentForResult started = shadowOf(pay).getNextStartedActivityForResult();
		Activity plugin = Robolectric.buildActivity(UPPayAssistEx.PayActivity.class, started.intent).setup().get();
		shadowOf(pay).receiveResult(started.intent, shadowOf(plugin).getResultCode(), shadowOf(plugin).getResultIntent());
	}

	@Test
	public void paysThroughEachChannel() {
		PaySdk.getInstance(host).pay(order(600000), listener);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("充值金额范围[1.0,500000.0]", toast());
		assertNull(shadowOf(host).getNextStartedActivity());

		PaySdk.getInstance(host).pay(order(10), listener);
		Activity pay = next(host);
		// Alipay: the stand-in answers that the player backed out
		click(view(pay, "veltafen_btn_action"), () -> lastCall("fail") != null);
		assertEquals("501", lastCall("fail").getString("code"));
		assertEquals("用户中途取消", lastCall("fail").getString("msg"));
		assertEquals("10.0", server.last("/buildAliRequest.json").get("total_fee"));
		// a paid answer still needs Alipay's own signature, which the stand-in's order does not carry
		AliPay.answerPaidOnce();
		calls.clear();
		click(view(pay, "veltafen_btn_action"), () -> lastCall("fail") != null);
		assertEquals("501", lastCall("fail").getString("code"));

		for (int item = 1; item <= 2; item++) { // debit card, credit card: the UnionPay plugin
			calls.clear();
			pick(pay, item);
			payThroughPlugin(pay);
			assertEquals("取消支付", lastCall("fail").getString("msg"));
		}
		UPPayAssistEx.answerPaidOnce(); // the plugin's "success" is reported with the order's money
		payThroughPlugin(pay);
		assertEquals(10.0, lastCall("succ").getDouble("money"), 0);

		pick(pay, 3); // J-card
		type(view(pay, "ysy_et_card_num"), "1234");
		type(view(pay, "ysy_et_card_pwd"), "5678");
		view(pay, "veltafen_btn_action").performClick();
		assertEquals("骏卡卡号为16位", toast());
		type(view(pay, "ysy_et_card_num"), "1234567890123456");
		type(view(pay, "ysy_et_card_pwd"), "6543210987654321");
		calls.clear();
		click(view(pay, "veltafen_btn_action"), () -> lastCall("fail") != null);
		assertEquals("卡号或卡密无效", lastCall("fail").getString("msg"));
		assertEquals("10", server.last("/cardTopup.json").get("card_type"));

		pick(pay, 4); // recharge card: the order is taken, then its result is polled
		type(view(pay, "veltafen_et_card_num"), "12345678901234567");
		type(view(pay, "veltafen_et_card_pwd"), "123456789012345678");
		click(view(pay, "veltafen_btn_action"), () -> toastIs("订单已提交,请等待充值结果"));
		Intent query = shadowOf(pay.getApplication()).getNextStartedService();
		assertEquals(PayService.ACTION_QUERY_RECHARGE, query.getAction());
		new QueryRechargeCardTask(pay, query.getStringExtra(PayService.KEY_TRADE_NO)).run();
		NotificationManager nm = (NotificationManager) pay.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		assertEquals("订单号:" + query.getStringExtra(PayService.KEY_TRADE_NO) + "\n充值失败",
				n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
	}
}
