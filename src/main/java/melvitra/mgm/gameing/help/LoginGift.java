/*
 * Login reward overlay: draws top-bar icons for a five-day consecutive login gift and a daily
 * online gift, opens a panel for each, and sends claim events to the server. Its state is read
 * from `GmMe.me.iFlag`: index 35 is today's day index, 36 is a bitmask of claimed days, bits 8 to
 * 128 of 24 mark claimed online tiers, and 37 holds countdown seconds measured from `GmMe.me.lt1`.
 * `SetStatByFlag` must run first because it sets `bShow`. `Draw` lazily creates the buttons and
 * the goods grid, and `ProcTouch` returns false until `Draw` has done so. `iX`, `iY`, `iW` and
 * `iH` are shared: `Draw` sets them for the icons, and the open panel overwrites them later in the
 * same frame.
 */
package melvitra.mgm.gameing.help;

import config.GmConfig;
import config.XDefine;

import engine.control.XButton;
import engine.control.XButtonEx1;
import engine.graphics.M3DFast;
import engine.TouchManager;

import melvitra.mgm.GmPlay;
import melvitra.mgm.GmProtocol;
import melvitra.mgm.frame.DrawMode;
import melvitra.mgm.frame.EasyMessage;
import melvitra.mgm.gameing.Gameing;
import melvitra.mgm.gameing.me.GmMe;
import melvitra.mgm.gameing.me.goods.Goods;
import melvitra.mgm.gameing.me.goods.GoodsDraw;

public class LoginGift {
	public static LoginGift lg = new LoginGift();
	
	XButton btn_gift1 = null;
	XButton btn_gift2 = null;
	
	Goods[][] gs = null;
	XButton[][] btn_gs = null;
	int iGPoint1 = -1;
	int iGPoint2 = -1;
	/**奖励1,递增奖励*/
	boolean bGift1,bGet1;
	/**延续和每日奖励,*/
	boolean bGift2,bGet2;
	
	XButtonEx1 btn_get = null;
	
	int iW,iH,iX,iY;
	
	public boolean bShow = false;
	int iDelay = 0;
	
	/**
	 * Draws a two-digit number from animation frames num/10 and num%10, so it is correct only for
	 * 0–99; frame 10 is used as the separator by `DrawTime`.
	 */
	public static void DrawNum(int x, int y, int num) {
		GmPlay.xani_ui2.DrawAnima(x+5, y, Gameing.aa_xy.iAnimaPoint,
				num/10);
		GmPlay.xani_ui2.DrawAnima(x+15, y, Gameing.aa_xy.iAnimaPoint,
				num%10);
	}
	/**
	 * Splits seconds into hours, minutes and seconds, right to left. For 3725 seconds it draws
	 * 01:02:05; hours are also taken modulo 60.
	 */
	public static void DrawTime(int x, int y, int sec) {
		//秒
		DrawNum(x+52, y, sec%60);
		GmPlay.xani_ui2.DrawAnima(x+50-4-2+5, y,
				Gameing.aa_xy.iAnimaPoint, 10);
		sec /= 60;
		//分钟
		DrawNum(x+26, y, sec%60);
		GmPlay.xani_ui2.DrawAnima(x+20-2+5, y,
				Gameing.aa_xy.iAnimaPoint, 10);
		sec /= 60;
		//小时
		DrawNum(x, y, sec%60);
	}
	
	/**连续登陆奖励界面*/
	public void DrawGift1() {
		iW = 680;
		iH = 550;
		
		iX = (GmConfig.SCRW-iW)/2;
		iY = (GmConfig.SCRH-iH)/2;
		
		DrawMode.new_framewatch(iX, iY, iW, iH);
		
		if(btn_gs==null) {
			btn_gs = new XButton[5][5];
			for(int i=0;i<5;i++) {
				for(int j=0;j<5;j++) {
					btn_gs[i][j] = new XButton(GmPlay.xani_ngoods);
					btn_gs[i][j].bSingleButton = true;
					btn_gs[i][j].Move(0, 0, 0, 0);
				}
			}
		}
		
		M3DFast.xm3f.DrawText_2(iX+iW/2, iY+40,
				"连续登陆礼包", 0xff00ffff, 50,
				101, 1, 1,
				0, -2, -2, 2, 0xff000000);
		
		// Each of the five rows is 80 pixels high with a 12-pixel gap, so row i starts at
		// iY+75+i*92.
		for(int i=0;i<5;i++) {
			int offx = iX + 30;
			int offy = iY + 75 + i*(80+12);
			
			//底框
			if(i == GmMe.me.iFlag[35]) {
				M3DFast.xm3f.FillRect_2D(iX+10, offy-6
						,iX+iW-10,offy+80+6, 0x40FFFFFF);
				M3DFast.xm3f.DrawText_2(offx+60,offy+40,
						"今天", 0xffffff00, 35, 
						101,
						1,1,0,-2,-2,1,
						0xff000000);
				
				// The claim button appears only in today's row, and only while today's bit in flag
				// 36 is clear.
				if((GmMe.me.iFlag[36]&(1<<i))==0) {
					btn_get.Move(iX+iW-150, offy+40-25, 98, 50);
					btn_get.Draw();
				}
			}else {
				M3DFast.xm3f.DrawText_2(offx+60,offy+40,
						"第"+(i+1)+"天", 0xffffff00, 35, 
						101,
						1,1,0,-2,-2,1,
						0xff000000);
				if(i == GmMe.me.iFlag[35]+1) {
					M3DFast.xm3f.DrawText_2(iX+iW-150+55,offy+40,
							"明天可领", 0xffffff00, 35, 
							101,
							1,1,0,-2,-2,1,
							0xff000000);
				}
			}
			// Claimed days show a green label; earlier days whose bit is still clear show a red
			// one.
			if((GmMe.me.iFlag[36]&(1<<i))!=0) {
				M3DFast.xm3f.DrawTextEx(iX+iW-150,offy+40-20,
						"已领", 0xff00FF00, 40, 
						101,
						1,1,20,iX+iW-150+40,offy+40);
			}else if(i<GmMe.me.iFlag[35]) {
				M3DFast.xm3f.DrawTextEx(iX+iW-150,offy+40-20,
						"未领", 0xffFF0000, 40, 
						101,
						1,1,20,iX+iW-150+40,offy+40);
			}
			
			for(int j=0;j<5;j++) {
				if(gs[i][j].iGid>=0) {
					btn_gs[i][j].Move(offx+150+j*(80+12)
							, offy, 80, 80);
					
					GmPlay.xani_nui3.DrawAnima(offx+150+j*(80+12)
							, offy, "物品格子", 0);
					gs[i][j].aa.Draw(offx+150+j*(80+12)
							, offy);
					
					if(iGPoint1 == i&&iGPoint2==j) {
						GmPlay.xani_nui3.DrawAnimaEx(offx+150+j*(80+12)
								, offy, "物品选中框", 0, 101,
								1, 1, 0, 0, 0);
					}
				}
			}
		}
		
		//选择后显示物品
		if(iGPoint1>=0&&iGPoint1<5
				&&iGPoint2>=0&&iGPoint2<5) {
			if(gs[iGPoint1][iGPoint2].iGid>=0) {
				int offx = iX + 30 + 150+iGPoint2*(80+12);
				int offy = iY + 75 + iGPoint1*(80+12);
				GoodsDraw.new_DrawDetail(gs[iGPoint1][iGPoint2], offx,
						offy, 0);
			}
		}
		
	}
	/**在线奖励领取界面*/
	void DrawGift2() {
		// The reward is chosen by the first clear bit of flag 24, from 8 up to 128, with level
		// multipliers 5, 1, 2, 3, 4 in that order. At level 20 with bit 8 set and bit 16 clear,
		// money is 100+20*1*100 = 2100 and exp is 6300. When all bits are set, the panel closes
		// and nothing is drawn.
		int money = 0;
		
		if((GmMe.me.iFlag[24]&8)==0) {
			money = 100 + GmMe.me.rbs.iLev*5*100;
		}else if((GmMe.me.iFlag[24]&16)==0){
			money = 100 + GmMe.me.rbs.iLev*1*100;
		}else if((GmMe.me.iFlag[24]&32)==0){
			money = 100 + GmMe.me.rbs.iLev*2*100;
		}else if((GmMe.me.iFlag[24]&64)==0){
			money = 100 + GmMe.me.rbs.iLev*3*100;
		}else if((GmMe.me.iFlag[24]&128)==0){
			money = 100 + GmMe.me.rbs.iLev*4*100;
		}else {
			bGet2 = false;
			return;
		}
		
		int exp = money*3;
		
		iW = 220+60;
		iH = 160+80;
		
		iX = (GmConfig.SCRW-iW)/2;
		iY = (GmConfig.SCRH-iH)/2;
		
		DrawMode.new_framewatch(iX, iY, iW, iH);
		
		GmPlay.xani_nui3.DrawAnima(iX+40, iY+30,
				"物品格子", 0);
		GmPlay.xani_ngoods.DrawAnima(iX+40, iY+30,
				"物品经验", 0);
		M3DFast.xm3f.DrawText_2(iX+40+40, iY+30+80+5, ""+exp,
				0xffffff00, 20, 101,
				1, 1, 0, -2, 0, 1, 0xff000000);
		
		GmPlay.xani_nui3.DrawAnima(iX+40+80+40, iY+30,
				"物品格子", 0);
		GmPlay.xani_ngoods.DrawAnima(iX+40+80+40, iY+30,
				"物品储备金", 0);
		M3DFast.xm3f.DrawText_2(iX+40+80+40+40, iY+30+80+5, ""+money,
				0xffffff00, 20, 101,
				1, 1, 0, -2, 0, 1, 0xff000000);
		
		//领取
		btn_get.Move(iX+iW/2-49, iY+iH-50-30, 98, 50);
		btn_get.Draw();
	}
	
	/**
	 * Offers the login gift before day 4, or on day 4 only while its bit is clear. Offers the
	 * online gift while any of the five tier bits is clear. Both panels start closed.
	 */
	public void SetStatByFlag() {
		bGift1 = false;
		bGift2 = false;
		bGet1 = false;
		bGet2 = false;
		
		if(GmMe.me.iFlag[35]<4) {
			bGift1 = true;
		}else if(GmMe.me.iFlag[35]==4){
			if((GmMe.me.iFlag[36]&(1<<GmMe.me.iFlag[35]))==0) {
				bGift1 = true;
			}
		}
		
		if((GmMe.me.iFlag[24]&8)==0
				||(GmMe.me.iFlag[24]&16)==0
				||(GmMe.me.iFlag[24]&32)==0
				||(GmMe.me.iFlag[24]&64)==0
				||(GmMe.me.iFlag[24]&128)==0) {
			bGift2 = true;
		}
		
		bShow = true;
	}
	
	public void Draw() {
		if(bShow==false) {
			return;
		}
		
		iDelay++;
		
		if(btn_gift1==null) {
			btn_gift1 = new XButton(GmPlay.xani_ui3);
			btn_gift1.bSingleButton = true;
			btn_gift2 = new XButton(GmPlay.xani_ui3);
			btn_gift2.bSingleButton = true;
		}
		if(btn_get==null) {
			btn_get = new XButtonEx1(GmPlay.xani_nui3);
			btn_get.InitButton("内框按钮");
			btn_get.sName = "领取";
		}
		if(gs==null) {
			gs = new Goods[5][5];
			for(int i=0;i<5;i++) {
				for(int j=0;j<5;j++) {
					gs[i][j] = new Goods();
				}
			}
			
			//第1天
			gs[0][0].SetAtt(0, 88, 1, 0, 0,
					0, 0, 0, 0, 0, 1);
			gs[0][1].SetAtt(0, 37, 1, 30010, 20033003,
					0, 0, 0, 0, 0, 1);
			if(GmMe.me.iSex==0) {
				gs[0][2].SetAtt(0, 31, 1, 8, 20030003,
						0, 0, 0, 0, 0, 1);
			}else {
				gs[0][2].SetAtt(0, 25, 1, 8, 20030003,
						0, 0, 0, 0, 0, 1);
			}
			//第2天
			gs[1][0].SetAtt(0, 208, 1, 0, 0,
					0, 0, 0, 0, 0, 1);
			gs[1][1].SetAtt(0, 20, 1, 9, 20041004,
					0, 10000, 0, 0, 0, 1);
			if(GmMe.me.iRace==0) {
				gs[1][2].SetAtt(0, 48, 1, 32,20044004,
						0, 10000, 0, 0, 0, 1);
			}else if(GmMe.me.iRace==1) {
				gs[1][2].SetAtt(0, 54, 1, 32,20044004,
						0, 10000, 0, 0, 0, 1);
			}else {
				gs[1][2].SetAtt(0, 60, 1, 32,20044004,
						0, 10000, 0, 0, 0, 1);
			}
			//第3天
			gs[2][0].SetAtt(0, 237, 1, 0, 0,
					0, 0, 0, 0, 0, 1);
			gs[2][1].SetAtt(0, 43, 1, 60011, 30054005,
					0, 20000, 0, 0, 0, 1);
			gs[2][2].SetAtt(0, 15, 1, 60004, 30051005,
					0, 20000, 0, 0, 0, 1);
			//第4天
			gs[3][0].SetAtt(0, 106, 1, 0, 0,
					0, 0, 0, 0, 0, 1);
			gs[3][1].SetAtt(0, 39, 1, 60023, 54005,
					0, 20000, 0, 0, 0, 1);
			if(GmMe.me.iSex==0) {
				gs[3][2].SetAtt(0, 33, 1, 18, 53005,
						0, 20000, 0, 0, 0, 1);
			}else {
				gs[3][2].SetAtt(0, 27, 1, 18, 53005,
						0, 20000, 0, 0, 0, 1);
			}
			//第5天
			gs[4][0].SetAtt(0, 236, 1, 0, 0,
					0, 0, 0, 0, 0, 1);
			gs[4][1].SetAtt(0, 21, 1, 13, 20051005,
					0, 20000, 0, 0, 0, 1);
			if(GmMe.me.iRace==0) {
				gs[4][2].SetAtt(0, 49, 1, 46,20054005,
						0, 20000, 0, 0, 0, 1);
			}else if(GmMe.me.iRace==1) {
				gs[4][2].SetAtt(0, 55, 1, 46,20054005,
						0, 20000, 0, 0, 0, 1);
			}else {
				gs[4][2].SetAtt(0, 61, 1, 46,20054005,
						0, 20000, 0, 0, 0, 1);
			}
		}
		
		iX = 130;
		iY = 0;
		iW = 80;
		iH = 80;
		
		if(bGift1) {
			btn_gift1.Move(iX, iY, iW, iH);
			// `drw` cycles 0 to 11, and the y offset forms a triangle wave from -3 to +3: drw 0
			// gives -3, 6 gives +3, and 11 gives -2. The icon bobs only while today's gift is
			// unclaimed.
			int drw = iDelay%12;
			if((GmMe.me.iFlag[36]&(1<<GmMe.me.iFlag[35]))==0) {
				GmPlay.xani_nui3.DrawAnima(iX, iY + ((drw>=6)?(12-drw):drw) - 3
						, "开服前五天奖励", 0);
			}else {
				GmPlay.xani_nui3.DrawAnima(iX, iY ,
						"开服前五天奖励", 0);
			}
			// The online icon moves 90 pixels right only when the login icon is shown.
			iX += 90;
		}
		
		if(bGift2&&GmMe.me.rbs.iLev>=10) {
			btn_gift2.Move(iX, iY, iW, iH);
			int drw = iDelay%12;
			
			if(GmMe.me.iFlag[37]>0) {
				GmPlay.xani_nui3.DrawAnima(iX, iY, 
						"每日在线奖励", 0);
			}else {
				GmPlay.xani_nui3.DrawAnima(iX, iY + ((drw>=6)?(12-drw):drw) - 3
						, "每日在线奖励", 0);
			}
			
			// The remaining time is iFlag[37] minus the seconds elapsed since `lt1`. With 600
			// stored and 100 seconds elapsed it draws 00:08:20. Once the time is negative the flag
			// is zeroed, which restarts the bobbing and allows claiming.
			if(GmMe.me.iFlag[37]>0) {
				long lt2 = System.currentTimeMillis()/1000;
				lt2 -= GmMe.me.lt1;
				lt2 = GmMe.me.iFlag[37]-lt2;
				if(lt2<0) {
					GmMe.me.iFlag[37] = 0;
				}else {
					DrawTime(iX+40-3*12, iY+70, (int)lt2);
				}
			}
		}
		
		if(bGet1) {
			DrawGift1();
		}
		
		if(bGet2) {
			DrawGift2();
		}
	}
	
	public boolean ProcTouch(int msg, int x, int y) {
		if(bShow==false) {
			return false;
		}
		
		if(btn_gift1==null) {
			return false;
		}
		
		// The goods selection is cleared on every touch event, so the detail popup lasts only
		// until the next touch that does not land on a goods button.
		iGPoint1 = -1;
		iGPoint2 = -1;
		if(bGet1) {
			//已经领了,那就不允许点领取
			if((GmMe.me.iFlag[36]&(1<<GmMe.me.iFlag[35]))==0&&btn_get.ProcTouch(msg, x, y)) {
				if(btn_get.bCheck()) {
					GmProtocol.pt.s_SeverEvent(14, 0, 0, 0, 0);
				}
				return true;
			}
			//检查鼠标笔
			for(int i=0;i<5;i++) {
				for(int j=0;j<5;j++) {
					if(btn_gs[i][j].ProcTouch(msg, x, y)&&btn_gs[i][j].bCheck()) {
						iGPoint1 = i;
						iGPoint2 = j;
						return true;
					}
				}
			}
			
			//点别的地方关闭
			if(XDefine.bInRect(x, y, iX, iY, iW, iH)) {
				//点这里不处理
			}else if(msg==TouchManager.TOUCH_UP){
				bGet1 = false;
			}
			return true;
		}else if(bGet2) {
			if(btn_get.ProcTouch(msg, x, y)) {
				if(btn_get.bCheck()) {
					// Claiming the online reward sends event 14 with argument 1 and closes the
					// panel at once.
					GmProtocol.pt.s_SeverEvent(14, 1, 0, 0, 0);
					bGet2 =false;
				}
				return true;
			}else {
				//点别的地方漠视之.按理说这时候应该啥都干不了
				//如果是脱掉,那应该关闭呀
				if(XDefine.bInRect(x, y, iX, iY, iW, iH)) {
					//点这里不处理
				}else if(msg==TouchManager.TOUCH_UP){
					bGet2 = false;
				}
				return true;
			}
		}else if(bGift1&&btn_gift1.ProcTouch(msg, x, y)) {
			if(btn_gift1.bCheck()) {
				bGet1 = true;
			}
			return true;
		}else if(bGift2&&GmMe.me.rbs.iLev>=10&&btn_gift2.ProcTouch(msg, x, y)) {
			if(btn_gift2.bCheck()) {
				if(GmMe.me.iFlag[37]==0) {
					bGet2 = true;
				}else {
					EasyMessage.easymsg.AddMessage("倒计时结束后可领");
				}
			}
			return true;
		}
		return false;
	}
}
