/*
 * Runs an equipment-crafting panel with six slots: 0 blueprint, 1 craft skill, 2 luck charm, 3 to
 * 5 materials, all filled from the bag MyGoods.mg.goods[2]. Draw calls Check every frame, and
 * Check both builds the status text and sets bCanMake, so the make branch in ProcTouch uses the
 * result of the last Draw. Releasing a touch on a bag item places it in a slot, and a blueprint
 * also auto-fills the other slots. The make button sends the slot ids through GmProtocol and
 * empties the slots.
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

public class MakeEquip extends BaseClass{
	XAnima pani;
	M3DFast pm3f;

	int iW,iH;
	int iX,iY;

	XButton btn_close;
	XButton[] btn_goods;
	XButtonEx2 btn_make;
	/**
	 * Slot contents indexed as above; the arrays hold 8, but only indexes 0 to 5 have positioned
	 * buttons and are drawn or checked.
	 */
	Goods[] gmake;
	int[] igsub;
	Goods lockgoods;
	/**
	 * Recomputed on every Check call and stays false on any early return.
	 */
	boolean bCanMake;
	
	int iGx,iGy;
	
	public MakeEquip(XAnima ani)
	{		
		pani = ani;
		pm3f = ani.pm3f;
		
		iW = 950;
		iH = 475;
		
		iX = (GmConfig.SCRW-iW)/2;
		iY = (GmConfig.SCRH-iH)/2;
		
		btn_close = new XButton(GmPlay.xani_nui2);
		btn_close.InitButton("关闭按钮");
		btn_close.Move(iX+iW-35,iY-25, 60,60);
		
		btn_goods = new XButton[8];
		gmake = new Goods[8];
		igsub = new int[8];
		for(int i=0;i<8;i++)
		{
			btn_goods[i] = new XButton(GmPlay.xani_ui);
			btn_goods[i].InitButton("物品格");
			gmake[i] = null;
			igsub[i] = 1;
		}
		// Two rows of three slots, 125 px apart horizontally and 100 px vertically; buttons 6 and
		// 7 are never moved.
		btn_goods[0].Move(iX+5+60,iY+80,80,80);
		btn_goods[1].Move(iX+5+60+125,iY+80,80,80);
		btn_goods[2].Move(iX+5+60+250,iY+80,80,80);
		btn_goods[3].Move(iX+5+60,iY+180,80,80);
		btn_goods[4].Move(iX+5+60+125,iY+180,80,80);
		btn_goods[5].Move(iX+5+60+250,iY+180,80,80);		
		
		btn_make = new XButtonEx2(GmPlay.xani_nui2);
		btn_make.InitButton("按钮1_110");
		btn_make.sName = "制造";
		
		btn_make.Move(iX+260, iY+iH-50-40, 70, 40);
	}

	public void Draw()
	{		
		DrawMode.new_baseframe2(iX, iY, iW, iH, "打","造");
		btn_close.Draw();
		
		GmPlay.xani_nui3.DrawAnima(iX+230,iY+200,"炼丹炉背景",0);
		
		int offx = iX+iW-30-430-40;
		int offy = iY+30;
		DrawMode.new_framein(offx,offy, 470, iH-60);
		
		M3DFast.xm3f.DrawTextEx(offx+20,offy+20, 
				"双击选择装备制造图纸：", 
				0xff003e57,30,101, 1,1,0, 0,0);
		
		iGx = offx+20;
		iGy = offy+20+30;		
		GoodsDraw.new_DrawGoods(iGx, iGy, MyGoods.mg.goods[2], gmake, igsub);
		if( lockgoods != null )
			GoodsDraw.new_DrawRect(iGx, iGy, MyGoods.mg.goods[2], lockgoods, 0);
		for(int i=0;i<6;i++)
		{
			GmPlay.xani_nui3.DrawAnima(btn_goods[i].iX, btn_goods[i].iY,"物品格子",0);
			if( gmake[i] == null ) continue;
			GoodsDraw.new_DrawOneGoods_ext(btn_goods[i].iX, btn_goods[i].iY,
					gmake[i], 1);
		}
		
		String s;
		offy = iY+iH-30-160;
		DrawMode.new_framein(iX+30,offy, 400, 160);
		s = "#c003e57";
		s += Check();
		FormatString.fs.FormatEx(s, 360, 25, 0, 0, 30);
		FormatString.fs.Draw(iX+30+20,offy+20);
		
		if( bCanMake )
		{
			btn_make.Move(iX+30+400-20-110,offy+160-20-52, 110, 52);
			btn_make.Draw();
		}
		
		if( GoodsDraw.bShowDetail() )
			GoodsDraw.new_DrawDetail(null, -1,-1, 0);
	}
	
	/**
	 * Reads the blueprint kind from de_goods field 16 and its required level from field 9, using
	 * -1 as the default so missing data is reported before any slot test.
	 */
	public String Check()
	{
		String ret = "#c003e57";
		bCanMake = false;
		
		if( gmake[0] == null )
		{				
			ret = "请先放入装备制造图纸";
		}
		else
		{
			int iKind = GmPlay.de_goods.intValue(gmake[0].iAtts[0], -1, 16);
			int iLev = GmPlay.de_goods.intValue(gmake[0].iAtts[0], -1, 9);
			if( iKind == -1 || iLev == -1)
			{
				ret = "数据错误1";
				return ret;
			}
			// Kinds 0 and 4 need skill tid 98, kinds 1 and 2 need 99, and kinds 3 and 5 need 100;
			// the skill's iAtts[0] must reach iLev, so level 4 against iLev 5 fails.
			switch(iKind)
			{
			case 0:
			case 4:
				if(gmake[1] != null&&gmake[1].iTid==98)
				{
					if(gmake[1].iAtts[0] < iLev  )
					{
						return "锻造手艺等级不够";
					}
				}else return "需要放入锻造手艺";
				break;
			case 1:
			case 2:
				if(gmake[1] != null&&gmake[1].iTid==99)
				{
					if(gmake[1].iAtts[0] < iLev  )
					{
						return "冶金手艺等级不够";
					}
				}else return "需要放入冶金手艺";
				break;
			case 5:
			case 3:
				if(gmake[1] != null&&gmake[1].iTid==100)
				{
					if(gmake[1].iAtts[0] < iLev  )
					{
						return "剪裁手艺等级不够";
					}
				}else return "需要放入剪裁手艺";
				break;				
			default:
				return "数据错误2";
			}
			
			int jxTid[] = new int[3];
			int jxCount = 0;
			// Materials come from iAtts[1..3] and stop at the first non-positive entry, so {k, 12,
			// 0, 30} needs only tid 12.
			for(int i=1;i<4;i++)
			{
				int iTid = gmake[0].iAtts[i];
				if( iTid <= 0 )
					break;
				jxTid[jxCount] = iTid;
				jxCount ++;
			}
			int jxicount= 0;
			// A material counts as present when any of slots 3 to 5 has the same tid; quantity is
			// not checked, and each missing name is added to the message on its own line.
			for(int i=0;i<jxCount;i++)
			{
				int j;
				for(j=3;j<6;j++)
				{
					if(gmake[j] != null
							&& gmake[j].iTid == jxTid[i]) break;
				}
				if( j < 6 ) continue;
				ret+="需要放入材料："+GmPlay.de_goods.strValue(jxTid[i], -1, 4);
				ret+="#e";
				jxicount++;
			}
			if( jxicount > 0 )
				return ret;
			// The charm is optional and only changes the message, since bCanMake is set either
			// way.
			if( gmake[2] != null )
				ret = "#e"+"至少获得一项附加属性";
			else
				ret = "#e"+"#cff0000"+"放入幸运符可附加属性";
			bCanMake = true;
			ret = "#c00ff00"+"材料齐备"+ret;
		}
		return ret;
	}
		
	public boolean ProcTouch(int msg, int x, int y)
	{
		// This branch does not return, so the same touch still goes on to the close, bag and slot
		// handling below.
		if( bCanMake && btn_make.ProcTouch(msg, x,y) &&
				btn_make.bCheck() )
		{
			// 发送制造装备的消息
			int[] ids = new int[8];
			// Empty slots send id 0. Stackable goods (field 28 above 1) lose one from the local
			// count, and iGid becomes -1 once that count reaches zero or the goods are not
			// stackable.
			for(int i=0;i<8;i++)
			{
				if( gmake[i] == null ) continue;
				ids[i] = gmake[i].iGid;
				if( GmPlay.de_goods.intValue( gmake[i].iTid, 0, 28 ) > 1 )
				{
					// 数量
					gmake[i].iCount --;
					if( gmake[i].iCount <= 0 )
						gmake[i].iGid = -1;
				}
				else
					gmake[i].iGid = -1;
				gmake[i] = null;
			}
			
			GmProtocol.pt.s_UseSkill(4, ids[0],ids[1],
					ids[2],ids[3],ids[4],ids[5]);	
		}		
		if( btn_close.ProcTouch(msg, x,y) )
		{
			if( btn_close.bCheck() )
				XStat.x_stat.PopStat(1);
			return true;
		}
		
		lockgoods = GoodsDraw.new_LockGoods(x,y, 
				iGx, iGy,MyGoods.mg.goods[2], msg);
		if( msg == TouchManager.TOUCH_UP && lockgoods != null && GoodsDraw.bCanProc() )
		{
			if( lockgoods.iTid == 97 )
			{
				this.gmake[0] = lockgoods;
				// kt stays -1 for an unlisted kind, so no skill is matched; here the kind defaults
				// to 0, where Check uses -1.
				int kt = -1;
				int iKind = GmPlay.de_goods.intValue(
						lockgoods.iAtts[0], 0, 16);
				switch(iKind)
				{
				case 0:
				case 4:
					kt = 98;
					break;
				case 1:
				case 2:
					kt = 99;
					break;
				case 3:
				case 5:
					kt = 100;
					break;
				}
				int k,i;
				// Only the first 20 bag entries are scanned, and the first with a positive iGid
				// wins; if none matches, the old slot 1 content stays.
				for(k = 0;k<20;k++)
				{
					if(MyGoods.mg.goods[2][k].iGid > 0 &&
						  MyGoods.mg.goods[2][k].iTid == kt)
					{
						this.gmake[1]=MyGoods.mg.goods[2][k];
						break;
					}
				}
				// 幸运符108
				for(k = 0;k<20;k++)
				{
					if(MyGoods.mg.goods[2][k].iGid > 0 &&
						  MyGoods.mg.goods[2][k].iTid == 108)
					{
						this.gmake[2]=MyGoods.mg.goods[2][k];
						break;
					}
				}
				// 材料
				int matic = 3;
				// Unlike Check, non-positive entries are skipped rather than ending the loop;
				// matic advances only on a match, so found materials fill the slots from 3 upward.
				for(i=1;i<4;i++)
				{
					kt = lockgoods.iAtts[i];
					if( kt <= 0 )
						continue;
					for(k = 0;k<20;k++)
					{
						if(MyGoods.mg.goods[2][k].iGid > 0 &&
							  MyGoods.mg.goods[2][k].iTid == kt)
						{
							this.gmake[matic]=MyGoods.mg.goods[2][k];
							matic ++;
							break;
						}
					}
				}
			}
			if( lockgoods.iTid == 98 ||
					lockgoods.iTid == 99 ||
					lockgoods.iTid == 100 )
			{
				this.gmake[1] = lockgoods;
			}
			if( lockgoods.iTid == 108 )
			{
				this.gmake[2] = lockgoods;
			}
			// A field 31 value marks a material, which takes the first empty slot from 3 to 5 and
			// is dropped when all three are full.
			int iquan = GmPlay.de_goods.intValue(lockgoods.iTid, -1, 31);
			if( iquan != -1 )
			{
				for(int i=3;i<6;i++)
				{
					if( gmake[i] == null )
					{
						gmake[i] = lockgoods;
						break;
					}
				}
			}
			lockgoods = null;
		}
		
		// Tapping a filled slot empties it; the bag item itself is unchanged.
		for(int i=0;i<6;i++)
		{
			if( btn_goods[i].ProcTouch(msg, x,y) && 
					btn_goods[i].bCheck() )
			{
				gmake[i] = null;
			}
		}
		return false;
	}
	

}
