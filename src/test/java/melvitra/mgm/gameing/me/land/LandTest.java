/*
 * Checks the land list screen and the plant pick screen, each filled from a packet, and the
 * LANDOPERATE packet that is sent after a row is tapped and OK pressed. The land list packet gives
 * a count byte and then that many names, which also go into MyLand.sLandName. The plant packet
 * gives a block byte and crop ids as two bytes each, ending at -1, and each row is named from
 * GmPlay.de_grow.
 */
package melvitra.mgm.gameing.me.land;

import static org.junit.Assert.*;

import engine.PackageTools;

import melvitra.mgm.GmPlay;
import melvitra.mgm.GmProtocol;
import melvitra.mgm.XStat;
import melvitra.mgm.gameing.me.MeTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LandTest extends MeTest {
	@Test
	public void landListNamesStylesAndPickIsSent() throws Exception {
		PackageTools p=new PackageTools(64);
		// The count byte, 2, says how many name strings follow.
		p.InsertByte(2);
		p.InsertString("山地");
		p.InsertString("水田");
		p.iOffset=0;
		LandFrame.Open(p);
		LandFrame lf=(LandFrame)XStat.x_stat.LastStat(0);
		assertEquals("水田",MyLand.sLandName[1]);
		assertTrue(Frame().contains("|水田"));
		// Second row: rows start 75 px below the top, are 50 px tall, plus 10 px into the row.
		Tap(lf,lf.iX+100,lf.iY+75+50+10);
		Tap(lf,lf.btn_ok.iX+5,lf.btn_ok.iY+5);
		PackageTools s=Sent(GmProtocol.LANDOPERATE);
		// Expected after picking the second name, index 1.
		for (int v:new int[]{1,1,0,0}) assertEquals(v,s.GetNextInt());
		assertEquals(0,XStat.x_stat.LastStatType(0));
	}

	@Test
	public void plantPickSendsBlockAndCrop() throws Exception {
		// Rows for crops 301 and 302; their name and last column make up the row text, as in "麦子
		// 2".
		GmPlay.de_grow=Table("grow.dat","301,0,稻谷,1","302,0,麦子,2");
		PackageTools p=new PackageTools(64);
		// The block byte, 4, comes back in the packet sent.
		p.InsertByte(4);
		Short(p,301);
		Short(p,302);
		Short(p,-1);
		p.iOffset=0;
		PlantFrame.Open(p);
		PlantFrame pf=(PlantFrame)XStat.x_stat.LastStat(0);
		assertEquals(2,pf.iCount);
		assertEquals("麦子 2",pf.sRows[1]);
		Tap(pf,pf.iX+100,pf.iY+75+50+10);
		Tap(pf,pf.btn_ok.iX+5,pf.btn_ok.iY+5);
		PackageTools s=Sent(GmProtocol.LANDOPERATE);
		// The packet carries 2, block 4 from the list packet, crop 302 from the tapped row, and 0.
		for (int v:new int[]{2,4,302,0}) assertEquals(v,s.GetNextInt());
	}
}
