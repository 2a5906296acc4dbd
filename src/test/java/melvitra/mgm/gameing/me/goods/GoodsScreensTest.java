/*
 * Drives the temporary goods box, the world speaker screen and the goods lock screens with touch
 * events, then checks the packets they send and the shared goods state they leave behind. Box
 * builds the item list that TmpGoods.getgoods reads, and Tap feeds one touch pair to TmpGoods.
 * Each test reads the screen on top through XStat.x_stat.LastStat(0) and its type through
 * LastStatType(0). The tests change static state that other tests can see: MyGoods.mg, TmpGoods,
 * XStat.x_stat and main.mMain.
 */
package melvitra.mgm.gameing.me.goods;

import static org.junit.Assert.*;

import config.GmConfig;

import engine.PackageTools;

import melvitra.mgm.GmProtocol;
import System.Interface.syzj.main;
import melvitra.mgm.XStat;
import melvitra.mgm.gameing.me.MeTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The temporary goods box, the world speaker and the goods lock.
 */
@RunWith(RobolectricTestRunner.class)
public class GoodsScreensTest extends MeTest {
	// 2046: {gid, short tid, byte pos, byte count, 8 atts}*, gid -1 ends
	static PackageTools Box(int gid,int tid,int pos) {
		// Builds a list with a single entry, in the order the comment above gives: gid, tid as two
		// bytes, slot pos, a count of 1 and eight attributes.
		PackageTools p=new PackageTools(64);
		p.InsertInt(gid);
		Short(p,tid);
		p.InsertByte(pos);
		p.InsertByte(1);
		// The attributes are 0 to 7, so after the move the bag copy must show 7 at index 7.
		for (int i=0;i<8;i++) p.InsertInt(i);
		// A gid of -1 ends the list, so the box holds exactly one item.
		p.InsertInt(-1);
		// Rewinds the buffer so the reader starts at the first byte and not at the end of what was
		// written.
		p.iOffset=0;
		return p;
	}

	@Test
	public void tmpGoodsTakenIntoFirstFreeBagSlot() throws Exception {
		// Clears bag row 2 and then fills only slot 0, so slot 1 is the first free slot the item
		// can go to.
		for (Goods g:MyGoods.mg.goods[2]) g.iGid=-1;
		MyGoods.mg.goods[2][0].iGid=11;
		TmpGoods.getgoods(Box(55,123,3));
		TmpGoods.Draw();
		Tap(GmConfig.SCRW-130+5,165);	// the box button
		assertTrue(TmpGoods.bShow);
		// Centre of cell 3: the cells start 35 px inside the box and sit 85 px apart, plus 10 px
		// into the cell; Box put the item at pos 3.
		int cx=TmpGoods.iX+35+3*85+10,cy=TmpGoods.iY+35+10;
		Tap(cx,cy);
		assertSame(TmpGoods.goods[3],TmpGoods.lockgoods);
		Tap(TmpGoods.btn_get.iX+5,TmpGoods.btn_get.iY+5);
		PackageTools s=Sent(GmProtocol.MOVEGOODS);
		// The move names gid 55, the temporary box TMPOID and its slot 3, then -1, 2 and 1, which
		// match bag row 2 slot 1 where the item lands.
		for (int v:new int[]{55,TmpGoods.TMPOID,3,-1,2,1}) assertEquals(v,s.GetNextInt());
		assertEquals(55,MyGoods.mg.goods[2][1].iGid);
		assertEquals(7,MyGoods.mg.goods[2][1].iAtts[7]);
		assertEquals(-1,TmpGoods.goods[3].iGid);
		// the box is empty now: no button, touches pass on
		TmpGoods.Draw();
		// A false result means the touch was not taken, so with the box empty the button area no
		// longer catches touches.
		assertFalse(TmpGoods.ProcTouch(1,GmConfig.SCRW-125,165));
	}

	/**
	 * Sends touch types 1 and then 3 at the same point; the tests use this pair as one tap.
	 */
	static void Tap(int x,int y) {
		TmpGoods.ProcTouch(1,x,y);
		TmpGoods.ProcTouch(3,x,y);
	}

	@Test
	public void speakerLineGoesWithTheItem() throws Exception {
		Goods g=new Goods();
		g.iGid=77;
		g.iTid=122;
		// the keyboard opens at once, through the activity's handler
		main.mMain=Robolectric.buildActivity(main.class).get();
		try {
			Speak(g);
		} finally {
			main.mMain=null;
		}
	}

	void Speak(Goods g) throws Exception {
		SmallSpeaker.Open(g);
		SmallSpeaker sp=(SmallSpeaker)XStat.x_stat.LastStat(0);
		// With nothing typed, send must be refused and no USEGOODS packet may go out.
		Tap(sp,sp.btn_send.iX+5,sp.btn_send.iY+5);	// nothing typed: refused
		assertNull(Sent(GmProtocol.USEGOODS));
		sp.in_speak.sDetail="大家好";
		// The typed line must already be drawn before it is sent.
		assertTrue(Frame().contains("大家好"));
		Tap(sp,sp.btn_send.iX+5,sp.btn_send.iY+5);
		PackageTools s=Sent(GmProtocol.USEGOODS);
		assertEquals(77,s.GetNextInt());
		// After the gid comes a 1 and then the typed text.
		assertEquals(1,s.GetNextInt());
		assertEquals("大家好",s.GetNextString());
		// Type 0 on top means the speaker screen closed after sending.
		assertEquals(0,XStat.x_stat.LastStatType(0));
	}

	/**
	 * Expects confirmation screen 70 on top and taps its OK spot, 15 px right and 145 px down
	 * inside a 350 by 200 box centred on the screen.
	 */
	void Confirm() {
		assertEquals(70,XStat.x_stat.LastStatType(0));
		Tap(XStat.x_stat.LastStat(0),(GmConfig.SCRW-350)/2+15,(GmConfig.SCRH-200)/2+145);
	}

	@Test
	public void lockPasswordSetAfterConfirm() throws Exception {
		LockSet.Open();
		LockSet ls=(LockSet)XStat.x_stat.LastStat(0);
		ls.in_pwd[0].sDetail="123456";
		ls.in_pwd[1].sDetail="12345";
		Tap(ls,ls.btn_ok.iX+5,ls.btn_ok.iY+5);
		// The two entries differ, so the lock set screen (3280) stays on top and no confirmation
		// opens.
		assertEquals(3280,XStat.x_stat.LastStatType(0));	// mismatch: no confirmation
		ls.in_pwd[1].sDetail="123456";
		Tap(ls,ls.btn_ok.iX+5,ls.btn_ok.iY+5);
		Confirm();
		// The packet is checked only after a Draw of the lock screen, following the confirmation.
		ls.Draw();
		PackageTools s=Sent(GmProtocol.SEVEREVENT);
		// The password goes out as the int 123456, after LOCKEVENT and 0; tests below use 1 for
		// opening and 2 for removing.
		for (int v:new int[]{LockSet.LOCKEVENT,0,123456,0,0}) assertEquals(v,s.GetNextInt());
		assertEquals(0,XStat.x_stat.LastStatType(0));
	}

	@Test
	public void lockedFrameOpensOrRemovesWithThePassword() throws Exception {
		LockFrame.Open();
		LockFrame lf=(LockFrame)XStat.x_stat.LastStat(0);
		Tap(lf,lf.btn_open.iX+5,lf.btn_open.iY+5);
		LockOpen lo=(LockOpen)XStat.x_stat.LastStat(0);
		// Open leads straight to password screen 3290, with no confirmation step.
		assertEquals(3290,lo.iStatType);
		lo.in_pwd.sDetail="4321";
		Tap(lo,lo.btn_ok.iX+5,lo.btn_ok.iY+5);
		PackageTools s=Sent(GmProtocol.SEVEREVENT);
		for (int v:new int[]{LockSet.LOCKEVENT,1,4321,0,0}) assertEquals(v,s.GetNextInt());
		assertEquals(0,XStat.x_stat.LastStatType(0));

		LockFrame.Open();
		lf=(LockFrame)XStat.x_stat.LastStat(0);
		Tap(lf,lf.btn_remove.iX+5,lf.btn_remove.iY+5);
		Confirm();
		// Removal passes through a confirmation first; the password screen is on top after the
		// frame's next Draw.
		lf.Draw();
		lo=(LockOpen)XStat.x_stat.LastStat(0);
		lo.in_pwd.sDetail="4321";
		Tap(lo,lo.btn_ok.iX+5,lo.btn_ok.iY+5);
		s=Sent(GmProtocol.SEVEREVENT);
		for (int v:new int[]{LockSet.LOCKEVENT,2,4321,0,0}) assertEquals(v,s.GetNextInt());
	}
}
