package melvitra.mgm.gameing.me;

import static org.junit.Assert.*;

import System.Interface.syzj.Play;

import melvitra.mgm.gameing.me.goods.MyGoods;
import melvitra.mgm.gameing.me.pet.MyPets;

import engine.PackageTools;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import map.MapManager;

import melvitra.mgm.gameing.WorldJobTest;
import melvitra.mgm.gameing.fuben.FuBenJobTest;
import melvitra.mgm.gameing.fight.XFight;

import standin.GameServer;

/**
 * The first pet and one caught in the wild, the pet window's jobs, feeding, skill books (from the pet fairy's
 * shop), the pet fairy's advance and merge, and the mistakes they check for.
 */
@RunWith(RobolectricTestRunner.class)
public class PetJobTest {
	Play p;

	@After
	public void close() {
		if (p != null) p.close();
	}

	/** Types a number on the open number pad (1-3, 4-6 and 0, 7-9 and OK, laid out from its OK) and taps OK. */
	static void pad(Play p, String number) {
		int[] ok = p.where("OK");
		for (char k : number.toCharArray()) {
			int n = k - '1';
			p.step(k == '0' ? "tap " + ok[0] + " " + (ok[1] - 74) : "tap " + (ok[0] - 222 + n % 3 * 74) + " " + (ok[1] - 148 + n / 3 * 74));
		}
		p.step("tap " + ok[0] + " " + ok[1]);
	}

	/** Buys n of the goods in cell k of the shop that the NPC at (x,y) opens with this answer (more than one typed on the number pad); back on the map. */
	public static void buy(Play p, int x, int y, String answer, int k, int n) {
		WorldJobTest.talk(p, x, y, answer);
		p.until(() -> p.state(0) == 2900, 50);
		p.run("tap " + (360 + k % 5 * 85) + " " + (232 + k / 5 * 85));
		if (n > 1) {
			int[] w = p.where("数量 ");
			p.run("tap " + (w[0] + 110) + " " + w[1]);
			pad(p, "" + n);
		}
		int money = GmMe.me.rbs.iMoney;
		p.run("tap 910 506");
		p.until(() -> GmMe.me.rbs.iMoney < money, 100);
		WorldJobTest.home(p);
	}

	/** Through the portal to the wild (map 2), where a walk with 遇怪 on (as a new role has it) meets a monster: a random encounter. */
	static void meet(Play p) {
		p.run("tap " + WorldJobTest.at(1250, 500));
		p.until(() -> WorldJobTest.near(1250, 500), 300);
		p.run("tap " + WorldJobTest.at(1400, 500));
		p.until(() -> MapManager.mm.iCurrentMapId == 2, 300);
		p.until(() -> p.shows("知道了"), 100);	// the first visit's prompt
		p.tapText("知道了");
		p.run("tap " + WorldJobTest.at(600, 600));
		p.until(() -> XFight.bFighting && XFight.ft.iFightStat == 0 && XFight.ft.iAlphaEffect >= 1280, 300);
	}

	/** The ints of the last message with this id the game server received. */
	static int[] ints(GameServer g, int id) {
		GameServer.Msg m = g.received(id).get(g.received(id).size() - 1);
		PackageTools t = new PackageTools(0);
		t.SetDataAndOffset(m.body, 0, m.body.length);
		int[] a = new int[m.body.length / 4];
		for (int i = 0; i < a.length; i++) a[i] = t.GetNextInt();
		return a;
	}

	@Test
	public void renamesFightsFollowsAddsPointsFeedsAndReleases() throws Exception {
		p = Play.enter();
		// a new role has its first pet
		p.until(() -> MyPets.mp.iPetCount == 1, 100);
		int pid = MyPets.mp.pets[0].iPid;
		p.run("tap 1050 40");
		assertTrue(p.shows("小狐狸"));
		p.run("tap 510 135\ntype 小白");
		assertEquals(3050, p.state(0));
		p.until(() -> p.game.received(3007).size() == 1, 50);
		assertTrue(p.shows("407,134 小白"));
		// fight and rest, follow
		p.tapText("参 战");
		assertTrue(p.shows("休 息"));
		p.until(() -> p.game.received(3005).size() == 1, 50);
		assertEquals(pid, ints(p.game, 3005)[0]);
		p.tapText("休 息");
		p.until(() -> p.game.received(3005).size() == 2, 50);
		assertEquals(0, ints(p.game, 3005)[0]);
		p.tapText("跟 随");
		assertTrue(p.shows("隐 藏"));
		assertEquals(pid, GmMe.me.iFollowPid);
		// the five free points all to 体质; then none are left
		p.tapText("加 点");
		for (int i = 0; i < 5; i++) p.step("tap 758 170");
		p.tapText("确 定");
		assertEquals(3050, p.state(0));
		assertTrue(p.shows("769,261 16"));
		assertTrue(p.shows("979,421 0"));
		p.until(() -> p.game.received(3002).size() == 1, 50);
		assertArrayEquals(new int[] {pid, 5, 0, 0, 0, 0}, ints(p.game, 3002));
		p.tapText("加 点");
		assertEquals(3050, p.state(0));
		assertTrue(p.shows("当前没有剩余点数可以加"));
		// feed the first goods in the bag
		p.run("tap 1100 280");
		p.tapText("喂 养");
		int gid = MyGoods.mg.goods[2][0].iGid;
		p.run("tap 460 200");
		p.tapText("食用");
		assertEquals(3050, p.state(0));
		p.until(() -> MyPets.mp.pets[0].iExp == 100, 50);
		assertEquals(4, MyGoods.mg.goods[2][0].iCount);
		assertArrayEquals(new int[] {pid, gid}, ints(p.game, 3027));
		p.run("tap 1100 160\nscreen");
		assertTrue(p.shows("874,207 100/264"));
		// released after the question
		p.tapText("放 生");
		p.tapText("确定");
		assertEquals(2000, p.state(0));
		assertEquals(0, MyPets.mp.iPetCount);
		p.until(() -> p.game.received(3012).size() == 1, 50);
		assertEquals(pid, ints(p.game, 3012)[0]);
	}

	@Test
	public void storesAPetAndTakesItOut() throws Exception {
		p = Play.enter();
		p.until(() -> MyPets.mp.iPetCount == 1, 100);
		int pid = MyPets.mp.pets[0].iPid;
		// the pet fairy opens the storage
		fairy(p, "宠物仓库");
		p.until(() -> p.state(0) == 3151, 50);
		assertTrue(p.shows("宠物仓库"));
		// an empty place picks nothing
		p.run("tap 315 260");
		assertFalse(p.shows("取出") || p.shows("存入"));
		p.run("tap 715 260");
		p.tapText("存入");
		p.until(() -> MyPets.mp.iPetCount == 0 && p.shows("宠物仓库"), 50);
		assertArrayEquals(new int[] {30, pid, 0}, ints(p.game, 3031));
		p.run("tap 315 260");
		assertTrue(p.shows("小狐狸"));
		p.tapText("取出");
		p.until(() -> MyPets.mp.iPetCount == 1, 50);
		assertEquals(pid, MyPets.mp.pets[0].iPid);
		assertEquals(3151, p.state(0));
	}

	@Test
	public void washesThePointsAdded() throws Exception {
		p = Play.enter();
		p.until(() -> MyPets.mp.iPetCount == 1, 100);
		int pid = MyPets.mp.pets[0].iPid;
		// the wash pill from the pet fairy's shop
		buy(p, 950, 250, "购买用品", 2, 1);
		int gid = MyGoods.mg.goods[2][2].iGid;
		assertEquals(160, MyGoods.mg.goods[2][2].iTid);
		// a point to 体质 first
		p.run("tap 1050 40");
		p.tapText("加 点");
		p.run("tap 758 170");
		p.tapText("确 定");
		assertEquals(1, MyPets.mp.pets[0].iBaseAtt[0]);
		// the wash pill from the bag (its detail, then use), on the pet; nothing is used before a pet is picked
		p.run("tap 1092 60\ntap 985 680\ntap 850 221\ntap 850 221");
		assertEquals(3110, p.state(0));
		assertNull(p.where("洗点"));
		p.run("tap 510 275");
		p.tapText("洗点");
		p.until(() -> MyPets.mp.pets[0].iBaseAtt[0] == 0 && MyGoods.mg.goods[2][2].iGid == -1, 50);
		assertArrayEquals(new int[] {pid, gid}, ints(p.game, 3027));
		assertEquals(3130, p.state(0));
	}

	/** Picks an answer of the pet fairy's (NPC 1005 at 950,250) talk. */
	static void fairy(Play p, String answer) {
		WorldJobTest.talk(p, 950, 250, answer);
	}

	/**
	 * A 石头怪 (level 20) met in the wild is caught; at the pet fairy's 宠物进阶 it gets the first star (level 20, the first charm,
	 * 30 first nature forces, all from her shop); the second's charm is missing.
	 */
	@Test
	public void catchesAPetInTheWildAndAdvancesAStar() throws Exception {
		p = Play.enter();
		buy(p, 950, 250, "购买用品", 3, 1);
		buy(p, 950, 250, "购买用品", 5, 30);
		meet(p);
		assertEquals(XFight.FIGHTWITH_DARK, XFight.ft.iFightType);
		assertEquals("石头怪", XFight.ft.fat[2][0].sName);
		// 捕捉, then the monster
		p.run("tap 1240 472\ntap " + XFight.ft.fat[2][0].iX + " " + (XFight.ft.fat[2][0].iY - 40));
		p.until(() -> !XFight.bFighting && MyPets.mp.iPetCount == 2, 300);
		assertEquals(3, ints(p.game, 3016)[2]);
		int pid = MyPets.mp.pets[1].iPid;
		assertEquals("石头怪", MyPets.mp.pets[1].sName);
		// back to the village
		p.run("tap " + WorldJobTest.at(120, 500));
		p.until(() -> MapManager.mm.iCurrentMapId == 1 && WorldJobTest.near(1300, 500), 300);
		p.frames(10);
		fairy(p, "宠物进阶");
		p.until(() -> p.state(0) == 4110, 50);
		p.run("tap 400 275");
		assertTrue(p.shows("一阶灵符 x 1") && p.shows("一级自然之力 x 30"));
		p.tapText("进 阶");
		p.until(() -> MyPets.mp.pets[1].iStar == 1, 50);
		assertEquals(pid, ints(p.game, 3032)[0]);
		assertEquals(-1, MyGoods.mg.goods[2][3].iGid);
		fairy(p, "宠物进阶");
		p.run("tap 400 275");
		assertTrue(p.shows("等级：20(>=40)") && p.shows("二阶灵符 x 1"));
		assertNull(p.where("进 阶"));
	}

	/** 融合自然之力 merges the nature forces in the bag's first place; an empty first place is refused before the screen. */
	@Test
	public void mergesNatureForcesInTheBagsFirstPlace() throws Exception {
		p = Play.enter();
		// the potions dropped, 3 nature forces bought take the first place
		p.run("tap 985 680\ntap 680 221");
		p.tapText("丢 弃");
		p.tapText("确定");
		p.until(() -> MyGoods.mg.goods[2][0].iGid == -1, 100);
		WorldJobTest.home(p);
		buy(p, 950, 250, "购买用品", 5, 3);
		FuBenJobTest.levelTo(p, 12);	// its fights pay what a merge costs
		int money = GmMe.me.rbs.iMoney;
		fairy(p, "融合自然之力");
		p.until(() -> p.state(0) == 4111, 50);
		int gid = MyGoods.mg.goods[2][0].iGid;
		assertTrue(p.shows("一级自然之力 x 3"));
		p.tapText("融合一次");
		p.tapText("确定");
		p.until(() -> MyGoods.mg.goods[2][2].iTid == 286 && GmMe.me.rbs.iMoney == money - 30000, 50);
		assertArrayEquals(new int[] {8, 1, gid}, ints(p.game, 3014));
		assertEquals(-1, MyGoods.mg.goods[2][0].iGid);
		fairy(p, "融合自然之力");
		assertEquals(2000, p.state(0));
		assertTrue(p.shows("请先将待融合的自然之力放到物品栏第一格"));
	}

	/** The pet window's 学技能 takes a skill book (the skill its first attribute names; bought from the pet fairy); other goods teach nothing, a known skill is refused. */
	@Test
	public void learnsASkillFromABook() throws Exception {
		p = Play.enter();
		p.until(() -> MyPets.mp.iPetCount == 1, 100);
		int pid = MyPets.mp.pets[0].iPid;
		buy(p, 950, 250, "购买用品", 0, 1);
		buy(p, 950, 250, "购买用品", 0, 1);
		int gid = MyGoods.mg.goods[2][2].iGid;
		p.run("tap 1050 40\ntap 1100 280");
		p.tapText("学技能");
		p.run("tap 460 214");
		assertNull(p.where("学习"));
		p.run("tap 630 214");
		assertTrue(p.shows("学习:撕咬"));
		p.tapText("学习");
		assertEquals(3050, p.state(0));
		p.until(() -> MyPets.mp.pets[0].jn[0] == 91 && MyGoods.mg.goods[2][2].iGid == -1, 50);
		assertArrayEquals(new int[] {pid, gid}, ints(p.game, 3027));
		// the same book again
		p.tapText("学技能");
		p.run("tap 715 214");
		p.tapText("学习");
		p.until(() -> p.shows("已学会该技能"), 50);
		assertEquals(0, MyPets.mp.pets[0].jn[1]);
		assertEquals(154, MyGoods.mg.goods[2][3].iTid);
	}
}
