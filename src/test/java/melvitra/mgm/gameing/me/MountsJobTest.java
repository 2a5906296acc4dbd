package melvitra.mgm.gameing.me;

import static org.junit.Assert.*;

import System.Interface.syzj.Play;

import engine.PackageTools;

import melvitra.mgm.gameing.fuben.FuBenJobTest;
import melvitra.mgm.gameing.me.mounts.MyMounts;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/** From the start: mounts, the first got as the reward of the master's first mission. */
@RunWith(RobolectricTestRunner.class)
public class MountsJobTest {
	Play p;

	@After
	public void close() {
		if (p != null) p.close();
	}

	@Test
	public void ridesAddsPointsFeedsAdvancesReleases() throws Exception {
		p = RoleJobTest.enter();
		FuBenJobTest.levelTo(p, 30);
		// the master's first mission (to see the pet fairy) gives a mount of the role's level
		LandMissionJobTest.mission(p, "去见宠物仙子");
		LandMissionJobTest.fairy(p);
		p.until(() -> p.shows("坐骑") && MyMounts.mm.iMountsCount == 1, 200);
		int mid = MyMounts.mm.mounts[0].iMid;
		int[] w = p.where("坐骑");
		p.run("tap " + w[0] + " " + (w[1] - 40));
		assertEquals(3200, p.state(0));
		// ride
		p.tapText("骑乘");
		assertEquals(mid, GmMe.me.iFightMid);
		assertEquals(mid, RoleJobTest.last(p, 3004).GetNextInt());
		assertTrue(p.shows("下骑"));
		// add a point
		p.tapText("加点");
		p.run("tap 758 170");
		p.tapText("确 定");
		p.until(() -> p.game.received(3001).size() > 0, 100);
		PackageTools t = RoleJobTest.last(p, 3001);
		assertEquals(mid, t.GetNextInt());
		assertEquals(1, t.GetNextInt());
		// training can't take it over the role's level: nothing is sent
		p.tapText("驯养");
		assertTrue(p.shows("坐骑不能超过人物等级"));
		assertEquals(0, p.game.received(3041).size());
		// advancing wants level and spirit at their caps: five potions (page 资质) fill its spirit
		p.tapText("资质");
		p.tapText("进阶");
		assertTrue(p.shows("坐骑灵气和等级达到上限后才能进阶"));
		p.run("tap 640 600");
		for (int i = 1; i <= 5; i++) {
			p.tapText("喂食");
			assertEquals(3210, p.state(0));
			p.run("tap 435 224");
			tapLast("喂食");
			String spirit = "855,450 " + i * 10 + "/50";
			p.until(() -> p.state(0) == 3200 && p.shows(spirit), 100);
		}
		t = RoleJobTest.last(p, 3015);
		assertEquals(mid, t.GetNextInt());
		assertEquals(GmMe.me.iRid * 100 + 1, t.GetNextInt());
		assertEquals(80, t.GetNextInt());
		p.tapText("进阶");
		p.tapText("确定");
		p.until(() -> MyMounts.mm.FindMounts(mid).iJjLev == 2, 100);
		assertEquals(mid, RoleJobTest.last(p, 3025).GetNextInt());
		// released
		p.tapText("属性");
		p.tapText("放生");
		p.tapText("确定");
		p.until(() -> MyMounts.mm.iMountsCount == 0, 100);
		assertEquals(mid, RoleJobTest.last(p, 3011).GetNextInt());
	}

	/** Taps the last drawn of the texts (the screen on top). */
	void tapLast(String text) {
		String at = null;
		for (String x : p.texts()) {
			if (x.endsWith(" " + text)) at = x.substring(0, x.indexOf(' '));
		}
		p.run("tap " + at.replace(',', ' '));
	}
}
