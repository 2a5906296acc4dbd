package melvitra.mgm.gameing.fast;

import static org.junit.Assert.*;

import System.Interface.syzj.Play;

import melvitra.mgm.XStat;
import melvitra.mgm.gameing.WorldJobTest;
import melvitra.mgm.gameing.me.goods.Goods;
import melvitra.mgm.gameing.me.PetJobTest;
import melvitra.mgm.gameing.me.goods.MyGoods;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Alchemy, from the quick operations once the guild's alchemy skill is learnt, with a
 * recipe bought at the merchant's; the smith's equipment making, cameo and improving.
 */
@RunWith(RobolectricTestRunner.class)
public class CraftJobTest {
	Play p;

	@After
	public void close() {
		if (p != null) p.close();
	}

	void doubleTap(int x, int y) {
		p.step("tap " + x + " " + y);
		p.step("tap " + x + " " + y);
	}

	/** The furnace, from the quick operations. */
	void furnace() {
		p.step("tap 1240 595");	// 快捷
		p.until(() -> p.state(0) == XStat.GS_FASTOPERATE, 50);
		FastOperate fo = (FastOperate) XStat.x_stat.LastStat(0);
		p.step("tap " + (fo.btn_zhiyao.iX + 40) + " " + (fo.btn_zhiyao.iY + 40));
		p.until(() -> p.state(0) == 3170, 50);
	}

	@Test
	public void alchemyTakesARecipeAndItsHerbs() throws Exception {
		p = Play.enter();
		// the guild's alchemy skill at level 1 (as learning it in the guild gives it)
		p.game.push(2004, (short) 0, (short) 1, (short) 0, (short) 0, (short) 0, (short) 0, (short) 0, (short) 0);
		// the recipe from the merchant's shop
		PetJobTest.buy(p, 800, 560, "购买", 5, 1);
		assertEquals(195, MyGoods.mg.goods[2][2].iTid);
		furnace();
		// a herb is no recipe
		doubleTap(680, 247);
		p.until(() -> p.shows("请选择丹方"), 300);
		doubleTap(850, 247);
		p.until(() -> p.shows("炼药"), 50);
		p.tapText("炼药");
		p.until(() -> MyGoods.mg.goods[2][2].iTid == 165, 100);
		assertEquals(4, MyGoods.mg.goods[2][0].iCount);
		p.until(() -> p.shows("炼丹成功"), 300);
	}

	@Test
	public void aRecipeTakesAtMostFourHerbStacks() throws Exception {
		p = Play.enter();
		p.game.push(2004, (short) 0, (short) 1, (short) 0, (short) 0, (short) 0, (short) 0, (short) 0, (short) 0);
		// a recipe for herb 80 in slot 2, and six more stacks of that herb beside the first
		p.game.push(2041, WorldJobTest.b(1), 900, WorldJobTest.s(195), 0, WorldJobTest.b(2), WorldJobTest.b(2), WorldJobTest.b(1), 0, 0, 0, 80, 0, 0, 0, 0);
		for (int i = 3; i < 9; i++) {
			p.game.push(2041, WorldJobTest.b(1), 900 + i, WorldJobTest.s(80), 0, WorldJobTest.b(2), WorldJobTest.b(i), WorldJobTest.b(1), 0, 0, 0, 0, 0, 0, 0, 0);
		}
		p.until(() -> MyGoods.mg.goods[2][8].iGid == 908, 50);
		furnace();
		doubleTap(850, 247);
		p.until(() -> p.shows("炼药"), 50);
		LianDanShu lds = (LianDanShu) XStat.x_stat.LastStat(0);
		assertEquals(80, lds.gmake[5].iTid);
		assertNull(lds.gmake[6]);
	}

	/** Walks to the smith (NPC 1004) and picks one of his answers. */
	void smith(String answer, int state) {
		WorldJobTest.talk(p, 1100, 400, answer);
		p.until(() -> p.state(0) == state, 100);
	}

	/** The bag's cell k on the smith's screens. */
	void cell(int k) {
		doubleTap(680 + 85 * (k % 5), 247 + 85 * (k / 5));
	}

	@Test
	public void smithMakesSetsAndImprovesEquipment() throws Exception {
		// from the smith's shop: a drawing (makes a 皮甲 from 棉布), the tailoring token, 棉布, two gems, 5 charms
		p = Play.enter();
		for (int k : new int[] {0, 1, 2, 5, 6}) PetJobTest.buy(p, 1100, 400, "购买材料", k, 1);
		PetJobTest.buy(p, 1100, 400, "购买材料", 8, 5);
		Goods[] bag = MyGoods.mg.goods[2];
		// making: a material without a drawing makes nothing
		smith("打造", 5000);
		cell(4);
		assertTrue(p.shows("请先放入装备制造图纸"));
		assertNull(p.where("制造"));
		cell(2);	// the drawing takes the token and its materials
		p.until(() -> p.shows("材料齐备"), 50);
		p.tapText("制造");
		p.until(() -> p.shows("打造成功"), 200);
		assertEquals(402, bag[8].iTid);
		assertEquals(-1, bag[2].iGid);
		assertEquals(-1, bag[4].iGid);
		assertEquals(100, bag[3].iTid);	// the token stays
		p.step("tap 1110 127");
		// cameo: a gem the made clothes don't take is refused; the right one is set
		smith("镶嵌", 5010);
		cell(8);
		cell(6);
		p.until(() -> p.shows("只能镶嵌紫鸦石或月光石"), 50);
		assertNull(p.where("镶嵌"));
		p.step("tap 460 282");
		cell(5);
		p.until(() -> p.shows("宝石齐备，可以镶嵌"), 50);
		p.tapText("镶嵌");
		p.until(() -> p.shows("镶嵌成功"), 200);
		assertEquals(20010000, bag[8].iAtts[2]);
		assertEquals(-1, bag[5].iGid);
		p.step("tap 1110 127");
		// improving the made 皮甲 (level 10: 2 charms) without a puppet asks first; cancelled, nothing is sent
		smith("强化", 5020);
		cell(8);
		p.until(() -> p.shows("强化成功率100%"), 50);
		p.tapText("强化");
		p.until(() -> p.state(0) == 70, 50);
		p.tapText("取消");
		p.frames(5);
		assertTrue(p.game.received(3044).stream().noneMatch(m -> java.nio.ByteBuffer.wrap(m.body).getInt() == 6));
		p.tapText("强化");
		p.until(() -> p.state(0) == 70, 50);
		p.tapText("确定");
		p.until(() -> bag[8].iAtts[3] == 10000 && bag[7].iCount == 3, 200);
		p.until(() -> p.shows("强化成功"), 50);
	}
}
