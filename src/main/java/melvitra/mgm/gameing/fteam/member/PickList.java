package melvitra.mgm.gameing.fteam.member;

import config.GmConfig;
import config.XDefine;

import engine.BaseClass;
import engine.control.XButtonEx1;
import engine.graphics.M3DFast;
import engine.graphics.XAnima;

import melvitra.mgm.GmPlay;
import melvitra.mgm.XStat;
import melvitra.mgm.frame.DrawMode;

/**
 * The framed list of FTAgree, FTApply and the guild's and the novices' lists: up to ten rows
 * (DrawRow), one picked by a tap (iPoint), buttons on the bottom line and the close button.
 */
public abstract class PickList extends BaseClass
{
	public int iCount;
	public int iPoint = -1;
	protected M3DFast pm3f;
	protected int iW, iH;
	public int iX, iY;
	protected XButtonEx1 btn_close;

	protected PickList(XAnima ani, int w)
	{
		pm3f = ani.pm3f;
		iW = w; iH = 460;
		iX = (GmConfig.SCRW-iW)/2; iY = (GmConfig.SCRH-iH)/2;
		btn_close = new XButtonEx1(GmPlay.xani_ui3);
		btn_close.Move(iX+iW-30, iY-20, 60, 60);
		btn_close.InitButton("统一关闭按钮");
	}

	/** A button named s at x on the bottom line. */
	protected XButtonEx1 Button(int x, String s)
	{
		XButtonEx1 b = new XButtonEx1(GmPlay.xani_ui3);
		b.Move(x, iY+iH-55, 117, 40);
		b.InitButton("统一按钮1");
		b.sName = s;
		return b;
	}

	/** Row i, its top at y. */
	protected abstract void DrawRow(int i, int y);

	/** The frame, the title and the rows, the picked one marked. */
	protected void DrawList(String title)
	{
		DrawMode.ui3_DefineFrame(iX, iY, iW, iH);
		pm3f.DrawText_2(iX+iW/2, iY+15, title, 0xffffc800, 40, 101, 1, 1, 0, -2, 0, 2, 0xff000000);
		DrawMode.Frame1_BR(iX+20, iY+60, iW-40, 330);
		for(int i=0;i<iCount;i++)
		{
			int y = iY+70+i*32;
			if(i==iPoint) pm3f.FillRect_2D(iX+25, y, iX+iW-25, y+30, 0x80000080);
			DrawRow(i, y);
		}
	}

	/** After the screen's own buttons: the close button, then picking a row. */
	protected boolean ProcList(int msg, int x, int y)
	{
		if(btn_close.ProcTouch(msg, x, y))
		{
			if(btn_close.bCheck()) XStat.x_stat.PopStat(1);
			return true;
		}
		for(int i=0;i<iCount;i++)
			if(XDefine.bInRect(x, y, iX+25, iY+70+i*32, iW-50, 30)) iPoint = i;
		return XDefine.bInRect(x, y, iX, iY, iW, iH);
	}
}
