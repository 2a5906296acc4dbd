package melvitra.mgm.gameing.me;

import static org.junit.Assert.*;

import System.Interface.syzj.Play;

import melvitra.mgm.gameing.me.goods.MyGoods;
import melvitra.mgm.gameing.me.trade.MyTrade;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 10 of the game: a trade with a nearby player to the end, and one cancelled. */
@RunWith(RobolectricTestRunner.class)
public class TradeJobTest {
	Play p;

	@After
	public void close() {
		if (p != null) p.close();
	}

	/** Another role of another account stands near the player (2032: position, name); its id. */
	static int near(Play p, String name, int x, int y) {
		p.game.addRole("other", 1, 101, name, 0, 0);
		int rid = GmMe.me.iRid + 1;
		p.game.push(2032, rid, (byte) 9, (short) x, (short) y, name, (byte) 0, 0);
		p.until(() -> p.shows(name), 50);
		return rid;
	}

	/** Opens a trade with the player standing at 600,300, puts the first bag goods and money typed on the pad. */
	void offer(String money) {
		p.run("tap 600 290");
		p.tapText("交易");
		p.until(() -> p.state(0) == 3140, 50);
		p.run("tap 710 237\ntap 460 220\ntap 460 220\ntap 860 362");
		PetJobTest.pad(p, money);
		p.tapText("准备");
		p.until(() -> p.game.received(3040).size() == 2, 50);
	}

	@Test
	public void tradesToTheEnd() throws Exception {
		p = Play.enter();
		int rid = near(p, "张三", 600, 300), gid = MyGoods.mg.goods[2][0].iGid;
		offer("100");
		assertArrayEquals(new int[] {1, gid, 1, 0, 0, 0, 0, 0, 0, 0, 100}, PetJobTest.ints(p.game, 3040));
		assertEquals(rid, MyTrade.mt.iDRid);
		p.until(() -> p.shows("交易"), 50);
		p.tapText("交易");
		p.until(() -> p.state(0) == 2000 && GmMe.me.rbs.iMoney == 900, 50);
		assertEquals(4, MyGoods.mg.goods[2][0].iCount);
		assertFalse(MyTrade.bCheckTradeing);
	}

	@Test
	public void moneyOverWhatIsOwnedStopsAtItAndTheTradeIsCancelled() throws Exception {
		p = Play.enter();
		near(p, "李四", 600, 300);
		offer("5000");
		assertTrue(p.shows("860,362 1000"));
		assertEquals(1000, PetJobTest.ints(p.game, 3040)[10]);
		p.tapText("取消");
		assertEquals(2000, p.state(0));
		p.until(() -> PetJobTest.ints(p.game, 3040)[0] == 10, 50);
		assertEquals(1000, GmMe.me.rbs.iMoney);
		assertEquals(5, MyGoods.mg.goods[2][0].iCount);
	}
}
