/*
 * Holds the current NPC shop's stock, filled from a server packet by FreshGoods, which then pushes
 * the shop frame state so NpcShopFrame can draw and sell from this shared instance.
 */
package melvitra.mgm.gameing.me.shop;

import engine.PackageTools;

import melvitra.mgm.GmPlay;
import melvitra.mgm.XStat;
import melvitra.mgm.gameing.me.goods.Goods;

public class NpcShop {
	public static NpcShop ns = new NpcShop();
	
	public int iShopId;
	public String sShopName;
	public int iSGCount;
	
	public int[] price = new int[20];
	public Goods[] goods = new Goods[20];
	
	NpcShop(){
		for(int i = 0;i < 20;i++){
			goods[i] = new Goods();
		}
	}
	
	
	public void Open(){
		XStat.x_stat.PushStat(XStat.GS_SHOPFRAME);
	}
	
	
	///////////////////////////////
	///////////////////////////////
	public void Draw(){
		
	}
	
	public boolean ProcTouch(){
		return false;
	}
	
	
	
	public void FreshGoods(PackageTools pls){
		int i = 0;
		iShopId = pls.GetNextInt();
		sShopName = pls.GetNextString();
		
		// Slots without stock are marked with iGid -1. Filled slots get 10 and an iPos equal to
		// their slot index, which NpcShopFrame uses to index price.
		for(i = 0;i < 20;i++){
			goods[i].iGid = -1;
		}
		
		//读到-1为止
		for(i = 0;i < goods.length && i < price.length;i++){
			int tid = pls.GetNextInt();
			if(tid == -1) break;
			goods[i].iGid = 10;
			goods[i].iTid = tid;
			goods[i].iCount = pls.GetNextInt();
			goods[i].iPos = i;
			price[i] = pls.GetNextInt();
			
			GmPlay.xani_ngoods.InitAnimaWithName(GmPlay.de_goods.strValue(tid, 0, 10),goods[i].aa);
			int equip = GmPlay.de_goods.intValue(tid, 0, 16);
			if(equip >= 0){
				equip = GmPlay.de_goods.intValue(tid, 0, 9);
				if(equip >=0 && equip <= 100){
					// Example: a column 9 value of 10 gives s = 150 and iAtts[5] = 15,003,000.
					int s = 100 + equip * 5;
					goods[i].iAtts[5] = s * 100000 + s * 20;
				}
			}
		}
		iSGCount = i;
		Open();
	}

}
