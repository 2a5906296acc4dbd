/*
 * Puts an on-screen joystick in the lower-left corner and turns drags on it into pathfinding moves
 * for the player. ProcTouch records the finger position and the lock state. Draw runs each frame:
 * it advances the lock timer, sends one find-way request toward a point 50 pixels along the drag
 * direction, and draws the knob offset toward the finger. Both do nothing while
 * SystemOperate.iWheel is 1.
 */
package melvitra.mgm.gameing.fast;

import config.GmConfig;
import config.XDefine;

import engine.graphics.M3DFast;
import engine.TouchManager;

import melvitra.mgm.GmPlay;
import melvitra.mgm.gameing.Gameing;
import melvitra.mgm.gameing.chat.SingleChatFrame;
import melvitra.mgm.gameing.me.GmMe;
import melvitra.mgm.gameing.me.shop.MySell;

import map.FindWay;
import map.MapManager;

public class SteeringWheel {
	public static SteeringWheel sw = new SteeringWheel();
	
	public boolean bLocked;		//锁定状态，按住方向盘拖动时为真
	/**
	 * Latest finger position while locked; ProcTouch updates it on every move.
	 */
	public int iLockX, iLockY;
	/**
	 * Counts Draw calls since the touch went down; ProcTouch compares it with 6 to tell a short
	 * flick from a hold.
	 */
	public int iLockTime;
	public boolean bAutoRun;
	public int iX;
	public int iY;
	public int iW = 160;
	public int iH = 160;
	
	M3DFast pm3f = M3DFast.xm3f;
	
	SteeringWheel()
	{
	}
		
	public void Draw()
	{
		if (SystemOperate.iWheel == 1) {
			return;
		}
		iX = iW/2;
		iY = GmConfig.SCRH-SingleChatFrame.iModifyH-iH/2;
		// Keeps the centre at least 110 pixels plus half the height above the bottom edge, so with
		// SCRH 480 it sits no lower than y 290.
		if (SingleChatFrame.iModifyH < 110) {
			iY = GmConfig.SCRH-110-iH/2;
		}
		GmPlay.xani_ui.DrawAnima(iX, iY, "方向盘", 0);
		int dx = 0;
		int dy = 0;
		if (bLocked) {
			iLockTime++;
			
			int ldist = XDefine.llength(iLockX, iLockY, iX, iY);
			float angle_ = XDefine.GetAngleXY(iLockX, iLockY, iX, iY);
			int step = 50;
			dx = (int) (step * Math.cos(angle_*Math.PI/180));
			dy = (int) (step * Math.sin(angle_*Math.PI/180));
			
			//沿拖动方向寻路
			if (Gameing.iFindWayOnce <= 0) {
				Gameing.iFindWayOnce++;

				// Only a player without a team, or the team's first member, may steer.
				if (GmMe.me.iTeamRid[0] == 0 || GmMe.me.iTeamRid[0] == GmMe.me.iRid) {
					boolean r = MapManager.mm.mfy.findway1(GmMe.me.iX, GmMe.me.iY, GmMe.me.iX+dx, GmMe.me.iY+dy);
					if (r) {
						// While bAutoRun is set, an auto-boom result or a failed path ends
						// auto-run, drops the lock and draws the knob centred.
						if (FindWay.bAutoBoom) {
							if (this.bAutoRun) {
								bAutoRun = false;
								bLocked = false;
								GmPlay.xani_ui.DrawAnima(iX, iY, "方向盘", 1);
								return;
							}
						}
						boolean rr = MapManager.mm.mfy.checkagain();
						if (rr) {
							MapManager.mm.vbk.iGoToNpcFlag = -1;
							MapManager.mm.vbk.iGoToNpcId = -1;
							GmMe.me.start(MapManager.mm.mfy.iPath, MapManager.mm.mfy.iPathDeep);
						}
					} else {
						if (this.bAutoRun) {
							bAutoRun = false;
							bLocked = false;
							GmPlay.xani_ui.DrawAnima(iX, iY, "方向盘", 1);
							return;
						}
					}
				}
			}
			// Knob offset: a finger 120 pixels from the centre is clamped to 50 pixels along the
			// angle, and one 30 pixels away is followed exactly.
			if (ldist > 50) {
				dx = (int) (step * Math.cos(angle_*Math.PI/180));
				dy = (int) (step * Math.sin(angle_*Math.PI/180));
			} else {
				dx = iLockX-iX;
				dy = iLockY-iY;
			}
		}
		if (this.bAutoRun) {
			dx = 0;
			dy = 0;
		}
		GmPlay.xani_ui.DrawAnima(iX+dx, iY+dy, "方向盘", 1);
	}
	
	public boolean ProcTouch(int msg, int x, int y)
	{
		boolean r = false;
		if (MySell.ms.bSelling) {
			return r;
		}
		if (SystemOperate.iWheel == 1) {
			return r;
		}
		if (msg == TouchManager.TOUCH_DOWN) {
			if (this.bAutoRun) {
				this.bAutoRun = false;
				this.bLocked = false;
			}
			int ldist = XDefine.llength(x,y,iX,iY);
			// The hit test uses the centre computed by the last Draw call, so Draw must have run
			// at least once.
			if (ldist <= 80) {
				iLockTime = 0;
				bLocked = true;
				iLockX = x;
				iLockY = y;
			}
		}
		if (bLocked && (!this.bAutoRun)) {
			
			if (msg == TouchManager.TOUCH_MOVE) {
				iLockX = x;
				iLockY = y;
			}
						
			if (msg == TouchManager.TOUCH_UP) {
				// A release less than 6 frames after touch down and more than 80 pixels from the
				// centre leaves the lock on, so movement continues.
				if (iLockTime < 6 && XDefine.llength(x,y,iX,iY) > 80) {			//之前在这里移动，若是释放点仍离中心点较远时还是继续移动
				} else {
					bLocked = false;
				}
				r = true;
			} else {
				r = true;
			}
		}
		return r;
	}
}
