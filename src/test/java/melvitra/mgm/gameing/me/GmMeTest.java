/*
 * Sets up a Robolectric activity, GameRig's server socket and a new GmMe on FindWayTest's map 1,
 * then drives the game with touches and Draw frames while reading the client's messages from the
 * server side. Sent decodes one message as a length, a short id and ints. Event skips ahead to the
 * next SEVEREVENT, and LastEvent drains every remaining message to keep the last event, so each
 * check consumes the stream in order. Tests also feed packets straight to GmMe and MapManager
 * receivers. The portal test writes a one-row chuan_song table and answers the client over the
 * socket with a map change.
 */
package melvitra.mgm.gameing.me;

import static org.junit.Assert.*;

import System.Interface.syzj.main;

import config.GameData;

import engine.PackageTools;
import engine.TouchManager;
import engine.data.DataEngine;
import engine.graphics.M3DFast;
import engine.graphics.XAnima;
import engine.network.NetFast;

import melvitra.mgm.GameRig;
import melvitra.mgm.GmPlay;
import melvitra.mgm.GmProtocol;
import melvitra.mgm.XStat;
import melvitra.mgm.frame.Confirm1;
import melvitra.mgm.gameing.Gameing;
import melvitra.mgm.gameing.NearRole;
import melvitra.mgm.gameing.fast.SteeringWheel;
import melvitra.mgm.gameing.fight.XFight;

import zero.Interface.PublicInterface;

import map.FindWayTest;
import map.MapManager;

import android.os.Handler;
import android.os.Looper;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.SocketTimeoutException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The player on map 1 of FindWayTest (a wall down column 10): walking where the map is tapped,
 * the server's packets about him, talking to an NPC and passing a portal, with GameRig's
 * animations and server.
 */
@RunWith(RobolectricTestRunner.class)
public class GmMeTest {
	GameRig rig;
	DataOutputStream out;
	GmMe me;

	@Before
	public void setUp() throws Exception {
		// One animation serves skills, faces and roles, so no real art is needed.
		XAnima x = GameRig.Ui("fx");
		GmPlay.xani_skill = GmPlay.xani_face = x;
		GameRig.Roles(x);
		// The activity gets a main-looper handler and is set in both statics, so game code that
		// reaches the activity through them finds one.
		main m = Robolectric.buildActivity(main.class).get();
		m.mHandler = new Handler(Looper.getMainLooper());
		main.mMain = m;
		PublicInterface.mMain = m;
		XStat.x_stat.ResetStat();
		rig = new GameRig().Open(true);
		// Bytes written here reach the client as if the server sent them.
		out = new DataOutputStream(rig.srv.getOutputStream());
		// No NPC or portal table is loaded unless a test builds one.
		GmPlay.de_npc = GmPlay.de_chuan_song = null;
		me = GmMe.me = new GmMe();
		me.Init();
		new Gameing(x);
		// These are statics that outlive a test, so each one is reset before the first frame.
		Gameing.iFindWayOnce = 0;
		FindWayTest.Load();
		MapManager.mm.vbk.mapdialog.bDialoging = false;
		SteeringWheel.sw.bLocked = SteeringWheel.sw.bAutoRun = false;
		XFight.bFighting = false;
		// The player starts at world (40,40), west of the wall, and one frame is drawn.
		me.iX = me.iY = 40;
		Walk(1);
	}

	@After
	public void tearDown() throws Exception {
		rig.close();
	}

	/** The next message the client sent: id then its ints; null when nothing came. */
	int[] Sent() throws Exception {
		try {
			// The length counts the 2-byte id plus the body, so a length of 22 gives 1+(22-2)/4 =
			// 6 entries, the size of the event arrays asserted below.
			int len = rig.in.readInt();
			int[] r = new int[1 + (len - 2) / 4];
			r[0] = rig.in.readShort();
			for (int i = 1; i < r.length; i++) r[i] = rig.in.readInt();
			return r;
		} catch (SocketTimeoutException e) {
			// A read timeout means the client sent nothing more.
			return null;
		}
	}

	/** The next s_SeverEvent, skipping other messages. */
	int[] Event() throws Exception {
		int[] r;
		while ((r = Sent()) != null && r[0] != GmProtocol.SEVEREVENT) ;
		return r;
	}

	/** A tap on the map at world point (wx,wy); returns the world point Gameing makes of it. */
	int[] Tap(int wx, int wy) {
		MapManager mm = MapManager.mm;
		// The world point is shifted by the map offset to screen space and then scaled against the
		// touch swap, so that ProcTouch maps it back to about the same point.
		int tx = (wx + mm.iOffx) * 1280 / TouchManager._swapx(1280) + 1, ty = (wy + mm.iOffy) * 720 / TouchManager._swapy(720) + 1;
		// Touch kind 1 followed by kind 3 makes one tap.
		Gameing.gameing.ProcTouch(1, tx, ty);
		Gameing.gameing.ProcTouch(3, tx, ty);
		// This applies the swap the game applies, giving the world point it actually uses, which
		// can differ from (wx,wy) by rounding.
		return new int[]{TouchManager._swapx(tx) - mm.iOffx, TouchManager._swapy(ty) - mm.iOffy};
	}

	/** Frames of the map screen. */
	void Walk(int frames) {
		for (int i = 0; i < frames; i++) Gameing.gameing.Draw();
	}

	@Test
	public void tapWalksRoundTheWallAndTheMarksFollow() throws Exception {
		// Near role 0 is made the team member with rid 77, so TeamFollow has a mate to steer.
		me.iRid = 5;
		me.iTeamRid[0] = 5;
		me.iTeamRid[1] = 77;
		NearRole mate = Gameing.gameing.nrs[0];
		mate.bUseing = true;
		mate.iRid = 77;
		// 13*16+8 = 216 is the centre of tile column 13, past the wall at column 10, so the path
		// has to go round the wall.
		int[] t = Tap(13 * 16 + 8, 40);
		int deep = MapManager.mm.mfy.iPathDeep;
		assertTrue(deep >= 3);
		// Only the first leg is reported at the tap, as event kind 1 with path point 1.
		assertArrayEquals(new int[]{GmProtocol.SEVEREVENT, 1, MapManager.mm.mfy.iPath[1][0], MapManager.mm.mfy.iPath[1][1], 0, 0}, Event());
		Walk(10);
		// after 10 steps of 8 px: the marks hold the last positions, newest first
		assertEquals(8, config.XDefine.llength(me.iMarks[0][0], me.iMarks[0][1], me.iX, me.iY), 1);
		// Mark 9 is older than mark 0 and lies higher, so the walk is heading down.
		assertTrue(me.iMarks[9][1] < me.iMarks[0][1]);
		me.TeamFollow();
		// TeamFollow sends the mate toward mark 7.
		assertEquals(me.iMarks[7][0], mate.iDx);
		assertEquals(me.iMarks[7][1], mate.iDy);
		Walk(200);
		assertEquals(t[0], me.iX);
		assertEquals(t[1], me.iY);
		// On arrival the destination equals the position.
		assertEquals(me.iX, me.iDx);
		// every leg was told to the server as it started
		for (int i = 2; i < deep; i++) {
			assertArrayEquals(new int[]{GmProtocol.SEVEREVENT, 1, MapManager.mm.mfy.iPath[i][0], MapManager.mm.mfy.iPath[i][1], 0, 0}, Event());
		}
		// a tap into the walled box finds no path: the steering wheel takes over
		Tap(16 * 16 + 8, 4 * 16 + 8);
		// The player did not move.
		assertEquals(t[0], me.iX);
		assertTrue(SteeringWheel.sw.bAutoRun);
	}

	@Test
	public void packetsFillThePlayer() throws Exception {
		PackageTools p = new PackageTools(512);
		// getinit reads, in order: rid, name, race, one byte, three ints (the second is the follow
		// pid), the title, then three time bytes.
		p.InsertInt(9); p.InsertString("小明"); p.InsertByte(1); p.InsertByte(0);
		p.InsertInt(31); p.InsertInt(32); p.InsertInt(0); p.InsertString("侠客");
		p.InsertByte(13); p.InsertByte(45); p.InsertByte(50);
		// The reader starts again from the front of the buffer.
		p.iOffset = 0;
		me.getinit(p);
		assertEquals(9, me.iRid);
		assertEquals("小明", me.sName);
		assertEquals(1, me.iRace);
		assertEquals(32, me.iFollowPid);
		assertEquals("侠客", me.rbs.sTitle);
		assertArrayEquals(new int[]{13, 45, 50}, GmMe.iTime);

		p = new PackageTools(512);
		p.InsertByte(0); p.InsertByte(10); // S lev 10
		p.InsertInt(500); p.InsertInt(9999); p.InsertInt(50);
		p.InsertByte(0); p.InsertByte(20); p.InsertByte(0); p.InsertByte(30); p.InsertByte(0); p.InsertByte(100);
		p.InsertInt(1000); p.InsertInt(2000); p.InsertInt(3); p.InsertInt(4); p.InsertByte(2);
		for (int i = 0; i < 5; i++) { p.InsertByte(0); p.InsertByte(i == 0 ? 8 : 0); }
		p.iOffset = 0;
		me.GetBaseAtt(p);
		assertEquals(10, me.rbs.iLev);
		assertEquals(1000, me.rbs.iMoney);
		assertEquals(2, me.rbs.iSchoolId);
		// points: 体质 8 added of 50, so 42 left; 体质 = 8+10+10, the HP it gives caps the 9999 sent
		assertEquals(42, me.rbs.nut);
		assertEquals(28, me.rbs.tz);
		assertEquals(100 + 28 * 5, me.rbs.iMaxHp);
		assertEquals(me.rbs.iMaxHp, me.rbs.iHp);

		p = new PackageTools(512);
		// Six school-skill shorts and then eight gov-skill shorts, valued i+1, so school[5] is 6
		// and gov[7] is 14.
		for (int i = 0; i < 6 + 8; i++) { p.InsertByte(0); p.InsertByte(i + 1); }
		// Ten gov-xiu entries, each a short i and an int i*100, so entry 9 is {9,900}.
		for (int i = 0; i < 10; i++) { p.InsertByte(0); p.InsertByte(i); p.InsertInt(i * 100); }
		p.InsertByte(7); p.InsertInt(0); p.InsertInt(3); p.InsertInt(2); p.InsertInt(0); p.InsertInt(0); p.InsertInt(0); p.InsertInt(102);
		p.InsertInt(10023); p.InsertInt(600); p.InsertInt(5); p.InsertInt(2085); p.InsertByte(3);
		p.iOffset = 0;
		// All five readers consume the same buffer in turn, so this call order must match the
		// layout written above.
		me.getschoolskill(p);
		me.getgovskill(p);
		me.getgovxiu(p);
		me.getflag(p);
		me.GetExt(p);
		assertEquals(6, me.rbs.iSchoolSkill[5]);
		assertEquals(14, me.rbs.iGovSkill[7]);
		assertArrayEquals(new int[]{9, 900}, me.rbs.iGovXiu[9]);
		assertTrue(me.bHaveLock && me.bLocked && !me.bStandIn);
		assertTrue(me.bDark && !me.bPk && me.bStrange);
		assertEquals(10023, me.iChangeType);
		assertEquals(600, me.iChangeLast);
		assertEquals(3, me.iChangeFC);

		// a team invitation asks the player; accepting it (what 确定 does) answers with team op 7
		p = new PackageTools(64);
		p.InsertInt(88); p.InsertString("队长");
		p.iOffset = 0;
		me.BeInvite(p);
		assertEquals(70, XStat.x_stat.iXStat);
		assertTrue(Confirm1.sDetail.startsWith("队长"));
		// This sets the dialog's result as if 确定 had been tapped; DrawUI then acts on it.
		Confirm1.bFinished = true;
		Confirm1.bConfirm = true;
		me.DrawUI();
		int[] r;
		while ((r = Sent()) != null && r[0] != GmProtocol.TEAMOPERATE) ;
		// The team answer carries the inviter's id, 88.
		assertArrayEquals(new int[]{GmProtocol.TEAMOPERATE, 7, 88, 0}, r);
	}

	@Test
	public void npcFromTheServerIsWalkedToAndTalks() throws Exception {
		PackageTools p = new PackageTools(256);
		// NPC 301 stands at (216,100).
		p.InsertInt(301); p.InsertInt(1); p.InsertInt(13 * 16 + 8); p.InsertInt(100);
		p.InsertString("老板"); p.InsertByte(0); p.InsertByte(0); p.InsertString("头像1"); p.InsertString("客官里边请");
		p.iOffset = 0;
		MapManager.mm.vbk.getnpc(p);
		// A tap at y 80, above the NPC, still counts as tapping it and starts a walk there.
		Tap(13 * 16 + 8, 80);
		assertEquals(301, MapManager.mm.vbk.iGoToNpcId);
		assertFalse(MapManager.mm.vbk.mapdialog.bDialoging);
		Walk(200);
		assertTrue(MapManager.mm.vbk.mapdialog.bDialoging);
		// it stopped beside the NPC, not on it
		int d = config.XDefine.llength(me.iX, me.iY, 13 * 16 + 8, 100);
		assertTrue(d > 16 && d <= 64);
		// Talking is reported as event kind 3 with the NPC's id.
		assertArrayEquals(new int[]{GmProtocol.SEVEREVENT, 3, 301, 0, 0, 0}, LastEvent());
		// gone, it can't be tapped
		p = new PackageTools(16);
		// The NPC to clear is named by its id.
		p.InsertInt(301);
		p.iOffset = 0;
		MapManager.mm.vbk.clearnpc(p);
		assertFalse(MapManager.mm.vbk.bOnNpc(13 * 16 + 8, 80));
	}

	int[] LastEvent() throws Exception {
		// Events are drained until the read times out, keeping the last one.
		int[] r, last = null;
		while ((r = Event()) != null) last = r;
		return last;
	}

	@Test
	public void portalFadesOutAndTheNewMapFadesIn() throws Exception {
		// data/chuan_song.dat, row 7: kind 0, from map 1 at (296,150), to map 2
		new File(GameData.sSDTo + "data").mkdirs();
		DataOutputStream o = new DataOutputStream(new FileOutputStream(GameData.sSDTo + "data/chuan_song.dat"));
		o.writeInt(1); o.writeInt(7); o.writeShort(1); o.writeShort(6);
		// Each column is written as a short length followed by its bytes.
		for (String s : new String[]{"7", "0", "1", "296", "150", "2"}) { o.writeShort(s.length()); o.writeBytes(s); }
		o.close();
		GmPlay.de_chuan_song = new DataEngine(new PackageTools(256), "data/chuan_song.dat", true);
		// The rig's network object and this player are put back into the statics after GmPlay is
		// constructed.
		NetFast net = GmPlay.xntf;
		GmPlay gp = new GmPlay();
		gp.xm3f = M3DFast.xm3f;
		GmPlay.xntf = net;
		GmMe.me = me;
		// The portal point has to be reachable, or start would get no path.
		assertTrue(MapManager.mm.mfy.findway(me.iX, me.iY, 296, 150) && MapManager.mm.mfy.checkagain());
		me.start(MapManager.mm.mfy.iPath, MapManager.mm.mfy.iPathDeep);
		Walk(200);
		assertEquals(100, MapManager.mm.iMapChangeing);
		// Entering the portal is reported as event kind 2 with the portal's row id, 7.
		assertArrayEquals(new int[]{GmProtocol.SEVEREVENT, 2, 7, 0, 0, 0}, LastEvent());
		for (int i = 0; i < 20; i++) gp.GmTimer();
		assertEquals(108, MapManager.mm.iMapChangeing);
		// the server's answer: 2000 map 2 (not on disk: an empty map) at (64,48)
		PackageTools p = new PackageTools(64);
		// The id 2000 is written as a big-endian short, the same framing that Sent reads.
		p.InsertByte(2000 >> 8); p.InsertByte(2000 & 0xff);
		p.InsertInt(2); p.InsertInt(0); p.InsertInt(64); p.InsertInt(48); p.InsertString("新地图");
		// The length prefix counts the id bytes and the body.
		out.writeInt(p.iOffset);
		out.write(p.databuf, 0, p.iOffset);
		out.flush();
		// The reply arrives on the network thread, so this polls up to 50 times 20 ms, GmTimer
		// handling it in between.
		for (int i = 0; i < 50 && MapManager.mm.iCurrentMapId != 2; i++) {
			Thread.sleep(20);
			gp.GmTimer();
		}
		assertEquals(2, MapManager.mm.iCurrentMapId);
		assertEquals("新地图", MapManager.mm.mapdata.sMapDetail);
		// After the switch the counter is counting down from 100, and ten more ticks bring it to
		// 0.
		assertTrue(MapManager.mm.iMapChangeing > 0 && MapManager.mm.iMapChangeing < 100);
		for (int i = 0; i < 10; i++) gp.GmTimer();
		assertEquals(0, MapManager.mm.iMapChangeing);
		assertEquals(64, me.iX);
	}
}
