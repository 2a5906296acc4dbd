package melvitra.mgm.gameing.fteam;

/**
 * The player's battle team, set by packet 2500 [int ftId, int job] (GmPlay.OnReceive).
 * iFTid > 0 means in a team; iFTJob 0 is the leader, 1 the deputy, else a member.
 */
public class MyFT
{
	public static MyFT mft = new MyFT();
	public int iFTid = 0;
	public int iFTJob = 0;
}
