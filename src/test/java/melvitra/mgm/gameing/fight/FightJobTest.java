package melvitra.mgm.gameing.fight;

import static melvitra.mgm.gameing.WorldJobTest.*;
import static org.junit.Assert.*;

import System.Interface.syzj.Play;

import map.MapManager;

import melvitra.mgm.gameing.NearRole;
import melvitra.mgm.gameing.me.GmMe;
import melvitra.mgm.gameing.me.goods.MyGoods;
import melvitra.mgm.gameing.me.pet.MyPets;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** From the start: a fight with the village head's bandit, and watching another player's fight. */
@RunWith(RobolectricTestRunner.class)
public class FightJobTest {
	Play p;
	XFight ft;

	@After
	public void close() {
		// a fight left unfinished would go on in the next run
		XFight.bFighting = false;
		AutoFightFrame.aff.iAutoFightLast = 0;
		if (p != null) p.close();
	}

	/** Asks the village head for a fight; waits until the commands are taken. */
	void spar() {
		p.run("tap " + at(480, 370));
		p.until(() -> p.shows("切磋"), 200);
		tapLeft(p, "切磋");
		p.until(() -> XFight.bFighting && ft.iFightStat == 0 && ft.iAlphaEffect >= 1280, 100);
	}

	/** Taps a member of the fight (its head). */
	void tap(FightMember m) {
		p.run("tap " + m.iX + " " + (m.iY - 40));
	}

	/** Waits until round r waits for commands. */
	void round(int r) {
		p.until(() -> ft.iRound == r && ft.iFightStat == 0, 200);
	}

	@Test
	public void fightsWithEachCommandAndEscapes() throws Exception {
		p = Play.enter();
		ft = XFight.ft;
		// a role of the first school who learned its first skill
		p.game.push(2002, s(1), 0, 100, 80, s(0), s(100), s(100), 1000, 0, 0, 0, b(1), s(0), s(0), s(0), s(0), s(0));
		p.game.push(2003, s(1), s(0), s(0), s(0), s(0), s(0));
		p.frames(5);
		spar();
		assertArrayEquals(new int[] {20, 1, 0}, last(p, 3035, 3));
		FightMember bandit = ft.fat[2][0], me = ft.fat[0][0];
		assertEquals("山贼", bandit.sName);
		// attack: the round is played, the bandit's blow too
		tap(bandit);
		round(2);
		assertEquals(125, bandit.iHp);
		assertEquals(85, me.iHp);
		// a skill on the bandit
		p.run("tap 902 680");
		assertEquals(1, ft.iFightStat);
		p.tapText("法术一一");
		tap(bandit);
		round(3);
		assertArrayEquals(new int[] {0, 10, 6, 111, 20}, last(p, 3016, 5));
		assertEquals(85, bandit.iHp);
		assertEquals(70, me.iMp);
		// an item (the mana medicine, second in the bag) on the role himself: mana only, as its row says
		p.run("tap 967 680\ntap 555 199");
		p.tapText("使用");
		tap(me);
		round(4);
		assertEquals(4, MyGoods.mg.goods[2][1].iCount);
		assertEquals(113, me.iMp);	// the role's own maximum
		assertEquals(55, me.iHp);
		// defend: half the blow
		p.run("tap 1097 680");
		round(5);
		assertArrayEquals(new int[] {0, 10, 1}, last(p, 3016, 3));
		assertEquals(48, me.iHp);
		// escape: asked first; 取消 keeps fighting, 确定 runs
		p.run("tap 1162 680");
		p.tapText("取消");
		assertEquals(0, ft.iFightStat);
		p.run("tap 1162 680");
		p.tapText("确定");
		p.until(() -> !XFight.bFighting, 200);
		assertArrayEquals(new int[] {0, 10, 2}, last(p, 3016, 3));
		assertEquals(2000, p.state(0));
	}

	/** A turn left to run out is played without the role; a medicine heals up to the role's own maximum, which the fight hands back. */
	@Test
	public void aTurnRunsOutAndAMedicineHealsToTheRolesMaximum() throws Exception {
		p = Play.enter();
		ft = XFight.ft;
		spar();
		FightMember me = ft.fat[0][0];
		// no command: the client counts the turn down and waits; once its time has passed the server plays the round
		p.until(() -> ft.iFightStat == 100, 700);
		p.pass(35);
		round(2);
		assertEquals(150, ft.fat[2][0].iHp);
		assertEquals(85, me.iHp);
		assertEquals(155, me.iMaxHp);	// as the character screen shows it
		assertEquals(113, me.iMaxMp);
		// the health medicine (first in the bag) on the role: beyond the 100 it began with, then the blow
		p.run("tap 967 680\ntap 470 199");
		p.tapText("使用");
		tap(me);
		round(3);
		assertEquals(140, me.iHp);
		// it escapes; the fight hands the role's HP back
		p.run("tap 1162 680");
		p.tapText("确定");
		p.until(() -> !XFight.bFighting && GmMe.me.rbs.iHp == 140, 200);
	}

	/** 遁地术 takes the role to 城外 where the server keeps it too: a walk there meets a monster. */
	@Test
	public void meetsAMonsterAfterTheTeleport() throws Exception {
		p = Play.enter();
		ft = XFight.ft;
		talk(p, 200, 450, "拜师");
		p.until(() -> GmMe.me.rbs.iSchoolId > 0, 200);
		p.run("tap 1240 595\ntap 985 145");
		p.until(() -> MapManager.mm.iCurrentMapId == 2 && near(200, 500), 200);
		p.run("tap " + at(550, 500));
		p.until(() -> XFight.bFighting, 300);
		assertEquals("石头怪", ft.fat[2][0].sName);
	}

	@Test
	public void watchesAnotherThenSummonsThePetAndFightsOnAutoToTheEnd() throws Exception {
		p = Play.enter();
		ft = XFight.ft;
		// the role's first pet
		p.until(() -> MyPets.mp.iPetCount == 1, 100);
		// the other player, while he fights, can be watched, and left
		NearRole nr = other(p);
		p.until(() -> nr.iFighting == 1, 400);
		pick(p, nr, "观战");
		p.until(() -> XFight.bFighting && ft.iMyPos > 100 && ft.iAlphaEffect >= 1280, 100);
		assertEquals("路人甲", ft.fat[2][0].sName);
		p.tapText("离开");
		p.until(() -> !XFight.bFighting, 100);
		assertArrayEquals(new int[] {1, 0}, last(p, 3045, 2));
		// watched again: his rounds reach the watcher, and so does the end of his fight
		p.until(() -> nr.iFighting == 1, 400);
		pick(p, nr, "观战");
		p.until(() -> XFight.bFighting && ft.iMyPos > 100, 100);
		int r = ft.iRound;
		p.until(() -> ft.iRound > r, 400);
		p.until(() -> !XFight.bFighting, 1600);
		spar();
		FightMember bandit = ft.fat[2][0];
		// the pet is called in
		p.run("tap 1240 537");
		assertEquals(3, ft.iFightStat);
		p.tapText("小狐狸");
		round(2);
		assertEquals(MyPets.mp.pets[0].iPid, GmMe.me.iFightPid);
		assertEquals("小狐狸", ft.fat[1][0].sName);
		assertTrue(ft.fat[1][0].bUseing);
		// then the role attacks and the pet is commanded: it has no skill to use, so it protects the role and takes the blow
		FightMember me = ft.fat[0][0], fox = ft.fat[1][0];
		assertEquals(85, me.iHp);
		tap(bandit);
		assertEquals(10, ft.iFightStat);
		p.run("tap 902 680");
		assertTrue(p.shows("当前宠物没有主动技能"));
		p.run("tap 1032 680");
		tap(me);
		round(3);
		assertArrayEquals(new int[] {1, 10, 8}, last(p, 3016, 3));
		assertEquals(125, bandit.iHp);
		assertEquals(85, me.iHp);
		assertEquals(85, fox.iHp);
		// auto-fight repeats both until the bandit falls and the fight ends (2203)
		p.run("tap 1238 678");
		p.until(() -> !XFight.bFighting, 600);
		assertEquals(0, bandit.iHp);
		assertTrue(AutoFightFrame.aff.iAutoFightLast > 0);
	}
}
