package melvitra.mgm.gameing.fuben;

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
 * The players applying to the leader's dungeon (state 6010, packet 2402, see MyFuBen): 同意
 * sends s_FuBen(7, rid), 拒绝 s_FuBen(8, rid); the answered row leaves the list.
 */
public class ApplyFuBen extends BaseClass
{
	int iCount;
	int[] iRid = new int[10], iLev = new int[10];
	String[] sName = new String[10];
	int iPoint = -1;
	M3DFast pm3f;
	int iW, iH, iX, iY;
	XButtonEx1 btn_agree, btn_refuse, btn_close;

	public ApplyFuBen(XAnima ani)
	{
		pm3f = ani.pm3f;
		iW = 400; iH = 460;
		iX = (GmConfig.SCRW-iW)/2; iY = (GmConfig.SCRH-iH)/2;
		btn_agree = new XButtonEx1(GmPlay.xani_ui3);
		btn_agree.Move(iX+20, iY+iH-55, 117, 40);
		btn_agree.InitButton("统一按钮1");
		btn_agree.sName = "同意";
		btn_refuse = new XButtonEx1(GmPlay.xani_ui3);
		btn_refuse.Move(iX+iW-117-20, iY+iH-55, 117, 40);
		btn_refuse.InitButton("统一按钮1");
		btn_refuse.sName = "拒绝";
		btn_close = new XButtonEx1(GmPlay.xani_ui3);
		btn_close.Move(iX+iW-30, iY-20, 60, 60);
		btn_close.InitButton("统一关闭按钮");
	}

	public void Draw()
	{
		DrawMode.ui3_DefineFrame(iX, iY, iW, iH);
		pm3f.DrawText_2(iX+iW/2, iY+15, "申请列表", 0xffffc800, 40, 101, 1, 1, 0, -2, 0, 2, 0xff000000);
		DrawMode.Frame1_BR(iX+20, iY+60, iW-40, 330);
		for(int i=0;i<iCount;i++)
		{
			int y = iY+70+i*32;
			if(i==iPoint) pm3f.FillRect_2D(iX+25, y, iX+iW-25, y+30, 0x80000080);
			pm3f.DrawTextEx(iX+35, y+4, sName[i]+"("+iRid[i]+")", 0xffffffff, 22, 101, 1, 1, 0, 0, 0);
			pm3f.DrawTextEx(iX+iW-35, y+4, iLev[i]+"级", 0xffffffff, 22, 101, 1, 1, 0, -3, 0);
		}
		if(iPoint>=0)
		{
			btn_agree.Draw();
			btn_refuse.Draw();
		}
		btn_close.Draw();
	}

	public boolean ProcTouch(int msg, int x, int y)
	{
		if(iPoint>=0)
		{
			int op = 0;
			if(btn_agree.ProcTouch(msg, x, y)) op = btn_agree.bCheck() ? 7 : -1;
			else if(btn_refuse.ProcTouch(msg, x, y)) op = btn_refuse.bCheck() ? 8 : -1;
			if(op>0)
			{
				GmProtocol.pt.s_FuBen(op, iRid[iPoint]);
				iCount--;
				for(int i=iPoint;i<iCount;i++)
				{
					iRid[i] = iRid[i+1]; sName[i] = sName[i+1]; iLev[i] = iLev[i+1];
				}
				iPoint = -1;
			}
			if(op!=0) return true;
		}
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
