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
import melvitra.mgm.frame.Confirm1;
import melvitra.mgm.frame.DrawMode;

/**
 * The guild's members (state 4005). It asks for them when built, s_SeverEvent(30, 1, 0, 0, 0),
 * answered by 2083. 查看 sends s_WatchOn(0, rid, 0, ""); the leader's 踢出 and 让位 ask first,
 * then send ops 4 and 5 with the rid (see MyGov).
 */
public class MemberDetail extends BaseClass
{
	int iCount;
	int[] iRid = new int[10], iLev = new int[10], iJob = new int[10], iOnline = new int[10];
	String[] sName = new String[10];
	int iPoint = -1;
	M3DFast pm3f;
	int iW, iH, iX, iY;
	XButtonEx1 btn_watch, btn_kick, btn_swap, btn_close;

	/** Packet 2083 for this list: [byte n, {int rid, str name, int lev, int job, byte online}×n] (10 kept). */
	public void getgovdata(PackageTools pls)
	{
		int n = pls.GetNextByte();
		iCount = 0;
		for(int i=0;i<n;i++)
		{
			int rid = pls.GetNextInt();
			String s = pls.GetNextString();
			int lev = pls.GetNextInt(), job = pls.GetNextInt(), on = pls.GetNextByte();
			if(iCount<10)
			{
				iRid[iCount] = rid; sName[iCount] = s; iLev[iCount] = lev; iJob[iCount] = job;
				iOnline[iCount++] = on;
			}
		}
		iPoint = -1;
	}

	public MemberDetail(XAnima ani)
	{
		pm3f = ani.pm3f;
		iW = 500; iH = 460;
		iX = (GmConfig.SCRW-iW)/2; iY = (GmConfig.SCRH-iH)/2;
		btn_watch = new XButtonEx1(GmPlay.xani_ui3);
		btn_watch.Move(iX+20, iY+iH-55, 117, 40);
		btn_watch.InitButton("统一按钮1");
		btn_watch.sName = "查看";
		btn_kick = new XButtonEx1(GmPlay.xani_ui3);
		btn_kick.Move(iX+(iW-117)/2, iY+iH-55, 117, 40);
		btn_kick.InitButton("统一按钮1");
		btn_kick.sName = "踢出";
		btn_swap = new XButtonEx1(GmPlay.xani_ui3);
		btn_swap.Move(iX+iW-117-20, iY+iH-55, 117, 40);
		btn_swap.InitButton("统一按钮1");
		btn_swap.sName = "让位";
		btn_close = new XButtonEx1(GmPlay.xani_ui3);
		btn_close.Move(iX+iW-30, iY-20, 60, 60);
		btn_close.InitButton("统一关闭按钮");
		GmProtocol.pt.s_SeverEvent(30, 1, 0, 0, 0);
	}

	public void Draw()
	{
		DrawMode.ui3_DefineFrame(iX, iY, iW, iH);
		pm3f.DrawText_2(iX+iW/2, iY+15, "帮派成员", 0xffffc800, 40, 101, 1, 1, 0, -2, 0, 2, 0xff000000);
		DrawMode.Frame1_BR(iX+20, iY+60, iW-40, 330);
		for(int i=0;i<iCount;i++)
		{
			int y = iY+70+i*32, c = iOnline[i]!=0 ? 0xffffffff : 0xff808080;
			if(i==iPoint) pm3f.FillRect_2D(iX+25, y, iX+iW-25, y+30, 0x80000080);
			pm3f.DrawTextEx(iX+35, y+4, sName[i]+(iJob[i]==0 ? "(帮主)" : ""), c, 22, 101, 1, 1, 0, 0, 0);
			pm3f.DrawTextEx(iX+iW-35, y+4, iLev[i]+"级", c, 22, 101, 1, 1, 0, -3, 0);
		}
		if(iPoint>=0)
		{
			btn_watch.Draw();
			if(MyGov.mg.iJob==0)
			{
				btn_kick.Draw();
				btn_swap.Draw();
			}
		}
		btn_close.Draw();
		if(Confirm1.end(Confirm1.CONFIRM_GOVKICK) && Confirm1.bConfirm && iPoint>=0)
			GmProtocol.pt.s_SeverEvent(30, 4, iRid[iPoint], 0, 0);
		else if(Confirm1.end(Confirm1.CONFIRM_SWAPGOV) && Confirm1.bConfirm && iPoint>=0)
			GmProtocol.pt.s_SeverEvent(30, 5, iRid[iPoint], 0, 0);
	}

	public boolean ProcTouch(int msg, int x, int y)
	{
		if(iPoint>=0)
		{
			if(btn_watch.ProcTouch(msg, x, y))
			{
				if(btn_watch.bCheck()) GmProtocol.pt.s_WatchOn(0, iRid[iPoint], 0, "");
				return true;
			}
			if(MyGov.mg.iJob==0 && btn_kick.ProcTouch(msg, x, y))
			{
				if(btn_kick.bCheck()) Confirm1.start(Confirm1.CONFIRM_GOVKICK, "是否确定将"+sName[iPoint]+"踢出帮派？");
				return true;
			}
			if(MyGov.mg.iJob==0 && btn_swap.ProcTouch(msg, x, y))
			{
				if(btn_swap.bCheck()) Confirm1.start(Confirm1.CONFIRM_SWAPGOV, "是否确定将帮主之位让给"+sName[iPoint]+"？");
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
}
