package melvitra.mgm.gameing.chat;

import static melvitra.mgm.gameing.chat.ChatRig.*;
import static org.junit.Assert.*;

import engine.PackageTools;
import engine.data.DataEngine;

import melvitra.mgm.GmPlay;
import melvitra.mgm.GmProtocol;
import melvitra.mgm.XStat;
import melvitra.mgm.gameing.me.goods.Goods;
import melvitra.mgm.gameing.me.pet.MyPets;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Chat in a channel: what 发言 sends, what a tap on a chat line asks for, and the full frame's
 * channel switches and row shades.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
	ChatRig rig;
	SingleChatFrame chat=SingleChatFrame.chat;

	@Before
	public void setUp() throws Exception {
		rig=new ChatRig();
		chat.iMessageCount=0;
		chat.bOpen=true;
		chat.bOpening=chat.bCloseing=false;
		SingleChatFrame.iModifyW=SingleChatFrame.iW;
		SingleChatFrame.iModifyH=SingleChatFrame.iH;
		for (int i=0;i<10;i++) chat.bMessageSwitch[i]=true;
	}

	@After
	public void tearDown() throws Exception {
		rig.close();
	}

	// the colour of the row behind the first text containing s, or null when s isn't drawn
	static String Shade(List<String> screen,String s) {
		String fill=null;
		for (String l:screen) {
			if (l.startsWith("fill ")) fill=l.substring(l.lastIndexOf(' ')+1);
			else if (l.contains(s)) return fill;
		}
		return null;
	}

	@Test
	public void sendCarriesChannelTextAndLinks() throws Exception {
		Table("goods.dat",50,"","","","","宝剑");
		GmPlay.de_goods=new DataEngine(new PackageTools(256),"goods.dat",true);
		MyPets.mp.pets[0].iPid=77;
		MyPets.mp.pets[0].sName="小白";
		MyPets.mp.iPetCount=1;

		PublicChat.Open();
		PublicChat pc=(PublicChat)Top();
		// nothing typed: nothing goes out and the screen stays
		Tap(pc.btn_send);
		assertSame(pc,Top());
		assertNull(rig.Sent(2020));

		Tap(pc.btn_channel[4]);	// 世界
		pc.in_speak.sDetail="看";
		Goods g=new Goods();
		g.iGid=31;
		g.iTid=50;
		PublicChat.AddGoods(g);	// as SelectGoods does on top of the chat screen
		Tap(pc.btn_pet);
		assertEquals(3330,XStat.x_stat.iXStat);
		SelectPet sp=(SelectPet)Top();
		Tap(sp.iX+60,sp.iY+90);
		Tap(sp.btn_sel);
		assertSame(pc,Top());
		assertEquals("看[宝剑][小白]",pc.in_speak.sDetail);

		Tap(pc.btn_send);
		PackageTools p=rig.Sent(2020);
		assertEquals(4,p.GetNextInt());
		assertEquals("看[宝剑][小白]",p.GetNextString());
		assertEquals(1,p.GetNextInt());
		assertEquals(31,p.GetNextInt());
		assertEquals("宝剑",p.GetNextString());
		assertEquals(2,p.GetNextInt());
		assertEquals(77,p.GetNextInt());
		assertEquals("小白",p.GetNextString());
		assertEquals(100,p.GetNextInt());
		assertNotEquals(2200,XStat.x_stat.iXStat);
	}

	@Test
	public void lineTapWatchesSenderOrLink() throws Exception {
		rig.Reply(()->chat.iMessageCount==1,2020,(byte)4,7,"甲","大家好",(byte)0,(byte)100,(byte)100,(byte)100);
		rig.Reply(()->chat.iMessageCount==2,2020,(byte)4,8,"乙","看我的剑",(byte)1,(byte)1,31,"宝剑",(byte)100,(byte)100);
		List<String> s=Screen(chat::Draw);
		assertTrue(Shows(s,"大家好"));
		assertTrue(Shows(s,"看我的剑"));

		// a line without links asks for its sender's card at once
		int y=(chat.pms[1].y1+chat.pms[1].y2)/2;
		chat.ProcTouch(1,100,y);
		chat.ProcTouch(3,100,y);
		PackageTools p=rig.Sent(GmProtocol.WATCHON);
		assertEquals(0,p.GetNextInt());
		assertEquals(7,p.GetNextInt());

		// a line with a link asks which one
		y=(chat.pms[0].y1+chat.pms[0].y2)/2;
		chat.ProcTouch(1,100,y);
		chat.ProcTouch(3,100,y);
		assertEquals(3320,XStat.x_stat.iXStat);
		WatchSelect ws=(WatchSelect)Top();
		s=Screen(ws::Draw);
		assertTrue(Shows(s,"乙"));
		assertTrue(Shows(s,"[宝剑]"));
		Tap(ws.btn_sel[1]);
		p=rig.Sent(GmProtocol.WATCHON);
		assertEquals(1,p.GetNextInt());
		assertEquals(31,p.GetNextInt());
		assertNotEquals(3320,XStat.x_stat.iXStat);
	}

	@Test
	public void fullFrameSwitchesChannelsAndKeepsShades() throws Exception {
		rig.Reply(()->chat.iMessageCount==1,2020,(byte)4,7,"甲","第一句",(byte)0,(byte)100,(byte)100,(byte)100);
		FullChatFrame.Open();
		FullChatFrame ff=(FullChatFrame)Top();
		String first=Shade(Screen(ff::Draw),"第一句");
		assertNotNull(first);

		rig.Reply(()->chat.iMessageCount==2,2020,(byte)2,8,"乙","第二句",(byte)0,(byte)100,(byte)100,(byte)100);
		List<String> s=Screen(ff::Draw);
		assertEquals(first,Shade(s,"第一句"));
		assertNotEquals(first,Shade(s,"第二句"));

		// 世 off hides channel 4 here and on the small frame
		Tap(ff.btn_switch[4]);
		assertFalse(Shows(Screen(ff::Draw),"第一句"));
		assertFalse(Shows(Screen(chat::Draw),"第一句"));
		assertTrue(Shows(Screen(chat::Draw),"第二句"));
		Tap(ff.btn_switch[4]);
		assertTrue(Shows(Screen(ff::Draw),"第一句"));
	}
}
