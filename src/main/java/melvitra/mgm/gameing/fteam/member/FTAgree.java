package melvitra.mgm.gameing.fteam.member;

import engine.PackageTools;
import engine.control.XButtonEx1;
import engine.graphics.XAnima;

import melvitra.mgm.GmProtocol;
import melvitra.mgm.XStat;

/**
 * The leader's list of players applying to the team (state 4104, packet 2504, the answer to
 * FTMember's s_GetApply(0)). 同意 sends s_FTOperate(11, rid, 1), 拒绝 s_FTOperate(11, rid, 0);
 * the answered row leaves the list. ApplyFuBen is the same list for the dungeon (Answer).
 */
public class FTAgree extends PickList
{
	public int[] iRid = new int[10], iLev = new int[10];
	public String[] sName = new String[10];
	public XButtonEx1 btn_agree;
	XButtonEx1 btn_refuse;

	/** Packet 2504: [byte n, {int rid, str name, int lev}×n] (10 kept). */
	public static void Open(PackageTools pls)
	{
		FTAgree fa;
		if(XStat.x_stat.iXStat==XStat.GS_FTAGREE) fa = (FTAgree)XStat.x_stat.oCurrentView;
		else fa = (FTAgree)XStat.x_stat.PushStat(XStat.GS_FTAGREE);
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
		super(ani, 400);
		btn_agree = Button(iX+20, "同意");
		btn_refuse = Button(iX+iW-117-20, "拒绝");
	}

	protected void DrawRow(int i, int y)
	{
		pm3f.DrawTextEx(iX+35, y+4, sName[i]+"("+iRid[i]+")", 0xffffffff, 22, 101, 1, 1, 0, 0, 0);
		pm3f.DrawTextEx(iX+iW-35, y+4, iLev[i]+"级", 0xffffffff, 22, 101, 1, 1, 0, -3, 0);
	}

	public void Draw()
	{
		DrawList("申请列表");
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
		return ProcList(msg, x, y);
	}

	/** a: 1 agree, 0 refuse. */
	protected void Answer(int rid, int a)
	{
		GmProtocol.pt.s_FTOperate(11, rid, a);
	}
}
