/*
 * Keeps up to 64 touch slots in a static array indexed by the platform touch id, converts raw
 * coordinates to base-screen coordinates, and on every down, move or up copies that slot into a
 * 64-entry ring queue. A consumer drains the queue by calling poptouch until it returns false;
 * each pop fills procing and sets the static iFingerId that buttons compare against to lock onto
 * one finger. The slots are shared by all instances, and constructing an instance (such as the
 * singleton tm) resets them.
 */
package engine;

import config.GmConfig;
import config.XDefine;

import melvitra.mgm.GmPlay;
import melvitra.mgm.gameing.fast.SystemOperate;

public class TouchManager {
	public static final int TOUCH_NONE=0;
	public static final int TOUCH_DOWN=1;
	public static final int TOUCH_MOVE=2;
	public static final int TOUCH_UP=3;
	public boolean ISHENGPING=false;
	public static int iFingerId;
	static int MAXTOUCH=64;
	/**
	 * Indexed directly by touch id, so ids passed to touch_down and touch_up must lie in 0..63.
	 */
	static _TOUCHMANAGE ths[]=new _TOUCHMANAGE[MAXTOUCH];
	
	int MAXTOUCHPROC=64;
	_TOUCHMANAGE procstack[]=new _TOUCHMANAGE[MAXTOUCHPROC];
	public _TOUCHMANAGE procing=new _TOUCHMANAGE();
	byte iTouchCount;
	int iProcPoint;
	int iProcEnd;
	public int iLastDownX,iLastDownY;
	
	public static TouchManager tm=new TouchManager();
	public int cx,cy;
	public TouchManager() {
		int i;
		
		for(i=0;i<MAXTOUCH;i++){
			ths[i]=new _TOUCHMANAGE();
			ths[i].iTouchStat=TOUCH_NONE;
		}
		for(i=0;i<MAXTOUCHPROC;i++){
			procstack[i]=new _TOUCHMANAGE();
		}
		iTouchCount=0;
		
		iProcPoint=0;iProcEnd=0;
		
		iFingerId=-1;
	}

	public void clear(){
		int i;
		for(i=0;i<MAXTOUCH;i++){
			ths[i].iTouchStat=TOUCH_NONE;
		}
		iTouchCount=0;
		
		iProcPoint=0;iProcEnd=0;
		
		iFingerId=-1;
	}
	
	public boolean pushtouch(int id){
		// iProcEnd and iProcPoint only grow, their difference is the number of queued events, and
		// the modulo folds them onto the 64 slots; when 64 are already waiting the new event is
		// dropped and false returned.
		if(iProcEnd<iProcPoint+MAXTOUCHPROC){
			procstack[iProcEnd%MAXTOUCHPROC].copyfrom(ths[id]);
			iProcEnd++;
			return true;
		} else {
			GmPlay.sop("Not Enuphy touch");
			return false;
		}
	}
	
	public boolean poptouch(){
		if(iProcPoint<iProcEnd){
			// Copied out so later changes to the queue slot cannot alter the event being handled.
			procing.copyfrom(procstack[iProcPoint%MAXTOUCHPROC]);
			iFingerId=procing.iTid;
			iProcPoint++;
			return true;
		} else 
			return false;
	}
	
	/**
	 * Returns fg only while that slot is still active, otherwise -1, so a lock on a lifted finger
	 * is released.
	 */
	public static int FingerLocker(int fg){
		if(fg==-1){
			fg=-1;
		} else if(ths[fg].iTouchStat==TOUCH_NONE){
			fg=-1;
		}
		return fg;
	}
	
	public int touch_count(){
		return iTouchCount;
	}
	
	public void calcxy(int x,int y){
		if(ISHENGPING){
			cy=(short)(GmConfig.SCRH*x/(GmConfig.REALW));
			cx=(short)(GmConfig.SCRW*y/(GmConfig.REALH));
		}else {
			cx=(short)((x-GmConfig.OFFX)*SystemOperate.BASEW/(GmConfig.REALW));
			cy=(short)((y-GmConfig.OFFY)*SystemOperate.BASEH/(GmConfig.REALH));
		}
	}
	
	public static int _swapx(int x){
		// Worked value: iScreenLS 0 gives 800, and iScreenLS 400 gives MAXW.
		int _BASESW = 800+(SystemOperate.iScreenLS*(SystemOperate.MAXW-800)/400);	
		return x*_BASESW/SystemOperate.BASEW;
	}
	public static int _swapy(int y){
		int _BASESH;
		if(SystemOperate.iSameRate==0){
			int _BASESW = 800+(SystemOperate.iScreenLS*(SystemOperate.MAXW-800)/400);
			_BASESH = _BASESW*GmConfig.SYSH/GmConfig.SYSW;
		} else {
			_BASESH = 480+(SystemOperate.iScreenLS*(SystemOperate.MAXH-480)/400);
		}
		return y*_BASESH/SystemOperate.BASEH;
	}
	
	public void touch_down(int tid,int x,int y){
		// A second down for an already active slot is ignored, so iTouchCount is not counted
		// twice.
		if(ths[tid].iTouchStat==TOUCH_NONE){
			calcxy(x,y);
			iLastDownX=cx;iLastDownY=cy;
			
			ths[tid].iTouchStat=TOUCH_DOWN;
			ths[tid].iTid=tid;
			
			ths[tid].iX=cx;
			ths[tid].iY=cy;
			ths[tid].iPX=cx;
			ths[tid].iPY=cy;
			ths[tid].iSourceX=x;ths[tid].iSourceY=y;
			pushtouch(tid);
			iTouchCount++;
		}
	}
	
	public void touch_up(int tid,int x,int y){
		if(ths[tid].iTouchStat!=TOUCH_NONE){
			calcxy(x,y);
			ths[tid].iTouchStat=TOUCH_UP;
			
			ths[tid].iX=cx;
			ths[tid].iY=cy;
			ths[tid].iSourceX=x;ths[tid].iSourceY=y;
			// The event is queued with TOUCH_UP before the slot is reset to TOUCH_NONE, so the
			// consumer still sees the release while the slot is freed at once.
			pushtouch(tid);
			ths[tid].iTouchStat=TOUCH_NONE;
			iTouchCount--;
		}
	}

	public void touch_move(int x,int y){
		int pl;
		int pl1=99999;
		int i;
		int pos=-1;
		
		calcxy(x, y);
		// move the active touch closest to the new position
		for(i=0;i<MAXTOUCH;i++){
			if(ths[i].iTouchStat!=TOUCH_NONE){
				pl=XDefine.llength(cx, cy, ths[i].iX, ths[i].iY);
				if(pl==0){
					return;
				}
				if(pos==-1){
					pos=i;
					pl1=pl;
				} else {
					if(pl<pl1){
						pl1=pl;
						pos=i;
					}
				}
			}
		}
		if(pos==-1)
			return;
		
		i=pos;
		if(ths[i].iTouchStat!=TOUCH_NONE){
			ths[i].iTouchStat=TOUCH_MOVE;		
			
			ths[i].iSourceX=x;ths[i].iSourceY=y;
			// The previous position is kept in iPX/iPY before being overwritten, so consumers can
			// compute the movement delta.
			ths[i].iPX=ths[i].iX;
			ths[i].iPY=ths[i].iY;
			ths[i].iX=cx;
			ths[i].iY=cy;
			pushtouch(i);
		}
	}
}
