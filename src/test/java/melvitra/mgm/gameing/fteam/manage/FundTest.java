/*
 * Opens the fund's put-in and take-out dialogs with the current fund and checks the maximum on
 * their number input. Tapping OK with an amount should send FTOPERATE with an operation code and
 * that amount.
 */
package melvitra.mgm.gameing.fteam.manage;

import static melvitra.mgm.gameing.chat.ChatRig.*;
import static org.junit.Assert.*;

import engine.PackageTools;

import melvitra.mgm.GmProtocol;
import melvitra.mgm.XStat;
import melvitra.mgm.gameing.fteam.RigBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The team fund: what may go in stays under 20000000, what may come out leaves 1000000. */
@RunWith(RobolectricTestRunner.class)
public class FundTest extends RigBase {
	@Test
	public void putInAndTakeOutAreCappedAndSent() throws Exception {
		FTPutIn.Open(19000000);
		FTPutIn pi=(FTPutIn)Top();
		// With 19000000 in the fund, 20000000 − 19000000 = 1000000 may still go in.
		assertEquals(1000000,pi.in_money.iMaxNumber);
		pi.in_money.sDetail="500";
		Tap(pi.btn_ok.iX+5,pi.btn_ok.iY+5);
		PackageTools p=rig.Sent(GmProtocol.FTOPERATE);
		assertEquals(1,p.GetNextInt());
		assertEquals(500,p.GetNextInt());

		FTGetOut.Open(3000000);
		FTGetOut go=(FTGetOut)Top();
		// 3000000 less the 1000000 floor leaves 2000000 that may be taken out.
		assertEquals(2000000,go.in_money.iMaxNumber);
		go.in_money.sDetail="0";
		Tap(go.btn_ok.iX+5,go.btn_ok.iY+5);	// nothing to take
		assertNull(rig.Sent(GmProtocol.FTOPERATE));
		go.in_money.sDetail="700";
		Tap(go.btn_ok.iX+5,go.btn_ok.iY+5);
		p=rig.Sent(GmProtocol.FTOPERATE);
		// 2 marks a take-out, where the put-in above sent 1.
		assertEquals(2,p.GetNextInt());
		assertEquals(700,p.GetNextInt());
		assertEquals(0,XStat.x_stat.iXStat);
	}
}
