/*
 * Checks the pet store screen: Store builds the stored pet list, taps pick a pet in the store
 * column or the carried column, and the out and in buttons send OPENSTORE with a pid. Opening
 * again while the screen is up refills the same screen object.
 */
package melvitra.mgm.gameing.me.trade;

import static org.junit.Assert.*;

import engine.PackageTools;

import melvitra.mgm.GmProtocol;
import melvitra.mgm.XStat;
import melvitra.mgm.gameing.me.MeTest;
import melvitra.mgm.gameing.me.pet.MyPets;
import melvitra.mgm.gameing.me.pet.Pets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PetStoreFrameTest extends MeTest {
	// 2056: {pid, short tid, short lev, name}*, pid -1 ends
	static PackageTools Store(int... pids) {
		// Each entry is pid, tid 5 and level 30 as shorts, and a name "宠"+pid; -1 ends the list.
		PackageTools p=new PackageTools(64);
		for (int pid:pids) {
			p.InsertInt(pid);
			Short(p,5);
			Short(p,30);
			p.InsertString("宠"+pid);
		}
		p.InsertInt(-1);
		p.iOffset=0;
		return p;
	}

	@Test
	public void storeListsAndMovesPetsByPid() throws Exception {
		for (Pets p:MyPets.mp.pets) p.iPid=-1;
		MyPets.mp.pets[0].iPid=71;
		PetStoreFrame.Open(Store(81,82));
		PetStoreFrame ps=(PetStoreFrame)XStat.x_stat.LastStat(0);
		assertEquals(3151,ps.iStatType);
		assertEquals(2,ps.iCount);
		assertEquals("宠82",ps.sName[1]);
		Frame();
		// Second cell of the store column, which starts 30 px in with cells 85 px apart: pet 82.
		Tap(ps,ps.iX+30+85+10,ps.iY+80);
		assertTrue(Frame().contains("|宠82"));
		Tap(ps,ps.btn_out.iX+5,ps.btn_out.iY+5);
		PackageTools s=Sent(GmProtocol.OPENSTORE);
		// Taking out sends 31, the stored pid 82 and 0.
		for (int v:new int[]{31,82,0}) assertEquals(v,s.GetNextInt());
		// First cell of the carried column, 430 px in, which holds pet 71.
		Tap(ps,ps.iX+430+10,ps.iY+80);
		Tap(ps,ps.btn_in.iX+5,ps.btn_in.iY+5);
		s=Sent(GmProtocol.OPENSTORE);
		// Putting in sends 30 with the carried pid 71.
		for (int v:new int[]{30,71,0}) assertEquals(v,s.GetNextInt());
		// a refresh while open fills the same screen
		PetStoreFrame.Open(Store(81));
		// No new screen is pushed; the open one now shows one pet.
		assertSame(ps,XStat.x_stat.LastStat(0));
		assertEquals(1,ps.iCount);
	}
}
