package melvitra.mgm.gameing.me;

import static org.junit.Assert.*;

import System.Interface.syzj.Play;

import engine.PackageTools;

import melvitra.mgm.XStat;
import melvitra.mgm.gameing.me.goods.MyGoods;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.GameRole;

/** Job 7 of issue 12 from the start: goods. */
@RunWith(RobolectricTestRunner.class)
public class GoodsJobTest {
	Play p;

	@After
	public void close() {
		if (p != null) p.close();
	}

	@Test
	public void scratch() throws Exception {
		if (System.getProperty("scratch") == null) return;
		p = RoleJobTest.enter(101, 5, 102, 5, 9, 1, 122, 2);
		p.out = System.out;
		p.run(System.getProperty("scratch"));
	}
}
