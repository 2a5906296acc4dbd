/*
 * Draws fight numbers through the shared M3DFast. AddEffect puts a number into a free slot of a
 * fixed table, and Draw, called every frame, draws and ages each live slot. The other two methods
 * draw one text right away.
 */
package melvitra.mgm.gameing.fight;

import engine.graphics.M3DFast;

/**
 * Numbers of the fight: HP changes that rise above a member and fade, the turn countdown and the
 * round number.
 */
public class NumberEffect {
	static int MAXEFFECT=32;
	static int LAST=20;	// 每个数字显示的帧数

	public static NumberEffect ne=new NumberEffect();

	int[][] iEffects=new int[MAXEFFECT][4];	// x,y,值,剩余帧数

	public void AddEffect(int x,int y,int v) {
		if (v==0) {
			return;
		}
		for (int i=0;i<MAXEFFECT;i++) {
			// When every slot is busy the number is dropped.
			if (iEffects[i][3]<=0) {
				iEffects[i][0]=x;
				iEffects[i][1]=y;
				iEffects[i][2]=v;
				iEffects[i][3]=LAST;
				return;
			}
		}
	}

	public void Draw() {
		for (int i=0;i<MAXEFFECT;i++) {
			if (iEffects[i][3]>0) {
				int v=iEffects[i][2];
				// Rises 2 px per frame: 0 px at 20 frames left, 38 px at the last frame.
				M3DFast.xm3f.DrawTextEx(iEffects[i][0], iEffects[i][1]-(LAST-iEffects[i][3])*2,
						v>0?"+"+v:""+v, v>0?0xff00ff00:0xffff2020, 30, 101, 1.0f, 1.0f, 0, -2, -2);
				iEffects[i][3]--;
			}
		}
	}

	public void Draw_TimeNumber(int x,int y,int sec) {
		M3DFast.xm3f.DrawTextEx(x, y, ""+sec, 0xffffff00, 40, 101, 1.0f, 1.0f, 0, -2, -2);
	}

	public void Draw_RoundNumber(int x,int y,int round) {
		M3DFast.xm3f.DrawTextEx(x, y, "第"+round+"回合", 0xffffffff, 20, 101, 1.0f, 1.0f, 0, -2, -2);
	}
}
