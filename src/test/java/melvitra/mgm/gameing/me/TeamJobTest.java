package melvitra.mgm.gameing.me;

import static org.junit.Assert.*;

import System.Interface.syzj.Play;

import engine.PackageTools;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.GameRole;

/** Job 6 of issue 12 from the start: the team (the other players are roles the stand-in server plays). */
@RunWith(RobolectricTestRunner.class)
public class TeamJobTest {
	Play p;

	@After
	public void close() {
		if (p != null) p.close();
	}

	@Test
	public void appliesJoinsLeavesCreatesAcceptsKicks() throws Exception {
		p = RoleJobTest.enter();
		int a = GameRole.role(p.game, "甲队长"), b = GameRole.role(p.game, "乙玩家");
		GameRole.lead(p.game, a);
		// the team list; apply needs a team picked first
		p.run("tap 1240 510");
		assertEquals(2101, p.state(0));
		p.until(() -> p.shows("甲队长"), 100);
		assertNull(p.where("申请入队"));	// shown only once a team is picked
		int[] w = p.where("甲队长");
		p.run("tap " + w[0] + " " + w[1]);
		p.tapText("申请入队");
		p.until(() -> p.shows("已发出入队申请"), 100);
		PackageTools t = RoleJobTest.last(p, 3038);
		assertEquals(3, t.GetNextInt());
		assertEquals(a, t.GetNextInt());
		p.run("back");
		// the leader invites; accepted, then left
		GameRole.invite(p.game, a);
		p.until(() -> p.shows("甲队长邀请你加入队伍，是否同意？"), 100);
		p.tapText("确定");
		p.until(() -> GmMe.me.iTeamRid[0] == a, 100);
		assertEquals(GmMe.me.iRid, GmMe.me.iTeamRid[1]);
		p.frames(35);	// the team button rests 30 frames after the list opened
		p.run("tap 1240 510");
		assertEquals(2100, p.state(0));
		p.tapText("离队");
		p.until(() -> GmMe.me.iTeamRid[0] == 0, 100);
		assertEquals(2000, p.state(0));
		// a team of one's own, an application accepted, purpose and formation set, the member kicked
		p.frames(35);
		p.run("tap 1240 510");
		p.tapText("创建队伍");
		p.until(() -> GmMe.me.iTeamRid[0] == GmMe.me.iRid, 100);
		GameRole.apply(p.game, b);
		p.frames(35);
		p.run("tap 1240 510");
		p.until(() -> p.shows("乙玩家"), 100);
		w = p.where("乙玩家");
		p.run("tap " + (w[0] + 208) + " " + (w[1] + 22));
		p.until(() -> GmMe.me.iTeamRid[1] == b, 100);
		p.tapText("设置宗旨");
		p.run("type 一起打怪");
		p.until(() -> p.game.received(3039).size() > 0, 100);
		t = RoleJobTest.last(p, 3039);
		assertEquals(11, t.GetNextInt());
		t.GetNextInt();
		t.GetNextInt();
		assertEquals("一起打怪", t.GetNextString());
		// a formation not learnt can't be picked
		p.tapText("设置阵法");
		p.tapText("天罡阵");
		assertEquals(0, p.game.received(3008).size());
		p.run("back");
		GameRole.learnZhen(p.game, 1);
		p.until(() -> GmMe.me.iFlag[14] == 2, 100);
		p.tapText("设置阵法");
		p.tapText("天罡阵");
		p.until(() -> p.game.received(3008).size() > 0, 100);
		assertEquals(1, GmMe.iTeamZhen);
		p.run("back");
		assertEquals(2100, p.state(0));
		p.tapText("踢出");
		p.until(() -> p.game.received(3038).size() > 0 && RoleJobTest.last(p, 3038).GetNextInt() == 2, 100);
		p.frames(10);
		assertEquals(0, GmMe.me.iTeamRid[1]);
		assertEquals(GmMe.me.iRid, GmMe.me.iTeamRid[0]);
	}
}
