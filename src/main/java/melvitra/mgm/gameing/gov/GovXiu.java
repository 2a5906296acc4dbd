package melvitra.mgm.gameing.gov;

import config.GameData;
import config.GmConfig;
import config.XDefine;

import engine.BaseClass;
import engine.control.XButtonEx1;
import engine.graphics.M3DFast;
import engine.graphics.XAnima;

import melvitra.mgm.GmPlay;
import melvitra.mgm.GmProtocol;
import melvitra.mgm.XStat;
import melvitra.mgm.frame.DrawMode;
import melvitra.mgm.frame.EasyMessage;
import melvitra.mgm.gameing.me.GmMe;

/**
 * Role cultivation (state 4004): rows 0-5 of GameData.iGovXiuId with the level and exp of
 * GmMe.me.rbs.iGovXiu, capped as MyAttFrame shows them (level at role level/5, exp at
 * MyGov.iBuildingUpgrad[level]/10). 修炼 sends op iOp with the row (see MyGov) unless the row's
 * level is at its cap; the server answers with the cultivation refresh and 2600.
 */
public class GovXiu extends BaseClass
{
	int iFirst = 0, iLast = 6, iOp = 8;
	String sTitle = "人物修炼";
	int iPoint = -1;
	M3DFast pm3f;
	int iW, iH, iX, iY;
	XButtonEx1 btn_xiu, btn_close;

	public GovXiu(XAnima ani)
	{
		pm3f = ani.pm3f;
		iW = 560; iH = 400;
		iX = (GmConfig.SCRW-iW)/2; iY = (GmConfig.SCRH-iH)/2;
		btn_xiu = new XButtonEx1(GmPlay.xani_ui3);
		btn_xiu.Move(iX+(iW-117)/2, iY+iH-55, 117, 40);
		btn_xiu.InitButton("统一按钮1");
		btn_xiu.sName = "修炼";
		btn_close = new XButtonEx1(GmPlay.xani_ui3);
		btn_close.Move(iX+iW-30, iY-20, 60, 60);
		btn_close.InitButton("统一关闭按钮");
	}

	public void Draw()
	{
		DrawMode.ui3_DefineFrame(iX, iY, iW, iH);
		pm3f.DrawText_2(iX+iW/2, iY+15, sTitle, 0xffffc800, 40, 101, 1, 1, 0, -2, 0, 2, 0xff000000);
		DrawMode.Frame1_BR(iX+20, iY+60, iW-40, 270);
		for(int i=iFirst;i<iLast;i++)
		{
			int y = iY+70+(i-iFirst)*42;
			int[] xiu = GmMe.me.rbs.iGovXiu[i];
			if(i==iPoint) pm3f.FillRect_2D(iX+25, y, iX+iW-25, y+38, 0x80000080);
			pm3f.DrawTextEx(iX+40, y+19, GmPlay.de_skill.strValue(GameData.iGovXiuId[i], 0, 5), -1, 22, 101, 1, 1, 0, 0, -2);
			pm3f.DrawTextEx(iX+270, y+19, xiu[0]+"/"+GmMe.me.rbs.iLev/5, -1, 22, 101, 1, 1, 0, -2, -2);
			pm3f.DrawTextEx(iX+430, y+19, xiu[1]+"/"+MyGov.iBuildingUpgrad[xiu[0]]/10, -1, 22, 101, 1, 1, 0, -2, -2);
		}
		if(iPoint>=0) btn_xiu.Draw();
		btn_close.Draw();
	}

	public boolean ProcTouch(int msg, int x, int y)
	{
		if(iPoint>=0 && btn_xiu.ProcTouch(msg, x, y))
		{
			if(btn_xiu.bCheck())
			{
				if(GmMe.me.rbs.iGovXiu[iPoint][0]>=GmMe.me.rbs.iLev/5)
					EasyMessage.easymsg.AddMessage("修炼等级已达上限");
				else
					GmProtocol.pt.s_SeverEvent(30, iOp, iPoint, 0, 0);
			}
			return true;
		}
		if(btn_close.ProcTouch(msg, x, y))
		{
			if(btn_close.bCheck()) XStat.x_stat.PopStat(1);
			return true;
		}
		for(int i=iFirst;i<iLast;i++)
			if(XDefine.bInRect(x, y, iX+25, iY+70+(i-iFirst)*42, iW-50, 38)) iPoint = i;
		return XDefine.bInRect(x, y, iX, iY, iW, iH);
	}
}
