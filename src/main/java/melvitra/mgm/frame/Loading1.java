package melvitra.mgm.frame;

import config.GmConfig;

import engine.BaseClass;
import engine.graphics.M3DFast;
import engine.graphics.XAnima;

import melvitra.mgm.GmPlay;

/** State 10: waits for the server's answer to a request; the handler of the answer pops it. */
public class Loading1 extends BaseClass {
	XAnima pani;
	M3DFast pm3f;

	public Loading1(XAnima ani)
	{
		pani=ani;
		pm3f=M3DFast.xm3f;
	}

	public void Draw()
	{
		pm3f.FillRect_2D(0, 0, GmConfig.SCRW, GmConfig.SCRH, 0x80000000);
		GmPlay.xani_local.DrawAnima(GmConfig.SCRW/2, GmConfig.SCRH/2, "跑步载入", GmPlay.iDelay);
		pm3f.DrawTextEx(GmConfig.SCRW/2, GmConfig.SCRH/2+40, "载入中", 0xFFFFFFFF, 28, 101, 1.0f, 1.0f, 0, -2, -2);
	}
}
