package melvitra.mgm.gameing.me;

import static org.junit.Assert.*;

import System.Interface.syzj.Play;

import melvitra.mgm.gameing.WorldJobTest;
import melvitra.mgm.gameing.me.land.MyLand;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 12 of the game: land and planting; the mission list and a mission's detail. */
@RunWith(RobolectricTestRunner.class)
public class LandMissionJobTest {
	Play p;

	@After
	public void close() {
		if (p != null) p.close();
	}

	@Test
	public void picksLandAndPlants() throws Exception {
		p = Play.enter();
		// the farmer opens the land list
		WorldJobTest.talk(p, 650, 450, "我的土地");
		p.until(() -> p.state(0) == 3360 && p.shows("山地"), 50);
		p.run("tap 640 172\ntap 765 634");
		p.until(() -> p.state(0) == 3350 && p.shows("人参 成熟需4小时"), 50);
		assertArrayEquals(new int[] {1, 1, 0, 0}, PetJobTest.ints(p.game, 3026));
		assertEquals(1, MyLand.ml.iStyle);
		assertEquals("山地", MyLand.sLandName[1]);
		// the plant button before a crop is picked does nothing
		p.run("tap 765 634");
		assertEquals(3350, p.state(0));
		assertEquals(1, p.game.received(3026).size());
		p.run("tap 640 172\ntap 765 634");
		assertEquals(2000, p.state(0));
		p.until(() -> MyLand.ml.iGrow[0] == 2, 50);
		assertArrayEquals(new int[] {2, 0, 2, 0}, PetJobTest.ints(p.game, 3026));
	}

	@Test
	public void listsMissionsAndShowsTheirDetail() throws Exception {
		p = Play.enter();
		// no mission yet
		p.run("tap 1070 680");
		assertEquals(2700, p.state(0));
		assertTrue(p.shows("当前没有任务"));
		p.run("tap 20 20");
		assertEquals(2000, p.state(0));
		// the server gives two missions and their details
		p.game.push(2070, 1, 2, -1);
		p.game.push(2071, 1, "去找村长");
		p.game.push(2071, 2, "打败山贼");
		p.run("frames 5\ntap 1070 680");
		p.until(() -> p.shows("新手任务") && p.shows("去找村长"), 50);
		assertTrue(p.shows("师门任务"));
		p.run("tap 300 190");
		assertTrue(p.shows("打败山贼"));
		assertFalse(p.shows("去找村长"));
	}
}
