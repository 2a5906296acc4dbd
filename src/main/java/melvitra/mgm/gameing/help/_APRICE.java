package melvitra.mgm.gameing.help;

/** One reward tier of PromptActivity: points needed, exp, money and two goods with counts. */
public class _APRICE
{
	public int iNeed;
	public int iExp;
	public int iMoney;
	public int tid1;
	public int tcount1;
	public int tid2;
	public int tcount2;
}
