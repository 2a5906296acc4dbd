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
 * The battle teams a player without one may apply to (state 4102, packet 2502, the answer to
 * s_GetApply(0) when the asker has no team). 申请 sends s_FTOperate(10, fid, 0) for the
 * selected team; the leader sees it in FTAgree.
 */
public class FTApply extends BaseClass
{
	int iCount;
	int[] iFid = new int[10];
	String[] sName = new String[10], sLeader = new String[10];
	int[] iMember = new int[10];
	int iPoint = -1;
	M3DFast pm3f;
	int iW, iH, iX, iY;
	XButtonEx1 btn_apply, btn_close;

	/** Packet 2502: [byte n, {int fid, str name, str leader, int members}×n] (10 kept). */
	public static void Open(PackageTools pls)
	{
		FTApply fa;
		if(XStat.x_stat.iXStat==4102) fa = (FTApply)XStat.x_stat.oCurrentView;
		else fa = (FTApply)XStat.x_stat.PushStat(4102);
		int n = pls.GetNextByte();
		fa.iCount = 0;
		for(int i=0;i<n;i++)
		{
			int fid = pls.GetNextInt();
			String name = pls.GetNextString(), leader = pls.GetNextString();
			int m = pls.GetNextInt();
			if(fa.iCount<10)
			{
				fa.iFid[fa.iCount] = fid; fa.sName[fa.iCount] = name; fa.sLeader[fa.iCount] = leader;
				fa.iMember[fa.iCount++] = m;
			}
		}
		fa.iPoint = -1;
	}

	public FTApply(XAnima ani)
	{
		pm3f = ani.pm3f;
		iW = 500; iH = 460;
		iX = (GmConfig.SCRW-iW)/2; iY = (GmConfig.SCRH-iH)/2;
		btn_apply = new XButtonEx1(GmPlay.xani_ui3);
		btn_apply.Move(iX+(iW-117)/2, iY+iH-55, 117, 40);
		btn_apply.InitButton("统一按钮1");
		btn_apply.sName = "申请";
		btn_close = new XButtonEx1(GmPlay.xani_ui3);
		btn_close.Move(iX+iW-30, iY-20, 60, 60);
		btn_close.InitButton("统一关闭按钮");
	}

	public void Draw()
	{
		DrawMode.ui3_DefineFrame(iX, iY, iW, iH);
		pm3f.DrawText_2(iX+iW/2, iY+15, "申请加入战队", 0xffffc800, 40, 101, 1, 1, 0, -2, 0, 2, 0xff000000);
		DrawMode.Frame1_BR(iX+20, iY+60, iW-40, 330);
		for(int i=0;i<iCount;i++)
		{
			int y = iY+70+i*32;
			if(i==iPoint) pm3f.FillRect_2D(iX+25, y, iX+iW-25, y+30, 0x80000080);
			pm3f.DrawTextEx(iX+35, y+4, sName[i], 0xffffffff, 22, 101, 1, 1, 0, 0, 0);
			pm3f.DrawTextEx(iX+220, y+4, "队长:"+sLeader[i], 0xffffffff, 22, 101, 1, 1, 0, 0, 0);
			pm3f.DrawTextEx(iX+iW-35, y+4, iMember[i]+"人", 0xffffffff, 22, 101, 1, 1, 0, -3, 0);
		}
		if(iPoint>=0) btn_apply.Draw();
		btn_close.Draw();
	}

	public boolean ProcTouch(int msg, int x, int y)
	{
		if(iPoint>=0 && btn_apply.ProcTouch(msg, x, y))
		{
			if(btn_apply.bCheck())
			{
				GmProtocol.pt.s_FTOperate(10, iFid[iPoint], 0);
				XStat.x_stat.PopStat(1);
			}
			return true;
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
