// Part of the stand-in game server (see GameServer): the other player it plays, 路人甲, a role of the account "npc" on
// server 一服, kept in GameServer.roles like any role. He is a client without a socket: his requests go through the same
// server code a second client's would (GameServer.answer), and what the server sends him he reads and answers. He stands
// on map 1, 200 to the right of where a new role enters; a role entering map 1 is sent him (2032), leaving it he goes.
// He leads a team of his own and takes whoever applies to it; invited to a team while alone in his, he joins it, and
// out of it he leads his own again. He keeps a stall (the first goods of his bag, his pet) and buys one of the first
// goods of a stall a role lists something on. He trades (GameTrade's partner), takes friends and answers a private line
// with a line of his own made from it. He leads his own guild and takes whoever applies (GameGuild). He spars with the
// village head again and again, striking every fifth second: a fight others may watch (3045).
package standin;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

class GameOther extends GameServer.Conn {
	static final String NAME = "路人甲", GUILD = "逍遥帮";
	/** His pet (a pet data row) and the prices he sells for. */
	static final int PET = 1, GOODS_PRICE = 20, PET_PRICE = 300, LEV = 20;
	final GameServer g;
	final LinkedBlockingQueue<Runnable> q = new LinkedBlockingQueue<Runnable>();
	volatile int looking;	// the seller whose stall he looks at to buy from
	long beat;

	GameOther(GameServer g) {
		g.super(new Socket());
		this.g = g;
		g.createRole("npc", 1, 101, NAME, 0, 0);
		for (GameServer.Role r : g.roles) {
			if (r.name.equals(NAME)) role = r;
		}
		account = role.account;
		setName("GameOther");
	}

	/** Sets him up (where he stands, his team, stall, pet and guild), then starts his client. */
	public void start() {
		synchronized (world()) {
			world().ws(g).remove(role.rid);
		}
		synchronized (GameRole.class) {
			GameRole.st(g, role).lev = LEV;
		}
		request(3035, 1, g.iMapX + 200, g.iMapY, 0, 0);	// where he stands
		request(3038, 0, 0, 0);
		request(3036, 0, 0, 0, "");
		request(3036, 1, role.rid * 100 + 1, GOODS_PRICE, "");
		synchronized (GameRole.class) {
			GameTrade.Pet p = new GameTrade.Pet();
			p.pid = GameTrade.iNextPid++;
			p.tid = PET;
			p.name = "小狐";
			GameTrade.side(g, role.rid).pets.add(p);
			GameGuild.Guild gu = new GameGuild.Guild();
			gu.gid = GameGuild.st(g).guilds.size() + 1;
			gu.name = GUILD;
			gu.members.add(role);
			gu.jobs.add(0);
			GameGuild.st(g).guilds.add(gu);
			request(3036, 3, p.pid, PET_PRICE, "");
		}
		super.start();
	}

	static GameWorld world() {
		for (GameServer.Part p : GameServer.PARTS) {
			if (p instanceof GameWorld) return (GameWorld) p;
		}
		return null;
	}

	/** A request of his, as his client would send it. */
	void request(int id, Object... f) {
		byte[] b = GameServer.pack(id, f);
		try {
			g.answer(this, id, new DataInputStream(new ByteArrayInputStream(b, 2, b.length - 2)));
		} catch (IOException e) {
		}
	}

	/** A request he will make (on his own thread). */
	void ask(int id, Object... f) {
		q.add(() -> request(id, f));
	}

	/** He looks at the stall of rid, to buy. */
	void look(int rid) {
		q.add(() -> {
			looking = rid;
			request(3029, 2, rid, 0, 0);
		});
	}

	synchronized void send(int id, Object... f) {
		byte[] b = GameServer.pack(id, f);
		q.add(() -> {
			try {
				synchronized (GameRole.class) {	// the teams and stalls he reads are GameRole's and GameTrade's
					read(id, new DataInputStream(new ByteArrayInputStream(b, 2, b.length - 2)));
				}
			} catch (IOException e) {
			}
		});
	}

	public void run() {
		while (!g.bStop) {
			try {
				Runnable r = q.poll(1, TimeUnit.SECONDS);
				if (r != null) r.run();
				if (System.currentTimeMillis() - beat >= 5000) {
					beat = System.currentTimeMillis();
					if (world().w(g, this).fight == null) request(3035, 3, GameWorld.HEAD, 0, 0, 0);
					else request(3016, 0, 1, 0);	// attacks
				}
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	/** What the server sent him, read as his client would. */
	void read(int id, DataInputStream d) throws IOException {
		switch (id) {
		case 2036: {	// an application to his team (0), an invitation to another (1)
			int k = d.readByte(), rid = d.readInt();
			GameRole.Team t = GameRole.teamOf(g, role.rid);
			if (k == 0) request(3038, 4, rid, 0);
			else if (t == null || t.rids[0] == role.rid && GameRole.alone(t)) {
				if (t != null) request(3038, 1, role.rid, 0);
				request(3038, 7, rid, 0);
			}
			break;
		}
		case 2035:	// his team: out of one, he leads his own again
			if (d.readInt() == 0) request(3038, 0, 0, 0);
			show();
			break;
		case 2022: {	// a private line: he answers it
			int rid = d.readInt();
			String name = GameServer.str(d), text = GameServer.str(d);
			if (rid != GameSocial.TEAMMAIL) request(2022, 0, rid, name + "，你说“" + text + "”？好啊");
			break;
		}
		case 2045:	// the stall looked at: he buys one of its first goods
			if (d.readByte() == 0 && looking != 0) {
				if (d.readByte() == 1) request(3029, 0, looking, d.readInt(), 1);
				looking = 0;
			}
			break;
		case 2061:	// the village head's question: he spars
			if (d.readInt() == GameWorld.SELECT_SPAR) request(3035, 20, GameWorld.SELECT_SPAR, 0, 0, 0);
			break;
		case 2203:	// his fight ends: he seeks the next one
			show();
			request(3035, 3, GameWorld.HEAD, 0, 0, 0);
			break;
		case 2205:	// his fight starts
			show();
			break;
		}
	}

	/** His entry of 2032: where he stands, fighting, leading, name, facing, stall; no mount, weapon or follower, school, level, title. */
	Object[] record() {
		synchronized (GameRole.class) {
			GameWorld.W w = world().w(g, this);
			GameRole.Team t = GameRole.teamOf(g, role.rid);
			GameRole.St s = GameRole.st(g, role);
			String sell = GameTrade.side(g, role.rid).sell;
			List<Object> f = new ArrayList<Object>(Arrays.asList(role.rid, GameServer.b(127), GameServer.s(w.x), GameServer.s(w.y), GameServer.b(w.fight != null ? 1 : 0),
					GameServer.b(t != null && t.rids[0] == role.rid ? 1 : 0), role.name, GameServer.b(role.sex * 10 + role.race), GameServer.b(2), GameServer.b(sell != null ? 1 : 0)));
			if (sell != null) f.add(sell);
			f.addAll(Arrays.asList(GameServer.s(0), 0, GameServer.s(s.school * 1000 + s.lev), s.title, 0, GameServer.s(10000), ""));
			f.add(0);
			return f.toArray();
		}
	}

	/** The roles on his map see him as he is now. */
	void show() {
		Object[] f = record();
		int map = world().w(g, this).map;
		for (GameServer.Conn c : g.connections()) {
			if (c.role != null && c.map == map) c.send(2032, f);
		}
	}

	/** A role's client is put on a map (2000): it sees him there, or he goes from its sight. */
	static void seen(GameServer g, GameServer.Conn c, int map) {
		boolean was = c.map == world().w(g, g.other).map;
		c.map = map;
		if (map == world().w(g, g.other).map) c.send(2032, g.other.record());
		else if (was) c.send(2032, g.other.role.rid, GameServer.b(128), 0);
	}
}
