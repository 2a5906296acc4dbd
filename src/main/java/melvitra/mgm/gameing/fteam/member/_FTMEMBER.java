package melvitra.mgm.gameing.fteam.member;

/** One row of the battle-team member list (packet 2503, read by FTMember.Open). */
public class _FTMEMBER
{
	public int rid;
	public int online;
	public String name;
	public int job;
	public int tick;
	public int maxtick;
}
