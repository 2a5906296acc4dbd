package melvitra.mgm.gameing.fteam;

import static org.junit.Assert.*;

import System.Interface.syzj.Play;

import engine.graphics.M3DFast;

import melvitra.mgm.gameing.WorldJobTest;
import melvitra.mgm.gameing.me.GmMe;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The battle team from the start, all through the team manager's dialog: created; the
 * panel with funds, prestige, no-war and the secret realm; the ranking and a challenge; members, an
 * application answered, transfer and leave; applying to another team.
 */
@RunWith(RobolectricTestRunner.class)
public class FTeamJobTest {
	Play p;

	@After
	public void close() {
		if (p != null) p.close();
	}

	/** Walks to the team manager (NPC 1008) and picks an answer. */
	void npc(String answer) {
		WorldJobTest.talk(p, 1100, 560, answer);
	}

	/** Taps a row of a list, inside its text. */
	void row(String text) {
		p.until(() -> p.where(text) != null, 100);
		int[] w = p.where(text);
		p.step("tap " + (w[0] + 10) + " " + (w[1] + 8));
	}

	void confirm(String button) {
		p.tapText(button);
		p.until(() -> p.shows("确定"), 50);
		p.tapText("确定");
	}

	@Test
	public void leaderCreatesFundsAndRunsTheTeam() throws Exception {
		p = Play.enter();
		// no team yet: the panel is refused
		npc("我的战队");
		p.until(() -> p.shows("你还没有加入战队"), 300);
		assertEquals(2000, p.state(0));
		npc("创建战队");
		p.until(() -> p.state(0) == 4100, 50);
		p.tapText("创建");	// no name
		p.until(() -> p.shows("请输入战队名称"), 300);
		assertEquals(0, p.game.received(3021).size());
		p.run("tap 640 360\ntype 飞龙");
		p.tapText("创建");
		p.until(() -> MyFT.mft.iFTid > 0 && MyFT.mft.iFTJob == 0, 100);
		// ranking: challenge the better team
		npc("战队排行");
		p.until(() -> p.state(0) == 4105 && p.shows("队名:猛虎"), 100);
		row("1");	// its rank
		p.tapText("发起挑战");
		p.until(() -> p.state(0) == 4106, 50);
		p.run("tap 640 375\ntype 50000");
		p.tapText("挑战");
		p.until(() -> p.state(0) == 4105 && p.shows("取消挑战"), 100);
		p.tapText("取消挑战");
		p.until(() -> p.shows("发起挑战"), 100);
		p.run("back");
		// the panel: withdrawing is refused at the 100万 floor, a deposit raises the fund
		npc("我的战队");
		p.until(() -> p.state(0) == 4101 && p.shows("飞龙"), 100);
		p.tapText("提取资金");
		p.until(() -> p.shows("战队资金不能低于100万"), 300);
		assertEquals(4101, p.state(0));
		p.tapText("存入资金");
		p.run("tap 640 375\ntype 500000");
		p.tapText("存入");
		p.until(() -> p.shows("现金不足"), 300);	// the role has 1000
		p.tapText("存入资金");
		p.run("tap 640 375\ntype 600");
		p.tapText("存入");
		p.until(() -> p.state(0) == 4101 && p.shows("1000600") && GmMe.me.rbs.iMoney == 400, 100);
		p.tapText("提取资金");
		p.run("tap 640 375\ntype 100");
		p.tapText("提取");
		p.until(() -> p.state(0) == 4101 && p.shows("1000500") && GmMe.me.rbs.iMoney == 500, 100);
		confirm("领取声望");
		p.until(() -> p.shows("30") && p.game.received(3014).size() == 4, 100);
		confirm("免战：关");
		p.until(() -> p.shows("免战已开启"), 300);
		// the secret realm costs 100 prestige: 30 is not enough
		p.tapText("战队秘境");
		p.until(() -> p.state(0) == 4109, 50);
		p.tapText("开启");
		p.until(() -> p.shows("确定"), 50);
		p.tapText("确定");
		p.until(() -> p.shows("战队声望不足"), 300);
	}

	@Test
	public void applicationsTransferLeaveAndApply() throws Exception {
		p = Play.enter();
		npc("创建战队");
		p.until(() -> p.state(0) == 4100, 50);
		p.run("tap 640 360\ntype 飞龙");
		p.tapText("创建");
		p.until(() -> MyFT.mft.iFTid > 0, 100);
		// the applicant is let in
		npc("战队成员");
		p.until(() -> p.state(0) == 4103, 100);
		p.tapText("申请列表");
		p.until(() -> p.state(0) == 4104 && p.shows("小兵(9002)"), 100);
		row("小兵(9002)");
		p.tapText("同意");
		p.until(() -> p.shows("已同意申请"), 300);
		p.run("back");
		// transfer to him, then leave; the rows: he is not on line, the leader is, each with his power
		npc("战队成员");
		p.until(() -> p.state(0) == 4103 && p.shows("2.小兵"), 100);
		assertTrue(M3DFast.xm3f.sLastFrame.stream().anyMatch(l -> l.endsWith(" ff808080|2.小兵")));
		assertTrue(M3DFast.xm3f.sLastFrame.stream().anyMatch(l -> l.endsWith(" ffffffff|1." + GmMe.me.sName)));
		assertTrue(p.shows("100/100"));
		row("2.小兵");
		confirm("转让");
		p.until(() -> MyFT.mft.iFTJob == 2, 100);
		npc("我的战队");
		p.until(() -> p.state(0) == 4101, 100);
		confirm("退出战队");
		p.until(() -> MyFT.mft.iFTid == 0, 100);
		// without a team the list is of teams to apply to
		npc("战队成员");
		p.until(() -> p.state(0) == 4102, 100);
		row("猛虎");
		p.tapText("申请");
		p.until(() -> p.shows("已提交申请"), 300);
	}
}
