package melvitra.mgm.gameing.gov;

import engine.PackageTools;
import engine.control.XButtonEx1;
import engine.graphics.XAnima;

import melvitra.mgm.GmPlay;
import melvitra.mgm.GmProtocol;
import melvitra.mgm.XStat;
import melvitra.mgm.gameing.fteam.member.PickList;

/**
 * Skills the server offers to learn (state 4006, packet 2090). 学习 sends the selected skill's
 * id and its row, s_learnschoolskill(skillId, row), as LearnSkill does for school skills; the
 * server answers with the skill refresh and 2600.
 */
public class ExtLearnSkill extends PickList
{
	String sTitle = "";
	int[] iSkillId = new int[10], iLev = new int[10];
	XButtonEx1 btn_learn;

	/** Packet 2090: [str title, byte n, {int skillId, int lev}×n] (10 kept). */
	public static void Open(PackageTools pls)
	{
		ExtLearnSkill el;
		if(XStat.x_stat.iXStat==XStat.GS_EXTLEARNSKILL) el = (ExtLearnSkill)XStat.x_stat.oCurrentView;
		else el = (ExtLearnSkill)XStat.x_stat.PushStat(XStat.GS_EXTLEARNSKILL);
		el.sTitle = pls.GetNextString();
		int n = pls.GetNextByte();
		el.iCount = 0;
		for(int i=0;i<n;i++)
		{
			int id = pls.GetNextInt(), lev = pls.GetNextInt();
			if(el.iCount<10)
			{
				el.iSkillId[el.iCount] = id; el.iLev[el.iCount++] = lev;
			}
		}
		el.iPoint = -1;
	}

	public ExtLearnSkill(XAnima ani)
	{
		super(ani, 500);
		btn_learn = Button(iX+(iW-117)/2, "学习");
	}

	/** The levels to show; LearnGovSkill takes them from the role. */
	void Levels()
	{
	}

	protected void DrawRow(int i, int y)
	{
		pm3f.DrawTextEx(iX+35, y+15, GmPlay.de_skill.strValue(iSkillId[i], -1, 6), -1, 22, 101, 1, 1, 0, 0, -2);
		pm3f.DrawTextEx(iX+iW-35, y+15, "Lv."+iLev[i], -1, 22, 101, 1, 1, 0, -3, -2);
	}

	public void Draw()
	{
		Levels();
		DrawList(sTitle);
		if(iPoint>=0) btn_learn.Draw();
		btn_close.Draw();
	}

	public boolean ProcTouch(int msg, int x, int y)
	{
		if(iPoint>=0 && btn_learn.ProcTouch(msg, x, y))
		{
			if(btn_learn.bCheck()) GmProtocol.pt.s_learnschoolskill(iSkillId[iPoint], iPoint);
			return true;
		}
		return ProcList(msg, x, y);
	}
}
