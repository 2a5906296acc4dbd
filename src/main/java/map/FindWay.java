package map;

import config.XDefine;

import engine.graphics.M3DFast;

/**
 * Path search on the walk grid of the map loaded (MapManager.mapdata, CELL-pixel cells, 0 =
 * walkable). A found path is iPath[0..iPathDeep-1] in world pixels, from the start to the target.
 */
public class FindWay {
	public static boolean bAutoBoom;	//findway1停在了墙前
	public int[][] iPath = new int[MAXPATH][2];
	public int iPathDeep;
	static final int MAXPATH = 256;
	MapManager pmm;
	int[] iFrom = new int[0];		//广度搜索中每格的来向格(+1),0未到
	int[] iQueue = new int[0];

	FindWay(MapManager mm) {
		pmm = mm;
	}

	boolean bWalk(int x, int y) {
		_MAPDATA md = pmm.mapdata;
		int cx = x / MapManager.CELL, cy = y / MapManager.CELL;
		return x >= 0 && y >= 0 && cx < md.iCols && cy < md.iRows && md.bBlock[cy * md.iCols + cx] == 0;
	}

	private boolean bWalkFrom(int x0, int y0, int x, int y) {
		return bWalk(x, y) || (x0 >= 0 && y0 >= 0 && x >= 0 && y >= 0
				&& x / MapManager.CELL == x0 / MapManager.CELL && y / MapManager.CELL == y0 / MapManager.CELL);
	}

	/** Whether a straight walk from (x1,y1) to (x2,y2) stays on walkable cells (the start's own cell aside). */
	boolean bLine(int x1, int y1, int x2, int y2) {
		int n = XDefine.llength(x1, y1, x2, y2) / 4 + 1;
		for (int i = 1; i <= n; i++) {
			if (!bWalkFrom(x1, y1, x1 + (x2 - x1) * i / n, y1 + (y2 - y1) * i / n)) return false;
		}
		return true;
	}

	/** Path for a tap: breadth-first over the cells (diagonals only past free corners), then straightened. */
	public boolean findway(int x0, int y0, int x1, int y1) {
		_MAPDATA md = pmm.mapdata;
		if (!bWalk(x1, y1) || x0 < 0 || y0 < 0 || x0 / MapManager.CELL >= md.iCols || y0 / MapManager.CELL >= md.iRows) return false;
		int n = md.iCols * md.iRows;
		if (iFrom.length < n) {
			iFrom = new int[n];
			iQueue = new int[n];
		}
		java.util.Arrays.fill(iFrom, 0, n, 0);
		int start = (y0 / MapManager.CELL) * md.iCols + x0 / MapManager.CELL;
		int dest = (y1 / MapManager.CELL) * md.iCols + x1 / MapManager.CELL;
		//从目标向起点搜,来向链便是从起点到目标的顺序
		int qh = 0, qt = 0;
		iQueue[qt++] = dest;
		iFrom[dest] = dest + 1;
		while (qh < qt && iFrom[start] == 0) {
			int c = iQueue[qh++];
			int cx = c % md.iCols, cy = c / md.iCols;
			for (int d = 0; d < 8; d++) {
				int dx = (d == 0 || d == 4 || d == 5) ? 1 : (d == 1 || d == 6 || d == 7) ? -1 : 0;
				int dy = (d == 2 || d == 4 || d == 6) ? 1 : (d == 3 || d == 5 || d == 7) ? -1 : 0;
				int nx = cx + dx, ny = cy + dy;
				if (nx < 0 || ny < 0 || nx >= md.iCols || ny >= md.iRows) continue;
				int nc = ny * md.iCols + nx;
				if (iFrom[nc] != 0) continue;
				if (nc != start && md.bBlock[nc] != 0) continue;
				if (d >= 4 && (md.bBlock[cy * md.iCols + nx] != 0 || md.bBlock[ny * md.iCols + cx] != 0)) continue;
				iFrom[nc] = c + 1;
				iQueue[qt++] = nc;
			}
		}
		if (iFrom[start] == 0) return false;
		//拉直:从当前点跳到能直线走到的最远格
		iPath[0][0] = x0;
		iPath[0][1] = y0;
		iPathDeep = 1;
		int c = start;
		while (!bLine(iPath[iPathDeep - 1][0], iPath[iPathDeep - 1][1], x1, y1) && iPathDeep < MAXPATH - 1) {
			int far = iFrom[c] - 1;
			while (far != dest && bLine(iPath[iPathDeep - 1][0], iPath[iPathDeep - 1][1], cx(iFrom[far] - 1), cy(iFrom[far] - 1))) {
				far = iFrom[far] - 1;
			}
			iPath[iPathDeep][0] = cx(far);
			iPath[iPathDeep][1] = cy(far);
			iPathDeep++;
			c = far;
			if (far == dest) break;
		}
		iPath[iPathDeep][0] = x1;
		iPath[iPathDeep][1] = y1;
		iPathDeep++;
		return true;
	}

	int cx(int c) {
		return (c % pmm.mapdata.iCols) * MapManager.CELL + MapManager.CELL / 2;
	}

	int cy(int c) {
		return (c / pmm.mapdata.iCols) * MapManager.CELL + MapManager.CELL / 2;
	}

	/** Path for the steering wheel: straight toward the point, stopping short at a wall (then bAutoBoom). */
	public boolean findway1(int x0, int y0, int x1, int y1) {
		int n = XDefine.llength(x0, y0, x1, y1) / 4 + 1;
		int i;
		for (i = 1; i <= n; i++) {
			if (!bWalkFrom(x0, y0, x0 + (x1 - x0) * i / n, y0 + (y1 - y0) * i / n)) break;
		}
		bAutoBoom = i <= n;
		i--;
		if (i <= 0) return false;
		iPath[0][0] = x0;
		iPath[0][1] = y0;
		iPath[1][0] = x0 + (x1 - x0) * i / n;
		iPath[1][1] = y0 + (y1 - y0) * i / n;
		iPathDeep = 2;
		return true;
	}

	/** Checks the path found once more: every leg must be walkable. */
	public boolean checkagain() {
		if (iPathDeep < 2) return false;
		for (int i = 1; i < iPathDeep; i++) {
			if (!bLine(iPath[i - 1][0], iPath[i - 1][1], iPath[i][0], iPath[i][1])) return false;
		}
		return true;
	}

	/** Debug view: the blocked cells on screen. */
	public void Draw() {
		_MAPDATA md = pmm.mapdata;
		for (int y = 0; y < md.iRows; y++) {
			for (int x = 0; x < md.iCols; x++) {
				int sx = pmm.iOffx + x * MapManager.CELL, sy = pmm.iOffy + y * MapManager.CELL;
				if (md.bBlock[y * md.iCols + x] != 0 && sx > -MapManager.CELL && sy > -MapManager.CELL && sx < config.GmConfig.SCRW && sy < config.GmConfig.SCRH) {
					M3DFast.xm3f.FillRect_2D(sx, sy, sx + MapManager.CELL, sy + MapManager.CELL, 0x40FF0000);
				}
			}
		}
	}
}
