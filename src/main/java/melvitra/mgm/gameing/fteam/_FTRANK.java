package melvitra.mgm.gameing.fteam;

/** One row of the battle-team ranking (packet 2505, read by FTRank.Open). */
public class _FTRANK
{
	public int rank;
	public int fid;
	public String name;
	public String leader;
	public int nowar;
}
