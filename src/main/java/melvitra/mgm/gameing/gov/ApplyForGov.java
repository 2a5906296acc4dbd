package melvitra.mgm.gameing.gov;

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
 * The guilds a player may apply to (state 4001, packet 2081). 申请加入 sends op 6 with the
 * selected guild's id (see MyGov); 创建帮派 opens CreateGov (4000).
 */
public class ApplyForGov extends BaseClass
{
	int iCount;
	int[] iGid = new int[10], iLev = new int[10], iMembers = new int[10];
	String[] sName = new String[10], sLeader = new String[10];
	int iPoint = -1;
	M3DFast pm3f;
	int iW, iH, iX, iY;
	XButtonEx1 btn_apply, btn_create, btn_close;

	/** Packet 2081: [byte n, {int gid, str name, str leader, int lev, int members}×n] (10 kept). */
	public void ResetList(PackageTools pls)
	{
		int n = pls.GetNextByte();
		iCount = 0;
		for(int i=0;i<n;i++)
		{
			int gid = pls.GetNextInt();
			String name = pls.GetNextString(), leader = pls.GetNextString();
			int lev = pls.GetNextInt(), m = pls.GetNextInt();
			if(iCount<10)
			{
				iGid[iCount] = gid; sName[iCount] = name; sLeader[iCount] = leader; iLev[iCount] = lev;
				iMembers[iCount++] = m;
			}
		}
		iPoint = -1;
	}

	public ApplyForGov(XAnima ani)
	{
		pm3f = ani.pm3f;
		iW = 600; iH = 460;
		iX = (GmConfig.SCRW-iW)/2; iY = (GmConfig.SCRH-iH)/2;
		btn_apply = new XButtonEx1(GmPlay.xani_ui3);
		btn_apply.Move(iX+iW-117-20, iY+iH-55, 117, 40);
		btn_apply.InitButton("统一按钮1");
		btn_apply.sName = "申请加入";
		btn_create = new XButtonEx1(GmPlay.xani_ui3);
		btn_create.Move(iX+20, iY+iH-55, 117, 40);
		btn_create.InitButton("统一按钮1");
		btn_create.sName = "创建帮派";
		btn_close = new XButtonEx1(GmPlay.xani_ui3);
		btn_close.Move(iX+iW-30, iY-20, 60, 60);
		btn_close.InitButton("统一关闭按钮");
	}

	public void Draw()
	{
		DrawMode.ui3_DefineFrame(iX, iY, iW, iH);
		pm3f.DrawText_2(iX+iW/2, iY+15, "帮派列表", 0xffffc800, 40, 101, 1, 1, 0, -2, 0, 2, 0xff000000);
		DrawMode.Frame1_BR(iX+20, iY+60, iW-40, 330);
		for(int i=0;i<iCount;i++)
		{
			int y = iY+70+i*32;
			if(i==iPoint) pm3f.FillRect_2D(iX+25, y, iX+iW-25, y+30, 0x80000080);
			pm3f.DrawTextEx(iX+35, y+4, sName[i]+" "+iLev[i]+"级", 0xffffffff, 22, 101, 1, 1, 0, 0, 0);
			pm3f.DrawTextEx(iX+260, y+4, "帮主:"+sLeader[i], 0xffffffff, 22, 101, 1, 1, 0, 0, 0);
			pm3f.DrawTextEx(iX+iW-35, y+4, iMembers[i]+"人", 0xffffffff, 22, 101, 1, 1, 0, -3, 0);
		}
		if(iPoint>=0) btn_apply.Draw();
		btn_create.Draw();
		btn_close.Draw();
	}

	public boolean ProcTouch(int msg, int x, int y)
	{
		if(iPoint>=0 && btn_apply.ProcTouch(msg, x, y))
		{
			if(btn_apply.bCheck()) GmProtocol.pt.s_SeverEvent(30, 6, iGid[iPoint], 0, 0);
			return true;
		}
		if(btn_create.ProcTouch(msg, x, y))
		{
			if(btn_create.bCheck()) XStat.x_stat.PushStat(4000);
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
