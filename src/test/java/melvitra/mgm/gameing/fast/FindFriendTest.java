package melvitra.mgm.gameing.fast;

import static melvitra.mgm.gameing.chat.ChatRig.*;
import static org.junit.Assert.*;

import engine.PackageTools;
import engine.control.XButtonEx2;

import melvitra.mgm.GmProtocol;
import melvitra.mgm.XStat;
import melvitra.mgm.gameing.chat.ChatRig;
import melvitra.mgm.gameing.chat.privatechat.PrivateChat;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Finding a player and adding a friend: 查找好友 asks for the player's card (s_WatchOn type 4)
 * and waits; the card's 好友 button asks to add them, its 发送 button opens a private chat.
 */
@RunWith(RobolectricTestRunner.class)
public class FindFriendTest {
	ChatRig rig;

	@Before
	public void setUp() throws Exception {
		rig=new ChatRig();
	}

	@After
	public void tearDown() throws Exception {
		rig.close();
	}

	static void Tap(XButtonEx2 b) {
		ChatRig.Tap(b.iX+b.iW/2,b.iY+b.iH/2);
	}

	@Test
	public void findSendsNameOrIdAndWaits() throws Exception {
		XStat.x_stat.PushStat(3080);
		FindFriend ff=(FindFriend)Top();
		Tap(ff.btn_find);	// nothing typed
		assertNull(rig.Sent(GmProtocol.WATCHON));
		assertSame(ff,Top());

		ff.in_name.sDetail="乙";
		Tap(ff.btn_find);
		PackageTools p=rig.Sent(GmProtocol.WATCHON);
		assertEquals(4,p.GetNextInt());
		assertEquals(0,p.GetNextInt());
		assertEquals(0,p.GetNextInt());
		assertEquals("乙",p.GetNextString());
		assertEquals(10,XStat.x_stat.iXStat);	// waiting for the card
		assertEquals(3080,XStat.x_stat.LastStatType(1));

		XStat.x_stat.PopStat(1);
		ff.in_name.sDetail="12345";
		Tap(ff.btn_find);
		p=rig.Sent(GmProtocol.WATCHON);
		assertEquals(4,p.GetNextInt());
		assertEquals(12345,p.GetNextInt());
		assertEquals(0,p.GetNextInt());
		assertEquals("",p.GetNextString());
	}

	// the 2093 card of a found player
	static WatchOn Card() {
		XStat.x_stat.PushStat(3070);
		WatchOn wo=(WatchOn)Top();
		wo.InitData(Msg((byte)4,12345,0,"乙",12345,30,(byte)1,(byte)2,"",(byte)0,0,""));
		assertTrue(Shows(Screen(wo::Draw),"乙"));
		return wo;
	}

	@Test
	public void cardAddsFriendOrOpensChat() throws Exception {
		WatchOn wo=Card();
		ChatRig.Tap(wo.btn_friend.iX+30,wo.btn_friend.iY+20);
		PackageTools p=rig.Sent(GmProtocol.FRIENDOPERATE);
		assertEquals(0,p.GetNextInt());
		assertEquals(12345,p.GetNextInt());
		assertNotEquals(3070,XStat.x_stat.iXStat);

		wo=Card();
		ChatRig.Tap(wo.btn_send.iX+30,wo.btn_send.iY+20);
		assertEquals(2400,XStat.x_stat.iXStat);
		assertEquals(12345,PrivateChat.iRid);
	}
}
