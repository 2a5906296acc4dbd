/*
 * Guides the player to an NPC across maps by using the teleport table GmPlay.de_chuan_song.
 * InitLink turns the table rows whose column 1 is 0 into a source-to-destinations map link list,
 * and it must run before FindNpc. FindNpc checks the target and depth-first searches that list for
 * the shortest chain of maps into last_path. Draw is then called repeatedly and walks the player
 * to each teleport in turn and finally to the NPC's coordinates. It stops when bFinding clears.
 */
package melvitra.mgm;

import engine.data.E_DATA;

import melvitra.mgm.frame.EasyMessage;
import melvitra.mgm.gameing.me.GmMe;
import melvitra.mgm.gameing.me.shop.MySell;

import map.MapManager;

public class MyAI {
	public static int iX;
	public static int iY;
	public static int iW;
	public static int iH;

	public int iFindStat;
	public boolean bFinding = false;
	public boolean bShowFind;
	public int iFindPoint;
	public int iDestMapId;
	public int iDestNpcId;
	public int iDestX;
	public int iDestY;
	public String sDestDetail;
	public int[] iMapPath = new int[16];
	public int[][] iMapLink;
	public int[] iMapLinkCount;
	public int iMapLinkSize;
	/**
	 * Shared instance used by callers.
	 */
	public static MyAI ma = new MyAI();
	public boolean bDown = false;


	//---------------------------------------------------------------------------
	public void InitLink() {
		// Row layout is [source, dest1, dest2, ...], and iMapLinkCount holds the used length
		// including the source. For example, rows (3 to 5) and (3 to 7) give {3,5,7} with count 3.
		// The table holds up to 64 source maps with 31 destinations each.
		iMapLink = new int[64][32];
		iMapLinkCount = new int[64];
		iMapLinkSize = 0;

		int i, j;
		int sm, dm;
		for (i = 0; i < GmPlay.de_chuan_song.iDataCount; ++i) {
			if (GmPlay.de_chuan_song.datas[i].intValue(1) != 0)
				continue;
			sm = GmPlay.de_chuan_song.datas[i].intValue(2);
			dm = GmPlay.de_chuan_song.datas[i].intValue(5);
			for (j = 0; j < iMapLinkSize; ++j) {
				if (iMapLink[j][0] == sm) {
					iMapLink[j][iMapLinkCount[j]] = dm;
					++iMapLinkCount[j];
					break;
				}
			}
			if (j >= iMapLinkSize) {
				iMapLink[iMapLinkSize][0] = sm;
				iMapLink[iMapLinkSize][1] = dm;
				iMapLinkCount[iMapLinkSize] = 2;
				++iMapLinkSize;
			}
		}
	}
	public void FindNpc(int npcid) {
		E_DATA pnpc = GmPlay.de_npc.fdata(npcid);
		if (pnpc == null) {
			EasyMessage.easymsg.AddMessage("目标NPC不能寻路");
			return;
		}

		// NPC columns 4, 5 and 6 hold its map, x and y; any that is not positive means there is
		// nowhere to walk.
		iDestMapId = pnpc.intValue(4);
		iDestX = pnpc.intValue(5);
		iDestY = pnpc.intValue(6);
		if (iDestMapId <= 0 || iDestX <= 0 || iDestY <= 0) {
			EasyMessage.easymsg.AddMessage("目标NPC不能寻路");
			return;
		}

		int i;
		for (i = 0; i < iMapLinkSize; ++i) {
			GmPlay.sop1(iMapLink[i][0]+"============"+MapManager.mm.iCurrentMapId);
			if (iMapLink[i][0] == MapManager.mm.iCurrentMapId)
				break;
		}
		if (i >= iMapLinkSize) {
			EasyMessage.easymsg.AddMessage("你当前所在地图不能寻路");
			return;
		}

		MapManager.mm.vbk.iGoToNpcFlag = -1;
		if (MapManager.mm.iCurrentMapId == iDestMapId) {
			// success
			bFinding = true;
			iFindStat = 0;
			iFindPoint = 0;
			last_path[0] = MapManager.mm.iCurrentMapId;
			last_path[1] = iDestMapId;
			pathlength = 2;
			MapManager.mm.vbk.iGoToNpcId = npcid;
		} else {
			// dig path
			pathlength = 999;
			_dig(MapManager.mm.iCurrentMapId, iDestMapId, 0);

			if (pathlength < 999) {
				// success
				bFinding = true;
				iFindStat = 0;
				iFindPoint = 0;
				MapManager.mm.vbk.iGoToNpcId = npcid;
			}
		}
	}
	public boolean ProcTouch(int msg, int x, int y) {
		return false;
	}
	int [] tmp_path = new int[128];
	int [] last_path = new int[128];
	int pathlength;
	//---------------------
	void savepath(int deep) {
		if(deep < pathlength) {
			for(int i = 0; i < deep; ++i) {
				last_path[i] = tmp_path[i];
			}
			pathlength = deep;
		}
		GmPlay.sop1("path-------------start----------------");
		for(int i = 0; i < deep; ++i) {
			GmPlay.sop1(""+tmp_path[i]);
		}
		GmPlay.sop1("path--------------end---------------");
	}
	/**
	 * tmp_path[0..deep] holds the maps visited so far. A neighbour already in tmp_path[0..deep-1]
	 * is skipped to avoid cycles. The first direct link to dmap records the path and returns,
	 * without trying the remaining links of that source. For example, with links 1 to 2 and 2 to
	 * 4, _dig(1,4,0) reaches 4 from 2 and saves {1,2,4} with pathlength 3.
	 */
	void _dig(int smap, int dmap, int deep) {
		GmPlay.sop1(smap+"=="+deep);
		for(int i = 0; i < iMapLinkSize; ++i) {
			if(iMapLink[i][0] != smap) continue;
			for(int j = 1; j < iMapLinkCount[i]; ++j) {
				tmp_path[deep] = smap;
				if(iMapLink[i][j] == dmap) {
					tmp_path[deep+1] = dmap;
					savepath(deep+2);
					return;
				}
				int k;
				for(k = 0; k < deep; ++k) {
					if(tmp_path[k] == iMapLink[i][j]) {
						break;
					}
				}
				if(k >= deep) {
					_dig(iMapLink[i][j], dmap, deep+1);
				}
			}

		}
	}
	public void Draw() {
		if (bFinding == false)
			return;

		// State 0 picks the next step and state 1 waits for the map to change. With path {1,2,4}
		// on map 1, the first call moves iFindPoint to 1. The next call walks to the 1-to-2
		// teleport and sets state 1. Arriving on map 2 returns to state 0, and so on until map 4
		// sends the player to the NPC.
		switch (iFindStat) {
		case 0:
			if (MapManager.mm.iCurrentMapId == iDestMapId) {
				to_pos(iDestX, iDestY);
				bFinding = false;
			} else {
				if (MapManager.mm.iCurrentMapId == last_path[iFindPoint]) {
					++iFindPoint;
				} else {
					if (map_to_map(
							MapManager.mm.iCurrentMapId,
							last_path[iFindPoint])) {
						iFindStat = 1;
					} else {
						EasyMessage.easymsg.AddMessage("未找到路径");
						bFinding = false;
					}
				}
			}
			break;
		case 1:
			if (MapManager.mm.iCurrentMapId == last_path[iFindPoint]) {
				iFindStat = 0;
			}
			break;
		}
	}
	/**
	 * Uses the first matching teleport row and walks to its columns 3 and 4; it returns false when
	 * no row links mid1 to mid2.
	 */
	boolean map_to_map(int mid1, int mid2) {
		int i;
		for (i = 0; i < GmPlay.de_chuan_song.iDataCount; ++i) {
			if (GmPlay.de_chuan_song.datas[i].intValue(1) != 0)
				continue;
			if (GmPlay.de_chuan_song.datas[i].intValue(2) == mid1
					&& GmPlay.de_chuan_song.datas[i].intValue(5) == mid2) {
				int dx = GmPlay.de_chuan_song.datas[i].intValue(3);
				int dy = GmPlay.de_chuan_song.datas[i].intValue(4);
				to_pos(dx, dy);
				break;
			}
		}
		return i < GmPlay.de_chuan_song.iDataCount;
	}
	void to_pos(int x, int y) {
		if (MySell.ms.bSelling) {
			EasyMessage.easymsg.AddMessage("摆摊中不能行走");
			return;
		}

		// Walking starts only when the player has no team or is its leader (iTeamRid[0] is 0 or
		// the player's own id); otherwise nothing moves.
		if (GmMe.me.iTeamRid[0] == 0 || GmMe.me.iTeamRid[0] == GmMe.me.iRid) {
			if (MapManager.mm.mfy.findway(GmMe.me.iX, GmMe.me.iY, x, y)) {
				GmPlay.sop("check again start");
				if (MapManager.mm.mfy.checkagain()) {
					GmMe.me.start(MapManager.mm.mfy.iPath,
							MapManager.mm.mfy.iPathDeep);
				} else {
					GmPlay.sop("check again end2");
				}
			}
		} 
	}
}
