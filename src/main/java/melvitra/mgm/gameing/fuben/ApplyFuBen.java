package melvitra.mgm.gameing.fuben;

import engine.graphics.XAnima;

import melvitra.mgm.GmProtocol;
import melvitra.mgm.gameing.fteam.member.FTAgree;

/**
 * The players applying to the leader's dungeon (state 6010, packet 2402, see MyFuBen): 同意
 * sends s_FuBen(7, rid), 拒绝 s_FuBen(8, rid); the answered row leaves the list. The list is
 * FTAgree's.
 */
public class ApplyFuBen extends FTAgree
{
	public ApplyFuBen(XAnima ani)
	{
		super(ani);
	}

	protected void Answer(int rid, int a)
	{
		GmProtocol.pt.s_FuBen(a==1 ? 7 : 8, rid);
	}
}
