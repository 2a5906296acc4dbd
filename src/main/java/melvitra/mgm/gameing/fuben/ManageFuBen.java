/*
 * Shows the leader's dungeon as filled in by MyFuBen.OpenManage: its name as the title, the detail
 * text, and up to five members with id and level. Start and leave go through the shared Confirm1
 * prompt. ProcTouch only opens that prompt, and Draw, which runs every frame, checks whether the
 * prompt ended with a yes before it sends the request and closes. The applicant button sends its
 * request directly and keeps this panel open; OpenApply then pushes the applicant list over it.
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
import melvitra.mgm.frame.Confirm1;
import melvitra.mgm.frame.DrawMode;

/**
 * The leader's dungeon panel (state 6020, packet 2401, see MyFuBen): its members; 开始副本 and
 * 离开副本 ask first and send s_FuBen(4, 0) / s_FuBen(5, 0) and close; 申请列表 sends
 * s_FuBen(6, 0).
 */
public class ManageFuBen extends BaseClass
{
	/**
	 * Start as empty strings so a Draw before the first packet still has text to draw.
	 */
	String sName = "", sDetail = "";
	int iCount;
	/**
	 * Five slots; ReadRoles stores only as many members as these arrays hold and returns that
	 * count.
	 */
	int[] iRid = new int[5], iLev = new int[5];
	String[] sMember = new String[5];
	M3DFast pm3f;
	int iW, iH, iX, iY;
	XButtonEx1 btn_start, btn_apply, btn_leave, btn_close;

	public ManageFuBen(XAnima ani)
	{
		pm3f = ani.pm3f;
		iW = 500; iH = 440;
		iX = (GmConfig.SCRW-iW)/2; iY = (GmConfig.SCRH-iH)/2;
		btn_start = new XButtonEx1(GmPlay.xani_ui3);
		btn_start.Move(iX+20, iY+iH-55, 117, 40);
		btn_start.InitButton("统一按钮1");
		btn_start.sName = "开始副本";
		btn_apply = new XButtonEx1(GmPlay.xani_ui3);
		btn_apply.Move(iX+(iW-117)/2, iY+iH-55, 117, 40);
		btn_apply.InitButton("统一按钮1");
		btn_apply.sName = "申请列表";
		btn_leave = new XButtonEx1(GmPlay.xani_ui3);
		btn_leave.Move(iX+iW-117-20, iY+iH-55, 117, 40);
		btn_leave.InitButton("统一按钮1");
		btn_leave.sName = "离开副本";
		btn_close = new XButtonEx1(GmPlay.xani_ui3);
		btn_close.Move(iX+iW-30, iY-20, 60, 60);
		btn_close.InitButton("统一关闭按钮");
	}

	public void Draw()
	{
		DrawMode.ui3_DefineFrame(iX, iY, iW, iH);
		pm3f.DrawText_2(iX+iW/2, iY+15, sName, 0xffffc800, 40, 101, 1, 1, 0, -2, 0, 2, 0xff000000);
		DrawMode.Frame1_BR(iX+20, iY+60, iW-40, 120);
		FormatString.fs.Format(sDetail, iW-70, 22);
		FormatString.fs.Draw(iX+35, iY+70);
		DrawMode.Frame1_BR(iX+20, iY+190, iW-40, 180);
		for(int i=0;i<iCount;i++)
		{
			// Member rows start 200 px below the top, 34 px apart, so the fifth row is at iY+336,
			// inside the frame that spans iY+190 to iY+370.
			pm3f.DrawTextEx(iX+35, iY+200+i*34, sMember[i]+"("+iRid[i]+")", 0xffffffff, 22, 101, 1, 1, 0, 0, 0);
			pm3f.DrawTextEx(iX+iW-35, iY+200+i*34, iLev[i]+"级", 0xffffffff, 22, 101, 1, 1, 0, -3, 0);
		}
		btn_start.Draw();
		btn_apply.Draw();
		btn_leave.Draw();
		btn_close.Draw();
		// The prompt's answer comes in after the button press, so it is polled here. The id passed
		// to end tells which of the two prompts finished, so a yes to one never triggers the other
		// request.
		if(Confirm1.end(Confirm1.CONFIRM_STARTFUBEN) && Confirm1.bConfirm)
		{
			GmProtocol.pt.s_FuBen(4, 0);
			XStat.x_stat.PopStat(1);
		}
		else if(Confirm1.end(Confirm1.CONFIRM_LEAVEFUBEN) && Confirm1.bConfirm)
		{
			GmProtocol.pt.s_FuBen(5, 0);
			XStat.x_stat.PopStat(1);
		}
	}

	public boolean ProcTouch(int msg, int x, int y)
	{
		if(btn_start.ProcTouch(msg, x, y))
		{
			if(btn_start.bCheck()) Confirm1.start(Confirm1.CONFIRM_STARTFUBEN, "是否确定开始副本？");
			return true;
		}
		if(btn_apply.ProcTouch(msg, x, y))
		{
			// No PopStat here: the panel stays under the applicant list that the reply opens.
			if(btn_apply.bCheck()) GmProtocol.pt.s_FuBen(6, 0);
			return true;
		}
		if(btn_leave.ProcTouch(msg, x, y))
		{
			if(btn_leave.bCheck()) Confirm1.start(Confirm1.CONFIRM_LEAVEFUBEN, "是否确定离开副本？");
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
