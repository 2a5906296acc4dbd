package melvitra.mgm.gameing.fteam.member;

import config.GmConfig;
import config.XDefine;

import engine.BaseClass;
import engine.PackageTools;
import engine.control.XButtonEx1;
import engine.graphics.M3DFast;
import engine.graphics.XAnima;

import melvitra.mgm.GmPlay;
import melvitra.mgm.GmProtocol;
import melvitra.mgm.XStat;
import melvitra.mgm.frame.DrawMode;

/**
 * The leader's list of players applying to the team (state 4104, packet 2504, the answer to
 * FTMember's s_GetApply(0)). 同意 sends s_FTOperate(11, rid, 1), 拒绝 s_FTOperate(11, rid, 0);
 * the answered row leaves the list. ApplyFuBen is the same list for the dungeon (Answer).
 */
public class FTAgree extends BaseClass
{
	public int iCount;
	public int[] iRid = new int[10], iLev = new int[10];
	public String[] sName = new String[10];
	public int iPoint = -1;
	M3DFast pm3f;
	int iW, iH;
	public int iX, iY;
	public XButtonEx1 btn_agree;
	XButtonEx1 btn_refuse, btn_close;

	/** Packet 2504: [byte n, {int rid, str name, int lev}×n] (10 kept). */
	public static void Open(PackageTools pls)
	{
		FTAgree fa;
		if(XStat.x_stat.iXStat==4104) fa = (FTAgree)XStat.x_stat.oCurrentView;
		else fa = (FTAgree)XStat.x_stat.PushStat(4104);
		int n = pls.GetNextByte();
		fa.iCount = 0;
		for(int i=0;i<n;i++)
		{
			int rid = pls.GetNextInt();
			String name = pls.GetNextString();
			int lev = pls.GetNextInt();
			if(fa.iCount<10)
			{
				fa.iRid[fa.iCount] = rid; fa.sName[fa.iCount] = name; fa.iLev[fa.iCount++] = lev;
			}
		}
		fa.iPoint = -1;
	}

	public FTAgree(XAnima ani)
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
			int a = -1;
			if(btn_agree.ProcTouch(msg, x, y)) a = btn_agree.bCheck() ? 1 : 2;
			else if(btn_refuse.ProcTouch(msg, x, y)) a = btn_refuse.bCheck() ? 0 : 2;
			if(a>=0)
			{
				if(a<2)
				{
					Answer(iRid[iPoint], a);
					iCount--;
					for(int i=iPoint;i<iCount;i++)
					{
						iRid[i] = iRid[i+1]; sName[i] = sName[i+1]; iLev[i] = iLev[i+1];
					}
					iPoint = -1;
				}
				return true;
			}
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

	/** a: 1 agree, 0 refuse. */
	protected void Answer(int rid, int a)
	{
		GmProtocol.pt.s_FTOperate(11, rid, a);
	}
}
