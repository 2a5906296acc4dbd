package melvitra.mgm.gameing.fight;

import static org.junit.Assert.*;

import config.GmConfig;

import engine.PackageTools;
import engine.graphics.XAnima;
import engine.sound.WavFast;

import System.Interface.syzj.Play;

import melvitra.mgm.GameRig;
import melvitra.mgm.GmPlay;
import melvitra.mgm.GmProtocol;
import melvitra.mgm.gameing.Gameing;
import melvitra.mgm.gameing.fast.SystemOperate;
import melvitra.mgm.gameing.me.GmMe;

import java.net.SocketTimeoutException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The fight overlay as the server drives it: 2205 starts a fight, commands go out as
 * s_FightOperate (role 0, pet 1), 2202 plays a round, 2203 marks the end. Every animation is
 * GameRig's one 60x60 block, so buttons are hit within 60 px of their corner.
 */
@RunWith(RobolectricTestRunner.class)
public class XFightTest {
	GameRig rig;
	XFight ft;

	@Before
	public void setUp() throws Exception {
		// the screen a new process has (an earlier test may have changed the settings)
		SystemOperate.iScreenLS=SystemOperate.iSameRate=0;
		GmConfig.SCRW=GmConfig.SYSW=1280;
		GmConfig.SCRH=GmConfig.SYSH=720;
		XAnima x=GameRig.Ui("fx");
		GameRig.Roles(x);
		GmPlay.xani_skills=new XAnima[20];
		for (int i=0;i<20;i++) GmPlay.xani_skills[i]=x;
		GmPlay.x_wav=new WavFast(RuntimeEnvironment.getApplication());
		GmMe.me=new GmMe();
		new Gameing(x);

		rig=new GameRig().Open(false);

		// the fight's parts as a new process makes them, with these animations (not an earlier test's game's)
		XFightRoleSkill.xfs=new XFightRoleSkill();
		XFightPetSkill.xfps=new XFightPetSkill();
		XFightSpecialSkill.xss=new XFightSpecialSkill();
		XFightGoods.xfg=new XFightGoods();
		AutoFightFrame.aff=new AutoFightFrame();
		Play.unscaleFight();
		ft=XFight.ft=new XFight();
		AutoFightFrame.aff.iAutoFightLast=0;
	}

	@After
	public void tearDown() throws Exception {
		XFight.bFighting=false;
		AutoFightFrame.aff.iAutoFightLast=0;
		rig.close();
	}

	// 2205, read compressed: fight type, members (pos name maxhp hp maxmp mp type i j) to 100,
	// my pos, 8 used pets, morale x2, round, formation x2
	void Start(int type,int mypos) {
		PackageTools p=new PackageTools(256);
		p.bCompress=true;
		p.InsertByte(type);
		Member(p,0,"甲",0,0,9);
		Member(p,10,"小宠",1,0,3);
		Member(p,20,"强盗",2,1,10009);
		Member(p,21,"野狼",1,0,5);
		p.InsertByte(100);
		p.InsertByte(mypos);
		for (int i=0;i<8;i++) p.InsertInt(0);
		p.InsertInt(80); p.InsertInt(60); p.InsertInt(1);
		p.InsertByte(0); p.InsertByte(0);
		p.iOffset=0;
		ft.InitFight(p);
	}

	static void Member(PackageTools p,int pos,String name,int type,int i,int j) {
		p.InsertByte(pos);
		p.InsertString(name);
		p.InsertInt(500); p.InsertInt(400); p.InsertInt(100); p.InsertInt(90);
		p.InsertByte(type);
		p.InsertByte(i);
		p.InsertInt(j);
	}

	// 2202, read compressed: {apos timestamp act fields}* then 101
	static PackageTools Act(PackageTools p,int apos,int ts,int act) {
		if (p==null) {
			p=new PackageTools(256);
			p.bCompress=true;
		}
		p.InsertByte(apos);
		p.InsertByte(ts);
		p.InsertByte(act);
		return p;
	}

	void Play(PackageTools p) {
		p.InsertByte(101);
		p.iOffset=0;
		ft.getfightdata(p);
	}

	void Frames(int n) {
		for (int i=0;i<n;i++) ft.Draw_UI2();
	}

	void Tap(int x,int y) {
		ft.ProcTouch(1,x,y);
		ft.ProcTouch(3,x,y);
	}

	// a tap on the head of the member at pos, in the touch coordinates SelectEnemy converts
	void TapMember(int pos) {
		FightMember m=ft.getfm(pos);
		Tap(m.iX*1280/800,(m.iY-40)*1280/800);
	}

	// the next s_FightOperate {who, 10, cmd[0..9]} as {who, action, id, target}
	int[] Sent() throws Exception {
		return Sent(3000);
	}

	// null when nothing comes within ms
	int[] Sent(int ms) throws Exception {
		rig.srv.setSoTimeout(ms);
		try {
			int len=rig.in.readInt();
			assertEquals(GmProtocol.FIGHTOPERATE,rig.in.readShort());
			int[] r=new int[(len-2)/4];
			for (int i=0;i<r.length;i++) r[i]=rig.in.readInt();
			return new int[]{r[0],r[2],r[3],r[4]};
		} catch (SocketTimeoutException e) {
			return null;
		}
	}

	@Test
	public void startSeatsBothSides() throws Exception {
		Start(XFight.FIGHTWITH_NPC,0);
		assertTrue(XFight.bFighting);
		assertEquals(0,ft.iFightStat);
		assertEquals("甲",ft.fat[0][0].sName);
		assertSame(ft.fat[0][0],ft.myfat);
		assertTrue(ft.fat[1][0].bUseing);
		assertEquals(1,ft.fat[2][0].iSpecialType);
		assertEquals(1,ft.fat[2][0].iRace_Sex);
		assertEquals(9,ft.fat[2][0].iWeapTid);
		assertEquals(400,ft.fat[2][1].iHp);
		assertFalse(ft.fat[3][0].bUseing);
		// our side stands lower right, the enemy upper left
		assertTrue(ft.fat[0][0].iX>ft.fat[2][0].iX && ft.fat[0][0].iY>ft.fat[2][0].iY);

		// on side B the view swaps: I am still drawn in row 0, my enemies in rows 2..3
		Start(XFight.FIGHTWITH_NPC,20);
		assertEquals("强盗",ft.fat[0][0].sName);
		assertEquals("甲",ft.fat[2][0].sName);
		assertSame(ft.fat[0][0],ft.myfat);
	}

	@Test
	public void attackSendsRoleThenPet() throws Exception {
		Start(XFight.FIGHTWITH_NPC,0);
		Frames(8);	// fade in; touches wait for it
		TapMember(21);
		assertArrayEquals(new int[]{0,0,0,21},Sent());
		assertEquals(10,ft.iFightStat);	// the pet's turn
		assertNull(Sent(300));
		TapMember(20);
		assertArrayEquals(new int[]{1,0,0,20},Sent());
		assertEquals(100,ft.iFightStat);
		TapMember(20);
		assertNull(Sent(300));
	}

	@Test
	public void roundPlaysAndHandsBackCommands() throws Exception {
		Start(XFight.FIGHTWITH_NPC,0);
		FightMember enemy=ft.fat[2][1];
		int ox=enemy.iOx;
		// 21 runs to 0, attacks, 0 is hit and loses 150 HP, 21 runs back, round ends
		PackageTools p=Act(null,21,0,0);
		p.InsertByte(0);
		Act(p,21,1,1);
		Act(p,0,1,2);
		Act(p,0,1,12);
		p.InsertInt(250);
		p.InsertInt(90);
		Act(p,21,2,4);
		Act(p,0,5,100);
		Play(p);
		assertEquals(200,ft.iFightStat);
		ft.ProcFightData();
		assertTrue(enemy.iX!=ox);
		for (int i=0;i<10 && ft.iFightStat==200;i++) ft.ProcFightData();
		assertEquals(0,ft.iFightStat);
		assertEquals(250,ft.fat[0][0].iHp);
		assertEquals(ox,enemy.iX);
		assertEquals(2,ft.iRound);
		assertTrue(XFight.bFighting);
	}

	@Test
	public void skillBackReturnsToCommands() throws Exception {
		Start(XFight.FIGHTWITH_NPC,0);
		Frames(8);
		Tap(GmConfig.SCRW-83-325+10,GmConfig.SCRH-70+10);	// 法术
		assertEquals(1,ft.iFightStat);
		Frames(1);
		Tap(GmConfig.SCRW-83+10,GmConfig.SCRH-83+10);	// 返回
		assertEquals(-1,XFightRoleSkill.xfs.iUseSkillId);
		assertEquals(0,ft.iFightStat);
		assertNull(Sent(300));
	}

	@Test
	public void autoRepeatsLastCommandsAfterCountdown() throws Exception {
		Start(XFight.FIGHTWITH_NPC,0);
		Frames(8);
		TapMember(21);
		TapMember(20);
		Sent();
		Sent();
		Play(Act(null,0,0,100));
		ft.ProcFightData();
		assertEquals(0,ft.iFightStat);

		// a random encounter's first round waits 3 s before auto-fight acts
		AutoFightFrame.aff.iAutoFightLast=AutoFightFrame.AUTOLAST;
		Start(XFight.FIGHTWITH_DARK,0);
		Frames(60);
		assertNull(Sent(300));
		Frames(1);
		assertArrayEquals(new int[]{0,0,0,21},Sent());
		assertArrayEquals(new int[]{1,0,0,20},Sent());
		assertEquals(AutoFightFrame.AUTOLAST-1,AutoFightFrame.aff.iAutoFightLast);
		assertEquals(100,ft.iFightStat);
	}

	@Test
	public void fightEndsAfter2203AndAction100() throws Exception {
		Start(XFight.FIGHTWITH_NPC,0);
		ft.bFightFinished=true;	// 2203
		Play(Act(null,0,0,100));
		ft.ProcFightData();
		assertEquals(300,ft.iFightStat);
		Frames(23);
		assertTrue(XFight.bFighting);
		Frames(1);
		assertFalse(XFight.bFighting);
	}
}
