/*
 * Tests the server's choice dialog, the beginner's guide, the guide prompt reached from the HUD,
 * and the daily sign-in, all on the ChatRig. setUp gives each test a fresh GmMe, an empty record,
 * a new MySelect and a new BeginersGuide. A choice sends SEVEREVENT 20 with the dialog id and the
 * row index. The guide is built in the 2305 layout by the Guide helper and checked by which
 * touches it keeps. The sign-in sends GETCODEREWARD 5 with an empty string until today's bit in
 * flag 50 is set.
 */
package melvitra.mgm.gameing.help;

import static melvitra.mgm.gameing.chat.ChatRig.*;
import static org.junit.Assert.*;

import engine.PackageTools;

import melvitra.mgm.GmPlay;
import melvitra.mgm.GmProtocol;
import melvitra.mgm.History.XRecordFast;
import melvitra.mgm.XStat;
import melvitra.mgm.gameing.fast.FastButton;
import melvitra.mgm.gameing.fteam.RigBase;
import melvitra.mgm.gameing.help.ExtHelp.ExtHelp;
import melvitra.mgm.gameing.me.GmMe;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The server's choice dialog (2061), the beginner's guide (2305) and the daily sign-in (2304). */
@RunWith(RobolectricTestRunner.class)
public class HelpTest extends RigBase {
	@Before
	public void setUp() throws Exception {
		super.setUp();
		GmMe.me=new GmMe();
		GmPlay.x_record=new XRecordFast(new PackageTools(0));
		MySelect.ms=new MySelect();
		BeginersGuide.bg=new BeginersGuide();
	}

	@Test
	public void choiceShowsQuestionAndSendsTheAnswerTapped() throws Exception {
		MySelect ms=MySelect.ms;
		ms.InitDialog(Msg(7,"去哪里？",(byte)2,"长安","洛阳"));
		List<String> s=Screen(ms::Draw);
		assertTrue(Shows(s,"去哪里？"));
		assertTrue(Shows(s,"洛阳"));
		// iOffY, plus one row height, plus 5 hits the second answer, index 1.
		int y=ms.iOffY+MySelect.ROWH+5;
		assertTrue(ms.ProcTouch(1,ms.iX+30,y));
		assertTrue(ms.ProcTouch(3,ms.iX+30,y));
		PackageTools p=rig.Sent(GmProtocol.SEVEREVENT);
		assertEquals(20,p.GetNextInt());
		assertEquals(7,p.GetNextInt());
		assertEquals(1,p.GetNextInt());
		// Once answered, the dialog is closed and a further tap is not taken.
		assertFalse(Shows(Screen(ms::Draw),"洛阳"));
		assertFalse(ms.ProcTouch(3,ms.iX+30,y));

		ms.InitDialog(Msg(8,"再见？",(byte)1,"好"));
		Screen(ms::Draw);
		ms.ProcTouch(3,0,0);	// outside: closed, nothing sent
		assertNull(rig.Sent(GmProtocol.SEVEREVENT));
		assertFalse(Shows(Screen(ms::Draw),"好"));
	}

	// 2305: guide id and steps {x, y, w, h as shorts, text}
	static PackageTools Guide(int id,int[][] r,String... t) {
		PackageTools p=new PackageTools(256);
		p.InsertInt(id);
		p.InsertByte(r.length);
		for (int i=0;i<r.length;i++) {
			// Each value goes in as two bytes, high then low, so a value above 65535 would lose
			// its top bits.
			for (int v:r[i]) { p.InsertByte(v>>8); p.InsertByte(v); }
			p.InsertString(t[i]);
		}
		// Rewinds so that InitGuideFromSever reads from the first byte.
		p.iOffset=0;
		return p;
	}

	@Test
	public void guideLetsOnlyTheLitRectThroughAndRunsOnce() {
		BeginersGuide bg=BeginersGuide.bg;
		// Two steps: an 80×80 rect at (100,100), then an all-zero rect that is a text-only step.
		bg.InitGuideFromSever(Guide(40,new int[][]{{100,100,80,80},{0,0,0,0}},"点这里","完成"));
		assertEquals(40,bg.iGuideing);
		assertTrue(Shows(Screen(bg::Draw),"点这里"));
		assertTrue(bg.ProcTouch(1,500,500));	// kept from the screen
		assertTrue(bg.ProcTouch(3,500,500));
		// (120,120) lies in the lit rect from 100 to 180, so the touch passes through and the
		// guide moves to its next step.
		assertFalse(bg.ProcTouch(1,120,120));	// reaches the control under it
		assertFalse(bg.ProcTouch(3,120,120));
		assertTrue(Shows(Screen(bg::Draw),"完成"));
		assertTrue(bg.ProcTouch(3,500,500));	// a text step ends on any tap
		assertEquals(-1,bg.iGuideing);
		assertFalse(bg.ProcTouch(3,500,500));
		// Guide 40 is recorded as done, so the same id is not started again below.
		assertTrue(BeginersGuide.bGuided(40));

		bg.InitGuideFromSever(Guide(40,new int[][]{{100,100,80,80}},"点这里"));
		assertEquals(-1,bg.iGuideing);	// done once already
	}

	@Test
	public void promptReviewedFromTheGuideButtonStartsItsGuide() throws Exception {
		GmPlay.xani_skill=GmPlay.xani_ui;	// FastButton's too
		XRecordFast.iExtHelp=1;
		ExtHelp.Open();	// makes the queue
		ExtHelp.Init(Msg("去找师父",(byte)5,40,"带我去",(byte)2,0,"关闭",(byte)0,0,""));
		ExtHelp.iHead=ExtHelp.iTall;	// shown once, as Open does in the game
		FastButton.fb.ProcTouch(1,40,210);	// 引导
		FastButton.fb.ProcTouch(3,40,210);
		assertEquals(3340,XStat.x_stat.iXStat);
		assertTrue(Shows(Screen(Top()::Draw),"带我去"));
		Tap(500+10,720-54-10+10);	// the first choice
		// The first choice starts guide 40 and closes the prompt.
		assertEquals(40,BeginersGuide.iEventGuide);
		assertEquals(0,XStat.x_stat.iXStat);
	}

	@Test
	public void signInWhileTodayIsUnsigned() throws Exception {
		// The second byte, 10, is today, matching the bit set below; 31 is drawn among the days.
		DayAttend.Open(Msg((byte)3,(byte)10,(byte)31,(byte)12));
		DayAttend da=(DayAttend)Top();
		assertTrue(Shows(Screen(da::Draw),"31"));
		Tap(da.btn_qd.iX+5,da.btn_qd.iY+5);
		PackageTools p=rig.Sent(GmProtocol.GETCODEREWARD);
		assertEquals(5,p.GetNextInt());
		assertEquals("",p.GetNextString());

		// Day d is bit d−1, so day 10 is 1<<9.
		GmMe.me.iFlag[50]|=1<<9;	// the flag message marks day 10
		assertTrue(Shows(Screen(da::Draw),"已签到"));
		Tap(da.btn_qd.iX+5,da.btn_qd.iY+5);
		// With today's bit set the button sends nothing.
		assertNull(rig.Sent(GmProtocol.GETCODEREWARD));
	}
}
