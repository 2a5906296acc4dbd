package melvitra.mgm.gameing.fteam;

import engine.graphics.XAnima;

import melvitra.mgm.GmProtocol;
import melvitra.mgm.XStat;

/**
 * Challenge a ranked team (state 4106, opened from FTRank): the stake in team funds, and 挑战,
 * which sends s_FTChallenge(1, fid, stake) and closes. The server answers with 2506.
 */
public class FTChallenge extends FTMoneyInput
{
	String sName;
	int iFid;

	public static void Open(String name, int fid)
	{
		FTChallenge fc = (FTChallenge)XStat.x_stat.PushStat(XStat.GS_FTCHALLENGE);
		fc.sName = name;
		fc.iFid = fid;
	}

	public FTChallenge(XAnima ani)
	{
		super(ani, "挑战", "发起挑战", "挑战押金：", "请输入挑战押金");
		in_money.iMaxNumber = 100000000;
	}

	protected String Line()
	{
		return "挑战战队："+sName;
	}

	protected void Send(int money)
	{
		GmProtocol.pt.s_FTChallenge(1, iFid, money);
	}
}
