/*
 * Shows a pet-advancement panel: Draw lists the player's pets on the left and, for the pet picked
 * by touch, checks its level and held items against the next star's requirements, building a
 * bitmask in iCanJJ. ProcTouch relies on the iCanJJ left by the most recent Draw, so the advance
 * button only reacts after a frame has shown all requirements met. Open reuses the view if it is
 * already the current state, otherwise pushes it; closing or advancing pops it again.
 */
package melvitra.mgm.gameing.me.pet.jj;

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
import melvitra.mgm.gameing.me.goods.MyGoods;
import melvitra.mgm.gameing.me.pet.MyPets;
import melvitra.mgm.gameing.me.pet.Pets;

public class JJPet extends BaseClass{	
	/**
	 * Bitmask rebuilt on every Draw: 1 means the level is reached, 2 means the required item is
	 * held, and 4 means at least 30 of the consumed item sit in one slot; 7 means all three hold.
	 */
	int iCanJJ;
	
	XAnima pani;
	M3DFast m3dFast;
	
	int iW,iH;
	int iX,iY;
	XButtonEx1 btn_jj,btn_close;
	/**
	 * Index into MyPets.mp.pets of the selected pet, -1 until the list is touched; a touch can set
	 * it past the pet count, which Draw's range check tolerates.
	 */
	int iPetPoint;
	
	public static void Open(){
		JJPet jjp;
		if( XStat.x_stat.iXStat == XStat.GS_JJPET ){
			jjp = (JJPet)XStat.x_stat.oCurrentView;
		}else{
			jjp = (JJPet)XStat.x_stat.PushStat(XStat.GS_JJPET);
		}
	}
	
	
	public JJPet(XAnima ani){
		pani = ani;
		m3dFast = ani.pm3f;
		
		iW = 600;
		iH = 360;
		iX = (GmConfig.SCRW - iW)/2;
		iY = (GmConfig.SCRH - iH)/2;
		btn_jj = new XButtonEx1(GmPlay.xani_ui3);
		btn_jj.Move(iX+iW-140-30, iY + iH - 90,140,40);
		btn_jj.InitButton("统一按钮4");
		btn_jj.sName = "进 阶";
		btn_close = new XButtonEx1(GmPlay.xani_ui3);
		btn_close.Move(iX+iW - 30, iY - 20, 60,60);
		btn_close.InitButton("统一关闭按钮");
		iPetPoint = -1;
	}
	
	@Override
	public void Draw(){
		int offx,offy;
		int offx1,offy1;
		int i;
		
		DrawMode.ui3_DefineFrame(iX, iY, iW, iH);
		
		m3dFast.DrawText_2(iX+iW/2, iY + 15, "宠物进阶",0xffffc800,40,
				101, 1f, 1f, 0,-2,0, 2, 0xff000000);
		m3dFast.DrawTextEx(iX + 20, iY+iH-20-15, 
				"注：每次进阶可提升每项5点固定属性和25点可分配属性",
				0xffffc800,20,
				101, 1f, 1f, 0,0,0);
		
		//左边宠物列表
		offx = iX + 20;
		offy = iY + 60;
		DrawMode.Frame1_BR(offx, offy, 200, 250);
		// Rows are 30 pixels tall starting at offy+5, which matches the row index ProcTouch
		// derives from the touch y.
		for(i=0;i<MyPets.mp.iPetCount;i++){
			if(iPetPoint == i){
				m3dFast.FillRect_2D(offx+5, offy+5+30*i, offx+5+190, 
						offy+5+30*i+30, 0xff0000ff);
			}
			m3dFast.DrawTextEx(offx+5, offy+5+30*i, 
					MyPets.mp.pets[i].sName,
					0xffffffff, 30, 101, 
					1f,1f,0,0,0);
		}
		
		//右边宠物进阶信息
		iCanJJ = 0;
		offx1 = iX + 240;
		offy1 = iY + 70;
		// Without a valid selection iCanJJ stays 0 from the reset above, so the advance button is
		// neither drawn nor touchable.
		if( iPetPoint >= 0 && iPetPoint < MyPets.mp.iPetCount){
			Pets p;
			int iNeedLev;
			int iGType1;
			int iGType2;
			p = MyPets.mp.pets[iPetPoint];
			if( p.iStar < 5 ){
				// Each star needs 20 more levels, and both item type ids shift by the star; for
				// example iStar 2 needs level 60, requires type 282 and consumes type 287. At 5
				// stars the maximum message is shown instead.
				iNeedLev = (p.iStar+1)*20;
				iGType1 = p.iStar + 280 ;
				iGType2 = p.iStar + 285;

				//是否满足等级要求
				if( p.iLev < iNeedLev ){
					m3dFast.DrawTextEx(offx1, offy1, 
							"等级：" + p.iLev + "(>=" + iNeedLev + ")",0XffFF0000, 30, 
							101, 1f, 1f, 0, 0, 0);
				}else{
					m3dFast.DrawTextEx(offx1, offy1, 
							"等级：" + p.iLev + "(>=" + iNeedLev + ")",0XFF00FF00, 30, 
							101, 1f, 1f, 0, 0, 0);
					iCanJJ |= 1;
				}
				
				// Scans the first 20 slots of goods row 2; the 30-item count must be met within a
				// single slot, not summed across slots.
				for(i=0;i<20;i++){
					if( MyGoods.mg.goods[2][i].iGid > 0 
							&& MyGoods.mg.goods[2][i].iTid == iGType1){
						iCanJJ |= 2;
					}
					
					if( MyGoods.mg.goods[2][i].iGid > 0 
							&& MyGoods.mg.goods[2][i].iTid == iGType2
							&& MyGoods.mg.goods[2][i].iCount >= 30){
						iCanJJ |= 4;
					}
				}
				
				//进阶所需物品
				GmPlay.xani_nui3.DrawAnima(offx1, offy1+40, "物品格子", 0);
				GmPlay.xani_ngoods.DrawAnima(offx1, offy1+40, 
						GmPlay.de_goods.strValue(iGType1,0,10), 0);
				if((iCanJJ&2) == 0){
					m3dFast.DrawTextEx(offx1+85, offy1+40+25, 
							GmPlay.de_goods.strValue(iGType1,0,4)+" x 1", 0XffFF0000, 30, 
							101, 1f, 1f, 0, 0, 0);
				}else{
					m3dFast.DrawTextEx(offx1+85, offy1+40+25, 
							GmPlay.de_goods.strValue(iGType1,0,4)+" x 1", 0XFF00FF00, 30, 
							101, 1f, 1f, 0, 0, 0);
				}
				
				//进阶消耗物品
				GmPlay.xani_nui3.DrawAnima(offx1, offy1+40+100, "物品格子", 0);
				GmPlay.xani_ngoods.DrawAnima(offx1, offy1+40+100, 
						GmPlay.de_goods.strValue(iGType2,0,10), 0);
				if((iCanJJ&4) == 0){
					m3dFast.DrawTextEx(offx1+85, offy1+40+100+25, 
							GmPlay.de_goods.strValue(iGType2,0,4)+" x 30", 0XffFF0000, 30, 
							101, 1f, 1f, 0, 0, 0);
				}else{
					m3dFast.DrawTextEx(offx1+85, offy1+40+100+25, 
							GmPlay.de_goods.strValue(iGType2,0,4)+" x 30", 0XFF00FF00, 30, 
							101, 1f, 1f, 0, 0, 0);
				}
			}else{
				m3dFast.DrawTextEx(offx1, offy1, 
						"当前宠物已进阶至最高",0XffFFFFFF, 30, 
						101, 1f, 1f, 0, 0, 0);
			}
		}
		
		// The advance button is drawn only when all three requirement bits are set.
		if( iCanJJ == 7 ){
			btn_jj.Draw();
		}
		btn_close.Draw();
	}
	
	@Override
	public boolean ProcTouch(int msg, int x, int y){
		int offx,offy;
		offx = iX + 20;
		offy = iY + 60;
		
		// Guarded by the iCanJJ from the last Draw, which also means iPetPoint was in range when
		// the request is built.
		if( iCanJJ == 7 && btn_jj.ProcTouch(msg, x, y)){
			if(btn_jj.bCheck()){
				//宠物进阶
				GmProtocol.pt.s_PetJJ(MyPets.mp.pets[iPetPoint].iPid,0,0);
				XStat.x_stat.PopStat(1);
			}
			return true;
		}
		
		if( XDefine.bInRect(x, y, offx, offy, 200, 250) ){
			// Row index from the touch; for example y = offy+95 gives 3. It is set for any touch
			// message inside the list, before the close button is checked.
			iPetPoint = ( y - offy ) / 30;
		}
		
		if(btn_close.ProcTouch(msg, x, y)){
			if(btn_close.bCheck()){
				XStat.x_stat.PopStat(1);
			}
			return true;
		}
		// Touches inside the panel are consumed so they do not reach views beneath it.
		if(XDefine.bInRect(x, y, iX, iY, iW, iH)){
			return true;
		}
		
		return false;
	}
}
