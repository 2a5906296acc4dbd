package melvitra.mgm.gameing.fteam.manage;

import engine.graphics.XAnima;

import melvitra.mgm.GmProtocol;
import melvitra.mgm.XStat;
import melvitra.mgm.gameing.fteam.FTMoneyInput;

/**
 * Take cash out of the team fund (state 4108, opened from FTFrame with the fund). The amount is
 * capped so the fund keeps FTFrame's 1000000; 提取 sends s_FTOperate(2, amount, 0)
 * and closes. The server answers with 2600 and a fresh 2501.
 */
public class FTGetOut extends FTMoneyInput
{
	int iMoney;
	int iOp;

	public static void Open(int money)
	{
		FTGetOut f = (FTGetOut)XStat.x_stat.PushStat(XStat.GS_FTGETOUT);
		f.iMoney = money;
		f.in_money.iMaxNumber = money-1000000;
	}

	public FTGetOut(XAnima ani)
	{
		this(ani, "提取", 2);
	}

	FTGetOut(XAnima ani, String s, int op)
	{
		super(ani, s, s+"资金", s+"数额：", "请输入数额");
		iOp = op;
	}

	protected String Line()
	{
		return "战队资金："+iMoney;
	}

	protected void Send(int money)
	{
		GmProtocol.pt.s_FTOperate(iOp, money, 0);
	}
}
