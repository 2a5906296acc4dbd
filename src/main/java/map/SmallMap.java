/*
 * Draws the map loaded when the screen is built, shrunk into a box at most 900 by 500 pixels
 * centred on screen, with its blocked cells, portals, NPCs and the player as dots, and turns a tap
 * into a walk. The constructor fixes fScale and the box (iX, iY, iW, iH) once, and Draw and
 * ProcTouch both map between world and screen pixels through them.
 */
package map;

import config.GmConfig;
import config.XDefine;

import engine.BaseClass;
import engine.graphics.M3DFast;
import engine.graphics.XAnima;
import engine.TouchManager;

import melvitra.mgm.GmPlay;
import melvitra.mgm.XStat;
import melvitra.mgm.gameing.me.GmMe;
import melvitra.mgm.gameing.me.shop.MySell;

/**
 * The map screen (XStat 3010): the whole map shrunk, its walls, NPCs, portals and the player. A
 * tap on it walks there; the label below opens the world map, a tap elsewhere closes it.
 */
public class SmallMap extends BaseClass {
	M3DFast pm3f;
	int iX, iY, iW, iH;
	float fScale;

	public SmallMap(XAnima ani) {
		pm3f = ani.pm3f;
		_MAPDATA md = MapManager.mm.mapdata;
		// Math.max(1, ...) keeps the scale finite on an empty map; e.g. 100 by 50 cells is 1600 by
		// 800 pixels, min(900/1600, 500/800) = 0.5625, a 900 by 450 box.
		int mw = Math.max(1, md.iCols * MapManager.CELL), mh = Math.max(1, md.iRows * MapManager.CELL);
		fScale = Math.min(900.0f / mw, 500.0f / mh);
		iW = (int) (mw * fScale);
		iH = (int) (mh * fScale);
		iX = (GmConfig.SCRW - iW) / 2;
		iY = (GmConfig.SCRH - iH) / 2 - 20;
	}

	void Dot(int wx, int wy, int c, String s) {
		// World pixels are scaled, then shifted by the box corner; the label is drawn only for a
		// non-empty name.
		int x = iX + (int) (wx * fScale), y = iY + (int) (wy * fScale);
		pm3f.FillRect_2D(x - 4, y - 4, x + 4, y + 4, c);
		if (s.length() > 0) pm3f.DrawTextEx(x, y - 6, s, c, 18, 101, 1.0f, 1.0f, 0, -2, -3);
	}

	@Override
	public void Draw() {
		MapManager mm = MapManager.mm;
		_MAPDATA md = mm.mapdata;
		pm3f.FillRect_2D(iX - 10, iY - 50, iX + iW + 10, iY + iH + 60, 0xE0303020);
		pm3f.FillRect_2D(iX, iY, iX + iW, iY + iH, 0xFF4A6B3A);
		// Only every k-th cell is sampled, each drawn k cells wide plus one pixel so squares meet;
		// 128 columns give k = 3.
		int k = Math.max(1, md.iCols / 64 + 1);
		for (int y = 0; y < md.iRows; y += k) {
			for (int x = 0; x < md.iCols; x += k) {
				if (md.bBlock[y * md.iCols + x] == 0) continue;
				int sx = iX + (int) (x * MapManager.CELL * fScale), sy = iY + (int) (y * MapManager.CELL * fScale);
				pm3f.FillRect_2D(sx, sy, sx + (int) (k * MapManager.CELL * fScale) + 1, sy + (int) (k * MapManager.CELL * fScale) + 1, 0xFF202818);
			}
		}
		pm3f.DrawTextEx(iX + iW / 2, iY - 25, GmPlay.de_map == null ? "" : GmPlay.de_map.strValue(mm.iCurrentMapId, 0, 1), 0xFFFFFFFF, 26, 101, 1.0f, 1.0f, 0, -2, -2);
		for (int i = 0; GmPlay.de_chuan_song != null && i < GmPlay.de_chuan_song.iDataCount; i++) {
			engine.data.E_DATA e = GmPlay.de_chuan_song.datas[i];
			// Portals of this map: columns 3 and 4 place the dot, column 5 is the map id whose
			// name labels it.
			if (e.intValue(1) == 0 && e.intValue(2) == mm.iCurrentMapId) {
				Dot(e.intValue(3), e.intValue(4), 0xFF40C0FF, GmPlay.de_map == null ? "" : GmPlay.de_map.strValue(e.intValue(5), 0, 1));
			}
		}
		for (int i = 0; i < mm.vbk.MAXVISUALBLOCK; i++) {
			_VISUALBLOCK b = mm.vbk.vbs[i];
			if (b != null && b.bCurrentBlock) Dot(b.iX, b.iY, 0xFFFFFF00, b.sName);
		}
		Dot(GmMe.me.iX, GmMe.me.iY, 0xFFFF4040, "");
		pm3f.DrawTextEx(iX + iW / 2, iY + iH + 30, "世界地图", 0xFFFFC040, 26, 101, 1.0f, 1.0f, 0, -2, -2);
	}

	@Override
	public boolean ProcTouch(int msg, int x, int y) {
		if (msg != TouchManager.TOUCH_UP) return true;
		if (XDefine.bInRect(x, y, iX + iW / 2 - 80, iY + iH + 10, 160, 40)) {
			XStat.x_stat.PushStat(XStat.GS_WORLDMAP);
			return true;
		}
		// The screen closes before the walk check, so a tap elsewhere closes it even when no path
		// is found.
		XStat.x_stat.PopStat(1);
		GmMe me = GmMe.me;
		MapManager mm = MapManager.mm;
		// Walking needs no shop open and the player alone or first in his team; the tap is divided
		// by fScale back to world pixels.
		if (XDefine.bInRect(x, y, iX, iY, iW, iH) && !MySell.ms.bSelling && (me.iTeamRid[0] == 0 || me.iTeamRid[0] == me.iRid)
				&& mm.mfy.findway(me.iX, me.iY, (int) ((x - iX) / fScale), (int) ((y - iY) / fScale)) && mm.mfy.checkagain()) {
			// Clearing the NPC target keeps CheckNpc from opening a talk on arrival.
			mm.vbk.iGoToNpcFlag = -1;
			mm.vbk.iGoToNpcId = -1;
			me.start(mm.mfy.iPath, mm.mfy.iPathDeep);
		}
		return true;
	}
}
