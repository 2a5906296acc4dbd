// Part of the stand-in game server (see GameServer): the answers for chat, friends and private messages, the HUD's quick operations.
// Chat lines (2020) go back to the players of the channel (the sender's team, school, guild, or all) with the sender's links;
// private lines (2022) to the one player, or to the sender's battle team (rid 10001). Friends are kept per server and role; the
// switches (s_setflag 2) are the bits of flag 2 that GameRole keeps; the life skills make a goods in the bag (GameRole's bag)
// for 10 power; the quick heal fills HP and MP; 遁地术 moves to the school's gate. The smith's three (s_UseSkill 4 make,
// 5 cameo, 6 improve) check what was put in as their screens ask it, take it and give back the made, set or improved
// equipment; goods carry attributes (ATTS: what a new one of the kinds has; EQUIP: an equipment's durability). Watching (3046) shows a linked goods or pet, or finds a player by id or name.
package standin;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

class GameSocial implements GameServer.Part {
	/** The team mail's rid (FTMember's 战队群邮). */
	static final int TEAMMAIL = 10001;
	/** Where 遁地术 puts the player (the school's gate): map, x, y. */
	static final int[] HOME = {2, 200, 500};
	/** What a life skill (s_UseSkill op) makes: op, tid. 1 forging, 2 smelting, 3 tailoring, 9 cooking. */
	static final int[][] MAKES = {{1, 1}, {2, 10}, {3, 401}, {9, 80}};
	static final int POWER = 10;
	/** The attributes a new goods of these kinds has: tid, then attributes 0.. (a drawing: what it makes, its materials; the
	 * tailoring token and a gem: their level; the alchemy recipe: the herb it takes, attribute 3; a pet skill book: its skill). */
	static final int[][] ATTS = {{97, 402, 110}, {100, 10}, {101, 1}, {102, 1}, {103, 1}, {104, 1}, {105, 1}, {GameMall.RECIPE, 0, 0, 0, GameMall.HERB}, {154, 91}, {155, 92}};
	/** The equipment (goods.dat): tid, level (column 9), kind (column 16). Improving takes level/10 + stars + 1 charms; a new one
	 * has full durability 100 + level*5 (attribute 5: max*100000 + current*20, as NpcShop shows it); the shop buys it back. */
	static final int[][] EQUIP = {{1, 0, 2}, {9, 0, 2}, {10, 0, 2}, {401, 0, 3}, {402, 10, 3}};
	/** The craft token a kind of equipment is made with (98 forging, 99 smelting, 100 tailoring), by kind 0..5. */
	static final int[] TOKEN = {98, 99, 99, 100, 98, 100};
	/** The gems (tid - 101) a kind of equipment takes, by kind 0..5: bit i for gem 101 + i. */
	static final int[] GEMS = {3, 16, 1, 6, 12, 24};
	static final java.util.Random RND = new java.util.Random();

	static int att(int tid, int k) {
		for (int[] a : ATTS) if (a[0] == tid) return k + 1 < a.length ? a[k + 1] : 0;
		return 0;
	}

	/** The equipment row {tid, level, kind} of a goods, or null. */
	static int[] equip(int tid) {
		for (int[] e : EQUIP) if (e[0] == tid) return e;
		return null;
	}

	/** A new goods {tid, oid, pos, count} with its kind's attributes after. */
	static int[] made(int[] x) {
		int[] y = Arrays.copyOf(x, 12);
		for (int k = 0; k < 8; k++) y[4 + k] = att(x[0], k);
		if (equip(x[0]) != null) y[9] = (100 + equip(x[0])[1] * 5) * 100020;
		return y;
	}

	final Map<GameServer, Map<Integer, List<Integer>>> friends = new WeakHashMap<GameServer, Map<Integer, List<Integer>>>();

	synchronized List<Integer> friends(GameServer g, int rid) {
		Map<Integer, List<Integer>> m = friends.get(g);
		if (m == null) friends.put(g, m = new HashMap<Integer, List<Integer>>());
		List<Integer> l = m.get(rid);
		if (l == null) m.put(rid, l = new ArrayList<Integer>());
		return l;
	}

	public boolean answer(GameServer g, GameServer.Conn c, int id, DataInputStream d) throws IOException {
		if (c.role == null) return false;
		GameServer.Role r = c.role;
		d.mark(1 << 16);
		switch (id) {
		case 2020: {	// chat: channel, text, 3 links (type, eid, name | 100)
			int ch = d.readInt();
			List<Object> f = new ArrayList<Object>();
			f.add(GameServer.b(ch));
			f.add(r.rid);
			f.add(r.name);
			f.add(GameServer.str(d));
			f.add(GameServer.b(0));
			for (int i = 0; i < 3; i++) {
				int t = d.readInt();
				f.add(GameServer.b(t));
				if (t < 100) {
					f.add(d.readInt());
					f.add(GameServer.str(d));
				}
			}
			Object t = group(g, r, ch);
			if (ch >= 1 && ch <= 3 && t == null) {
				c.send(2600, NOGROUP[ch]);
				return true;
			}
			for (GameServer.Conn o : g.connections()) {
				if (o.role == null || ch >= 1 && ch <= 3 && !t.equals(group(g, o.role, ch))) continue;
				o.send(2020, f.toArray());
			}
			return true;
		}
		case 2022: {	// private: type, rid, text
			d.readInt();
			int rid = d.readInt();
			String text = GameServer.str(d);
			if (rid == TEAMMAIL) {
				GameMall.Team t = null;
				synchronized (GameMall.mall) {
					for (GameMall.Team x : GameMall.mall.w(g).teams) {
						for (Object[] m : x.members) if (m[0].equals(r.rid)) t = x;
					}
				}
				if (t == null) {
					c.send(2600, "你还没有加入战队");
					return true;
				}
				for (Object[] m : t.members) {
					GameServer.Conn o = GameRole.conn(g, (Integer) m[0]);
					if (o != null && o != c) o.send(2022, TEAMMAIL, r.name, text);
				}
				return true;
			}
			GameServer.Role to = g.role(rid);
			GameServer.Conn o = GameRole.conn(g, rid);
			if (to == null) c.send(2600, "该玩家不存在");
			else if (o == null) c.send(2600, "对方不在线");
			else if (stranger(g, to) && !friends(g, rid).contains(r.rid)) c.send(2600, "对方不接收陌生人消息");
			else o.send(2022, r.rid, r.name, text);
			return true;
		}
		case 3017: {	// friends: op (0 add), rid
			int op = d.readInt(), rid = d.readInt();
			GameServer.Role to = g.role(rid);
			List<Integer> l = friends(g, r.rid);
			if (op != 0) break;
			if (to == null) c.send(2600, "该玩家不存在");
			else if (rid == r.rid) c.send(2600, "不能添加自己为好友");
			else if (l.contains(rid)) c.send(2600, "对方已经是你的好友");
			else {
				l.add(rid);
				friendList(g, c, l);
				c.send(2600, "添加好友成功");
				if (to == g.other.role) g.other.ask(3017, 0, r.rid);	// he takes the request, and adds him back
			}
			return true;
		}
		case 3046: {	// watch: type (1 a goods, 2 a pet, 4 find a player by id or name), id, flag, name
			int type = d.readInt(), eid = d.readInt();
			d.readInt();
			String name = GameServer.str(d);
			if (type == 4) {
				GameServer.Role o = null;
				synchronized (g) {
					for (GameServer.Role x : g.roles) {
						if (eid != 0 ? x.rid == eid : x.name.equals(name)) o = x;
					}
				}
				if (o == null) c.send(2600, "查无此人");
				else c.send(2093, GameWorld.card(g, 4, o, friends(g, r.rid).contains(o.rid) ? 1 : 0));
				return true;
			}
			if (type == 1) {
				synchronized (GameRole.class) {
					for (GameRole.St s : GameRole.srv(g).st.values()) {
						int[] x = s.goods.get(eid);
						if (x == null) continue;
						Object[] a = GameRole.add(eid, x);
						Object[] f = new Object[a.length + 2];
						f[0] = GameServer.b(1);
						f[1] = eid;
						f[2] = 0;
						System.arraycopy(a, 1, f, 3, a.length - 1);
						c.send(2093, f);
						return true;
					}
				}
				c.send(2600, "该物品已不存在");
				return true;
			}
			if (type == 2) {
				synchronized (GameTrade.class) {
					Map<Integer, GameTrade.Side> m = GameTrade.SIDES.get(g);
					for (GameTrade.Side s : m == null ? new ArrayList<GameTrade.Side>() : m.values()) {
						GameTrade.Pet x = GameTrade.findPet(s, eid);
						if (x != null) {
							List<Object> f = new ArrayList<Object>();
							f.add(GameServer.b(2));
							f.add(eid);
							f.add(0);
							f.addAll(java.util.Arrays.asList(GameTrade.pet(null, x)));
							c.send(2093, f.toArray());
							return true;
						}
					}
				}
				c.send(2600, "该宠物已不存在");
				return true;
			}
			break;
		}
		case 3050: {	// flags: 2 the switches (bit, 1 off / 0 on)
			int op = d.readInt(), bit = d.readInt(), v = d.readInt();
			if (op != 2) break;
			synchronized (GameRole.class) {
				GameRole.St s = GameRole.st(g, r);
				if (v == 1) s.flag[2] |= 1 << bit;
				else s.flag[2] &= ~(1 << bit);
			}
			return true;
		}
		case 3044: {	// skills: 0 teleport, 1/2/3/9 forging, smelting, tailoring, cooking, 7 quick heal
			int op = d.readInt();
			synchronized (GameRole.class) {
				GameRole.St s = GameRole.st(g, r);
				if (op == 0) {	// the role is where GameWorld keeps it, as after a portal
					GameWorld.W w = GameOther.world().w(g, c);
					w.map = HOME[0];
					w.x = HOME[1];
					w.y = HOME[2];
					c.send(2000, HOME[0], 0, HOME[1], HOME[2], GameWorld.mapName(HOME[0]));
					GameOther.seen(g, c, HOME[0]);
					return true;
				}
				if (op >= 4 && op <= 6) {
					smith(g, c, s, op, d);
					return true;
				}
				if (op == 7) {
					int[] mx = GameRole.max(s);
					s.hp = mx[0];
					s.mp = mx[1];
					GameRole.base(c, s);
					c.send(2600, "气血、魔法已恢复");
					return true;
				}
				for (int[] m : MAKES) {
					if (m[0] != op) continue;
					int pos = GameRole.free(s, 2);
					if (s.power < POWER) c.send(2600, "体力不足");
					else if (pos < 0) c.send(2600, "背包已满");
					else {
						s.power -= POWER;
						GameRole.give(g, c, s, new int[] {m[1], 2, pos, 1});
						GameRole.base(c, s);
						c.send(2600, "制作成功");
					}
					return true;
				}
			}
			break;
		}
		}
		d.reset();
		return false;
	}

	/** The smith: 4 make (drawing, token, luck, materials), 5 cameo (equipment or gem, gem or hammer 229), 6 improve (equipment, charms, puppet, luck). */
	static void smith(GameServer g, GameServer.Conn c, GameRole.St s, int op, DataInputStream d) throws IOException {
		int[][] in = new int[6][];
		for (int i = 0; i < 6; i++) {
			int gid = d.readInt();
			int[] x = s.goods.get(gid);
			if (x != null && x.length < 12) s.goods.put(gid, x = Arrays.copyOf(x, 12));
			in[i] = x;
		}
		String msg = null;
		if (op == 4) {	// the drawing (attribute 0 what it makes, 1..3 the materials), the token of its kind and level, the materials
			int[] e = in[0] == null || in[0][0] != 97 ? null : equip(in[0][4]);
			boolean bHave = true;
			for (int k = 5; k < 8 && e != null; k++) {
				boolean b = in[0][k] <= 0;
				for (int i = 3; i < 6; i++) b |= in[i] != null && in[i][0] == in[0][k];
				bHave &= b;
			}
			if (e == null) msg = "请先放入装备制造图纸";
			else if (in[1] == null || in[1][0] != TOKEN[e[2]] || in[1][4] < e[1]) msg = "手艺不符或等级不够";
			else if (!bHave) msg = "材料不足";
			else {
				for (int[] x : in) if (x != null && x != in[1]) x[3]--;	// the token is kept
				GameRole.give(g, c, s, made(new int[] {in[0][4], 2, GameRole.free(s, 2), 1}));
				msg = "打造成功";
			}
		} else if (op == 5) {
			int[] e = in[0], m = in[1], k = e == null ? null : equip(e[0]);
			int h1 = e == null ? 0 : e[6] / 10000, h2 = e == null ? 0 : e[6] % 10000, need = 1 + h1 % 1000 + h2 % 1000;
			if (e == null || m == null) msg = "请放入装备和宝石";
			else if (k != null && m[0] == 229) {	// the hammer takes the gems off
				e[6] = 0;
				m[3]--;
				msg = "宝石已除去";
			} else if (k == null && e[0] >= 101 && e[0] <= 105 && m[0] == e[0] && m[4] == e[4]) {	// two gems of a kind and level make one a level higher
				e[3]--;
				m[3]--;
				GameRole.give(g, c, s, new int[] {e[0], 2, GameRole.free(s, 2), 1, e[4] + 1, 0, 0, 0, 0, 0, 0, 0});
				msg = "合成成功";
			} else if (k == null || m[0] < 101 || m[0] > 105 || (GEMS[k[2]] >> (m[0] - 101) & 1) == 0 || m[4] != need
					|| h1 != 0 && h2 != 0 && h1 / 1000 != m[0] - 101 && h2 / 1000 != m[0] - 101) msg = "不能镶嵌";
			else {	// set into the half of its kind, or the empty one (attribute 2: two halves of kind*1000+level)
				int t = (m[0] - 101) * 1000 + m[4];
				if (h1 == 0 || h1 / 1000 == t / 1000) h1 = t;
				else h2 = t;
				e[6] = h1 * 10000 + h2;
				m[3]--;
				msg = "镶嵌成功";
			}
		} else {
			int[] e = in[0], k = e == null ? null : equip(e[0]);
			int lev = e == null ? 0 : e[7] / 10000, need = lev + 1 + (k == null ? 0 : k[1] / 10);
			if (k == null || in[1] == null || in[1][0] != 107) msg = "请放入装备和强化符";
			else if (lev >= 9) msg = "装备已经强化到顶层";
			else if (in[1][3] < need) msg = "强化符数量不足";
			else {
				in[1][3] -= need;
				for (int i = 2; i < 4; i++) if (in[i] != null) in[i][3]--;
				if (RND.nextInt(100) < 115 - lev * 15 + (in[3] != null ? 20 : 0)) {
					e[7] += 10000;
					msg = "强化成功";
				} else if (in[2] != null) msg = "强化失败，替身木偶保住了装备";
				else {
					e[3] = 0;
					msg = "强化失败，装备损毁";
				}
			}
		}
		for (int[] x : in) {
			if (x != null) GameRole.goods(c, s, x);	// the client took them all off: each comes back as it is, or goes
		}
		c.send(2600, msg);
	}

	static final String[] NOGROUP = {"", "你还没有加入队伍", "你还没有加入门派", "你还没有加入帮派"};

	/** Whom a line on channel 1 (team), 2 (school) or 3 (guild) goes to: the role's team, school or guild (null: none). */
	static Object group(GameServer g, GameServer.Role r, int ch) {
		synchronized (GameRole.class) {
			if (ch == 1) return GameRole.teamOf(g, r.rid);
			if (ch == 2) return GameRole.st(g, r).school != 0 ? (Object) GameRole.st(g, r).school : null;
			return ch == 3 ? GameGuild.guildOf(GameGuild.st(g), r) : null;
		}
	}

	static int lev(GameServer g, GameServer.Role o) {
		synchronized (GameRole.class) {
			return GameRole.st(g, o).lev;
		}
	}

	/** Whether the role turned strangers' messages off (flag 2 bit 7). */
	static boolean stranger(GameServer g, GameServer.Role o) {
		synchronized (GameRole.class) {
			return (GameRole.st(g, o).flag[2] & 128) != 0;
		}
	}

	/** 2021: n, then rid, name, level, online a friend. */
	void friendList(GameServer g, GameServer.Conn c, List<Integer> l) {
		List<Object> f = new ArrayList<Object>();
		f.add(GameServer.b(l.size()));
		for (int rid : l) {
			GameServer.Role o = g.role(rid);
			f.add(rid);
			f.add(o.name);
			f.add(lev(g, o));
			f.add(GameServer.b(GameRole.conn(g, rid) != null ? 1 : 0));
		}
		c.send(2021, f.toArray());
	}
}
