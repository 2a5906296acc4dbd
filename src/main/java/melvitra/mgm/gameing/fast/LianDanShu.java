/*
 * Runs a combining panel: slot 0 holds a recipe item and slots 2..5 hold ingredient items, all
 * taken from inventory page MyGoods.mg.goods[2]. Touching the inventory grid with a TOUCH_UP picks
 * a recipe and auto-fills its ingredients, or adds one item to a free slot. On each Draw, Check
 * compares the recipe's listed ingredient types with the slots and sets bCanMake, which then gates
 * the make button in ProcTouch. Making sends the slot gids to the server and empties the slots.
 */
package melvitra.mgm.gameing.fast;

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
import melvitra.mgm.frame.EasyMessage;
import melvitra.mgm.gameing.me.goods.Goods;
import melvitra.mgm.gameing.me.goods.GoodsDraw;
import melvitra.mgm.gameing.me.goods.MyGoods;

public class LianDanShu extends BaseClass {
	/**
	 * Set only by Check, which runs inside Draw, so it reflects the slots as of the last frame.
	 */
	boolean bCanMake;
	XAnima pani;
	M3DFast pm3f;
	int iW,iH,iX,iY;
	/**
	 * Eight are created, but only slots 0..5 are positioned, drawn and touch-checked.
	 */
	XButton[] btn_goods;
	Goods[] gmake;
	/**
	 * All 1; passed with gmake to new_DrawGoods.
	 */
	int[] igsub;
	XButtonEx2 btn_make;
	XButton btn_close;
	
	Goods lockgoods;
	int iGx,iGy;

	public LianDanShu(XAnima ani){
		pani=ani;
		pm3f=pani.pm3f;
		iW=950;
		iH=475;
		iX=(GmConfig.SCRW-iW)/2;
		iY=(GmConfig.SCRH-iH)/2;
		
		int i;
		btn_goods=new XButton[8];
		gmake=new Goods[8];
		igsub=new int[8];
		for(i=0;i<8;i++){
			btn_goods[i]=new XButton(GmPlay.xani_nui3);
			btn_goods[i].InitButton("物品格子");
			gmake[i]=null;
			igsub[i]=1;
		}
		// Slots 0 and 1 sit above and below the centre, and 2..5 at the corners ±100 across and
		// ±80 down, e.g. slot 3 at x iX+290.
		btn_goods[0].Move(iX+30+200-40,iY+120-60, 80, 80);
		btn_goods[1].Move(iX+30+200-40,iY+120+60, 80, 80);
		btn_goods[2].Move(iX+30+200-40-100,iY+120-80, 80, 80);
		btn_goods[3].Move(iX+30+200-40+100,iY+120-80, 80, 80);
		btn_goods[4].Move(iX+30+200-40-100,iY+120+80, 80, 80);
		btn_goods[5].Move(iX+30+200-40+100,iY+120+80, 80, 80);
		btn_make=new XButtonEx2(GmPlay.xani_nui2);
		btn_make.InitButton("按钮1_110");
		btn_make.sName="炼药";
		
		btn_close=new XButton(GmPlay.xani_nui2);
		btn_close.InitButton("关闭按钮");
		btn_close.Move(iX+iW-35, iY-25, 60, 60);
	}
	
	public void Draw(){
		DrawMode.new_baseframe2(iX, iY, iW, iH,"炼", "丹");
		btn_close.Draw();
		
		GmPlay.xani_nui3.DrawAnima(iX+230, iY+200,"炼丹炉背景",0);
		//右侧物品列表
		int offx,offy,i;
		// 950-30-430-40 puts the list frame at iX+450.
		offx=iX+iW-30-430-40;
		offy=iY+30;
		DrawMode.new_framein(offx, offy, 470,iH-60);
		M3DFast.xm3f.DrawTextEx(offx+20, offy+20, "双击选择丹方：", 0xff003e57, 30, 101, 1, 1,0,0,0);
		iGx=offx+20;
		iGy=offy+20+30;
		GoodsDraw.new_DrawGoods(iGx, iGy, MyGoods.mg.goods[2], gmake, igsub);
		if(lockgoods!=null)
			GoodsDraw.new_DrawRect(iGx, iGy, MyGoods.mg.goods[2], lockgoods, 0);
		
		for(i=0;i<6;i++){
			btn_goods[i].Draw();
			if(gmake[i]!=null){
				GoodsDraw.new_DrawOneGoods_ext(btn_goods[i].iX, btn_goods[i].iY, gmake[i], 1);
			}
		}
		//左下丹方标题
		offy=iY+iH-30-160;
		DrawMode.new_framein(iX+30, offy, 400, 160);
		String s=Check();
		FormatString.fs.FormatEx(s, 360, 25, 0, 0, 30);
		FormatString.fs.Draw(iX+30+20, offy+20);
		if(bCanMake){
			btn_make.Move(iX+30+400-20-110,offy+160-20-52,110,52);
			btn_make.Draw();
		}
		
		if(GoodsDraw.bShowDetail()){
			GoodsDraw.new_DrawDetail(null,-1,-1,0);
		}
	}
	
	/**
	 * Returns the status text and sets bCanMake. For each recipe attribute 3..6 up to the first
	 * non-positive one, it claims an unclaimed ingredient slot 2..5 with that tid; flag stops one
	 * slot from covering two needs. For example, attributes A,A with a single A in slot 2 leave
	 * the second A unmatched, so one missing line is added and bCanMake stays false.
	 */
	String Check(){
		int i,j,k,m;
		int[] flag=new int[10];
		String ret="#c003e57";
		bCanMake=false;
		if(gmake[0]!=null){
			m=0;
			for(i=3;i<7;i++){
				j=gmake[0].iAtts[i];
				if(j<=0)
					break;
				for(k=2;k<6;k++){
					if(gmake[k]!=null){
						if(gmake[k].iTid==j && flag[k]==0){
							flag[k]=1;
							break;
						}
					}
				}
				// k reaches 6 only when no slot matched and the inner break never ran.
				if(k>=6){
					ret+="缺少草药："+GmPlay.de_goods.strValue(j, -1, 4)+"#e";
					m++;
				}
			}
			if(m>0)	return ret;
			// When attribute 0 is 1, the text becomes the success-rate line; in every case it is
			// prefixed with the green ready text.
			if(gmake[0].iAtts[0]==1)
				ret="#e炼药成功率60%";
			bCanMake=true;
			ret="#c00ff00材料齐备"+ret;
			return ret;
		}else{
			return "请先放入丹方";
		}
	}

	public boolean ProcTouch(int m, int x, int y) {
		if(bCanMake){
			if(btn_make.ProcTouch(m, x, y)){
				if(btn_make.bCheck()){
					// ids is indexed by slot, so empty slots send 0; only the first six entries
					// are sent.
					int[] ids=new int[8];
					for(int i=0;i<8;i++){
						if(gmake[i]!=null){
							ids[i]=gmake[i].iGid;
							// When item-data column 28 exceeds 1, one unit is taken from the count
							// and the cell is freed at 0; otherwise the cell is freed at once.
							if(GmPlay.de_goods.intValue(gmake[i].iTid, 0, 28)>1){
								gmake[i].iCount--;
								if(gmake[i].iCount<=0){
									gmake[i].iGid=-1;
								}
							}else{
								gmake[i].iGid=-1;
							}
							// Every used slot is cleared after sending, so bCanMake turns false at
							// the next Check.
							gmake[i]=null;
						}
					}
					GmProtocol.pt.s_UseSkill(8, ids[0], ids[1], ids[2], ids[3], ids[4], ids[5]);
				}
			}
		}
		if(btn_close.ProcTouch(m, x, y)){
			if(btn_close.bCheck())
				XStat.x_stat.PopStat(1);
			return true;
		}
		//选择填入丹方或草药
		lockgoods=GoodsDraw.new_LockGoods(x,y,iGx,iGy,MyGoods.mg.goods[2],m);
		// m==TouchManager.TOUCH_UP is the double tap asked for by the "双击" label.
		if(m==TouchManager.TOUCH_UP && lockgoods!=null && GoodsDraw.bCanProc()){
			int idan=195;
			int i,j,k;
			// Only an item whose tid equals idan becomes the recipe; anything else shows the
			// prompt.
			if(lockgoods.iTid==idan){
				gmake[0]=lockgoods;
				j=2;
				// For each needed tid, all 20 inventory cells are scanned, and every occupied
				// match fills the next slot from 2 until slot 5 is full. A tid held in two cells
				// therefore takes two slots.
				for(i=3;i<7;i++){
					k=lockgoods.iAtts[i];
					if(k>0){
						for(int p=0;p<20;p++){
							if(j<6 && MyGoods.mg.goods[2][p].iGid>0 && MyGoods.mg.goods[2][p].iTid==k){
								gmake[j++]=MyGoods.mg.goods[2][p];
							}
						}
					}
				}
			}else{
				EasyMessage.easymsg.AddMessage("请选择丹方");
			}
			//两种都可以
			if(GmPlay.de_goods.intValue(lockgoods.iTid, -1, 27)!=-1){
				for(i=2;i<6;i++){
					if(gmake[i]==null){
						gmake[i]=lockgoods;
						break;
					}
				}
			}
			lockgoods=null;
		}
		//删除材料中格子
		for(int i=0;i<6;i++){
			if(btn_goods[i].ProcTouch(m, x, y)){
				if(btn_goods[i].bCheck()){
					gmake[i]=null;
				}
			}
		}
		return false;
	}
}
