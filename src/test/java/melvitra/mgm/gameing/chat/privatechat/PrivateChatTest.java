/*
 * Tests the friend list, the new-message notice, the conversation screen and the message record,
 * all through ChatRig. Each step feeds in a server reply, then waits until a counter on the shared
 * FriendList or PrivateChatWatch object reaches the expected value. The test then draws a screen
 * into text lines, or taps with ProcTouch 1 followed by 3. Opening a conversation is checked as
 * state 2400 with PrivateChat.iRid set to the other player's id.
 */
package melvitra.mgm.gameing.chat.privatechat;

import static melvitra.mgm.gameing.chat.ChatRig.*;
import static org.junit.Assert.*;

import engine.PackageTools;

import melvitra.mgm.XStat;
import melvitra.mgm.gameing.chat.ChatRig;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Friends and private messages: the list the server sends (2021), the notice of a message (2022),
 * the conversation and what it sends, and the record.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivateChatTest {
	ChatRig rig;
	FriendList fl=FriendList.flist;
	/**
	 * fl and w are shared objects that outlive each test, so anything left on them carries over
	 * unless setUp clears it.
	 */
	PrivateChatWatch w=PrivateChatWatch.pcw;

	@Before
	public void setUp() throws Exception {
		rig=new ChatRig();
		// Clearing the open flag and both counters lets every Reply wait condition count from zero
		// in each test.
		fl.bOpen=false;
		fl.iCount=0;
		w.iCount=0;
	}

	@After
	public void tearDown() throws Exception {
		rig.close();
	}

	@Test
	public void friendListOpensChatAndRecord() throws Exception {
		// The wait ends at iCount 2, once both entries are read: id 9 "乙" with flag 1, and id 12
		// "丙" with flag 0.
		rig.Reply(()->fl.iCount==2,2021,(byte)2,9,"乙",30,(byte)1,12,"丙",45,(byte)0);
		assertFalse(Shows(Screen(fl::Draw),"乙"));	// only the 好友 button until it is tapped
		fl.ProcTouch(1,40,300);
		fl.ProcTouch(3,40,300);
		List<String> s=Screen(fl::Draw);
		assertTrue(Shows(s,"乙"));
		// The second row's text is centred one ROWH lower, at iY+20+ROWH+ROWH/2, drawn at x iX+30.
		assertTrue(s.contains("text "+(fl.iX+30)+" "+(fl.iY+20+fl.ROWH+fl.ROWH/2)+" ff808080|丙"));	// offline: grey

		// This is the vertical centre of the first row, 乙's row.
		int y=fl.iY+20+fl.ROWH/2;
		assertTrue(fl.ProcTouch(1,fl.iX+50,y));
		fl.ProcTouch(3,fl.iX+50,y);
		assertEquals(2400,XStat.x_stat.iXStat);
		assertEquals(9,PrivateChat.iRid);
		assertFalse(fl.bOpen);

		// Resetting the state means the record button's push to 3160 is checked on its own.
		XStat.x_stat.ResetStat();
		fl.ProcTouch(1,40,300);
		fl.ProcTouch(3,40,300);
		fl.ProcTouch(1,fl.btn_record.iX+50,fl.btn_record.iY+20);
		fl.ProcTouch(3,fl.btn_record.iX+50,fl.btn_record.iY+20);
		assertEquals(3160,XStat.x_stat.iXStat);
	}

	@Test
	public void noticeOpensConversationAndReplyGoesOut() throws Exception {
		assertFalse(Shows(Screen(w::Draw),"私聊"));
		rig.Reply(()->w.iCount==1,2022,9,"乙","在吗");
		assertTrue(Shows(Screen(w::Draw),"私聊"));
		assertTrue(w.ProcTouch(1,40,390));
		w.ProcTouch(3,40,390);
		assertEquals(2400,XStat.x_stat.iXStat);
		assertEquals(9,PrivateChat.iRid);
		PrivateChat pc=(PrivateChat)Top();
		assertTrue(Shows(Screen(pc::Draw),"在吗"));
		assertFalse(Shows(Screen(w::Draw),"私聊"));	// read now

		Tap(pc.btn_send);	// nothing typed
		assertNull(rig.Sent(2022));
		pc.in_speak.sDetail="在的";
		Tap(pc.btn_send);
		PackageTools p=rig.Sent(2022);
		// The outgoing 2022 packet reads as 0, then the target id 9, then the text.
		assertEquals(0,p.GetNextInt());
		assertEquals(9,p.GetNextInt());
		assertEquals("在的",p.GetNextString());
		assertEquals("",pc.in_speak.sDetail);
		List<String> s=Screen(pc::Draw);
		assertTrue(Shows(s,"我:"));
		assertTrue(Shows(s,"在的"));

		// what comes for the open conversation raises no notice, another player's does
		rig.Reply(()->w.iCount==3,2022,9,"乙","好");
		assertFalse(Shows(Screen(w::Draw),"私聊"));
		rig.Reply(()->w.iCount==4,2022,12,"丙","你好");
		assertTrue(Shows(Screen(w::Draw),"私聊"));
	}

	@Test
	public void recordShowsEveryoneAndOpensOne() throws Exception {
		rig.Reply(()->w.iCount==1,2022,9,"乙","第一句");
		rig.Reply(()->w.iCount==2,2022,12,"丙","第二句");
		XStat.x_stat.PushStat(XStat.GS_PRIVATECHATRECORD);
		PrivateChatRecord r=(PrivateChatRecord)Top();
		List<String> s=Screen(r::Draw);
		assertTrue(Shows(s,"乙→我:"));
		assertTrue(Shows(s,"丙→我:"));
		// The first record row is 乙's, so a tap midway between its top and bottom opens the
		// conversation with id 9.
		int y=(r.iRowY1[0]+r.iRowY2[0])/2;
		r.ProcTouch(1,r.iX+100,y);
		r.ProcTouch(3,r.iX+100,y);
		assertEquals(2400,XStat.x_stat.iXStat);
		assertEquals(9,PrivateChat.iRid);
	}
}
