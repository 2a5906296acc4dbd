package melvitra.mgm.gameing.me;

import static org.junit.Assert.*;

import System.Interface.syzj.Play;

import engine.PackageTools;

import melvitra.mgm.gameing.me.mounts.MyMounts;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.GameRole;

/** Job 8 of issue 12 from the start: mounts. */
@RunWith(RobolectricTestRunner.class)
public class MountsJobTest {
	Play p;

	@After
	public void close() {
		if (p != null) p.close();
	}

	@Test
	public void ridesAddsPointsTrainsFeedsAdvancesReleases() throws Exception {
		p = RoleJobTest.enter(80, 5);
		GameRole.earn(p.game, 30, 0, 0);
		int mid = GameRole.giveMount(p.game, 1, 1, 0);
		p.until(() -> p.shows("坐骑") && MyMounts.mm.iMountsCount == 1, 100);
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
		// train: no exp yet, then with it
		p.tapText("驯养");
		assertTrue(p.shows("人物经验不足"));
		assertEquals(0, p.game.received(3041).size());
		GameRole.earn(p.game, 30, 1000, 0);
		p.until(() -> GmMe.me.rbs.iExp == 1000, 100);
		p.tapText("驯养");
		p.until(() -> p.state(0) == 3200 && p.shows("驯养成功"), 100);
		assertEquals(mid, RoleJobTest.last(p, 3041).GetNextInt());
		assertEquals(180, MyMounts.mm.mounts[0].iExp);
		assertEquals(820, GmMe.me.rbs.iExp);
		// feed it a potion (page 资质); advancing wants level and spirit at their caps
		p.tapText("资质");
		p.tapText("进阶");
		assertTrue(p.shows("坐骑灵气和等级达到上限后才能进阶"));
		p.run("tap 640 600");
		p.tapText("喂食");
		assertEquals(3210, p.state(0));
		p.run("tap 435 224");
		tapLast("喂食");
		p.until(() -> p.state(0) == 3200 && p.shows("855,450 10/50"), 100);
		t = RoleJobTest.last(p, 3015);
		assertEquals(mid, t.GetNextInt());
		assertEquals(GmMe.me.iRid * 100 + 1, t.GetNextInt());
		assertEquals(80, t.GetNextInt());
		// another mount at its caps advances
		int mid2 = GameRole.giveMount(p.game, 2, 30, 50);
		p.until(() -> p.shows("坐骑" + mid2), 100);
		p.tapText("坐骑" + mid2);
		p.tapText("进阶");
		p.tapText("确定");
		p.until(() -> MyMounts.mm.FindMounts(mid2).iJjLev == 2, 100);
		assertEquals(mid2, RoleJobTest.last(p, 3025).GetNextInt());
		// released
		p.tapText("属性");
		p.tapText("放生");
		p.tapText("确定");
		p.until(() -> MyMounts.mm.iMountsCount == 1, 100);
		assertEquals(mid2, RoleJobTest.last(p, 3011).GetNextInt());
		assertNull(MyMounts.mm.FindMounts(mid2));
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
