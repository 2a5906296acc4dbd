package melvitra.mgm.gameing.gov;

import config.GameData;

import engine.graphics.XAnima;

import melvitra.mgm.gameing.me.GmMe;

/**
 * The guild skills (state 4003): GameData.iGovSkillId with the role's levels in
 * GmMe.me.rbs.iGovSkill; 学习 sends s_learnschoolskill(skillId, row) as ExtLearnSkill does.
 */
public class LearnGovSkill extends ExtLearnSkill
{
	public LearnGovSkill(XAnima ani)
	{
		super(ani);
		sTitle = "帮派技能";
		iCount = Math.min(GameData.iGovSkillId.length, iSkillId.length);
		System.arraycopy(GameData.iGovSkillId, 0, iSkillId, 0, iCount);
	}

	void Levels()
	{
		for(int i=0;i<iCount;i++)
			iLev[i] = GmMe.me.rbs.iGovSkill[i];
	}
}
