package map;

import config.XDefine;

import engine.PackageTools;
import engine.data.DataEngine;
import engine.data.E_DATA;
import engine.graphics.M3DFast;

import melvitra.mgm.GmPlay;
import melvitra.mgm.GmProtocol;
import melvitra.mgm.XStat;
import melvitra.mgm.gameing.me.GmMe;
import melvitra.mgm.gameing.me.land.SelectLS;
import melvitra.mgm.gameing.me.pet.jj.MergeZR;

/*
 * The NPCs of the map. Those standing there for good are rows of data/npc.dat (row id = npc id):
 * column 1 name, 2 look (index of its sprite in GmPlay.xani_pets), 3 head (animation name in
 * GmPlay.xani_head), 4 map id, 5 x, 6 y, 7 what it says when talked to.
 * The server adds and drives others (GmPlay.OnReceive ids; sent after the map's 2000):
 *   2060 getnpc   I npcid, I mapId, I x, I y, Str name, S look, Str head, Str talk
 *   2062 npctalk  I npcid, Str text, B n, n x Str answer      opens that NPC's dialog
 *   2063 clearnpc I npcid                                     the NPC leaves
 *   2065 npcmove  I npcid, I x, I y                           the NPC walks there
 * (and, for a shop NPC, 2064 its goods for sale (NpcShop)).
 *   2068 npcframe B frame                                     the NPC opens one of its screens (see npcframe)
 * The client tells the server with s_SeverEvent(3, npcid, 0, 0, 0) that the player reached the
 * NPC he went to (and its talk opened), and with s_SeverEvent(4, npcid, answer, 0, 0) which
 * answer of an npctalk dialog he picked.
 */
public class VisualBlock {
	public static int iLastProcBase = -1;	//最近对话过的NPC,站在旁边不再重复对话
	public int MAXVISUALBLOCK = 64;
	public _VISUALBLOCK[] vbs = new _VISUALBLOCK[64];
	public int iGoToNpcFlag = -1;			//正走向的NPC所在格位,-1则按iGoToNpcId找
	public int iGoToNpcId = -1;				//正走向的NPC,-1无
	public int iNpcX, iNpcY;
	public MapDialog mapdialog;
	static final int TALKDIST = 64;

	VisualBlock() {
		mapdialog = new MapDialog(M3DFast.xm3f, this);
	}

	int find(int npcid) {
		for (int i = 0; i < MAXVISUALBLOCK; i++) {
			if (vbs[i] != null && vbs[i].iNpcId == npcid) return i;
		}
		return -1;
	}

	void LoadNpc(int mapid) {
		for (int i = 0; i < MAXVISUALBLOCK; i++) vbs[i] = null;
		DataEngine de = GmPlay.de_npc;
		if (de == null) return;
		for (int i = 0; i < de.iDataCount; i++) {
			E_DATA d = de.datas[i];
			if (d.intValue(4) == mapid) {
				Add(d.iDid, mapid, d.intValue(5), d.intValue(6), de.strValue(d.iDid, 0, 1), d.intValue(2),
						de.strValue(d.iDid, 0, 3), de.strValue(d.iDid, 0, 7));
			}
		}
	}

	void Add(int npcid, int mapid, int x, int y, String name, int look, String head, String talk) {
		int j = find(npcid);
		for (int i = 0; i < MAXVISUALBLOCK && j < 0; i++) {
			if (vbs[i] == null) j = i;
		}
		if (j < 0) return;
		_VISUALBLOCK b = new _VISUALBLOCK();
		b.iNpcId = npcid;
		b.iMapId = mapid;
		b.bCurrentBlock = mapid == MapManager.mm.iCurrentMapId;
		b.iX = b.iDx = x;
		b.iY = b.iDy = y;
		b.sName = name;
		b.sHead = head;
		b.sTalk = talk;
		if (GmPlay.xani_pets != null && look >= 0 && look < GmPlay.xani_pets.length) {
			GmPlay.xani_pets[look].InitAnimaWithName("站立_左下", b.aa);
		}
		vbs[j] = b;
	}

	public void getnpc(PackageTools pls) {
		int npcid = pls.GetNextInt();
		int mapid = pls.GetNextInt();
		int x = pls.GetNextInt();
		int y = pls.GetNextInt();
		String name = pls.GetNextString();
		int look = pls.GetNextShort();
		String head = pls.GetNextString();
		Add(npcid, mapid, x, y, name, look, head, pls.GetNextString());
	}

	public void npctalk(PackageTools pls) {
		int npcid = pls.GetNextInt();
		String text = pls.GetNextString();
		String[] answers = new String[pls.GetNextByte()];
		for (int i = 0; i < answers.length; i++) answers[i] = pls.GetNextString();
		int j = find(npcid);
		String t = answers.length == 0 ? "@:" : "!:";
		mapdialog.InitDialog(new SE_SELECT(t + "n" + (j < 0 ? "" : vbs[j].sName) + t + "h" + (j < 0 ? "" : vbs[j].sHead)
				+ t + "d" + text, answers, npcid));
	}

	public void clearnpc(PackageTools pls) {
		int j = find(pls.GetNextInt());
		if (j >= 0) vbs[j] = null;
	}

	/**
	 * Packet 2068: [byte frame], an NPC opening one of its screens: 0 LearnSkill (2600), 1 ChangeName (3270),
	 * 2 GoodsStoreFrame (3150), 3 JJPet (4110), 4 MergeZR (4111, through its Open, which checks the bag first),
	 * 5 CreateShop (4200), 6 MakeEquip (5000), 7 CameoOperate (5010), 8 ImproveEquip (5020), 9 CreateFT (4100),
	 * 10 MyRecover (3120, a shop NPC's recover window), 11 SelectLS (3370, through its Open: then Str top line,
	 * Str bottom line, I destination, the goods picked registering the land there).
	 */
	public void npcframe(PackageTools pls) {
		int f = pls.GetNextByte();
		int[] stat = {2600, 3270, 3150, 4110, 4111, 4200, 5000, 5010, 5020, 4100, 3120};
		if (f == 4) MergeZR.Open();
		else if (f == 11) SelectLS.Open(pls.GetNextString(), pls.GetNextString(), pls.GetNextInt());
		else if (f >= 0 && f < stat.length && XStat.x_stat.iXStat != stat[f]) XStat.x_stat.PushStat(stat[f]);
	}

	public void npcmove(PackageTools pls) {
		int j = find(pls.GetNextInt());
		int x = pls.GetNextInt();
		int y = pls.GetNextInt();
		if (j >= 0) {
			vbs[j].iDx = x;
			vbs[j].iDy = y;
		}
	}

	/** Index of the NPC of this map whose figure covers world point (x,y), or -1. */
	int hit(int x, int y) {
		for (int i = 0; i < MAXVISUALBLOCK; i++) {
			if (vbs[i] != null && vbs[i].bCurrentBlock && XDefine.bInRect(x, y, vbs[i].iX - 30, vbs[i].iY - 100, 60, 110)) return i;
		}
		return -1;
	}

	public boolean bOnNpc(int x, int y) {
		return hit(x, y) >= 0;
	}

	/** A tap at world point (x,y): if it is on an NPC, that NPC becomes the one to walk to and talk with. */
	public boolean GoToNpc(int x, int y) {
		int i = hit(x, y);
		if (i < 0) return false;
		iGoToNpcFlag = i;
		iGoToNpcId = vbs[i].iNpcId;
		iNpcX = vbs[i].iX;
		iNpcY = vbs[i].iY;
		iLastProcBase = -1;
		return true;
	}

	/** Runs the step a dialog answer leads to. */
	public void ProcBase(SE_BASE p) {
		if (p == null) return;
		if (p.iType == 4) {
			mapdialog.InitDialog((SE_SELECT) p);
		} else {
			GmProtocol.pt.s_SeverEvent(4, p.iNpcId, p.iValue, 0, 0);
		}
	}

	/** Each frame: NPCs walk, are queued for drawing, and the one walked to talks once the player is beside it. */
	void Draw(DrawBuffer dbf) {
		int ox = MapManager.mm.iOffx, oy = MapManager.mm.iOffy;
		for (int i = 0; i < MAXVISUALBLOCK; i++) {
			_VISUALBLOCK b = vbs[i];
			if (b == null || !b.bCurrentBlock) continue;
			int d = XDefine.llength(b.iX, b.iY, b.iDx, b.iDy);
			if (d <= 4) {
				b.iX = b.iDx;
				b.iY = b.iDy;
			} else {
				b.iX += (b.iDx - b.iX) * 4 / d;
				b.iY += (b.iDy - b.iY) * 4 / d;
			}
			dbf.BeginGroup();
			dbf.DrawAnima(oy + b.iY, null, ox + b.iX, oy + b.iY, b.aa);
			dbf.DrawText_2(oy + b.iY, 1, ox + b.iX, oy + b.iY + 30, b.sName, 0xFFFFFF00, 20, 1, 0xFF000000);
			dbf.EndGroup();
			if (b.aa.xani != null) b.aa.NextFrame();
		}
		CheckNpc();
	}

	void CheckNpc() {
		if (iGoToNpcId < 0) return;
		int i = iGoToNpcFlag >= 0 && vbs[iGoToNpcFlag] != null && vbs[iGoToNpcFlag].iNpcId == iGoToNpcId ? iGoToNpcFlag : find(iGoToNpcId);
		if (i < 0 || !vbs[i].bCurrentBlock || iLastProcBase == iGoToNpcId
				|| XDefine.llength(GmMe.me.iX, GmMe.me.iY, vbs[i].iX, vbs[i].iY) > TALKDIST) return;
		_VISUALBLOCK b = vbs[i];
		MapManager.mm.mfy.iPathDeep = 0;
		iLastProcBase = b.iNpcId;
		iGoToNpcFlag = -1;
		if (b.sTalk.length() > 0) {
			mapdialog.InitDialog(new SE_SELECT("@:n" + b.sName + "@:h" + b.sHead + "@:d" + b.sTalk, new String[0], b.iNpcId));
		}
		GmProtocol.pt.s_SeverEvent(3, b.iNpcId, 0, 0, 0);
	}
}
