package melvitra.mgm.gameing.me;

import config.GameData;
import config.GmConfig;
import config.XDefine;

import engine.PackageTools;
import engine.data.DataEngine;
import engine.data.E_DATA;
import engine.graphics.M3DFast;
import engine.TouchManager;

import melvitra.mgm.GmPlay;
import melvitra.mgm.GmProtocol;
import melvitra.mgm.XStat;
import melvitra.mgm.frame.Confirm1;
import melvitra.mgm.gameing.Gameing;
import melvitra.mgm.gameing.NearRole;
import melvitra.mgm.gameing.me.goods.Goods;
import melvitra.mgm.gameing.me.goods.MyGoods;
import melvitra.mgm.gameing.me.mounts.Mounts;
import melvitra.mgm.gameing.me.mounts.MyMounts;
import melvitra.mgm.gameing.me.pet.MyPets;
import melvitra.mgm.gameing.me.pet.Pets;
import melvitra.mgm.gameing.me.pet.PetsFrame;
import melvitra.mgm.gameing.me.shop.MySell;
import melvitra.mgm.gameing.me.trade.GoodsStoreFrame;

import map.MapManager;

/*
 * The player. The readers below fill it from the server's messages (ids of GmPlay.OnReceive; B
 * byte, S short, I int, Str string). While walking it tells the server, through s_SeverEvent:
 *   (1, x, y, 0, 0)    each leg of a walk as it starts: the point walked to
 *   (2, row, 0, 0, 0)  it stopped on a portal (row id of data/chuan_song.dat); the screen fades
 *                      out and the server answers with the new map (2000)
 * and an accepted team invitation with s_TeamOperate(7, leaderRid, 0).
 */
public class GmMe {
	public static GmMe me;
	public static int MAXMARK = 25;			//走过的点,队员依次跟在后面
	public static int MAXTEAMOLE = 5;
	static int MARKGAP = 5;
	public static int iTeamZhen;
	public static int[] iTime = new int[3];	//服务器时间时分秒,收到于iMillis
	public static long iMillis;

	public int iRid;
	public String sName = "";
	public int iRace, iSex;
	public int iX, iY, iDx, iDy, iFace8;
	public int[][] iMarks = new int[MAXMARK][3];	//x,y,八方向
	public int[] iTeamRid = new int[MAXTEAMOLE];	//[0]队长,0无队伍
	public int iFightPid, iFollowPid, iFightMid;
	public int iWeapTid = -1;
	public int[] iFlag = new int[64];
	public boolean bHaveLock, bLocked, bDark, bPk, bStrange, bStandIn, bQP;
	public boolean bsc, bwc;
	public int iChangeType, iChangeSkill, iChangeAtt, iChangeFC;
	public long iChangeLast, lt1, ltex;
	public int iPopoDelay;
	public String sPopoString = "";
	public _ROLEBASE rbs = new _ROLEBASE();

	NearRole nr;				//自己的外形,画法同周边角色
	int iPathPoint;				//正走向的路径点
	int iSpeed = 8;
	int iInviteRid;
	boolean bShowHpDetail;

	static final String[] sFaces = {"上", "左上", "左", "左下", "下", "右下", "右", "右上"};
	static final String[] sStats = {"站立", "跑步", "战斗站立", "普通攻击", "被攻击", "施法", "死亡"};

	static int sti(String[] a, String s) {
		for (int i = 0; i < a.length; i++) {
			if (a[i].equals(s)) return i;
		}
		return 0;
	}

	/** Index of a facing in SortAnima's tables. */
	public static int face_sti(String s) {
		return sti(sFaces, s);
	}

	/** Index of an action in SortAnima's tables. */
	public static int stat_sti(String s) {
		return sti(sStats, s);
	}

	/** Once the animations are loaded. */
	public void Init() {
		nr = new NearRole();
	}

	public void ChangeStat(String s) {
		if (nr != null) nr.ChangeStat(s);
	}

	public boolean bInTeam(int rid) {
		for (int i = 0; iTeamRid[0] != 0 && i < MAXTEAMOLE; i++) {
			if (iTeamRid[i] == rid) return true;
		}
		return false;
	}

	/** Walks the path found (point 0 is where the player stands). */
	public void start(int[][] path, int deep) {
		iPathPoint = 1;
		if (deep > 1) {
			iDx = path[1][0];
			iDy = path[1][1];
			GmProtocol.pt.s_SeverEvent(1, iDx, iDy, 0, 0);
		}
	}

	/** One step a frame along the path; the path's owner ends a walk by lowering deep. */
	public void next(int[][] path, int deep) {
		if (iPathPoint >= deep) {
			iDx = iX;
			iDy = iY;
			return;
		}
		iDx = path[iPathPoint][0];
		iDy = path[iPathPoint][1];
		int d = XDefine.llength(iX, iY, iDx, iDy);
		if (d == 0) {
			iPathPoint++;
			return;
		}
		for (int i = MAXMARK - 1; i > 0; i--) {
			iMarks[i][0] = iMarks[i - 1][0];
			iMarks[i][1] = iMarks[i - 1][1];
			iMarks[i][2] = iMarks[i - 1][2];
		}
		iMarks[0][0] = iX;
		iMarks[0][1] = iY;
		iMarks[0][2] = iFace8;
		if (d > iSpeed) {
			iX += (iDx - iX) * iSpeed / d;
			iY += (iDy - iY) * iSpeed / d;
			return;
		}
		iX = iDx;
		iY = iDy;
		iPathPoint++;
		if (iPathPoint < deep) {
			GmProtocol.pt.s_SeverEvent(1, path[iPathPoint][0], path[iPathPoint][1], 0, 0);
		} else {
			//到达:站在传送点上则换地图
			DataEngine de = GmPlay.de_chuan_song;
			for (int i = 0; de != null && MapManager.mm.iMapChangeing == 0 && i < de.iDataCount; i++) {
				E_DATA e = de.datas[i];
				if (e.intValue(1) == 0 && e.intValue(2) == MapManager.mm.iCurrentMapId
						&& XDefine.llength(iX, iY, e.intValue(3), e.intValue(4)) < 48) {
					MapManager.mm.iMapChangeing = 100;
					GmProtocol.pt.s_SeverEvent(2, e.iDid, 0, 0, 0);
				}
			}
		}
	}

	/** When leading a team, its members walk on the player's marks, one behind the other. */
	public void TeamFollow() {
		if (iTeamRid[0] == 0 || iTeamRid[0] != iRid || Gameing.gameing == null) return;
		for (int i = 1; i < MAXTEAMOLE; i++) {
			NearRole r = Gameing.gameing.findnrs(iTeamRid[i]);
			if (r != null) {
				r.iDx = iMarks[i * MARKGAP + 2][0];
				r.iDy = iMarks[i * MARKGAP + 2][1];
			}
		}
	}

	/**
	 * Points, equipment (its lines as GoodsDraw shows them) and the ridden mount (which lends a
	 * fifth of its attributes) make the fight attributes.
	 */
	public void CalcFightAtt() {
		_ROLEBASE r = rbs;
		int[] a = new int[5];
		int[] add = new int[6];		//伤害,防御,气血,速度,灵力,魔法
		int[] gem = {8, 12, 40, 8, 6};
		r.nut = r.iLev * 5;
		for (int i = 0; i < 5; i++) {
			a[i] = r.iBaseAtt[i] + 10 + r.iLev;
			r.nut -= r.iBaseAtt[i];
		}
		for (int pos = 0; pos < 6; pos++) {
			Goods g = MyGoods.mg.goods[1][pos];
			if (g.iGid <= 0) continue;
			int add1 = g.iAtts[0] / 10000, add2 = g.iAtts[0] % 10000;
			switch (pos) {
			case 0: add[1] += col(g, 21) + add1; add[5] += col(g, 22) + add2; break;
			case 1: add[4] += col(g, 23) + add2; break;
			case 2: add[0] += col(g, 3) + add2; break;
			case 3: add[1] += col(g, 21) + add2; break;
			case 4: add[1] += col(g, 21) + add1; add[2] += col(g, 24) + add2; break;
			case 5: add[1] += col(g, 21) + add1; add[3] += col(g, 25) + add2; break;
			}
			for (int k = g.iAtts[2] / 10000, n = 0; n < 2; n++, k = g.iAtts[2] % 10000) {
				if (k > 0 && k / 1000 < 5) add[k / 1000] += gem[k / 1000] * (k % 1000);
			}
			for (int k = g.iAtts[1] / 10000, n = 0; n < 2; n++, k = g.iAtts[1] % 10000) {
				if (k > 0 && k / 1000 < 5) a[k / 1000] += k % 1000;
			}
		}
		Mounts m = iFightMid > 0 ? MyMounts.mm.FindMounts(iFightMid) : null;
		if (m != null) {
			a[0] += m.tz / 5;
			a[1] += m.fl / 5;
			a[2] += m.ll / 5;
			a[3] += m.nl / 5;
			a[4] += m.mj / 5;
		}
		r.tz = a[0];
		r.fl = a[1];
		r.ll = a[2];
		r.nl = a[3];
		r.mj = a[4];
		r.iMaxHp = 100 + a[0] * 5 + add[2];
		r.iMaxMp = 80 + a[1] * 3 + add[5];
		r.iAttack = 20 + a[2] * 2 + add[0];
		r.iDefence = 10 + a[3] * 3 / 2 + add[1];
		r.iSpeed = 10 + a[4] + add[3];
		r.iSpirit = (a[0] * 3 + a[1] * 7 + a[2] * 4 + a[3] * 2) / 10 + add[4];
		if (r.iHp > r.iMaxHp) r.iHp = r.iMaxHp;
		if (r.iMp > r.iMaxMp) r.iMp = r.iMaxMp;
		iWeapTid = MyGoods.mg.GetWeaponTid();
	}

	static int col(Goods g, int c) {
		int v = GmPlay.de_goods == null ? -1 : GmPlay.de_goods.intValue(g.iTid, -1, c);
		return v < 0 ? 0 : v;
	}

	/**
	 * 2001, the role on entering the game: I rid, Str name, B race, B sex, I fightPid, I followPid,
	 * I fightMid, Str title, B hour, B minute, B second (server clock).
	 */
	public void getinit(PackageTools pls) {
		iRid = pls.GetNextInt();
		sName = pls.GetNextString();
		iRace = pls.GetNextByte();
		iSex = pls.GetNextByte();
		iFightPid = pls.GetNextInt();
		iFollowPid = pls.GetNextInt();
		iFightMid = pls.GetNextInt();
		rbs.sTitle = pls.GetNextString();
		for (int i = 0; i < 3; i++) iTime[i] = pls.GetNextByte();
		iMillis = System.currentTimeMillis();
		bsc = true;
	}

	/**
	 * 2002, level and base attributes: S lev, I exp, I hp, I mp, S anger, S power, S maxPower,
	 * I money, I reserve, I ingot, I store, B schoolId, 5 x S points added (体质 法力 力量 耐力 敏捷).
	 * The fight attributes are then worked out (CalcFightAtt).
	 */
	public void GetBaseAtt(PackageTools pls) {
		rbs.iLev = pls.GetNextShort();
		rbs.iExp = pls.GetNextInt();
		rbs.iHp = pls.GetNextInt();
		rbs.iMp = pls.GetNextInt();
		rbs.iAnger = pls.GetNextShort();
		rbs.iPower = pls.GetNextShort();
		rbs.iMaxPower = pls.GetNextShort();
		rbs.iMoney = pls.GetNextInt();
		rbs.iReserve = pls.GetNextInt();
		rbs.iInGot = pls.GetNextInt();
		rbs.iStore = pls.GetNextInt();
		rbs.iSchoolId = pls.GetNextByte();
		for (int i = 0; i < 5; i++) rbs.iBaseAtt[i] = pls.GetNextShort();
		CalcFightAtt();
	}

	/** 2003, school skill levels: 6 x S (GameData.iSchoolSkillId order). */
	public void getschoolskill(PackageTools pls) {
		for (int i = 0; i < rbs.iSchoolSkill.length; i++) rbs.iSchoolSkill[i] = pls.GetNextShort();
	}

	/** 2004, guild skill levels: 8 x S (GameData.iGovSkillId order). */
	public void getgovskill(PackageTools pls) {
		for (int i = 0; i < rbs.iGovSkill.length; i++) rbs.iGovSkill[i] = pls.GetNextShort();
	}

	/** 2005, cultivations: 10 x { S level, I exp } (GameData.iGovXiuId order). */
	public void getgovxiu(PackageTools pls) {
		for (int i = 0; i < rbs.iGovXiu.length; i++) {
			rbs.iGovXiu[i][0] = pls.GetNextShort();
			rbs.iGovXiu[i][1] = pls.GetNextInt();
		}
	}

	/**
	 * 2006, flags: B n, n x I into iFlag[0..n-1]. Timed flags count seconds from now (lt1).
	 * iFlag[1] bits: 0 has a lock, 1 locked, 2 stand-in on, 3 forced PK on; iFlag[2] bits (set =
	 * off, as s_setflag(2, bit, 1) sets them): 0 encounters, 1 PK, 7 strangers; iFlag[6] store pages.
	 */
	public void getflag(PackageTools pls) {
		int n = pls.GetNextByte();
		for (int i = 0; i < n; i++) iFlag[i] = pls.GetNextInt();
		lt1 = System.currentTimeMillis() / 1000;
		bHaveLock = (iFlag[1] & 1) != 0;
		bLocked = (iFlag[1] & 2) != 0;
		bStandIn = (iFlag[1] & 4) != 0;
		bQP = (iFlag[1] & 8) != 0;
		bDark = (iFlag[2] & 1) == 0;
		bPk = (iFlag[2] & 2) == 0;
		bStrange = (iFlag[2] & 128) == 0;
		GoodsStoreFrame.ResetStoreCount(iFlag[6]);
	}

	/**
	 * 2009, transformation: I changeType (pet tid, +10000 mutated; 0 none), I seconds left,
	 * I skill, I attribute (index*1000 + percent+100), B PK fights left.
	 */
	public void GetExt(PackageTools pls) {
		iChangeType = pls.GetNextInt();
		iChangeLast = pls.GetNextInt();
		iChangeSkill = pls.GetNextInt();
		iChangeAtt = pls.GetNextInt();
		iChangeFC = pls.GetNextByte();
		ltex = System.currentTimeMillis() / 1000;
		bsc = true;
	}

	/** 2036 flag 1, a team leader invites the player: I leaderRid, Str leaderName. */
	public void BeInvite(PackageTools pls) {
		iInviteRid = pls.GetNextInt();
		Confirm1.start(Confirm1.CONFIRM_INVITE, pls.GetNextString() + "邀请你加入队伍，是否同意？");
	}

	/** The player on the map, drawn like a nearby role. */
	public void Draw() {
		if (nr == null) return;
		if (bsc) {
			nr.bsc = true;
			bsc = false;
		}
		if (bwc) {
			iWeapTid = MyGoods.mg.GetWeaponTid();
			bwc = false;
		}
		if (nr.iDWeapTid != iWeapTid) {
			nr.iDWeapTid = iWeapTid;
			nr.bwc = true;
		}
		nr.iRid = iRid;
		nr.sName = sName;
		nr.iRace = iRace;
		nr.iSex = iSex;
		nr.sTitle = rbs.sTitle;
		Mounts m = iFightMid > 0 ? MyMounts.mm.FindMounts(iFightMid) : null;
		nr.iDMountsTid = m == null ? -1 : m.iTid * 100 + m.iJjLev;
		nr.iDChangeType = iChangeType;
		Pets p = iFollowPid > 0 ? MyPets.mp.FindPet(iFollowPid) : null;
		nr.iFollowPid = p == null ? 0 : p.iPid;
		nr.iFollowTid = p == null ? 0 : p.iTid + ((p.iBaobao & 2) != 0 ? 1000 : 0);
		nr.sFollowName = p == null ? "" : p.sName;
		nr.iIsLeader = iTeamRid[0] != 0 && iTeamRid[0] == iRid ? 1 : 0;
		nr.iIsSelling = MySell.ms.bSelling ? 1 : 0;
		nr.sSellName = MySell.ms.sSellName;
		if (iPopoDelay > 0) {
			nr.iPopoDelay = iPopoDelay;
			nr.sPopoString = sPopoString;
			iPopoDelay = 0;
		}
		if (XDefine.llength(nr.iX, nr.iY, iX, iY) > iSpeed * 2) {
			nr.iX = iX;
			nr.iY = iY;
			nr.SetMarks();
		}
		nr.iDFaceTo = nr.iFaceTo;
		nr.iDx = iX;
		nr.iDy = iY;
		nr.Go();
		iFace8 = nr.iFaceTo % 10;
		nr.Draw();
	}

	/** The heads, bars and the answer to a team invitation. */
	public void DrawUI() {
		DrawHead();
		if (bShowHpDetail) DrawHpDetail();
		if (Confirm1.end(Confirm1.CONFIRM_INVITE) && Confirm1.bConfirm) {
			GmProtocol.pt.s_TeamOperate(7, iInviteRid, 0);
		}
	}

	public void DrawHead() {
		GmPlay.xani_nui3.DrawAnima(GmConfig.SCRW, 0, "头像框", 0);
		Pets ppet = MyPets.mp.GetUseingPet();
		if (ppet != null) {
			GmPlay.xani_nui3.DrawAnima(GmConfig.SCRW - 268 + 104 - ppet.iHp * 104 / Math.max(1, ppet.iMaxHp), 3, "血蓝条", 0);
			GmPlay.xani_nui3.DrawAnima(GmConfig.SCRW - 268 + 104 - ppet.iMp * 104 / Math.max(1, ppet.iMaxMp), 23, "血蓝条", 1);
			int e = GameData.iUpgradeExp[ppet.iLev] / 3;
			GmPlay.xani_nui3.DrawAnima(GmConfig.SCRW - 268 + 104 - Math.min(ppet.iExp, e) * 104 / Math.max(1, e), 43, "血蓝条", 2);
		}
		GmPlay.xani_nui3.DrawAnima(GmConfig.SCRW, 0, "头像框", 2);
		GmPlay.xani_nui3.DrawAnima(GmConfig.SCRW - 80 + 104 - rbs.iHp * 104 / Math.max(1, rbs.iMaxHp), 3, "血蓝条", 0);
		GmPlay.xani_nui3.DrawAnima(GmConfig.SCRW - 80 + 104 - rbs.iMp * 104 / Math.max(1, rbs.iMaxMp), 23, "血蓝条", 1);
		long e = GameData.iUpgradeExp[rbs.iLev];
		GmPlay.xani_nui3.DrawAnima(GmConfig.SCRW - 80 + 104 - (int) (104 * Math.min(rbs.iExp, e) / Math.max(1, e)), 43, "血蓝条", 2);
		GmPlay.xani_nui3.DrawAnima(GmConfig.SCRW - 80 + 104 - rbs.iAnger * 104 / 150, 63, "血蓝条", 3);
		GmPlay.xani_head.DrawAnima(GmConfig.SCRW - 80, 0, "新头像" + (iRace * 2 + iSex), 0);
		GmPlay.xani_head.DrawAnima(GmConfig.SCRW - 268, 0, "默认宠物", 0);
		GmPlay.xani_head.DrawAnima(GmConfig.SCRW - 268 + 3, 3, ppet != null ? GmPlay.de_pet.strValue(ppet.iTid, 0, 1) : "默认宠物头像", 0);
	}

	public void DrawHpDetail() {
		int x = GmConfig.SCRW - 88 - 60 - 150;
		M3DFast.xm3f.FillRect_2D(x, 0, x + 150, 60, 0x80000000);
		M3DFast.xm3f.DrawTextEx(x, 0, "HP:" + rbs.iHp + "/" + rbs.iMaxHp, 0xffffffff, 20, 101, 1.0f, 1.0f, 0, 0, 0);
		M3DFast.xm3f.DrawTextEx(x, 20, "MP:" + rbs.iMp + "/" + rbs.iMaxMp, 0xffffffff, 20, 101, 1.0f, 1.0f, 0, 0, 0);
		M3DFast.xm3f.DrawTextEx(x, 40, "SP:" + rbs.iAnger + "/150", 0xffffffff, 20, 101, 1.0f, 1.0f, 0, 0, 0);
	}

	/** Holding the bars shows the numbers; a tap on the map box (top left) opens the small map. */
	public boolean ProcTouch(int msg, int x, int y) {
		bShowHpDetail = false;
		if ((msg == TouchManager.TOUCH_DOWN || msg == TouchManager.TOUCH_MOVE) && XDefine.bInRect(x, y, GmConfig.SCRW - 88 - 103, 0, 103 + 5, 80)) {
			bShowHpDetail = true;
			return true;
		}
		if (XDefine.bInRect(x, y, 0, 0, 140, 100)) {
			if (msg == TouchManager.TOUCH_UP) XStat.x_stat.PushStat(XStat.GS_SMALLMAP);
			return true;
		}
		return false;
	}

	/** A tap on the player's head opens the attribute window, on the pet's head the pet window. */
	public boolean ProcTouch_AttFrame(int msg, int x, int y) {
		if (XDefine.bInRect(x, y, GmConfig.SCRW - 80, 0, 80, 80)) {
			if (msg == TouchManager.TOUCH_UP) MyAttFrame.Open(0);
			return true;
		}
		if (XDefine.bInRect(x, y, GmConfig.SCRW - 268, 0, 80, 80)) {
			if (msg == TouchManager.TOUCH_UP) PetsFrame.InitPetFrame();
			return true;
		}
		return false;
	}
}
