package melvitra.mgm.gameing.me;

import static org.junit.Assert.*;

import System.Interface.syzj.Play;

import melvitra.mgm.gameing.me.goods.MyGoods;
import melvitra.mgm.gameing.me.pet.MyPets;
import melvitra.mgm.gameing.me.shop.MySell;

import engine.PackageTools;

import android.graphics.Paint;
import android.graphics.Rect;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPaint;

import melvitra.mgm.gameing.WorldJobTest;
import melvitra.mgm.gameing.fuben.FuBenJobTest;

import melvitra.mgm.gameing.NearRole;


/** The player's stall and its sales to the other player; his stall bought from; a shop made at the merchant's. */
@RunWith(RobolectricTestRunner.class)
public class ShopJobTest {
	Play p;

	@After
	public void close() {
		if (p != null) p.close();
	}

	@Test
	public void opensListsRenamesAndClosesTheStall() throws Exception {
		p = Play.enter();
		int pid = MyPets.mp.pets[0].iPid;	// its first pet
		// 10 levels are needed
		p.run("tap 1240 600");
		p.tapText("摆    摊");
		assertTrue(p.shows("10级以上才能摆摊"));
		assertEquals(0, p.game.received(3036).size());
		WorldJobTest.home(p);
		FuBenJobTest.levelTo(p, 10);
		p.run("tap " + WorldJobTest.at(400, 300));	// back where it entered, away from the NPCs
		p.until(() -> WorldJobTest.near(400, 300), 200);
		int money = GmMe.me.rbs.iMoney;
		p.run("tap 1240 600");
		p.tapText("摆    摊");
		p.until(() -> MySell.ms.bShow && p.shows("王天宇1的摊位"), 50);
		// the first bag goods for 20; a price is needed first
		int gid = MyGoods.mg.goods[2][0].iGid;
		p.run("tap 270 273");
		p.tapText("上架");
		p.run("tap 529 452");
		assertTrue(p.shows("请先输入上架价格"));
		p.run("tap 705 315");
		PetJobTest.pad(p, "20");
		p.run("tap 529 452");
		p.until(() -> p.shows("单价"), 50);
		assertArrayEquals(new int[] {1, gid, 20}, PetJobTest.ints(p.game, 3036));
		// the other player comes and buys one: the money, the bag and the sale's record
		p.until(() -> GmMe.me.rbs.iMoney == money + 20 && MyGoods.mg.goods[2][0].iCount == 4, 100);
		// the pet for 300
		p.run("tap 735 288");
		p.tapText("上架");
		p.run("tap 705 315");
		PetJobTest.pad(p, "300");
		p.run("tap 529 452");
		p.until(() -> p.shows("300"), 50);
		assertArrayEquals(new int[] {3, pid, 300}, PetJobTest.ints(p.game, 3036));
		p.tapText("记录");
		assertTrue(p.shows("路人甲购买了1件物品，收入20"));
		p.run("tap 640 360");
		// renamed, then closed
		p.run("tap 970 150\ntype 好货摊");
		assertTrue(p.shows("好货摊"));
		p.until(() -> p.game.received(3036).size() == 4, 50);
		p.tapText("收摊");
		assertFalse(MySell.ms.bSelling);
		p.until(() -> PetJobTest.ints(p.game, 3036)[0] == 5, 50);
	}

	/** The device's font: each character as wide as the text size (the host measures no text), so a stall's name can be tapped. */
	@Implements(Paint.class)
	public static class TextBounds extends ShadowPaint {
		@Implementation
		protected void getTextBounds(String text, int start, int end, Rect bounds) {
			bounds.set(0, -(int) getTextSize(), (end - start) * (int) getTextSize(), 0);
		}
	}

	@Test
	@Config(shadows = TextBounds.class)
	public void buysFromAnotherPlayersStall() throws Exception {
		p = Play.enter();
		// the other player's stall shows over his head
		NearRole nr = WorldJobTest.other(p);
		int rid = nr.iRid;
		p.run("tap " + WorldJobTest.at(nr.iX, nr.iY - 120) + "\ntap 920 183");
		p.until(() -> p.shows("路人甲的摊位   ---   (路人甲" + rid + ")") && p.shows("250,253 5"), 50);
		// more than the stall holds stops at its stock
		p.run("tap 270 273\ntap 977 453");
		PetJobTest.pad(p, "9");
		assertTrue(p.shows("977,453 5"));
		p.run("tap 977 453");
		PetJobTest.pad(p, "2");
		assertTrue(p.shows("832,528 40"));
		p.tapText("购买");
		p.tapText("确定");
		p.until(() -> GmMe.me.rbs.iMoney == 960 && p.shows("250,253 3"), 50);
		assertEquals(80, MyGoods.mg.goods[2][2].iTid);
		assertEquals(2, MyGoods.mg.goods[2][2].iCount);
		assertEquals(rid, PetJobTest.ints(p.game, 3029)[1]);
		// one more: a stack of its own, the first kept
		p.run("tap 270 273");
		p.tapText("购买");
		p.tapText("确定");
		p.until(() -> MyGoods.mg.goods[2][3].iCount == 1, 50);
		assertEquals(2, MyGoods.mg.goods[2][2].iCount);
		assertNotEquals(MyGoods.mg.goods[2][2].iGid, MyGoods.mg.goods[2][3].iGid);
		// and his pet, for 300
		p.run("tap 735 273");
		p.tapText("购买");
		p.tapText("确定");
		p.until(() -> GmMe.me.rbs.iMoney == 640, 50);
		assertArrayEquals(new int[] {1, rid}, WorldJobTest.last(p, 3029, 2));
	}

	/** The merchant's 开店: a shop's name takes 2-8 characters (nothing is sent before); made, it costs 1500000. */
	@Test
	public void createsAShop() throws Exception {
		p = Play.enter();
		FuBenJobTest.levelTo(p, 40);
		while (GmMe.me.rbs.iMoney < 1500000) FuBenJobTest.win(p);	// the money a shop costs, from fights
		int money = GmMe.me.rbs.iMoney;
		WorldJobTest.talk(p, 800, 560, "开店");
		p.until(() -> p.state(0) == 4200, 50);
		p.run("tap 640 290\ntype 店");
		p.tapText("创建");
		assertTrue(p.shows("店铺名称2-8个字"));
		assertEquals(4200, p.state(0));
		p.run("tap 640 290\ntype 好货铺");
		p.tapText("物品店");
		p.tapText("创建");
		assertEquals(2000, p.state(0));
		p.until(() -> p.shows("店铺好货铺创建成功") && GmMe.me.rbs.iMoney == money - 1500000, 50);
		assertEquals(1, p.game.received(3009).size());
		PackageTools t = RoleJobTest.last(p, 3009);
		assertEquals("好货铺", t.GetNextString());
		assertEquals(1, t.GetNextInt());
	}
}
