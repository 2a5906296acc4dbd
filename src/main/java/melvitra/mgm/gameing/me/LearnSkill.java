/*
 * Runs a panel for raising the player's school skills. The constructor centres a 900x620 frame and
 * builds six left-hand main-skill buttons, six sub-skill buttons and the learn and close buttons.
 * Draw moves those buttons into place every frame and renders the selected main skill's
 * sub-skills, description and costs. ProcTouch then hit-tests the rectangles the last Draw set, so
 * it depends on Draw having run. The two methods share the selection state iMainPoint, iUsePoint
 * and iUseSkillCount. On learn, ProcTouch checks the limits, sends a request and deducts
 * experience and money locally.
 */
package melvitra.mgm.gameing.me;

import config.GameData;
import config.GmConfig;
import config.XDefine;

import engine.BaseClass;
import engine.control.XButton;
import engine.control.XButtonEx2;
import engine.graphics.M3DFast;
import engine.graphics.XAnima;
import engine.TouchManager;

import melvitra.mgm.FormatString;
import melvitra.mgm.GmPlay;
import melvitra.mgm.GmProtocol;
import melvitra.mgm.XStat;
import melvitra.mgm.frame.DrawMode;
import melvitra.mgm.frame.EasyMessage;

public class LearnSkill extends BaseClass
{
	/**
	 * Sizes the id and button arrays and the number of rows in the left list.
	 */
	public static int MAXSKILLCOUNT=6;
	/**
	 * Number of sub-skill rows drawn by the last Draw; it bounds the sub-button loop in ProcTouch
	 * and stays 0 while no main skill is selected.
	 */
	int iUseSkillCount;
	
	XAnima anima;
	M3DFast m3dFast;
	int iW,iH;
	int iX,iY;
	XButtonEx2	btn_close;
	
	/**
	 * Filled by InitSkill: slot 0 takes the school's type-0 skill and the later slots take its
	 * type-1 skills in table order.
	 */
	int[] iMainSkillId;
	XButton[] btn_main;
	
	/**
	 * Written by Draw with the sub-skill ids of the selected main skill, one per drawn row.
	 */
	int[] iUseSkillId;
	XButton[] btn_use;
	
	/**
	 * Index of the selected main skill, or -1 for none; while it is -1 no sub-skills, costs or
	 * learn button are shown.
	 */
	int iMainPoint;
	/**
	 * Selected sub-skill row; -1 means the description box shows the main skill itself.
	 */
	int iUsePoint;
	
	XButtonEx2 btn_learn;
	
	public LearnSkill(XAnima ani)
	{
		anima = ani;
		m3dFast = anima.pm3f;

		iW = 900;
		iH = 620;
		// Centres the panel; for example a 1280-wide screen gives (1280-900)/2 = 190.
		iX = (GmConfig.SCRW-iW)/2;
		iY = (GmConfig.SCRH-iH)/2;
		
		btn_close=new XButtonEx2(GmPlay.xani_nui2);
		btn_close.InitButton("关闭按钮");
		btn_close.Move(iX+iW-35,iY-25,60,60);
		
		iMainSkillId = new int[MAXSKILLCOUNT];
		btn_main=new XButton[MAXSKILLCOUNT];
		int i;
		for(i=0;i<MAXSKILLCOUNT;i++)
		{
			btn_main[i] = new XButton(GmPlay.xani_ui);
			btn_main[i].bSingleButton = true;
		}
		
		iUseSkillId = new int[MAXSKILLCOUNT];
		btn_use=new XButton[MAXSKILLCOUNT];
		for(i=0;i<MAXSKILLCOUNT;i++)
		{
			btn_use[i] = new XButton(GmPlay.xani_ui);
			btn_use[i].bSingleButton = true;
		}
		
		iMainPoint = -1;
		iUsePoint = -1;
		// Reads GmMe.me.rbs.iSchoolId, so the player's school must already be known when the panel
		// is built.
		InitSkill();
		
		btn_learn=new XButtonEx2(GmPlay.xani_nui2);
		btn_learn.InitButton("按钮1_110");
		btn_learn.Move(iX+iW-155,iY+iH-100,110,52);
		btn_learn.sName = "学  习";
	}
	
	public void InitSkill()
	{
		int j;
		int k=1;
		// Column 1 is compared against 0 and 1, and column 2 against the player's school; k starts
		// at 1 so type-1 matches follow slot 0.
		for(int i=0;i<GmPlay.de_skill.iDataCount;i++)
		{
			j = GmPlay.de_skill.intValue(GmPlay.de_skill.datas[i].iDid, -1, 1);
			if(j==0)
			{
				j = GmPlay.de_skill.intValue(GmPlay.de_skill.datas[i].iDid, -1, 2);
				if(j==GmMe.me.rbs.iSchoolId)
					iMainSkillId[0] = GmPlay.de_skill.datas[i].iDid;
			}
			else if(j==1)
			{
				j = GmPlay.de_skill.intValue(GmPlay.de_skill.datas[i].iDid, -1, 2);
				if(j==GmMe.me.rbs.iSchoolId)
				{
					iMainSkillId[k] = GmPlay.de_skill.datas[i].iDid;
					k++;
				}
			}
		}
	}
	
	
	@Override
	public void Draw()
	{
		DrawMode.new_bigframe(iX,iY,iW,iH);
		DrawMode.new_framein(iX+25,iY+25,270,570);
		
		//左边主技能列表
		int i;
		int id;
		int offx,offy;
		for(i=0;i<MAXSKILLCOUNT;i++)
		{
			offx=iX+25+20;
			// Rows sit 90 px apart, so the sixth row ends at 20+5*90+80 = 550, inside the 570-high
			// inner frame.
			offy=iY+25+20+i*90;
			btn_main[i].Move(offx,offy,230,80);
			// Frame 1 of the row animation marks the selected main skill, frame 0 the others.
			if(this.iMainPoint==i)
				GmPlay.xani_nui2.DrawAnima(offx, offy, "选择主技能", 1);
			else
				GmPlay.xani_nui2.DrawAnima(offx, offy, "选择主技能", 0);
			
			GmPlay.xani_nicon.DrawAnima(offx, offy, GmPlay.de_skill.strValue(GameData.iSchoolSkillId[GmMe.me.rbs.iSchoolId][i], 0, 5), 0);
			
			m3dFast.DrawTextEx(offx+95, offy+25, 
				GmPlay.de_skill.strValue(GameData.iSchoolSkillId[GmMe.me.rbs.iSchoolId][i], -1, 6), 
				-1, 25, 0x65, 1.0f, 1.0f, 0, 0, -2);
			m3dFast.DrawTextEx(offx+95, offy+60, 
				"Lv."+GmMe.me.rbs.iSchoolSkill[i], 
				-1, 20, 0x65, 1.0f, 1.0f, 0, 0, -2);
		}
		//技能描述框
		int dx = iX+25+270+15+15,dy = iY+25+270+7+15;
		GmPlay.xani_nui2.DrawAnima(iX+25+270+15+15,iY+25+270+7+15,"技能说明框", 0);
		
		
		
		//右边子技能
		int offx1 = iX+25+270+15;
		int offy1 = iY+25;
		DrawMode.new_framein(offx1,offy1,565,570);
		GmPlay.xani_nui2.DrawAnima(offx1+15,offy1+15,"子技能大框", 0);
		// Reset before the selection check so that touches on stale sub-skill buttons are ignored
		// when nothing is selected.
		iUseSkillCount = 0;
		if(this.iMainPoint>=0)
		{
			id = GameData.iSchoolSkillId[GmMe.me.rbs.iSchoolId][this.iMainPoint];
			int lev = GmMe.me.rbs.iSchoolSkill[this.iMainPoint];
			//主技能描述
			if(this.iUsePoint==-1)
			{
				M3DFast.xm3f.DrawText_2(dx+5,dy+18,GmPlay.de_skill.strValue(id, 0, 6),0xff3de1e5, 28, 0x65, 1.0f, 1.0f, 0, 0, -2,4,0xff003e57);
				//使用场合
				int k = GmPlay.de_skill.intValue(id, 0, 7);
				if(k==1)
					M3DFast.xm3f.DrawTextEx(dx+120,dy+18,"战斗中使用", 0xff3de1e5, 24, 0x65, 1.0f, 1.0f, 0, 0, -2);
				else if(k==0)
					M3DFast.xm3f.DrawTextEx(dx+120,dy+18,"漫游中使用", 0xff3de1e5, 24, 0x65, 1.0f, 1.0f, 0, 0, -2);
				else if(k==3)
					M3DFast.xm3f.DrawTextEx(dx+120,dy+18,"被动技能", 0xff3de1e5, 24, 0x65, 1.0f, 1.0f, 0, 0, -2);
				
				// Wraps the column-3 description to a width of 514 at size 20 before drawing it
				// below the name.
				FormatString.fs.Format(GmPlay.de_skill.strValue(id, 0, 3),514,20);
				FormatString.fs.Draw(dx+5, dy+38);
			}
			// Column 4, rows 0 to 4, lists up to five sub-skill ids and -1 ends the list early;
			// with three sub-skills the loop exits with i = 3, which becomes iUseSkillCount.
			for(i=0;i<5;i++)
			{
				int j = GmPlay.de_skill.intValue(id, i, 4);
				if(j==-1) break;
				this.iUseSkillId[i]=j;
				
				offx = iX+25+270+15+15+7;
				offy = iY+25+15+7+i*84;
				int k;
				if(this.iUsePoint==i)
				{
					GmPlay.xani_nui2.DrawAnima(offx, offy, "选择子技能", 0);
					M3DFast.xm3f.DrawText_2(dx+5,dy+18,GmPlay.de_skill.strValue(j, 0, 6),0xff3de1e5, 28, 0x65, 1.0f, 1.0f, 0, 0, -2,4,0xff003e57);
					//使用场合
					k = GmPlay.de_skill.intValue(j, 0, 7);
					if(k==1)
						M3DFast.xm3f.DrawTextEx(dx+120,dy+18,"战斗中使用", 0xff3de1e5, 24, 0x65, 1.0f, 1.0f, 0, 0, -2);
					else if(k==0)
						M3DFast.xm3f.DrawTextEx(dx+120,dy+18,"漫游中使用", 0xff3de1e5, 24, 0x65, 1.0f, 1.0f, 0, 0, -2);
					else if(k==3)
						M3DFast.xm3f.DrawTextEx(dx+120,dy+18,"被动技能", 0xff3de1e5, 24, 0x65, 1.0f, 1.0f, 0, 0, -2);
					
					FormatString.fs.Format(GmPlay.de_skill.strValue(j, 0, 3),514,20);
					FormatString.fs.Draw(dx+5, dy+38);
				}
				else
				{
					GmPlay.xani_nui2.DrawAnima(offx, offy, "选择子技能", 1);
				}
				btn_use[i].Move(offx,offy,520,84);
				
				GmPlay.xani_nicon.DrawAnima(offx+2, offy+2, GmPlay.de_skill.strValue(j, 0, 5), 0);
				
				m3dFast.DrawTextEx(offx+95, offy+25, 
					GmPlay.de_skill.strValue(j, -1, 6), -1, 25, 0x65, 1.0f, 1.0f, 0, 0, -2);
				// The requirement shows the name of the column-8 skill and the column-9 level; it
				// turns green when lev, the selected main skill's level, reaches that level.
				k = GmPlay.de_skill.intValue(j, -1, 9);
				
				m3dFast.DrawTextEx(offx+95, offy+60, 
					"要求"+GmPlay.de_skill.strValue(GmPlay.de_skill.intValue(j, -1, 8), -1, 6)+">="+k+"级",
					(lev>=k)?0xff00ff00:0xffff0000, 20, 0x65, 1.0f, 1.0f, 0, 0, -2);
			}
			this.iUseSkillCount=i;
			//左侧: 当前经验, 当前铜币, 储备金
			offx1 = iX+25+270+15+15;
			offy1 = iY+25+270+7+110+7+18;
			GmPlay.xani_nui2.DrawAnima(offx1,offy1,"提示1", 2);
			M3DFast.xm3f.DrawTextEx(offx1+55,offy1+16, 
				"当前经验", 0xffffffff, 24, 0x65, 1.0f, 1.0f, 0, -2, -2);
			GmPlay.xani_nui2.DrawAnima(offx1+110, offy1, "提示2", 0);
			M3DFast.xm3f.DrawTextEx(offx1+110+60,offy1+16, 
				""+GmMe.me.rbs.iExp, 0xffffffff, 24, 0x65, 1.0f, 1.0f, 0, -2, -2);
			offy1 += 40;
			GmPlay.xani_nui2.DrawAnima(offx1,offy1,"提示1", 2);
			M3DFast.xm3f.DrawTextEx(offx1+55,offy1+16, 
				"当前铜币", 0xffffffff, 24, 0x65, 1.0f, 1.0f, 0, -2, -2);
			GmPlay.xani_nui2.DrawAnima(offx1+110, offy1, "提示2", 0);
			M3DFast.xm3f.DrawTextEx(offx1+110+60, offy1+16, 
				""+GmMe.me.rbs.iMoney, 0xffffffff, 24, 0x65, 1.0f, 1.0f, 0, -2, -2);
			offy1 += 40;
			GmPlay.xani_nui2.DrawAnima(offx1,offy1,"提示1", 2);
			M3DFast.xm3f.DrawTextEx(offx1+55,offy1+16, 
				"储备金", 0xffffffff, 24, 0x65, 1.0f, 1.0f, 0, -2, -2);
			GmPlay.xani_nui2.DrawAnima(offx1+110, offy1, "提示2", 0);
			M3DFast.xm3f.DrawTextEx(offx1+110+60, offy1+16, 
				""+GmMe.me.rbs.iReserve, 0xffffffff, 24, 0x65, 1.0f, 1.0f, 0, -2, -2);
			
			//右侧: 所需经验, 所需铜币
			offx1 = iX+25+270+15+15+304;
			offy1 = iY+25+270+7+110+7+18;
			GmPlay.xani_nui2.DrawAnima(offx1,offy1,"提示1", 2);
			M3DFast.xm3f.DrawTextEx(offx1+55,offy1+16, 
				"所需经验", 0xffffffff, 24, 0x65, 1.0f, 1.0f, 0, -2, -2);
			GmPlay.xani_nui2.DrawAnima(offx1+110, offy1, "提示2", 0);
			M3DFast.xm3f.DrawTextEx(offx1+110+60,offy1+16, 
				""+GameData.iUpgradeExp[lev]/6, 0xffffffff, 24, 0x65, 1.0f, 1.0f, 0, -2, -2);
			offy1 += 40;
			GmPlay.xani_nui2.DrawAnima(offx1,offy1,"提示1", 2);
			M3DFast.xm3f.DrawTextEx(offx1+55,offy1+16, 
				"所需铜币", 0xffffffff, 24, 0x65, 1.0f, 1.0f, 0, -2, -2);
			GmPlay.xani_nui2.DrawAnima(offx1+110, offy1, "提示2", 0);
			M3DFast.xm3f.DrawTextEx(offx1+110+60, offy1+16, 
				""+GameData.iUpgradeMoney[lev]/18, 0xffffffff, 24, 0x65, 1.0f, 1.0f, 0, -2, -2);
			
			//学习按钮
			btn_learn.Draw();
		}
		
		btn_close.Draw();
	}
	
	@Override
	public boolean ProcTouch(int msg,int x,int y)
	{
		// The close button gets the touch first; when it consumes it, no other button sees the
		// touch.
		if(!btn_close.ProcTouch(msg, x, y))
		{
			int i;
			for(i=0;i<6;i++)
			{
				// Picking a main skill clears the sub-skill choice so the description falls back
				// to the main skill.
				if(btn_main[i].ProcTouch(msg, x, y) && btn_main[i].bMouseDown)
				{
					iMainPoint = i;
					iUsePoint = -1;
				}
			}
			// Only rows drawn in the last frame are tested, because later buttons keep old
			// positions.
			for(i=0;i<this.iUseSkillCount;i++)//可用子技能最多5个
			{
				if(btn_use[i].ProcTouch(msg, x, y) && btn_use[i].bMouseDown)
				{
					iUsePoint = i;
				}
			}
			
			// Checks run in order: the skill may not exceed the character level by 10 or more,
			// non-first skills may not reach skill 0's level, then experience, then money plus
			// reserve. For example, level 30 with the skill at 40 is refused.
			if(iMainPoint>=0 && btn_learn.ProcTouch(msg, x, y) && btn_learn.bCheck())
			{
				//learn 学习
				if(GmMe.me.rbs.iSchoolSkill[iMainPoint]>=GmMe.me.rbs.iLev+10)
				{
					EasyMessage.easymsg.AddMessage("不能超过人物等级10级");
				}
				else if(iMainPoint>0 && GmMe.me.rbs.iSchoolSkill[iMainPoint]>=GmMe.me.rbs.iSchoolSkill[0])
				{
					EasyMessage.easymsg.AddMessage("不能超过主技能等级");
				}
				else if(GameData.iUpgradeExp[GmMe.me.rbs.iSchoolSkill[iMainPoint]]/6>GmMe.me.rbs.iExp)
				{
					EasyMessage.easymsg.AddMessage("当前经验不足");
				}
				else if(GameData.iUpgradeMoney[GmMe.me.rbs.iSchoolSkill[iMainPoint]]/18>GmMe.me.rbs.iMoney+GmMe.me.rbs.iReserve)
				{
					EasyMessage.easymsg.AddMessage("当前铜币不足");
				}
				else
				{
					// The request is sent, then the local values are updated at once without
					// waiting for a reply.
					GmProtocol.pt.s_learnschoolskill(GameData.iSchoolSkillId[GmMe.me.rbs.iSchoolId][iMainPoint], iMainPoint);
					
					//先扣储备金, 不足部分扣铜币
					GmMe.me.rbs.iExp -= GameData.iUpgradeExp[GmMe.me.rbs.iSchoolSkill[iMainPoint]]/6;
					// Reserve pays first; with a cost of 500 and a reserve of 200, the reserve
					// drops to 0 and money loses 300. The variable i is reused as the shortfall.
					if(GmMe.me.rbs.iReserve>=GameData.iUpgradeMoney[GmMe.me.rbs.iSchoolSkill[iMainPoint]]/18)
						GmMe.me.rbs.iReserve -= GameData.iUpgradeMoney[GmMe.me.rbs.iSchoolSkill[iMainPoint]]/18;
					else 
					{
						i = GameData.iUpgradeMoney[GmMe.me.rbs.iSchoolSkill[iMainPoint]]/18-GmMe.me.rbs.iReserve;
						GmMe.me.rbs.iReserve = 0;
						GmMe.me.rbs.iMoney -= i;
					}
					// The increment comes last because every deduction above indexes the tables by
					// the level before the upgrade.
					GmMe.me.rbs.iSchoolSkill[iMainPoint]++;
				}
			}
			
			// Releasing a touch outside the panel closes it.
			if(msg==TouchManager.TOUCH_UP && !XDefine.bInRect(x, y, iX, iY, iW, iH))
				XStat.x_stat.PopStat(1);
		}
		else
		{
			if(btn_close.bCheck())
			{
				XStat.x_stat.PopStat(1);
			}
			return true;
		}
		// Returns false even when an inner button handled the touch; only the close branch reports
		// true.
		return false;
	}
}
