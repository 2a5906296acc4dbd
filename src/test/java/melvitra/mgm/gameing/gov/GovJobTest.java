package melvitra.mgm.gameing.gov;

import static org.junit.Assert.*;

import static melvitra.mgm.gameing.fuben.FuBenJobTest.enter;
import static melvitra.mgm.gameing.fuben.FuBenJobTest.hud;

import System.Interface.syzj.Play;

import melvitra.mgm.gameing.me.GmMe;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 8 of the game: a guild created from its NPC, its frame and members, skills, cultivation, the guild fight. */
@RunWith(RobolectricTestRunner.class)
public class GovJobTest {
	Play p;

	@After
	public void close() {
		if (p != null) p.close();
	}

	/** The guild manager's choice dialog (2061, select id 1), as the server opens it when he is talked to. */
	static void manager(Play p) {
		p.game.push(2061, 1, "我是帮派总管，有什么可以帮你？", (byte) 6, "创建帮派", "申请加入帮派", "帮派技能", "帮派修炼", "宠物修炼", "帮战报名");
		p.until(() -> p.shows("帮战报名"), 100);
	}

	/** Picks an answer of the choice dialog (its text starts at the row's left edge). */
	static void pick(Play p, String answer) {
		int[] w = p.where(answer);
		p.step("tap " + (w[0] + 30) + " " + w[1]);
	}

	@Test
	public void explore() throws Exception {
		p = enter(40);
		p.out = System.out;
		hud(p, "帮派");
		p.run("screen");
		manager(p);
		for (standin.GameServer.Msg m : p.game.received(-1)) System.out.print(m.id + " ");
		System.out.println();
		pick(p, "创建帮派");
		for (standin.GameServer.Msg m : p.game.received(-1)) System.out.print(m.id + " ");
		System.out.println();
		p.run("screen");
		p.until(() -> p.state(0) == 4000, 100);
		p.run("screen");
		p.tapText("创建");
		p.run("screen\ntap 600 360\ntype 青龙帮\nscreen");
		p.tapText("创建");
		p.until(() -> MyGov.mg.iRealGid > 0, 100);
		hud(p, "帮派");
		p.until(() -> p.shows("青龙帮"), 100);
		p.run("screen");
		p.tapText("帮派成员");
		p.run("frames 5\nscreen\nback\nscreen");
	}
}
