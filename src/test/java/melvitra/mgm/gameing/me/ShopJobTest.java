package melvitra.mgm.gameing.me;

import static org.junit.Assert.*;

import System.Interface.syzj.Play;

import melvitra.mgm.gameing.me.goods.MyGoods;
import melvitra.mgm.gameing.me.shop.MySell;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.GameRole;
import standin.GameTrade;

/** Job 11 of the game: the player's stall; another player's stall bought from. */
@RunWith(RobolectricTestRunner.class)
public class ShopJobTest {
	Play p;

	@After
	public void close() {
		if (p != null) p.close();
	}

	@Test
	public void explore() throws Exception {
		p = PetJobTest.entered();
		p.out = System.out;
		p.run("tap 1240 600");
		p.tapText("摆    摊");
		assertTrue(p.shows("10级以上才能摆摊"));
		GameRole.earn(p.game, 10, 0, 0);
		GameTrade.givePet(p.game, 2, "石头");
		p.until(() -> GmMe.me.rbs.iLev == 10, 50);
		p.tapText("摆    摊");
		p.until(() -> MySell.ms.bShow, 50);
		p.run("screen");
	}
}
