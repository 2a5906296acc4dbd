/*
 * Fills the apply list and the applicant list from Msg-built replies and checks the FTOPERATE
 * packet each button sends. Applying sends code 10 with the chosen team's id. Answering sends code
 * 11, the applicant's id, and then 1 to agree or 0 to refuse.
 */
package melvitra.mgm.gameing.fteam.member;

import static melvitra.mgm.gameing.chat.ChatRig.*;
import static org.junit.Assert.*;

import engine.PackageTools;

import melvitra.mgm.GmProtocol;
import melvitra.mgm.XStat;
import melvitra.mgm.gameing.fteam.RigBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Applying to a team (2502) and the leader answering the applications (2504). */
@RunWith(RobolectricTestRunner.class)
public class ApplyTest extends RigBase {
	@Test
	public void applyToTheSelectedTeam() throws Exception {
		// A count byte of 2, then two rows of four fields each with the id first; the second row's
		// id 9 is the one the apply must send.
		FTApply.Open(Msg((byte)2,5,"飞龙","甲",3,9,"猛虎","乙",4));
		FTApply fa=(FTApply)Top();
		assertTrue(Shows(Screen(fa::Draw),"猛虎"));
		// iY+70, plus one 32-pixel row, plus 5 lands inside the second row.
		Tap(fa.iX+40,fa.iY+70+32+5);	// second row
		Tap(fa.btn_apply.iX+5,fa.btn_apply.iY+5);
		PackageTools p=rig.Sent(GmProtocol.FTOPERATE);
		assertEquals(10,p.GetNextInt());
		assertEquals(9,p.GetNextInt());
	}

	@Test
	public void agreeOrRefuseAnApplicant() throws Exception {
		FTAgree.Open(Msg((byte)2,101,"丙",30,102,"丁",41));
		FTAgree fa=(FTAgree)Top();
		Tap(fa.iX+40,fa.iY+75);
		Tap(fa.btn_agree.iX+5,fa.btn_agree.iY+5);
		PackageTools p=rig.Sent(GmProtocol.FTOPERATE);
		assertEquals(11,p.GetNextInt());
		assertEquals(101,p.GetNextInt());
		assertEquals(1,p.GetNextInt());
		// The answered applicant leaves the list, so the same tap below picks 丁.
		assertFalse(Shows(Screen(fa::Draw),"丙"));
		Tap(fa.iX+40,fa.iY+75);	// 丁 is now the first row
		Tap(fa.btn_refuse.iX+5,fa.btn_refuse.iY+5);
		p=rig.Sent(GmProtocol.FTOPERATE);
		assertEquals(11,p.GetNextInt());
		assertEquals(102,p.GetNextInt());
		assertEquals(0,p.GetNextInt());
	}
}
