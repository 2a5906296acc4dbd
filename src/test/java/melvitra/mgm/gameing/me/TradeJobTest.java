package melvitra.mgm.gameing.me;

import static org.junit.Assert.*;

import System.Interface.syzj.Play;

import melvitra.mgm.gameing.me.goods.MyGoods;
import melvitra.mgm.gameing.me.trade.MyTrade;

import melvitra.mgm.gameing.WorldJobTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A trade with the other player to the end, and one cancelled. */
@RunWith(RobolectricTestRunner.class)
public class TradeJobTest {
	Play p;

	@After
	public void close() {
		if (p != null) p.close();
	}

	/** Opens a trade with the other player the server plays, puts the first bag goods (its count typed on the pad) and money typed on the pad. */
	void offer(String count, String money) {
		WorldJobTest.pick(p, WorldJobTest.other(p), "交易");
		p.until(() -> p.state(0) == 3140, 50);
		p.run("tap 710 237\ntap 460 220\ntap 460 220\ntap 710 302");
		PetJobTest.pad(p, count);
		p.step("tap 860 362");
		PetJobTest.pad(p, money);
		p.tapText("准备");
		p.until(() -> p.game.received(3040).size() == 2, 50);
	}

	@Test
	public void tradesToTheEnd() throws Exception {
		p = Play.enter();
		int rid = WorldJobTest.other(p).iRid, gid = MyGoods.mg.goods[2][0].iGid;
		offer("2", "100");
		assertArrayEquals(new int[] {1, gid, 2, 0, 0, 0, 0, 0, 0, 0, 100}, PetJobTest.ints(p.game, 3040));
		assertEquals(rid, MyTrade.mt.iDRid);
		p.until(() -> p.shows("交易"), 50);
		p.tapText("交易");
		p.until(() -> p.state(0) == 2000 && GmMe.me.rbs.iMoney == 900, 50);
		assertEquals(3, MyGoods.mg.goods[2][0].iCount);
		assertFalse(MyTrade.bCheckTradeing);
	}

	@Test
	public void moneyOverWhatIsOwnedStopsAtItAndTheTradeIsCancelled() throws Exception {
		p = Play.enter();
		offer("1", "5000");
		assertTrue(p.shows("860,362 1000"));
		assertEquals(1000, PetJobTest.ints(p.game, 3040)[10]);
		p.tapText("取消");
		assertEquals(2000, p.state(0));
		p.until(() -> PetJobTest.ints(p.game, 3040)[0] == 10, 50);
		assertEquals(1000, GmMe.me.rbs.iMoney);
		assertEquals(5, MyGoods.mg.goods[2][0].iCount);
	}
}
