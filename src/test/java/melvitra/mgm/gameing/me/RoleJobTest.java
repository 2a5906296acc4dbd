package melvitra.mgm.gameing.me;

import static org.junit.Assert.*;

import System.Interface.syzj.Play;

import melvitra.mgm.XStat;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 5 of issue 12 from the start: the character. */
@RunWith(RobolectricTestRunner.class)
public class RoleJobTest {
	Play p;

	@After
	public void close() {
		if (p != null) p.close();
	}

	/** From launch: logs in, creates a role with a random name and stands on the map (2000). */
	static Play enter() throws Exception {
		Play p = Play.launch().toLogin().login(Play.ACCOUNT, Play.PASSWORD);
		p.run("tap 546 278\ntap 1190 640");
		p.settle();
		p.run("tap 1148 326\ntap 730 658");
		p.until(() -> p.shows("536,657 ") && !p.shows("角  色  昵  称"), 100);
		p.run("tap 1190 640");
		p.until(() -> p.state(0) == 2000 || p.state(0) == 3340, 500);
		if (p.state(0) == 3340) p.tapText("确定");
		p.frames(3);
		return p;
	}

	@Test
	public void scratch() throws Exception {
		p = enter();
		p.out = System.out;
		p.run(System.getProperty("scratch", "screen"));
	}
}
