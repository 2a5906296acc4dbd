package melvitra.mgm.frame;

import config.GmConfig;

import engine.BaseClass;
import engine.graphics.M3DFast;
import engine.graphics.XAnima;

import melvitra.mgm.GmPlay;
import melvitra.mgm.XStat;

/**
 * State 11, over the game after message 1005: covers the screen until the game server's first
 * data is in (GmPlay.bInitFinished, set by message 2403), then pops itself.
 */
public class Loading2 extends BaseClass {
	XAnima pani;
	M3DFast pm3f;

	public Loading2(XAnima ani)
	{
		pani=ani;
		pm3f=M3DFast.xm3f;
		GmPlay.bInitFinished=false;
	}

	public void Draw()
	{
		if(GmPlay.bInitFinished)
		{
			XStat.x_stat.PopStat(1);
			return;
		}
		pm3f.FillRect_2D(0, 0, GmConfig.SCRW, GmConfig.SCRH, 0xFF000000);
		GmPlay.xani_local.DrawAnima(GmConfig.SCRW/2, GmConfig.SCRH/2, "跑步载入", GmPlay.iDelay);
		pm3f.DrawTextEx(GmConfig.SCRW/2, GmConfig.SCRH/2+40, "进入游戏", 0xFFFFFFFF, 28, 101, 1.0f, 1.0f, 0, -2, -2);
	}
}
