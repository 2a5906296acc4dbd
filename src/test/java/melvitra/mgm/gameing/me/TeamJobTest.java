package melvitra.mgm.gameing.me;

import static org.junit.Assert.*;

import System.Interface.syzj.Play;

import engine.PackageTools;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import melvitra.mgm.gameing.NearRole;
import melvitra.mgm.gameing.WorldJobTest;


/** From the start: the team (with the other player the stand-in server plays). */
@RunWith(RobolectricTestRunner.class)
public class TeamJobTest {
	Play p;

	@After
	public void close() {
		if (p != null) p.close();
	}

	/** Where the other player's name is drawn in a list, left of x (his name on the map is at his feet). */
	int[] row(int x) {
		for (String t : p.texts()) {
			String[] a = t.split("[, ]", 3);
			if (a[2].equals("路人甲") && Integer.parseInt(a[0]) < x && !a[1].equals("" + (WorldJobTest.other(p).iY + 30))) return new int[] {Integer.parseInt(a[0]), Integer.parseInt(a[1])};
		}
		return null;
	}

	@Test
	public void appliesJoinsLeavesCreatesInvitesKicks() throws Exception {
		p = RoleJobTest.enter();
		WorldJobTest.talk(p, 200, 450, "拜师");	// a school comes with the first formation (普通阵)
		p.until(() -> GmMe.me.iFlag[14] == 1, 100);
		p.run("tap " + WorldJobTest.at(400, 300));	// back where the role entered
		p.until(() -> WorldJobTest.near(400, 300), 200);
		NearRole nr = WorldJobTest.other(p);
		int a = nr.iRid;
		// the team list shows the other player's team; apply needs a team picked first
		p.run("tap 1240 510");
		assertEquals(2101, p.state(0));
		p.until(() -> row(500) != null, 100);
		assertNull(p.where("申请入队"));	// shown only once a team is picked
		int[] w = row(500);
		p.run("tap " + w[0] + " " + w[1]);
		p.tapText("申请入队");
		p.until(() -> p.shows("已发出入队申请"), 100);
		PackageTools t = RoleJobTest.last(p, 3038);
		assertEquals(3, t.GetNextInt());
		assertEquals(a, t.GetNextInt());
		// he takes the application; then the player leaves
		p.until(() -> GmMe.me.iTeamRid[0] == a, 100);
		assertEquals(GmMe.me.iRid, GmMe.me.iTeamRid[1]);
		p.run("back");
		p.frames(35);	// the team button rests 30 frames after the list opened
		p.run("tap 1240 510");
		assertEquals(2100, p.state(0));
		p.tapText("离队");
		p.until(() -> GmMe.me.iTeamRid[0] == 0, 100);
		assertEquals(2000, p.state(0));
		// a team of one's own; he is invited from the panel's nearby players and takes it
		p.frames(35);
		p.run("tap 1240 510");
		p.tapText("创建队伍");
		p.until(() -> GmMe.me.iTeamRid[0] == GmMe.me.iRid, 100);
		p.frames(35);
		p.run("tap 1240 510");
		p.until(() -> row(2000) != null, 100);
		w = row(2000);
		p.run("tap " + (w[0] + 208) + " " + (w[1] + 22));
		p.until(() -> GmMe.me.iTeamRid[1] == a && nr.iIsLeader == 0, 100);
		// invited again from his pick list: he is in the team already
		p.run("back");
		WorldJobTest.pick(p, nr, "邀请入队");
		p.until(() -> p.shows("对方已在队伍中"), 100);
		p.frames(35);
		p.run("tap 1240 510");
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
		p.tapText("普通阵");
		p.until(() -> p.game.received(3008).size() > 0, 100);
		assertEquals(0, RoleJobTest.last(p, 3008).GetNextInt());
		p.run("back");
		assertEquals(2100, p.state(0));
		p.tapText("踢出");
		p.until(() -> p.game.received(3038).size() > 0 && RoleJobTest.last(p, 3038).GetNextInt() == 2, 100);
		p.frames(10);
		assertEquals(0, GmMe.me.iTeamRid[1]);
		assertEquals(GmMe.me.iRid, GmMe.me.iTeamRid[0]);
		// kicked out, he leads a team of his own again
		p.until(() -> nr.iIsLeader == 1, 100);
	}
}
