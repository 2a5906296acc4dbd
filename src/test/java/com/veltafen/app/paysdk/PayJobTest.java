package com.veltafen.app.paysdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import System.Interface.syzj.Play;

import com.unionpay.UPPayAssistEx;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** The mall's recharge opens the payment screen; every channel of its drawer reaches the pay stand-in and ends unpaid. */
public class PayJobTest extends PaySdkTestBase {

	private String dialog() {
		return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void paysThroughEachChannel() throws Exception {
		p = Play.enter();
		// the mall, its recharge tab, 10 yuan
		run("tap 1240 130", () -> p.state(0) == 3060);
		run("tap 965 562\ntap 260 150", () -> p.top().getClass().getSimpleName().equals("PaymentActivity"));
		// Alipay: the stand-in answers that the player backed out
		run("click veltafen_btn_action", () -> "支付失败:用户中途取消".equals(toast()));
		assertEquals("10.0", server().last("/buildAliRequest.json").get("total_fee"));

		for (int row = 1; row <= 2; row++) { // debit card, credit card: the UnionPay plugin answers to the pay screen
			int orders = server().count("/buildOrder.json");
			run("row ysy_lv_menu " + row + "\nclick veltafen_btn_action", () -> server().count("/buildOrder.json") > orders
					&& ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
			assertEquals("取消支付", dialog());
			p.run("click button1");
		}
		UPPayAssistEx.answerPaidOnce(); // the plugin's own "success"
		run("click veltafen_btn_action", () -> ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals("支付成功", dialog());
		p.run("click button1");

		p.run("row ysy_lv_menu 3\nset ysy_et_card_num 1234\nset ysy_et_card_pwd 5678\nclick veltafen_btn_action");
		assertEquals("骏卡卡号为16位", toast());
		run("set ysy_et_card_num 1234567890123456\nset ysy_et_card_pwd 6543210987654321\nclick veltafen_btn_action",
				() -> "支付失败:卡号或卡密无效".equals(toast()));
		assertEquals("10", server().last("/cardTopup.json").get("card_type"));

		// recharge card: the order is taken, then its result is polled every 30 seconds
		run("row ysy_lv_menu 4\nset veltafen_et_card_num 12345678901234567\nset veltafen_et_card_pwd 123456789012345678\n"
				+ "click veltafen_btn_action", () -> "订单已提交,请等待充值结果".equals(toast()));
		int polls = server().count("/cardQuery.json");
		run("wait 30", () -> server().count("/cardQuery.json") > polls);
	}
}
