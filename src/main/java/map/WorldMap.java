package map;

import config.GmConfig;

import engine.BaseClass;
import engine.graphics.M3DFast;
import engine.graphics.XAnima;
import engine.TouchManager;

import melvitra.mgm.GmPlay;
import melvitra.mgm.XStat;

/**
 * The world map (XStat 3011): every map of data/map.dat by name, the one the player is on
 * lit. A tap closes it.
 */
public class WorldMap extends BaseClass {
	M3DFast pm3f;

	public WorldMap(XAnima ani) {
		pm3f = ani.pm3f;
	}

	@Override
	public void Draw() {
		pm3f.FillRect_2D(100, 60, GmConfig.SCRW - 100, GmConfig.SCRH - 60, 0xE0203040);
		for (int i = 0; GmPlay.de_map != null && i < GmPlay.de_map.iDataCount; i++) {
			int id = GmPlay.de_map.datas[i].iDid;
			pm3f.DrawTextEx(240 + (i % 4) * 270, 120 + (i / 4) * 60, GmPlay.de_map.strValue(id, 0, 1),
					id == MapManager.mm.iCurrentMapId ? 0xFFFF4040 : 0xFFFFFFFF, 26, 101, 1.0f, 1.0f, 0, -2, -2);
		}
	}

	@Override
	public boolean ProcTouch(int msg, int x, int y) {
		if (msg == TouchManager.TOUCH_UP) XStat.x_stat.PopStat(1);
		return true;
	}
}
