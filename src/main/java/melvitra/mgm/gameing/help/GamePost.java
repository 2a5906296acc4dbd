/*
 * Downloads a post list file, parses it into `_POST` entries, and shows one entry at a time in a
 * scrollable panel with previous, next and close buttons. `Draw` runs a state machine that
 * advances at most one step per call: state 0 starts the download and sets `LeadPage.bProcThread`,
 * 10 polls and parses, 20 draws, and 200 clears the flag and parks in 300. `ProcTouch` acts only
 * in state 20, where it handles the buttons, drag scrolling through `bLock`, `iLockY` and
 * `iTextOff`, and closing on taps outside the panel.
 */
package melvitra.mgm.gameing.help;

import config.GameData;
import config.GmConfig;
import config.XDefine;

import engine.PackageTools;
import engine.control.XButtonEx2;
import engine.graphics.M3DFast;
import engine.TouchManager;

import melvitra.mgm.FormatString;
import melvitra.mgm.GmPlay;
import melvitra.mgm.History.XRecordFast;
import melvitra.mgm.frame.DrawMode;

import mgm.mainmenu.MainMenu;
import mgm.mainmenu.download._DOWNFILE;
import mgm.mainmenu.download._DOWNLOAD;
import mgm.newmainmenu.LeadPage;

public class GamePost {
	public static GamePost gp = new GamePost();
	
	/**
	 * The states are 0 start, 10 downloading, 20 showing, 200 finishing and 300 done; any path
	 * that closes goes through 200 so `LeadPage.bProcThread` is reset.
	 */
	int iStat;
	boolean bLock;
	int iPostCount;
	int iPostPoint;
	_POST[] posts;
	_DOWNFILE down_post;
	_DOWNLOAD dproc;
	XButtonEx2 btn_close;
	XButtonEx2 btn_up;
	XButtonEx2 btn_down;
	
	public GamePost() {
		bLock = false;
		iStat = 0;
		
		down_post = new _DOWNFILE();
		down_post.InitData("post.dat",null,0);
		
		btn_close = new XButtonEx2(GmPlay.xani_nui2);
		btn_close.InitButton("关闭按钮");
		btn_up = new XButtonEx2(GmPlay.xani_nui2);
		btn_up.InitButton("按钮1");
		btn_up.sName = "上一条";
		btn_down = new XButtonEx2(GmPlay.xani_nui2);
		btn_down.InitButton("按钮1");
		btn_down.sName = "下一条";
	}
	
	int iW,iH,iX,iY;
	int iTextH,iTextOff;
	public void Draw() {
		switch(iStat) {
		case 0:
			LeadPage.bProcThread = true;
			dproc = new _DOWNLOAD();
			dproc.downloadstart(GameData.sUpdateSeverList[MainMenu.iSeverPoint],down_post);
			iStat = 10;
			break;
		case 10:
			if(down_post.bSuccress()) {
				PackageTools pls = GmPlay.gp.pls;
				if(pls.InitDataFromSD(down_post.sWriteTo)) {
					pls.GetNextByte();
					iPostCount = pls.GetNextInt();
					// A negative count is clamped so the array allocation below does not throw
					// `NegativeArraySizeException`.
					if(iPostCount<0) {
						iPostCount = 0;
					}
					posts = new _POST[iPostCount];
					for(int i=0;i<iPostCount;i++) {
						posts[i] = new _POST();
						posts[i].sTitle = pls.GetNextString();
						pls.GetNextData();
						posts[i].sDetail = pls.DataToString();
						posts[i].sDate = pls.GetNextString();
						posts[i].sAuthor = pls.GetNextString();
						posts[i].iSeverID = pls.GetNextInt();
						// An entry for another server is dropped by stepping `i` back and
						// shrinking `iPostCount`, so the next entry overwrites the same slot. For
						// example, with 3 entries where the second is rejected, `iPostCount` ends
						// at 2 and slots 0 and 1 hold the first and third entries.
						if(posts[i].iSeverID!=0&&posts[i].iSeverID!=XRecordFast.iLastSever) {
							i--;
							iPostCount--;
						}
					}
					if(iPostCount>0) {
						iStat = 20;
						// Starts on the last kept entry; the up button moves toward index 0.
						iPostPoint = iPostCount-1;
						
						iW = 400;
						iH = 400;
						
						iX = (GmConfig.SCRW-iW)/2;
						iY = (GmConfig.SCRH-iH)/2;
						
						iTextOff = 0;
					}else {
						iStat = 200;
					}
				}else {
					iStat = 200;
				}
			}
			if(down_post.bFailed()) {
				iStat = 200;
			}
			
			down_post.bProcing();
			break;
		case 20:
			DrawDetail();
			break;
		// No case matches 300, so after this step `Draw` does nothing more.
		case 200:
			LeadPage.bProcThread = false;
			iStat = 300;
			break;
		}
	}
	
	/**
	 * States 200 and 300 are left alone, so calling this after the panel has finished does not
	 * re-run the release step.
	 */
	public void Clear() {
		if(iStat<200) {
			iStat = 200;
		}
	}
	
	public void DrawDetail() {
		iW = 800;
		iH = 480;
		
		iX = (GmConfig.SCRW-iW)/2;
		iY = (GmConfig.SCRH-iH)/2;
		
		DrawMode.new_bigframe(iX, iY, iW, iH);
		DrawMode.new_framein(iX+25, iY+35, iW-50, iH-65);
		
		GmPlay.xani_nui2.DrawAnima(iX+iW/2, iY, "公告栏标题", 0);
		M3DFast.xm3f.DrawTextEx(iX+iW/2, iY+70, posts[iPostPoint].sTitle,
				-65536, 32, 101, 1, 1, 0, -2, -2);
		
		//显示
		int offx = iX+25;
		int offy = iY+95;
		int offw = iW-50;
		int offh = iH-200;
		
		M3DFast.xm3f.SetViewClip(offx, offy+5, offx+offw, offy+offh-5);
		
		FormatString.fs.FormatEx("#c1e5c6b"+posts[iPostPoint].sDetail, offw-50, 25,
				0, 0xFF000000, 32);
		iTextH = FormatString.fs.iH;
		
		// Keeps `iTextOff` between offh-10-iTextH and 0. With offh 280 and iTextH 500 the range is
		// -230 to 0; with iTextH 200 the first check gives 70 and the second resets it to 0, so
		// short text stays pinned to the top.
		if(iTextH+iTextOff<offh-10) {
			iTextOff = offh-10 - iTextH;
		}
		if(iTextOff>0) {
			iTextOff = 0;
		}
		FormatString.fs.Draw(offx+25, offy+5+iTextOff);
		
		M3DFast.xm3f.NoClip();
		
		btn_up.Move(iX+100, iY+iH-100, 161, 53);
		btn_up.Draw();
		btn_down.Move(iX+iW-100-161, iY+iH-100, 161, 53);
		btn_down.Draw();
		btn_close.Move(iX+iW-35, iY-25, 60, 60);
		btn_close.Draw();
	}
	
	int iLockY;
	/**
	 * Consumes every touch while showing (returns true), and returns false in all other states.
	 */
	public boolean ProcTouch(int msg, int x, int y) {
		if(iStat==20) {
			if(btn_up.ProcTouch(msg, x, y)) {
				if(btn_up.bCheck()) {
					if(iPostPoint>0) {
						iPostPoint--;
					}
				}
				return true;
			}else if(btn_down.ProcTouch(msg, x, y)) {
				if(btn_down.bCheck()) {
					if(iPostPoint<iPostCount-1) {
						iPostPoint++;
					}
				}
				return true;
			}
			// The close button sits partly outside the panel rectangle, so it must be tested
			// before the outside-tap close below.
			if(btn_close.ProcTouch(msg, x, y)) {
				if(btn_close.bCheck()) {
					iStat = 200;
				}
				return true;
			}
			
			//有没有触笔移动
			if(msg==TouchManager.TOUCH_MOVE&&bLock) {
				iTextOff += y-iLockY;
				iLockY = y;
				return true;
			}else if(msg==TouchManager.TOUCH_UP&&bLock) {
				bLock = false;
				return true;
			}
			
			// `iX`, `iY`, `iW` and `iH` hold the 800x480 panel set by the last `DrawDetail`. Any
			// event outside it, including a move without a lock, closes the panel.
			if(XDefine.bInRect(x, y, iX, iY, iW, iH)) {
				int offx = iX + 20;
				int offy = iY + 20+40;
				int offw = iW - 20 - 20;
				int offh = iH - 20-40-20-10;
				
				if(XDefine.bInRect(x, y, offx, offy, offw, offh)) {
					if(msg==TouchManager.TOUCH_DOWN) {
						bLock = true;
						iLockY = y;
					}
				}
				
			}else {
				//如果点别的地方,干脆也关闭
				iStat = 200;
			}
			
			return true;
		}
		
		return false;
	}
	
}
