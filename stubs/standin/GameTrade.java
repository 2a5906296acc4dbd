// Part of the stand-in game server (see GameServer): the answers for pets (their advance, skill books, merging nature forces), trade between players, stalls and shops, land and missions.
// Each role's pets, stall, trade offer and farm are kept here, per server, from the requests; its money and goods are the
// ones GameRole keeps (and its replies 2002 and 2041 are GameRole's). A player traded with is played by the server: he takes
// the trade, offers nothing and gets what is offered; the other player (GameOther) buys from stalls and sells from his. The public methods are what the world or another role does, for a test to call.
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
		int pid, tid, lev = 1, exp, life = 5000, baobao;	// baobao bits 4, 8, .. 64: the stars advanced
		String name;
		int[] att = new int[5], jn = new int[8];	// the points added, the skills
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
		int task = -1, tasks;	// the mission in hand (MISSIONS' row), the count done
		boolean bEntered;
	}

	/** The pets a role carries at most; the first pet a new role has: kind, name. */
	static final int PETS = 8;
	static final Object[] FIRST = {1, "小狐狸"};
	/** The missions the master gives in turn (data/mission.dat): mid, its detail, the NPC whose talk ends it (0: a won fight of the
	 * village head's), then its reward: money, a mount's kind (1..3), goods (tid, count). */
	static final Object[][] MISSIONS = {{2, "去见宠物仙子", 1005, 0, 1, 80, 5}, {1, "打败村长的山贼", 0, 30000, 0, 0, 0}};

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

	/** A new pet for the role: kept, and sent (2051). */
	static void add(GameServer.Conn c, Side s, int tid, String name, int lev) {
		Pet p = new Pet();
		p.pid = iNextPid++;
		p.tid = tid;
		p.name = name;
		p.lev = lev;
		s.pets.add(p);
		if (c != null) c.send(2051, pet(GameServer.b(1), p));
	}

	/** The pets a role enters with (2050); a new role has its first. */
	static void pets(GameServer g, GameServer.Conn c) {
		Side s = side(g, c.role.rid);
		if (!s.bEntered) add(null, s, (Integer) FIRST[0], (String) FIRST[1], 1);
		s.bEntered = true;
		List<Object> f = new ArrayList<Object>();
		f.add(GameServer.b(2));
		for (Pet p : s.pets) f.addAll(java.util.Arrays.asList(pet(null, p)));
		f.add(-1);
		c.send(2050, f.toArray());
	}

	/** The master's 领取任务: the next mission (2070 the list, 2071 its detail), one at a time. */
	static void mission(GameServer g, GameServer.Conn c) {
		Side s = me(g, c);
		if (s.task >= 0) c.send(2600, "请先完成当前任务");
		else if (s.tasks >= MISSIONS.length) c.send(2600, "暂时没有新的任务");
		else {
			Object[] m = MISSIONS[s.task = s.tasks];
			c.send(2070, m[0], -1);
			c.send(2071, m[0], m[1]);
		}
	}

	/** The role reached an NPC: the mission whose target he is ends. */
	static void reached(GameServer g, GameServer.Conn c, int npc) {
		Side s = me(g, c);
		if (s.task >= 0 && (Integer) MISSIONS[s.task][2] == npc) done(g, c, s);
	}

	/** A fight ended won or with a catch: the caught monster becomes a pet; a won fight of the village head's ends its mission. */
	static void won(GameServer g, GameServer.Conn c, GameWorld.Fight ft) {
		Side s = me(g, c);
		for (Object[] m : GameWorld.WILDS) {
			if (ft.bCaught && (Integer) m[1] == ft.tid) add(c, s, ft.tid, (String) m[2], (Integer) m[3]);
		}
		if (!ft.bCaught && ft.type == 3 && s.task >= 0 && (Integer) MISSIONS[s.task][2] == 0) done(g, c, s);
	}

	/** The mission in hand is done: gone from the list (2072), its reward given (a goods that doesn't fit the bag goes to the temporary box). */
	static void done(GameServer g, GameServer.Conn c, Side s) {
		Object[] m = MISSIONS[s.task];
		GameRole.St r = GameRole.st(g, c.role);
		s.task = -1;
		s.tasks++;
		c.send(2072, m[0]);
		r.money += (Integer) m[3];
		GameRole.base(c, r);
		if ((Integer) m[4] > 0) GameRole.mount(g, c, r, (Integer) m[4], Math.min(r.lev, 30), 0);
		if ((Integer) m[5] > 0) GameMall.give(g, c, r, (Integer) m[5], (Integer) m[6]);
		c.send(2600, "任务完成");
	}

	/**
	 * A buyer takes n of goods gid from rid's stall: the money goes to the seller, the goods to the buyer; the seller's
	 * client (if playing) gets its bag, money, stall list and the sale record (2047). Null, or why not.
	 */
	static String sell(GameServer g, int rid, int gid, int n, GameServer.Role buyer, GameServer.Conn bc) {
		Side s = side(g, rid);
		GameRole.St b = GameRole.st(g, buyer), m = GameRole.st(g, g.role(rid));
		int[] e = null;
		for (int[] x : s.sellGoods) {
			if (x[0] == gid) e = x;
		}
		if (e == null || n <= 0 || n > e[3]) return "商品数量不足";
		if ((long) e[1] * n > b.money) return "金钱不足";
		b.money -= e[1] * n;
		m.money += e[1] * n;
		if ((e[3] -= n) == 0) s.sellGoods.remove(e);
		int[] own = m.goods.get(gid), x = own != null ? own.clone() : new int[] {e[2], 2, 0, n};	// with its attributes, under a gid of its own
		x[1] = 2;
		x[2] = GameRole.free(b, 2);
		x[3] = n;
		GameRole.give(g, bc, b, x);
		GameServer.Conn sc = GameRole.conn(g, rid);
		if (own != null && (own[3] -= n) == 0 && sc == null) m.goods.remove(gid);
		if (sc != null) {
			if (own != null) GameRole.goods(sc, m, own);
			GameRole.base(sc, m);
			sellList(sc, s);
			sc.send(2047, buyer.name + "购买了" + n + "件物品，收入" + e[1] * n);
		}
		GameRole.base(bc, b);
		stallGoods(bc, s);
		return null;
	}

	/** A buyer takes pet pid from rid's stall: the money goes to the seller, the pet to the buyer (2051). Null, or why not. */
	static String sellPet(GameServer g, int rid, int pid, GameServer.Conn bc) {
		Side s = side(g, rid);
		GameRole.St b = GameRole.st(g, bc.role), m = GameRole.st(g, g.role(rid));
		int[] e = null;
		for (int[] x : s.sellPets) {
			if (x[0] == pid) e = x;
		}
		Pet p = findPet(s, pid);
		if (e == null || p == null) return "该宠物已售出";
		if (e[1] > b.money) return "金钱不足";
		b.money -= e[1];
		m.money += e[1];
		s.sellPets.remove(e);
		s.pets.remove(p);
		me(g, bc).pets.add(p);
		bc.send(2051, pet(GameServer.b(1), p));
		GameRole.base(bc, b);
		stallPets(bc, s);
		GameServer.Conn sc = GameRole.conn(g, rid);
		if (sc != null) {
			sc.send(2051, GameServer.b(0), pid);
			GameRole.base(sc, m);
			sellList(sc, s);
			sc.send(2047, bc.role.name + "购买了" + p.name + "，收入" + e[1]);
		}
		return null;
	}

	/** The pets of a stall (2045, 1): pid, price, tid, flags. */
	static void stallPets(GameServer.Conn c, Side s) {
		List<Object> f = new ArrayList<Object>();
		f.add(GameServer.b(1));
		for (int[] e : s.sellPets) {
			f.add(GameServer.b(1));
			f.add(e[0]);
			f.add(e[1]);
			f.add(e[2]);
			f.add(GameServer.s(0));
		}
		f.add(GameServer.b(0));
		c.send(2045, f.toArray());
	}

	/** The pet storage of the role (2056), which the pet fairy opens. */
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
		for (int v : p.jn) f.add(GameServer.s(v));
		f.add(GameServer.b(0));
		f.add(GameServer.b(p.baobao));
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

	/** Each land style's 风水 and its 金木水火土 spirits, in GameWorld.LANDS' order. */
	static final int[][] LAND_QI = {{60, 30, 50, 40, 20, 60}, {80, 60, 20, 30, 40, 50}};
	/** The crops a block can take (rows of data/grow.dat). */
	static final int[] CROPS = {1, 2};
	static final int DEED = 261;

	static void farm(GameServer.Conn c, Side s) {
		List<Object> f = new ArrayList<Object>();
		f.add(s.rid);
		f.add(GameServer.b(s.style));
		for (int q : LAND_QI[s.style]) f.add(GameServer.s(q));
		f.add(GameServer.b(s.grow.length));
		for (int v : s.grow) f.add(GameServer.s(v));
		c.send(2150, f.toArray());
	}

	/** The role's land written in a blank deed of its bag: owner, style*100, 风水, spirits in pairs (a*1000+b). */
	static void deed(GameServer g, GameServer.Conn c, Side s, int gid) {
		GameRole.St r = GameRole.st(g, c.role);
		int[] x = r.goods.get(gid);
		if (x == null || x[0] != DEED || x[1] != 2 || (x.length > 4 && x[4] != 0)) {
			c.send(2600, "请选择空白地契");
			return;
		}
		int[] q = LAND_QI[s.style];
		int[] y = {x[0], x[1], x[2], x[3], s.rid, s.style * 100, q[0], q[1] * 1000 + q[2], q[3] * 1000 + q[4], q[5] * 1000};
		r.goods.put(gid, y);
		GameRole.goods(c, r, y);
		c.send(2600, "土地已登记在地契中");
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
		case 3027: {	// a good used on a pet: pid, gid (one is used; 160, 161 wash the points added, a book 154..156 teaches its skill, food gives 100 exp)
			GameRole.St r = GameRole.st(g, c.role);
			Pet p = findPet(me(g, c), d.readInt());
			int[] gd = r.goods.get(d.readInt());
			if (p == null || gd == null) {
				c.send(2600, "物品或宠物不存在");
				return true;
			}
			int k = 0, sk = gd.length > 4 ? gd[4] : 0;
			if (gd[0] >= 154 && gd[0] <= 156) {
				while (k < 8 && p.jn[k] != 0 && p.jn[k] != sk) k++;
				if (sk == 0 || k == 8 || p.jn[k] != 0) {
					c.send(2600, sk == 0 || k == 8 ? "无法学习该技能" : "已学会该技能");
					return true;
				}
				p.jn[k] = sk;
			}
			gd[3]--;
			GameRole.goods(c, r, gd);
			if (gd[0] >= 154 && gd[0] <= 156) {
				Object[] f = new Object[10];
				f[0] = p.pid;
				f[1] = GameServer.b(4);
				for (k = 0; k < 8; k++) f[2 + k] = GameServer.s(p.jn[k]);
				c.send(2052, f);
				return true;
			}
			if (gd[0] == 160 || gd[0] == 161) {
				p.att = new int[5];
				c.send(2052, p.pid, GameServer.b(2), GameServer.s(0), GameServer.s(0), GameServer.s(0), GameServer.s(0), GameServer.s(0));
				return true;
			}
			p.exp += 100;
			c.send(2052, p.pid, GameServer.b(16), p.exp, GameServer.s(p.lev));
			return true;
		}
		case 3032: {	// a pet's advance: pid (star s needs level 20(s+1), goods 280+s, and takes 30 of 285+s in one stack)
			Pet p = findPet(me(g, c), d.readInt());
			GameRole.St r = GameRole.st(g, c.role);
			int star = 0;
			while (p != null && star < 5 && (p.baobao & 4 << star) != 0) star++;
			int[] need = null, use = null;
			for (int[] x : r.goods.values()) {
				if (x[1] == 2 && x[0] == 280 + star) need = x;
				if (x[1] == 2 && x[0] == 285 + star && x[3] >= 30) use = x;
			}
			if (p == null || star == 5 || p.lev < (star + 1) * 20 || need == null || use == null) {
				c.send(2600, "不满足进阶条件");
				return true;
			}
			use[3] -= 30;
			GameRole.goods(c, r, use);
			p.baobao |= 4 << star;
			c.send(2051, pet(GameServer.b(1), p));
			c.send(2600, p.name + "进阶成功");
			return true;
		}
		case 3014: {	// s_FTOperate 8: merge the nature force gid (285..288), 3 and 30000 money (and 10 ingots a level over the first) into one of the next level: once (1) or all (2)
			d.mark(16);
			if (d.readInt() != 8) {
				d.reset();
				return false;	// the battle team's (GameMall)
			}
			int all = d.readInt(), gid = d.readInt();
			GameRole.St r = GameRole.st(g, c.role);
			int[] gd = r.goods.get(gid);
			if (gd == null || gd[0] < 285 || gd[0] > 288 || gd[3] < 3) {
				c.send(2600, "自然之力数量不足");
				return true;
			}
			int n = all == 2 ? gd[3] / 3 : 1, ingot = (gd[0] - 285) * 10 * n;
			if (r.money < 30000 * n || r.ingot < ingot) {
				c.send(2600, r.money < 30000 * n ? "金钱不足" : "元宝不足");
				return true;
			}
			r.money -= 30000 * n;
			r.ingot -= ingot;
			gd[3] -= 3 * n;
			int[] to = null;
			for (int[] x : r.goods.values()) {
				if (x[1] == 2 && x[0] == gd[0] + 1) to = x;
			}
			if (to == null) r.goods.put(GameRole.srv(g).nextGid++, to = new int[] {gd[0] + 1, 2, GameRole.free(r, 2), 0});
			to[3] += n;
			GameRole.goods(c, r, gd);
			GameRole.goods(c, r, to);
			GameRole.base(c, r);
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
			} else if (a[0] == 2 && s.offer != null) {	// what is offered goes to the partner
				GameRole.St o = GameRole.st(g, g.role(s.tradeWith));
				for (int i = 0; i < 3; i++) {
					int[] gd = m.goods.get(s.offer[1 + i * 2]);
					if (gd == null) continue;
					int n = Math.min(gd[3], s.offer[2 + i * 2]);
					gd[3] -= n;
					GameRole.goods(c, m, gd);
					if (n > 0) o.goods.put(GameRole.srv(g).nextGid++, new int[] {gd[0], 2, GameRole.free(o, 2), n});
				}
				for (int i = 0; i < 3; i++) {
					Pet p = findPet(s, s.offer[7 + i]);
					if (p == null) continue;
					s.pets.remove(p);
					side(g, s.tradeWith).pets.add(p);
					c.send(2051, GameServer.b(0), p.pid);
				}
				o.money += Math.min(m.money, s.offer[10]);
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
				if (c != g.other) g.other.look(s.rid);	// the other player comes to buy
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
			if (op == 2) {
				stallGoods(c, side(g, rid));
				stallPets(c, side(g, rid));
			} else if (op == 0 || op == 1) {
				String no = op == 0 ? sell(g, rid, gid, n, c.role, c) : sellPet(g, rid, gid, c);
				if (no != null) c.send(2600, no);
			}
			return true;
		}
		case 3009: {	// create a shop: name, kind (0 pets, 1 goods); 1500000 money
			String name = GameServer.str(d);
			d.readInt();
			GameRole.St r = GameRole.st(g, c.role);
			if (r.money < 1500000) {
				c.send(2600, "金钱不足");
				return true;
			}
			r.money -= 1500000;
			GameRole.base(c, r);
			c.send(2600, "店铺" + name + "创建成功");
			return true;
		}
		case 3026: {	// land: op (0 register the land in a deed: dest, gid; 1 pick a style; 2 plant: block, grow; 3 a block), a, b, c
			int op = d.readInt(), a = d.readInt(), b = d.readInt();
			Side s = me(g, c);
			if (op == 1 && a >= 0 && a < LAND_QI.length) {
				s.style = a;
				farm(c, s);
			} else if (s.style < 0) {
				c.send(2600, "你还没有土地");
			} else if (op == 0) {
				deed(g, c, s, b);
			} else if (a >= 0 && a < s.grow.length) {
				if (op == 2) {
					s.grow[a] = b;
					farm(c, s);
				} else if (op == 3 && s.grow[a] != 0) {
					c.send(2151);
				} else if (op == 3) {	// an empty block: the crops to plant there
					List<Object> f = new ArrayList<Object>();
					f.add(GameServer.b(a));
					for (int v : CROPS) f.add(GameServer.s(v));
					f.add(GameServer.s(-1));
					c.send(2152, f.toArray());
				}
			}
			return true;
		}
		}
		return false;
	}
}
