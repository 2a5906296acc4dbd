/*
 * Drives the novice help screens through the rig: it pushes or fills a screen, taps a button 5 px
 * inside its origin, and reads the packet the rig captured to check its request number and
 * payload. The second test feeds a question list and an answer to the static receivers, then
 * answers the picked question, whose id is joined to the text that is sent.
 */
package melvitra.mgm.gameing.help.novice;

import static melvitra.mgm.gameing.chat.ChatRig.*;
import static org.junit.Assert.*;

import engine.PackageTools;

import melvitra.mgm.GmProtocol;
import melvitra.mgm.XStat;
import melvitra.mgm.gameing.fteam.RigBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The novice question board: asking, listing (2301), reading the answers (2302), answering. */
@RunWith(RobolectricTestRunner.class)
public class NoviceTest extends RigBase {
	@Test
	public void askFromTheHelpScreen() throws Exception {
		NoviceHelp.sTitle="新手帮助";
		NoviceHelp.sDetail="欢迎";
		XStat.x_stat.PushStat(XStat.GS_NOVICEHELP);
		NoviceHelp nh=(NoviceHelp)Top();
		assertTrue(Shows(Screen(nh::Draw),"新手帮助"));
		// Opening the list sends a server event whose first int is 22.
		Tap(nh.btn_list.iX+5,nh.btn_list.iY+5);
		PackageTools p=rig.Sent(GmProtocol.SEVEREVENT);
		assertEquals(22,p.GetNextInt());
		Tap(nh.btn_ask.iX+5,nh.btn_ask.iY+5);
		Send_NoviceAsk sa=(Send_NoviceAsk)Top();
		sa.in_text.sDetail="怎么升级";
		Tap(sa.btn_send.iX+5,sa.btn_send.iY+5);
		p=rig.Sent(GmProtocol.GETCODEREWARD);
		assertEquals(12,p.GetNextInt());
		assertEquals("怎么升级",p.GetNextString());
		// Once the question is sent, the ask screen is gone and the help screen is on top again.
		assertSame(nh,Top());
	}

	@Test
	public void listAnswersAndAnswerTheSelectedQuestion() throws Exception {
		// A count byte of 2, then for each question its id, two strings and an int.
		NoviceQuestionList.getquestion(Msg((byte)2,76,"甲","在哪买药",0,77,"乙","怎么升级",1));
		NoviceQuestionList nq=(NoviceQuestionList)Top();
		assertTrue(Shows(Screen(nq::Draw),"怎么升级"));
		// This offset below the list's top picks the second question, which the watch request then
		// shows to be id 77.
		Tap(nq.iX+40,nq.iY+70+32+5);
		Tap(nq.btn_watch.iX+5,nq.btn_watch.iY+5);
		PackageTools p=rig.Sent(GmProtocol.SEVEREVENT);
		assertEquals(23,p.GetNextInt());
		assertEquals(77,p.GetNextInt());

		NoviceCheckAnswer.getanswer(Msg(77,"怎么升级",(byte)1,"丙","打怪"));
		NoviceCheckAnswer nc=(NoviceCheckAnswer)Top();
		assertTrue(Shows(Screen(nc::Draw),"打怪"));
		Tap(nc.btn_answer.iX+5,nc.btn_answer.iY+5);
		Send_AceAnswer sa=(Send_AceAnswer)Top();
		sa.in_text.sDetail="做任务";
		Tap(sa.btn_send.iX+5,sa.btn_send.iY+5);
		// The answer carries the id of the question picked in the list, joined to the text as
		// 77:做任务.
		p=rig.Sent(GmProtocol.GETCODEREWARD);
		assertEquals(13,p.GetNextInt());
		assertEquals("77:做任务",p.GetNextString());
	}
}
