/*
 * Runs a small falling-block game on a 14 by 14 grid drawn at (100, 100) with 32-pixel cells.
 * matrix holds settled cells (0 wall, 2 empty, 4 landed); block holds the moving 4 by 4 piece at
 * iX, iY (2 empty, 3 filled); frame holds only the background pattern. Draw both advances the game
 * on every tenth call and paints it, so the game speed follows the draw rate.
 */
package melvitra.mgm.gameing.system;

import config.GmConfig;
import config.XDefine;

import engine.BaseClass;
import engine.graphics.AnimaAction;
import engine.graphics.M3DFast;
import engine.graphics.XAnima;
import engine.TouchManager;

import melvitra.mgm.GmPlay;
import melvitra.mgm.XStat;

public class Tetris extends BaseClass {
	int iDelay;
	int iFx;
	int iX, iY;
	/**
	 * Piece shapes as 0/1 cells; ResetBlock adds 2 to each, giving the 2 (empty) and 3 (filled)
	 * codes used by block.
	 */
	int[][][] _BLOCKS = {
		{
			{1, 1, 0, 0},
			{0, 1, 0, 0},
			{0, 1, 0, 0},
			{0, 0, 0, 0},
		},
		{
			{},
			{},
			{},
			{},
		},
	}; 
	XAnima pani;
	M3DFast pm3f;
	public int iW, iH;
	public int[][] matrix;
	public int[][] tmpmatrix;
	public int[][] frame;
	public int[][] block;
	public int[][] tmpblock;
	public int iBW, iBH;
	AnimaAction aa_frame;
	AnimaAction aa_back;
	AnimaAction aa_block;
	AnimaAction aa_block2;
	public static void Open()
	{
		XStat.x_stat.PushStat(XStat.GS_TETRIS);
	}
	public Tetris(XAnima ani)
	{
		pani = ani;
		pm3f = ani.pm3f;
		iW = 14;
		iH = 14;
		matrix = new int[iW][iH];
		tmpmatrix = new int[iW][iH];
		frame = new int[iW][iH];
		block = new int[4][4];
		tmpblock = new int[4][4];
		
		InitMatrix();
		ResetBlock();
		
		iBW = 32;
		iBH = 32;
		aa_frame = GmPlay.xani_ui.InitAnimaWithName("统一小按钮1", null);
		aa_back = GmPlay.xani_ui.InitAnimaWithName("统一小按钮1", null);
		aa_back.iFrame = 1;
		aa_block = GmPlay.xani_ngoods.InitAnimaWithName("高级经验丹", null);
		aa_block2 = GmPlay.xani_ngoods.InitAnimaWithName("普通经验丹", null);
	}
	public void ResetBlock()
	{
		// The shape index comes from XDefine.GetRand(0, 0), and each new piece starts at (1, 1),
		// just inside the wall.
		int k = XDefine.GetRand(0, 0);
		for (int i = 0; i < 4; i++) {
			for (int j = 0; j < 4; j++) {
				block[i][j] = _BLOCKS[k][i][j]+2;
			}
		}
		iX = 1;
		iY = 1;
	}
	public void InitMatrix(){
		for (int i = 0; i < iW; i++) {
			for (int j = 0; j < iH; j++) {
				if (i == 0 || j == 0 || i == iW-1 || j == iH-1) {
					matrix[i][j] = 0;
				} else {
					matrix[i][j] = 2;
				}
				if (i == 0 || j == 0 || i == iW-1 || j == iH-1) {
					frame[i][j] = 0;
				} else {
					// Marks two corner triangles of the background with 1, which Draw paints with
					// aa_back. With iH 14, cell (1, 7) qualifies because 1 <= 7 - 7 + 1.
					if (j >= (iH/2) && i <= (j - (iH/2))+1) {
						frame[i][j] = 1;
					} else if (i >= (iW/2) && j <= (i- (iW/2))+1) {
						frame[i][j] = 1;
					} else {
						frame[i][j] = 2;
					}
				}
			}
		}
		iDelay = 0;
		iFx = 0;
	}
	/**
	 * True when a filled piece cell, shifted by (x, y), would land on a matrix cell that is not
	 * empty; walls (0) and landed cells (4) both block.
	 */
	boolean _boom(int x, int y) {
		for (int i = 0; i < 4; i++) {
			for (int j = 0; j < 4; j++) {
				if (block[i][j] != 2) {
					if (matrix[iX+i+x][iY+j+y] != 2) {
						return true;
					}
				}
			}
		}
		return false;
	}
    @Override
	public void Draw() {
		boolean boom = false;
		//根据情况
		iDelay += 1;
		// Moves alternate down and right. When the preferred step is blocked and the other one is
		// taken, the extra flip cancels the shared flip below, so the same direction is preferred
		// next time. Example: iFx 0 with down free gives iY + 1 and iFx 1; on the next tick, right
		// free gives iX + 1 and iFx 0.
		if (iDelay%10 == 0) {
			if (iFx == 0) {
				if (_boom(0,1)) {
					//检查向右边是否可行
					if (_boom(1,0)) {
						boom = true;
					} else {
						iX += 1;
						iFx = 1-iFx;
					}
				} else{
					iY+=1;
				}
			} else {
				//向右移动
				if (_boom(1,0)) {
					//检查向下边是否可行
					if (_boom(0,1)) {
						boom = true;
					} else {
						iY += 1;
						iFx = 1-iFx;
					}
				} else{
					iX+=1;
				}
			}
			iFx = 1-iFx;
			// With both directions blocked, the piece settles: its filled cells become 4 in
			// matrix, and a new piece starts.
			if (boom) {
				//boom
				for (int i = 0; i < 4; i++) {
					for (int j = 0; j < 4; j++) {
						if (block[i][j] != 2) {
							matrix[iX+i][iY+j] = 4;
						}
					}
				}
				//卡壳了,把当前方块转换到正式矩阵中
				ResetBlock();
			}
		}
		// tmpmatrix is a per-frame copy with the moving piece laid over it, so drawing never
		// changes matrix.
		for (int i = 0; i < iW; i++) {
			for (int j = 0; j < iH; j++) {
				tmpmatrix[i][j] = matrix[i][j];
			}
		}
		for (int i = 0; i < 4; i++) {
			for (int j = 0; j < 4; j++) {
				if (block[i][j] != 2) {
					tmpmatrix[iX+i][iY+j] = block[i][j];
				}
			}
		}
		for (int i = 0; i < iW; i++) {
			for (int j = 0; j < iH; j++) {
				if (frame[i][j] == 0) {
					aa_frame.Draw(100+iBW*i, 100+iBH*j);
				} else if (frame[i][j] == 1) {
					aa_back.Draw(100+iBW*i, 100+iBH*j);
				}
				if (tmpmatrix[i][j] == 3) {
					// Piece sprites are offset by -30 + iBW/2 = -14 pixels from the cell corner.
					aa_block.Draw(100+iBW*i-30+(iBW/2), 100+iBH*j-30+(iBW/2));
				} else if (tmpmatrix[i][j] == 4) {
					aa_block2.Draw(100+iBW*i-30+(iBW/2), 100+iBH*j-30+(iBW/2));
				}
			}
		}
	}
	/**
	 * Rotates the piece inside its 4 by 4 box, with tmpblock[i][j] taking block[j][3 - i]. The
	 * result is kept only if every filled cell lands on an empty matrix cell; otherwise the piece
	 * stays unchanged.
	 */
	public void rota() {
		for (int i = 0; i < 4; i++) {
			for (int j = 0; j < 4; j++) {
				tmpblock[i][j] = block[j][3-i];
			}
		}
		for (int i = 0; i < 4; i++) {
			for (int j = 0; j < 4; j++) {
				if (tmpblock[i][j] != 2) {
					if (matrix[iX+i][iY+j] != 2) {
						return;
					}
				}
			}
		}
		for (int i = 0; i < 4; i++) {
			for (int j = 0; j < 4; j++) {
				block[i][j] = tmpblock[i][j];
			}
		}
	}
    @Override
	public boolean ProcTouch(int msg, int x, int y){
		//x, y点在屏幕中的位置
		//方块占了绝大多数的部位
		// A tap turns the block (on the board) or moves it a column (beside it) when the cells are free.
		if (XDefine.bInRect(x, y, 100, 100, iW*iBW, iH*iBH)) {
			if (msg == TouchManager.TOUCH_UP) rota();
		} else {
			if (x < GmConfig.SCRW/2) {
				//向左
				if (msg == TouchManager.TOUCH_UP && !_boom(-1, 0)) iX -= 1;
			} else {
				//向右
				if (msg == TouchManager.TOUCH_UP && !_boom(1, 0)) iX += 1;
			}
		}
		return false;
	}
}
