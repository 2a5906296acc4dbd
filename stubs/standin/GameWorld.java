// Part of the stand-in game server (see GameServer): the answers for walking, map changes, nearby players, NPCs and their shops, fights.
// Kept per role: where it stands and its fight; its money and goods are GameRole's. No game rules beyond what a reply needs.
package standin;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class GameWorld implements GameServer.Part {
	/** Portals (rows of data/chuan_song.dat): row, the map it leads to, where it puts the player. */
	static final int[][] PORTALS = {{1, 2, 200, 500}, {2, 1, 1300, 500}};
	/** The maps' names (rows of data/map.dat), sent as the detail of 2000 that the map's corner shows. */
	static final String[] MAPS = {"", "新手村", "城外"};
	/** The merchant's shop (NPC 1002): tid, stock, price. */
	static final int SHOP = 1002;
	static final int[][] SHOP_GOODS = {{80, 99, 30}, {9, 10, 100}, {401, 5, 2000}, {GameTrade.DEED, 5, 200}, {122, 99, 50}, {GameMall.RECIPE, 9, 50}};
	/** The shops the NPCs' talk opens: NPC (also the shop's id), the answer, its name, its goods (tid, stock, price): the merchant's; the smith's
	 * drawings, token, cloth, gems and charms; the pet fairy's skill books, wash pill, advance charms and nature forces. */
	static final Object[][] SHOPS = {{SHOP, 0, "杂货铺", SHOP_GOODS},
			{1004, 3, "材料铺", new int[][] {{97, 9, 50}, {100, 9, 50}, {110, 99, 20}, {101, 9, 50}, {102, 9, 50}, {103, 9, 50}, {104, 9, 50}, {105, 9, 50}, {107, 99, 20}}},
			{1005, 3, "宠物用品", new int[][] {{154, 9, 100}, {155, 9, 100}, {160, 99, 50}, {280, 9, 100}, {281, 9, 200}, {285, 99, 10}}}};
	/** The maps with monsters about (random encounters while 遇怪 is on, flag 2 bit 0 clear): map, the pet kind met, its name, level, and
	 * the map's gate (x, y): a walk that ends STEPS or more from it meets one. */
	static final Object[][] WILDS = {{2, 2, "石头怪", 20, 200, 500}};
	static final int STEPS = 300;
	/** What the shop pays for an equipment sold back, by its level 0, 10, .. 40 (as MyRecover shows; other levels 0). */
	static final int[] RECOVER = {50, 500, 2000, 4500, 7000};
	/** What a medicine restores in a fight (goods.dat columns 1, 2: HP, MP; -1 none): tid, HP, MP. */
	static final int[][] MEDS = {{80, 100, -1}, {81, -1, 100}};
	/** The enemy's blow, and the pet's HP and MP at most (as the fight shows them; the role's are its own, GameRole.max). */
	static final int BLOW = 15, PETHP = 100, PETMP = 50;
	/** A round's turn: XFight counts 600 frames (30 seconds) for the commands, after the round before is shown; with no command
	 * of the role's by then the round is played without it. */
	static final long TURN = 35000;
	/** The choice dialog of the village head (NPC 1001, in SELECTS): a friendly fight or not. */
	static final int HEAD = 1001, SELECT_SPAR = 1;
	/** NPCs whose talk's answers open their screens (2068 frames, VisualBlock.npcframe): the smith, the pet fairy, the master. */
	static final int SMITH = 1004, FAIRY = 1005, MASTER = 1006, FARMER = 1011;
	/** The guard (NPC 1003, on map 2) sends a role back to where it starts (2030, an in-place map change); the master's 拜师 takes it into a school. */
	static final int GUARD = 1003;
	static final Object[][] TALKS = {{SHOP, "客官要买还是要卖？", "购买", "出售", "仓库", "开店"}, {SMITH, "要打点什么？", "打造", "镶嵌", "强化", "购买材料"},
			{FAIRY, "要为宠物做些什么？", "宠物进阶", "融合自然之力", "宠物仓库", "购买用品"}, {MASTER, "徒儿有何事？", "学习技能", "改名", "领取任务", "拜师"}, {FARMER, "要去种地吗？", "我的土地", "登记地契"},
			{GUARD, "城外多山贼，小心", "送我回村"}};
	/** Each answer's frame, in TALKS' order (-1: the shops, the fairy's 宠物仓库 the pet storage, the master's mission, the farmer's land list and the deed to register the land in). */
	static final int[][] FRAMES = {{-1, 10, 2, 5}, {6, 7, 8, -1}, {3, 4, -1, -1}, {0, 1, -1, -1}, {-1, -1}, {-1}};
	/** The land styles the farmer offers (2153; GameTrade keeps the one picked). */
	static final String[] LANDS = {"沃土", "山地"};
	/** NPCs that open a choice dialog (2061; the others are other parts'): the village head, the guild manager, the battle team manager, the dungeon mall keeper, the novice teacher. */
	static final Object[][] SELECTS = {{HEAD, SELECT_SPAR, "年轻人，来切磋一下吗？", "切磋", "告辞"}, {1007, GameGuild.GUILDNPC, "我是帮派总管，有什么可以帮你？", "创建帮派", "申请加入帮派", "帮派技能", "帮派修炼", "宠物修炼", "帮战报名"},
			{1008, GameMall.FT_NPC, "战队管理员", "我的战队", "战队排行", "战队成员", "创建战队"}, {1009, GameMall.FUBEN_NPC, "副本商店老板", "副本商店"},
			{1010, GameGuild.HELPNPC, "有什么不懂的吗？", "新手帮助", "每日签到"}};

	static final class Fight {
		int hp = 150, pet, petHp = PETHP, petMp = PETMP;	// the enemy's HP, the pet summoned (pid), 0 none, and its HP, MP
		boolean bPetIn, bRoleDone, bPetDone, bDefend, bGuarded;	// this round: the role defends, the pet protects it
		int type = 3, tid, round = 1;	// the fight's type, the pet kind met (type 1), the round
		boolean bCaught;
		List<Object> acts = new ArrayList<Object>();
		List<GameServer.Conn> watchers = new ArrayList<GameServer.Conn>();	// who watches it (3045): its rounds and end go to them too
	}

	static final class W {
		int map, x, y;
		Fight fight;
	}

	final Map<GameServer, Map<Integer, W>> ws = new java.util.WeakHashMap<GameServer, Map<Integer, W>>();	// per server, as GameRole's
	final java.util.Timer turns = new java.util.Timer("GameWorld-turns", true);

	synchronized Map<Integer, W> ws(GameServer g) {
		Map<Integer, W> m = ws.get(g);
		if (m == null) ws.put(g, m = new HashMap<Integer, W>());
		return m;
	}

	synchronized W w(GameServer g, GameServer.Conn c) {
		Map<Integer, W> m = ws(g);
		W w = m.get(c.role.rid);
		if (w == null) {
			w = home(g, new W());
			m.put(c.role.rid, w);
		}
		return w;
	}

	/** Puts w where a role starts. */
	static W home(GameServer g, W w) {
		w.map = g.iMapId;
		w.x = g.iMapX;
		w.y = g.iMapY;
		return w;
	}

	static String mapName(int map) {
		return map > 0 && map < MAPS.length ? MAPS[map] : "";
	}

	/** A dialog's fields from t[first-1] on: its id, its text, the count of answers, the answers. */
	static Object[] dialog(Object[] t, int first) {
		List<Object> f = new ArrayList<Object>(java.util.Arrays.asList(t).subList(first - 1, first + 1));
		f.add(GameServer.b(t.length - first - 1));
		f.addAll(java.util.Arrays.asList(t).subList(first + 1, t.length));
		return f.toArray();
	}

	public boolean answer(GameServer g, GameServer.Conn c, int id, DataInputStream d) throws IOException {
		if (c.role == null) return false;
		synchronized (GameRole.class) {
			return answer(g, c, w(g, c), GameRole.st(g, c.role), id, d);
		}
	}

	boolean answer(GameServer g, GameServer.Conn c, W w, GameRole.St s, int id, DataInputStream d) throws IOException {
		d.mark(1 << 16);
		switch (id) {
		case 3035: {	// s_SeverEvent: op, a, b
			int op = d.readInt(), a = d.readInt(), b = d.readInt();
			if (op == 1) {	// a leg of a walk
				encounter(c, w, s, a, b);
				w.x = a;
				w.y = b;
				return true;
			}
			if (op == 2) {	// stopped on a portal
				for (int[] p : PORTALS) {
					if (p[0] == a) {
						w.map = p[1];
						w.x = p[2];
						w.y = p[3];
						c.send(2000, w.map, 0, w.x, w.y, mapName(w.map));
						GameOther.seen(g, c, w.map);
						if (s.seen.add(w.map) && w.map == 2) c.send(2306, "城外常有山贼，遇险可找守卫送你回村", GameServer.b(3), GUARD, "去找守卫", GameServer.b(2), 0, "知道了", GameServer.b(0), 0, "");	// a first visit
					}
				}
				return true;
			}
			if (op == 3) {	// reached an NPC
				for (Object[] t : TALKS) {
					if ((Integer) t[0] == a) c.send(2062, dialog(t, 1));
				}
				for (Object[] t : SELECTS) {
					if ((Integer) t[0] == a) c.send(2061, dialog(t, 2));
				}
				GameTrade.reached(g, c, a);
				return true;
			}
			if (op == 4) {	// an answer of an NPC's talk: a shop (SHOPS), the master's mission, the others a screen
				for (Object[] sh : SHOPS) {
					if ((Integer) sh[0] == a && (Integer) sh[1] == b) shop(c, sh);
				}
				if (a == MASTER && b == 2) GameTrade.mission(g, c);
				else if (a == FAIRY && b == 2) GameTrade.store(c, GameTrade.side(g, c.role.rid));
				else if (a == FARMER && b == 0) c.send(2153, GameServer.b(LANDS.length), LANDS[0], LANDS[1]);
				else if (a == FARMER && b == 1) c.send(2068, GameServer.b(11), "选一张空白地契", "你的土地将登记在其中", 0);
				else if (a == MASTER && b == 3) GameRole.join(c, s);
				else if (a == GUARD && b == 0) {	// back where it starts: the map's name and who stands there, as after a portal
					home(g, w);
					c.send(2030, w.map, 0, w.x, w.y, mapName(w.map));
					GameOther.seen(g, c, w.map);
				}
				for (int i = 0; i < TALKS.length; i++) {
					if ((Integer) TALKS[i][0] == a && b >= 0 && b < FRAMES[i].length && FRAMES[i][b] >= 0) c.send(2068, GameServer.b(FRAMES[i][b]));
				}
				return true;
			}
			if (op == 20 && a == SELECT_SPAR) {	// an answer of its choice dialog (other dialogs are other parts')
				if (b == 0) startFight(c, w, s);
				return true;
			}
			break;
		}
		case 3030: {	// s_NpcShopBuy: shop, tid, count
			int shop = d.readInt(), tid = d.readInt(), n = d.readInt();
			for (int[] sg : goods(shop)) {
				if (sg[0] != tid) continue;
				if (n <= 0 || n > sg[1]) c.send(2600, "购买数量不对");
				else if (sg[2] * n > s.money) c.send(2600, "现金不足");
				else if (GameRole.free(s, 2) < 0) c.send(2600, "背包已满");
				else {
					GameMall.give(g, c, s, tid, n);
					s.money -= sg[2] * n;
					GameRole.base(c, s);
				}
			}
			return true;
		}
		case 3034: {	// s_RecoverGoods: gid
			int gid = d.readInt();
			int[] x = s.goods.get(gid), e = x == null ? null : GameSocial.equip(x[0]);
			if (x == null || x[1] != 2 || e == null || e[1] > 40) c.send(2600, "本店不收此物品");
			else {
				x[3]--;
				GameRole.goods(c, s, x);
				s.money += e[1] % 10 == 0 ? RECOVER[e[1] / 10] : 0;
				GameRole.base(c, s);
			}
			return true;
		}
		case 3046: {	// s_WatchOn: type, id; type 0 a player's card
			int type = d.readInt(), rid = d.readInt();
			GameServer.Role r = g.role(rid);
			if (type != 0) break;
			if (r == null) c.send(2600, "该玩家不在线");
			else c.send(2093, card(g, 0, r, 0));
			return true;
		}
		case 3045: {	// s_WatchFight: 0 watch rid's fight, 1 leave
			int op = d.readInt(), rid = d.readInt();
			GameServer.Role r = g.role(rid);
			W o = ws(g).get(rid);
			for (W x : ws(g).values()) {
				if (x.fight != null) x.fight.watchers.remove(c);
			}
			if (op == 0 && (r == null || o == null || o.fight == null)) c.send(2600, "对方不在战斗中");
			else if (op == 0) {	// the fight as it stands; its rounds follow
				GameRole.St os = GameRole.st(g, r);
				int[] mx = GameRole.max(os);
				List<Object> f = new ArrayList<Object>();
				f.add(GameServer.b(3));
				member(f, 0, r.name, mx[0], os.hp, mx[1], os.mp, 0, r.race * 2 + r.sex, 0);
				member(f, 20, "山贼", 150, o.fight.hp, 0, 0, 1, 0, 2);
				f.add(GameServer.b(100));
				f.add(GameServer.b(101));	// watching
				tail(f, o.fight.round);
				c.send(2205, f.toArray());
				o.fight.watchers.add(c);
			}
			return true;
		}
		case 3016: {	// s_FightOperate: 0 role / 1 pet, the command (action, id, target)
			int who = d.readInt();
			int[] cmd = new int[d.readInt()];
			for (int i = 0; i < cmd.length; i++) cmd[i] = d.readInt();
			Fight ft = w.fight;
			fight(g, c, w, s, who, cmd);
			if (ft != null && w.fight == null && (ft.hp <= 0 || ft.bCaught)) GameTrade.won(g, c, ft);
			if (ft != null && w.fight == null && ft.hp <= 0) GameRole.won(g, c, s);	// the enemy beaten: exp and money
			return true;
		}
		}
		d.reset();
		return false;
	}

	static int[][] goods(int shop) {
		for (Object[] sh : SHOPS) {
			if ((Integer) sh[0] == shop) return (int[][]) sh[3];
		}
		return new int[0][];
	}

	void shop(GameServer.Conn c, Object[] sh) {
		List<Object> f = new ArrayList<Object>();
		f.add(sh[0]);
		f.add(sh[2]);
		for (int[] s : (int[][]) sh[3]) {
			f.add(s[0]);
			f.add(s[1]);
			f.add(s[2]);
		}
		f.add(-1);
		c.send(2064, f.toArray());
	}

	/** A role's card (2093, type 0 or 4 as asked): its level, school, guild and title as the server keeps them; relation 1 a friend. */
	static Object[] card(GameServer g, int type, GameServer.Role r, int relation) {
		synchronized (GameRole.class) {
			GameRole.St s = GameRole.st(g, r);
			GameGuild.Guild gu = GameGuild.guildOf(GameGuild.st(g), r);
			return new Object[] {GameServer.b(type), r.rid, 0, r.name, r.rid, s.lev, GameServer.b(s.school), GameServer.b(r.race * 2 + r.sex), gu == null ? "" : gu.name,
					GameServer.b(relation), 0, s.title};
		}
	}

	/** Fight messages are read compressed: ints and shorts as zigzag varints. */
	static void z(List<Object> f, int v) {
		int u = (v << 1) ^ (v >> 31);
		while ((u & ~0x7f) != 0) {
			f.add(GameServer.b((u & 0x7f) | 0x80));
			u >>>= 7;
		}
		f.add(GameServer.b(u));
	}

	/** A member of a fight: compressed in 2205, plain in 2206. */
	static void member(List<Object> f, int pos, String name, int maxHp, int hp, int maxMp, int mp, int type, int i, int j) {
		f.add(GameServer.b(pos));
		f.add(name);
		z(f, maxHp);
		z(f, hp);
		z(f, maxMp);
		z(f, mp);
		f.add(GameServer.b(type));
		f.add(GameServer.b(i));
		z(f, j);
	}

	static Object[] plain(int pos, String name, int maxHp, int hp, int maxMp, int mp, int type, int i, int j) {
		return new Object[] {GameServer.b(pos), GameServer.b(pos), name, maxHp, hp, maxMp, mp, GameServer.b(type), GameServer.b(i), j};
	}

	/** Morale, round, formations. */
	static void tail(List<Object> f, int round) {
		z(f, 0);
		z(f, 0);
		z(f, round);
		f.add(GameServer.b(0));
		f.add(GameServer.b(0));
	}

	/** A fight with a bandit (NPC fight, type 3): the role at 0, the bandit at 20. */
	void startFight(GameServer.Conn c, W w, GameRole.St s) {
		startFight(c, w, s, 3, "山贼", 2);
	}

	/** A fight of this type with one enemy at 20, shown as this pet kind. */
	void startFight(GameServer.Conn c, W w, GameRole.St s, int type, String enemy, int tid) {
		w.fight = new Fight();
		w.fight.type = type;
		w.fight.tid = tid;
		List<Object> f = new ArrayList<Object>();
		f.add(GameServer.b(type));
		int[] mx = GameRole.max(s);
		GameRole.heal(s, 0, 0);	// no more than the maximum
		member(f, 0, c.role.name, mx[0], s.hp, mx[1], s.mp, 0, c.role.race * 2 + c.role.sex, 0);
		member(f, 20, enemy, 150, 150, 0, 0, 1, 0, tid);
		f.add(GameServer.b(100));
		f.add(GameServer.b(0));
		for (int i = 0; i < 8; i++) z(f, 0);
		tail(f, 1);
		c.send(2205, f.toArray());
		turn(c, w, s);
	}

	/** A round's turn begins: when its time has passed without the round played, it is played without the role's command. */
	void turn(GameServer.Conn c, W w, GameRole.St s) {
		Fight ft = w.fight;
		int round = ft.round;
		turns.schedule(new java.util.TimerTask() {
			public void run() {
				synchronized (GameRole.class) {
					if (w.fight == ft && ft.round == round) round(c, w, s, ft, false);
				}
			}
		}, TURN);
	}

	/** To the fighter and those watching its fight. */
	static void send(GameServer.Conn c, Fight ft, int id, Object... f) {
		c.send(id, f);
		for (GameServer.Conn o : ft.watchers) o.send(id, f);
	}

	/** A leg of a walk to (x,y) on a wild map with 遇怪 on: far enough from its gate, a monster of the map is met (type 1, a random encounter). */
	void encounter(GameServer.Conn c, W w, GameRole.St s, int x, int y) {
		for (Object[] m : WILDS) {
			if ((Integer) m[0] != w.map || w.fight != null || (s.flag[2] & 1) != 0 || Math.abs(x - (Integer) m[4]) + Math.abs(y - (Integer) m[5]) < STEPS) continue;
			startFight(c, w, s, 1, (String) m[2], (Integer) m[1]);
		}
	}

	/** 捕捉 (only in a random encounter): the monster at pos is caught, the fight ends; a role with a full pet list is told so. */
	boolean capture(GameServer g, GameServer.Conn c, Fight ft, int pos) {
		if (ft.type != 1 || pos != 20 || ft.hp <= 0) return false;
		if (GameTrade.side(g, c.role.rid).pets.size() >= GameTrade.PETS) {
			c.send(2600, "携带宠物已满");
			return false;
		}
		act(ft, 20, 25);
		act(ft, 20, 13);
		return ft.bCaught = true;
	}

	static void act(Fight ft, int pos, int type, int... vals) {
		ft.acts.add(GameServer.b(pos));
		ft.acts.add(GameServer.b(0));
		ft.acts.add(GameServer.b(type));
		for (int v : vals) {
			if (type == 12) z(ft.acts, v);
			else ft.acts.add(GameServer.b(v));
		}
	}

	static int add(int v, int n, int max) {
		return n < 0 ? v : Math.min(v + n, max);
	}

	/** The enemy's turn: it hits the role (half when defending), or the pet that protects it; true when the role falls. */
	static boolean enemy(Fight ft, GameRole.St s) {
		act(ft, 20, 1);
		if (ft.bGuarded && ft.pet != 0) {
			act(ft, 10, 2);
			act(ft, 10, 12, ft.petHp = Math.max(ft.petHp - BLOW, 0), ft.petMp);
			return false;
		}
		act(ft, 0, 2);
		act(ft, 0, 12, s.hp = Math.max(s.hp - (ft.bDefend ? BLOW / 2 : BLOW), 0), s.mp);
		if (s.hp > 0) return false;
		act(ft, 0, 7, 0);
		return true;
	}

	/** A command of the role (who 0) or its pet (1); the round is played once all have given theirs. */
	void fight(GameServer g, GameServer.Conn c, W w, GameRole.St s, int who, int[] cmd) {
		Fight ft = w.fight;
		if (ft == null || (who == 1 && !ft.bPetIn)) return;
		int me = who == 0 ? 0 : 10;
		boolean bEnd = false;
		switch (cmd[0]) {
		case 0:	// attack
		case 6:	// magic
			act(ft, me, cmd[0] == 0 ? 1 : 14);
			act(ft, 20, 2);
			ft.hp -= cmd[0] == 0 ? 25 : 40;
			if (cmd[0] == 6 && who == 0) act(ft, me, 12, s.hp, s.mp -= 10);
			act(ft, 20, 12, Math.max(ft.hp, 0), 0);
			if (ft.hp <= 0) act(ft, 20, 7, 0);
			bEnd = ft.hp <= 0;
			break;
		case 1:	// defend
			act(ft, me, 3);
			break;
		case 2:	// escape
			act(ft, me, 8);
			bEnd = who == 0;
			if (who == 1) ft.pet = 0;
			break;
		case 3:	// catch
			bEnd = who == 0 && capture(g, c, ft, cmd[2]);
			break;
		case 4:	// call a pet
			GameTrade.Pet p = GameTrade.findPet(GameTrade.side(g, c.role.rid), cmd[1]);
			if (p == null) break;
			ft.pet = cmd[1];
			c.send(2207, cmd[1]);
			c.send(2206, plain(10, p.name, PETHP, ft.petHp, PETMP, ft.petMp, 1, 0, p.tid));
			act(ft, 10, 22);
			break;
		case 7: {	// use a goods of the bag on a member of our side: it restores what its row says
			int[] x = s.goods.get(cmd[1]), m = null;
			for (int[] k : MEDS) if (x != null && k[0] == x[0]) m = k;
			if (x == null || x[1] != 2 || m == null) break;
			if (cmd[2] == 10 && ft.pet != 0) act(ft, 10, 12, ft.petHp = add(ft.petHp, m[1], PETHP), ft.petMp = add(ft.petMp, m[2], PETMP));
			else {
				GameRole.heal(s, m[1], m[2]);
				act(ft, 0, 12, s.hp, s.mp);
			}
			x[3]--;
			GameRole.goods(c, s, x);
			break;
		}
		case 8:	// protect a member of our side: the pet takes the blows meant for the role
			ft.bGuarded |= who == 1 && cmd[2] == 0;
			break;
		}
		ft.bDefend |= who == 0 && cmd[0] == 1;
		if (who == 0) ft.bRoleDone = true;
		else ft.bPetDone = true;
		if (!bEnd && !(ft.bRoleDone && (!ft.bPetIn || ft.bPetDone))) return;
		round(c, w, s, ft, bEnd);
	}

	/** The round is played (the enemy's turn unless it ended) and sent; at its end the role's HP and MP as the fight left them (2002). */
	void round(GameServer.Conn c, W w, GameRole.St s, Fight ft, boolean bEnd) {
		if (!bEnd) bEnd = enemy(ft, s);
		ft.bPetIn = ft.pet != 0;
		ft.bDefend = ft.bGuarded = false;
		act(ft, 0, 100);
		ft.acts.add(GameServer.b(101));
		if (bEnd) {
			send(c, ft, 2203);
			w.fight = null;
		}
		send(c, ft, 2202, ft.acts.toArray());
		ft.acts.clear();
		ft.bRoleDone = ft.bPetDone = false;
		ft.round++;
		if (bEnd) GameRole.base(c, s);
		else turn(c, w, s);
	}
}
