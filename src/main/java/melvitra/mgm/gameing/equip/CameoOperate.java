/*
 * Runs a two-slot socketing panel: the player double-clicks equipment or stones in the inventory
 * grid to fill the slots, and Check decides whether the pair can be merged, socketed, or used with
 * type 229. Draw lays out the frame, sets the grid origin iGx/iGy and calls Check every frame, so
 * iCanMake and the button label are always current for the frame just drawn. ProcTouch reads that
 * state: the make button reacts only while iCanMake is positive, and it reduces the used goods and
 * sends action 5 with the slot ids. Draw must run before touches are handled, because the grid
 * hit-test uses the origin Draw stored.
 */
package melvitra.mgm.gameing.equip;

import config.GmConfig;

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
import melvitra.mgm.gameing.me.goods.Goods;
import melvitra.mgm.gameing.me.goods.GoodsDraw;
import melvitra.mgm.gameing.me.goods.MyGoods;

public class CameoOperate extends BaseClass 
{
	/**
	 * Recomputed by Check on every Draw, so ProcTouch acts on the result of the last drawn frame.
	 */
	int iCanMake;				//0-不能制造 1-能合成 2-能镶嵌 3-能使用碎石锤
	/**
	 * Grid origin written in Draw and read by ProcTouch's lock test, so touches map onto the last
	 * drawn layout.
	 */
	int iGx,iGy;
	Goods lockgoods;			//锁定物品
	XAnima pani;
	M3DFast pm3f;
	int iW,iH,iX,iY;         //主窗口信息
	XButton btn_close;			//关闭按钮
	XButton btn_goods[];		//物品格
	Goods gmake[];				//物品
	/**
	 * Every entry stays 1, so each slot is drawn as a single item.
	 */
	int igsub[];				//物品数量
	XButtonEx2 btn_make;		//制造按钮
	
	
	public CameoOperate(XAnima ani)
	{
		pani=ani;
		pm3f=pani.pm3f;
		//窗口信息
		iW=950;
		iH=475;
		iX=(GmConfig.SCRW-iW)/2;
		iY=(GmConfig.SCRH-iH)/2;
		
		//关闭按钮
		btn_close=new XButton(GmPlay.xani_nui2);
		btn_close.InitButton("关闭按钮");
		btn_close.Move(iX+iW-35,iY-25,60,60);
		
		//物品格
		btn_goods=new XButton[8];
		gmake=new Goods[8];
		igsub=new int[8];
		for(int i=0;i<8;i++)
		{
			btn_goods[i]=new XButton(GmPlay.xani_ui);
			btn_goods[i].InitButton("物品格");
			gmake[i]=null;
			igsub[i]=1;
		}
		btn_goods[0].Move(iX+35+80,iY+35+85,80,80);
		btn_goods[1].Move(iX+35+80+60+80,iY+35+85,80,80);
		
		//制造按钮
		btn_make=new XButtonEx2(GmPlay.xani_nui2);
		btn_make.InitButton("按钮1_110");
		btn_make.sName="制造";
	}
	
	@Override
	public void Draw()
	{
		DrawMode.new_baseframe4(iX,iY,iW,iH,"镶","嵌","合","成");
		
		//关闭按钮
		btn_close.Draw();
		
		GmPlay.xani_nui3.DrawAnima(iX+230,iY+200,"炼丹炉背景",0);
		
		//物品栏
		int offx=iX+iW-30-430-40;
		int offy=iY+30;
		DrawMode.new_framein(offx,offy,470,iH-60);
		M3DFast.xm3f.DrawTextEx(offx+20,offy+20,"双击选择装备或宝石：",0xFF003E57, 30,101, 1,1, 0,0,0);
		
		//绘制装备
		iGx=offx+20;
		iGy=offy+20+30;
		GoodsDraw.new_DrawGoods(iGx,iGy,MyGoods.mg.goods[2],gmake,igsub);
		
		//锁定物品显示
		if(lockgoods!=null)
		{
			GoodsDraw.new_DrawRect(iGx,iGy,MyGoods.mg.goods[2],lockgoods,0);
		}
		
		for(int i=0;i<2;i++)
		{
			GmPlay.xani_nui3.DrawAnima(btn_goods[i].iX,btn_goods[i].iY,"物品格子",0);
			
			if(gmake[i]!=null)
			{
				GoodsDraw.new_DrawOneGoods_ext(
						btn_goods[i].iX,btn_goods[i].iY,gmake[i],1);
			}
		}
		
		//绘制提示
		offy=iY+iH-30-160;
		DrawMode.new_framein(iX+30,offy,400,160);
		// Check runs here, before the button below is labelled, so the hint text and iCanMake
		// always agree.
		String s="#c003e57"+Check();
		FormatString.fs.FormatEx(s,360,25,0,0,30);
		FormatString.fs.Draw(iX+30+20,offy+20);
		
		btn_make.Move(iX+30+400-20-110,offy+160-20-52,110,52);
		if(iCanMake==1)
		{
			btn_make.sName="合成";
			btn_make.Draw();
		}
		else if(iCanMake==2)
		{
			btn_make.sName="镶嵌";
			btn_make.Draw();
		}
		else if(iCanMake==3)
		{
			btn_make.sName="使用";
			btn_make.Draw();
		}
		
		//绘制物品详情
		if(GoodsDraw.bShowDetail())
			GoodsDraw.new_DrawDetail(null,-1,-1,0);
	}
	
	/**
	 * Resets iCanMake to 0 and walks the slots: an empty slot 0 only yields a prompt; a stone in
	 * slot 0 needs an equal stone (same iTid and iAtts[0]) in slot 1; equipment in slot 0 takes
	 * its allowed stone types from goods field 16 and its required level from iAtts[2]. Any early
	 * return leaves iCanMake at 0, which hides the button.
	 */
	public String Check()
	{
		String s;
		iCanMake=0;
		//检查宝石
		if(gmake[0]==null)
		{
			s="请先放入镶嵌的装备或合成的宝石";
		}
		else
		{
			// Read with default -1, so -1 means slot 0 is not equipment; equipment yields 0 to 5,
			// and any other value falls to the error text.
			int it=GmPlay.de_goods.intValue(gmake[0].iTid,-1,16);
			if(it==-1)
			{
				//是宝石
				if(gmake[1]==null)
				{
					s="请先放入同类型同等级的宝石进行合成";
				}
				else if(gmake[1].iTid!=gmake[0].iTid)
				{
					s="宝石类型不同，不能合成";
				}
				else if(gmake[1].iAtts[0]!=gmake[0].iAtts[0])
				{
					s="宝石等级不同，不能合成";
				}
				else
				{
					iCanMake=1;
					s="#c00ff00宝石齐备，可以合成";
				}
			}
			else
			{
				// Type 229 in slot 1 takes precedence over the stone rules for any equipment.
				if(gmake[1]!=null && gmake[1].iTid==229)
				{
					iCanMake=3;
					s="碎石锤可以除去装备上的宝石";
				}
				else
				{
					//是装备
					switch(it)
					{
					case 0:		//红宝石，月光石
						if(gmake[1]==null)
						{
							return "放入红宝石或月光石进行镶嵌";
						}
						else if(gmake[1].iTid!=101 && 
								gmake[1].iTid!=102)
							return "只能镶嵌红宝石或月光石";
						break;
					case 1:		//碧玺石
						if(gmake[1]==null)
						{
							return "放入碧玺石进行镶嵌";
						}
						else if(gmake[1].iTid!=105)
							return "只能镶嵌碧玺石";
						break;
					case 2:		//红宝石
						if(gmake[1]==null)
						{
							return "放入红宝石进行镶嵌";
						}
						else if(gmake[1].iTid!=101)
							return "只能镶嵌红宝石";
						break;
					case 3:		//紫鸦石，月光石
						if(gmake[1]==null)
						{
							return "放入紫鸦石或月光石进行镶嵌";
						}
						else if(gmake[1].iTid!=103 && 
								gmake[1].iTid!=102)
							return "只能镶嵌紫鸦石或月光石";
						break;
					case 4:		//紫鸦石，墨晶石
						if(gmake[1]==null)
						{
							return "放入紫鸦石或墨晶石进行镶嵌";
						}
						else if(gmake[1].iTid!=103 && 
								gmake[1].iTid!=104)
							return "只能镶嵌紫鸦石或墨晶石";
						break;
					case 5:		//墨晶石，碧玺石
						if(gmake[1]==null)
						{
							return "放入墨晶石或碧玺石进行镶嵌";
						}
						else if(gmake[1].iTid!=104 && 
								gmake[1].iTid!=105)
							return "只能镶嵌墨晶石或碧玺石";
						break;
					default:
						return "数据错误3";
					}
					
					// iAtts[2] packs two stones as ic1*10000+ic2, each as type*1000+level. For
					// example, 1003*10000+4 gives ic1=1003 and ic2=4, so ikey=1+3+4=8, and a stone
					// of level 8 is required.
					int ic=gmake[0].iAtts[2];
					int ic1=ic/10000;
					int ic2=ic%10000;
					int ikey=1;
					if(ic1!=0)ikey+=(ic1%1000);
					if(ic2!=0)ikey+=(ic2%1000);
					if(gmake[1].iAtts[0]!=ikey)
					{
						s="必须镶嵌"+ikey+"级宝石";
					}
					else if(ic1!=0 && (ic1/1000)==(gmake[1].iTid-101))
					{
						iCanMake=2;
						s="#c00ff00宝石齐备，可以镶嵌";
					}
					else if(ic2!=0 && (ic2/1000)==(gmake[1].iTid-101))
					{
						iCanMake=2;
						s="#c00ff00宝石齐备，可以镶嵌";
					}
					else if(ic1!=0 && ic2!=0)
					{
						s="已经镶嵌两种不同类型宝石";
					}
					else
					{
						iCanMake=2;
						s="#c00ff00宝石齐备，可以镶嵌";
					}
				}
			}
		}
		
		return s;
	}
	
	@Override
	public boolean ProcTouch(int msg,int x,int y)
	{
		//过滤制造
		if(iCanMake>0 && btn_make.ProcTouch(msg,x,y))
		{
			if(btn_make.bCheck())
			{
				//开始放技能
				int ids[]=new int[8];
				for(int i=0;i<8;i++)
				{
					if(gmake[i]!=null)
					{
						ids[i]=gmake[i].iGid;
						
						//更新索引
						if(GmPlay.de_goods.intValue(gmake[i].iTid,0,28)>1)
						{
							gmake[i].iCount--;
							if(gmake[i].iCount<=0)gmake[i].iGid=-1;
						}
						else
						{
							gmake[i].iGid=-1;
						}
						gmake[i]=null;
					}
				}
				// Only the first six ids are sent; empty slots keep the array's default 0.
				GmProtocol.pt.s_UseSkill(5,ids[0],ids[1],
						ids[2],ids[3],ids[4],ids[5]);
			}
		}
		
		//过滤关闭按钮
		if(btn_close.ProcTouch(msg,x,y))
		{
			if(btn_close.bCheck())
			{
				XStat.x_stat.PopStat(1);
			}
			return true;
		}
		
		//物品锁定
		lockgoods=GoodsDraw.new_LockGoods(
				x,y,iGx,iGy,MyGoods.mg.goods[2],msg);
		
		//物品双击
		if(msg==TouchManager.TOUCH_UP && lockgoods!=null && GoodsDraw.bCanProc())
		{
			if(GmPlay.de_goods.intValue(
					lockgoods.iTid,0,16)!=-1)	//装备
			{
				gmake[0]=lockgoods;
			}
			else	//宝石或碎石锤
			{
				// A stone fills slot 0 when that slot is empty, which sets up a merge. Otherwise
				// it fills slot 1, unless it is the same entry already held in slot 0.
				if(lockgoods.iTid>=101 && lockgoods.iTid<=105)
				{
					if(gmake[0]==null)
						gmake[0]=lockgoods;
					else if(gmake[1]==null &&
							gmake[0]!=lockgoods)
						gmake[1]=lockgoods;
				}
				if(lockgoods.iTid==229)
				{
					gmake[1]=lockgoods;
				}
			}
			
			lockgoods=null;
		}
		
		//过滤物品格子
		for(int i=0;i<2;i++)
		{
			// Tapping a placed slot empties it.
			if(btn_goods[i].ProcTouch(msg,x,y))
			{
				if(btn_goods[i].bCheck())
				{
					gmake[i]=null;
				}
			}
		}
		
		return false;
	}
}
