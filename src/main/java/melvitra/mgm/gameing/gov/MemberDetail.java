/*
 * Keeps up to ten guild members in parallel arrays that getgovdata fills, draws each row through
 * DrawRow inside the inherited list, and acts on the selected row iPoint. Kicking and handing over
 * the lead take two steps: ProcTouch only opens a Confirm1 dialog, and Draw checks each frame
 * whether that dialog ended with a yes, then sends op 4 or 5 with the rid of the row selected at
 * that moment. The kick and hand-over buttons are drawn and hit-tested only while MyGov.mg.iJob is
 * 0.
 */
package melvitra.mgm.gameing.gov;

import engine.PackageTools;
import engine.control.XButtonEx1;
import engine.graphics.XAnima;

import melvitra.mgm.GmProtocol;
import melvitra.mgm.frame.Confirm1;
import melvitra.mgm.gameing.fteam.member.PickList;

/**
 * The guild's members (state 4005). It asks for them when built, s_SeverEvent(30, 1, 0, 0, 0),
 * answered by 2083. 查看 sends s_WatchOn(0, rid, 0, ""); the leader's 踢出 and 让位 ask first,
 * then send ops 4 and 5 with the rid (see MyGov).
 */
public class MemberDetail extends PickList
{
	/**
	 * Parallel arrays indexed by row; only the first iCount entries are current, and later slots
	 * keep older data.
	 */
	int[] iRid = new int[10], iLev = new int[10], iJob = new int[10], iOnline = new int[10];
	String[] sName = new String[10];
	XButtonEx1 btn_watch, btn_kick, btn_swap;

	/** Packet 2083 for this list: [byte n, {int rid, str name, int lev, int job, byte online}×n] (10 kept). */
	public void getgovdata(PackageTools pls)
	{
		int n = pls.GetNextByte();
		iCount = 0;
		for(int i=0;i<n;i++)
		{
			int rid = pls.GetNextInt();
			String s = pls.GetNextString();
			// All five fields are read before the cap check so the read position stays aligned for
			// every entry; with n = 12, twelve entries are read and the first ten are kept.
			int lev = pls.GetNextInt(), job = pls.GetNextInt(), on = pls.GetNextByte();
			if(iCount<10)
			{
				iRid[iCount] = rid; sName[iCount] = s; iLev[iCount] = lev; iJob[iCount] = job;
				iOnline[iCount++] = on;
			}
		}
		// Clears the selection because the rows may have changed, so no old index points at a
		// different member.
		iPoint = -1;
	}

	public MemberDetail(XAnima ani)
	{
		super(ani, 500);
		btn_watch = Button(iX+20, "查看");
		btn_kick = Button(iX+(iW-117)/2, "踢出");
		btn_swap = Button(iX+iW-117-20, "让位");
		// The list starts empty; the 2083 reply fills it through getgovdata.
		GmProtocol.pt.s_SeverEvent(30, 1, 0, 0, 0);
	}

	protected void DrawRow(int i, int y)
	{
		// Offline members are drawn grey and online members white.
		int c = iOnline[i]!=0 ? 0xffffffff : 0xff808080;
		pm3f.DrawTextEx(iX+35, y+4, sName[i]+(iJob[i]==0 ? "(帮主)" : ""), c, 22, 101, 1, 1, 0, 0, 0);
		pm3f.DrawTextEx(iX+iW-35, y+4, iLev[i]+"级", c, 22, 101, 1, 1, 0, -3, 0);
	}

	public void Draw()
	{
		DrawList("帮派成员");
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
		// Sends nothing once the selection is gone (iPoint -1), even if the dialog was confirmed.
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
		// Touches that miss the action buttons go to the list, which handles row selection and
		// closing.
		return ProcList(msg, x, y);
	}
}
