// Stand-in for the game's login and game server (GmPlay's NetFast to 203.0.113.10:8002, set by
// syzj.game.host / syzj.game.port): TCP on loopback in the client's framing (int length, short id,
// fields; big-endian, strings as a short byte count and GBK). It answers the way from launch to the
// map: SDK login 1105, version check 1101, server list 1104, role list 1106, random name 1107, create
// role 1108, start game 1109 (moving to iGameIp:iGamePort), and on the head 1110 of that connection
// the map and the player's data a new role starts with. Accounts and roles are kept in memory; no game
// rules beyond what a reply needs. Every 5 s it sends message 0 (no fields), which the client ignores,
// so a quiet link is not taken for a lost one. It plays one other player besides (GameOther).
package standin;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameServer {
	static final Charset GBK = Charset.forName("GBK");

	/** A message the server received: its id and its fields (the bytes after the id). */
	public static final class Msg {
		public final int id;
		public final byte[] body;
		Msg(int id, byte[] body) { this.id = id; this.body = body; }
	}

	static final class Role {
		int rid, sex, race, sector, sever;
		String name, account;
	}

	class Conn extends Thread {
		final Socket s;
		String account;
		Role role;	// the role playing on this connection (set on entering)
		int map;	// the map its client was last put on (2000)
		Conn(Socket s) { this.s = s; setDaemon(true); }

		GameServer g() { return GameServer.this; }

		synchronized void send(int id, Object... f) {
			byte[] b = pack(id, f);
			try {
				OutputStream o = s.getOutputStream();
				o.write(new byte[] {(byte) (b.length >> 24), (byte) (b.length >> 16), (byte) (b.length >> 8), (byte) b.length});
				o.write(b);
			} catch (IOException e) {
			}
		}

		public void run() {
			try {
				DataInputStream in = new DataInputStream(s.getInputStream());
				while (true) {
					byte[] b = new byte[in.readInt()];
					in.readFully(b);
					DataInputStream d = new DataInputStream(new java.io.ByteArrayInputStream(b, 2, b.length - 2));
					int id = ((b[0] & 0xff) << 8) | (b[1] & 0xff);
					synchronized (GameServer.this) {
						got.add(new Msg(id, java.util.Arrays.copyOfRange(b, 2, b.length)));
					}
					answer(this, id, d);
				}
			} catch (IOException e) {
			} finally {
				synchronized (GameServer.this) { conns.remove(this); }
			}
		}
	}

	final ServerSocket ss;
	final List<Conn> conns = new ArrayList<Conn>();
	final List<Msg> got = new ArrayList<Msg>();
	final List<Role> roles = new ArrayList<Role>();
	final Map<Integer, Role> sessions = new HashMap<Integer, Role>();
	int iNextRid = 1001, iNextPid = 501, iNextClient = 1, iNameNo = 1;
	volatile boolean bStop;
	volatile int iCheck2Answer = -1, iCheck1Answer = -1;
	/** The account a busy server's redirect (513) hands to the next connection. */
	volatile String sMoved;

	/** Lowest client version the version check (510) accepts; the setting syzj.standin.minversion raises it. */
	public volatile int iMinVersion = Integer.getInteger("syzj.standin.minversion", 53);
	/** Where 1005 sends the client: this server unless set. */
	public volatile String sGameIp = "127.0.0.1";
	public volatile int iGamePort;
	/** The map a new role starts on (2000): id, level, x, y, detail (null: the map's name). */
	public volatile int iMapId = 1, iMapX = 400, iMapY = 300;
	public volatile String sMapDetail;
	/** The goods a new role carries (2040, bag row 2): tid, count pairs. */
	public volatile int[] iStartGoods = {80, 5, 81, 5};
	/** The other player the server plays (GameOther). */
	final GameOther other;

	static final String[] SECTORS = {"一区", "二区"};
	static final int[] SECTOR_IDS = {1, 2};
	static final String[][] SEVERS = {{"一服", "二服", "维护服"}, {"新服"}};
	static final int[][] SEVER_IDS = {{101, 102, 103}, {201}};
	static final int[][] SEVER_STAT = {{1, 2, 0}, {3}};

	private GameServer(int port) throws IOException {
		ss = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		iGamePort = ss.getLocalPort();
		Thread a = new Thread("GameServer") {
			public void run() {
				while (!bStop) {
					try {
						Conn c = new Conn(ss.accept());
						synchronized (GameServer.this) {
							conns.add(c);
							c.account = sMoved;
							sMoved = null;
						}
						c.start();
					} catch (IOException e) {
					}
				}
			}
		};
		a.setDaemon(true);
		a.start();
		Thread h = new Thread("GameServer-beat") {
			public void run() {
				while (!bStop) {
					try {
						Thread.sleep(5000);
					} catch (InterruptedException e) {
						return;
					}
					push(0);
				}
			}
		};
		h.setDaemon(true);
		h.start();
		other = new GameOther(this);
		other.start();
	}

	/** Starts a server on 127.0.0.1 (port 0 = any free port). */
	public static GameServer start(int port) throws IOException {
		return new GameServer(port);
	}

	public void stop() {
		bStop = true;
		try {
			ss.close();
		} catch (IOException e) {
		}
		for (Conn c : connections()) {
			try {
				c.s.close();
			} catch (IOException e) {
			}
		}
	}

	public int port() {
		return ss.getLocalPort();
	}

	/** The messages received so far with this id (every one if id is -1), oldest first. */
	public synchronized List<Msg> received(int id) {
		List<Msg> l = new ArrayList<Msg>();
		for (Msg m : got) {
			if (id == -1 || m.id == id) l.add(m);
		}
		return l;
	}

	/** How many connections are open now. */
	public synchronized int connectionCount() {
		return conns.size();
	}

	/** Sends a message to every open connection: Byte, Short, Integer and String fields. */
	public void push(int id, Object... fields) {
		for (Conn c : connections()) c.send(id, fields);
	}

	synchronized List<Conn> connections() {
		return new ArrayList<Conn>(conns);
	}

	static byte[] pack(int id, Object... f) {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		DataOutputStream o = new DataOutputStream(bo);
		try {
			o.writeShort(id);
			for (Object x : f) {
				if (x instanceof Byte) o.writeByte((Byte) x);
				else if (x instanceof Short) o.writeShort((Short) x);
				else if (x instanceof String) {
					byte[] s = ((String) x).getBytes(GBK);
					o.writeShort(s.length);
					o.write(s);
				} else o.writeInt((Integer) x);
			}
		} catch (IOException e) {
		}
		return bo.toByteArray();
	}

	static String str(DataInputStream d) throws IOException {
		byte[] b = new byte[d.readUnsignedShort()];
		d.readFully(b);
		return new String(b, GBK);
	}

	static Byte b(int v) { return (byte) v; }
	static Short s(int v) { return (short) v; }

	void answer(Conn c, int id, DataInputStream d) throws IOException {
		switch (id) {
		case 1105: {	// SDK login: account ("mid_account"), token
			String acc = str(d), token = str(d);
			if (token.length() == 0) {
				c.send(1001, b(0), "登录验证失败");
				break;
			}
			for (Conn o : connections()) {	// the same account logged in before: that link is put out
				if (o != c && acc.equals(o.account)) o.send(511, "帐号在别处登录");
			}
			c.account = acc;
			c.send(1001, b(1));
			break;
		}
		case 1101: {	// version, channel, client id, mid
			int ver = d.readInt();
			d.readInt();
			int cid = d.readInt();
			synchronized (this) {
				if (cid == 0) cid = iNextClient++;
			}
			c.send(510, b(ver >= iMinVersion ? 1 : 0), cid);
			break;
		}
		case 1104:	// server list of a sector (100: the default)
			severList(c, d.readInt());
			break;
		case 1106: {	// roles of the account on a server; a busy one (status 3) hands the player to another address (513)
			int sector = d.readInt(), sever = d.readInt();
			roleList(c, sector, sever);
			if (status(sever) == 3) {
				sMoved = c.account;
				c.send(513, sGameIp, iGamePort);
			}
			break;
		}
		case 1107: {	// random name for a sex
			int sex = d.readInt();
			c.send(1007, randName(sex));
			break;
		}
		case 1108: {	// create: sector, server, name, sex, race
			int sector = d.readInt(), sever = d.readInt();
			String name = str(d);
			int sex = d.readInt(), race = d.readInt();
			c.send(1004, createRole(c.account, sector, sever, name, sex, race));
			break;
		}
		case 1109: {	// start game with a role
			Role r = role(d.readInt());
			if (r == null || c.account == null || !c.account.equals(r.account)) {
				c.send(1005, b(5));
				break;
			}
			int pid;
			synchronized (this) {
				pid = iNextPid++;
				sessions.put(pid, r);
			}
			c.send(1005, b(0), r.rid, pid, sGameIp, iGamePort);
			break;
		}
		case 1112:	// check 1: the figure picked
			if (iCheck1Answer >= 0 && d.readInt() != iCheck1Answer) c.send(511, "验证错误，强制退出游戏");
			break;
		case 1113:	// check 2: the order the four words were picked in
			if (d.readInt() != iCheck2Answer) c.send(511, "验证错误，强制退出游戏");
			break;
		case 1110: {	// head of a connection to the game: role id, passport id
			int uid = d.readInt();
			Role r;
			synchronized (this) {
				r = sessions.get(d.readInt());
			}
			if (r != null && r.rid == uid) enter(c, r);
			break;
		}
		default:
			for (Part part : PARTS) {
				if (part.answer(this, c, id, d)) break;
			}
		}
	}

	/** The answers of one area of the game (the other Game*.java here); false for an id not its own. */
	interface Part {
		boolean answer(GameServer g, Conn c, int id, DataInputStream d) throws IOException;
	}

	static final Part[] PARTS = {new GameWorld(), new GameRole(), new GameTrade(), new GameSocial(), new GameMall(), new GameGuild()};

	/**
	 * Check 2 (514): sends the four characters of a four-character idiom in another order; the reply
	 * (1113) must pick them in the idiom's order, or the player is kicked (511).
	 */
	public void check2(String idiom) {
		push(514, words(idiom));
	}

	static final String[] IDIOMS = {"四面八方", "一心一意", "五湖四海"};
	static final java.util.Random RND = new java.util.Random();

	/** After some fights the server checks the player is no bot: check 1 (512, the right figure's index) or check 2 (514). */
	void check(Conn c, boolean first) {
		if (!first) c.send(514, words(IDIOMS[RND.nextInt(IDIOMS.length)]));
		else c.send(512, b(iCheck1Answer = RND.nextInt(4)));
	}

	/** Check 2's four words, and the answer it expects. */
	Object[] words(String idiom) {
		Object[] w = new Object[4];
		int ans = 0;
		for (int i = 0; i < 4; i++) {
			w[i] = idiom.substring((i + 1) % 4, (i + 1) % 4 + 1);
			ans = ans * 10 + (i + 3) % 4;
		}
		iCheck2Answer = ans;
		return w;
	}

	static int status(int sever) {
		for (int i = 0; i < SEVER_IDS.length; i++) {
			for (int j = 0; j < SEVER_IDS[i].length; j++) {
				if (SEVER_IDS[i][j] == sever) return SEVER_STAT[i][j];
			}
		}
		return 0;
	}

	/** A role some account already has (e.g. one made in an earlier session). */
	public synchronized void addRole(String account, int sector, int sever, String name, int sex, int race) {
		createRole(account, sector, sever, name, sex, race);
	}

	void severList(Conn c, int sector) {
		int k = 0;
		for (int i = 0; i < SECTOR_IDS.length; i++) {
			if (SECTOR_IDS[i] == sector) k = i;
		}
		List<Object> f = new ArrayList<Object>();
		f.add(SECTOR_IDS[k]);
		f.add(b(SECTORS.length));
		for (int i = 0; i < SECTORS.length; i++) {
			f.add(SECTORS[i]);
			f.add(SECTOR_IDS[i]);
		}
		for (int i = 0; i < SEVERS[k].length; i++) {
			f.add(b(1));
			f.add(SEVERS[k][i]);
			f.add(SEVER_IDS[k][i]);
			f.add(b(SEVER_STAT[k][i]));
		}
		f.add(b(0));
		// recommended: the busiest server of every sector
		f.add(b(2));
		f.add(SEVERS[1][0]);
		f.add(SECTOR_IDS[1]);
		f.add(SEVER_IDS[1][0]);
		f.add(b(SEVER_STAT[1][0]));
		f.add(b(0));
		c.send(1002, f.toArray());
	}

	synchronized void roleList(Conn c, int sector, int sever) {
		String sectorName = "", severName = "";
		for (int i = 0; i < SECTOR_IDS.length; i++) {
			for (int j = 0; j < SEVER_IDS[i].length; j++) {
				if (SEVER_IDS[i][j] == sever) {
					sectorName = SECTORS[i];
					severName = SEVERS[i][j];
				}
			}
		}
		List<Object> f = new ArrayList<Object>();
		List<Role> l = rolesOf(c.account, sever);
		f.add(sector);
		f.add(sectorName);
		f.add(sever);
		f.add(severName);
		f.add(b(l.size()));
		for (Role r : l) {
			f.add(r.rid);
			f.add(r.name);
			f.add(b(r.sex));
			f.add(b(r.race));
			f.add(b(0));
		}
		c.send(1006, f.toArray());
	}

	List<Role> rolesOf(String account, int sever) {
		List<Role> l = new ArrayList<Role>();
		for (Role r : roles) {
			if (r.account.equals(account) && r.sever == sever) l.add(r);
		}
		return l;
	}

	synchronized Role role(int rid) {
		for (Role r : roles) {
			if (r.rid == rid) return r;
		}
		return null;
	}

	synchronized boolean taken(String name) {
		for (Role r : roles) {
			if (r.name.equals(name)) return true;
		}
		return false;
	}

	synchronized String randName(int sex) {
		String[] first = sex == 0 ? new String[] {"子明", "天宇", "浩然"} : new String[] {"婉儿", "雨桐", "思琪"};
		String[] last = {"李", "王", "赵", "孙"};
		while (true) {
			int n = iNameNo++;
			String s = last[n % last.length] + first[n % first.length] + n;
			if (!taken(s)) return s;
		}
	}

	/** Takes a new role, or refuses it with a reason: no login, name in use, five roles already. */
	synchronized Object[] createRole(String account, int sector, int sever, String name, int sex, int race) {
		if (account == null) return new Object[] {b(1), "请先登录"};
		if (taken(name)) return new Object[] {b(1), "该名字已被使用"};
		if (rolesOf(account, sever).size() >= 5) return new Object[] {b(1), "最多创建5个角色"};
		Role r = new Role();
		r.rid = iNextRid++;
		r.account = account;
		r.sector = sector;
		r.sever = sever;
		r.name = name;
		r.sex = sex;
		r.race = race;
		roles.add(r);
		return new Object[] {b(0), name, r.rid};
	}

	/** The map and the role's data as the server keeps them (a new role's first), then the end of loading (2403). */
	void enter(Conn c, Role r) {
		c.account = r.account;
		c.role = r;
		GameRole.St st;
		synchronized (GameRole.class) {
			st = GameRole.st(this, r);
		}
		c.send(2000, iMapId, 0, iMapX, iMapY, sMapDetail != null ? sMapDetail : GameWorld.mapName(iMapId));
		c.send(2001, r.rid, r.name, b(r.race), b(r.sex), 0, 0, 0, st.title, b(12), b(0), b(0));
		GameRole.base(c, st);	// what the server keeps of the role, a new one's or one entered again
		GameRole.skills(c, st);
		c.send(2004, s(0), s(0), s(0), s(0), s(0), s(0), s(0), s(0));
		List<Object> f = new ArrayList<Object>();
		for (int i = 0; i < 10; i++) {
			f.add(s(0));
			f.add(0);
		}
		c.send(2005, f.toArray());
		GameRole.flags(c, st);
		c.send(2009, 0, 0, 0, 0, b(0));
		synchronized (GameRole.class) {	// equipment, bag, second bag, as GameRole keeps them
			for (int oid = 1; oid <= 3; oid++) GameRole.row(c, st, oid);
		}
		synchronized (GameRole.class) {
			GameTrade.pets(this, c);
		}
		c.send(2403, b(0), "");
		GameOther.seen(this, c, iMapId);
	}
}
