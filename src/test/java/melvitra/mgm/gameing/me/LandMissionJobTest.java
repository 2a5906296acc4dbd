package melvitra.mgm.gameing.me;

import static org.junit.Assert.*;

import System.Interface.syzj.Play;

import melvitra.mgm.gameing.WorldJobTest;
import melvitra.mgm.gameing.fight.XFight;
import melvitra.mgm.gameing.me.mission.MyMission;
import melvitra.mgm.gameing.me.mounts.MyMounts;

import melvitra.mgm.gameing.fight.AutoFightFrame;
import melvitra.mgm.gameing.me.goods.MyGoods;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Land and planting; missions from the master, ended by their target's talk or fight, with their rewards. */
@RunWith(RobolectricTestRunner.class)
public class LandMissionJobTest {
	Play p;

	@After
	public void close() {
		if (p != null) p.close();
	}

	@Test
	public void picksLandPlantsABlockAndRegistersTheLandInADeed() throws Exception {
		p = Play.enter(80, 5, 261, 1);
		// the farmer opens the land list; 山地 picked, the farm shows its land and blocks
		WorldJobTest.talk(p, 650, 450, "我的土地");
		p.until(() -> p.state(0) == 3360 && p.shows("山地"), 50);
		p.run("tap 640 172\ntap 765 634");
		p.until(() -> p.shows("山地农场  风水80"), 50);
		assertArrayEquals(new int[] {1, 1, 0, 0}, PetJobTest.ints(p.game, 3026));
		assertTrue(p.shows("金60 木20 水30 火40 土50"));
		assertTrue(p.shows("715,210 空地"));
		// the third block: the crops it takes; the plant button before a crop is picked does nothing
		p.run("tap 715 210");
		p.until(() -> p.state(0) == 3350 && p.shows("人参 成熟需4小时"), 50);
		assertArrayEquals(new int[] {3, 2, 0, 0}, PetJobTest.ints(p.game, 3026));
		p.run("tap 765 634");
		assertEquals(3350, p.state(0));
		assertEquals(2, p.game.received(3026).size());
		p.run("tap 640 172\ntap 765 634");
		assertEquals(2000, p.state(0));
		p.until(() -> p.shows("715,210 人参"), 50);
		assertArrayEquals(new int[] {2, 2, 2, 0}, PetJobTest.ints(p.game, 3026));
		assertTrue(p.shows("435,210 空地"));
		// the planted block's detail; leaving, the farm goes
		p.run("tap 715 210");
		p.until(() -> p.shows("第3块  人参  成熟需4小时"), 50);
		p.run("tap 860 107");
		assertFalse(p.shows("山地农场"));
		// the farmer registers the land in the blank deed picked from the bag (second)
		WorldJobTest.talk(p, 650, 450, "登记地契");
		p.until(() -> p.state(0) == 3370 && p.shows("选一张空白地契"), 50);
		p.run("tap 545 190\ntap 800 537");
		assertEquals(2000, p.state(0));
		p.until(() -> MyGoods.mg.goods[2][1].iAtts[1] == 100, 50);
		assertArrayEquals(new int[] {GmMe.me.iRid, 100, 80, 60020, 30040, 50000}, java.util.Arrays.copyOf(MyGoods.mg.goods[2][1].iAtts, 6));
		p.run("tap 985 680\ntap 765 221");
		assertTrue(p.shows("风格:山地") && p.shows("风水:80") && p.shows("金灵气60") && p.shows("土灵气50"));
	}

	/** Takes the master's (NPC 1006 at 200,450) next mission: the list (2070) and its detail (2071) come. */
	static void mission(Play p, String detail) {
		WorldJobTest.talk(p, 200, 450, "领取任务");
		p.until(() -> MyMission.m.iMissionCount == 1 && detail.equals(MyMission.m.sDetail[0]), 100);
	}

	/** Walks to the pet fairy (the first mission's target) and leaves through her storage. */
	static void fairy(Play p) {
		WorldJobTest.talk(p, 950, 250, "宠物仓库");
		p.until(() -> p.state(0) == 3151, 50);
		WorldJobTest.home(p);
	}

	@Test
	public void takesMissionsAndEndsThemWithTheirRewards() throws Exception {
		p = Play.enter();
		// no mission yet
		p.run("tap 1070 680");
		assertEquals(2700, p.state(0));
		assertTrue(p.shows("当前没有任务"));
		p.run("tap 20 20");
		assertEquals(2000, p.state(0));
		// the master gives the first, one at a time
		mission(p, "去见宠物仙子");
		p.run("tap 1070 680");
		p.until(() -> p.shows("新手任务") && p.shows("去见宠物仙子"), 50);
		p.run("tap 20 20");
		WorldJobTest.talk(p, 200, 450, "领取任务");
		p.until(() -> p.shows("请先完成当前任务"), 50);
		// reaching the pet fairy ends it (2072): a mount and 5 potions
		fairy(p);
		p.until(() -> MyMission.m.iMissionCount == 0 && MyMounts.mm.iMountsCount == 1 && MyGoods.mg.goods[2][2].iTid == 80, 200);
		// the second: the village head's bandit, beaten (on auto), pays 30000
		mission(p, "打败村长的山贼");
		p.run("tap " + WorldJobTest.at(480, 370));
		p.until(() -> p.shows("切磋"), 200);
		WorldJobTest.tapLeft(p, "切磋");
		p.until(() -> XFight.bFighting && XFight.ft.iFightStat == 0 && XFight.ft.iAlphaEffect >= 1280, 100);
		p.run("tap 1238 678");
		p.until(() -> !XFight.bFighting, 600);
		p.until(() -> MyMission.m.iMissionCount == 0 && GmMe.me.rbs.iMoney == 31000 + config.GameData.iUpgradeMoney[1], 100);	// and the fight's own money
		AutoFightFrame.aff.iAutoFightLast = 0;
	}
}
