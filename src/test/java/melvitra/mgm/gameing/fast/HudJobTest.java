package melvitra.mgm.gameing.fast;

import static org.junit.Assert.*;

import System.Interface.syzj.Play;

import melvitra.mgm.gameing.WorldJobTest;
import melvitra.mgm.gameing.fuben.FuBenJobTest;
import melvitra.mgm.gameing.me.GmMe;
import melvitra.mgm.gameing.me.goods.MyGoods;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/** The HUD's bar and the quick operations (快捷): life skills, switches, heal, stall, VIP, teleport. */
@RunWith(RobolectricTestRunner.class)
public class HudJobTest {
	Play p;

	@After
	public void close() {
		if (p != null) p.close();
	}

	/** Guild skill levels (2004): alchemy, cooking, forging, smelting, tailoring. */
	void govSkills(int... lev) {
		Object[] f = new Object[8];
		for (int i = 0; i < 8; i++) f[i] = (short) (i >= 1 && i <= lev.length ? lev[i - 1] : 0);
		p.game.push(2004, f);
	}

	@Test
	public void runsTheQuickOperations() throws Exception {
		p = Play.enter();
		// the bar folds away and opens again
		p.run("tap 1240 680\nframes 10");
		assertFalse(p.shows("背包"));
		p.run("tap 1240 680\nframes 10");
		assertTrue(p.shows("背包"));
		WorldJobTest.talk(p, 200, 450, "拜师");	// the master takes the role into a school
		govSkills(0, 5, 10, 10, 10);
		p.until(() -> GmMe.me.rbs.iGovSkill[3] == 10 && GmMe.me.rbs.iSchoolId > 0, 200);
		p.run("tap 1240 595");
		assertEquals(3040, p.state(0));
		// cooking below level 10 is refused; forging makes a goods in the bag for power
		p.run("tap 415 145");
		assertTrue(p.shows("烹饪技能达到10级才可使用"));
		p.run("tap 540 145");
		p.until(() -> p.shows("制作成功"), 200);
		p.until(() -> MyGoods.mg.goods[2][2].iGid > 0, 100);
		assertEquals(1, MyGoods.mg.goods[2][2].iTid);
		assertEquals(90, GmMe.me.rbs.iPower);
		// the switches flip here and on the server (flag 2)
		p.tapText("遇怪:开");
		p.tapText("PK:开");
		p.tapText("陌生:开");
		assertTrue(p.shows("遇怪:关") && p.shows("PK:关") && p.shows("陌生:关"));
		assertFalse(GmMe.me.bDark || GmMe.me.bPk || GmMe.me.bStrange);
		p.until(() -> p.game.received(3050).size() == 3, 100);
		p.tapText("快捷恢复");
		p.until(() -> p.shows("气血、魔法已恢复"), 200);
		// VIP opens the role's frame on its VIP page
		p.run("tap 1240 595");
		p.tapText("开通vip");
		assertEquals(3030, p.state(0));
		// 遁地术 (with a school) takes the player to the school's gate
		p.run("back");
		p.until(() -> p.state(0) == 2000, 50);
		p.run("tap 1240 595\ntap 985 145");
		assertEquals(2000, p.state(0));
		p.until(() -> GmMe.me.iX == 200 && GmMe.me.iY == 500, 200);
		// a stall needs level 10
		p.run("tap 1240 595");
		p.tapText("摆    摊");
		assertTrue(p.shows("10级以上才能摆摊"));
		p.run("back");
		WorldJobTest.talk(p, 400, 480, "送我回村");	// the guard at the gate sends the role back (2030)
		p.until(() -> map.MapManager.mm.iCurrentMapId == 1, 200);
		FuBenJobTest.levelTo(p, 10);
		p.run("tap 1240 595");
		p.tapText("摆    摊");
		assertTrue(p.shows("摆摊不能距离NPC太近"));	// the village head stands by
		p.run("back\ntap " + WorldJobTest.at(400, 300));
		p.until(() -> WorldJobTest.near(400, 300), 200);
		p.run("tap 1240 595");
		p.tapText("摆    摊");
		assertEquals(2000, p.state(0));
		p.until(() -> p.game.received(3036).size() == 1, 100);
	}
}
