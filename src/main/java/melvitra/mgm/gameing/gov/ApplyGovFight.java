/*
 * A fixed 400×240 dialog that shows the player's guild name from MyGov.mg and one sign-up button
 * centred at the bottom. Sign-up sends the request and closes at once; the close button closes
 * without sending anything.
 */
package melvitra.mgm.gameing.gov;

import config.GmConfig;
import config.XDefine;

import engine.BaseClass;
import engine.control.XButtonEx1;
import engine.graphics.M3DFast;
import engine.graphics.XAnima;

import melvitra.mgm.GmPlay;
import melvitra.mgm.GmProtocol;
import melvitra.mgm.XStat;
import melvitra.mgm.frame.DrawMode;

/**
 * Enter the guild fight (state 4007): 报名 sends op 7 (see MyGov) and closes; the server
 * answers with 2600.
 */
public class ApplyGovFight extends BaseClass
{
	M3DFast pm3f;
	int iW, iH, iX, iY;
	XButtonEx1 btn_apply, btn_close;

	public ApplyGovFight(XAnima ani)
	{
		pm3f = ani.pm3f;
		iW = 400; iH = 240;
		iX = (GmConfig.SCRW-iW)/2; iY = (GmConfig.SCRH-iH)/2;
		btn_apply = new XButtonEx1(GmPlay.xani_ui3);
		btn_apply.Move(iX+(iW-117)/2, iY+iH-55, 117, 40);
		btn_apply.InitButton("统一按钮1");
		btn_apply.sName = "报名";
		btn_close = new XButtonEx1(GmPlay.xani_ui3);
		btn_close.Move(iX+iW-30, iY-20, 60, 60);
		btn_close.InitButton("统一关闭按钮");
	}

	public void Draw()
	{
		DrawMode.ui3_DefineFrame(iX, iY, iW, iH);
		pm3f.DrawText_2(iX+iW/2, iY+15, "帮战报名", 0xffffc800, 40, 101, 1, 1, 0, -2, 0, 2, 0xff000000);
		// MyGov.mg.sName is read on every draw, so the dialog shows whatever guild name is
		// current.
		DrawMode.Data1_BR(iX+40, iY+90, "帮派", MyGov.mg.sName, 60, 200);
		btn_apply.Draw();
		btn_close.Draw();
	}

	public boolean ProcTouch(int msg, int x, int y)
	{
		if(btn_apply.ProcTouch(msg, x, y))
		{
			if(btn_apply.bCheck())
			{
				// Op 7 takes no further arguments, unlike op 6, which carries a guild id.
				GmProtocol.pt.s_SeverEvent(30, 7, 0, 0, 0);
				XStat.x_stat.PopStat(1);
			}
			return true;
		}
		if(btn_close.ProcTouch(msg, x, y))
		{
			if(btn_close.bCheck()) XStat.x_stat.PopStat(1);
			return true;
		}
		// Any point inside the box counts as handled.
		return XDefine.bInRect(x, y, iX, iY, iW, iH);
	}
}
