package melvitra.mgm.gameing.me;

import static org.junit.Assert.*;

import System.Interface.syzj.Play;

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

	@Test
	public void explore() throws Exception {
		p = PetJobTest.entered();
		p.out = System.out;
		near(p, "张三", 600, 300);
		p.run("tap 600 290");
		p.tapText("交易");
		p.run("frames 5\ntap 710 237\ntap 460 220\nscreen\ntap 460 220\nscreen\ntap 860 362\nscreen\ntype 100\nscreen");
	}
}
