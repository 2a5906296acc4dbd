package melvitra.mgm.gameing.me;

import static org.junit.Assert.*;

import System.Interface.syzj.Play;

import engine.PackageTools;

import melvitra.mgm.XStat;
import melvitra.mgm.gameing.NearRole;
import melvitra.mgm.gameing.WorldJobTest;
import melvitra.mgm.gameing.chat.FriendJobTest;
import melvitra.mgm.gameing.fuben.FuBenJobTest;
import melvitra.mgm.gameing.me.goods.MyGoods;
import melvitra.mgm.gameing.me.mission.MyMission;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/** From the start: goods. */
@RunWith(RobolectricTestRunner.class)
public class GoodsJobTest {
	Play p;

	@After
	public void close() {
		if (p != null) p.close();
	}

	/** Bag slot i's centre (5 a row, 85 apart). */
	static String slot(int i) {
		return (680 + i % 5 * 85) + " " + (221 + i / 5 * 85);
	}

	void use(int slot) {
		p.run("tap " + slot(slot));
		p.tapText("使 用");
	}

	@Test
	public void usesEquipsSwitchesSetAndDrops() throws Exception {
		p = RoleJobTest.enter(80, 5, 81, 5, 9, 1);
		int gid = GmMe.me.iRid * 100 + 1;
		p.run("tap 985 700");	// the bag button, low on it
		assertEquals(3130, p.state(0));
		use(0);
		p.until(() -> p.game.received(3043).size() > 0, 100);
		PackageTools t = RoleJobTest.last(p, 3043);
		assertEquals(gid, t.GetNextInt());
		assertEquals(1, t.GetNextInt());
		p.until(() -> p.shows("680,186 4"), 100);
		// with health full the health potion is not used, though mana is not full; with both full no potion is
		use(0);
		assertTrue(p.shows("您的状态很好，不需要恢复"));
		assertEquals(1, p.game.received(3043).size());
		use(1);
		p.until(() -> p.shows("765,186 4"), 100);
		use(0);
		assertTrue(p.shows("您的状态很好，不需要恢复"));
		assertEquals(2, p.game.received(3043).size());
		// the sword goes on
		int attack = GmMe.me.rbs.iAttack;
		p.run("tap " + slot(2));
		p.tapText("使 用");
		p.until(() -> p.game.received(3028).size() > 0, 100);
		assertEquals(9, MyGoods.mg.goods[1][2].iTid);
		assertEquals(attack + 10, GmMe.me.rbs.iAttack);
		// set 2 is empty (the attack without the sword); the active set can't be switched to; back to set 1 and its sword
		p.run("tap 390 132");
		p.until(() -> p.game.received(3037).size() == 1, 100);
		assertEquals(-1, MyGoods.mg.goods[1][2].iGid);
		p.until(() -> GmMe.me.rbs.iAttack == attack, 100);
		p.frames(5);
		// its 2002 brings the server's HP and MP: what the potions restored, up to the maxima
		assertEquals(155, GmMe.me.rbs.iHp);
		assertEquals(113, GmMe.me.rbs.iMp);
		p.run("tap 390 132");
		assertEquals(1, p.game.received(3037).size());
		p.run("tap 233 132");
		p.until(() -> MyGoods.mg.goods[1][2].iTid == 9 && MyGoods.mg.goods[1][2].iGid != -1 && GmMe.me.rbs.iAttack == attack + 10, 100);
		assertEquals(0, RoleJobTest.last(p, 3037).GetNextInt());
		// move the potions by dragging them to slot 5, then drop the other ones
		p.run("down " + slot(0) + "\nmove 700 260\nmove " + slot(5) + "\nup " + slot(5));
		p.until(() -> p.game.received(3028).size() == 2, 100);
		t = RoleJobTest.last(p, 3028);
		assertEquals(gid, t.GetNextInt());
		assertEquals(80, MyGoods.mg.goods[2][5].iTid);
		p.run("tap " + slot(1));
		p.tapText("丢 弃");
		p.tapText("确定");
		p.until(() -> p.game.received(3010).size() > 0, 100);
		assertEquals(gid + 1, RoleJobTest.last(p, 3010).GetNextInt());
		assertFalse(p.shows("765,186"));
	}

	/** Types into the input field whose label is drawn 120 px to its left. */
	void input(String label, String text) {
		int[] w = p.where(label);
		p.run("tap " + (w[0] + 230) + " " + (w[1] + 13) + "\ntype " + text);
	}

	/** Taps 确定 of the confirm dialog on top (the last drawn). */
	void confirm() {
		tapLast("确定");
	}

	/** Taps the last drawn of the texts (the screen on top). */
	void tapLast(String text) {
		String at = null;
		for (String x : p.texts()) {
			if (x.endsWith(" " + text)) at = x.substring(0, x.indexOf(' '));
		}
		p.run("tap " + at.replace(',', ' '));
	}

	@Test
	public void locksGoodsSpeaksAndTakesFromTheBox() throws Exception {
		// 19 goods in the bag; the speaker bought from the merchant fills its last place
		p = RoleJobTest.enter(80, 5, 81, 5, 9, 1, 1, 1, 10, 1, 401, 1, 160, 1, 165, 1, 97, 1, 100, 1, 101, 1, 102, 1, 103, 1, 104, 1, 105, 1, 107, 1, 110, 1, 285, 1, 195, 1);
		PetJobTest.buy(p, 800, 560, "购买", 4, 2);
		int speaker = MyGoods.mg.goods[2][19].iGid;
		p.run("tap 985 680");
		// the lock: the password typed twice must agree
		p.tapText("加  锁");
		p.tapText("确定");
		assertEquals(3280, p.state(0));
		input("锁密码", "123456");
		input("再输一次", "654321");
		p.tapText("确定");
		assertTrue(p.shows("两次输入的密码不一致"));
		input("再输一次", "123456");
		p.tapText("确定");
		confirm();
		p.until(() -> p.shows("解  锁"), 100);
		// locked, nothing is dropped; a wrong password doesn't open it
		p.run("tap " + slot(0));
		p.tapText("丢 弃");
		p.tapText("确定");
		assertTrue(p.shows("未解锁不能丢弃"));
		assertEquals(0, p.game.received(3010).size());
		p.tapText("解  锁");
		p.tapText("开锁");
		input("锁密码", "111111");
		p.tapText("开锁");
		p.until(() -> p.shows("密码错误"), 100);
		assertTrue(GmMe.me.bLocked);
		p.tapText("解  锁");
		p.tapText("开锁");
		input("锁密码", "123456");
		p.tapText("开锁");
		p.until(() -> p.shows("改锁密"), 100);
		assertFalse(GmMe.me.bLocked);
		// the speaker: an empty line isn't sent
		p.run("tap " + slot(19));
		p.tapText("使 用");
		assertEquals(3090, p.state(0));
		p.tapText("发送");
		assertTrue(p.shows("请先输入内容"));
		p.run("tap 570 50\ntype 大家好");
		p.tapText("发送");
		p.until(() -> p.shows("]:大家好"), 100);	// the speaker line in the chat
		PackageTools t = RoleJobTest.last(p, 3043);
		assertEquals(speaker, t.GetNextInt());
		assertEquals(1, t.GetNextInt());
		assertEquals("大家好", t.GetNextString());
		// the master's first mission: its 5 potions don't fit the full bag and go to the temporary box, taken out once a place is free
		WorldJobTest.home(p);
		LandMissionJobTest.mission(p, "去见宠物仙子");
		LandMissionJobTest.fairy(p);
		p.until(() -> MyMission.m.iMissionCount == 0, 200);
		p.run("tap 985 680\ntap " + slot(1));
		p.tapText("丢 弃");
		p.tapText("确定");
		p.until(() -> MyGoods.mg.goods[2][1].iGid == -1 && p.shows("临时"), 100);
		p.tapText("临时");
		p.run("tap 470 195");
		p.tapText("取出");
		p.until(() -> p.game.received(3028).size() > 0, 100);
		t = RoleJobTest.last(p, 3028);
		t.GetNextInt();
		assertEquals(4, t.GetNextInt());	// from the box
		p.until(() -> MyGoods.mg.goods[2][1].iTid == 80, 100);
	}

	/** A goods given to a role whose bag is full goes to its temporary box. */
	@Test
	public void aGiftToAFullBagGoesToTheTemporaryBox() throws Exception {
		p = Play.servers();
		p.game.iStartGoods = new int[] {80, 5, 81, 5, 9, 1, 1, 1, 10, 1, 401, 1, 160, 1, 165, 1, 97, 1, 100, 1, 101, 1, 102, 1, 103, 1, 104, 1, 105, 1, 107, 1, 110, 1, 285, 1, 195, 1, 122, 1};
		p.start();
		p.toMap();
		// another player (with the same goods) gives me his sword
		FriendJobTest.Peer peer = new FriendJobTest.Peer(p.game.port(), "赠送者");
		FriendJobTest.Peer.send(peer.s, 3022, 1, GmMe.me.iRid, peer.rid * 100 + 3, 1);
		p.until(() -> p.game.received(3022).size() == 1, 100);
		p.frames(10);
		p.tapText("临时");
		p.run("tap 470 195");
		assertTrue(p.shows("木剑"));
		peer.s.close();
	}

	/** Gives through the pick list of a tap on the other player near by (2500). */
	void giveTo(NearRole nr) {
		p.run("tap " + WorldJobTest.at(nr.iX, nr.iY - 40));
		p.tapText("给予");
		assertEquals(2500, p.state(0));
		p.frames(2);
	}

	/** Gives to the other player (his pick list's 给予) and keeps money in the storage (the merchant's 仓库). */
	@Test
	public void givesToAPlayerAndKeepsMoneyInStorage() throws Exception {
		p = RoleJobTest.enter(80, 5, 81, 5);
		NearRole nr = WorldJobTest.other(p);
		int b = nr.iRid;
		// nothing picked, nothing given
		giveTo(nr);
		p.tapText("给予");
		assertEquals(2000, p.state(0));
		// a potion (tapped twice) and 100 in cash
		giveTo(nr);
		p.run("tap 285 232\ntap 285 232\ntap 900 375");
		for (String k : new String[] {"1", "0", "0", "OK"}) tapLast(k);
		p.tapText("给予");
		p.until(() -> p.game.received(3022).size() == 2, 100);
		PackageTools t = new PackageTools(0);
		byte[] m = p.game.received(3022).get(0).body;
		t.SetDataAndOffset(m, 0, m.length);
		assertEquals(0, t.GetNextInt());
		assertEquals(b, t.GetNextInt());
		assertEquals(100, t.GetNextInt());
		t = RoleJobTest.last(p, 3022);
		assertEquals(1, t.GetNextInt());
		assertEquals(b, t.GetNextInt());
		assertEquals(GmMe.me.iRid * 100 + 1, t.GetNextInt());
		assertEquals(1, t.GetNextInt());
		p.until(() -> GmMe.me.rbs.iMoney == 900 && MyGoods.mg.goods[2][0].iCount == 4, 100);
		// storage, from the merchant's talk: a page bought without ingots; all the cash in
		WorldJobTest.talk(p, 800, 560, "仓库");
		p.until(() -> p.state(0) == XStat.GS_GOODSSTOREFROME, 100);
		p.run("frames 2");
		int[] k = p.where("开");
		p.tapText("开");
		confirm();
		p.until(() -> p.shows("元宝不足"), 100);
		// with a gift code's ingots it opens: a fourth page
		WorldJobTest.home(p);
		FuBenJobTest.code(p, "HUODONG888");
		p.until(() -> GmMe.me.rbs.iInGot == 500, 100);
		WorldJobTest.talk(p, 800, 560, "仓库");
		p.until(() -> p.state(0) == XStat.GS_GOODSSTOREFROME, 100);
		p.run("frames 2");
		p.tapText("开");
		confirm();
		p.until(() -> p.where("开")[0] == k[0] + 68, 100);
		assertArrayEquals(new int[] {10, 10}, WorldJobTest.last(p, 3031, 2));
		p.tapText("存入");
		confirm();
		p.until(() -> GmMe.me.rbs.iStore == 900 && GmMe.me.rbs.iMoney == 0, 100);
		t = RoleJobTest.last(p, 3031);
		assertEquals(20, t.GetNextInt());
		assertEquals(900, t.GetNextInt());
		p.tapText("取出");
		confirm();
		p.until(() -> GmMe.me.rbs.iStore == 0 && GmMe.me.rbs.iMoney == 900, 100);
		assertEquals(21, RoleJobTest.last(p, 3031).GetNextInt());
		// the second page
		p.run("tap 298 140");
		p.until(() -> p.game.received(3031).size() == 5, 100);
		t = RoleJobTest.last(p, 3031);
		assertEquals(0, t.GetNextInt());
		assertEquals(1, t.GetNextInt());
	}
}
