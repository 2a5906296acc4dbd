package melvitra.mgm.gameing.me;

import static org.junit.Assert.*;

import System.Interface.syzj.Play;

import melvitra.mgm.gameing.me.pet.MyPets;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.GameTrade;

/** Job 9 of the game: the pet window's jobs, feeding, and the mistakes they check for. */
@RunWith(RobolectricTestRunner.class)
public class PetJobTest {
	Play p;

	@After
	public void close() {
		if (p != null) p.close();
	}

	/** From launch to the map with a new role, the first-time guide closed. */
	static Play entered() throws Exception {
		Play p = Play.launch().toLogin().login(Play.ACCOUNT, Play.PASSWORD);
		p.run("tap 546 278\ntap 1190 640");
		assertEquals(600, p.settle());
		p.run("tap 1148 326\ntap 730 658");
		p.until(() -> p.texts().toString().contains("536,657 ") && !p.shows("角  色  昵  称"), 100);
		p.run("tap 1190 640");
		p.until(() -> p.state(0) == 3340 || p.state(0) == 2000 && GmMe.me.iRid > 0, 500);
		if (p.state(0) == 3340) p.tapText("确定");
		assertEquals(2000, p.state(0));
		return p;
	}

	@Test
	public void explore() throws Exception {
		p = entered();
		p.out = System.out;
		GameTrade.givePet(p.game, GmMe.me.iRid, 1, "阿狐");
		p.until(() -> MyPets.mp.iPetCount == 1, 100);
		p.run("screen\ntap 1050 40\nscreen");
	}
}
