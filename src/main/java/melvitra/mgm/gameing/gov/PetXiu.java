package melvitra.mgm.gameing.gov;

import engine.graphics.XAnima;

/** Pet cultivation (state 3190): GovXiu over rows 6-9 of GameData.iGovXiuId, sent as op 9. */
public class PetXiu extends GovXiu
{
	public PetXiu(XAnima ani)
	{
		super(ani);
		iFirst = 6;
		iLast = 10;
		iOp = 9;
		sTitle = "宠物修炼";
	}
}
