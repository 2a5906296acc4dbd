// Part of the stand-in game server (see GameServer): the answers for pets, trade between players, stalls and shops, land and missions.
// Each role's pets, money (from the 1000 a new role starts with), bag goods (from GameServer.iStartGoods), stall and farm are
// kept here, per server, from the requests. A player traded with is played by the server: it takes the trade and offers nothing.
package standin;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class GameTrade implements GameServer.Part {
	static final class Pet {
		int pid, tid, lev = 1, exp, life = 5000;
		String name;
		int[] att = new int[5], jn = new int[8];
	}

	/** One role's side: money, bag goods (gid -> {tid, pos, count}), pets, stall, trade offer, farm. */
	static final class Side {
		int rid, money = 1000, tradeWith, gidNext;
		String sell;
		final Map<Integer, int[]> goods = new HashMap<Integer, int[]>();
		final List<Pet> pets = new ArrayList<Pet>();
		final List<int[]> sellGoods = new ArrayList<int[]>(), sellPets = new ArrayList<int[]>();	// {gid|pid, price, tid, count}
		int[] offer;
		int style = -1;
		final int[] grow = new int[6];
	}

	static final Map<GameServer, Map<Integer, Side>> SIDES = new WeakHashMap<GameServer, Map<Integer, Side>>();
	static int iNextPid = 7001;

	static synchronized Side side(GameServer g, int rid) {
		Map<Integer, Side> m = SIDES.get(g);
		if (m == null) SIDES.put(g, m = new HashMap<Integer, Side>());
		Side s = m.get(rid);
		if (s == null) {
			m.put(rid, s = new Side());
			s.rid = rid;
			int[] sg = g.iStartGoods;
			for (int i = 0; i + 1 < sg.length; i += 2) s.goods.put(rid * 100 + i / 2 + 1, new int[] {sg[i], i / 2, sg[i + 1]});
			s.gidNext = rid * 100 + 50;
		}
		return s;
	}

	/** The role playing on this connection: the last one its account started. */
	static Side me(GameServer g, GameServer.Conn c) {
		GameServer.Role r = null;
		synchronized (g) {
			for (GameServer.Role x : g.sessions.values()) {
				if (x.account.equals(c.account) && (r == null || x.rid > r.rid)) r = x;
			}
		}
		return r == null ? null : side(g, r.rid);
	}

	/** The server gives a role a pet (as a fight's catch would): kept, and sent to its players (2051). */
	public static int givePet(GameServer g, int rid, int tid, String name) {
		Pet p = new Pet();
		synchronized (GameTrade.class) {
			p.pid = iNextPid++;
		}
		p.tid = tid;
		p.name = name;
		side(g, rid).pets.add(p);
		g.push(2051, pet(GameServer.b(1), p));
		return p.pid;
	}

	/** A role (one the tests added) sets out a stall with goods: {tid, count, price} each. */
	public static void stall(GameServer g, int rid, String name, int... goods) {
		Side s = side(g, rid);
		s.sell = name;
		for (int i = 0; i + 2 < goods.length; i += 3) s.sellGoods.add(new int[] {s.gidNext++, goods[i + 2], goods[i], goods[i + 1]});
	}

	static Object[] pet(Object head, Pet p) {
		List<Object> f = new ArrayList<Object>();
		if (head != null) f.add(head);
		f.add(p.pid);
		f.add(GameServer.s(p.tid));
		f.add(p.name);
		f.add(GameServer.s(p.lev));
		f.add(p.exp);
		f.add(GameServer.s(0));
		f.add(GameServer.s(0));
		f.add(GameServer.s(p.life));
		for (int v : p.att) f.add(GameServer.s(v));
		for (int v : new int[] {1200, 1200, 1200, 1200, 1200}) f.add(GameServer.s(v));
		f.add(GameServer.s(1000));
		for (int v : p.jn) f.add(GameServer.s(v));
		f.add(GameServer.b(0));
		f.add(GameServer.b(0));
		f.add(GameServer.s(0));
		return f.toArray();
	}

	static Pet findPet(Side s, int pid) {
		for (Pet p : s.pets) {
			if (p.pid == pid) return p;
		}
		return null;
	}

	/** 2002 with the money changed; the rest as a new role starts (GameServer.enter). */
	static void money(GameServer.Conn c, Side s) {
		c.send(2002, GameServer.s(1), 0, 100, 80, GameServer.s(0), GameServer.s(100), GameServer.s(100), s.money, 0, 0, 0, GameServer.b(0),
				GameServer.s(0), GameServer.s(0), GameServer.s(0), GameServer.s(0), GameServer.s(0));
	}

	/** 2041: a bag good's new count (rt 1), or its removal (rt 0) at 0. */
	static void good(GameServer.Conn c, Side s, int gid) {
		int[] g = s.goods.get(gid);
		if (g[2] <= 0) {
			s.goods.remove(gid);
			c.send(2041, GameServer.b(0), gid, GameServer.b(2), GameServer.b(g[1]));
			return;
		}
		Object[] f = {GameServer.b(1), gid, GameServer.s(g[0]), 0, GameServer.b(2), GameServer.b(g[1]), GameServer.b(g[2]), 0, 0, 0, 0, 0, 0, 0, 0};
		c.send(2041, f);
	}

	static void sellList(GameServer.Conn c, Side s) {
		List<Object> f = new ArrayList<Object>();
		for (int[] e : s.sellGoods) {
			f.add(GameServer.b(1));
			f.add(e[0]);
			f.add(e[1]);
			f.add(e[2]);
		}
		f.add(GameServer.b(0));
		for (int[] e : s.sellPets) {
			f.add(GameServer.b(1));
			f.add(e[0]);
			f.add(e[1]);
			f.add(e[2]);
		}
		f.add(GameServer.b(0));
		c.send(2044, f.toArray());
	}

	static void stallGoods(GameServer.Conn c, Side s) {
		List<Object> f = new ArrayList<Object>();
		f.add(GameServer.b(0));
		for (int[] e : s.sellGoods) {
			f.add(GameServer.b(1));
			f.add(e[0]);
			f.add(e[1]);
			f.add(GameServer.s(e[2]));
			f.add(GameServer.s(e[3]));
			for (int k = 0; k < 8; k++) f.add(0);
		}
		f.add(GameServer.b(0));
		c.send(2045, f.toArray());
	}

	static void farm(GameServer.Conn c, Side s) {
		List<Object> f = new ArrayList<Object>();
		f.add(s.rid);
		f.add(GameServer.b(s.style));
		f.add(GameServer.s(0));
		for (int i = 0; i < 5; i++) f.add(GameServer.s(0));
		f.add(GameServer.b(s.grow.length));
		for (int v : s.grow) f.add(GameServer.s(v));
		c.send(2150, f.toArray());
	}

	public boolean answer(GameServer g, GameServer.Conn c, int id, DataInputStream d) throws IOException {
		switch (id) {
		case 3007: {	// rename a pet: pid, name
			Pet p = findPet(me(g, c), d.readInt());
			if (p != null) p.name = GameServer.str(d);
			return true;
		}
		case 3012: {	// release a pet
			Side s = me(g, c);
			s.pets.remove(findPet(s, d.readInt()));
			return true;
		}
		case 3002: {	// a pet's points: pid, 5 added
			Pet p = findPet(me(g, c), d.readInt());
			for (int i = 0; i < 5; i++) {
				int v = d.readInt();
				if (p != null) p.att[i] += v;
			}
			return true;
		}
		case 3005:	// the fighting and the following pet: kept by the client
		case 3006:
			return true;
		case 3027: {	// a good used on a pet (skill book 154-156, else food): pid, gid
			Side s = me(g, c);
			Pet p = findPet(s, d.readInt());
			int gid = d.readInt();
			int[] gd = s.goods.get(gid);
			if (p == null || gd == null) {
				c.send(2600, "物品或宠物不存在");
				return true;
			}
			gd[2]--;
			good(c, s, gid);
			if (gd[0] >= 154 && gd[0] <= 156) {
				for (int k = 0; k < 8; k++) {
					if (p.jn[k] == 0) {
						p.jn[k] = 200 + gd[0];
						break;
					}
				}
				List<Object> f = new ArrayList<Object>();
				f.add(p.pid);
				f.add(GameServer.b(4));
				for (int v : p.jn) f.add(GameServer.s(v));
				c.send(2052, f.toArray());
			} else {
				p.exp += 100;
				c.send(2052, p.pid, GameServer.b(16), p.exp, GameServer.s(p.lev));
			}
			return true;
		}
		case 3040: {	// trade: op, then partner (0) or the offer {gid, count}x3, pid x3, money (1)
			int[] a = new int[11];
			for (int i = 0; i < 11; i++) a[i] = d.readInt();
			Side s = me(g, c);
			if (a[0] == 0) {
				GameServer.Role r = g.role(a[1]);
				if (r == null) {
					c.send(2600, "对方不在线");
					return true;
				}
				s.tradeWith = r.rid;
				s.offer = null;
				c.send(2010, r.rid, r.name);
			} else if (a[0] == 1 && s.tradeWith != 0) {
				s.offer = a;
				c.send(2012, GameServer.b(0));	// the partner offers nothing
			} else if (a[0] == 2 && s.offer != null) {
				for (int i = 0; i < 3; i++) {
					int[] gd = s.goods.get(s.offer[1 + i * 2]);
					if (gd == null) continue;
					gd[2] -= Math.min(gd[2], s.offer[2 + i * 2]);
					good(c, s, s.offer[1 + i * 2]);
				}
				for (int i = 0; i < 3; i++) {
					Pet p = findPet(s, s.offer[7 + i]);
					if (p == null) continue;
					s.pets.remove(p);
					c.send(2051, GameServer.b(0), p.pid);
				}
				s.money -= Math.min(s.money, s.offer[10]);
				money(c, s);
				s.tradeWith = 0;
				s.offer = null;
				c.send(2011);
			} else if (a[0] == 10) {	// left the trade (also the echo of the end)
				s.tradeWith = 0;
				s.offer = null;
			}
			return true;
		}
		case 3036: {	// stall: op (0 open, 1/2 list/unlist a good, 3/4 a pet, 5 close, 6 rename), id, price, name
			int op = d.readInt(), x = d.readInt(), price = d.readInt();
			String name = GameServer.str(d);
			Side s = me(g, c);
			if (op == 0) {
				GameServer.Role r = g.role(s.rid);
				s.sell = r.name + "的摊位";
				c.send(2043, s.sell);
			} else if (op == 1 && s.goods.containsKey(x)) {
				s.sellGoods.add(new int[] {x, price, s.goods.get(x)[0], s.goods.get(x)[2]});
				sellList(c, s);
			} else if (op == 3 && findPet(s, x) != null) {
				s.sellPets.add(new int[] {x, price, findPet(s, x).tid, 1});
				sellList(c, s);
			} else if (op == 2 || op == 4) {
				List<int[]> l = op == 2 ? s.sellGoods : s.sellPets;
				for (int i = l.size() - 1; i >= 0; i--) {
					if (l.get(i)[0] == x) l.remove(i);
				}
				sellList(c, s);
			} else if (op == 5) {
				s.sell = null;
				s.sellGoods.clear();
				s.sellPets.clear();
			} else if (op == 6) {
				s.sell = name;
			}
			return true;
		}
		case 3029: {	// another's stall: op (2 look, 0 buy a good), seller, gid, count
			int op = d.readInt(), rid = d.readInt(), gid = d.readInt(), n = d.readInt();
			Side s = side(g, rid), b = me(g, c);
			if (op == 2) {
				stallGoods(c, s);
				c.send(2045, GameServer.b(1), GameServer.b(0));
			} else if (op == 0) {
				int[] e = null;
				for (int[] x : s.sellGoods) {
					if (x[0] == gid) e = x;
				}
				if (e == null || n <= 0 || n > e[3]) {
					c.send(2600, "商品数量不足");
				} else if ((long) e[1] * n > b.money) {
					c.send(2600, "金钱不足");
				} else {
					b.money -= e[1] * n;
					s.money += e[1] * n;
					if ((e[3] -= n) == 0) s.sellGoods.remove(e);
					int pos = 0;
					for (boolean used = true; used; pos += used ? 1 : 0) {
						used = false;
						for (int[] x : b.goods.values()) used |= x[1] == pos;
					}
					int ng = b.gidNext++;
					b.goods.put(ng, new int[] {e[2], pos, n});
					good(c, b, ng);
					money(c, b);
					stallGoods(c, s);
				}
			}
			return true;
		}
		case 3009:	// create a shop: name, the deed good
			GameServer.str(d);
			d.readInt();
			c.send(2600, "商会创建成功");
			return true;
		case 3026: {	// land: op (1 pick a style, 2 plant: block, grow), a, b, c
			int op = d.readInt(), a = d.readInt(), b = d.readInt();
			Side s = me(g, c);
			if (op == 1) {
				s.style = a;
				farm(c, s);
				c.send(2152, GameServer.b(0), GameServer.s(1), GameServer.s(2), GameServer.s(-1));
			} else if (op == 2 && s.style >= 0 && a >= 0 && a < s.grow.length) {
				s.grow[a] = b;
				farm(c, s);
			}
			return true;
		}
		}
		return false;
	}
}
