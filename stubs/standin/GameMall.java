// Part of the stand-in game server (see GameServer): the answers for the ingot mall and recharge, the
// dungeon mall, alchemy, and the battle team. The role's ingots, flags (dungeon points: flag 25) and goods
// are GameRole's; the battle teams are kept here per server (one other team, 猛虎, is there from the start,
// and every new team has an applicant). Ids other parts share (3021 gift code, 3035 server events, 3044
// skills) are answered only for the codes below; for any other code the fields are left unread.
package standin;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class GameMall implements GameServer.Part {
	/** The NPC choice dialogs (2061) this part answers: the battle team manager's, the dungeon mall keeper's. */
	static final int FT_NPC = 4100, FUBEN_NPC = 3061;
	/** The ingot mall's pages (3023): {tid, count, price} each. */
	static final int[][][] PAGES = {{{80, 1, 30}, {81, 5, 120}}, {{103, 1, 200}}, {{104, 1, 500}}, {}, {}, {{195, 1, 50}}};	// 195: RECIPE
	/** Alchemy: the recipe (its attributes 3.. name the herbs it takes: HERB), what it makes. */
	static final int RECIPE = 195, HERB = 80, PILL = 165;
	static final int[][] FUBEN_GOODS = {{1, 80, 50}, {2, 81, 200}};	// flag, tid, points

	static final class Team {
		int fid, money, sw, swAdd = 30, ry, noWar, win, lost, giveup, dfid, dmoney;
		String name;
		final List<Object[]> members = new ArrayList<Object[]>(), applies = new ArrayList<Object[]>();	// {rid, name, job|lev}
	}

	/** What one server keeps (each test starts its own server): the teams, and the team of each role id. */
	static final class World {
		final Map<Integer, Team> of = new HashMap<Integer, Team>();
		final List<Team> teams = new ArrayList<Team>();
		int iNextFid = 3;

		World() {
			Team t = new Team();
			t.fid = 2;
			t.name = "猛虎";
			t.money = 3000000;
			t.members.add(new Object[] {9001, "虎王", 0});
			teams.add(t);
		}
	}

	/** The part GameServer made (other parts read the teams through it). */
	static GameMall mall;

	GameMall() {
		mall = this;
	}

	static final Map<GameServer, World> WORLDS = new WeakHashMap<GameServer, World>();

	static World w(GameServer g) {
		World w = WORLDS.get(g);
		if (w == null) WORLDS.put(g, w = new World());
		return w;
	}

	/** Puts a goods in the first free bag slot, with its kind's attributes (GameSocial.ATTS; the recipe's names the HERB). */
	static void give(GameServer g, GameServer.Conn c, GameRole.St s, int tid, int count) {
		GameRole.give(g, c, s, GameSocial.made(new int[] {tid, 2, GameRole.free(s, 2), count}));
	}

	public boolean answer(GameServer g, GameServer.Conn c, int id, DataInputStream d) throws IOException {
		if (c.role == null) return false;
		synchronized (GameRole.class) {
			GameRole.St s = GameRole.st(g, c.role);
			World w = w(g);
			List<Team> teams = w.teams;
			Team t = w.of.get(c.role.rid);
			d.mark(256);
			switch (id) {
			case 3023: {	// ingot mall page; with it the secret and notify address the recharge's order carries (1100)
				int page = d.readInt();
				c.send(1100, "cp" + Integer.toHexString(c.role.account.hashCode()), "http://" + g.sGameIp + ":" + g.iGamePort + "/notify");
				List<Object> f = new ArrayList<Object>();
				f.add(page);
				f.add("元宝商城");
				for (int[] x : PAGES[Math.max(0, Math.min(page, PAGES.length - 1))]) {
					for (int v : x) f.add(v);
				}
				f.add(-1);
				f.add("1元=10元宝");
				f.add(GameServer.b(1));
				c.send(2066, f.toArray());
				return true;
			}
			case 3024: {	// buy: shop (page), tid, count
				int page = d.readInt(), tid = d.readInt(), count = d.readInt();
				for (int[] x : PAGES[page]) {
					if (x[0] != tid) continue;
					if (s.ingot < x[2]) {
						c.send(2600, "元宝不足");
						return true;
					}
					s.ingot -= x[2];
					give(g, c, s, tid, count);
					GameRole.base(c, s);
					c.send(2600, "购买成功");
					return true;
				}
				c.send(2600, "没有这件商品");
				return true;
			}
			case 3019: {	// dungeon mall buy: flag, tid, price
				int flag = d.readInt(), tid = d.readInt();
				for (int[] x : FUBEN_GOODS) {
					if (x[0] != flag || x[1] != tid) continue;
					if (s.flag[25] < x[2]) {
						c.send(2600, "积分不足");
						return true;
					}
					s.flag[25] -= x[2];
					give(g, c, s, tid, 1);
					GameRole.flags(c, s);
					c.send(2600, "兑换成功");
					return true;
				}
				c.send(2600, "没有这件商品");
				return true;
			}
			case 3035: {	// s_SeverEvent(20, select, answer): the NPCs' dialogs
				if (d.readInt() != 20) break;
				int sel = d.readInt(), ans = d.readInt();
				if (sel == FUBEN_NPC) {
					List<Object> f = new ArrayList<Object>();
					f.add(0);
					f.add("副本商店");
					for (int[] x : FUBEN_GOODS) {
						for (int v : x) f.add(v);
					}
					f.add(-1);
					f.add("副本积分兑换");
					c.send(2408, f.toArray());
				} else if (sel == FT_NPC) {
					if (ans == 3) c.send(2068, GameServer.b(9));	// 创建战队: CreateFT
					else if (ans == 0 && t == null) c.send(2600, "你还没有加入战队");
					else if (ans == 0) frame(c, t, teams);
					else if (ans == 1) rank(c, t, teams, 0);
					else if (ans == 2 && t != null) members(g, c, t);
					else if (ans == 2) {
						List<Object> f = new ArrayList<Object>();
						f.add(GameServer.b(teams.size()));
						for (Team x : teams) {
							f.add(x.fid);
							f.add(x.name);
							f.add(x.members.get(0)[1]);
							f.add(x.members.size());
						}
						c.send(2502, f.toArray());
					}
				} else break;
				return true;
			}
			case 3021: {	// s_GetCodeReward(10, name): create a battle team
				if (d.readInt() != 10) break;
				String name = GameServer.str(d);
				if (t != null) {
					c.send(2600, "你已经有战队了");
					return true;
				}
				for (Team x : teams) {
					if (x.name.equals(name)) {
						c.send(2600, "战队名称已存在");
						return true;
					}
				}
				t = new Team();
				t.fid = w.iNextFid++;
				t.name = name;
				t.money = 1000000;
				t.members.add(new Object[] {c.role.rid, c.role.name, 0});
				t.applies.add(new Object[] {9002, "小兵", 45});
				teams.add(t);
				w.of.put(c.role.rid, t);
				c.send(2500, t.fid, 0);
				c.send(2600, "战队创建成功");
				return true;
			}
			case 3020: {	// the applications to my team (s_GetApply(0))
				if (t == null) break;
				List<Object> f = new ArrayList<Object>();
				f.add(GameServer.b(t.applies.size()));
				for (Object[] a : t.applies) {
					for (Object v : a) f.add(v);
				}
				c.send(2504, f.toArray());
				return true;
			}
			case 3013: {	// s_FTChallenge(op, a, b): 0 rank page, 1 challenge fid with money, 2 cancel, 3 query
				int op = d.readInt(), a = d.readInt(), b = d.readInt();
				if (t == null) {
					c.send(2600, "你还没有加入战队");
					return true;
				}
				if (op == 0) rank(c, t, teams, a);
				else if (op == 1) {
					if (b > t.money) {
						c.send(2600, "战队资金不足");
						return true;
					}
					t.dfid = a;
					t.dmoney = b;
					c.send(2506, 1, a, b);
					c.send(2600, "已发起挑战");
				} else if (op == 2) {
					t.dfid = t.dmoney = 0;
					c.send(2506, 1, 0, 0);
					c.send(2600, "已取消挑战");
				} else c.send(2601, "挑战进行中");
				return true;
			}
			case 3014: {	// s_FTOperate(op, a, b)
				int op = d.readInt(), a = d.readInt(), b = d.readInt();
				if (op == 8) break;	// a pet merge, not the team's
				if (op == 10) {	// apply to join team a
					for (Team x : teams) {
						if (x.fid == a) x.applies.add(new Object[] {c.role.rid, c.role.name, s.lev});
					}
					c.send(2600, "已提交申请");
					return true;
				}
				if (t == null) {
					c.send(2600, "你还没有加入战队");
					return true;
				}
				String msg = null;
				switch (op) {
				case 1:
				case 2:	// money between the role and the fund: in, out (the fund keeps 100万)
					if (a <= 0 || a > (op == 1 ? s.money : t.money - 1000000)) {
						c.send(2600, op == 1 ? "现金不足" : "战队资金不能低于100万");
						return true;
					}
					s.money += op == 1 ? -a : a;
					t.money += op == 1 ? a : -a;
					GameRole.base(c, s);
					msg = op == 1 ? "存入成功" : "提取成功";
					break;
				case 3: t.noWar = a; msg = a == 0 ? "免战已关闭" : "免战已开启"; break;
				case 4: t.sw += t.swAdd; t.swAdd = 0; msg = "领取声望成功"; break;
				case 5:	// disband (leader) or leave
					if (a == 0) teams.remove(t);
					else t.members.removeIf(m -> m[0].equals(c.role.rid));
					w.of.remove(c.role.rid);
					c.send(2500, 0, 0);
					c.send(2600, a == 0 ? "战队已解散" : "已退出战队");
					return true;
				case 6:
				case 9:	// kick, transfer
					for (Object[] m : new ArrayList<Object[]>(t.members)) {
						if (!m[0].equals(a)) continue;
						if (op == 6) t.members.remove(m);
						else {
							if (t.money < 200000) {
								c.send(2600, "战队资金不足20万");
								return true;
							}
							t.money -= 200000;
							m[2] = 0;
							for (Object[] me : t.members) {
								if (me[0].equals(c.role.rid)) me[2] = 2;
							}
							c.send(2500, t.fid, 2);
						}
					}
					if (op == 6) members(g, c, t);	// the list stays open after a kick; a transfer closes it
					c.send(2600, op == 6 ? "已踢出" : "战队已转让");
					return true;
				case 7:	// secret realm a: prestige 100/200/400
					int cost = 100 << (a - 1);
					if (t.sw < cost) {
						c.send(2600, "战队声望不足");
						return true;
					}
					t.sw -= cost;
					c.send(2600, "战队秘境已开启");
					return true;
				case 11:	// answer an application: b 1 agree, 0 refuse
					for (Object[] ap : new ArrayList<Object[]>(t.applies)) {
						if (!ap[0].equals(a)) continue;
						t.applies.remove(ap);
						if (b == 1) t.members.add(new Object[] {ap[0], ap[1], 2});
					}
					c.send(2600, b == 1 ? "已同意申请" : "已拒绝申请");
					return true;
				default:
					break;
				}
				if (msg == null) break;
				frame(c, t, teams);
				c.send(2600, msg);
				return true;
			}
			case 3044: {	// s_UseSkill(8, recipe, 0, herbs...): alchemy uses one of each, gives a pill
				if (d.readInt() != 8) break;
				int n = 0;
				for (int i = 0; i < 6; i++) {
					int[] x = s.goods.get(d.readInt());
					if (x == null) continue;
					x[3]--;
					GameRole.goods(c, s, x);
					n++;
				}
				if (n < 2) c.send(2600, "请放入丹方和草药");
				else {
					give(g, c, s, PILL, 1);
					c.send(2600, "炼丹成功");
				}
				return true;
			}
			default:
				return false;
			}
			d.reset();
			return false;
		}
	}

	static void frame(GameServer.Conn c, Team t, List<Team> teams) {
		int rank = teams.indexOf(t) + 1;
		c.send(2501, t.name, rank, t.money, t.win, t.lost, t.giveup, t.sw, t.swAdd, t.ry, t.noWar, t.members.get(0)[1], t.members.get(0)[0]);
	}

	static void rank(GameServer.Conn c, Team my, List<Team> teams, int page) {
		List<Object> f = new ArrayList<Object>();
		f.add(my.noWar);
		f.add(teams.indexOf(my) + 1);
		f.add(page);
		int n = Math.max(0, Math.min(10, teams.size() - page * 10));
		f.add(n);
		for (int i = page * 10; i < page * 10 + n; i++) {
			Team t = teams.get(i);
			f.add(i + 1);
			f.add(t.fid);
			f.add(t.name);
			f.add(t.members.get(0)[1]);
			f.add(t.noWar);
		}
		f.add(1);
		f.add(my.dfid);
		f.add(my.dmoney);
		c.send(2505, f.toArray());
	}

	/** 2503: each member, whether on line, its job, its power of its maximum 100 (a member with no role here is full). */
	static void members(GameServer g, GameServer.Conn c, Team t) {
		List<Object> f = new ArrayList<Object>();
		f.add(GameServer.b(t.members.size()));
		for (Object[] m : t.members) {
			GameServer.Role r = g.role((Integer) m[0]);
			f.add(m[0]);
			f.add(GameServer.b(GameRole.conn(g, (Integer) m[0]) != null ? 1 : 0));
			f.add(m[1]);
			f.add(m[2]);
			f.add(r == null ? 100 : GameRole.st(g, r).power);
			f.add(100);
		}
		c.send(2503, f.toArray());
	}
}
