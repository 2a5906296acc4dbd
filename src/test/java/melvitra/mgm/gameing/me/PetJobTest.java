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

import melvitra.mgm.gameing.WorldJobTest;

import standin.GameServer;
import standin.GameTrade;

/** Job 9 of the game: the pet window's jobs, feeding, skill books, the pet fairy's advance and merge, and the mistakes they check for. */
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
		int pid = GameTrade.givePet(p.game, 1, "阿狐");
		p.until(() -> MyPets.mp.iPetCount == 1, 100);
		p.run("tap 1050 40\ntap 510 135\ntype 小白");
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
		int pid = GameTrade.givePet(p.game, 2, "石头");
		p.until(() -> MyPets.mp.iPetCount == 1, 100);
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
		assertTrue(p.shows("石头"));
		p.tapText("取出");
		p.until(() -> MyPets.mp.iPetCount == 1, 50);
		assertEquals(pid, MyPets.mp.pets[0].iPid);
		assertEquals(3151, p.state(0));
	}

	@Test
	public void washesThePointsAdded() throws Exception {
		p = Play.enter(80, 5, 160, 1);
		int pid = GameTrade.givePet(p.game, 1, "阿狐");
		p.until(() -> MyPets.mp.iPetCount == 1, 100);
		// a point to 体质 first
		p.run("tap 1050 40");
		p.tapText("加 点");
		p.run("tap 758 170");
		p.tapText("确 定");
		assertEquals(1, MyPets.mp.pets[0].iBaseAtt[0]);
		// the wash pill from the bag (its detail, then use), on the pet; nothing is used before a pet is picked
		int gid = MyGoods.mg.goods[2][1].iGid;
		p.run("tap 1092 60\ntap 985 680\ntap 785 206\ntap 785 206");
		assertEquals(3110, p.state(0));
		assertNull(p.where("洗点"));
		p.run("tap 510 275");
		p.tapText("洗点");
		p.until(() -> MyPets.mp.pets[0].iBaseAtt[0] == 0 && MyGoods.mg.goods[2][1].iGid == -1, 50);
		assertArrayEquals(new int[] {pid, gid}, ints(p.game, 3027));
		assertEquals(3130, p.state(0));
	}

	/** Picks an answer of the pet fairy's (NPC 1005 at 950,250) talk. */
	static void fairy(Play p, String answer) {
		WorldJobTest.talk(p, 950, 250, answer);
	}

	/** The pet fairy's 宠物进阶: the first star (level 20, the first charm, 30 first nature forces); the second's charm is missing. */
	@Test
	public void advancesAStarAndTheNextNeedsItsOwnCharm() throws Exception {
		p = Play.enter(280, 1, 285, 30);
		int pid = GameTrade.givePet(p.game, 1, "阿狐", 40);
		p.until(() -> MyPets.mp.iPetCount == 1, 100);
		fairy(p, "宠物进阶");
		p.until(() -> p.state(0) == 4110, 50);
		p.run("tap 400 250");
		assertTrue(p.shows("一阶灵符 x 1") && p.shows("一级自然之力 x 30"));
		p.tapText("进 阶");
		p.until(() -> MyPets.mp.pets[0].iStar == 1, 50);
		assertEquals(pid, ints(p.game, 3032)[0]);
		assertEquals(55, MyPets.mp.pets[0].tz);
		assertEquals(-1, MyGoods.mg.goods[2][1].iGid);
		assertEquals(1, MyGoods.mg.goods[2][0].iCount);
		fairy(p, "宠物进阶");
		p.run("tap 400 250");
		assertTrue(p.shows("等级：40(>=40)") && p.shows("二阶灵符 x 1"));
		assertNull(p.where("进 阶"));
	}

	/** 融合自然之力 merges the nature forces in the bag's first place; an empty first place is refused before the screen. */
	@Test
	public void mergesNatureForcesInTheBagsFirstPlace() throws Exception {
		p = Play.enter(285, 3, 80, 5);
		GameTrade.pay(p.game, 30000);
		fairy(p, "融合自然之力");
		p.until(() -> p.state(0) == 4111, 50);
		int gid = MyGoods.mg.goods[2][0].iGid;
		assertTrue(p.shows("一级自然之力 x 3"));
		p.tapText("融合一次");
		p.tapText("确定");
		p.until(() -> MyGoods.mg.goods[2][2].iTid == 286 && GmMe.me.rbs.iMoney == 1000, 50);
		assertArrayEquals(new int[] {8, 1, gid}, ints(p.game, 3014));
		assertEquals(-1, MyGoods.mg.goods[2][0].iGid);
		fairy(p, "融合自然之力");
		assertEquals(2000, p.state(0));
		assertTrue(p.shows("请先将待融合的自然之力放到物品栏第一格"));
	}

	/** The pet window's 学技能 takes a skill book (the skill its first attribute names); other goods teach nothing, a known skill is refused. */
	@Test
	public void learnsASkillFromABook() throws Exception {
		p = Play.enter();
		int pid = GameTrade.givePet(p.game, 1, "阿狐");
		int gid = GameTrade.giveBook(p.game, 154, 91);
		p.until(() -> MyPets.mp.iPetCount == 1 && MyGoods.mg.goods[2][2].iGid == gid, 100);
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
		GameTrade.giveBook(p.game, 155, 91);
		p.until(() -> MyGoods.mg.goods[2][2].iGid > 0, 50);
		p.tapText("学技能");
		p.run("tap 630 214");
		p.tapText("学习");
		p.until(() -> p.shows("已学会该技能"), 50);
		assertEquals(0, MyPets.mp.pets[0].jn[1]);
		assertEquals(155, MyGoods.mg.goods[2][2].iTid);
	}
}
