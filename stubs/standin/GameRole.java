// Part of the stand-in game server (see GameServer): the answers for the character, the team, goods and mounts.
// Each role's state (base values, flags, titles, goods, equipment sets, storage, mounts) and the teams are kept
// per server in memory and changed by the requests; replies are computed from that state. The public methods are
// what the world does to this role (give exp or ingots), for a test to call. A goods given to a full bag goes to the
// temporary box.
package standin;

import config.GameData;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class GameRole implements GameServer.Part {
	static final class St {
		int lev = 1, exp, hp = 100, mp = 80, power = 100, money = 1000, ingot, store, school, set, lockPwd, wins, fubens, ride;	// fights won, dungeons finished, the mount ridden
		int[] pts = new int[5], skill = new int[6], flag = new int[64];
		String title = "";
		int reserve;	// 储备 (the online gift's money)
		long online;	// when the online gift's next stage may be claimed (ms)
		java.util.Set<Integer> seen = new java.util.HashSet<Integer>();	// the maps it came to by a portal
		List<String> titles = new ArrayList<String>();
		Map<Integer, int[]> goods = new HashMap<Integer, int[]>();	// gid -> tid, oid, pos, count
		List<List<int[]>> sets = new ArrayList<List<int[]>>();	// the equipment kept in sets 1..3: gid, then the goods
		Map<Integer, int[]> mounts = new HashMap<Integer, int[]>();	// mid -> kind, stage (1..3), lingqi, lev, exp, 5 att
	}
	static final class Team {
		int[] rids = new int[5];
		int zhen;
		String purpose = "";
	}
	static final class Srv {
		Map<Integer, St> st = new HashMap<Integer, St>();
		List<Team> teams = new ArrayList<Team>();
		int nextGid = 900001, nextMid = 1;
	}
	/** The titles a new role has. */
	static final String[] START_TITLES = {"初出茅庐"};
	static final Map<GameServer, Srv> SRV = new WeakHashMap<GameServer, Srv>();

	static synchronized Srv srv(GameServer g) {
		Srv s = SRV.get(g);
		if (s == null) SRV.put(g, s = new Srv());
		return s;
	}

	/** A role's state; a new one holds what GameServer.enter sent it. */
	static St st(GameServer g, GameServer.Role r) {
		Srv v = srv(g);
		St s = v.st.get(r.rid);
		if (s == null) {
			v.st.put(r.rid, s = new St());
			for (int i = 0; i + 1 < g.iStartGoods.length; i += 2) s.goods.put(r.rid * 100 + i / 2 + 1, GameSocial.made(new int[] {g.iStartGoods[i], 2, i / 2, g.iStartGoods[i + 1]}));
			for (String t : START_TITLES) s.titles.add(t);
			for (int i = 0; i < 3; i++) s.sets.add(new ArrayList<int[]>());
		}
		return s;
	}

	static GameServer.Conn conn(GameServer g, int rid) {
		if (g.other.role.rid == rid) return g.other;
		for (GameServer.Conn c : g.connections()) {
			if (c.role != null && c.role.rid == rid) return c;
		}
		return null;
	}

	public boolean answer(GameServer g, GameServer.Conn c, int id, DataInputStream d) throws IOException {
		if (c.role == null) return false;
		synchronized (GameRole.class) {
			return answer(g, c, c.role, st(g, c.role), id, d);
		}
	}

	boolean answer(GameServer g, GameServer.Conn c, GameServer.Role r, St s, int id, DataInputStream d) throws IOException {
		switch (id) {
		case 3003:	// add points: 5 x I
			for (int i = 0; i < 5; i++) s.pts[i] += d.readInt();
			base(c, s);
			break;
		case 3042: {	// level up from the level the client shows
			int need = GameData.iUpgradeExp[s.lev];
			if (d.readInt() != s.lev || s.exp < need) c.send(2600, "经验不足");
			else {
				s.exp -= need;
				s.lev++;
				base(c, s);
				if (s.lev == SCHOOL_LEV && s.school == 0) c.send(2306, "十级了，可以去找师父拜师学艺", GameServer.b(3), GameWorld.MASTER, "去找师父", GameServer.b(2), 0, "知道了", GameServer.b(0), 0, "");
			}
			break;
		}
		case 3035: {	// server events: 7 VIP for 300 ingots 30 days; 40 the goods lock (op, password)
			d.mark(32);
			int op = d.readInt();
			if (op == 7) {
				if (s.ingot < 300) c.send(2600, "元宝不足");
				else {
					s.ingot -= 300;
					s.flag[20] += 30;
					flags(c, s);
					base(c, s);
					c.send(2600, "VIP期限增加30天");
				}
			} else if (op == 40) {
				int lop = d.readInt(), pwd = d.readInt();
				if (lop == 0 && (s.flag[1] & 1) == 0) {
					s.lockPwd = pwd;
					s.flag[1] |= 3;
					c.send(2600, "加锁成功");
				} else if (lop == 0 && (s.flag[1] & 2) == 0) {
					s.lockPwd = pwd;
					c.send(2600, "密码已修改");
				} else if ((lop == 1 || lop == 2) && (s.flag[1] & 1) != 0 && pwd == s.lockPwd) {
					s.flag[1] &= lop == 1 ? ~2 : ~3;
					c.send(2600, lop == 1 ? "已解锁" : "已取消加锁");
				} else c.send(2600, "密码错误");
				flags(c, s);
			} else {
				d.reset();
				return false;
			}
			break;
		}
		case 3049: {	// titles: 100 the list, else pick index, title
			int i = d.readInt();
			String t = GameServer.str(d);
			if (i == 100) {
				List<Object> f = new ArrayList<Object>();
				f.add(GameServer.b(s.titles.size()));
				f.addAll(s.titles);
				c.send(2007, f.toArray());
			} else if (s.titles.contains(t)) s.title = t;
			break;
		}
		case 3047: {	// rename
			String n = GameServer.str(d);
			if (n.length() == 0 || g.taken(n)) c.send(2600, "该名字已被使用");
			else {
				r.name = n;
				c.send(2008, n);
			}
			break;
		}
		case 3048: {	// learn a school skill: skill id, row; it costs what LearnSkill shows (exp, money by the skill's level)
			int sid = d.readInt(), row = d.readInt(), lev = row >= 0 && row < 6 ? s.skill[row] : 0;
			if (sid > 1000) return false;	// a guild skill (GameData.iGovSkillId): GameGuild's
			if (s.school == 0 || row < 0 || row >= 6 || sid != GameData.iSchoolSkillId[s.school][row]) c.send(2600, "不是本门派的技能");
			else if (lev >= s.lev + 10 || row > 0 && lev >= s.skill[0]) c.send(2600, "技能等级已到上限");
			else if (s.exp < GameData.iUpgradeExp[lev] / 6) c.send(2600, "当前经验不足");
			else if (s.money + s.reserve < GameData.iUpgradeMoney[lev] / 18) c.send(2600, "当前铜币不足");
			else {
				int m = GameData.iUpgradeMoney[lev] / 18, k = Math.min(s.reserve, m);	// the reserve first, as LearnSkill takes it
				s.exp -= GameData.iUpgradeExp[lev] / 6;
				s.reserve -= k;
				s.money -= m - k;
				s.skill[row]++;
			}
			base(c, s);
			skills(c, s);
			break;
		}
		case 3038:	// team: op, a, b
			team(g, c, r, s, d.readInt(), d.readInt(), d.readInt(), null);
			break;
		case 3039:	// team: op 11, 0, 0, purpose
			team(g, c, r, s, d.readInt(), d.readInt(), d.readInt(), GameServer.str(d));
			break;
		case 3008: {	// formation
			Team t = teamOf(g, r.rid);
			if (t != null) {
				t.zhen = d.readInt();
				teamSend(g, t);
			}
			break;
		}
		case 3043: {	// use: gid, count, text (the speaker's line)
			int[] x = s.goods.get(d.readInt());
			int n = d.readInt();
			String text = GameServer.str(d);
			if (x == null || x[3] < n) break;
			if (x[0] == 122) g.push(2020, GameServer.b(50), r.rid, r.name, text, GameServer.b(0), GameServer.b(100), GameServer.b(100), GameServer.b(100));	// the speaker: chat channel 50
			for (int[] m : GameWorld.MEDS) {	// a medicine restores what its row says, n times
				for (int i = 0; m[0] == x[0] && i < n; i++) heal(s, m[1], m[2]);
			}
			x[3] -= n;
			goods(c, s, x);
			break;
		}
		case 3028: {	// move: fromGid, fromOid, fromPos, toGid, toOid, toPos
			int[] a = s.goods.get(d.readInt());
			d.readInt();
			d.readInt();
			int[] b = s.goods.get(d.readInt());
			int oid = d.readInt(), pos = d.readInt();
			if (a == null) break;
			if (b != null && b != a && b[0] == a[0] && b[1] != 1) {
				b[3] += a[3];
				a[3] = 0;
				s.goods.values().remove(a);
				break;
			}
			if (b != null) {
				b[1] = a[1];
				b[2] = a[2];
			}
			a[1] = oid;
			a[2] = pos;
			break;
		}
		case 3010:	// drop
			s.goods.remove(d.readInt());
			break;
		case 3022: {	// give: 0, rid, money, 1 | 1, rid, gid, count
			int t = d.readInt(), rid = d.readInt(), a = d.readInt(), n = d.readInt();
			GameServer.Role to = g.role(rid);
			if (to == null) break;
			St o = st(g, to);
			GameServer.Conn oc = conn(g, rid);
			if (t == 0 && a > 0 && a <= s.money) {
				s.money -= a;
				o.money += a;
				base(c, s);
				if (oc != null) base(oc, o);
			} else if (t == 1 && oc != null && s.goods.get(a) != null && n > 0 && n <= s.goods.get(a)[3]) {
				int[] x = s.goods.get(a);
				x[3] -= n;
				goods(c, s, x);
				give(g, oc, o, new int[] {x[0], 2, free(o, 2), n});	// a full bag: the temporary box
			}
			break;
		}
		case 3037: {	// switch the equipment set (0..2)
			int set = d.readInt();
			List<int[]> cur = s.sets.get(s.set);
			cur.clear();
			for (Map.Entry<Integer, int[]> e : new ArrayList<Map.Entry<Integer, int[]>>(s.goods.entrySet())) {
				if (e.getValue()[1] == 1) {
					int[] x = new int[e.getValue().length + 1];	// gid, then the goods with its attributes
					x[0] = e.getKey();
					System.arraycopy(e.getValue(), 0, x, 1, x.length - 1);
					cur.add(x);
					s.goods.remove(e.getKey());
				}
			}
			s.set = set;
			s.flag[51] = s.flag[51] / 10 * 10 + set;
			for (int[] e : s.sets.get(s.set)) s.goods.put(e[0], java.util.Arrays.copyOfRange(e, 1, e.length));
			row(c, s, 1);
			base(c, s);	// the client works the fight attributes out anew from the equipment on a 2002
			break;
		}
		case 3031: {	// storage: 0 page, n | 10 buy a page, price | 20 money in, n | 21 money out, n
			d.mark(32);
			int op = d.readInt(), a = d.readInt();
			if (op == 0) row(c, s, 10 + a);
			else if (op == 10) {
				if (s.ingot < a) c.send(2600, "元宝不足");
				else {
					s.ingot -= a;
					s.flag[6]++;
					flags(c, s);
					base(c, s);
				}
			} else if (op == 20 || op == 21) {
				if (a <= 0 || a > (op == 20 ? s.money : s.store)) c.send(2600, "金钱不足");
				else {
					s.money += op == 20 ? -a : a;
					s.store += op == 20 ? a : -a;
					base(c, s);
				}
			} else {	// 30, 31: the pet storage (GameTrade)
				d.reset();
				return false;
			}
			break;
		}
		case 3004:	// ride (0: get off): others see it on the map
			s.ride = d.readInt();
			break;
		case 3011:	// release
			s.mounts.remove(d.readInt());
			break;
		case 3001: {	// mount points: mid, 5 x I
			int[] m = s.mounts.get(d.readInt());
			for (int i = 0; i < 5; i++) {
				int v = d.readInt();
				if (m != null) m[5 + i] += v;
			}
			break;
		}
		case 3041: {	// train: exp from the role to the mount
			int mid = d.readInt();
			int[] m = s.mounts.get(mid);
			int use = m == null ? 0 : m[3] * 80 + 100;
			if (m == null || s.exp < use || s.power < 10) {
				c.send(2600, "驯养失败");
				break;
			}
			s.exp -= use;
			s.power -= 10;
			m[4] += use;
			for (int need = GameData.iUpgradeExp[m[3]] / 3; m[4] >= need && m[3] < s.lev; need = GameData.iUpgradeExp[m[3]] / 3) {
				m[4] -= need;
				m[3]++;
			}
			mount(c, mid, m);
			base(c, s);
			c.send(2600, "驯养成功");
			break;
		}
		case 3025: {	// advance
			int mid = d.readInt();
			int[] m = s.mounts.get(mid);
			if (m != null && m[1] < 3) {
				m[1]++;
				m[2] = 0;
				mount(c, mid, m);
			}
			break;
		}
		case 3015: {	// feed: mid, gid, tid
			int mid = d.readInt(), gid = d.readInt();
			d.readInt();
			int[] m = s.mounts.get(mid), x = s.goods.get(gid);
			if (m == null || x == null || x[3] <= 0) break;
			x[3]--;
			goods(c, s, x);
			m[2] += 10;
			mount(c, mid, m);
			break;
		}
		default:
			return false;
		}
		return true;
	}

	void team(GameServer g, GameServer.Conn c, GameServer.Role r, St s, int op, int a, int b, String text) {
		Team t = teamOf(g, r.rid);
		switch (op) {
		case 9: {	// the team list
			List<Object> f = new ArrayList<Object>();
			f.add(GameServer.b(0));
			for (Team x : srv(g).teams) {
				GameServer.Role l = g.role(x.rids[0]);
				f.add(l.rid);
				f.add(l.name);
				f.add(GameServer.s(st(g, l).lev));
				f.add(GameServer.b(l.race * 2 + l.sex));
				f.add(x.purpose);
				int n = 0;
				for (int k : x.rids) if (k != 0) n++;
				f.add(GameServer.b(n));
			}
			f.add(0);
			c.send(2033, f.toArray());
			break;
		}
		case 0:	// create
			if (t != null) break;
			t = new Team();
			t.rids[0] = r.rid;
			srv(g).teams.add(t);
			teamSend(g, t);
			break;
		case 3:	// apply to a leader
		case 7: {	// accept a leader's invitation
			Team x = teamOf(g, a);
			if (t != null || x == null || x.rids[0] != a) break;
			if (op == 7) join(g, x, r.rid);
			else {
				GameServer.Conn lc = conn(g, a);
				if (lc != null) lc.send(2036, GameServer.b(0), r.rid, g.iMapId * 1000, r.name, GameServer.s(s.lev), GameServer.b(r.race * 2 + r.sex));
				c.send(2600, "已发出入队申请");
			}
			break;
		}
		case 4:	// the leader accepts an applicant
			if (t != null && t.rids[0] == r.rid && teamOf(g, a) == null) join(g, t, a);
			break;
		case 6: {	// the leader invites
			GameServer.Conn ic = conn(g, a);
			if (t != null && teamOf(g, a) == t) c.send(2600, "对方已在队伍中");
			else if (t != null && ic != null) ic.send(2036, GameServer.b(1), r.rid, r.name);
			break;
		}
		case 2:	// kick
		case 1:	// leave (the leader: disband)
			if (t == null) break;
			if (op == 1 && t.rids[0] == r.rid || op == 2 && t.rids[0] == r.rid && a == r.rid) {
				srv(g).teams.remove(t);
				for (int k : t.rids) teamSend(g, k, null);
				break;
			}
			int who = op == 1 ? r.rid : a;
			if (op == 2 && t.rids[0] != r.rid) break;
			for (int i = 1; i < 5; i++) {
				if (t.rids[i] == who) t.rids[i] = 0;
			}
			teamSend(g, who, null);
			teamSend(g, t);
			break;
		case 8:	// swap two slots, or a slot to the leader's
			if (t == null || t.rids[0] != r.rid || a < 0 || a > 4 || b < 0 || b > 4) break;
			int k = t.rids[a];
			t.rids[a] = t.rids[b];
			t.rids[b] = k;
			teamSend(g, t);
			break;
		case 10: {	// the team panel: the roles around to invite, and the purpose
			List<Object> f = new ArrayList<Object>();
			f.add(GameServer.b(1));
			f.add(GameServer.b(1));
			for (GameServer.Role o : new ArrayList<GameServer.Role>(g.roles)) {
				if (o == r || teamOf(g, o.rid) != null && !alone(teamOf(g, o.rid))) continue;
				f.add(o.rid);
				f.add(o.name);
				f.add(GameServer.s(st(g, o).lev));
				f.add(GameServer.b(o.race * 2 + o.sex));
			}
			f.add(0);
			c.send(2033, f.toArray());
			if (t != null) c.send(2033, GameServer.b(2), t.purpose);
			break;
		}
		case 11:	// purpose
			if (t == null || t.rids[0] != r.rid) break;
			t.purpose = text;
			for (int m : t.rids) {
				GameServer.Conn mc = conn(g, m);
				if (m != 0 && mc != null) mc.send(2033, GameServer.b(2), text);
			}
			break;
		}
	}

	static Team teamOf(GameServer g, int rid) {
		for (Team t : srv(g).teams) {
			for (int k : t.rids) if (k == rid && rid != 0) return t;
		}
		return null;
	}

	/** Whether the team is its leader alone. */
	static boolean alone(Team t) {
		return t.rids[1] + t.rids[2] + t.rids[3] + t.rids[4] == 0;
	}

	static void join(GameServer g, Team t, int rid) {
		for (int i = 1; i < 5; i++) {
			if (t.rids[i] == 0) {
				t.rids[i] = rid;
				teamSend(g, t);
				return;
			}
		}
	}

	static void teamSend(GameServer g, Team t) {
		for (int k : t.rids) teamSend(g, k, t);
	}

	static void teamSend(GameServer g, int rid, Team t) {
		GameServer.Conn c = rid == 0 ? null : conn(g, rid);
		if (c == null) return;
		if (t == null) c.send(2035, 0);
		else c.send(2035, t.rids[0], t.rids[1], t.rids[2], t.rids[3], t.rids[4], GameServer.b(t.zhen));
	}

	/** What a won fight gives (the bandit is of the role's level): that level's exp this many times over, and its money. */
	static final int FIGHT_EXP = 20;
	/** Every this many fights won the server checks for a bot: check 1 (512), the next time check 2 (514). */
	static final int CHECK_EVERY = 8;
	/** The level the guide prompt sends a role to the master at. */
	static final int SCHOOL_LEV = 10;

	/** A fight won: its exp and money (2002 and a line), a dungeon's target, and now and then a check. */
	static void won(GameServer g, GameServer.Conn c, St s) {
		int exp = GameData.iUpgradeExp[s.lev] * FIGHT_EXP, money = GameData.iUpgradeMoney[s.lev];
		s.exp += exp;
		s.money += money;
		s.wins++;
		base(c, s);
		c.send(2600, "获得经验" + exp + "，金钱" + money);
		GameGuild.won(g, c);
		if (s.wins % CHECK_EVERY == 0) g.check(c, s.wins / CHECK_EVERY % 2 == 1);
	}

	/** The master takes the role into the first school of its race, which comes with the first formation (flag 14 bit 0). */
	static void join(GameServer.Conn c, St s) {
		if (s.school != 0) {
			c.send(2600, "你已拜入" + GameData.sSchools[s.school]);
			return;
		}
		s.school = c.role.race * 3 + 1;
		s.flag[14] |= 1;
		base(c, s);
		flags(c, s);
		c.send(2600, "拜入" + GameData.sSchools[s.school]);
	}

	/** The role's HP and MP at most, {HP, MP}, as the client works them out (GmMe.CalcFightAtt) from what it is sent: 体质 and 法力
	 * (the points added, 10 and the level, and a fifth of the ridden mount's) and the HP gems (kind 2, 40 a level) set in the
	 * equipment worn; the stand-in's equipment has no HP or MP of its own. */
	static int[] max(St s) {
		int[] m = s.mounts.get(s.ride);
		int tz = s.pts[0] + 10 + s.lev + (m == null ? 0 : (m[5] + 10 + m[3]) / 5), fl = s.pts[1] + 10 + s.lev + (m == null ? 0 : (m[6] + 10 + m[3]) / 5), hp = 100 + tz * 5;
		for (int[] x : s.goods.values()) {
			int h = x[1] == 1 && x.length > 6 ? x[6] : 0;
			for (int k : new int[] {h / 10000, h % 10000}) if (k / 1000 == 2) hp += 40 * (k % 1000);
		}
		return new int[] {hp, 80 + fl * 3};
	}

	/** Restores HP and MP (-1 none) up to the role's maximum. */
	static void heal(St s, int hp, int mp) {
		int[] mx = max(s);
		if (hp >= 0) s.hp = Math.min(s.hp + hp, mx[0]);
		if (mp >= 0) s.mp = Math.min(s.mp + mp, mx[1]);
	}

	static void base(GameServer.Conn c, St s) {
		c.send(2002, GameServer.s(s.lev), s.exp, s.hp, s.mp, GameServer.s(0), GameServer.s(s.power), GameServer.s(100), s.money, s.reserve, s.ingot, s.store,
				GameServer.b(s.school), GameServer.s(s.pts[0]), GameServer.s(s.pts[1]), GameServer.s(s.pts[2]), GameServer.s(s.pts[3]), GameServer.s(s.pts[4]));
	}

	/** The school skills' levels (2003). */
	static void skills(GameServer.Conn c, St s) {
		Object[] f = new Object[6];
		for (int i = 0; i < 6; i++) f[i] = GameServer.s(s.skill[i]);
		c.send(2003, f);
	}

	static void flags(GameServer.Conn c, St s) {
		s.flag[37] = (int) Math.max(0, (s.online - System.currentTimeMillis() + 999) / 1000);	// the online gift's countdown (s)
		Object[] f = new Object[s.flag.length + 1];
		f[0] = GameServer.b(s.flag.length);
		for (int i = 0; i < s.flag.length; i++) f[i + 1] = s.flag[i];
		c.send(2006, f);
	}

	/** 2041 for a changed goods: gone (rt 0) when its count is 0, else its new count (rt 1). */
	static void goods(GameServer.Conn c, St s, int[] x) {
		int gid = 0;
		for (Map.Entry<Integer, int[]> e : s.goods.entrySet()) {
			if (e.getValue() == x) gid = e.getKey();
		}
		if (x[3] > 0) c.send(2041, add(gid, x));
		else {
			s.goods.remove(gid);
			c.send(2041, GameServer.b(0), gid, GameServer.b(x[1]), GameServer.b(x[2]));
		}
	}

	/** Puts a new goods {tid, oid, pos, count, attributes...} under a new gid and tells the client (2041 add); its gid. */
	static int give(GameServer g, GameServer.Conn c, St s, int[] x) {
		int gid = srv(g).nextGid++;
		if (x[1] == 2 && x[2] < 0) {	// the bag is full: the temporary box (2046)
			x[2] = free(s, 4);
			x[1] = 4;
			s.goods.put(gid, x);
			row(c, s, 4);
		} else {
			s.goods.put(gid, x);
			c.send(2041, add(gid, x));
		}
		return gid;
	}

	static Object[] add(int gid, int[] x) {
		Object[] f = {GameServer.b(1), gid, GameServer.s(x[0]), 0, GameServer.b(x[1]), GameServer.b(x[2]), GameServer.b(x[3]), 0, 0, 0, 0, 0, 0, 0, 0};
		for (int k = 4; k < x.length; k++) f[3 + k] = x[k];	// its attributes, if it has them
		return f;
	}

	static int free(St s, int oid) {
		boolean[] used = new boolean[20];
		for (int[] x : s.goods.values()) if (x[1] == oid && x[2] < 20) used[x[2]] = true;
		for (int i = 0; i < 20; i++) if (!used[i]) return i;
		return -1;
	}

	/** 2040: a whole row of goods (1 equipment, 2 bag, 4 the temporary box as 2046, 10.. storage pages). */
	static void row(GameServer.Conn c, St s, int oid) {
		List<Object> f = new ArrayList<Object>();
		if (oid != 4) f.add(GameServer.b(oid));
		for (Map.Entry<Integer, int[]> e : s.goods.entrySet()) {
			int[] x = e.getValue();
			if (x[1] != oid) continue;
			f.add(e.getKey());
			f.add(GameServer.s(x[0]));
			f.add(GameServer.b(x[2]));
			f.add(GameServer.b(x[3]));
			for (int k = 0; k < 8; k++) f.add(4 + k < x.length ? x[4 + k] : 0);
		}
		f.add(-1);
		c.send(oid == 4 ? 2046 : 2040, f.toArray());
	}

	static void mount(GameServer.Conn c, int mid, int[] m) {
		List<Object> f = new ArrayList<Object>();
		f.add(GameServer.b(1));
		f.add(mid);
		f.add(GameServer.s(m[0]));
		f.add("坐骑" + mid);
		f.add(GameServer.b(m[1]));
		f.add(GameServer.s(m[2]));
		for (int i = 0; i < 5; i++) f.add(GameServer.s(m[5 + i]));
		for (int i = 0; i < 10; i++) f.add(GameServer.s(i < 5 ? 1000 : 1500));
		f.add(GameServer.s(1000));
		f.add(GameServer.s(1500));
		f.add(GameServer.s(m[3]));
		f.add(GameServer.s(m[1] * 30));	// the level cap rises 30 a stage
		f.add(m[4]);
		f.add(GameServer.s(0));
		f.add(0);
		c.send(2100, f.toArray());
	}

	static GameServer.Conn playing(GameServer g) {
		for (GameServer.Conn c : g.connections()) {
			if (c.role != null) return c;
		}
		throw new IllegalStateException("no role in the game");
	}

	/** The role gets a mount of this kind, level and spirit (2100 follows). */
	static void mount(GameServer g, GameServer.Conn c, St s, int tid, int lev, int lingqi) {
		int mid = srv(g).nextMid++;
		int[] m = {tid, 1, lingqi, lev, 0, 0, 0, 0, 0, 0};
		s.mounts.put(mid, m);
		mount(c, mid, m);
	}
}
