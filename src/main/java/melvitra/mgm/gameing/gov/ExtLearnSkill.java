package melvitra.mgm.gameing.gov;

import config.GmConfig;
import config.XDefine;

import engine.BaseClass;
import engine.PackageTools;
import engine.control.XButtonEx1;
import engine.graphics.M3DFast;
import engine.graphics.XAnima;

import melvitra.mgm.GmPlay;
import melvitra.mgm.GmProtocol;
import melvitra.mgm.XStat;
import melvitra.mgm.frame.DrawMode;

/**
 * Skills the server offers to learn (state 4006, packet 2090). 学习 sends the selected skill's
 * id and its row, s_learnschoolskill(skillId, row), as LearnSkill does for school skills; the
 * server answers with the skill refresh and 2600.
 */
public class ExtLearnSkill extends BaseClass
{
	String sTitle = "";
	int iCount;
	int[] iSkillId = new int[10], iLev = new int[10];
	int iPoint = -1;
	M3DFast pm3f;
	int iW, iH, iX, iY;
	XButtonEx1 btn_learn, btn_close;

	/** Packet 2090: [str title, byte n, {int skillId, int lev}×n] (10 kept). */
	public static void Open(PackageTools pls)
	{
		ExtLearnSkill el;
		if(XStat.x_stat.iXStat==4006) el = (ExtLearnSkill)XStat.x_stat.oCurrentView;
		else el = (ExtLearnSkill)XStat.x_stat.PushStat(4006);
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
		pm3f = ani.pm3f;
		iW = 500; iH = 460;
		iX = (GmConfig.SCRW-iW)/2; iY = (GmConfig.SCRH-iH)/2;
		btn_learn = new XButtonEx1(GmPlay.xani_ui3);
		btn_learn.Move(iX+(iW-117)/2, iY+iH-55, 117, 40);
		btn_learn.InitButton("统一按钮1");
		btn_learn.sName = "学习";
		btn_close = new XButtonEx1(GmPlay.xani_ui3);
		btn_close.Move(iX+iW-30, iY-20, 60, 60);
		btn_close.InitButton("统一关闭按钮");
	}

	/** The levels to show; LearnGovSkill takes them from the role. */
	void Levels()
	{
	}

	public void Draw()
	{
		Levels();
		DrawMode.ui3_DefineFrame(iX, iY, iW, iH);
		pm3f.DrawText_2(iX+iW/2, iY+15, sTitle, 0xffffc800, 40, 101, 1, 1, 0, -2, 0, 2, 0xff000000);
		DrawMode.Frame1_BR(iX+20, iY+60, iW-40, 330);
		for(int i=0;i<iCount;i++)
		{
			int y = iY+70+i*32;
			if(i==iPoint) pm3f.FillRect_2D(iX+25, y, iX+iW-25, y+30, 0x80000080);
			pm3f.DrawTextEx(iX+35, y+15, GmPlay.de_skill.strValue(iSkillId[i], -1, 6), -1, 22, 101, 1, 1, 0, 0, -2);
			pm3f.DrawTextEx(iX+iW-35, y+15, "Lv."+iLev[i], -1, 22, 101, 1, 1, 0, -3, -2);
		}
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
		if(btn_close.ProcTouch(msg, x, y))
		{
			if(btn_close.bCheck()) XStat.x_stat.PopStat(1);
			return true;
		}
		for(int i=0;i<iCount;i++)
			if(XDefine.bInRect(x, y, iX+25, iY+70+i*32, iW-50, 30)) iPoint = i;
		return XDefine.bInRect(x, y, iX, iY, iW, iH);
	}
}
