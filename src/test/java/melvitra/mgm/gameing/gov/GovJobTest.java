package melvitra.mgm.gameing.gov;

import static org.junit.Assert.*;

import static melvitra.mgm.gameing.fuben.FuBenJobTest.enter;
import static melvitra.mgm.gameing.fuben.FuBenJobTest.hud;

import System.Interface.syzj.Play;

import melvitra.mgm.gameing.WorldJobTest;
import melvitra.mgm.gameing.me.GmMe;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/** Apply to the other player's guild and create one at its NPC, the guild frame and members, skills, cultivation, the guild fight. */
@RunWith(RobolectricTestRunner.class)
public class GovJobTest {
	Play p;

	@After
	public void close() {
		if (p != null) p.close();
	}

	/** The other player's guild: applied to from the list, he takes the player in; applying again is refused. */
	@Test
	public void appliesToTheOtherPlayersGuildAndIsTaken() throws Exception {
		p = enter(40);
		// no guild yet: the HUD button only says so
		hud(p, "帮派");
		assertTrue(p.shows("你还未加入帮派"));
		assertEquals(2000, p.state(0));
		WorldJobTest.talk(p, 650, 250, "申请加入帮派");
		p.until(() -> p.state(0) == 4001 && p.shows("帮主:路人甲"), 100);
		p.tapText("逍遥帮 1级");
		p.tapText("申请加入");
		p.until(() -> p.shows("你加入了逍遥帮") && "逍遥帮".equals(MyGov.mg.sName), 100);
		assertEquals(1, MyGov.mg.iJob);
		p.tapText("申请加入");
		p.until(() -> p.shows("你已有帮派"), 100);
		p.run("back");
		hud(p, "帮派");
		p.until(() -> p.state(0) == 4002 && p.shows("2/20"), 100);
		p.tapText("成员");
		p.until(() -> p.shows("路人甲(帮主)") && p.shows(GmMe.me.sName), 100);
	}

	@Test
	public void createsAndRunsAGuild() throws Exception {
		p = enter(40);
		// create one at the guild NPC: a name is needed
		WorldJobTest.talk(p, 650, 250, "创建帮派");
		p.until(() -> p.state(0) == 4000, 100);
		p.tapText("创建");
		assertTrue(p.shows("请输入帮派名称"));
		assertEquals(0, p.game.received(3021).size());
		p.run("tap 600 360\ntype 青龙帮");
		p.tapText("创建");
		p.until(() -> MyGov.mg.iRealGid > 0 && MyGov.mg.iJob == 0, 100);
		assertEquals("青龙帮", MyGov.mg.sName);
		assertEquals(2000, p.state(0));
		// the guild frame and its members
		hud(p, "帮派");
		p.until(() -> p.state(0) == 4002 && p.shows("欢迎加入青龙帮"), 100);
		assertTrue(p.shows("1/20"));
		p.tapText("成员");
		p.until(() -> p.shows(GmMe.me.sName + "(帮主)"), 100);
		p.run("back");
		// role cultivation up to its cap (level 40: 8), pet cultivation, a guild skill
		p.tapText("人物修炼");
		p.run("tap 500 291");
		p.tapText("修炼");
		p.until(() -> GmMe.me.rbs.iGovXiu[1][0] == 1, 100);
		assertTrue(p.shows("1/8"));
		GmMe.me.rbs.iGovXiu[2][0] = 8;
		p.run("tap 500 333");
		p.tapText("修炼");
		assertTrue(p.shows("修炼等级已达上限"));
		p.run("back");
		p.tapText("宠物修炼");
		p.run("tap 500 249");
		p.tapText("修炼");
		p.until(() -> GmMe.me.rbs.iGovXiu[6][0] == 1, 100);
		p.run("back");
		p.tapText("帮派技能");
		p.tapText("商会技能四");
		p.tapText("学习");
		p.until(() -> GmMe.me.rbs.iGovSkill[3] == 1, 100);
		p.run("back");
		// the guild fight
		p.tapText("帮战");
		p.tapText("报名");
		p.until(() -> p.shows("青龙帮已报名帮战"), 100);
	}
}
