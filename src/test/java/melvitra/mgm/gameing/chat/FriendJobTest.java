package melvitra.mgm.gameing.chat;

import static org.junit.Assert.*;

import System.Interface.syzj.Play;

import melvitra.mgm.GmProtocol;
import melvitra.mgm.gameing.WorldJobTest;
import melvitra.mgm.gameing.chat.privatechat.FriendList;
import melvitra.mgm.gameing.fteam.MyFT;
import melvitra.mgm.gameing.me.GmMe;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/** Find a player and add the friend, the friend list, private messages both ways, the record, the team mail. */
@RunWith(RobolectricTestRunner.class)
public class FriendJobTest {
	Play p;
	Peer peer;

	@After
	public void close() throws IOException {
		if (peer != null) peer.s.close();
		if (p != null) p.close();
	}

	/** Another player: a bare connection that creates its role, enters the game and keeps what it receives. */
	public static final class Peer extends Thread {
		public Socket s;
		public int rid;
		final List<Object[]> got = new ArrayList<Object[]>();	// id, body

		public Peer(int port, String name) throws IOException {
			Socket a = new Socket("127.0.0.1", port);
			send(a, 1105, "peer", "t");
			read(a, 1001);
			send(a, 1108, 1, 101, name, 0, 0);
			DataInputStream d = read(a, 1004);
			d.readByte();
			d.skipBytes(d.readUnsignedShort());
			rid = d.readInt();
			send(a, 1109, rid);
			d = read(a, 1005);
			d.readByte();
			d.readInt();
			int pid = d.readInt();
			a.close();
			s = new Socket("127.0.0.1", port);
			send(s, 1110, rid, pid);
			setDaemon(true);
			start();
		}

		public static void send(Socket s, int id, Object... f) throws IOException {
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			DataOutputStream o = new DataOutputStream(b);
			o.writeShort(id);
			for (Object x : f) {
				if (x instanceof String) {
					byte[] t = ((String) x).getBytes("GBK");
					o.writeShort(t.length);
					o.write(t);
				} else o.writeInt((Integer) x);
			}
			DataOutputStream out = new DataOutputStream(s.getOutputStream());
			out.writeInt(b.size());
			out.write(b.toByteArray());
		}

		static DataInputStream read(Socket s, int id) throws IOException {
			DataInputStream in = new DataInputStream(s.getInputStream());
			while (true) {
				byte[] b = new byte[in.readInt()];
				in.readFully(b);
				DataInputStream d = new DataInputStream(new java.io.ByteArrayInputStream(b));
				if (d.readShort() == id) return d;
			}
		}

		public void run() {
			try {
				while (true) {
					DataInputStream d = read(s, 2022);
					int from = d.readInt();
					byte[] n = new byte[d.readUnsignedShort()];
					d.readFully(n);
					byte[] t = new byte[d.readUnsignedShort()];
					d.readFully(t);
					synchronized (got) {
						got.add(new Object[] {from, new String(n, "GBK"), new String(t, "GBK")});
					}
				}
			} catch (IOException e) {
			}
		}

		int count() {
			synchronized (got) {
				return got.size();
			}
		}
	}

	@Test
	public void findsAddsAndChatsWithAFriend() throws Exception {
		p = Play.enter();
		peer = new Peer(p.game.port(), "好友甲");
		// find: a name nobody has, then the friend's; the card's 好友 adds the friend (2021)
		p.run("tap 1240 595");
		p.tapText("查找好友");
		assertEquals(3080, p.state(0));
		p.run("type 无名氏");
		p.tapText("查找");
		p.until(() -> p.shows("查无此人"), 200);
		assertEquals(3080, p.state(0));
		p.run("tap 500 310\ntype 好友甲");
		p.tapText("查找");
		p.until(() -> p.state(0) == 3070, 200);
		assertTrue(p.shows("好友甲"));
		assertTrue(p.shows("陌生人"));
		p.run("tap 505 430");
		p.until(() -> FriendList.flist.iCount == 1, 200);
		assertEquals(2000, p.state(0));
		assertTrue(p.shows("添加好友成功"));
		// the list; its row opens the private chat
		p.run("tap 44 307");
		assertTrue(p.shows("好友甲"));
		p.run("tap 200 135");
		assertEquals(2400, p.state(0));
		assertTrue(p.shows("与好友甲私聊"));
		p.run("type 你好");
		p.tapText("发送");
		p.until(() -> peer.count() == 1, 200);
		assertArrayEquals(new Object[] {GmMe.me.iRid, GmMe.me.sName, "你好"}, peer.got.get(0));
		// the answer shows in the open conversation; closed, a later one shows the notice
		Peer.send(peer.s, 2022, 0, GmMe.me.iRid, "收到");
		p.until(() -> p.shows("收到"), 200);
		p.run("tap 1035 85");
		assertEquals(2000, p.state(0));
		Peer.send(peer.s, 2022, 0, GmMe.me.iRid, "在吗");
		p.until(() -> p.shows("私聊"), 200);
		p.run("tap 44 396");
		assertEquals(2400, p.state(0));
		assertTrue(p.shows("在吗"));
		// strangers' messages turned off: the friend has not added me
		Peer.send(peer.s, 3050, 2, 7, 1);
		p.run("frames 10\ntap 400 580\ntype 还在吗");
		p.tapText("发送");
		p.until(() -> p.shows("对方不接收陌生人消息"), 200);
		assertEquals(1, peer.count());
		// the record of them all
		p.run("tap 1035 85\ntap 44 307");
		p.tapText("记录");
		assertEquals(3160, p.state(0));
		assertTrue(p.shows("你好") && p.shows("收到") && p.shows("在吗"));
	}

	/** The other player the server plays: found by his ID and added; he answers a private line with one of his own. */
	@Test
	public void findsTheOtherPlayerByIdAndHeAnswers() throws Exception {
		p = Play.enter();
		int rid = WorldJobTest.other(p).iRid;
		p.run("tap 1240 595");
		p.tapText("查找好友");
		p.run("type " + rid);
		p.tapText("查找");
		p.until(() -> p.state(0) == 3070 && p.shows("路人甲"), 200);
		p.run("tap 505 430");
		p.until(() -> FriendList.flist.iCount == 1 && p.shows("添加好友成功"), 200);
		p.run("tap 44 307\ntap 200 135");
		assertTrue(p.shows("与路人甲私聊"));
		p.run("type 一起组队吗");
		p.tapText("发送");
		p.until(() -> p.shows("好啊"), 200);
	}

	@Test
	public void mailsTheBattleTeam() throws Exception {
		p = Play.enter();
		peer = new Peer(p.game.port(), "队友乙");
		// the battle team as FTeamJobTest makes it: I create it, the peer applies, I agree; then its member list
		GmProtocol.pt.s_GetCodeReward(10, "飞虎");
		p.until(() -> MyFT.mft.iFTid > 0, 200);
		Peer.send(peer.s, 3014, 10, MyFT.mft.iFTid, 0);
		p.frames(10);
		GmProtocol.pt.s_FTOperate(11, peer.rid, 1);
		GmProtocol.pt.s_SeverEvent(20, 4100, 2, 0, 0);
		p.until(() -> p.state(0) == 4103, 200);
		p.tapText("群邮");
		assertEquals(2400, p.state(0));
		p.run("type 今晚集合");
		p.tapText("发送");
		p.until(() -> peer.count() == 1, 200);
		assertArrayEquals(new Object[] {10001, GmMe.me.sName, "今晚集合"}, peer.got.get(0));
	}
}
