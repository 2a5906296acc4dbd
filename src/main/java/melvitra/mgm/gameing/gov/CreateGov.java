package melvitra.mgm.gameing.gov;

import engine.graphics.XAnima;

import melvitra.mgm.gameing.fteam.CreateFT;

/**
 * Create a guild (state 4000, from ApplyForGov or the guild NPC): a name and 创建, which sends
 * s_GetCodeReward(11, name) (the typed text request, as the sign-in's type 5) and closes. The
 * server answers with 2600 and, when made, 2080. The dialog is CreateFT's.
 */
public class CreateGov extends CreateFT
{
	public CreateGov(XAnima ani)
	{
		super(ani);
		sWhat = "帮派";
		iType = 11;
	}
}
