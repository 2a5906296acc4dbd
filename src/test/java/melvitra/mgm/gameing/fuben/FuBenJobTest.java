package melvitra.mgm.gameing.fuben;

import static org.junit.Assert.*;

import System.Interface.syzj.Play;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.GameRole;

/** Job 7 of the game: a dungeon created, managed and started from the HUD, and its status there. */
@RunWith(RobolectricTestRunner.class)
public class FuBenJobTest {
	Play p;

	@After
	public void close() {
		if (p != null) p.close();
	}

	/** From launch to the map with a new role at the given level (the server's 2002). */
	public static Play enter(int lev) throws Exception {
		return enter(Play.launch(), lev);
	}

	/** The same from a started game. */
	public static Play enter(Play p, int lev) throws Exception {
		p.toMap();
		GameRole.earn(p.game, lev, 0, 0);
		p.until(() -> melvitra.mgm.gameing.me.GmMe.me.rbs.iLev == lev, 100);
		return p;
	}

	/** Taps the HUD button under its label. */
	public static void hud(Play p, String label) {
		int[] w = p.where(label);
		if (w == null) throw new AssertionError("no " + label + " in " + p.texts());
		p.step("tap " + w[0] + " " + (w[1] - 40));
	}

	@Test
	public void createsManagesAndStartsADungeonShownOnTheHud() throws Exception {
		p = enter(39);
		// below level 40 the HUD has no dungeon button: its place asks nothing
		assertNull(p.where("副本"));	// the label alone (the dungeon mall keeper's name has it too)
		p.run("tap 1070 680");
		assertEquals(0, p.game.received(3018).size());
		GameRole.earn(p.game, 40, 0, 0);
		p.until(() -> p.where("副本") != null, 100);
		hud(p, "副本");
		p.until(() -> p.state(0) == 6000 && p.shows("龙王宫"), 100);
		// no dungeon picked: no buttons; applying where no group of it waits is refused
		p.run("tap 398 555");
		assertEquals(1, p.game.received(3018).size());
		p.tapText("龙王宫");
		p.tapText("申请加入");
		p.until(() -> p.shows("没有该副本的队伍"), 100);
		assertEquals(0, MyFuBen.iStat);
		hud(p, "副本");
		p.until(() -> p.state(0) == 6000 && p.shows("幽冥洞"), 100);
		p.tapText("幽冥洞");
		p.tapText("创建");
		p.until(() -> MyFuBen.iStat == 1, 100);
		assertEquals(2000, p.state(0));
		// the leader's panel: the dungeon and its members; started after a confirmation
		hud(p, "副本");
		p.until(() -> p.state(0) == 6020, 100);
		assertTrue(p.shows("洞中妖魔作乱，需五人同行"));
		assertTrue(p.shows(melvitra.mgm.gameing.me.GmMe.me.sName + "(" + melvitra.mgm.gameing.me.GmMe.me.iRid + ")"));
		p.tapText("开始副本");
		p.tapText("确定");
		p.until(() -> MyFuBen.iStat == 2 && MyFuBen.sTarget.length() > 0, 100);
		assertEquals(2000, p.state(0));
		// inside, the HUD button shows its status and target
		hud(p, "副本");
		assertTrue(p.shows("幽冥洞：洞中妖魔作乱，需五人同行"));
		assertTrue(p.shows("击败洞中妖魔 0/1"));
	}
}
