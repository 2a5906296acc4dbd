/*
 * Static sTitle and sDetail are written from outside, so every instance shows the latest text.
 * Draw reformats sDetail each frame inside a clip that matches the inner frame. Each button acts
 * only when bCheck confirms the press: 我要提问 pushes the ask state, 问题列表 only sends a request, and
 * the close button pops this state.
 */
package melvitra.mgm.gameing.help.novice;

import config.GmConfig;
import config.XDefine;

import engine.BaseClass;
import engine.control.XButtonEx1;
import engine.graphics.M3DFast;
import engine.graphics.XAnima;

import melvitra.mgm.FormatString;
import melvitra.mgm.GmPlay;
import melvitra.mgm.GmProtocol;
import melvitra.mgm.XStat;
import melvitra.mgm.frame.DrawMode;

/**
 * Novice help (state 3220): the title and text packet 2094 leaves in sTitle and sDetail, and
 * the way into the question board: 我要提问 opens Send_NoviceAsk (3091), 问题列表 asks the
 * server for the questions, s_SeverEvent(22, 0, 0, 0, 0), answered by 2301.
 */
public class NoviceHelp extends BaseClass
{
	/**
	 * Both stay empty strings until packet 2094 sets them, and in that case the panel shows no
	 * title or text.
	 */
	public static String sTitle = "";
	public static String sDetail = "";

	M3DFast pm3f;
	int iW, iH, iX, iY;
	XButtonEx1 btn_ask, btn_list, btn_close;

	public NoviceHelp(XAnima ani)
	{
		pm3f = ani.pm3f;
		iW = 600; iH = 460;
		iX = (GmConfig.SCRW-iW)/2; iY = (GmConfig.SCRH-iH)/2;
		btn_ask = new XButtonEx1(GmPlay.xani_ui3);
		btn_ask.Move(iX+20, iY+iH-55, 117, 40);
		btn_ask.InitButton("统一按钮1");
		btn_ask.sName = "我要提问";
		btn_list = new XButtonEx1(GmPlay.xani_ui3);
		btn_list.Move(iX+iW-117-20, iY+iH-55, 117, 40);
		btn_list.InitButton("统一按钮1");
		btn_list.sName = "问题列表";
		btn_close = new XButtonEx1(GmPlay.xani_ui3);
		btn_close.Move(iX+iW-30, iY-20, 60, 60);
		btn_close.InitButton("统一关闭按钮");
	}

	public void Draw()
	{
		DrawMode.ui3_DefineFrame(iX, iY, iW, iH);
		pm3f.DrawText_2(iX+iW/2, iY+15, sTitle, 0xffffc800, 40, 101, 1, 1, 0, -2, 0, 2, 0xff000000);
		DrawMode.Frame1_BR(iX+20, iY+60, iW-40, iH-130);
		// The clip's bottom edge, iY+iH-70, matches the frame drawn at iY+60 with height iH-130.
		pm3f.SetViewClip(iX+20, iY+60, iX+iW-20, iY+iH-70);
		// A width of iW-70 drawn at iX+35 leaves a 15-pixel margin inside each side of the frame.
		FormatString.fs.Format(sDetail, iW-70, 24);
		FormatString.fs.Draw(iX+35, iY+70);
		pm3f.NoClip();
		btn_ask.Draw();
		btn_list.Draw();
		btn_close.Draw();
	}

	public boolean ProcTouch(int msg, int x, int y)
	{
		if(btn_ask.ProcTouch(msg, x, y))
		{
			if(btn_ask.bCheck()) XStat.x_stat.PushStat(XStat.GS_SENDNOVICEASK);
			return true;
		}
		if(btn_list.ProcTouch(msg, x, y))
		{
			// Nothing opens here; the list screen appears only when the 2301 reply arrives and
			// getquestion pushes it.
			if(btn_list.bCheck()) GmProtocol.pt.s_SeverEvent(22, 0, 0, 0, 0);
			return true;
		}
		if(btn_close.ProcTouch(msg, x, y))
		{
			if(btn_close.bCheck()) XStat.x_stat.PopStat(1);
			return true;
		}
		// Touches inside the panel are consumed so they do not reach the map below.
		return XDefine.bInRect(x, y, iX, iY, iW, iH);
	}
}
