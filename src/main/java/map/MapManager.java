package map;

import config.GameData;
import config.GmConfig;

import engine.PackageTools;
import engine.graphics.M3DFast;

/*
 * Map file: GameData.sSDTo + <project> + "/" + <map id> + ".map" (project "maps", opened by
 * Gameing), in PackageTools' layout:
 *   int cols, int rows                     walk grid of CELL x CELL-pixel cells, row by row
 *   cols*rows x byte                       0 = walkable, anything else = blocked
 *   int n; n x { String image; int x, int y; byte layer }
 *                                          pictures (project-relative path), layer 0 ground,
 *                                          1 middle (sorted with the roles by its bottom edge), 2 sky
 * The NPCs standing on a map are the rows of data/npc.dat whose column 4 is its id (columns 5, 6
 * where they stand; see VisualBlock).
 */
public class MapManager {
	public static MapManager mm = new MapManager();
	static final int CELL = 16;			//每格像素,坐标框显示的是 x/16

	public boolean bMapLoaded;
	public int iCurrentMapId;
	public int iVisualMapId;			//所在地图副本:地图id*1000+层
	public int iMapChangeing;			//100..108淡出,8..1淡入,0无
	public int iOffx, iOffy;			//屏幕坐标=世界坐标+偏移
	public _MAPDATA mapdata = new _MAPDATA();
	public FindWay mfy = new FindWay(this);
	public VisualBlock vbk = new VisualBlock();

	String sProject = "maps";
	PackageTools pls;
	int iTraverse = -1;

	public void OpenProject(String path, PackageTools p) {
		sProject = path;
		pls = p;
	}

	public void LoadMap(int mapid, int level, int x, int y) {
		_MAPDATA md = new _MAPDATA();
		if (pls != null && pls.InitDataFromSD(GameData.sSDTo + sProject + "/" + mapid + ".map")) {
			md.iCols = pls.GetNextInt();
			md.iRows = pls.GetNextInt();
			md.bBlock = new byte[md.iCols * md.iRows];
			for (int i = 0; i < md.bBlock.length; i++) md.bBlock[i] = (byte) pls.GetNextByte();
			md.iImageCount = pls.GetNextInt();
			int n = md.iImageCount;
			md.sImage = new String[n];
			md.iImageX = new int[n];
			md.iImageY = new int[n];
			md.iImageLayer = new int[n];
			md.iImageRid = new int[n];
			for (int i = 0; i < n; i++) {
				md.sImage[i] = pls.GetNextString();
				md.iImageX[i] = pls.GetNextInt();
				md.iImageY[i] = pls.GetNextInt();
				md.iImageLayer[i] = pls.GetNextByte();
				md.iImageRid[i] = -1;
			}
		}
		md.sMapDetail = mapdata.sMapDetail;
		mapdata = md;
		if (iTraverse >= 0) RemoveTraverse(iTraverse);
		iCurrentMapId = mapid;
		iVisualMapId = mapid * 1000 + level;
		mfy.iPathDeep = 0;
		//淡出中收到新地图则从同样的暗度淡入
		if (iMapChangeing >= 100) iMapChangeing -= 100;
		vbk.LoadNpc(mapid);
		mto(x, y);
		bMapLoaded = true;
	}

	/** Every cell of the map becomes v (0: the whole map walkable), this map and the next ones. */
	public void RemoveTraverse(int v) {
		iTraverse = v;
		java.util.Arrays.fill(mapdata.bBlock, (byte) v);
	}

	/** Camera: centres (x,y) on the screen, kept inside the map. */
	public void mto(int x, int y) {
		iOffx = off(GmConfig.SCRW, mapdata.iCols * CELL, x);
		iOffy = off(GmConfig.SCRH, mapdata.iRows * CELL, y);
	}

	static int off(int scr, int size, int p) {
		if (size <= scr) return (scr - size) / 2;
		int o = scr / 2 - p;
		if (o > 0) o = 0;
		if (o < scr - size) o = scr - size;
		return o;
	}

	/** Image slot of picture i, loaded on first use; -1 while it can't be. */
	int img(int i) {
		_MAPDATA md = mapdata;
		if (md.iImageRid[i] < 0 && M3DFast.xm3f.imf != null) {
			md.iImageRid[i] = M3DFast.xm3f.imf.LoadFromFile_Jni_Png(sProject + "/" + md.sImage[i], -1, true);
		}
		return md.iImageRid[i];
	}

	void DrawLayer(int layer, DrawBuffer dbf) {
		_MAPDATA md = mapdata;
		for (int i = 0; i < md.iImageCount; i++) {
			if (md.iImageLayer[i] != layer || img(i) < 0) continue;
			int w = M3DFast.xm3f.imf.imgdata[md.iImageRid[i]].w, h = M3DFast.xm3f.imf.imgdata[md.iImageRid[i]].h;
			if (dbf != null) {
				dbf.DrawImage(iOffx + md.iImageX[i], iOffy + md.iImageY[i], md.iImageRid[i], 0, 0, w, h);
			} else {
				M3DFast.xm3f.DrawImageEx(0, iOffx + md.iImageX[i], iOffy + md.iImageY[i], md.iImageRid[i], 0, 0, w, h, 100, 1.0f, 1.0f, 0, 0, 0);
			}
		}
	}

	public void DrawGround() {
		M3DFast.xm3f.FillRect_2D(iOffx, iOffy, iOffx + mapdata.iCols * CELL, iOffy + mapdata.iRows * CELL, 0xFF4A6B3A);
		DrawLayer(0, null);
	}

	/** The middle layer and the NPCs, queued to be sorted with the roles. */
	public void DrawMiddle(DrawBuffer dbf) {
		DrawLayer(1, dbf);
		vbk.Draw(dbf);
	}

	/** The middle layer drawn at once (behind a fight). */
	public void DrawMiddleDirect() {
		DrawLayer(1, null);
	}

	public void DrawSky() {
		DrawLayer(2, null);
	}
}
