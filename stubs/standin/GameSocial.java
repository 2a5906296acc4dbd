// Part of the stand-in game server (see GameServer): the answers for chat, friends and private messages, the HUD's quick operations.
// Chat lines (2020) go back to the players of the channel with the sender's links; private lines (2022) to the one player, or
// to the sender's battle team (rid 10001). Friends are kept per server and role; the switches (s_setflag 2) are the bits of
// flag 2 that GameRole keeps; the life skills make a goods in the bag (GameRole's bag) for 10 power; the quick heal fills HP
// and MP; 遁地术 moves to the school's gate. Watching (3046) shows a linked goods or pet, or finds a player by id or name.
package standin;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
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
	static final int[][] MAKES = {{1, 1}, {2, 10}, {3, 401}, {9, 101}};
	static final int POWER = 10;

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
			GameRole.Team t = GameRole.teamOf(g, r.rid);
			if (ch == 1 && t == null) {
				c.send(2600, "你还没有加入队伍");
				return true;
			}
			for (GameServer.Conn o : g.connections()) {
				if (o.role == null || ch == 1 && GameRole.teamOf(g, o.role.rid) != t) continue;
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
				else c.send(2093, GameServer.b(4), o.rid, 0, o.name, o.rid, lev(g, o), GameServer.b(0), GameServer.b(o.race * 2 + o.sex), "",
						GameServer.b(friends(g, r.rid).contains(o.rid) ? 1 : 0), 0, "");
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
				if (op == 0) {
					c.send(2000, HOME[0], 0, HOME[1], HOME[2], "");
					return true;
				}
				if (op == 7) {
					s.hp = s.mp = 99999;	// the client keeps them at most its maximum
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
						int gid = GameRole.srv(g).nextGid++;
						int[] x = {m[1], 2, pos, 1};
						s.goods.put(gid, x);
						c.send(2041, GameRole.add(gid, x));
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
