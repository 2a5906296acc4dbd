package melvitra.mgm.gameing.gov;

import engine.PackageTools;

import melvitra.mgm.XStat;

/**
 * The player's guild. iRealGid -1 means none; iJob 0 is the leader.
 * iBuildingUpgrad[lev] is the guild building's upgrade table, which also caps a cultivation of
 * level lev at iBuildingUpgrad[lev]/10 exp (MyAttFrame, GovXiu).
 * Guild requests go through s_SeverEvent(30, op, a, 0, 0): op 0 the guild's data (→ 2083 for
 * GovFrame), 1 its members (→ 2083 for MemberDetail), 2 leave, 3 upgrade, 4 kick rid a,
 * 5 hand the lead to rid a, 6 apply to guild a, 7 enter the guild fight, 8 cultivate role row a,
 * 9 cultivate pet row a. A guild is created with s_GetCodeReward(11, name). The server answers
 * with 2600 and, when the guild changed, 2080 (also sent on entering the game).
 */
public class MyGov
{
	public static MyGov mg = new MyGov();
	public static int[] iBuildingUpgrad = new int[0];

	public int iRealGid = -1;
	public String sName = "";
	public int iJob = -1;

	/** Packet 2080: [int gid (-1 none), str name, int job, byte n, {int upgrade}×n]. */
	public void initmygov(PackageTools pls)
	{
		iRealGid = pls.GetNextInt();
		sName = pls.GetNextString();
		iJob = pls.GetNextInt();
		int n = pls.GetNextByte();
		iBuildingUpgrad = new int[n];
		for(int i=0;i<n;i++)
			iBuildingUpgrad[i] = pls.GetNextInt();
	}

	/**
	 * Packet 2088: [byte frame], the guild territory's NPC opening one of the guild's screens:
	 * 0 CreateGov (4000), 1 LearnGovSkill (4003), 2 GovXiu (4004), 3 PetXiu (3190),
	 * 4 ApplyGovFight (4007).
	 */
	public void govoperateframe(PackageTools pls)
	{
		int f = pls.GetNextByte();
		int[] stat = {4000, 4003, 4004, 3190, 4007};
		if(f>=0 && f<stat.length && XStat.x_stat.iXStat!=stat[f])
			XStat.x_stat.PushStat(stat[f]);
	}
}
