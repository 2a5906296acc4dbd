package melvitra.mgm.gameing.me;

/**
 * The player's attributes (GmMe.rbs): those the server sends and those CalcFightAtt works out.
 */
public class _ROLEBASE {
	public int iLev, iSchoolId, iExp;
	public int iHp, iMaxHp, iMp, iMaxMp, iAnger, iPower, iMaxPower;
	public int iMoney, iReserve, iInGot, iStore;
	public int[] iBaseAtt = new int[5];		//体质,法力,力量,耐力,敏捷 已加点数
	public int tz, fl, ll, nl, mj, nut;		//五项属性及未加的潜能点
	public int iSpirit, iAttack, iDefence, iSpeed;
	public int[] iSchoolSkill = new int[6];
	public int[] iGovSkill = new int[8];
	public int[][] iGovXiu = new int[10][2];	//修炼等级,经验
	public String sTitle = "";
}
