// Part of the stand-in game server (see GameServer): the answers for pets, trade between players, stalls and shops, land and missions.
// Each role's pets, stall, trade offer and farm are kept here, per server, from the requests; its money and goods are the
// ones GameRole keeps (and its replies 2002 and 2041 are GameRole's). A player traded with is played by the server: it takes
// the trade and offers nothing. The public methods are what the world or another role does, for a test to call.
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
		int[] att = new int[5];	// the points added
	}

	/** One role's side: pets, stall, trade offer, farm. */
	static final class Side {
		int rid, tradeWith;
		String sell;
		final List<Pet> pets = new ArrayList<Pet>(), stored = new ArrayList<Pet>();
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
		}
		return s;
	}

	static Side me(GameServer g, GameServer.Conn c) {
		return side(g, c.role.rid);
	}

	/** The role in the game gets a pet (as a fight's catch would): kept, and sent (2051); its id. */
	public static int givePet(GameServer g, int tid, String name) {
		synchronized (GameRole.class) {
			GameServer.Conn c = GameRole.playing(g);
			Pet p = new Pet();
			p.pid = iNextPid++;
			p.tid = tid;
			p.name = name;
			side(g, c.role.rid).pets.add(p);
			c.send(2051, pet(GameServer.b(1), p));
			return p.pid;
		}
	}

	/** The pet keeper opens the pet storage of the role in the game (2056). */
	public static void petStore(GameServer g) {
		synchronized (GameRole.class) {
			GameServer.Conn c = GameRole.playing(g);
			store(c, side(g, c.role.rid));
		}
	}

	static void store(GameServer.Conn c, Side s) {
		List<Object> f = new ArrayList<Object>();
		for (Pet p : s.stored) {
			f.add(p.pid);
			f.add(GameServer.s(p.tid));
			f.add(GameServer.s(p.lev));
			f.add(p.name);
		}
		f.add(-1);
		c.send(2056, f.toArray());
	}

	/** A role (one the tests added) sets out a stall with goods: {tid, count, price} each. */
	public static void stall(GameServer g, int rid, String name, int... goods) {
		synchronized (GameRole.class) {
			Side s = side(g, rid);
			s.sell = name;
			for (int i = 0; i + 2 < goods.length; i += 3) s.sellGoods.add(new int[] {GameRole.srv(g).nextGid++, goods[i + 2], goods[i], goods[i + 1]});
		}
	}

	static Object[] pet(Object head, Pet p) {
		List<Object> f = new ArrayList<Object>();
		if (head != null) f.add(head);	// none: the pet's fields only (a watched pet's reply)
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
		for (int k = 0; k < 8; k++) f.add(GameServer.s(0));	// no skills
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
		if (c.role == null) return false;
		synchronized (GameRole.class) {	// the money and goods are GameRole's
			return answer1(g, c, id, d);
		}
	}

	boolean answer1(GameServer g, GameServer.Conn c, int id, DataInputStream d) throws IOException {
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
		case 3027: {	// a good used on a pet: pid, gid (one is used; 160, 161 wash the points added, food gives 100 exp)
			GameRole.St r = GameRole.st(g, c.role);
			Pet p = findPet(me(g, c), d.readInt());
			int[] gd = r.goods.get(d.readInt());
			if (p == null || gd == null) {
				c.send(2600, "物品或宠物不存在");
				return true;
			}
			gd[3]--;
			GameRole.goods(c, r, gd);
			if (gd[0] == 160 || gd[0] == 161) {
				p.att = new int[5];
				c.send(2052, p.pid, GameServer.b(2), GameServer.s(0), GameServer.s(0), GameServer.s(0), GameServer.s(0), GameServer.s(0));
				return true;
			}
			p.exp += 100;
			c.send(2052, p.pid, GameServer.b(16), p.exp, GameServer.s(p.lev));
			return true;
		}
		case 3031: {	// the pet storage: 30 store a pet, 31 take one out (pid); the other ops are GameRole's
			int op = d.readInt(), pid = d.readInt();
			if (op != 30 && op != 31) return false;
			Side s = me(g, c);
			List<Pet> from = op == 30 ? s.pets : s.stored, to = op == 30 ? s.stored : s.pets;
			Pet p = null;
			for (Pet x : from) {
				if (x.pid == pid) p = x;
			}
			if (p == null) return true;
			if (to.size() >= 8) {
				c.send(2600, op == 30 ? "仓库已满" : "携带宠物已满");
				return true;
			}
			from.remove(p);
			to.add(p);
			c.send(2051, op == 30 ? new Object[] {GameServer.b(0), pid} : pet(GameServer.b(1), p));
			store(c, s);
			return true;
		}
		case 3040: {	// trade: op, then partner (0) or the offer {gid, count}x3, pid x3, money (1)
			int[] a = new int[11];
			for (int i = 0; i < 11; i++) a[i] = d.readInt();
			Side s = me(g, c);
			GameRole.St m = GameRole.st(g, c.role);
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
					int[] gd = m.goods.get(s.offer[1 + i * 2]);
					if (gd == null) continue;
					gd[3] -= Math.min(gd[3], s.offer[2 + i * 2]);
					GameRole.goods(c, m, gd);
				}
				for (int i = 0; i < 3; i++) {
					Pet p = findPet(s, s.offer[7 + i]);
					if (p == null) continue;
					s.pets.remove(p);
					c.send(2051, GameServer.b(0), p.pid);
				}
				m.money -= Math.min(m.money, s.offer[10]);
				GameRole.base(c, m);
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
			Map<Integer, int[]> goods = GameRole.st(g, c.role).goods;
			if (op == 0) {
				GameServer.Role r = g.role(s.rid);
				s.sell = r.name + "的摊位";
				c.send(2043, s.sell);
			} else if (op == 1 && goods.containsKey(x)) {
				s.sellGoods.add(new int[] {x, price, goods.get(x)[0], goods.get(x)[3]});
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
			Side s = side(g, rid);
			GameRole.St b = GameRole.st(g, c.role);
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
					GameRole.st(g, g.role(rid)).money += e[1] * n;
					if ((e[3] -= n) == 0) s.sellGoods.remove(e);
					int[] x = {e[2], 2, GameRole.free(b, 2), n};
					b.goods.put(e[0], x);
					GameRole.goods(c, b, x);
					GameRole.base(c, b);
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
