package melvitra.mgm.gameing.fuben;

import engine.PackageTools;

import melvitra.mgm.XStat;

/**
 * The player's dungeon state and its packets. iStat 0: no dungeon (FastButton's 副本 asks for
 * the create panel, s_FuBen(2, 0) → 2400); 1: leads one not yet entered (s_FuBen(1, 0) → 2401,
 * the manage panel); 2: inside one (FastButton shows sDetail and sTarget).
 * Requests of the panels: s_FuBen(3, fid) create dungeon fid, (9, fid) apply to join a group of
 * dungeon fid, (4, 0) start, (5, 0) leave, (6, 0) list the applicants → 2402,
 * (7, rid) accept an applicant, (8, rid) refuse one. The server answers with 2600 and 2403.
 */
public class MyFuBen
{
	public static int iStat = 0;
	public static String sDetail = "";
	public static String sTarget = "";

	/** Packet 2400: [byte n, {int fid, str name, int minLev, str detail}×n]. */
	public static void OpenCreate(PackageTools pls)
	{
		CreateFuBen cf;
		if(XStat.x_stat.iXStat==XStat.GS_CREATEFUBEN) cf = (CreateFuBen)XStat.x_stat.oCurrentView;
		else cf = (CreateFuBen)XStat.x_stat.PushStat(XStat.GS_CREATEFUBEN);
		int n = pls.GetNextByte();
		cf.iCount = 0;
		for(int i=0;i<n;i++)
		{
			int fid = pls.GetNextInt();
			String name = pls.GetNextString();
			int lev = pls.GetNextInt();
			String detail = pls.GetNextString();
			if(cf.iCount<8)
			{
				cf.iFid[cf.iCount] = fid; cf.sName[cf.iCount] = name; cf.iLev[cf.iCount] = lev;
				cf.sDetail[cf.iCount++] = detail;
			}
		}
		cf.iPoint = -1;
	}

	/** Packet 2401: [str name, str detail, byte n, {int rid, str name, int lev}×n] (members). */
	public static void OpenManage(PackageTools pls)
	{
		ManageFuBen mf;
		if(XStat.x_stat.iXStat==XStat.GS_MANAGEFUBEN) mf = (ManageFuBen)XStat.x_stat.oCurrentView;
		else mf = (ManageFuBen)XStat.x_stat.PushStat(XStat.GS_MANAGEFUBEN);
		mf.sName = pls.GetNextString();
		mf.sDetail = pls.GetNextString();
		mf.iCount = ReadRoles(pls, mf.iRid, mf.sMember, mf.iLev);
	}

	/** Packet 2402: [byte n, {int rid, str name, int lev}×n] (applicants). */
	public static void OpenApply(PackageTools pls)
	{
		ApplyFuBen af;
		if(XStat.x_stat.iXStat==XStat.GS_APPLYFUBEN) af = (ApplyFuBen)XStat.x_stat.oCurrentView;
		else af = (ApplyFuBen)XStat.x_stat.PushStat(XStat.GS_APPLYFUBEN);
		af.iCount = ReadRoles(pls, af.iRid, af.sName, af.iLev);
		af.iPoint = -1;
	}

	static int ReadRoles(PackageTools pls, int[] rid, String[] name, int[] lev)
	{
		int n = pls.GetNextByte(), k = 0;
		for(int i=0;i<n;i++)
		{
			int r = pls.GetNextInt();
			String s = pls.GetNextString();
			int l = pls.GetNextInt();
			if(k<rid.length)
			{
				rid[k] = r; name[k] = s; lev[k++] = l;
			}
		}
		return k;
	}

	/** Packet 2403: [byte stat, str detail]. */
	public static void GetStat(PackageTools pls)
	{
		iStat = pls.GetNextByte();
		sDetail = pls.GetNextString();
	}

	/** Packet 2404: [str target]. */
	public static void GetTarget(PackageTools pls)
	{
		sTarget = pls.GetNextString();
	}
}
