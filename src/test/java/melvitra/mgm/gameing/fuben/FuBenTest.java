/*
 * Tests the dungeon's HUD button and its panels on the ChatRig, with a fresh level-40 GmMe from
 * setUp. The state byte given to MyFuBen.GetStat decides what the 副本 button does. 0 sends FUBEN 2,
 * 1 sends FUBEN 1, and 2 sends nothing. The panels are opened from Msg-built replies, and each
 * button is checked by the FUBEN packet it sends: 3 with the dungeon id to create, 4 to start once
 * confirmed, 7 with the applicant's id to agree.
 */
package melvitra.mgm.gameing.fuben;

import static melvitra.mgm.gameing.chat.ChatRig.*;
import static org.junit.Assert.*;

import engine.PackageTools;

import melvitra.mgm.GmPlay;
import melvitra.mgm.GmProtocol;
import melvitra.mgm.XStat;
import melvitra.mgm.frame.Confirm1;
import melvitra.mgm.gameing.fteam.RigBase;
import melvitra.mgm.gameing.me.GmMe;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The dungeon: its state (2403) and the create, manage and applicant panels (2400-2402). */
@RunWith(RobolectricTestRunner.class)
public class FuBenTest extends RigBase {
	@Before
	public void setUp() throws Exception {
		super.setUp();
		GmMe.me=new GmMe();
		// Level 40 is the level at which the 副本 button appears on the HUD.
		GmMe.me.rbs.iLev=40;
		GmPlay.xani_skill=GmPlay.xani_ui;	// FastButton's too
	}

	// FastButton's 副本 button (second of the row) tapped
	static void TapDungeonButton() {
		// 1070 is the x of the second button in the bar's row at y 680.
		TapFastButton("副本",1070);
	}

	@Test
	public void stateDecidesWhetherTheButtonCreatesOrManages() throws Exception {
		MyFuBen.GetStat(Msg((byte)0,""));
		TapDungeonButton();
		PackageTools p=rig.Sent(GmProtocol.FUBEN);
		assertEquals(2,p.GetNextInt());

		MyFuBen.GetStat(Msg((byte)1,""));
		TapDungeonButton();
		p=rig.Sent(GmProtocol.FUBEN);
		assertEquals(1,p.GetNextInt());

		MyFuBen.GetStat(Msg((byte)2,"蛇窟第一层"));
		MyFuBen.GetTarget(Msg("击败蛇王"));
		TapDungeonButton();	// inside: shows where, asks nothing
		assertNull(rig.Sent(GmProtocol.FUBEN));
	}

	@Test
	public void createTheSelectedDungeon() throws Exception {
		// A count of 2, then four fields for each dungeon with the id first; 狼穴's id is 2, which
		// the create must send.
		MyFuBen.OpenCreate(Msg((byte)2,1,"蛇窟",40,"打蛇",2,"狼穴",50,"打狼"));
		CreateFuBen cf=(CreateFuBen)Top();
		assertTrue(Shows(Screen(cf::Draw),"狼穴"));
		// iY+70, plus one 40-pixel row, plus 5 selects the second dungeon, whose target text then
		// shows.
		Tap(cf.iX+40,cf.iY+70+40+5);
		assertTrue(Shows(Screen(cf::Draw),"打狼"));
		Tap(cf.btn_create.iX+5,cf.btn_create.iY+5);
		PackageTools p=rig.Sent(GmProtocol.FUBEN);
		assertEquals(3,p.GetNextInt());
		assertEquals(2,p.GetNextInt());
		assertEquals(0,XStat.x_stat.iXStat);
	}

	@Test
	public void leaderStartsAfterConfirmAndAnswersApplicants() throws Exception {
		MyFuBen.OpenManage(Msg("蛇窟","第一层",(byte)1,101,"甲",45));
		ManageFuBen mf=(ManageFuBen)Top();
		assertTrue(Shows(Screen(mf::Draw),"甲(101)"));
		Tap(mf.btn_start.iX+5,mf.btn_start.iY+5);
		assertNull(rig.Sent(GmProtocol.FUBEN));
		// The start pushes state 70 over the panel and sends nothing until it is answered.
		assertEquals(70,XStat.x_stat.iXStat);
		Confirm1.bFinished=true;	// 确定, as Confirm1 does
		Confirm1.bConfirm=true;
		XStat.x_stat.PopStat(1);
		// The start is expected only after a frame is drawn, once the confirmation is popped with
		// its answer set.
		Screen(XStat.x_stat::Draw);
		PackageTools p=rig.Sent(GmProtocol.FUBEN);
		assertEquals(4,p.GetNextInt());
		assertEquals(0,XStat.x_stat.iXStat);

		MyFuBen.OpenApply(Msg((byte)1,102,"乙",41));
		ApplyFuBen af=(ApplyFuBen)Top();
		Tap(af.iX+40,af.iY+75);
		Tap(af.btn_agree.iX+5,af.btn_agree.iY+5);
		p=rig.Sent(GmProtocol.FUBEN);
		assertEquals(7,p.GetNextInt());
		assertEquals(102,p.GetNextInt());
		// The agreed applicant is taken off the list.
		assertFalse(Shows(Screen(af::Draw),"乙"));
	}
}
