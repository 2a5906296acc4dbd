package melvitra.mgm.gameing.fuben;

import static org.junit.Assert.*;

import System.Interface.syzj.Play;

import config.GameData;

import map.MapDialog;
import map.MapManager;

import melvitra.mgm.GmPlay;
import melvitra.mgm.gameing.WorldJobTest;
import melvitra.mgm.gameing.fight.AutoFightFrame;
import melvitra.mgm.gameing.fight.XFight;
import melvitra.mgm.gameing.me.GmMe;
import melvitra.mgm.gameing.me.goods.MyGoods;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/** A dungeon created, managed and started from the HUD, and its status there. */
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
		levelTo(p, lev);
		return p;
	}

	/** Wins a fight with the village head's bandit on auto-fight; its exp and money come at the end. */
	public static void win(Play p) {
		int exp = GmMe.me.rbs.iExp;
		if (GmMe.me.rbs.iHp < GmMe.me.rbs.iMaxHp) {	// the bandit hits back: healed first (the HUD's 快捷恢复)
			p.run("tap 1240 595");
			p.tapText("快捷恢复");
			p.until(() -> GmMe.me.rbs.iHp == GmMe.me.rbs.iMaxHp, 200);
			if (p.state(0) != 2000) p.run("back");
		}
		WorldJobTest.talk(p, 480, 400, "切磋");
		p.until(() -> XFight.bFighting && XFight.ft.iFightStat == 0 && XFight.ft.iAlphaEffect >= 1280, 100);
		p.run("tap 1238 678");
		p.until(() -> !XFight.bFighting && GmMe.me.rbs.iExp > exp, 600);
		AutoFightFrame.aff.iAutoFightLast = 0;
		p.frames(10);
		if (GmPlay.gp.bCheck) {	// now and then the server checks for a bot (512): the right figure, once it takes taps
			p.frames(85);
			for (int i = 0; i < 4; i++) if (GmPlay.gp.iCheckFace[i] == 0) p.step("tap " + (415 + i * 150) + " 360");
		}
		MapDialog d = MapManager.mm.vbk.mapdialog;	// the village head's word comes after the fight: read, then closed
		for (int i = 0; i < 100 && d.bDialoging; i++) p.run("frames 5\ntap 640 600");
	}

	/** Levels up to lev one level at a time in the role's frame (3030), winning a fight whenever the exp is short. */
	public static void levelTo(Play p, int lev) {
		while (GmMe.me.rbs.iLev < lev) {
			if (GmMe.me.rbs.iExp < GameData.iUpgradeExp[GmMe.me.rbs.iLev]) win(p);
			p.run("tap 1240 40");
			while (GmMe.me.rbs.iLev < lev && GmMe.me.rbs.iExp >= GameData.iUpgradeExp[GmMe.me.rbs.iLev]) {
				int l = GmMe.me.rbs.iLev;
				p.tapText("升 级");
				p.tapText("确定");
				p.until(() -> GmMe.me.rbs.iLev > l, 100);
			}
			p.run("back");
			p.frames(3);
			if (p.shows("知道了")) p.tapText("知道了");	// the master's prompt at level 10
		}
	}

	/** Types a gift code on the system frame's code screen (s_GetCodeReward 1). */
	public static void code(Play p, String code) {
		hud(p, "系统");
		p.run("tap 950 490\ntype " + code);
		p.tapText("发送");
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
		levelTo(p, 40);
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
		assertTrue(p.shows(GmMe.me.sName + "(" + GmMe.me.iRid + ")"));
		p.tapText("开始副本");
		p.tapText("确定");
		p.until(() -> MyFuBen.iStat == 2 && MyFuBen.sTarget.length() > 0, 100);
		assertEquals(2000, p.state(0));
		// inside, the HUD button shows its status and target
		hud(p, "副本");
		assertTrue(p.shows("幽冥洞：洞中妖魔作乱，需五人同行"));
		assertTrue(p.shows("击败洞中妖魔 0/1"));
		// the bandit beaten inside is its target: the dungeon ends and gives its points (flag 25)
		p.run("tap 640 600");	// closes the status
		win(p);
		p.until(() -> MyFuBen.iStat == 0 && GmMe.me.iFlag[25] == 100, 100);
		assertTrue(p.shows("幽冥洞完成，获得副本积分100"));
		// the points buy at the dungeon mall keeper (NPC 1009)
		WorldJobTest.talk(p, 500, 560, "副本商店");
		p.until(() -> p.state(0) == 3061, 100);
		p.step("tap 310 230");
		p.tapText("兑换");
		p.until(() -> GmMe.me.iFlag[25] == 50 && p.state(0) == 3061, 100);
		assertEquals(80, MyGoods.mg.goods[2][2].iTid);
	}
}
