/*
 * Keeps the player's item grids in the singleton mg and holds the logic to equip, use and move
 * items, and to load grids from server packets. goods is indexed by container id: row 1 has six
 * equipment slots, rows 2, 3 and 10 to 29 have twenty each, and the other rows stay null. Every
 * Goods is made once and reused, with iGid == -1 marking an empty slot. UseGoods and MoveGoods act
 * on lockgoods and destgoods. GetGoods and UpdateOneGoods overwrite slots in place from packets.
 */
package melvitra.mgm.gameing.me.goods;

import config.GmConfig;

import engine.PackageTools;
import engine.control.XButton;
import engine.graphics.M3DFast;

import melvitra.mgm.GmPlay;
import melvitra.mgm.GmProtocol;
import melvitra.mgm.XStat;
import melvitra.mgm.frame.EasyMessage;
import melvitra.mgm.gameing.me.GmMe;
import melvitra.mgm.gameing.me.pet.WashPet;

public class MyGoods {
	public static int GW=60,GH=60;
	public static MyGoods mg=new MyGoods();
	public static int iW,iH;
	public static int iX,iY;
	
	int iBagPoint;
	int iLockX,iLockY;
	int iMovingX,iMovingY,iOldX,iOldY;
	Goods lockgoods,destgoods;
	M3DFast pm3f;

	int iW1,iH1;
	int iX1,iY1;
	
	public boolean bShow;
	
	XButton btn_close;
	XButton btn_bag1,btn_bag2;
	public Goods[][] goods;//goods[1]:my equipment //goods[2]:bag1//
	Goods swapgoods;
	boolean bLocked;//是否被锁住
	boolean bDested;
	boolean bTiming;
	int iTouchDelay;
	boolean bShowDetail;//是否显示Detail.
	
	MyGoods(){
		pm3f=M3DFast.xm3f;
		{
			iW=750;
			iH=450;
			// Centers the 750x450 panel on the screen.
			iX=(GmConfig.SCRW-iW)/2;
			iY=(GmConfig.SCRH-iH)/2;
		}
		{
			// The side panel is two cells wide and three high (120x180), placed just left of the
			// main panel and centered vertically at iY+135.
			iW1=GW*2;
			iH1=GW*3;
			iX1=iX-iW1;
			iY1=iY+(iH-iH1)/2;
		}
		{
			bShow=false;
			btn_close=new XButton(GmPlay.xani_ui);
			btn_close.InitButton("属性关闭按钮");
			btn_close.sName="";			
			
			btn_bag1=new XButton(GmPlay.xani_ui);
			btn_bag1.InitButton("亮蓝按钮");
			btn_bag1.sName="背包";
			btn_bag2=new XButton(GmPlay.xani_ui);
			btn_bag2.InitButton("亮蓝按钮");
			btn_bag2.sName="行囊";
		}
		{
			// Only rows 1, 2, 3 and 10 to 29 are filled; indexing any other row with an oid throws
			// a NullPointerException.
			goods=new Goods[30][];
			goods[1]=new Goods[6];
			for (int i=0;i<6;i++){
				goods[1][i]=new Goods();
				goods[1][i].iOid=1;goods[1][i].iPos=i;
			}
			goods[2]=new Goods[20];
			goods[3]=new Goods[20];
			for (int i=0;i<20;i++){
				goods[2][i]=new Goods();
				goods[2][i].iOid=2;goods[2][i].iPos=i;
				goods[3][i]=new Goods();
				goods[3][i].iOid=3;goods[3][i].iPos=i;
			}
			for (int j=10;j<30;j++)
			{
				goods[j]=new Goods[20];
				for (int i=0;i<20;i++)
				{
					goods[j][i]=new Goods();
					goods[j][i].iOid=j;goods[j][i].iPos=i;
				}
			}
		}
		swapgoods=new Goods();
		bLocked=false;bDested=false;
		bTiming=false;iTouchDelay=0;
		bShowDetail=false;
	}
	
	/**
	 * Checks in this order: is it equipment, does its slot equal dpos, then level, race and sex.
	 * The first failure posts its message and returns false.
	 */
	public static boolean bCheckEquipment(Goods g,int dpos){
		int pos=GmPlay.de_goods.intValue(g.iTid, -1, 16);
		if (pos==-1){//不是装备
			EasyMessage.easymsg.AddMessage("不是装备");return false;
		}
		if (pos!=dpos){
			EasyMessage.easymsg.AddMessage("穿戴装备种类不符");return false;
		}
		int level=GmPlay.de_goods.intValue(g.iTid, -1, 9);
		if (level!=-1){
			if (GmMe.me.rbs.iLev<level){
				int i,j;
				// Two 10-bit fields of iAtts[4], bits 10 to 19 and 20 to 29, either of which may
				// carry 265 or 266. For example, a player at level 40 with 265 can wear a level 45
				// item but not a level 46 one.
				i=(g.iAtts[4]>>10)&0x3ff;
				j=(g.iAtts[4]>>20)&0x3ff;
				//属性266无视等级要求, 属性265允许低5级穿戴
				if (i==266 || (i==265 && GmMe.me.rbs.iLev+5>=level) ||
						j==266 || (j==265 && GmMe.me.rbs.iLev+5>=level)){
				}else{
					EasyMessage.easymsg.AddMessage("装备等级太高");return false;
				}
			}
		}
		// A value of -1 puts no limit on race; the same holds for sex below.
		int race=GmPlay.de_goods.intValue(g.iTid, -1, 19);
		if (race!=-1){
			if (race!=GmMe.me.iRace){
				EasyMessage.easymsg.AddMessage("装备种族不匹配");return false;			
			}
		}		
		
		int sex=GmPlay.de_goods.intValue(g.iTid, -1, 20);
		if (sex!=-1){
			if (sex!=GmMe.me.iSex){
				EasyMessage.easymsg.AddMessage("装备性别不匹配");return false;			
			}
		}		
		return true;
	}
	/**
	 * lockgoods must be non-null before this is called.
	 */
	public void UseGoods(){
		// If the bag has no empty slot, nothing happens, because the next branch needs oid 2.
		if (lockgoods.iOid==1){//卸下装备至背包
			for (int i=0;i<20;i++){
				if (goods[2][i].iGid==-1){
					destgoods=goods[2][i];
					MoveGoods(lockgoods,destgoods);return;
				}
			}
		}
		if (lockgoods.iOid==2){//使用背包中的物品
			int type;
			type=GmPlay.de_goods.intValue(lockgoods.iTid, -1, 16);
			if (type!=-1){
				// Goes through MoveGoods so the equipment checks there still apply.
				destgoods=goods[1][type];MoveGoods(lockgoods,destgoods);
			}else{
				type=GmPlay.de_goods.intValue(lockgoods.iTid, -1, 33);GmPlay.sop(lockgoods.iTid+",,,"+type);
				if (type!=-1){
					GmProtocol.pt.s_UseGoods(lockgoods.iGid, 1,"");					
				}else if (GmPlay.de_goods.intValue(lockgoods.iTid, -1, 27)!=-1){
					// curcount starts at 1, so the loop applies at most one restore and i ends as
					// 0 or 1. It runs only when HP or MP is below its maximum.
					int curcount=1;
					int i=0;
					int res1=GmPlay.de_goods.intValue(lockgoods.iTid, 0, 1);
					int res2=GmPlay.de_goods.intValue(lockgoods.iTid, 0, 2);
					while ((res1!=-1 && GmMe.me.rbs.iHp<GmMe.me.rbs.iMaxHp) ||
							(res2!=-1 && GmMe.me.rbs.iMp<GmMe.me.rbs.iMaxMp)){
						if (curcount<=0)break;
						if (res1!=-1){GmMe.me.rbs.iHp+=res1;}
						if (res2!=-1){GmMe.me.rbs.iMp+=res2;}
						curcount--;i++;
					}
					if (i<=0){
						EasyMessage.easymsg.AddMessage("您的状态很好，不需要恢复");
					}else{
						GmProtocol.pt.s_UseGoods(lockgoods.iGid, i,"");
						lockgoods.iCount-=i;
						if (lockgoods.iCount<=0){
							lockgoods.iGid=-1;bLocked=false;						
						}
						GmMe.me.CalcFightAtt();
					}
				}else {
					type=GmPlay.de_goods.intValue(lockgoods.iTid, -1, 30);
					if (type!=-1){
						// Type 1 items either open their own dialog, chosen by tid, or go to the
						// server; any other type is refused.
						if (type==1)
						{
							if (lockgoods.iTid==160 || lockgoods.iTid==161)
								WashPet.Open(lockgoods);
							else
							if (lockgoods.iTid==122)
								SmallSpeaker.Open(lockgoods);
							else
							{
								GmProtocol.pt.s_UseGoods(lockgoods.iGid, 1,"");
								if (lockgoods.iTid==119)
									bShow=false;
							}
						}else{
							EasyMessage.easymsg.AddMessage("不能直接使用");							
						}
					}else{
						type=GmPlay.de_goods.intValue(lockgoods.iTid, -1, 31);
						if (type!=-1){
							EasyMessage.easymsg.AddMessage("不能直接使用");
						}else{
							EasyMessage.easymsg.AddMessage("未知物品使用失败");
						}
					}
				}
			}
		}
	}
	/**
	 * Both sides are validated before any change: the target when it is an equipment slot, and the
	 * displaced item when it is swapped out of one.
	 */
	public void MoveGoods(Goods from,Goods to){
		if (to.iOid==1){//要替换装备位的情况,需要先检查是否合法
			if (bCheckEquipment(from, to.iPos)==false){
				return;
			}
		}
		if (from.iOid==1 && to.iGid!=-1){//从装备位换出时,目标位置有物品则需检查
			if (bCheckEquipment(to, from.iPos)==false){
				return;
			}
		}
		// The request carries the pre-move gids and positions, so it must be sent before the local
		// copy below changes them.
		GmProtocol.pt.s_MoveGoods(from.iGid, from.iOid, from.iPos, to.iGid, to.iOid,to.iPos);
		if (to.iGid==-1){
			to.copyfrom(from);
			from.iGid=-1;
		}else{
			// Same-type stacks merge up to the limit i. For example, with a limit of 20, moving 8
			// onto 15 leaves 20 and 3.
			int i=GmPlay.de_goods.intValue(from.iTid, 0, 28);
			if (from.iTid==to.iTid && i>1){//累加		
				if (to.iCount>=i){//此为错误情况，应被检测
					for (int z=0;z<100;z++)
					GmPlay.sop("zzzzzzzzzzzzzzz");
				}else{
					if (from.iCount+to.iCount<=i){
						to.iCount+=from.iCount;
						from.iGid=-1;
					}else{
						int j=from.iCount+to.iCount;
						to.iCount=i;from.iCount=j-i;
					}
				}
			}else{//移动			
				// swapgoods is a shared scratch object, so the three copies swap contents without
				// touching either slot's iOid or iPos.
				swapgoods.copyfrom(to);
				to.copyfrom(from);
				from.copyfrom(swapgoods);
			}
		}
		// Any move that touches the equipment row recalculates combat attributes; slot 2 also sets
		// bwc.
		if ((from.iOid==1 || to.iOid==1))
		{
			if (((from.iOid==1 && from.iPos==2) || (to.iOid==1 && to.iPos==2)))
				GmMe.me.bwc=true;
			GmMe.me.CalcFightAtt();
		}
	}
	public int GetWeaponTid(){
		// A gid of 0 or less counts as empty here.
		if (goods[1][2].iGid<=0)return -1;
		return goods[1][2].iTid;
	}
	public void Open(){
		XStat.x_stat.PushStat(XStat.GS_MYGOODSFRAME);		
	}
	public void UpdateOneGoods(PackageTools pls){
		// The packet starts with a type byte; any type other than 0 or 1 reads nothing further.
		int rt=pls.GetNextByte();
		GmPlay.sop("rt="+rt);
		switch (rt){
		case 0://delete one goods
			int gid=pls.GetNextInt();int oid=pls.GetNextByte();
			int pos=pls.GetNextByte();
			if (oid==1 && pos==2)
				GmMe.me.bwc=true;
			// The delete only applies when the gid still matches, so a slot already refilled is
			// left alone.
			if (gid==goods[oid][pos].iGid)
				goods[oid][pos].iGid=-1;
			break;
		case 1://add one goods
			gid=pls.GetNextInt();
			int tid=pls.GetNextShort();
			// This int is read and discarded to keep the stream aligned with the fields that
			// follow.
			pls.GetNextInt();
			oid=pls.GetNextByte();
			pos=pls.GetNextByte();
			int count=pls.GetNextByte();
			if (oid==1 && pos==2)
				GmMe.me.bwc=true;
			Goods pg=goods[oid][pos];
			pg.iGid=gid;
			pg.iTid=tid;
			pg.iCount=count;
			for (int i1=0;i1<8;i1++){
				pg.iAtts[i1]=pls.GetNextInt();
			}
			GmPlay.xani_ngoods.InitAnimaWithName(GmPlay.de_goods.strValue(tid,-1,10), pg.aa);
			break;
		}
	}
	public void GetGoods(PackageTools pls){
		int oid=pls.GetNextByte();
		{
			GmPlay.sop("get goods oid="+oid);
			// Empties the whole row first, so a slot missing from the packet ends up empty.
			for (int i=0;i<goods[oid].length;i++)
				goods[oid][i].iGid=-1;
			while (true){
				int gid=pls.GetNextInt();
				// Entries come as gid, tid, pos, count and eight attribute ints, until a gid of -1
				// ends the list.
				if (gid==-1)break;
				int tid=pls.GetNextShort();
				int pos=pls.GetNextByte();
				if (oid==1 && pos==2)
					GmMe.me.bwc=true;
				Goods pg=goods[oid][pos];
				pg.iGid=gid;
				pg.iTid=tid;
				pg.iPos=pos;
				pg.iCount=pls.GetNextByte();
				for (int i=0;i<8;i++){
					pg.iAtts[i]=pls.GetNextInt();
				}
				GmPlay.xani_ngoods.InitAnimaWithName(GmPlay.de_goods.strValue(tid,-1,10), pg.aa);
			}
			// The equipment row ends a set switch: another may be asked for.
			if (oid==1)
				MyGoodsFrame.bSELock=false;
			// A grid that arrives while loading pops the loading state.
			if (XStat.x_stat.iXStat==XStat.GS_LOADING1)
				XStat.x_stat.PopStat(1);
		}
	}
}
