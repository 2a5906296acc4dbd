/*
 * A PickList of up to ten guilds, refreshed by ResetList from packet 2081. ResetList is an
 * instance method, so its caller must already hold this view. The apply button is shown and
 * hit-tested only once a row is picked, and it sends without closing the list. The create button
 * is always available and pushes the creation dialog on top of this list.
 */
package melvitra.mgm.gameing.gov;

import engine.PackageTools;
import engine.control.XButtonEx1;
import engine.graphics.XAnima;

import melvitra.mgm.GmProtocol;
import melvitra.mgm.XStat;
import melvitra.mgm.gameing.fteam.member.PickList;

/**
 * The guilds a player may apply to (state 4001, packet 2081). 申请加入 sends op 6 with the
 * selected guild's id (see MyGov); 创建帮派 opens CreateGov (4000).
 */
public class ApplyForGov extends PickList
{
	int[] iGid = new int[10], iLev = new int[10], iMembers = new int[10];
	String[] sName = new String[10], sLeader = new String[10];
	XButtonEx1 btn_apply, btn_create;

	/** Packet 2081: [byte n, {int gid, str name, str leader, int lev, int members}×n] (10 kept). */
	public void ResetList(PackageTools pls)
	{
		// Every entry is read, even past the tenth, so the reader ends after the whole list; only
		// the first ten are stored.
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
		// The pick is cleared because the rows at each index may have changed.
		iPoint = -1;
	}

	public ApplyForGov(XAnima ani)
	{
		super(ani, 600);
		btn_apply = Button(iX+iW-117-20, "申请加入");
		btn_create = Button(iX+20, "创建帮派");
	}

	protected void DrawRow(int i, int y)
	{
		pm3f.DrawTextEx(iX+35, y+4, sName[i]+" "+iLev[i]+"级", 0xffffffff, 22, 101, 1, 1, 0, 0, 0);
		pm3f.DrawTextEx(iX+260, y+4, "帮主:"+sLeader[i], 0xffffffff, 22, 101, 1, 1, 0, 0, 0);
		pm3f.DrawTextEx(iX+iW-35, y+4, iMembers[i]+"人", 0xffffffff, 22, 101, 1, 1, 0, -3, 0);
	}

	public void Draw()
	{
		DrawList("帮派列表");
		if(iPoint>=0) btn_apply.Draw();
		btn_create.Draw();
		btn_close.Draw();
	}

	public boolean ProcTouch(int msg, int x, int y)
	{
		if(iPoint>=0 && btn_apply.ProcTouch(msg, x, y))
		{
			// Event 30, op 6 carries the picked guild's id; the list stays open.
			if(btn_apply.bCheck()) GmProtocol.pt.s_SeverEvent(30, 6, iGid[iPoint], 0, 0);
			return true;
		}
		if(btn_create.ProcTouch(msg, x, y))
		{
			// Pushed on top, so closing the creation dialog returns to this list.
			if(btn_create.bCheck()) XStat.x_stat.PushStat(XStat.GS_CREATEGOV);
			return true;
		}
		return ProcList(msg, x, y);
	}
}
