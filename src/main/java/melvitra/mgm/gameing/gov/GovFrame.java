/*
 * The guild panel sends its data request from the constructor, and getgovdata fills the fields
 * when packet 2083 arrives; until then Draw shows empty strings and zeros. Draw puts the facts and
 * the notice in the left frame and five navigation buttons down the right side. The upgrade button
 * is drawn and hit-tested only while MyGov.mg.iJob is 0. Leave and upgrade both go through
 * Confirm1: ProcTouch starts the prompt, and Draw polls each frame for a yes before it sends.
 */
package melvitra.mgm.gameing.gov;

import config.GmConfig;
import config.XDefine;

import engine.BaseClass;
import engine.PackageTools;
import engine.control.XButtonEx1;
import engine.graphics.M3DFast;
import engine.graphics.XAnima;

import melvitra.mgm.FormatString;
import melvitra.mgm.GmPlay;
import melvitra.mgm.GmProtocol;
import melvitra.mgm.XStat;
import melvitra.mgm.frame.Confirm1;
import melvitra.mgm.frame.DrawMode;

/**
 * The guild panel (state 4002, FastButton's 帮派 when in a guild). It asks for its data when
 * built, s_SeverEvent(30, 0, 0, 0, 0), answered by 2083. Its buttons open the members (4005),
 * the guild skills (4003), the role and pet cultivation (4004, 3190) and the guild fight (4007);
 * 离开帮派 and the leader's 升级帮派 ask first, then send ops 2 and 3 (see MyGov).
 */
public class GovFrame extends BaseClass
{
	String sName = "", sLeader = "", sNotice = "";
	int iLev, iMoney, iMembers, iMaxMembers;
	M3DFast pm3f;
	int iW, iH, iX, iY;
	XButtonEx1[] btn_open;
	/**
	 * OPEN[i] is the state pushed by btn_open[i], so its order must match the names array in the
	 * constructor.
	 */
	static final int[] OPEN = {4005, 4003, 4004, 3190, 4007};
	XButtonEx1 btn_leave, btn_upgrade, btn_close;

	/** Packet 2083 for this panel: [str name, str leader, int lev, int money, int members, int maxMembers, str notice]. */
	public void getgovdata(PackageTools pls)
	{
		// Fields are read in packet order; reading them in any other order would misread every
		// field that follows.
		sName = pls.GetNextString();
		sLeader = pls.GetNextString();
		iLev = pls.GetNextInt();
		iMoney = pls.GetNextInt();
		iMembers = pls.GetNextInt();
		iMaxMembers = pls.GetNextInt();
		sNotice = pls.GetNextString();
	}

	public GovFrame(XAnima ani)
	{
		pm3f = ani.pm3f;
		iW = 600; iH = 460;
		iX = (GmConfig.SCRW-iW)/2; iY = (GmConfig.SCRH-iH)/2;
		String[] names = {"成员", "帮派技能", "人物修炼", "宠物修炼", "帮战"};
		btn_open = new XButtonEx1[5];
		for(int i=0;i<5;i++)
		{
			btn_open[i] = new XButtonEx1(GmPlay.xani_ui3);
			// The buttons stack 50 px apart from 60 px below the top, so button 4 sits at iY+260.
			btn_open[i].Move(iX+iW-160, iY+60+i*50, 140, 40);
			btn_open[i].InitButton("统一按钮4");
			btn_open[i].sName = names[i];
		}
		btn_leave = new XButtonEx1(GmPlay.xani_ui3);
		btn_leave.Move(iX+iW-160, iY+iH-55, 140, 40);
		btn_leave.InitButton("统一按钮4");
		btn_leave.sName = "离开帮派";
		btn_upgrade = new XButtonEx1(GmPlay.xani_ui3);
		btn_upgrade.Move(iX+20, iY+iH-55, 140, 40);
		btn_upgrade.InitButton("统一按钮4");
		btn_upgrade.sName = "升级帮派";
		btn_close = new XButtonEx1(GmPlay.xani_ui3);
		btn_close.Move(iX+iW-30, iY-20, 60, 60);
		btn_close.InitButton("统一关闭按钮");
		// Sent last, after the layout is built, so a new panel always asks for fresh data.
		GmProtocol.pt.s_SeverEvent(30, 0, 0, 0, 0);
	}

	public void Draw()
	{
		DrawMode.ui3_DefineFrame(iX, iY, iW, iH);
		pm3f.DrawText_2(iX+iW/2, iY+15, sName, 0xffffc800, 40, 101, 1, 1, 0, -2, 0, 2, 0xff000000);
		DrawMode.Frame1_BR(iX+20, iY+60, iW-200, iH-130);
		DrawMode.Data1_BR(iX+40, iY+80, "帮主", sLeader, 60, 150);
		DrawMode.Data1_BR(iX+40, iY+110, "等级", ""+iLev, 60, 150);
		DrawMode.Data1_BR(iX+40, iY+140, "资金", ""+iMoney, 60, 150);
		DrawMode.Data1_BR(iX+40, iY+170, "人数", iMembers+"/"+iMaxMembers, 60, 150);
		FormatString.fs.Format(sNotice, iW-250, 22);
		FormatString.fs.Draw(iX+40, iY+210);
		for(int i=0;i<5;i++) btn_open[i].Draw();
		btn_leave.Draw();
		// This iJob check and the one in ProcTouch must stay the same, or the button could react
		// while hidden or be shown without reacting.
		if(MyGov.mg.iJob==0) btn_upgrade.Draw();
		btn_close.Draw();
		// Only a confirmed leave closes the panel; a confirmed upgrade sends op 3 and keeps it
		// open.
		if(Confirm1.end(Confirm1.CONFIRM_LEAVEGOV) && Confirm1.bConfirm)
		{
			GmProtocol.pt.s_SeverEvent(30, 2, 0, 0, 0);
			XStat.x_stat.PopStat(1);
		}
		else if(Confirm1.end(Confirm1.CONFIRM_UPGRADEGOV) && Confirm1.bConfirm)
			GmProtocol.pt.s_SeverEvent(30, 3, 0, 0, 0);
	}

	public boolean ProcTouch(int msg, int x, int y)
	{
		for(int i=0;i<5;i++)
			if(btn_open[i].ProcTouch(msg, x, y))
			{
				// Pushed on top, so closing the opened screen returns to this panel.
				if(btn_open[i].bCheck()) XStat.x_stat.PushStat(OPEN[i]);
				return true;
			}
		if(btn_leave.ProcTouch(msg, x, y))
		{
			if(btn_leave.bCheck()) Confirm1.start(Confirm1.CONFIRM_LEAVEGOV, "是否确定离开帮派？");
			return true;
		}
		// The same check as in Draw keeps the hidden button from taking touches.
		if(MyGov.mg.iJob==0 && btn_upgrade.ProcTouch(msg, x, y))
		{
			if(btn_upgrade.bCheck()) Confirm1.start(Confirm1.CONFIRM_UPGRADEGOV, "是否确定升级帮派？");
			return true;
		}
		if(btn_close.ProcTouch(msg, x, y))
		{
			if(btn_close.bCheck()) XStat.x_stat.PopStat(1);
			return true;
		}
		// Any point inside the box counts as handled, even when no button took it.
		return XDefine.bInRect(x, y, iX, iY, iW, iH);
	}
}
