package melvitra.mgm.gameing.fteam.member;

import engine.PackageTools;
import engine.control.XButtonEx1;
import engine.graphics.XAnima;

import melvitra.mgm.GmProtocol;
import melvitra.mgm.XStat;

/**
 * The battle teams a player without one may apply to (state 4102, packet 2502, the answer to
 * s_GetApply(0) when the asker has no team). 申请 sends s_FTOperate(10, fid, 0) for the
 * selected team; the leader sees it in FTAgree.
 */
public class FTApply extends PickList
{
	int[] iFid = new int[10];
	String[] sName = new String[10], sLeader = new String[10];
	int[] iMember = new int[10];
	XButtonEx1 btn_apply;

	/** Packet 2502: [byte n, {int fid, str name, str leader, int members}×n] (10 kept). */
	public static void Open(PackageTools pls)
	{
		FTApply fa;
		if(XStat.x_stat.iXStat==XStat.GS_FTAPPLY) fa = (FTApply)XStat.x_stat.oCurrentView;
		else fa = (FTApply)XStat.x_stat.PushStat(XStat.GS_FTAPPLY);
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
		super(ani, 500);
		btn_apply = Button(iX+(iW-117)/2, "申请");
	}

	protected void DrawRow(int i, int y)
	{
		pm3f.DrawTextEx(iX+35, y+4, sName[i], 0xffffffff, 22, 101, 1, 1, 0, 0, 0);
		pm3f.DrawTextEx(iX+220, y+4, "队长:"+sLeader[i], 0xffffffff, 22, 101, 1, 1, 0, 0, 0);
		pm3f.DrawTextEx(iX+iW-35, y+4, iMember[i]+"人", 0xffffffff, 22, 101, 1, 1, 0, -3, 0);
	}

	public void Draw()
	{
		DrawList("申请加入战队");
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
		return ProcList(msg, x, y);
	}
}
