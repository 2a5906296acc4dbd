/*
 * Runs a four-slot upgrade panel: slot 0 holds the equipment, slot 1 the type-107 stack, slot 2
 * type 106 and slot 3 type 108. Double-clicking equipment auto-fills the other slots from the
 * inventory. Draw calls Check each frame, which sets bCanMake and iNeed; Draw then clamps slot 1's
 * quantity to iNeed and to the stack size. The upgrade is sent by ie() as action 6. When slot 2 is
 * empty, it is sent only after a confirmation that Draw polls through Confirm1, so ie() can be
 * reached from either ProcTouch or Draw.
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
import melvitra.mgm.frame.Confirm1;
import melvitra.mgm.frame.DrawMode;
import melvitra.mgm.gameing.me.goods.Goods;
import melvitra.mgm.gameing.me.goods.GoodsDraw;
import melvitra.mgm.gameing.me.goods.MyGoods;

public class ImproveEquip extends BaseClass 
{
	boolean bCanMake;				//true-能强化 
	/**
	 * iNeed is the type-107 count that Check last required. Draw copies it into igsub[1], so the
	 * drawn and consumed quantity follows it.
	 */
	int iGx,iGy,iNeed;
	Goods lockgoods;			//锁定物品
	XAnima pani;
	M3DFast pm3f;
	int iW,iH,iX,iY;         //主窗口信息
	XButton btn_close;			//关闭按钮
	XButton btn_goods[];		//物品格
	Goods gmake[];				//物品
	int igsub[];				//物品数量
	XButtonEx2 btn_make;		//制造按钮
	
	
	public ImproveEquip(XAnima ani)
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
		btn_goods[0].Move(iX+35+80,	 		iY+50+30,80,80);
		btn_goods[1].Move(iX+35+80+80+60, 	iY+50+30,80,80);
		btn_goods[2].Move(iX+35+80,	 		iY+50+130,80,80);
		btn_goods[3].Move(iX+35+80+80+60, 	iY+50+130,80,80);
		
		//制造按钮
		btn_make=new XButtonEx2(GmPlay.xani_nui2);
		btn_make.InitButton("按钮1_110");
		btn_make.sName="强化";
		btn_make.Move(
				iX+200+70,iY+iH-40-40,70,40);
	}
	
	@Override
	public void Draw()
	{
		DrawMode.new_baseframe2(iX,iY,iW,iH,"强","化");
		
		//关闭按钮
		btn_close.Draw();
		
		GmPlay.xani_nui3.DrawAnima(iX+230,iY+200,"炼丹炉背景",0);
		
		//物品栏
		int offx=iX+iW-30-430-40;
		int offy=iY+30;
		DrawMode.new_framein(offx,offy,470,iH-60);
		M3DFast.xm3f.DrawTextEx(offx+20,offy+20,
				"双击选择要强化的装备：",0xFF003E57, 30,101, 1,1, 0,0,0);
		
		//绘制装备
		iGx=offx+20;
		iGy=offy+20+30;
		GoodsDraw.new_DrawGoods(iGx,iGy,MyGoods.mg.goods[2],gmake,igsub);
		
		//锁定物品显示
		if(lockgoods!=null)
		{
			GoodsDraw.new_DrawRect(iGx,iGy,MyGoods.mg.goods[2],lockgoods,0);
		}
		
		// Clamped twice: with iNeed 6 and a stack of 4, igsub[1] becomes 4. Check then refuses the
		// upgrade, because the count is below iNeed.
		if(gmake[1]!=null)
		{
			if(igsub[1]!=iNeed)
			{
				igsub[1]=iNeed;
			}
			
			if(igsub[1]>gmake[1].iCount)
				igsub[1]=gmake[1].iCount;
		}
		
		for(int i=0;i<4;i++)
		{
			GmPlay.xani_nui3.DrawAnima(btn_goods[i].iX,btn_goods[i].iY,"物品格子",0);
			
			if(gmake[i]!=null)
			{
				GoodsDraw.new_DrawOneGoods_ext(
						btn_goods[i].iX,btn_goods[i].iY,gmake[i],igsub[i]);
			}
		}
		
		//绘制提示
		offy=iY+iH-30-160;
		DrawMode.new_framein(iX+30,offy,400,160);
		String s="#c003e57"+Check();
		FormatString.fs.FormatEx(s,360,25,0,0,30);
		FormatString.fs.Draw(iX+30+20,offy+20);
		
		if(bCanMake)
		{
			btn_make.Move(iX+30+400-20-110,offy+160-20-52,110,52);
			btn_make.Draw();
		}
		
		//绘制物品详情
		if(GoodsDraw.bShowDetail())
			GoodsDraw.new_DrawDetail(null,-1,-1,0);
		
		//确认窗口
		if(Confirm1.end(Confirm1.CONFIRM_IMPROVEEQUIP) && 
				Confirm1.bConfirm)
		{
			ie();
		}
	}
	
	/**
	 * Starts from the success text with iNeed 1 and bCanMake false. It returns early with a prompt
	 * for missing equipment, a maxed level, or a short type-107 stack. Otherwise it appends the
	 * success rate and hints for the empty optional slots, then sets bCanMake.
	 */
	public String Check()
	{
		String s;
		iNeed=1;
		s="#c00ff00材料齐备，可以强化";
		bCanMake=false;
		//检查装备
		if(gmake[0]==null)
		{
			s="请先放入需要强化的装备";
		}
		else
		{
			int it=GmPlay.de_goods.intValue(gmake[0].iTid,-1,16);
			if(it==-1)
			{
				//不是装备
				return "数据异常6";
			}
			else
			{
				//是装备
				int ilev=gmake[0].iAtts[3]/10000;
				if(ilev>=9)
				{
					return "装备已经强化到顶层";
				}
				
				//需要的强化符数量
				iNeed=GmPlay.de_goods.intValue(gmake[0].iTid,0,9)/10+ilev+1;
				if(gmake[1]==null)
				{
					return "请放入强化符"+iNeed+"张";
				}
				else if(gmake[1].iCount<iNeed)
				{
					return "强化符数量不足，需要"+iNeed+"张";
				}
				
				//强化成功率
				int k=115-ilev*15;
				if(gmake[3]!=null)k+=20;
				if(k>100)k=100;
				
				s+="#e"+"强化成功率"+k+"%";
				if(gmake[3]==null && k<100)
					s+="#e"+"#cff0000幸运符提高强化成功率";
				if(gmake[2]==null && k<100)
					s+="#e"+"#cff0000替身木偶使装备不损毁";
				
				bCanMake=true;
			}
		}
		
		return s;
	}
	
	/**
	 * Sends every filled slot, takes the used count from each entry (marking it gone, iGid -1, when
	 * used up), and empties the panel.
	 */
	public void ie()
	{
		int ids[]=new int[8];
		for(int i=0;i<8;i++)
		{
			if(gmake[i]!=null)
			{
				ids[i]=gmake[i].iGid;
				
				//更新索引
				if(gmake[i].iCount>igsub[i])
					gmake[i].iCount-=igsub[i];
				else
					gmake[i].iGid=-1;
				gmake[i]=null;
			}
		}
		// Action 6 with the first six slot ids; empty slots send 0.
		GmProtocol.pt.s_UseSkill(6,ids[0],ids[1],
				ids[2],ids[3],ids[4],ids[5]);
	}
	
	@Override
	public boolean ProcTouch(int msg,int x,int y)
	{
		//过滤制造
		if(bCanMake && btn_make.ProcTouch(msg,x,y))
		{
			if(btn_make.bCheck())
			{
				//开始放技能
				if(gmake[2]==null)
				{
					Confirm1.start(Confirm1.CONFIRM_IMPROVEEQUIP,
							"#cff0000没有放入替身木偶，如果强化失败，装备会消失，是否确定继续强化？");
				}
				else
				{
					ie();
				}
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
				
				//补充强化符
				//需要的强化符数量
				int j=GmPlay.de_goods.intValue(gmake[0].iTid,0,9)/10+
						gmake[0].iAtts[3]/10000+1;
				// Each scan checks only the first 20 inventory entries and takes the first match.
				// If none matches, the slot keeps what it held.
				for(int i=0;i<20;i++)
				{
					if(MyGoods.mg.goods[2][i].iGid>0 && 
							MyGoods.mg.goods[2][i].iTid==107 &&
							MyGoods.mg.goods[2][i].iCount>=j)
					{
						gmake[1]=MyGoods.mg.goods[2][i];
						break;
					}
				}
				
				//替身木偶
				for(int i=0;i<20;i++)
				{
					if(MyGoods.mg.goods[2][i].iGid>0 &&
							MyGoods.mg.goods[2][i].iTid==106)
					{
						gmake[2]=MyGoods.mg.goods[2][i];
						break;
					}
				}
				
				//幸运符
				for(int i=0;i<20;i++)
				{
					if(MyGoods.mg.goods[2][i].iGid>0 && 
							MyGoods.mg.goods[2][i].iTid==108)
					{
						gmake[3]=MyGoods.mg.goods[2][i];
						break;
					}
				}
			}
			else	//强化材料
			{
				if(lockgoods.iTid==107)
				{
					gmake[1]=lockgoods;
				}
				if(lockgoods.iTid==106)
				{
					gmake[2]=lockgoods;
				}
				if(lockgoods.iTid==108)
				{
					gmake[3]=lockgoods;
				}
			}
			
			lockgoods=null;
		}
		
		//过滤物品格子
		for(int i=0;i<4;i++)
		{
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
