/*
 * Bridges the game to the platform. Pay, Exit and Login post a Message with their code and this
 * object as obj to the handler of main.mMain, while _Pay, _Exit and _Login perform the work
 * directly. OnReceive stores the secret and pay-server strings that syzj_interface later uses for
 * payments. It also draws an optional 60×60 floating button that can be dragged vertically and
 * snaps to the left or right edge; InitFloatButton must run first to show it.
 */
package zero.Interface;

import System.Interface.syzj.main;

import android.os.Message;

import config.GmConfig;
import config.XDefine;

import engine.PackageTools;
import engine.graphics.M3DFast;
import engine.TouchManager;

import melvitra.mgm.GmPlay;

public class PublicInterface {

	public static main mMain;
	/**
	 * Pay stores the price here and _Pay reads it, so the amount crosses the message post through
	 * this static field; a later Pay overwrites it.
	 */
	public static int iPayAmount = 1;
	public static PublicInterface pi = new PublicInterface();
	
	public static final int MESSAGE_LOGIN = 10000; 
	public static final int MESSAGE_EXIT = 10001; 
	public static final int MESSAGE_PAY = 10002; 	
	public void Init(){
	}
	
	public void Pause(){
	}
	
	public void _Pay(){
		syzj_interface.syzj._Pay(iPayAmount);
	}
	
	public void Pay(int price){
		iPayAmount = price;
		Message message = new Message();
		message.what = MESSAGE_PAY;
		message.obj = this;
		main.mMain.mHandler.sendMessage(message);
	}
	
	public void _Exit(){
		// The record is saved before System.exit because exiting ends the process at once.
		GmPlay.bCheckRes = false;
		GmPlay.x_record.SaveTo(XDefine.RECORDFILENAME);
		System.exit(0);		
	}
	
	public void Exit(){
		Message message = new Message();
		message.what = MESSAGE_EXIT;
		message.obj = this;
		main.mMain.mHandler.sendMessage(message);
	}
	
	public void _Login(){
		syzj_interface.syzj._Login();
	}
	
	public void Login(){
		Message message = new Message();
		message.what = MESSAGE_LOGIN;
		message.obj = this;
		main.mMain.mHandler.sendMessage(message);
	}

	public void OnReceive(PackageTools pls){
		// Two strings are read in order: first the secret key, then the pay-server address.
		syzj_interface.sSecret = pls.GetNextString();
		syzj_interface.sPaySever = pls.GetNextString();
		
	}
	public void mta_record(int type,int cs,String detail){
		switch ( type ){
		case 0:
			break;
		}
	}
	boolean bShowFloatButton = false;
	public void InitFloatButton(){
		bShowFloatButton = true;
		bAtLeft = true;
		bLockFB = false;
		// The button starts on the left edge, vertically centred: SCRH/2 minus half of its
		// 60-pixel height.
		iFBOffY = GmConfig.SCRH/2-30;
	}
	int iFBOffX,iFBOffY;
	boolean bLockFB,bOutSide,bAtLeft;;
	int iOldX,iOldY;
	int iLockX,iLockY;
	public void Draw(){
		if ( bShowFloatButton ){
			// While the button is not being dragged, its X snaps to 0 or to SCRW-60 depending on
			// bAtLeft.
			if ( !bLockFB ){
				if ( bAtLeft ){
					iFBOffX = 0;
				}else{
					iFBOffX = GmConfig.SCRW-60;
				}
			}
			M3DFast.xm3f.FillRect_2D_ex(  iFBOffX,  iFBOffY,  iFBOffX+60,  iFBOffY+60,  0xff000000, 0xffff0000, 0xff00ff00, 0xff0000ff );
		}
	}
	public boolean ProcTouch(int msg,int x,int y){
		if ( bShowFloatButton ){
			// A drag starts only on TOUCH_DOWN inside the button. The button's position and the
			// touch point are recorded as the origin.
			if ( XDefine.bInRect(x, y, iFBOffX,iFBOffY,60,60)&&msg==TouchManager.TOUCH_DOWN ){
				iOldX = iFBOffX;
				iOldY = iFBOffY;
				
				iLockX=x;
				iLockY=y;
				bLockFB = true;
				bOutSide = false;
			}
			if ( bLockFB ){
				// The side is chosen from the finger's current x against the screen midpoint; Draw
				// applies the snap once the drag ends.
				if ( x<GmConfig.SCRW/2 ){
					bAtLeft = true;
				}else{
					bAtLeft = false;
				}
				iFBOffY = iOldY+y-iLockY;
				// Y always follows the finger, but X follows only once llength from the lock point
				// exceeds 30. For example, a touch down at (10,300) with iOldY 330 that moves to
				// (15,350) gives Y 380 with X unchanged.
				if ( XDefine.llength(x, y, iLockX, iLockY)>30 ){
					iFBOffX = iOldX+x-iLockX;
					bOutSide = true;
				}else{
					iFBOffX = iOldX;
				}
				// Y is clamped so the 60-pixel button stays within 0 and SCRH-60.
				if ( iFBOffY<0 ){
					iFBOffY = 0;
				}else if ( iFBOffY+60>GmConfig.SCRH ){
					iFBOffY = GmConfig.SCRH-60;
				}
				if ( msg==TouchManager.TOUCH_UP ){
					bLockFB = false;
				}
				// Every touch during a drag is consumed, including the TOUCH_UP that ends it.
				return true;
			}
		}
		return false;
	}
	public int QUDAO(){
		// Returns the literal 5, the same value as GameVersion.QUDAO, without reading that
		// constant.
		return 5;
	}
}
