package melvitra.mgm.gameing.help;

import config.GameData;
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
import melvitra.mgm.gameing.me.GmMe;

/**
 * Daily sign-in (state 3260, packet 2304): this month's days, the signed ones from
 * GmMe.me.iFlag[50] (bit day-1, as PromptActivity's sign-in tab), and 签到 while today is
 * unsigned, which sends s_GetCodeReward(5, "") as that tab does.
 */
public class DayAttend extends BaseClass
{
	int iWeek, iDay, iMaxDay, iMonth;
	M3DFast pm3f;
	int iW, iH, iX, iY;
	XButtonEx1 btn_qd, btn_close;

	/** Packet 2304: [byte weekday (0 Sunday), byte day (1-based), byte daysInMonth, byte month]. */
	public static void Open(PackageTools pls)
	{
		DayAttend da;
		if(XStat.x_stat.iXStat==XStat.GS_DAYATTEND) da = (DayAttend)XStat.x_stat.oCurrentView;
		else da = (DayAttend)XStat.x_stat.PushStat(XStat.GS_DAYATTEND);
		da.iWeek = pls.GetNextByte();
		da.iDay = pls.GetNextByte();
		da.iMaxDay = pls.GetNextByte();
		da.iMonth = pls.GetNextByte();
	}

	public DayAttend(XAnima ani)
	{
		pm3f = ani.pm3f;
		iW = 400; iH = 360;
		iX = (GmConfig.SCRW-iW)/2; iY = (GmConfig.SCRH-iH)/2;
		btn_qd = new XButtonEx1(GmPlay.xani_ui3);
		btn_qd.Move(iX+(iW-117)/2, iY+iH-55, 117, 40);
		btn_qd.InitButton("统一按钮1");
		btn_qd.sName = "签到";
		btn_close = new XButtonEx1(GmPlay.xani_ui3);
		btn_close.Move(iX+iW-30, iY-20, 60, 60);
		btn_close.InitButton("统一关闭按钮");
	}

	boolean bSigned()
	{
		return (GmMe.me.iFlag[50]&(1<<(iDay-1)))!=0;
	}

	public void Draw()
	{
		DrawMode.ui3_DefineFrame(iX, iY, iW, iH);
		pm3f.DrawText_2(iX+iW/2, iY+15, GameData.sBigNum[iMonth]+"月签到", 0xffffc800, 40, 101, 1, 1, 0, -2, 0, 2, 0xff000000);
		// Day 1 goes in the weekday column of the 1st of the month.
		int d = ((iWeek-iDay+1)%7+7)%7;
		for(int i=0;i<7;i++)
			pm3f.DrawTextEx(iX+50+i*50, iY+75, GameData.sWeek[i], 0xff000000, 20, 101, 1, 1, 0, -2, -2);
		for(int i=1;i<=iMaxDay;i++)
		{
			int n = i-1+d, x = iX+50+n%7*50, y = iY+105+n/7*32;
			if(i==iDay) pm3f.FillRect_2D(x-18, y-15, x+18, y+15, 0x30000000);
			boolean b = (GmMe.me.iFlag[50]&(1<<(i-1)))!=0;
			pm3f.DrawTextEx(x, y, ""+i, b ? 0xff00a000 : 0xff000000, 20, 101, 1, 1, 0, -2, -2);
		}
		if(bSigned())
			pm3f.DrawTextEx(iX+iW/2, iY+iH-35, "已签到", 0xff00a000, 30, 101, 1, 1, 0, -2, -2);
		else
			btn_qd.Draw();
		btn_close.Draw();
	}

	public boolean ProcTouch(int msg, int x, int y)
	{
		if(!bSigned() && btn_qd.ProcTouch(msg, x, y))
		{
			if(btn_qd.bCheck()) GmProtocol.pt.s_GetCodeReward(5, "");
			return true;
		}
		if(btn_close.ProcTouch(msg, x, y))
		{
			if(btn_close.bCheck()) XStat.x_stat.PopStat(1);
			return true;
		}
		return XDefine.bInRect(x, y, iX, iY, iW, iH);
	}
}
