/*
 * Keeps the player's mounts in eight preallocated slots, fills them from server packets and keeps
 * the occupied slots packed at the front. UpdateOneMounts reads one record and reuses the slot
 * with the same id, or else the first free one. It then recalculates the mount's stats and
 * refreshes the player's stats or an open mounts frame; a zero flag byte removes the mount
 * instead. iMountsCount is recounted after each change from the slots with a positive id.
 */
package melvitra.mgm.gameing.me.mounts;

import engine.PackageTools;

import melvitra.mgm.GmPlay;
import melvitra.mgm.XStat;
import melvitra.mgm.gameing.me.GmMe;

public class MyMounts {
	public static MyMounts mm = new MyMounts();
	public int iMountsCount = 0;
	public Mounts[] mounts;

	MyMounts() {
		// Slots are never null. An iMid of zero or less marks a slot as free, and a new Mounts
		// starts at -1.
		mounts = new Mounts[8];
		for(int i = 0; i < 8; i++){
			mounts[i] = new Mounts();
		}
	}
	/**
	 * 更新某一坐骑的信息
	 * @param pls
	 */
	public void UpdateOneMounts(PackageTools pls) {
		int iMt = pls.GetNextByte();
		int iMid = pls.GetNextInt();
		
		int i;
		if(iMt != 0){
			for(i = 0; i < 8; i++){
				if(mounts[i].iMid == iMid){
					break;
				}
			}
			// No slot has this id, so the first free slot is taken. When all eight hold other
			// mounts, the record is dropped.
			if(i >= 8){
				for(i = 0; i < 8; i++){
					if(mounts[i].iMid <= 0){
						break;
					}
				}
			}
			if(i >= 8){
				return;
			}
			// The reads below must follow the packet's field order exactly, since each one
			// advances the reader.
			mounts[i].iMid=iMid;
			mounts[i].iTid=pls.GetNextShort();
			mounts[i].sName=pls.GetNextString();
			mounts[i].iJjLev=pls.GetNextByte();
			mounts[i].iLingQi=pls.GetNextShort();
			for (int j = 0; j < 5; j++) {
				mounts[i].att[j]=pls.GetNextShort();//已加点数 体质 法力 力量 耐力 敏捷
			}
			for (int j = 0; j < 5; j++) {
				mounts[i].zz[j]=pls.GetNextShort();//基础能力各属性
			}
			for (int j = 0; j < 5; j++) {
				mounts[i].maxzz[j]=pls.GetNextShort();//基础能力上限
			}
			mounts[i].cz=pls.GetNextShort();//成长
			mounts[i].maxcz=pls.GetNextShort();//成长上限
			mounts[i].iLev=pls.GetNextShort();
			mounts[i].iMaxLev=pls.GetNextShort();
			mounts[i].iExp=pls.GetNextInt();
			//变身
			mounts[i].iBSD=pls.GetNextShort();
			mounts[i].iFlag=pls.GetNextInt();
			
			mounts[i].sAnimaName = GmPlay.de_mounts.strValue(mounts[i].iTid,0,2);
			//计算战斗能力
			mounts[i].CalcFightAtt();
			
			// The player's own stats are recalculated only when this is the mount set as
			// iFightMid.
			if(mounts[i].iMid == GmMe.me.iFightMid){
				GmMe.me.CalcFightAtt();
			}
			// An advanced mount looks different: the open frame binds its animations anew.
			if(XStat.x_stat.CheckStat(XStat.GS_MOUNTSFRAME)) ((MountsFrame)XStat.x_stat.LastStat(0)).bChanged = true;
		}else{
			RemoveMounts(iMid);
		}
		//统计
		iMountsCount = 0;
		for(i = 0; i < 8; i++){
			if(mounts[i].iMid > 0) iMountsCount++;
		}
	}

	public void RemoveMounts(int iMid) {
		int i;
		for(i = 0; i < 8; i++){
			if(mounts[i].iMid == iMid){
				break;
			}
		}
		if(i >= 8) return;
		Mounts rs = mounts[i];
		// Shifts the later slots left and reuses the removed object as a free slot at the end.
		// Removing id 9 from 5, 9, 3 leaves 5, 3, then free slots.
		for(; i < 7; i++){
			mounts[i] = mounts[i+1];
		}
		mounts[7] = rs;
		mounts[7].iMid = -1;
		
		//统计
		iMountsCount = 0;
		for(i = 0; i < 8; i++){
			if(mounts[i].iMid > 0) iMountsCount++;
		}
	}

	public Mounts FindMounts(int iMid) {
		for(int i = 0; i < 8; i++){
			// The positive-id test keeps a lookup of -1 or 0 from matching a free slot.
			if(mounts[i].iMid > 0 && iMid == mounts[i].iMid){
				return mounts[i];
			}
		}
		return null;
	}
}
