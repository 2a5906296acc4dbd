package melvitra.mgm.gameing.me;

import static org.junit.Assert.*;

import System.Interface.syzj.Play;

import config.GameData;

import engine.PackageTools;

import melvitra.mgm.History.XRecordFast;
import melvitra.mgm.XStat;
import melvitra.mgm.gameing.WorldJobTest;
import melvitra.mgm.gameing.fuben.FuBenJobTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.GameServer;

/** From the start: the character. */
@RunWith(RobolectricTestRunner.class)
public class RoleJobTest {
	Play p;

	@After
	public void close() {
		if (p != null) p.close();
	}

	/** From launch onto the map (Play.enter), a player who has seen every guide. */
	static Play enter(int... goods) throws Exception {
		Play p = Play.enter(goods);
		java.util.Arrays.fill(XRecordFast.iGuideFlags, -1);	// a player who has seen every guide
		if (Boolean.getBoolean("role.print")) p.out = System.out;
		return p;
	}

	/** The fields of the last message with this id the game server got. */
	static PackageTools last(Play p, int id) {
		java.util.List<GameServer.Msg> l = p.game.received(id);
		assertFalse("nothing sent with id " + id, l.isEmpty());
		GameServer.Msg m = l.get(l.size() - 1);
		PackageTools t = new PackageTools(0);
		t.SetDataAndOffset(m.body, 0, m.body.length);
		return t;
	}

	@Test
	public void addsPointsLevelsUpBuysVipPicksTitle() throws Exception {
		p = enter();
		p.run("tap 1240 40");
		assertEquals(3030, p.state(0));
		// add points: 2 to 体质 of the 5 free ones, confirmed
		p.run("tap 970 585\ntap 758 170\ntap 758 170");
		assertTrue(p.shows("658,153 11+2"));
		p.tapText("确 定");
		p.until(() -> p.game.received(3003).size() > 0, 100);
		assertEquals(2, last(p, 3003).GetNextInt());
		p.until(() -> p.shows("771,349 13"), 100);
		// level up: not enough exp yet, then with the exp earned
		p.tapText("升 级");
		assertTrue(p.shows("经验不足，先去练练吧"));
		assertEquals(0, p.game.received(3042).size());
		p.run("back");
		FuBenJobTest.win(p);
		assertTrue(p.shows("获得经验" + GameData.iUpgradeExp[1] * 20 + "，金钱" + GameData.iUpgradeMoney[1]));
		assertEquals(1000 + GameData.iUpgradeMoney[1], GmMe.me.rbs.iMoney);
		p.run("tap 1240 40");
		p.tapText("升 级");
		p.tapText("确定");
		p.until(() -> p.shows("347,510 2"), 100);
		assertTrue(p.shows("874,204 " + GameData.iUpgradeExp[1] * 19 + "/"));
		// VIP: 300 ingots; none are not enough, a gift code's 500 are
		p.run("tap 1101 538");
		p.tapText("开通/续费");
		p.tapText("确定");
		p.until(() -> p.shows("元宝不足"), 100);
		p.run("back");
		FuBenJobTest.code(p, "HUODONG888");
		p.until(() -> GmMe.me.rbs.iInGot == 500, 100);
		p.run("tap 1240 40\ntap 1101 538");
		p.tapText("开通/续费");
		p.tapText("确定");
		p.until(() -> p.shows("剩余30天"), 100);
		assertEquals(30, GmMe.me.iFlag[20]);
		// titles: the list, one picked
		p.run("tap 1101 148\ntap 530 585");
		assertEquals(3180, p.state(0));
		p.until(() -> p.shows("初出茅庐"), 100);
		assertFalse(p.shows("使用"));	// nothing picked yet
		p.tapText("初出茅庐");
		p.tapText("使用");
		assertEquals(3030, p.state(0));
		assertTrue(p.shows("初出茅庐"));
		PackageTools t = last(p, 3049);
		assertEquals(0, t.GetNextInt());
		assertEquals("初出茅庐", t.GetNextString());
		// entering anew (the server moves the client to itself) the title is kept
		p.game.push(513, "127.0.0.1", p.game.port());
		p.until(() -> p.game.received(1110).size() == 2, 300);
		p.frames(10);
		assertEquals("初出茅庐", GmMe.me.rbs.sTitle);
	}

	/** Picks an answer of the master's (NPC 1006 at 200,450) talk. */
	void master(String answer) {
		WorldJobTest.talk(p, 200, 450, answer);
	}

	/** Rename and the school skills from the master's talk (3270, 2600); joining the school first (拜师). */
	@Test
	public void renamesAndLearnsSchoolSkill() throws Exception {
		p = enter();
		// the first main skill of the school joined: no exp yet, then learnt
		master("拜师");
		p.until(() -> GmMe.me.rbs.iSchoolId == GmMe.me.iRace * 3 + 1 && (GmMe.me.iFlag[14] & 1) != 0, 100);	// with the first formation
		master("学习技能");
		p.until(() -> p.state(0) == XStat.GS_LEARNSKILL, 100);
		p.run("frames 2\ntap 350 135");
		p.tapText("学  习");
		assertTrue(p.shows("当前经验不足"));
		p.run("back");
		FuBenJobTest.win(p);
		int exp = GmMe.me.rbs.iExp, money = GmMe.me.rbs.iMoney;
		master("学习技能");
		p.until(() -> p.state(0) == XStat.GS_LEARNSKILL, 100);
		p.run("frames 2\ntap 350 135");
		p.tapText("学  习");
		p.until(() -> p.game.received(3048).size() > 0, 100);
		PackageTools t = last(p, 3048);
		t.GetNextInt();
		assertEquals(0, t.GetNextInt());
		assertEquals(1, GmMe.me.rbs.iSchoolSkill[0]);
		// the server took what the screen asked (its 2002)
		p.until(() -> GmMe.me.rbs.iExp == exp - GameData.iUpgradeExp[0] / 6 && GmMe.me.rbs.iMoney == money - GameData.iUpgradeMoney[0] / 18, 100);
		p.run("back");
		// with the cash in storage, money in 储备 (the online gift's, from level 10) pays, as the screen counts and takes it
		FuBenJobTest.levelTo(p, 10);
		melvitra.mgm.gameing.help.HelpJobTest.online(p);
		p.until(() -> GmMe.me.rbs.iReserve > 0, 100);
		WorldJobTest.talk(p, 800, 560, "仓库");
		p.until(() -> p.state(0) == XStat.GS_GOODSSTOREFROME, 100);
		p.frames(2);
		p.tapText("存入");
		p.tapText("确定");
		p.until(() -> GmMe.me.rbs.iMoney == 0, 100);
		p.run("back");
		int reserve = GmMe.me.rbs.iReserve;
		master("学习技能");
		p.until(() -> p.state(0) == XStat.GS_LEARNSKILL, 100);
		p.run("frames 2\ntap 350 135");
		p.tapText("学  习");
		p.until(() -> p.game.received(3048).size() == 2, 100);
		p.frames(20);	// the server's answer (2002, 2003)
		assertEquals(2, GmMe.me.rbs.iSchoolSkill[0]);
		assertEquals(reserve - GameData.iUpgradeMoney[1] / 18, GmMe.me.rbs.iReserve);
		assertEquals(0, GmMe.me.rbs.iMoney);
		p.run("back");
		assertEquals(2000, p.state(0));
		master("改名");
		p.until(() -> p.state(0) == XStat.GS_CHANGENAME, 100);
		p.run("frames 2\ntap 640 355\ntype ab");
		p.tapText("改名");
		assertTrue(p.shows("昵称填写有误"));
		assertEquals(0, p.game.received(3047).size());
		p.run("tap 640 355\ntype 新名字号");
		p.tapText("改名");
		p.until(() -> "新名字号".equals(GmMe.me.sName), 100);
		assertEquals(2000, p.state(0));
		assertTrue(p.shows("新名字号"));
	}

	/** A role entered again after a restart is what the server keeps of it (2002, 2003, 2006 at the entering). */
	@Test
	public void entersAgainAsTheServerKeepsIt() throws Exception {
		p = enter();
		master("拜师");
		p.until(() -> (GmMe.me.iFlag[14] & 1) != 0, 100);
		FuBenJobTest.win(p);
		int lev = GmMe.me.rbs.iLev, exp = GmMe.me.rbs.iExp, money = GmMe.me.rbs.iMoney, school = GmMe.me.rbs.iSchoolId;
		p.restart();
		p.toLogin().login(Play.ACCOUNT, Play.PASSWORD);
		p.run("tap 546 278\ntap 1190 640");
		p.settle();
		p.run("tap 130 280\ntap 1148 418");	// the role, 进入游戏
		p.until(() -> p.state(0) == 2000 || p.state(0) == 3340, 500);
		assertArrayEquals(new int[] {lev, exp, money, school, 1}, new int[] {GmMe.me.rbs.iLev, GmMe.me.rbs.iExp, GmMe.me.rbs.iMoney, GmMe.me.rbs.iSchoolId, GmMe.me.iFlag[14] & 1});
	}
}
