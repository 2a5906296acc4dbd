/*
 * Pushes the title screen, feeds it a packet listing two titles, taps the second title and then
 * the set button, and checks the message sent, the title worn and the screen's return to state 0.
 */
package melvitra.mgm.gameing.me;

import static org.junit.Assert.*;

import engine.PackageTools;

import melvitra.mgm.GmProtocol;
import melvitra.mgm.XStat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SetTitleTest extends MeTest {
	@Test
	public void pickedTitleIsSentAndWorn() throws Exception {
		SetTitle st=(SetTitle)XStat.x_stat.PushStat(XStat.GS_SETTITLE);
		PackageTools p=new PackageTools(64);
		p.InsertByte(2);
		p.InsertString("侠客");
		p.InsertString("英雄");
		// Rewinds after writing so getlist reads the packet from its start.
		p.iOffset=0;
		st.getlist(p);
		assertTrue(Frame().contains("|英雄"));
		Tap(st,st.iX+100,st.iY+75+50+10);
		Tap(st,st.btn_set.iX+5,st.btn_set.iY+5);
		PackageTools s=Sent(GmProtocol.PROCTITLE);
		// Index 1 is the second title inserted, so the picked title is counted from zero.
		assertEquals(1,s.GetNextInt());
		assertEquals("英雄",s.GetNextString());
		assertEquals("英雄",GmMe.me.rbs.sTitle);
		assertEquals(0,XStat.x_stat.LastStatType(0));
	}
}
