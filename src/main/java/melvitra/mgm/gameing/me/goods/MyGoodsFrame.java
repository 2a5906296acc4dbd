/*
 * Draws and handles touches for the inventory screen. The left panel has three equipment-set tabs,
 * six equipment slots (row 1 of MyGoods.mg.goods), the character preview and stats. The right
 * panel shows bag row 2 or row 3, chosen by iBagPoint. Draw runs every frame and records the slot
 * origins iSx/iSy and iGx/iGy that ProcTouch hit-tests, so touches are placed correctly only after
 * a Draw. The selection lockgoods is shared by both methods, GoodsDraw's static drag state and the
 * MoveGoods and UseGoods actions, which send a protocol request and update the local copy at once;
 * drop and lock prompts go through Confirm1 and are resolved in a later Draw.
 */
package melvitra.mgm.gameing.me.goods;

import config.GmConfig;
import config.SortAnima;
import config.XDefine;

import engine.BaseClass;
import engine.control.XButtonEx2;
import engine.graphics.AnimaAction;
import engine.graphics.M3DFast;
import engine.graphics.XAnima;
import engine.TouchManager;

import melvitra.mgm.GmPlay;
import melvitra.mgm.GmProtocol;
import melvitra.mgm.XStat;
import melvitra.mgm.frame.Confirm1;
import melvitra.mgm.frame.DrawMode;
import melvitra.mgm.frame.EasyMessage;
import melvitra.mgm.gameing.me.GmMe;
import melvitra.mgm.gameing.me.pet.WashPet;

import map.MapManager;

public class MyGoodsFrame extends BaseClass {
	/**
	 * Static, so it outlives this frame; set after a set switch is sent, and while it is true
	 * further switch taps only show a warning.
	 */
	public static boolean bSELock = false;
	XAnima pani;
	M3DFast pm3f;
	//位置变量
	int iW,iH;
	int iX,iY;
	//坐标变量
	int iGx,iGy;	//格子坐标
	/**
	 * Top-left of the equipment block; slot p sits at (iSx + (p%2)*350, iSy + (p/2)*85), so slot 3
	 * is at (iSx+350, iSy+85).
	 */
	int iSx,iSy;	//装备坐标
	//基本变量
	int iWeapTid;
	//锁定物品
	Goods lockgoods;
	//界面变量
	boolean bOperateGoods;
	XButtonEx2 btn_close;
	//左边
	XButtonEx2[] btn_setpoint;
	AnimaAction aa_body;
	AnimaAction aa_weapon;
	//中间
	XButtonEx2 btn_bag1;
	XButtonEx2 btn_bag2;
	XButtonEx2 btn_locker;
	/**
	 * 0 or 1, selecting bag row iBagPoint+2; dragging or double-selecting a bag item onto the
	 * equipment area uses it only while this is 0.
	 */
	int iBagPoint;
	//临时变量
	XButtonEx2 btn_use;
	XButtonEx2 btn_drop;
	
	/**
	 * Centres the 1040x610 frame using GmConfig.SCRW/SCRH and builds all buttons; the set tabs get
	 * no position here because Draw moves them every frame.
	 */
	public MyGoodsFrame(XAnima ani){
		pani = ani;
		pm3f = ani.pm3f;
		iW = 1040;
		iH = 610;
		iX = (GmConfig.SCRW-iW)/2;
		iY = (GmConfig.SCRH-iH)/2;
		btn_close = new XButtonEx2(GmPlay.xani_nui2);
		btn_close.InitButton("关闭按钮");
		btn_close.Move(iX+iW-35,iY-25,60,60);
		btn_setpoint = new XButtonEx2[3];
		for(int i = 0;i < 3;i++){
			btn_setpoint[i] = new XButtonEx2(GmPlay.xani_nui3);
			btn_setpoint[i].InitButton("装备切换按钮");
			btn_setpoint[i].sName = ""+(i+1);
		}
		aa_body = new AnimaAction();
		aa_weapon = new AnimaAction();
		// Needs GmMe.me and equipment slot [1][2] to be loaded already, since FreshWeapon reads
		// both.
		FreshWeapon();
		btn_bag1 = new XButtonEx2(GmPlay.xani_nui3);
		btn_bag1.InitButton("背包按钮");
		btn_bag2 = new XButtonEx2(GmPlay.xani_nui3);
		btn_bag2.InitButton("行囊按钮");
		btn_locker = new XButtonEx2(GmPlay.xani_nui2);
		btn_locker.InitButton("按钮1_110");
		btn_locker.sName = "锁";
		btn_locker.iNameSize = 25;
		iBagPoint = 0;
		btn_use = new XButtonEx2(GmPlay.xani_nui3);
		btn_use.InitButton("内框按钮");
		btn_use.sName = "使 用";
		btn_drop = new XButtonEx2(GmPlay.xani_nui3);
		btn_drop.InitButton("内框按钮");
		btn_drop.sName = "丢 弃";
	}
	
	/**
	 * Template id of the item in equipment slot 2, the slot FreshWeapon and MoveGoods treat as the
	 * weapon, or -1 when its iGid is 0 or below.
	 */
	public int GetWeaponTid(){
		if(MyGoods.mg.goods[1][2].iGid <= 0) return -1;
		return MyGoods.mg.goods[1][2].iTid;
	}
	
	/**
	 * Reloads the standing body animation at index iRace*2+iSex (race 1, sex 0 gives 2) and, if a
	 * weapon is equipped, the matching weapon overlay; with no weapon aa_weapon keeps its old
	 * value but Draw skips it because iWeapTid is negative.
	 */
	public void FreshWeapon(){
		iWeapTid = GetWeaponTid();		
		aa_body = GmPlay.xani_newrole[GmMe.me.iRace*2+GmMe.me.iSex]
		         .InitAnimaWithName("站立_下", null);
		if(iWeapTid >= 0)
			aa_weapon = GmPlay.xani_weap[GmMe.me.iRace*2+GmMe.me.iSex][SortAnima.WeapFlag(iWeapTid)]
					.InitAnimaWithName("站立_下", null);
	}

	@Override
	public void Draw(){
		// Cleared each frame and set only while the detail box of a bag item (oid 2) is shown, so
		// ProcTouch routes touches to the use/drop buttons only while they are visible.
		bOperateGoods = false;
		DrawMode.new_baseframe2(iX, iY, iW, iH, "物","品");
		btn_close.Draw();
		//左边
		DrawMode.new_framein(iX+30, iY+30, 480, iH-60);
		int offx = iX+30+25;
		int offy = iY+30+20;
		for(int i = 0;i < 3;i++){
			// The last decimal digit of iFlag[51] is the active set index; that tab is drawn
			// pressed.
			if(GmMe.me.iFlag[51]%10 == i){
				btn_setpoint[i].bMouseDown = true;
				btn_setpoint[i].bMouseIn = true;
			}
			btn_setpoint[i].Move(i*(117+40)+offx, offy, 117, 54);
			btn_setpoint[i].Draw();
		}
		offy += 74;
		// An empty slot (iGid -1) shows the placeholder cell with its slot index as frame, a
		// filled one the plain item cell; even slots 0, 2, 4 are on the left, odd ones on the
		// right, 85 px apart.
		if(MyGoods.mg.goods[1][0].iGid != -1)
			GmPlay.xani_nui3.DrawAnimaEx(offx, offy, "物品格子", 0, 101, 1.0f, 1.0f, 0, 0, 0);
		else GmPlay.xani_nui3.DrawAnimaEx(offx, offy, "装备格子", 0, 101, 1.0f, 1.0f, 0, 0, 0);
		if(MyGoods.mg.goods[1][2].iGid != -1)
			GmPlay.xani_nui3.DrawAnimaEx(offx, offy+85, "物品格子", 0, 101, 1.0f, 1.0f, 0, 0, 0);
		else GmPlay.xani_nui3.DrawAnimaEx(offx, offy+85, "装备格子", 2, 101, 1.0f, 1.0f, 0, 0, 0);
		if(MyGoods.mg.goods[1][4].iGid != -1)
			GmPlay.xani_nui3.DrawAnimaEx(offx, offy+170, "物品格子", 0, 101, 1.0f, 1.0f, 0, 0, 0);
		else GmPlay.xani_nui3.DrawAnimaEx(offx, offy+170, "装备格子", 4, 101, 1.0f, 1.0f, 0, 0, 0);
		offx = iX+30+480-25-80;
		if(MyGoods.mg.goods[1][1].iGid != -1)
			GmPlay.xani_nui3.DrawAnimaEx(offx, offy, "物品格子", 0, 101, 1.0f, 1.0f, 0, 0, 0);
		else GmPlay.xani_nui3.DrawAnimaEx(offx, offy, "装备格子", 1, 101, 1.0f, 1.0f, 0, 0, 0);
		if(MyGoods.mg.goods[1][3].iGid != -1)
			GmPlay.xani_nui3.DrawAnimaEx(offx, offy+85, "物品格子", 0, 101, 1.0f, 1.0f, 0, 0, 0);
		else GmPlay.xani_nui3.DrawAnimaEx(offx, offy+85, "装备格子", 3, 101, 1.0f, 1.0f, 0, 0, 0);
		if(MyGoods.mg.goods[1][5].iGid != -1)
			GmPlay.xani_nui3.DrawAnimaEx(offx, offy+170, "物品格子", 0, 101, 1.0f, 1.0f, 0, 0, 0);
		else GmPlay.xani_nui3.DrawAnimaEx(offx, offy+170, "装备格子", 5, 101, 1.0f, 1.0f, 0, 0, 0);
		iSx = iX+30+25;
		iSy = offy;
		for(int i = 0;i < 2;i++)
			for(int j = 0;j < 3;j++){
				int x = iX+30+25+i*350;
				int y = offy+j*85;
				if(MyGoods.mg.goods[1][j*2+i].iGid != -1){
					MyGoods.mg.goods[1][j*2+i].aa.Draw(x, y);
				}
			}
		GmPlay.xani_nui3.DrawAnima(iX+30+240, iY+30+240, "人物背景图", 0);
		GmPlay.aa_shadow.Draw(iX+30+240, iY+30+280);
		aa_body.Draw(iX+30+240, iY+30+280);
		aa_body.NextFrame();
		// The weapon is drawn after the body so it overlays it, and both advance one frame per
		// Draw.
		if(iWeapTid >= 0){
			aa_weapon.Draw(iX+30+240, iY+30+280);
			aa_weapon.NextFrame();
		}
		offx = iX+30+25;
		offy+= 265;
		DrawMode.new_TagText2(offx, offy, 363, "气血",GmMe.me.rbs.iHp+"/"+GmMe.me.rbs.iMaxHp);
		offy += 47;
		DrawMode.new_TagText2(offx, offy, 363, "魔法",GmMe.me.rbs.iMp+"/"+GmMe.me.rbs.iMaxMp);
		offy += 47;
		DrawMode.new_TagText2(offx, offy, 120, "灵力", ""+GmMe.me.rbs.iSpirit);
		DrawMode.new_TagText2(
				offx+430-67-120, offy, 120, "防御", ""+GmMe.me.rbs.iDefence);
		offy += 47;
		DrawMode.new_TagText2(offx, offy, 120, "伤害", ""+GmMe.me.rbs.iAttack);
		DrawMode.new_TagText2(
				offx+430-67-120, offy, 120, "速度", ""+GmMe.me.rbs.iSpeed);
		//右边
		DrawMode.new_framein(iX+30+480+15, iY+30, 480, iH-60);
		offx = iX+30+480+15+25;
		offy = iY+30+25;
		btn_bag1.Move(offx, offy, 109, 61);
		btn_bag2.Move(offx+480-50-109, offy, 109, 61);
		btn_bag1.Draw();
		pm3f.DrawText_2(btn_bag1.iX+78, btn_bag1.iY+17, 
				"背", 0xffffec80, 24, 101, 1.0f, 1.0f, 0, -2, -2, 4, 0xff00244d);
		pm3f.DrawText_2(btn_bag1.iX+78, btn_bag1.iY+13+30, 
				"包", 0xffffec80, 24, 101, 1.0f, 1.0f, 0, -2, -2, 4, 0xff00244d);
		btn_bag2.Draw();
		pm3f.DrawText_2(btn_bag2.iX+78, btn_bag2.iY+17, 
				"行", 0xffffec80, 24, 101, 1.0f, 1.0f, 0, -2, -2, 4, 0xff00244d);
		pm3f.DrawText_2(btn_bag2.iX+78, btn_bag2.iY+13+30, 
				"囊", 0xffffec80, 24, 101, 1.0f, 1.0f, 0, -2, -2, 4, 0xff00244d);
		if(iBagPoint == 0) GmPlay.xani_nui3.DrawAnima(btn_bag1.iX, btn_bag1.iY, "背包选中框", 0);
		else GmPlay.xani_nui3.DrawAnima(btn_bag2.iX, btn_bag2.iY, "背包选中框", 0);
		offy += 66;
		// Draws the chosen bag row and keeps its origin in iGx/iGy for ProcTouch.
		GoodsDraw.new_DrawGoods(offx, offy, MyGoods.mg.goods[iBagPoint+2], null,null);
		iGx = offx;
		iGy = offy;
		offy += 365;
		DrawMode.new_TagText2(offx, offy, 120, "现金", ""+GmMe.me.rbs.iMoney);
		DrawMode.new_TagText2(offx+430-67-120, offy, 120, "元宝", ""+GmMe.me.rbs.iInGot);
		offy += 47;
		DrawMode.new_TagText2(offx, offy, 120, "储备", ""+GmMe.me.rbs.iReserve);
		// Three label states: no lock yet, locked, or lock present but open.
		if(!GmMe.me.bHaveLock) btn_locker.sName = "加  锁";
		else if(GmMe.me.bLocked) 
			btn_locker.sName = "解  锁";
		else btn_locker.sName = "改锁密";
		btn_locker.Move(iX+30+480+15+480-110-25, offy-15, 110, 52);
		btn_locker.Draw();
		// The CONFIRM_DROPPET dialog serves here as the add-lock prompt opened by btn_locker;
		// accepting it opens LockSet.
		if(Confirm1.end(Confirm1.CONFIRM_DROPPET) 
				&& Confirm1.bConfirm){
			LockSet.Open();
		}
		
		//临时格子绘制
		if(lockgoods != null && lockgoods.iOid == 1){
			int x = iSx + (lockgoods.iPos%2)*350;
			int y = iSy + (lockgoods.iPos/2)*85;
			GmPlay.xani_nui3.DrawAnimaEx(x, y, "物品选中框", 0, 101, 1.0f, 1.0f, 0, 0, 0);
			GoodsDraw.new_DrawDetail(lockgoods, x, y, 0);
		}else if(GoodsDraw.bShowDetail() ){
			GoodsDraw.new_DrawRect(iGx, iGy, MyGoods.mg.goods[iBagPoint+2], lockgoods, 0);
			if(GoodsDraw.lastlock.iOid == 2){
				GoodsDraw.new_DrawDetail(null, -1, -1, 75);
				bOperateGoods = true;
				btn_drop.Move(GoodsDraw.iDetailX+20, GoodsDraw.iDetailY+GoodsDraw.iDetailH-55-20, 98, 55);
				btn_drop.Draw();
				btn_use.Move(GoodsDraw.iDetailX+GoodsDraw.iDetailW-98-20,
						GoodsDraw.iDetailY+GoodsDraw.iDetailH-55-20, 98, 55);
				btn_use.Draw();
			}else GoodsDraw.new_DrawDetail(null, -1, -1, 0);
		}
		//确认窗口
		if(Confirm1.end(Confirm1.CONFIRM_DROPGOODS)){
			if(Confirm1.bConfirm 
				&& lockgoods != null && lockgoods.iGid > 0 &&
				lockgoods.iOid == 2){
				if(GmMe.me.bHaveLock && GmMe.me.bLocked)
					EasyMessage.easymsg.AddMessage("未解锁不能丢弃");
				else{
					//丢弃
					GmProtocol.pt.s_DropGoods(lockgoods.iGid);
					lockgoods.iGid = -1;
				}
			}
			GoodsDraw.bMoving = false;
			GoodsDraw.lastlock = null;
		}
		// Drawn last so the temporary goods layer is on top.
		TmpGoods.Draw();
	}
	@Override
	public boolean ProcTouch(int msg, int x, int y) {
		if(TmpGoods.ProcTouch(msg, x, y))
			return true;
		if(bOperateGoods){
			if(btn_drop.ProcTouch(msg, x, y)){
				if(btn_drop.bCheck()){
					Confirm1.start(Confirm1.CONFIRM_DROPGOODS, "是否确定丢弃？");
					btn_drop.fScale = 1.0f;
					btn_drop.iAnimaStat = 0;
				}
				return true;
			}else if(btn_use.ProcTouch(msg, x, y)){
				if(btn_use.bCheck()){
					//使用
					UseGoods();
					lockgoods = null;
					GoodsDraw.lastlock = null;
					btn_use.fScale = 1.0f;
					btn_use.iAnimaStat = 0;
				}
				return true;
			}
		}
		if(btn_close.ProcTouch(msg, x, y)){
			if(btn_close.bCheck()) 
				XStat.x_stat.PopStat(1);
			return true;
		}
		if(btn_bag1.ProcTouch(msg, x, y)){
			if(btn_bag1.bCheck()){
				iBagPoint = 0;
			}
		}
		if(btn_bag2.ProcTouch(msg, x, y)){
			if(btn_bag2.bCheck()){
				iBagPoint = 1;
			}
		}
		for(int i = 0;i < 3;i++){
			if(btn_setpoint[i].ProcTouch(msg, x, y)){
				if(btn_setpoint[i].bCheck()){
					// Tapping the already active set does nothing; any tap while bSELock is set
					// only warns.
					if(GmMe.me.iFlag[51]%10 == i) continue;
					if(bSELock){
						EasyMessage.easymsg.AddMessage("请勿频繁更换装备");
						continue;
					}
					GmProtocol.pt.s_SwapEquipment(i);
					// All six slots are emptied locally before the new set arrives, and only the
					// last digit of iFlag[51] is replaced, e.g. 23 with i = 1 becomes 21.
					MyGoods.mg.goods[1][0].iGid = -1;
					MyGoods.mg.goods[1][1].iGid = -1;
					MyGoods.mg.goods[1][2].iGid = -1;
					MyGoods.mg.goods[1][3].iGid = -1;
					MyGoods.mg.goods[1][4].iGid = -1;
					MyGoods.mg.goods[1][5].iGid = -1;
					GmMe.me.iFlag[51] = (GmMe.me.iFlag[51]/10)*10 + i;
					// Held until the new set's equipment row (2040 oid 1) arrives.
					bSELock = true;
				}
			}
		}
		if(btn_locker.ProcTouch(msg, x, y)){
			if(btn_locker.bCheck()){
				// With a lock: the unlock dialog if locked, LockSet if open; with none, a
				// confirmation first, handled in Draw.
				if(GmMe.me.bHaveLock)
					if(GmMe.me.bLocked)
						LockFrame.Open();
					else LockSet.Open();
				else Confirm1.start(Confirm1.CONFIRM_DROPPET
						, "加锁后，每次登陆需要解锁才能进行（交易，摆摊，"
						+ "丢弃，给予，放生）等功能，是否确定加锁？");
			}
		}
		//装备格子
		for(int i = 0;i < 2;i++)
			for(int j = 0;j < 3;j++){
				int xx = iSx+i*350;
				int yy = iSy+j*85;
				// Each slot is an 80x80 cell and any event inside one is consumed. On release over
				// an empty slot only the inner loop breaks, so the touch falls through to the drag
				// and grid handling. Releasing on the selected item again uses it (unequips to the
				// bag); a different item becomes the selection.
				if(XDefine.bInRect(x, y, xx, yy, 80, 80)){
					if(msg == TouchManager.TOUCH_UP){
						if(MyGoods.mg.goods[1][j*2+i].iGid == -1)
							break;
						if(lockgoods == MyGoods.mg.goods[1][j*2+i]){
							//使用
							UseGoods();
							lockgoods = null;
						}else lockgoods = MyGoods.mg.goods[1][j*2+i];
					}
					return true;
				}
			}
		
		//物品栏
		//拖动交换
		if(msg == TouchManager.TOUCH_UP && lockgoods != null && GoodsDraw.bMoving){
			if(XDefine.bInRect(x, y, btn_bag1.iX, btn_bag1.iY, 
					btn_bag1.iW, btn_bag1.iH)){
				for(int i = 0;i < 20;i++){
					if(MyGoods.mg.goods[2][i].iGid == -1){
						GoodsDraw.swaplock = MyGoods.mg.goods[2][i];
						MoveGoods(GoodsDraw.swaplock);
						break;
					}
				}
			}else if(XDefine.bInRect(x, y, btn_bag2.iX, btn_bag2.iY, 
					btn_bag2.iW, btn_bag2.iH)){
				for(int i = 0;i < 20;i++){
					if(MyGoods.mg.goods[3][i].iGid == -1){
						GoodsDraw.swaplock = MyGoods.mg.goods[3][i];
						MoveGoods(GoodsDraw.swaplock);
						break;
					}
				}
			}else if(XDefine.bInRect(x, y, iSx, iSy, 
					425, 255)){
				//使用
				if(iBagPoint == 0)
					UseGoods();
				GoodsDraw.lastlock = null;
			}else if(XDefine.bInRect(x, y, iGx, iGy, 
					425, 340)){ //原来
				
			}else{
				if(lockgoods.iOid != 2){
					EasyMessage.easymsg.AddMessage("道具栏的物品才能丢弃");
					GoodsDraw.bMoving = false;
				}else{
					Confirm1.start(Confirm1.CONFIRM_DROPGOODS, "是否确定丢弃？");
				}
				return true;
			}
		}
		//详细信息
		lockgoods = GoodsDraw.new_LockGoods(x, y, iGx, iGy, MyGoods.mg.goods[iBagPoint+2], msg);
		if(GoodsDraw.bCanProc()){
			//使用
			if(iBagPoint == 0)
				UseGoods();
			GoodsDraw.lastlock = null;
		}
		if(GoodsDraw.bCanMove()){
			MoveGoods(GoodsDraw.swaplock);
		}
		return false;
	}
	
	
	/**
	 * Moves lockgoods (non-null) onto destgoods. Equipment rules are checked both ways: an item
	 * entering row 1 must fit the target slot, and when the source is a slot, the displaced item
	 * must fit that slot. If a check fails nothing is sent; otherwise the request goes out and the
	 * local cells are updated to match.
	 */
	public void MoveGoods(Goods destgoods){
		if(destgoods.iOid == 1){
			if(!MyGoods.bCheckEquipment(lockgoods, destgoods.iPos))
				return;
		}
		if(lockgoods.iOid == 1){
			if(destgoods.iGid != -1){
				if(!MyGoods.bCheckEquipment(destgoods, lockgoods.iPos))
					return;
			}
		}
		GmProtocol.pt.s_MoveGoods(lockgoods.iGid, lockgoods.iOid, lockgoods.iPos,
				destgoods.iGid, destgoods.iOid, destgoods.iPos);
		// An empty target takes a copy of the source, and the source cell is emptied.
		if(destgoods.iGid == -1){
			destgoods.copyfrom(lockgoods);
			lockgoods.iGid = -1;
		}else {
			// The stack cap is the de_goods value at index 28 (default 0). Same template with a
			// cap above 1 merges: with cap 99, 30 onto 50 gives 80 and empties the source; 60 onto
			// 50 fills to 99 and leaves 11. A full target leaves both unchanged locally.
			int i = GmPlay.de_goods.intValue(lockgoods.iTid, 0, 28);
			if(lockgoods.iTid == destgoods.iTid && i > 1){
				if(destgoods.iCount < i){
					if(lockgoods.iCount + destgoods.iCount <= i){
						destgoods.iCount += lockgoods.iCount;
						lockgoods.iGid = -1;
					}else{
						int j = lockgoods.iCount + destgoods.iCount;
						destgoods.iCount = i;
						lockgoods.iCount = j-i;
					}
				}	
			}else{
				// Different or unstackable items trade contents through a temporary Goods.
				Goods swapgoods = new Goods();
				swapgoods.copyfrom(destgoods);
				destgoods.copyfrom(lockgoods);
				lockgoods.copyfrom(swapgoods);
			}	
		}
		// A move touching row 1 recomputes fight stats; touching slot 2 also sets GmMe.me.bwc and
		// reloads the weapon animation.
		if(lockgoods.iOid == 1 || destgoods.iOid == 1){
			if(lockgoods.iOid == 1 && lockgoods.iPos == 2
					|| destgoods.iOid == 1 && destgoods.iPos == 2){
				GmMe.me.bwc = true;
				FreshWeapon();
			}
			//计算战斗属性
			GmMe.me.CalcFightAtt();
		}
	}
	
	/**
	 * Acts on lockgoods by kind. An equipped item moves to the first empty of bag row 2's 20
	 * cells. A bag item with a slot value at index 16 is equipped there. Otherwise the values at
	 * indices 27, 33, 30, 31 and 34 choose between a restore, a plain use request, a dedicated
	 * screen or a message.
	 */
	public void UseGoods(){
		if(lockgoods != null){
			if(lockgoods.iOid == 1){
				//寻找空闲位置
				for(int i = 0;i < 20;i++){
					if(MyGoods.mg.goods[2][i].iGid == -1){
						MoveGoods(MyGoods.mg.goods[2][i]);
						break;
					}
				}
				return;
			}else if(lockgoods.iOid == 2){
				int type = GmPlay.de_goods.intValue(lockgoods.iTid, -1, 16);
				if(type != -1){
					//装备
					MoveGoods(MyGoods.mg.goods[1][type]);
				}else{
					int type1 = GmPlay.de_goods.intValue(lockgoods.iTid, -1, 27);
					if(type1 != -1){
						int i = 0,usecount = 1;
						int restorehp = GmPlay.de_goods.intValue(lockgoods.iTid, 0, 1);	//恢复气血
						int restoremp = GmPlay.de_goods.intValue(lockgoods.iTid, 0, 2);	//恢复魔法
						// usecount starts at 1, so the loop runs at most once; HP and MP are
						// raised locally and i counts the uses to send, e.g. HP 80/100 with
						// restore 50 gives 130 and i = 1, while full HP and MP leave i at 0.
						while((restorehp != -1 && GmMe.me.rbs.iHp < GmMe.me.rbs.iMaxHp
								|| restoremp != -1 && GmMe.me.rbs.iMp < GmMe.me.rbs.iMaxMp) 
								&& usecount > 0){
							if(restorehp != -1) GmMe.me.rbs.iHp += restorehp;
							if(restoremp != -1) GmMe.me.rbs.iMp += restoremp;
							usecount--;
							i++;
						}
						// Kind 3 always counts one use, even at full HP and MP.
						if(type1 == 3) i = 1;
						if(i <= 0 && type1 < 3)
							EasyMessage.easymsg.AddMessage("您的状态很好，不需要恢复");
						else{
							GmProtocol.pt.s_UseGoods(lockgoods.iGid, i, "");
							// The local count drops by the uses sent; at zero the cell is emptied
							// and the selection cleared.
							lockgoods.iCount -= i;
							if(lockgoods.iCount <= 0){
								lockgoods.iGid = -1;
								lockgoods = null;
							}
							GmMe.me.CalcFightAtt();
						}
					}else{
						if(GmPlay.de_goods.intValue(lockgoods.iTid, -1, 33) != -1){
							GmProtocol.pt.s_UseGoods(lockgoods.iGid, 1, "");
						}else{
							type1 = GmPlay.de_goods.intValue(lockgoods.iTid, -1, 30);
							if(type1 != -1){
								switch(type1){
								case 1:
									// Some fixed template ids open their own screens, and the rest
									// send a use request. For 119 the frame closes, and a non-zero
									// first attribute sets MapManager's iMapChangeing to 100.
									if(lockgoods.iTid == 195){
										if(GmMe.me.rbs.iGovSkill[1] > 0){
											XStat.x_stat.PopStat(1);
											XStat.x_stat.PushStat(XStat.GS_LIANDANSHU);
										}else
											EasyMessage.easymsg.AddMessage("还未学习炼丹术");
									}else if(lockgoods.iTid == 160 || lockgoods.iTid == 161){
										//洗点液
										WashPet.Open(lockgoods);
									}else if(lockgoods.iTid == 122){
										SmallSpeaker.Open(lockgoods);
									}else{
										GmProtocol.pt.s_UseGoods(lockgoods.iGid, 1, "");
										//回城卡
										if(lockgoods.iTid == 119){
											XStat.x_stat.PopStat(1);
											if(lockgoods.iAtts[0] != 0)
												MapManager.mm.iMapChangeing = 100;
										}
									}
									break;
								default:
									EasyMessage.easymsg.AddMessage("不能直接使用");
									break;
								}
							}else{
								type1 = GmPlay.de_goods.intValue(lockgoods.iTid, -1, 31);
								if(type1 != -1)
									EasyMessage.easymsg.AddMessage("不能直接使用");
								else{
									// Last fallback: only kinds 1 and 3 at index 34 send a use;
									// other values, or no value at all, only show a message.
									type1 = GmPlay.de_goods.intValue(lockgoods.iTid, -1, 34);
									if(type1 != -1){
										if(type1 == 1 || type1 == 3){
											GmProtocol.pt.s_UseGoods(lockgoods.iGid, 1, "");
										}else EasyMessage.easymsg.AddMessage("不能直接使用");
									}else EasyMessage.easymsg.AddMessage("未知物品使用失败");
								}
							}
						}
					}
				}
			}
		}
	}
}
