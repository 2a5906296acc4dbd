package melvitra.mgm.gameing.chat;

import static org.junit.Assert.*;

import System.Interface.syzj.Play;

import melvitra.mgm.gameing.me.goods.MyGoods;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Issue 13 job 1: chat on a channel and back (2020), a goods linked and its link tapped, the full chat frame. */
@RunWith(RobolectricTestRunner.class)
public class ChatJobTest {
	Play p;

	@After
	public void close() {
		if (p != null) p.close();
	}

	/** From launch into the game with a new role (the first-time guide closed), the chat emptied. */
	public static Play enter() throws Exception {
		Play p = Play.launch().toLogin().login(Play.ACCOUNT, Play.PASSWORD);
		p.run("tap 546 278\ntap 1190 640");
		p.until(() -> p.state(0) == 600, 300);
		p.run("tap 1148 326\nframes 10\ntap 730 658\nframes 10\ntap 1190 640");
		p.until(() -> p.state(0) == 3340 || p.state(0) == 2000 && p.texts().size() > 8, 800);
		if (p.state(0) == 3340) p.tapText("确定");
		p.until(() -> p.state(0) == 2000, 100);
		SingleChatFrame.chat.iMessageCount = 0;
		return p;
	}

	@Test
	public void sendsOnAChannelLinksAGoodsAndWatchesIt() throws Exception {
		p = enter();
		// an empty line is not sent; the team channel without a team is refused by the server
		p.run("tap 30 690");
		assertEquals(2200, p.state(0));
		p.tapText("发送");
		assertTrue(p.shows("请先输入内容"));
		p.run("type 有人吗\ntap 500 266");	// 队伍 (the HUD has one too)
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
		p.tapText("发送");
		p.until(() -> SingleChatFrame.chat.iMessageCount == 1, 200);
		PublicMessage pm = SingleChatFrame.chat.pms[0];
		assertEquals(4, pm.channel);
		assertEquals("卖药[金创药]", pm.message);
		assertTrue(p.shows("卖药[金创药]"));
		_CHATEXT e = SingleChatFrame.chat.exts[pm.epoint[0]];
		assertEquals(MyGoods.mg.goods[2][0].iGid, e.eid);
		// tapping the line offers the sender and the link; the link shows the goods (2093)
		p.run("tap 100 " + (pm.y1 + 5));
		assertEquals(3320, p.state(0));
		p.tapText("[金创药]");
		p.until(() -> p.state(0) == 3070, 200);
		assertTrue(p.shows("金创药"));
		p.run("tap 5 5");
		// the full frame lists it; its switch hides the world channel
		p.run("tap 30 " + (720 - SingleChatFrame.iModifyH + 30));
		assertEquals(2800, p.state(0));
		assertTrue(p.shows("卖药[金创药]"));
		p.tapText("世:开");
		assertFalse(p.shows("卖药[金创药]"));
		p.tapText("世:关");
		assertTrue(p.shows("卖药[金创药]"));
	}
}
