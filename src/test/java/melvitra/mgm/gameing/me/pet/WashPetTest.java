/*
 * Opens the wash screen for an item and checks that a tap on an empty pet slot picks nothing, a
 * tap on a filled slot picks that pet, and wash sends the pet and item ids and closes the screen.
 */
package melvitra.mgm.gameing.me.pet;

import static org.junit.Assert.*;

import engine.PackageTools;

import melvitra.mgm.GmProtocol;
import melvitra.mgm.XStat;
import melvitra.mgm.gameing.me.MeTest;
import melvitra.mgm.gameing.me.goods.Goods;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WashPetTest extends MeTest {
	@Test
	public void washItemGoesToThePickedPet() throws Exception {
		// Clears every pet slot, then fills only slots 0 and 1, so slot 2 is known to be empty.
		for (Pets p:MyPets.mp.pets) p.iPid=-1;
		MyPets.mp.pets[0].iPid=21;
		MyPets.mp.pets[1].iPid=22;
		MyPets.mp.pets[1].sName="小白";
		Goods g=new Goods();
		g.iGid=66;
		g.iTid=160;
		WashPet.Open(g);
		WashPet wp=(WashPet)XStat.x_stat.LastStat(0);
		// Slot 2 sits at 2*85 px past the 35 px start; it has no pet, so the pick stays at -1.
		Tap(wp,wp.iX+35+2*85+10,wp.iY+85);	// an empty slot: nothing picked
		assertEquals(-1,wp.iPetPoint);
		Tap(wp,wp.iX+35+85+10,wp.iY+85);
		assertTrue(Frame().contains("|小白"));
		Tap(wp,wp.btn_wash.iX+5,wp.btn_wash.iY+5);
		PackageTools s=Sent(GmProtocol.LEARNPETSKILL);
		// The pet id goes first and then the item gid.
		assertEquals(22,s.GetNextInt());
		assertEquals(66,s.GetNextInt());
		assertEquals(0,XStat.x_stat.LastStatType(0));
	}
}
