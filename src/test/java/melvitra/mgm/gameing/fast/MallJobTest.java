package melvitra.mgm.gameing.fast;

import static org.junit.Assert.*;

import System.Interface.syzj.Play;

import com.veltafen.app.paysdk.domain.OrderInfo;

import android.content.Intent;

import melvitra.mgm.XStat;
import melvitra.mgm.gameing.WorldJobTest;
import melvitra.mgm.gameing.fuben.FuBenJobTest;
import melvitra.mgm.gameing.me.GmMe;
import melvitra.mgm.gameing.me.goods.MyGoods;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/** The ingot mall (browse, buy), its recharge tab (the SDK's pay screen), the dungeon mall. */
@RunWith(RobolectricTestRunner.class)
public class MallJobTest {
	Play p;

	@After
	public void close() {
		if (p != null) p.close();
	}

	void mall() {
		p.step("tap 1240 130");
		p.until(() -> p.state(0) == 3060, 100);
	}

	@Test
	public void browsesAndBuysOnlyWithIngots() throws Exception {
		p = Play.enter();
		mall();
		assertEquals(80, ((IngotMall) XStat.x_stat.LastStat(0)).goods[0].iTid);
		// with no ingots the buy is refused before anything is sent
		p.step("tap 475 175");
		p.tapText("购买");
		p.until(() -> p.shows("元宝不足"), 300);
		assertEquals(0, p.game.received(3024).size());
		// 500 ingots from a gift code (the system frame's code screen)
		p.run("back");
		FuBenJobTest.code(p, "HUODONG888");
		p.until(() -> GmMe.me.rbs.iInGot == 500, 100);
		mall();
		int n = p.game.received(3023).size();
		p.step("tap 475 175");
		p.tapText("购买");
		p.until(() -> p.state(0) == 3060 && GmMe.me.rbs.iInGot == 470, 100);
		assertEquals(80, MyGoods.mg.goods[2][2].iTid);
		p.until(() -> p.shows("购买成功"), 300);
		// another page
		p.tapText("装备相关");
		p.until(() -> p.game.received(3023).size() == n + 1, 100);
		p.frames(5);
		assertEquals(103, ((IngotMall) XStat.x_stat.LastStat(0)).goods[0].iTid);
		// a full page: twenty goods, then the closing -1
		Object[] f = new Object[2 + 20 * 3 + 3];
		f[0] = 1;
		f[1] = "元宝商城";
		for (int i = 0; i < 20; i++) {
			f[2 + i * 3] = 80;
			f[3 + i * 3] = 1;
			f[4 + i * 3] = 30 + i;
		}
		f[62] = -1;
		f[63] = "1元=10元宝";
		f[64] = WorldJobTest.b(1);
		p.game.push(2066, f);
		p.until(() -> ((IngotMall) XStat.x_stat.LastStat(0)).iSgCount == 20, 100);
		p.frames(5);
		assertEquals(3060, p.state(0));
		assertEquals(49, ((IngotMall) XStat.x_stat.LastStat(0)).sgs[19].iPrice);
	}

	@Test
	public void rechargeOpensThePayScreenWithTheOrderAndStaysUnpaid() throws Exception {
		p = Play.enter();
		mall();
		p.tapText("充  值");
		p.step("tap 260 150");	// ￥10
		p.until(() -> !p.started.isEmpty(), 100);
		Intent i = p.started.get(p.started.size() - 1);
		OrderInfo o = (OrderInfo) i.getSerializableExtra("orderInfo");
		assertEquals(10.0, o.getTopupMoney(), 0);
		assertEquals("" + GmMe.me.iRid, o.getRoleId());
		assertEquals("http://127.0.0.1:" + p.game.port() + "/notify", o.getNotifyUrl());
		// Alipay (the first channel): the stand-in answers unpaid, no ingots come
		int n = Play.pay().count("/buildAliRequest.json");
		p.run("click veltafen_btn_action");
		p.until(() -> Play.pay().count("/buildAliRequest.json") > n, 100);
		assertEquals("10.0", Play.pay().last("/buildAliRequest.json").get("total_fee"));
		assertEquals(o.getNotifyUrl(), Play.pay().last("/buildAliRequest.json").get("notifyUrl"));
		p.frames(10);
		assertEquals(0, GmMe.me.rbs.iInGot);
	}

	@Test
	public void dungeonMallWantsPoints() throws Exception {
		p = Play.enter();
		// walks to the dungeon mall keeper (NPC 1009) and picks his shop
		WorldJobTest.talk(p, 500, 560, "副本商店");
		p.until(() -> p.state(0) == 3061, 100);
		p.step("tap 310 230");
		p.tapText("兑换");
		p.until(() -> p.shows("积分不足"), 300);
		assertEquals(0, p.game.received(3019).size());
	}
}
