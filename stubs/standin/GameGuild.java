// Part of the stand-in game server (see GameServer): the answers for dungeons, the guild, help and guides, settings, gift codes.
// The dungeon groups, guilds, questions, cultivations and guild skills are kept per server (the role's flags, level:
// GameRole's). It answers only its own codes of ids other parts share (3021, 3035, 3048); it reads the fields anew.
package standin;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class GameGuild implements GameServer.Part {
	/** The dungeons one may open: fid, name, level, detail, target (a fight won inside), the points finishing it gives (flag 25). */
	static final Object[][] FUBENS = {{1, "幽冥洞", 40, "洞中妖魔作乱，需五人同行", "击败洞中妖魔", 100}, {2, "龙王宫", 60, "深海龙宫，只许强者进入", "取回龙珠", 200}};
	/** The guild NPC's choice dialog (2061, select id 4000) and the screen each answer opens (2088 frame, -1 the guild list). */
	static final int GUILDNPC = 4000;
	/** The village head's dialog (select id 3220): 0 the novice help (2094), 1 the daily sign-in (2304). */
	static final int HELPNPC = 3220;
	/** The guide with steps (the one a guide prompt's type 5 button names). */
	static final int GUIDE = 5;
	static final String HELPTEXT = "不懂就问：在问题列表里提问，老玩家会来回答";
	/** The gift codes handed out, each once a role, and what each gives (money, exp, ingots, then tid, count pairs). */
	static final List<String> CODES = java.util.Arrays.asList("XINSHOU2026", "HUODONG888");
	static final String[] CODE_NAMES = {"新手礼包", "活动礼包"};
	static final int[][] CODE_GIFTS = {{10000, 0, 0, 80, 5, 81, 5}, {0, 5000, 500}};
	/** The prompt (2306) that answers the first-login guide's ask (s_SeverEvent 21, FIRST): the activity guide, or not. */
	static final int FIRST = 74;
	static final String[] GUILDASK = {"创建帮派", "申请加入帮派", "帮派技能", "帮派修炼", "宠物修炼", "帮战报名"};
	static final int[] GUILDFRAME = {0, -1, 1, 2, 3, 4};

	static final class Group {
		int fid, stat = 1;
		String leader;
		final List<GameServer.Role> members = new ArrayList<GameServer.Role>(), applicants = new ArrayList<GameServer.Role>();
	}

	static final class Guild {
		int gid, lev = 1, money = 10000;
		String name;
		final List<GameServer.Role> members = new ArrayList<GameServer.Role>();
		final List<Integer> jobs = new ArrayList<Integer>();
		final List<GameServer.Role> applicants = new ArrayList<GameServer.Role>();
	}

	static final class St {
		final Map<String, Group> groups = new HashMap<String, Group>();
		final List<Guild> guilds = new ArrayList<Guild>();
		final List<Object[]> questions = new ArrayList<Object[]>();	// qid, asker, text, answers (name, text pairs)
		final Map<String, int[]> xiu = new HashMap<String, int[]>(), skill = new HashMap<String, int[]>();
		final Map<String, Integer> points = new HashMap<String, Integer>();
		final java.util.Set<String> used = new java.util.HashSet<String>();
	}

	static final Map<GameServer, St> STATES = new WeakHashMap<GameServer, St>();

	static synchronized St st(GameServer g) {
		St s = STATES.get(g);
		if (s == null) STATES.put(g, s = new St());
		return s;
	}

	public boolean answer(GameServer g, GameServer.Conn c, int id, DataInputStream d) throws IOException {
		if (id != GmFUBEN && id != GmSEVEREVENT && id != GmCODEREWARD && id != GmPROMPT && id != GmLEARN) return false;
		// the fields from the start, whatever an earlier part read
		List<GameServer.Msg> l = g.received(id);
		d = new DataInputStream(new ByteArrayInputStream(l.get(l.size() - 1).body));
		St s = st(g);
		GameServer.Role r = c.role;
		if (r == null) return false;
		synchronized (GameRole.class) {
			switch (id) {
			case GmFUBEN:
				return fuben(s, g, c, r, d.readInt(), d.readInt());
			case GmSEVEREVENT: {
				int op = d.readInt(), a = d.readInt(), b = d.readInt();
				if (op == 30) return guild(s, g, c, r, a, b);
				return help(s, g, c, r, op, a, b);
			}
			case GmCODEREWARD:
				return code(s, g, c, r, d.readInt(), GameServer.str(d));
			case GmPROMPT:
				return activity(s, g, c, r, d.readInt(), d.readInt());
			case GmLEARN: {	// a guild skill (GameData.iGovSkillId 1001-1008) learnt one level
				int sid = d.readInt(), row = d.readInt();
				if (sid < 1001 || sid > 1008) return false;
				int[] k = arr(s.skill, r, 8);
				k[row]++;
				Object[] f = new Object[8];
				for (int i = 0; i < 8; i++) f[i] = GameServer.s(k[i]);
				c.send(2004, f);
				c.send(2600, "帮派技能提升到" + k[row] + "级");
				return true;
			}
			}
		}
		return false;
	}

	static final int GmFUBEN = 3018, GmSEVEREVENT = 3035, GmCODEREWARD = 3021, GmPROMPT = 3033, GmLEARN = 3048;

	static int[] arr(Map<String, int[]> m, GameServer.Role r, int n) {
		int[] a = m.get(r.account);
		if (a == null) m.put(r.account, a = new int[n]);
		return a;
	}

	static Object[] fubenOf(int fid) {
		for (Object[] f : FUBENS) {
			if ((Integer) f[0] == fid) return f;
		}
		return null;
	}

	Group groupOf(St s, GameServer.Role r) {
		for (Group x : s.groups.values()) {
			if (x.members.contains(r)) return x;
		}
		return null;
	}

	static void roles(GameServer g, List<Object> f, List<GameServer.Role> l) {
		f.add(GameServer.b(l.size()));
		for (GameServer.Role m : l) {
			f.add(m.rid);
			f.add(m.name);
			f.add(GameRole.st(g, m).lev);
		}
	}

	/** s_FuBen(op, a), see MyFuBen. */
	boolean fuben(St s, GameServer g, GameServer.Conn c, GameServer.Role r, int op, int a) {
		Group gr = groupOf(s, r);
		List<Object> f = new ArrayList<Object>();
		switch (op) {
		case 2:	// the dungeons
			f.add(GameServer.b(FUBENS.length));
			for (Object[] x : FUBENS) {
				f.add(x[0]);
				f.add(x[1]);
				f.add(x[2]);
				f.add(x[3]);
			}
			c.send(2400, f.toArray());
			return true;
		case 3:	// create
			if (gr != null || fubenOf(a) == null) {
				c.send(2600, gr != null ? "你已在副本队伍中" : "没有这个副本");
				return true;
			}
			gr = new Group();
			gr.fid = a;
			gr.leader = r.account;
			gr.members.add(r);
			s.groups.put(r.account, gr);
			c.send(2403, GameServer.b(1), fubenOf(a)[1]);
			c.send(2600, "创建副本成功");
			return true;
		case 9:	// apply to a group of that dungeon
			for (Group x : s.groups.values()) {
				if (x.fid == a && x.stat == 1 && gr == null) {
					x.applicants.add(r);
					c.send(2600, "已申请加入副本队伍");
					return true;
				}
			}
			c.send(2600, "没有该副本的队伍");
			return true;
		}
		if (gr == null) {
			c.send(2403, GameServer.b(0), "");
			c.send(2600, "你没有副本");
			return true;
		}
		boolean lead = gr.leader.equals(r.account);
		Object[] fb = fubenOf(gr.fid);
		switch (op) {
		case 1:	// the manage panel
			f.add(fb[1]);
			f.add(fb[3]);
			roles(g, f, gr.members);
			c.send(2401, f.toArray());
			break;
		case 6:
			roles(g, f, gr.applicants);
			c.send(2402, f.toArray());
			break;
		case 7:
		case 8:
			for (GameServer.Role x : new ArrayList<GameServer.Role>(gr.applicants)) {
				if (lead && x.rid == a) {
					gr.applicants.remove(x);
					if (op == 7 && gr.members.size() < 5) gr.members.add(x);
				}
			}
			roles(g, f, gr.applicants);
			c.send(2402, f.toArray());
			break;
		case 4:	// start: every member goes in
			if (!lead) break;
			gr.stat = 2;
			for (GameServer.Conn o : g.connections()) {
				for (GameServer.Role m : gr.members) {
					if (m.account.equals(o.account)) {
						o.send(2403, GameServer.b(2), fb[1] + "：" + fb[3]);
						o.send(2404, fb[4] + " 0/1");
					}
				}
			}
			c.send(2600, "副本开始");
			break;
		case 5:	// leave
			gr.members.remove(r);
			if (lead || gr.members.isEmpty()) s.groups.values().remove(gr);
			c.send(2403, GameServer.b(0), "");
			c.send(2600, "你离开了副本");
			break;
		default:
			return false;
		}
		return true;
	}

	static Guild guildOf(St s, GameServer.Role r) {
		for (Guild x : s.guilds) {
			if (x.members.contains(r)) return x;
		}
		return null;
	}

	/** 2080: the role's guild, and the building table (cultivation caps). */
	static void myGuild(GameServer.Conn c, Guild gu, GameServer.Role r) {
		List<Object> f = new ArrayList<Object>();
		f.add(gu == null ? -1 : gu.gid);
		f.add(gu == null ? "" : gu.name);
		f.add(gu == null ? -1 : gu.jobs.get(gu.members.indexOf(r)));
		f.add(GameServer.b(10));
		for (int i = 0; i < 10; i++) f.add((i + 1) * 1000);
		c.send(2080, f.toArray());
	}

	/** s_SeverEvent(30, op, a, 0, 0), see MyGov. */
	boolean guild(St s, GameServer g, GameServer.Conn c, GameServer.Role r, int op, int a) {
		Guild gu = guildOf(s, r);
		List<Object> f = new ArrayList<Object>();
		if (op == 6) {
			for (Guild x : s.guilds) {
				if (x.gid == a && gu == null && !x.applicants.contains(r)) {
					x.applicants.add(r);
					c.send(2600, "已申请加入" + x.name);
					if (x.members.get(x.jobs.indexOf(0)) == g.other.role) {	// the other player takes whoever applies
						x.applicants.remove(r);
						x.members.add(r);
						x.jobs.add(1);
						myGuild(c, x, r);
						c.send(2600, "你加入了" + x.name);
					}
					return true;
				}
			}
			c.send(2600, gu != null ? "你已有帮派" : "申请失败");
			return true;
		}
		if (op == 8 || op == 9) {	// cultivate row a (the pets' are 6-9): 100 exp, a level at each cap
			int[] x = arr(s.xiu, r, 20);
			x[a * 2 + 1] += 100;
			if (x[a * 2 + 1] >= (x[a * 2] + 1) * 100) {	// the cap 2080's table gives: (level+1)*1000/10
				x[a * 2 + 1] = 0;
				x[a * 2]++;
			}
			for (int i = 0; i < 10; i++) {
				f.add(GameServer.s(x[i * 2]));
				f.add(x[i * 2 + 1]);
			}
			c.send(2005, f.toArray());
			c.send(2600, "修炼经验增加100");
			return true;
		}
		if (gu == null) {
			c.send(2600, "你还未加入帮派");
			return true;
		}
		boolean lead = gu.jobs.get(gu.members.indexOf(r)) == 0;
		switch (op) {
		case 0:
			c.send(2083, gu.name, gu.members.get(gu.jobs.indexOf(0)).name, gu.lev, gu.money, gu.members.size(), 10 + gu.lev * 10, "欢迎加入" + gu.name);
			break;
		case 1:
			f.add(GameServer.b(gu.members.size()));
			for (int i = 0; i < gu.members.size(); i++) {
				f.add(gu.members.get(i).rid);
				f.add(gu.members.get(i).name);
				f.add(GameRole.st(g, gu.members.get(i)).lev);
				f.add(gu.jobs.get(i));
				f.add(GameServer.b(1));
			}
			c.send(2083, f.toArray());
			break;
		case 2:	// leave; the last one ends the guild
			gu.jobs.remove(gu.members.indexOf(r));
			gu.members.remove(r);
			if (gu.members.isEmpty()) s.guilds.remove(gu);
			else if (lead) gu.jobs.set(0, 0);
			myGuild(c, null, r);
			c.send(2600, "你离开了帮派");
			break;
		case 3:
			if (!lead) c.send(2600, "只有帮主可以升级帮派");
			else {
				gu.lev++;
				c.send(2600, "帮派升到" + gu.lev + "级");
			}
			break;
		case 4:
		case 5:
			for (int i = 0; i < gu.members.size(); i++) {
				if (lead && gu.members.get(i).rid == a && gu.members.get(i) != r) {
					if (op == 4) {
						gu.members.remove(i);
						gu.jobs.remove(i);
					} else {
						gu.jobs.set(i, 0);
						gu.jobs.set(gu.members.indexOf(r), 1);
						myGuild(c, gu, r);
					}
					c.send(2600, op == 4 ? "已踢出帮派" : "已让位");
					return true;
				}
			}
			c.send(2600, "操作失败");
			break;
		case 7:
			c.send(2600, gu.name + "已报名帮战");
			break;
		default:
			return false;
		}
		return true;
	}

	/** s_SeverEvent: 20 a choice of a dialog, 21 a guide's steps, 22 the questions, 23 one's answers, 14 the login gifts. */
	boolean help(St s, GameServer g, GameServer.Conn c, GameServer.Role r, int op, int a, int b) {
		List<Object> f = new ArrayList<Object>();
		switch (op) {
		case 20:
			if (a == HELPNPC && b == 0) {	// the novice help: detail (replaced by the data), title, data
				f.add("");
				f.add("新手帮助");
				byte[] t = HELPTEXT.getBytes(GameServer.GBK);
				f.add(t.length);
				for (byte x : t) f.add(x);
				c.send(2094, f.toArray());
				return true;
			}
			if (a == HELPNPC && b == 1) {	// the sign-in calendar: weekday, day, days in month, month
				java.util.Calendar k = java.util.Calendar.getInstance();
				c.send(2304, GameServer.b(k.get(java.util.Calendar.DAY_OF_WEEK) - 1), GameServer.b(k.get(java.util.Calendar.DAY_OF_MONTH)),
						GameServer.b(k.getActualMaximum(java.util.Calendar.DAY_OF_MONTH)), GameServer.b(k.get(java.util.Calendar.MONTH) + 1));
				return true;
			}
			if (a != GUILDNPC || b < 0 || b >= GUILDFRAME.length) return false;
			if (GUILDFRAME[b] >= 0) c.send(2088, GameServer.b(GUILDFRAME[b]));
			else {	// the guilds one may apply to
				f.add(GameServer.b(s.guilds.size()));
				for (Guild x : s.guilds) {
					f.add(x.gid);
					f.add(x.name);
					f.add(x.members.get(x.jobs.indexOf(0)).name);
					f.add(x.lev);
					f.add(x.members.size());
				}
				c.send(2081, f.toArray());
			}
			return true;
		case 21:	// a guide: only the activity guide has steps here: light the activity button, then a closing word
			if (a == FIRST) c.send(2306, "想知道每天做什么吗？", GameServer.b(5), GUIDE, "带我去看", GameServer.b(2), 0, "不用了", GameServer.b(0), 0, "");
			if (a != GUIDE) return true;
			c.send(2305, a, GameServer.b(2), GameServer.s(5), GameServer.s(90), GameServer.s(79), GameServer.s(79), "点击活动查看每日活动",
					GameServer.s(0), GameServer.s(0), GameServer.s(0), GameServer.s(0), "引导完成");
			return true;
		case 22:
			f.add(GameServer.b(s.questions.size()));
			for (Object[] q : s.questions) {
				f.add(q[0]);
				f.add(q[1]);
				f.add(q[2]);
				f.add(((List<?>) q[3]).size() / 2);
			}
			c.send(2301, f.toArray());
			return true;
		case 23:
			for (Object[] q : s.questions) {
				if ((Integer) q[0] != a) continue;
				List<?> an = (List<?>) q[3];
				f.add(q[0]);
				f.add(q[2]);
				f.add(GameServer.b(an.size() / 2));
				f.addAll(an);
				c.send(2302, f.toArray());
				return true;
			}
			c.send(2600, "问题不存在");
			return true;
		case 14: {	// 0 today's login gift, 1 the online gift's next stage
			int[] fl = flags(g, r);
			GameRole.St x = GameRole.st(g, r);
			if (a == 0 && fl[35] < LOGIN_GIFTS.length && (fl[36] & 1 << fl[35]) == 0) {
				fl[36] |= 1 << fl[35];
				for (int[] k : LOGIN_GIFTS[fl[35]]) GameRole.give(g, c, x, new int[] {k[0] == 31 && r.sex != 0 ? 25 : k[0], 2, GameRole.free(x, 2), 1, k[1], k[2], 0, 0, 0, 0, 0, 0});
			} else if (a == 1 && System.currentTimeMillis() < x.online) {
				c.send(2600, "倒计时结束后可领");
				return true;
			} else if (a == 1) {
				for (int i = 0; i < 5; i++) {	// the stages (bits 8..128) pay 100 + level x 500, then x 100..400 储备, and three times that exp (LoginGift)
					if ((fl[24] & 8 << i) == 0) {
						fl[24] |= 8 << i;
						int m = 100 + x.lev * (i == 0 ? 5 : i) * 100;
						x.reserve += m;
						if (i < 4) x.online = System.currentTimeMillis() + ONLINE_WAIT * 1000L;
						give(g, c, x, new int[] {0, m * 3, 0});
						break;
					}
				}
			}
			GameRole.flags(c, x);
			c.send(2600, "领取成功");
			return true;
		}
		}
		return false;
	}

	/** The role's flags (kept by GameRole), long enough for the gifts' (24, 35-37) and the sign-in's (50). */
	static int[] flags(GameServer g, GameServer.Role r) {
		GameRole.St x = GameRole.st(g, r);
		if (x.flag.length < 51) x.flag = java.util.Arrays.copyOf(x.flag, 51);
		return x.flag;
	}

	/** s_GetCodeReward(type, text): 1 a gift code, 5 today's sign-in, 11 create a guild, 12 ask, 13 answer "qid:text". */
	boolean code(St s, GameServer g, GameServer.Conn c, GameServer.Role r, int type, String t) {
		switch (type) {
		case 1:
			if (!CODES.contains(t)) c.send(2600, "兑换码无效");
			else if (!s.used.add(r.account + "/" + t)) c.send(2600, "该兑换码已使用");
			else {
				give(g, c, GameRole.st(g, r), CODE_GIFTS[CODES.indexOf(t)]);
				c.send(2600, "兑换成功，获得" + CODE_NAMES[CODES.indexOf(t)]);
			}
			return true;
		case 5: {	// the sign-in: at 20 activity points, the exp and money PromptActivity shows (level x 640, level x 320)
			int[] fl = flags(g, r);
			GameRole.St x = GameRole.st(g, r);
			int day = java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_MONTH);
			if ((fl[50] & (1 << (day - 1))) != 0) c.send(2600, "今日已签到过");
			else if (points(x) < 20) c.send(2600, "活跃度达到20才可签到");
			else {
				fl[50] |= 1 << (day - 1);
				give(g, c, x, new int[] {x.lev * 4 * 80, x.lev * 4 * 80 * 2, 0});
				GameRole.flags(c, x);
				c.send(2600, "签到成功");
			}
			return true;
		}
		case 11: {
			for (Guild x : s.guilds) {
				if (x.name.equals(t) || x.members.contains(r)) {
					c.send(2600, x.name.equals(t) ? "该帮派名称已被使用" : "你已有帮派");
					return true;
				}
			}
			Guild gu = new Guild();
			gu.gid = s.guilds.size() + 1;
			gu.name = t;
			gu.members.add(r);
			gu.jobs.add(0);
			s.guilds.add(gu);
			myGuild(c, gu, r);
			c.send(2600, "创建帮派成功");
			return true;
		}
		case 12:
			s.questions.add(new Object[] {s.questions.size() + 1, r.name, t, new ArrayList<Object>()});
			c.send(2600, "提问成功");
			return true;
		case 13: {
			int k = t.indexOf(':');
			for (Object[] q : s.questions) {
				if (k > 0 && q[0].toString().equals(t.substring(0, k))) {
					@SuppressWarnings("unchecked")
					List<Object> an = (List<Object>) q[3];
					an.add(r.name);
					an.add(t.substring(k + 1));
					c.send(2600, "回答成功");
					return true;
				}
			}
			c.send(2600, "问题不存在");
			return true;
		}
		}
		return false;
	}

	/** The seconds from an online gift's stage to the next (flag 37 counts them down). */
	static final int ONLINE_WAIT = 600;
	/** The login gift of each day (LoginGift's rows; day 1 only here): tid (31 for a male role, 25 for a female), attributes 0 and 1. */
	static final int[][][] LOGIN_GIFTS = {{{88, 0, 0}, {37, 30010, 20033003}, {31, 8, 20030003}}};
	/** The activity tiers: points needed, exp, money, then two tid, count pairs. */
	static final int[][] TIERS = {{20, 1000, 500, 80, 1, 0, 0}, {60, 2000, 1000, 81, 1, 0, 0}, {100, 5000, 2000, 80, 2, 81, 2}};
	/** The activities and what the role did of them: name, points each, the most counted, detail. */
	static final Object[][] ACTS = {{"切磋", 10, 5, "与村长切磋获胜"}, {"副本", 20, 2, "完成一次副本"}};

	static int[] done(GameRole.St x) {
		return new int[] {Math.min(x.wins, 5), Math.min(x.fubens, 2)};
	}

	/** Today's activity points: what the role did of each activity. */
	static int points(GameRole.St x) {
		int n = 0;
		for (int i = 0; i < ACTS.length; i++) n += done(x)[i] * (Integer) ACTS[i][1];
		return n;
	}

	/** Gives money, exp, ingots and goods (tid, count pairs): 2002, 2041 follow. */
	static void give(GameServer g, GameServer.Conn c, GameRole.St x, int[] k) {
		x.money += k[0];
		x.exp += k[1];
		x.ingot += k[2];
		for (int i = 3; i + 1 < k.length; i += 2) {
			if (k[i] > 0) GameMall.give(g, c, x, k[i], k[i + 1]);
		}
		GameRole.base(c, x);
	}

	/** A fight won inside a started dungeon is its target: every member gets its points (flag 25), and the group ends. */
	static void won(GameServer g, GameServer.Conn c) {
		St s = st(g);
		for (Group gr : new ArrayList<Group>(s.groups.values())) {
			if (gr.stat != 2 || !gr.members.contains(c.role)) continue;
			Object[] fb = fubenOf(gr.fid);
			s.groups.values().remove(gr);
			for (GameServer.Conn o : g.connections()) {
				if (o.role == null || !gr.members.contains(o.role)) continue;
				GameRole.St x = GameRole.st(g, o.role);
				x.flag[25] += (Integer) fb[5];
				x.fubens++;
				GameRole.flags(o, x);
				o.send(2404, fb[4] + " 1/1");
				o.send(2403, GameServer.b(0), "");
				o.send(2600, fb[1] + "完成，获得副本积分" + fb[5]);
			}
		}
	}

	/** s_PromptActivity: 0 the activity panel, 1 claim reward tier a. */
	boolean activity(St s, GameServer g, GameServer.Conn c, GameServer.Role r, int op, int a) {
		Integer got = s.points.get(r.account);
		if (got == null) got = 0;
		GameRole.St x = GameRole.st(g, r);
		if (op == 1) {
			if (a != got || a >= TIERS.length || points(x) < TIERS[a][0]) c.send(2600, "不能领取");
			else {
				s.points.put(r.account, got = a + 1);
				int[] t = TIERS[a];
				give(g, c, x, new int[] {t[2], t[1], 0, t[3], t[4], t[5], t[6]});	// its money, exp, goods
				c.send(2600, "领取了第" + (a + 1) + "档活跃奖励");
			}
		}
		// activities: name, done, max, points each, detail; the points today; the tiers; today
		List<Object> f = new ArrayList<Object>();
		for (int i = 0; i < ACTS.length; i++) {
			f.add(GameServer.b(1));
			f.add(ACTS[i][0]);
			f.add(GameServer.b(done(x)[i]));
			f.add(GameServer.b((Integer) ACTS[i][2]));
			f.add(GameServer.b((Integer) ACTS[i][1]));
			f.add(ACTS[i][3]);
		}
		f.add(GameServer.b(0));
		f.add(GameServer.s(points(x)));
		f.add(GameServer.b(got));
		f.add(GameServer.b(TIERS.length));
		for (int[] t : TIERS) {
			f.add(GameServer.s(t[0]));
			f.add(t[1]);
			f.add(t[2]);
			f.add(GameServer.s(t[3]));
			f.add(GameServer.b(t[4]));
			f.add(GameServer.s(t[5]));
			f.add(GameServer.b(t[6]));
		}
		java.util.Calendar k = java.util.Calendar.getInstance();
		f.add(GameServer.b(k.get(java.util.Calendar.DAY_OF_WEEK) - 1));
		f.add(GameServer.b(k.get(java.util.Calendar.DAY_OF_MONTH)));
		f.add(GameServer.b(k.getActualMaximum(java.util.Calendar.DAY_OF_MONTH)));
		f.add(GameServer.b(k.get(java.util.Calendar.MONTH) + 1));
		c.send(2303, f.toArray());
		return true;
	}
}
