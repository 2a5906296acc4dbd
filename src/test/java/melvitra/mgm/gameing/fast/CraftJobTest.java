package melvitra.mgm.gameing.fast;

import static org.junit.Assert.*;

import System.Interface.syzj.Play;

import melvitra.mgm.XStat;
import melvitra.mgm.gameing.me.goods.MyGoods;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.GameRole;

/**
 * Issue 13 job 5 as far as the code opens it: alchemy, from the quick operations once the guild's
 * alchemy skill is learnt, with a recipe bought in the mall. (Equipment making, cameo and improving
 * have no opener in the code.)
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

	@Test
	public void alchemyTakesARecipeAndItsHerbs() throws Exception {
		p = Play.enter();
		// the guild's alchemy skill at level 1 (as learning it in the guild gives it), and ingots
		p.game.push(2004, (short) 0, (short) 1, (short) 0, (short) 0, (short) 0, (short) 0, (short) 0, (short) 0);
		GameRole.earn(p.game, 1, 0, 100);
		// the recipe from the mall's last page
		p.step("tap 1240 130");
		p.until(() -> p.state(0) == 3060, 100);
		p.tapText("其他");
		p.until(() -> p.shows("丹方") || ((IngotMall) XStat.x_stat.LastStat(0)).goods[0].iTid == 195, 100);
		p.step("tap 475 175");
		p.tapText("购买");
		p.until(() -> MyGoods.mg.goods[2][2].iTid == 195 && p.state(0) == 3060, 100);
		p.step("tap 1095 90");	// closed
		// the furnace, from the quick operations
		p.step("tap 1240 595");	// 快捷
		p.until(() -> p.state(0) == XStat.GS_FASTOPERATE, 50);
		FastOperate fo = (FastOperate) XStat.x_stat.LastStat(0);
		p.step("tap " + (fo.btn_zhiyao.iX + 40) + " " + (fo.btn_zhiyao.iY + 40));
		p.until(() -> p.state(0) == 3170, 50);
		// a herb is no recipe
		doubleTap(680, 247);
		p.until(() -> p.shows("请选择丹方"), 300);
		doubleTap(850, 247);
		p.until(() -> p.shows("炼药"), 50);
		p.tapText("炼药");
		p.until(() -> MyGoods.mg.goods[2][2].iTid == 196, 100);
		assertEquals(4, MyGoods.mg.goods[2][0].iCount);
		p.until(() -> p.shows("炼丹成功"), 300);
	}
}
