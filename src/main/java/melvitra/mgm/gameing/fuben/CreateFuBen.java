/*
 * Shows up to eight dungeons filled in by MyFuBen.OpenCreate: names and levels in a left column,
 * and the picked one's detail text in the right pane. Nothing is picked at first (iPoint -1), so
 * the detail and both action buttons appear only after a row is tapped. Either action sends its
 * request for the picked fid and closes the panel; the close button only closes it.
 */
package melvitra.mgm.gameing.fuben;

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
 * The dungeons one may open (state 6000, packet 2400, see MyFuBen). For the selected one,
 * 创建 sends s_FuBen(3, fid) and 申请加入 s_FuBen(9, fid).
 */
public class CreateFuBen extends BaseClass
{
	/**
	 * Number of filled rows; OpenCreate stores at most eight, the size of these arrays.
	 */
	int iCount;
	int[] iFid = new int[8], iLev = new int[8];
	String[] sName = new String[8], sDetail = new String[8];
	/**
	 * -1 means no row is picked; OpenCreate resets it on every refresh.
	 */
	int iPoint = -1;
	M3DFast pm3f;
	int iW, iH, iX, iY;
	XButtonEx1 btn_create, btn_apply, btn_close;

	public CreateFuBen(XAnima ani)
	{
		pm3f = ani.pm3f;
		iW = 640; iH = 460;
		iX = (GmConfig.SCRW-iW)/2; iY = (GmConfig.SCRH-iH)/2;
		btn_create = new XButtonEx1(GmPlay.xani_ui3);
		btn_create.Move(iX+20, iY+iH-55, 117, 40);
		btn_create.InitButton("统一按钮1");
		btn_create.sName = "创建";
		btn_apply = new XButtonEx1(GmPlay.xani_ui3);
		btn_apply.Move(iX+iW-117-20, iY+iH-55, 117, 40);
		btn_apply.InitButton("统一按钮1");
		btn_apply.sName = "申请加入";
		btn_close = new XButtonEx1(GmPlay.xani_ui3);
		btn_close.Move(iX+iW-30, iY-20, 60, 60);
		btn_close.InitButton("统一关闭按钮");
	}

	public void Draw()
	{
		DrawMode.ui3_DefineFrame(iX, iY, iW, iH);
		pm3f.DrawText_2(iX+iW/2, iY+15, "副本", 0xffffc800, 40, 101, 1, 1, 0, -2, 0, 2, 0xff000000);
		DrawMode.Frame1_BR(iX+20, iY+60, 220, 330);
		for(int i=0;i<iCount;i++)
		{
			// Rows start 70 px below the top, 40 px apart, so row 2 begins at iY+150. ProcTouch
			// hit-tests with the same spacing.
			int y = iY+70+i*40;
			if(i==iPoint) pm3f.FillRect_2D(iX+25, y, iX+235, y+36, 0x80000080);
			pm3f.DrawTextEx(iX+35, y+18, sName[i], 0xffffffff, 24, 101, 1, 1, 0, 0, -2);
			pm3f.DrawTextEx(iX+225, y+18, iLev[i]+"级", 0xffffffff, 20, 101, 1, 1, 0, -3, -2);
		}
		DrawMode.Frame1_BR(iX+250, iY+60, iW-270, 330);
		if(iPoint>=0)
		{
			FormatString.fs.Format(sDetail[iPoint], iW-300, 22);
			FormatString.fs.Draw(iX+265, iY+75);
			btn_create.Draw();
			btn_apply.Draw();
		}
		btn_close.Draw();
	}

	public boolean ProcTouch(int msg, int x, int y)
	{
		if(iPoint>=0)
		{
			// 0 means neither action button took the touch, -1 means one took it without a
			// completed press, and 3 or 9 is the request to send.
			int op = 0;
			if(btn_create.ProcTouch(msg, x, y)) op = btn_create.bCheck() ? 3 : -1;
			else if(btn_apply.ProcTouch(msg, x, y)) op = btn_apply.bCheck() ? 9 : -1;
			if(op>0)
			{
				GmProtocol.pt.s_FuBen(op, iFid[iPoint]);
				XStat.x_stat.PopStat(1);
			}
			// Any nonzero op consumes the touch, so the close button and the rows never see it.
			if(op!=0) return true;
		}
		if(btn_close.ProcTouch(msg, x, y))
		{
			if(btn_close.bCheck()) XStat.x_stat.PopStat(1);
			return true;
		}
		for(int i=0;i<iCount;i++)
			if(XDefine.bInRect(x, y, iX+25, iY+70+i*40, 210, 36)) iPoint = i;
		return XDefine.bInRect(x, y, iX, iY, iW, iH);
	}
}
