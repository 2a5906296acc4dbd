package melvitra.mgm.gameing.fast;

import static melvitra.mgm.gameing.chat.ChatRig.*;
import static org.junit.Assert.*;

import engine.PackageTools;

import melvitra.mgm.GmProtocol;
import melvitra.mgm.XStat;
import melvitra.mgm.gameing.chat.privatechat.PrivateChat;
import melvitra.mgm.gameing.fteam.RigBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Finding a player and adding a friend: 查找好友 asks for the player's card (s_WatchOn type 4)
 * and waits; the card's 好友 button asks to add them, its 发送 button opens a private chat.
 */
@RunWith(RobolectricTestRunner.class)
public class FindFriendTest extends RigBase {

	// the server's 2093: the card of the player found
	void Card() throws Exception {
		rig.Reply(()->XStat.x_stat.iXStat==XStat.GS_WATCHON,2093,(byte)4,12345,0,"乙",12345,30,(byte)1,(byte)2,"",(byte)0,0,"");
		assertEquals(0,XStat.x_stat.LastStatType(1));	// the waiting screen and the search are gone
		assertTrue(Shows(Screen(Top()::Draw),"乙"));
	}

	@Test
	public void findByNameShowsCardThatAddsFriend() throws Exception {
		XStat.x_stat.PushStat(XStat.GS_FINDFRIEND);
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

		Card();
		WatchOn wo=(WatchOn)Top();
		Tap(wo.btn_friend.iX+30,wo.btn_friend.iY+20);
		p=rig.Sent(GmProtocol.FRIENDOPERATE);
		assertEquals(0,p.GetNextInt());
		assertEquals(12345,p.GetNextInt());
		assertNotEquals(3070,XStat.x_stat.iXStat);
	}

	@Test
	public void findByIdShowsCardThatOpensChat() throws Exception {
		XStat.x_stat.PushStat(XStat.GS_FINDFRIEND);
		FindFriend ff=(FindFriend)Top();
		ff.in_name.sDetail="12345";
		Tap(ff.btn_find);
		PackageTools p=rig.Sent(GmProtocol.WATCHON);
		assertEquals(4,p.GetNextInt());
		assertEquals(12345,p.GetNextInt());
		assertEquals(0,p.GetNextInt());
		assertEquals("",p.GetNextString());

		Card();
		WatchOn wo=(WatchOn)Top();
		Tap(wo.btn_send.iX+30,wo.btn_send.iY+20);
		assertEquals(2400,XStat.x_stat.iXStat);
		assertEquals(12345,PrivateChat.iRid);
	}
}
