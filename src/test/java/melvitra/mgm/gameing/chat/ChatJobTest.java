package melvitra.mgm.gameing.chat;

import static org.junit.Assert.*;

import System.Interface.syzj.Play;

import melvitra.mgm.gameing.me.goods.MyGoods;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.GameRole;
import standin.GameTrade;

/** Chat on a channel and back (2020), a goods linked and its link tapped, the full chat frame. */
@RunWith(RobolectricTestRunner.class)
public class ChatJobTest {
	Play p;

	FriendJobTest.Peer peer;

	@After
	public void close() throws Exception {
		if (peer != null) peer.s.close();
		if (p != null) p.close();
	}

	@Test
	public void sendsOnAChannelLinksAGoodsAndAPetAndWatchesThem() throws Exception {
		p = Play.enter();
		// an empty line is not sent; the team channel without a team is refused by the server
		p.run("tap 30 690");
		assertEquals(2200, p.state(0));
		p.tapText("发送");
		assertTrue(p.shows("请先输入内容"));
		p.run("tap 640 340\ntype 有人吗\ntap 500 266");	// the line tapped (发送 closed its keyboard), then 队伍 (the HUD has one too)
		p.tapText("发送");
		p.until(() -> p.shows("你还没有加入队伍"), 100);
		assertEquals(0, SingleChatFrame.chat.iMessageCount);
		// the world channel with a goods from the bag: the line comes back with its link
		p.run("tap 30 690\ntype 卖药");
		p.tapText("世界");
		p.tapText("物品");
		assertEquals(3310, p.state(0));
		p.run("tap 460 190");
		p.tapText("选择");
		assertEquals(2200, p.state(0));
		p.tapText("宠物");
		assertEquals(3330, p.state(0));
		p.run("tap 640 354");
		p.tapText("选择");
		p.tapText("发送");
		p.until(() -> SingleChatFrame.chat.iMessageCount == 1, 200);
		PublicMessage pm = SingleChatFrame.chat.pms[0];
		assertEquals(4, pm.channel);
		assertEquals("卖药[金创药][小狐狸]", pm.message);
		assertTrue(p.shows("卖药[金创药][小狐狸]"));
		_CHATEXT e = SingleChatFrame.chat.exts[pm.epoint[0]];
		assertEquals(MyGoods.mg.goods[2][0].iGid, e.eid);
		// tapping the line offers the sender and the link; the link shows the goods (2093)
		p.run("tap 100 " + (pm.y1 + 5));
		assertEquals(3320, p.state(0));
		p.tapText("[金创药]");
		p.until(() -> p.state(0) == 3070, 200);
		assertTrue(p.shows("恢复100点气血"));
		p.run("tap 5 5\ntap 100 " + (pm.y1 + 5));
		p.tapText("[小狐狸]");
		p.until(() -> p.state(0) == 3070, 200);
		assertTrue(p.shows("小狐狸(小狐狸)"));
		p.run("tap 5 5");
		// the full frame lists it; its switch hides the world channel
		p.run("tap 30 " + (720 - SingleChatFrame.iModifyH + 30));
		assertEquals(2800, p.state(0));
		assertTrue(p.shows("卖药[金创药][小狐狸]"));
		p.tapText("世:开");
		assertFalse(p.shows("卖药[金创药][小狐狸]"));
		p.tapText("世:关");
		assertTrue(p.shows("卖药[金创药][小狐狸]"));
	}

	@Test
	public void shoutsOnTheSpeaker() throws Exception {
		p = Play.enter(80, 5, 122, 2);
		p.run("tap 985 680");
		assertEquals(3130, p.state(0));
		// the speaker (bag slot 1) tapped twice is used: its screen, where an empty line is refused
		Object f = melvitra.mgm.XStat.x_stat.LastStat(0);
		java.lang.reflect.Field gx = f.getClass().getDeclaredField("iGx"), gy = f.getClass().getDeclaredField("iGy");
		gx.setAccessible(true);
		gy.setAccessible(true);
		String cell = "tap " + (gx.getInt(f) + 5 + 85 + 40) + " " + (gy.getInt(f) + 5 + 40);
		p.run(cell + "\n" + cell);
		assertEquals(3090, p.state(0));
		p.tapText("发送");
		assertTrue(p.shows("请先输入内容"));
		p.run("tap 570 50\ntype 全服喊话");
		p.tapText("发送");
		// the line comes to everyone as channel 50: the banner runs across the top and the list has it
		p.until(() -> SingleChatFrame.chat.iMessageCount == 1, 200);
		assertEquals(50, SingleChatFrame.chat.pms[0].channel);
		assertTrue(p.shows(melvitra.mgm.gameing.me.GmMe.me.sName + ":全服喊话"));
		p.until(() -> MyGoods.mg.goods[2][1].iCount == 1, 100);
	}

	@Test
	public void schoolLineReachesOnlyTheSchool() throws Exception {
		// another player, who joined a school at the master's (s_SeverEvent 4, 1006, 拜师), is in the game first; I am of none
		p = Play.servers();
		peer = new FriendJobTest.Peer(p.game.port(), "师兄");
		FriendJobTest.Peer.send(peer.s, 3035, 4, 1006, 3);
		p.start();
		p.toMap();
		// his school line doesn't come to me; his world line does
		FriendJobTest.Peer.send(peer.s, 2020, 2, "师门集合", 100, 100, 100);
		FriendJobTest.Peer.send(peer.s, 2020, 4, "大家好", 100, 100, 100);
		p.until(() -> SingleChatFrame.chat.iMessageCount > 0, 200);
		p.frames(10);
		assertEquals(1, SingleChatFrame.chat.iMessageCount);
		assertEquals("大家好", SingleChatFrame.chat.pms[0].message);
	}
}
