package melvitra.mgm.gameing;

import config.GmConfig;
import config.XDefine;

import engine.graphics.M3DFast;
import engine.TouchManager;

import melvitra.mgm.GmProtocol;
import melvitra.mgm.gameing.chat.privatechat.PrivateChat;
import melvitra.mgm.gameing.me.goods.GiveGoods;
import melvitra.mgm.gameing.me.shop.MyBuy;

/**
 * The pick list of a tap on players or stalls (Gameing fills it): type 2 a team leader, 4 another
 * player, 3 a stall. A stall opens its goods; a player gets a menu: look at him, ask to join his
 * team (leader) or invite him to the player's, trade, give him goods or money, whisper, and watch his fight while he fights.
 */
public class NearBy {
	static final int MAXSELECT = 16;
	public int iSelectCount;
	int[] iType = new int[MAXSELECT];
	String[] sName = new String[MAXSELECT];
	NearRole[] nrs = new NearRole[MAXSELECT];
	int iPoint = -1;			//选中的条目,-1显示名单
	String[] sOps = new String[6];
	int iOpCount;
	int iX = GmConfig.SCRW / 2 + 160, iY = 160, iW = 240, iRowH = 46;

	public void Clear() {
		iSelectCount = 0;
		iPoint = -1;
	}

	public void Add(int type, String name, NearRole nr) {
		if (iSelectCount >= MAXSELECT) return;
		iType[iSelectCount] = type;
		sName[iSelectCount] = name;
		nrs[iSelectCount] = nr;
		iSelectCount++;
	}

	/** Rows now shown: the names, or the menu of the entry picked (a lone player's at once). */
	int Rows() {
		if (iPoint < 0 && iSelectCount == 1 && iType[0] != 3) iPoint = 0;
		if (iPoint < 0) return iSelectCount;
		iOpCount = 0;
		sOps[iOpCount++] = "查看";
		sOps[iOpCount++] = iType[iPoint] == 2 ? "申请入队" : "邀请入队";
		sOps[iOpCount++] = "交易";
		sOps[iOpCount++] = "给予";
		sOps[iOpCount++] = "私聊";
		if (nrs[iPoint].iFighting == 1) sOps[iOpCount++] = "观战";
		return iOpCount;
	}

	public void Draw() {
		if (iSelectCount <= 0) return;
		int n = Rows();
		M3DFast.xm3f.FillRect_2D(iX, iY, iX + iW, iY + n * iRowH, 0xC0202840);
		for (int i = 0; i < n; i++) {
			M3DFast.xm3f.DrawRect_2D(iX, iY + i * iRowH, iX + iW, iY + (i + 1) * iRowH, 0xFF8090C0);
			M3DFast.xm3f.DrawTextEx(iX + iW / 2, iY + i * iRowH + iRowH / 2, iPoint < 0 ? sName[i] : sOps[i],
					iPoint < 0 && iType[i] == 3 ? 0xFFFFC040 : 0xFFFFFFFF, 26, 101, 1.0f, 1.0f, 0, -2, -2);
		}
	}

	public boolean ProcTouch(int msg, int x, int y) {
		if (iSelectCount <= 0) return false;
		int n = Rows();
		if (msg != TouchManager.TOUCH_UP) return true;
		if (!XDefine.bInRect(x, y, iX, iY, iW, n * iRowH)) {
			Clear();
			return true;
		}
		int i = (y - iY) / iRowH;
		if (iPoint < 0) {
			if (iType[i] != 3) {
				iPoint = i;
				return true;
			}
			MyBuy.mb.InitBuy(nrs[i].iRid, nrs[i].sSellName, nrs[i].sName);
			GmProtocol.pt.s_MyBuy(2, nrs[i].iRid, 0, 0);
		} else {
			int rid = nrs[iPoint].iRid;
			String op = sOps[i];
			if (op.equals("查看")) GmProtocol.pt.s_WatchOn(0, rid, 0, "");
			else if (op.equals("申请入队")) GmProtocol.pt.s_TeamOperate(3, rid, 0);
			else if (op.equals("邀请入队")) GmProtocol.pt.s_TeamOperate(6, rid, 0);
			else if (op.equals("交易")) GmProtocol.pt.s_Trade(0, rid, 0, 0, 0, 0, 0, 0, 0, 0, 0);
			else if (op.equals("给予")) GiveGoods.GiveTo(rid, nrs[iPoint].sName);
			else if (op.equals("私聊")) PrivateChat.OpenChat(0, rid, nrs[iPoint].sName);
			else GmProtocol.pt.s_WatchFight(0, rid);
		}
		Clear();
		return true;
	}
}
