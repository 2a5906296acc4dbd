/*
 * Shows a server-sent page of up to ten team rankings in a two-column grid and sends page,
 * challenge and cancel requests back. Static readFTState stores the challenge status that every
 * view reads. Open parses a ranking package into the current view, or pushes a new view when none
 * is showing. Draw and ProcTouch use the same slot geometry and the same eligibility test, so the
 * challenge button reacts only in the state where it was drawn.
 */
package melvitra.mgm.gameing.fteam;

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
import melvitra.mgm.frame.EasyMessage;

public class FTRank extends BaseClass
{
	static int iDFid = 0;
	static int iDMoney = 0;
	static int iFTStat;	
	public static void readFTState(PackageTools pls)
	{
		iFTStat = pls.GetNextInt();
		iDFid = pls.GetNextInt();
		iDMoney = pls.GetNextInt();		
		// A non-positive amount clears the target id. That sends Draw and ProcTouch down the
		// branch where a new target can be picked.
		if(iDMoney <= 0)
		{
			iDFid = 0;
		}
	}
	public static void Open(PackageTools pls)
	{
		FTRank ftr;
		
		// Pops a loading state first, so the check below sees the view underneath it.
		if(XStat.x_stat.iXStat == XStat.GS_LOADING1)
			XStat.x_stat.PopStat(1);
		
		// Reuses the open view so that a page change updates it in place. The ten-entry list is
		// allocated only when a view is pushed.
		if(XStat.x_stat.iXStat == XStat.GS_FTRANK)
		{
			ftr = (FTRank)XStat.x_stat.oCurrentView;
		}
		else
		{
			ftr = (FTRank)XStat.x_stat.PushStat(XStat.GS_FTRANK);
			ftr.ranklist = new _FTRANK[10];
			for(int i=0;i<10;i++)
				ftr.ranklist[i] = new _FTRANK();
		}
		ftr.iNoWar = pls.GetNextInt();
		ftr.iMyRank = pls.GetNextInt();
		ftr.iPage = pls.GetNextInt();
		int count = pls.GetNextInt();
		// Every entry is read even past ten, so the package cursor stays aligned. Entries beyond
		// the list are dropped.
		for(int i=0;i<count;i++)
		{
			int rank = pls.GetNextInt();
			int fid = pls.GetNextInt();
			String name = pls.GetNextString();
			String leader = pls.GetNextString();
			int nowar = pls.GetNextInt();
			if(i < ftr.ranklist.length)
			{
				ftr.ranklist[i].rank = rank;
				ftr.ranklist[i].fid = fid;
				ftr.ranklist[i].name = name;
				ftr.ranklist[i].leader = leader;
				ftr.ranklist[i].nowar = nowar;
			}
		}
		// Clamps to the list size. For example, count 12 gives 10, and a negative count gives 0.
		ftr.iCount = Math.max(0, Math.min(count, ftr.ranklist.length));
		// Clears the selection because the rows may have changed.
		ftr.iPoint = -1;	
	}
	int iNoWar;
	int iMyRank;
	int iPage;
	int iCount;
	_FTRANK[] ranklist;
	
	int iPoint;
	
	XAnima pani;
	M3DFast pm3f;
	
	int iW,iH,iX,iY;	

	XButtonEx1 btn_pageup;
	XButtonEx1 btn_pagedown;
	XButtonEx1 btn_fight;
	XButtonEx1 btn_close;
	public FTRank(XAnima ani)
	{
		pani = ani;
		pm3f = ani.pm3f;
		
		iW = 600;
		iH = 455;
		iX = (GmConfig.SCRW - iW) / 2;
		iY = (GmConfig.SCRH - iH) / 2;
		
		btn_pageup = new XButtonEx1(GmPlay.xani_ui3);
		btn_pageup.Move(iX+20,iY+iH-50-15,117,40);
		btn_pageup.InitButton("统一按钮1");
		btn_pageup.sName = "上一页";
		
		btn_pagedown = new XButtonEx1(GmPlay.xani_ui3);
		btn_pagedown.Move(iX+iW-117-20,iY+iH-50-15,117,40);
		btn_pagedown.InitButton("统一按钮1");
		btn_pagedown.sName = "下一页";
		btn_fight = new XButtonEx1(GmPlay.xani_ui3);
		btn_fight.Move(iX+iW/2-58,iY+iH-50-15,117,40);
		btn_fight.InitButton("统一按钮1");
		btn_fight.sName = "挑战";

		btn_close = new XButtonEx1(GmPlay.xani_ui3);
		btn_close.Move(iX+iW - 30,iY - 20,60,60);
		btn_close.InitButton("统一关闭按钮");		
	}

	@Override
	public void Draw() 
	{
		DrawMode.ui3_DefineFrame(iX, iY, iW, iH);
		pm3f.DrawText_2(iX+iW/2,iY+15,"战队排行",0xffffc800,40,
				101,1.0f,1.0f,0,-2,0,2,0xff000000);
		for(int i=0;i<10;i++)
		{
			// i/5 picks the column and i%5 the row. For example, slot 7 lands at x = iX+20+300 and
			// y = iY+60+130.
			int x = iX+20 + i/5*iW/2;
			int y = iY + 60 + i%5*65;
			// Fill priority is the selected slot first, then the player's own team, then the plain
			// background.
			if(iPoint == i)
			{		
				pm3f.FillRect_2D(x,y,iW/2+x-40,y+60,0x80000080);
			}
			else if(i < iCount
					&& ranklist[i].fid==MyFT.mft.iFTid)
			{
				pm3f.FillRect_2D(x,y,iW/2+x-40,y+60,0x80008000);
			}
			else
			{
				pm3f.FillRect_2D(x,y,iW/2+x-40,y+60,0x80000000);
			}
		}
		int w = iW/2-40;
		for(int i=0;i<iCount;i++)
		{
			int x = iX+20 + i/5*iW/2;
			int y = iY + 60 + i%5*65;
			pm3f.DrawText_2(x+15,y+30,""+ranklist[i].rank,0xffffc800,50,101,1.0f,1.0f,0,0,-2,2,0xff000000);
			pm3f.DrawTextEx(x+w-10,y+5,"队名:"+ranklist[i].name,0xffffffff,20,
					101,1.0f,1.0f,0,-3,0);
			pm3f.DrawTextEx(x+w-10,y+5+30,"队长:"+ranklist[i].leader,0xffffffff,20,
					101,1.0f,1.0f,0,-3,0);
			if(ranklist[i].nowar>0)
			{
				M3DFast.xm3f.DrawTextEx(w/2+x-50, y+30-25
						,"免战",0xffff0000,50
						,101,1.0f,1.0f,30,x+w/2,y+30);
			}
			// Marks the row whose team id equals the stored challenge target.
			if(ranklist[i].fid==iDFid)
			{
				M3DFast.xm3f.DrawTextEx(w/2+x-50, y+30-25
						,"挑战",0xffff0000,50
						,101,1.0f,1.0f,30,x+w/2,y+30);
			}
		}
		
		if(this.iNoWar > 0)
		{
			pm3f.DrawTextEx(btn_fight.iX,btn_fight.iY,
					"免战中",0xffffffff,20,
					101,1.0f,1.0f,0,0,0);
		}
		else if(iFTStat == 2)
		{
			btn_fight.sName = "挑战查询";
			btn_fight.Draw();
		}
		else if(iFTStat == 1)//可以开战
		{
			if(iDFid == 0)
			{
				btn_fight.sName = "发起挑战";
				// Drawn only when the selected team has a smaller rank number than ours, isn't our
				// team and has no nowar flag. ProcTouch repeats this exact test.
				if(iPoint >= 0 && iPoint < iCount
					&& ranklist[iPoint].rank < iMyRank
					&& ranklist[iPoint].fid != MyFT.mft.iFTid
					&& ranklist[iPoint].nowar == 0)
					btn_fight.Draw();
			}
			else
			{
				btn_fight.sName = "取消挑战";
				btn_fight.Draw();
			}
		}

		btn_pageup.Draw();
		btn_pagedown.Draw();
		btn_close.Draw();
	}

	@Override
	public boolean ProcTouch(int msg, int x, int y) 
	{
		// While iNoWar is positive, no branch handles the fight button.
		if(this.iNoWar <= 0 && iFTStat == 2)
		{
			if(btn_fight.ProcTouch(msg, x, y))
			{
				if(btn_fight.bCheck())
				{
					GmProtocol.pt.s_FTChallenge(3, 0, 0);
				}				
				return true;
			}
		}
		else if(this.iNoWar <= 0 && iFTStat == 1 && iDFid == 0)
		{
			if(iPoint >= 0 && iPoint < iCount
				&& ranklist[iPoint].rank < iMyRank
				&& ranklist[iPoint].fid != MyFT.mft.iFTid
				&& ranklist[iPoint].nowar == 0)
			{
				if(btn_fight.ProcTouch(msg, x, y))
				{
					if(btn_fight.bCheck())
					{
						FTChallenge.Open(ranklist[iPoint].name,ranklist[iPoint].fid);
					}				
					return true;
				}
			}
		}
		else if(this.iNoWar <= 0 && iFTStat == 1)
		{
			if(btn_fight.ProcTouch(msg, x, y))
			{
				if(btn_fight.bCheck())
				{
					GmProtocol.pt.s_FTChallenge(2, 0, 0);
				}				
				return true;
			}
		}
		// The selection is recomputed on every touch, so a touch outside all ten slots clears it.
		// Empty slots can be selected, but the eligibility test then fails on iPoint < iCount.
		iPoint = -1;
		for(int i=0;i<10;i++)
		{
			int xx = iX + 20 + i/5*iW/2;
			int yy = iY + 60 + i%5*65;
			if(XDefine.bInRect(x, y, xx, yy, iW/2-40, 60))
			{
				iPoint = i;
			}
		}
		
		if(btn_close.ProcTouch(msg, x, y))
		{
			if(btn_close.bCheck())
				XStat.x_stat.PopStat(1);
			return true;
		}
		else if(btn_pageup.ProcTouch(msg, x, y))
		{
			if(btn_pageup.bCheck())
			{
				// The page is changed locally before the request is sent, and the next Open
				// overwrites it with the page the server reports.
				if(iPage > 0)
				{
					iPage--;
					GmProtocol.pt.s_FTChallenge(0, iPage, 0);
				}
				else
					EasyMessage.easymsg.AddMessage("已到首页");
			}
			return true;
		}
		else if(btn_pagedown.ProcTouch(msg, x, y))
		{
			if(btn_pagedown.bCheck())
			{
				iPage++;
				GmProtocol.pt.s_FTChallenge(0, iPage, 0);
			}
			return true;
		}

		// Touches anywhere inside the panel are consumed even when no control is hit.
		if(XDefine.bInRect(x, y, iX, iY, iW, iH))
			return true;
		
		return false;
	}

}
