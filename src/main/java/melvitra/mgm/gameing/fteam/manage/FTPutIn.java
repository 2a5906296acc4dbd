package melvitra.mgm.gameing.fteam.manage;

import engine.graphics.XAnima;

import melvitra.mgm.XStat;

/**
 * Put cash into the team fund (state 4107, opened from FTFrame with the fund). The amount is
 * capped so the fund stays within FTFrame's 20000000; 存入 sends s_FTOperate(1, amount, 0)
 * and closes. The server answers with 2600 and a fresh 2501. The dialog is FTGetOut's.
 */
public class FTPutIn extends FTGetOut
{
	public static void Open(int money)
	{
		FTPutIn f = (FTPutIn)XStat.x_stat.PushStat(XStat.GS_FTPUTIN);
		f.iMoney = money;
		f.in_money.iMaxNumber = 20000000-money;
	}

	public FTPutIn(XAnima ani)
	{
		super(ani, "存入", 1);
	}
}
