/*
 * Unit tests of the battle team screens, run on the ChatRig that RigBase opens. Each test builds
 * server messages with Msg, passes them to a screen's opener or pushes its state, and taps buttons
 * through Tap. It then reads back the packet the rig captured, or the text Screen drew. Panel sets
 * MyFT's id and job before it opens FTFrame, so the same panel data shows either leader or member
 * buttons.
 */
package melvitra.mgm.gameing.fteam;

import static melvitra.mgm.gameing.chat.ChatRig.*;
import static org.junit.Assert.*;

import engine.PackageTools;
import engine.control.XButtonEx1;

import melvitra.mgm.GmProtocol;
import melvitra.mgm.XStat;
import melvitra.mgm.gameing.chat.ChatRig;
import melvitra.mgm.gameing.fteam.manage.FTFrame;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The battle team: made or joined (2500), its panel (2501), creating one, challenging a ranked one. */
@RunWith(RobolectricTestRunner.class)
public class FTeamTest extends RigBase {
	/**
	 * Taps five pixels inside the button's top-left corner, so the touch lands on it whatever its
	 * size.
	 */
	static void Tap(XButtonEx1 b) {
		ChatRig.Tap(b.iX+5,b.iY+5);
	}

	// 2500 as GmPlay reads it, then 2501
	static List<String> Panel(int fid,int job) {
		// The two ints are read back in the order Msg packed them, id then job, and go straight
		// into MyFT.
		PackageTools p=Msg(fid,job);
		MyFT.mft.iFTid=p.GetNextInt();
		MyFT.mft.iFTJob=p.GetNextInt();
		FTFrame.Open(Msg("飞龙",3,1500000,4,1,0,20,5,7,0,"甲",100));
		List<String> s=Screen(XStat.x_stat::Draw);
		// Pops the panel so a second Panel call in the same test starts from the same stack.
		XStat.x_stat.PopStat(1);
		return s;
	}

	@Test
	public void createdOrJoinedTeamChangesThePanel() {
		// The job is 0 here and 2 below, with the same panel data in both calls.
		List<String> lead=Panel(7,0);
		assertTrue(Shows(lead,"存入资金"));
		assertTrue(Shows(lead,"解散战队"));
		List<String> member=Panel(7,2);
		assertFalse(Shows(member,"存入资金"));
		assertTrue(Shows(member,"退出战队"));
	}

	@Test
	public void createSendsTheName() throws Exception {
		XStat.x_stat.PushStat(XStat.GS_CREATEFT);
		CreateFT cf=(CreateFT)Top();
		Tap(cf.btn_create);	// no name
		assertNull(rig.Sent(GmProtocol.GETCODEREWARD));
		assertSame(cf,Top());
		cf.in_name.sDetail="飞龙";
		Tap(cf.btn_create);
		PackageTools p=rig.Sent(GmProtocol.GETCODEREWARD);
		// Creation goes out under GETCODEREWARD, as 10 and then the name.
		assertEquals(10,p.GetNextInt());
		assertEquals("飞龙",p.GetNextString());
		assertEquals(0,XStat.x_stat.iXStat);
	}

	@Test
	public void challengeSendsTargetAndStake() throws Exception {
		FTChallenge.Open("猛虎",12);
		FTChallenge fc=(FTChallenge)Top();
		assertTrue(Shows(Screen(fc::Draw),"猛虎"));
		fc.in_money.sDetail="50000";
		Tap(fc.btn_ok);
		PackageTools p=rig.Sent(GmProtocol.FTCHALLENGE);
		// 1, then the ranked team's id 12 given to Open, then the stake typed in.
		assertEquals(1,p.GetNextInt());
		assertEquals(12,p.GetNextInt());
		assertEquals(50000,p.GetNextInt());
		assertEquals(0,XStat.x_stat.iXStat);
	}
}
