/*
 * Holds one inventory slot: iGid is -1 when empty, iTid indexes the goods table, and iOid with
 * iPos locate the slot. copyfrom and SetAtt leave iOid and iPos untouched, so each object stays
 * bound to its slot while items pass through it.
 */
package melvitra.mgm.gameing.me.goods;

import engine.graphics.AnimaAction;

import melvitra.mgm.GmPlay;

public class Goods {

	public int iCount;
	public int iGid;
	public int iTid;
	public int iPos;
	public int iOid;
	public int[] iAtts;
	public AnimaAction aa;
	public Goods(){
		iGid=-1;
		iAtts=new int[8];
		aa=new AnimaAction();
		for (int i=0;i<8;i++){
			iAtts[i]=0;
		}		
	}
	public void copyfrom(Goods g){
		iGid=g.iGid;
		iTid=g.iTid;
		iCount=g.iCount;
		for (int i=0;i<8;i++){
			iAtts[i]=g.iAtts[i];
		}
		aa.copyfrom(g.aa);
	}
	public void SetAtt(int gid,int tid,int count,int a0,int a1,int a2,int a3,int a4,
			int a5,int a6,int a7){
		iGid=gid;
		iTid=tid;
		iCount=count;
		iAtts[0]=a0;
		iAtts[1]=a1;
		iAtts[2]=a2;
		iAtts[3]=a3;
		iAtts[4]=a4;
		iAtts[5]=a5;
		iAtts[6]=a6;
		iAtts[7]=a7;
		GmPlay.xani_ngoods.InitAnimaWithName(GmPlay.de_goods.strValue(tid, -1, 10),aa);
	}
}
