/*
 * Keeps the game's display, sound and interface settings in static fields and provides the
 * settings panel that edits them. The constructor builds the checkbox buttons and three sliders.
 * Draw lays them out on an 800 by 480 panel centred on the logical screen and marks each checkbox
 * from its setting. ProcTouch offers a touch first to the sliders and the close button, and
 * otherwise to every remaining button, each of which toggles its static. SetScreenMode derives the
 * logical screen size from the system size and the stretch settings, then pushes it to GmConfig
 * and M3DFast.
 */
package melvitra.mgm.gameing.fast;

import config.GmConfig;

import engine.BaseClass;
import engine.control.XAdjust;
import engine.control.XButton;
import engine.graphics.M3DFast;
import engine.graphics.XAnima;

import melvitra.mgm.GmPlay;
import melvitra.mgm.History.XRecordFast;
import melvitra.mgm.XStat;
import melvitra.mgm.frame.DrawMode;
import melvitra.mgm.frame.EasyMessage;
import melvitra.mgm.gameing.Gameing;
import melvitra.mgm.gameing.system.GetCodeReward;

public class SystemOperate extends BaseClass {
	public static int 	iSameRate = 0;						//画面等比例拉伸
	/**
	 * Used by SetScreenMode mode 10 as a share, out of 400, of the gap between 800 and MAXW.
	 */
	public static int	iScreenLS = 0;			//0-400
	
	public static boolean bShowName = true;		//是否显示名字
	public static boolean bShowRole = true;		//是否显示人物
	public static boolean bShowSell = true;		//是否显示摆摊
	public static int		iNearRoleCount = 25;	//显示周围多少个人
	public static int		iPictureQuality = 0;	//0,1,2  分别为 高，中，和 低
	public static int		iPictureBuffer = 40;		//0-50，画面缓存的量
	public static int		iMusic = 0;
	public static int		iSound = 0;
	/**
	 * SteeringWheel neither draws nor takes touches while this is 1.
	 */
	public static int		iWheel = 1;					//1为不用
	
	public static int		iRenderType = 1;
	public static int BASEW = 1280;
	public static int BASEH = 720;
	/**
	 * Mode 10 of SetScreenMode raises MAXW and MAXH to the system size when that is larger and
	 * never lowers them.
	 */
	public static int MAXW = 1280;
	public static int MAXH = 720;
	/**
	 * Panel rectangle shared by every instance; Draw resets it to 800 by 480 each frame, while
	 * SetScreenMode sets it to 580 by 400.
	 */
	static int	iX, iY, iW, iH;
	
	public static int bAllowTeam;
	public static int bAllowTrade;
	
	XAnima pani;
	M3DFast pm3f;
	XButton btn_close;
	XButton btn_resetrate;			//重置画面拉伸
	XButton btn_samerate;			//等比例拉伸
	XButton btn_pb[];				//显示人物，显示名字，显示摊位三个按钮
	XButton btn_pq[];				//画面质量(高、中、低)
	XButton btn_rt[];
	XAdjust adj_pb;					//画面缓存
	XAdjust adj_nrc;				//周围人物个数
	XAdjust adj_ls;					//画面拉伸
	XButton btn_music;
	XButton btn_sound;
	XButton btn_wheel;
	XButton btn_exthelp;
	XButton btn_code;				//礼包兑换码
	
	/**
	 * Scales a size by iWordRate per thousand; with iWordRate 1200, WordSize(30) gives 36, and the
	 * default 1000 leaves sizes unchanged.
	 */
	public static int WordSize(int i)
	{
		return iWordRate*i/1000;
	}
	
	public static int iFPS;
	public static int iWordRate = 1000;
	
	public SystemOperate(XAnima ani)
	{
		pani 	= ani;
		pm3f = ani.pm3f;
		
		iW = 800;
		iH = 480;
		iX = (GmConfig.SCRW - iW)/2;
		iY = (GmConfig.SCRH - iH)/2;

		btn_close = new XButton(GmPlay.xani_ui3);
		btn_close.InitButton("统一关闭按钮");
		btn_resetrate = new XButton(GmPlay.xani_ui);
		btn_resetrate.InitButton("统一中按钮2");
		btn_resetrate.sName = "重置";
		btn_samerate = new XButton(GmPlay.xani_ui3);
		btn_samerate.InitButton("方形选中");
		btn_samerate.bCheckByRect = true;
		
		btn_pb = new XButton[3];
		btn_pq = new XButton[3];
		btn_rt = new XButton[3];
		for (int i = 0; i < 3; i++) {
			btn_pb[i] = new XButton(GmPlay.xani_ui3);
			btn_pb[i].InitButton("方形选中");
			btn_pb[i].bCheckByRect = true;
			
			btn_pq[i] = new XButton(GmPlay.xani_ui3);
			btn_pq[i].InitButton("圆形选中");
			btn_pq[i].bCheckByRect = true;
			
			btn_rt[i] = new XButton(GmPlay.xani_ui3);
			btn_rt[i].bCheckByRect = true;
		}
		
		btn_rt[0].InitButton("圆形选中");
		btn_rt[1].InitButton("圆形选中");
		
		adj_pb = new XAdjust(GmPlay.xani_ui3);
		adj_pb.InitAdjust("左右调节");
		// Bounds 0 and 50 match the picture-buffer range, starting from the current value.
		adj_pb.SetPos(0, 50, iPictureBuffer);
		
		adj_nrc = new XAdjust(GmPlay.xani_ui3);
		adj_nrc.InitAdjust("左右调节");
		// Nearby-player count runs from 10 to 50.
		adj_nrc.SetPos(10, 50, iNearRoleCount);
		
		adj_ls = new XAdjust(GmPlay.xani_ui3);
		adj_ls.InitAdjust("左右调节");
		// Bounds 0 to 400 match the divisor SetScreenMode applies to iScreenLS.
		adj_ls.SetPos(0, 400, iScreenLS);
		
		btn_music = new XButton(GmPlay.xani_ui3);
		btn_music.InitButton("方形选中");
		btn_music.bCheckByRect = true;
		
		btn_sound = new XButton(GmPlay.xani_ui3);
		btn_sound.InitButton("方形选中");
		btn_sound.bCheckByRect = true;
		
		btn_wheel = new XButton(GmPlay.xani_ui3);
		btn_wheel.InitButton("方形选中");
		btn_wheel.bCheckByRect = true;

		btn_exthelp = new XButton(GmPlay.xani_ui3);
		btn_exthelp.InitButton("方形选中");
		btn_exthelp.bCheckByRect = true;
		btn_code = new XButton(GmPlay.xani_ui);
		btn_code.InitButton("统一中按钮2");
		btn_code.sName = "兑换码";
	}
	@Override
	public void Draw()
	{
		int offy = 0;
		// Recomputed each frame so the panel stays centred after SetScreenMode changes SCRW and
		// SCRH.
		iW = 800;
		iH = 480;
		iX = (GmConfig.SCRW - iW)/2;
		iY = (GmConfig.SCRH - iH)/2;
		DrawMode.ui3_BaseFrame4(iX, iY, "系", "统", "设", "置");
		
		btn_close.Move(iX + 748, iY+0, 60, 60);
		btn_close.Draw();
		
		btn_music.Move(iX + 80, iY + 46, 130, 40);
		// A checkbox shows "on" by being forced into the pressed look before it is drawn.
		if (this.iMusic != 0) {
			btn_music.bMouseDown = true;
			btn_music.bMouseIn = true;
		}
		btn_music.Draw();
		
		btn_sound.Move(iX + 80 + 150, iY + 46, 130, 40);
		if (this.iSound != 0) {
			btn_sound.bMouseDown = true;
			btn_sound.bMouseIn = true;
		}
		btn_sound.Draw();
		
		btn_wheel.Move(iX + 80 + 300, iY + 46, 130, 40);
		if (this.iWheel != 0) {
			btn_wheel.bMouseDown = true;
			btn_wheel.bMouseIn = true;
		}
		btn_wheel.Draw();

		btn_exthelp.Move(iX + 80 + 450, iY + 46, 130, 40);
		if (XRecordFast.iExtHelp == 3) {
			btn_exthelp.bMouseDown = true;
			btn_exthelp.bMouseIn = true;
		}
		btn_exthelp.Draw();
		
		M3DFast.xm3f.DrawTextEx(iX + 80 + 40, iY + 46 + 4,"音乐", -1, 30, 101, 1.0f, 1.0f, 0, 0, 0);
		M3DFast.xm3f.DrawTextEx(iX + 80 + 150 + 40, iY + 46 + 4, "音效", -1, 30, 101, 1.0f, 1.0f, 0, 0, 0);
		M3DFast.xm3f.DrawTextEx(iX + 80 + 300 + 40, iY + 46 + 4, "方向盘", -1, 30, 101, 1.0f, 1.0f, 0, 0, 0);
		M3DFast.xm3f.DrawTextEx(iX + 80 + 450 + 40, iY + 46 + 4, "新手引导", -1, 30, 101, 1.0f, 1.0f, 0, 0, 0);
		
		offy = 100;
		M3DFast.xm3f.DrawTextEx(iX + 80, iY + offy, "画面拉伸", -1, 30, 101, 1.0f, 1.0f, 0, 0, 0);
		if (iSameRate != 0) {
			btn_samerate.bMouseDown = true;
			btn_samerate.bMouseIn = true;
		}
		btn_samerate.Move(iX + 280, iY + offy - 4, 130, 40);
		btn_samerate.Draw();
		M3DFast.xm3f.DrawTextEx(iX + 280 + 40, iY + offy, "等比拉伸", -1, 30, 101, 1.0f, 1.0f, 0, 0, 0);
		btn_resetrate.Move(iX + 480 + 40, iY + offy - 4, 70, 40);
		btn_resetrate.Draw();
		offy += 50;
		M3DFast.xm3f.DrawText_2(iX + 80 + 40, iY + 150, "拉伸调整", 0xffffff00, 30, 101, 1.0f, 1.0f, 0, 0, 0, 1, 0xff000000);
		adj_ls.Move(iX + 270, iY + 150, 450, 30);
		adj_ls.Draw();
		offy += 50;
		M3DFast.xm3f.DrawTextEx(iX + 80, iY + 200, "画面质量", -1, 30, 101, 1.0f, 1.0f, 0, 0, 0);
		
		// iPictureQuality indexes btn_pq, so it must stay within 0 to 2.
		btn_pq[iPictureQuality].bMouseDown = true;
		btn_pq[iPictureQuality].bMouseIn = true;
		
		for (int i = 0; i < 3; i++) {
			btn_pq[i].Move(iX + 224+i*140, iY + 200, 70, 40);
			btn_pq[i].Draw();
		}
		M3DFast.xm3f.DrawTextEx(iX + 224+0+35, iY + 200+2, "高", -1, 30, 101, 1.0f, 1.0f, 0, 0, 0);
		M3DFast.xm3f.DrawTextEx(iX + 224+140+35, iY + 200+2, "中", -1, 30, 101, 1.0f, 1.0f, 0, 0, 0);
		M3DFast.xm3f.DrawTextEx(iX + 224+280+35, iY + 200+2, "低", -1, 30, 101, 1.0f, 1.0f, 0, 0, 0);
		
		offy += 50;
		M3DFast.xm3f.DrawTextEx(iX + 80, iY + 250, "画面缓存", -1, 30, 101, 1.0f, 1.0f, 0, 0, 0);
		DrawMode.ui3_Text2(iX + 224+50, iY + 250-4, 0, 70, "", adj_pb.iPos+"");
		adj_pb.Move(iX + 224+100+50, iY + 250, 350, 30);
		adj_pb.Draw();
		
		offy += 50;
		M3DFast.xm3f.DrawTextEx(iX + 80, iY + 300, "周围玩家数量", -1, 30, 101, 1.0f, 1.0f, 0, 0, 0);
		DrawMode.ui3_Text2(iX + 224+50, iY + 300-4, 0, 70, "", adj_nrc.iPos+"");
		adj_nrc.Move(iX + 224+100+50, iY + 300, 350, 30);
		adj_nrc.Draw();
		offy += 50;
		
		offy += 50;
		// These three boxes are marked when their flag is false.
		if (!bShowRole) {
			btn_pb[0].bMouseDown = true;
			btn_pb[0].bMouseIn = true;
		}
		if (!bShowName) {
			btn_pb[1].bMouseDown = true;
			btn_pb[1].bMouseIn = true;
		}
		if (!bShowSell) {
			btn_pb[2].bMouseDown = true;
			btn_pb[2].bMouseIn = true;
		}
		for (int i = 0; i < 3; i++) {
			btn_pb[i].Move(iX + 80+i*200, iY + 350, 130, 40);
			btn_pb[i].Draw();
		}
		btn_code.Move(iX + 660, iY + 350, 100, 40);
		btn_code.Draw();
		M3DFast.xm3f.DrawTextEx(iX + 80 + 40, iY + 350+4, "显示人物", -1, 30, 101, 1.0f, 1.0f, 0, 0, 0);
		M3DFast.xm3f.DrawTextEx(iX + 80 + 200 + 40, iY + 350+4, "显示名字", -1, 30, 101, 1.0f, 1.0f, 0, 0, 0);
		M3DFast.xm3f.DrawTextEx(iX + 80 + 400 + 40, iY + 350+4, "显示摊位", -1, 30, 101, 1.0f, 1.0f, 0, 0, 0);
	}
	
	@Override
	public boolean ProcTouch(int msg, int x, int y)
	{
		boolean r = true;
		
		// Each branch of this else-if chain returns true once a control claims the touch, so the
		// controls after it never see that event.
		if (adj_pb.ProcTouch(msg, x, y)) {
			iPictureBuffer = adj_pb.iPos;
		} else if (adj_nrc.ProcTouch(msg, x, y)) {
			iNearRoleCount = adj_nrc.iPos;
		} else if (adj_ls.ProcTouch(msg, x, y)) {
			iScreenLS = adj_ls.iPos;
			// Passing 0 takes the base-size branch of SetScreenMode.
			SetScreenMode(0);
		} else if (btn_close.ProcTouch(msg, x, y)) {
			if (btn_close.bCheck()) {
				XStat.x_stat.PopStat(1);
			}
		} else {
			//其余按钮逐个处理，处理完后不占用此次触摸
			if (btn_samerate.ProcTouch(msg, x, y)) {
				if (btn_samerate.bCheck()) {
					SystemOperate.iSameRate = 1-SystemOperate.iSameRate;
				}
			}
			// Every button below receives the same event, and any that report a check toggle their
			// setting.
			if (btn_resetrate.ProcTouch(msg, x, y)) {
				if (btn_resetrate.bCheck()) {
					// For SYSW 1920 this gives 192000/1120 = 171. For SYSW 1040 the other branch
					// gives 240*400/480 = 200.
					if (GmConfig.SYSW >= 1280) {
						SystemOperate.iScreenLS = 192000/(GmConfig.SYSW-800);
					} else {
						SystemOperate.iScreenLS = (GmConfig.SYSW-800)*400/(480);
					}
					SystemOperate.iSameRate = 0;
					// Moves the slider to the new value so the next Draw shows it.
					adj_ls.iPos = iScreenLS;
				}
			}
			for (int i = 0; i < 3; i++) {
				if (btn_pb[i].ProcTouch(msg, x, y)) {
					if (btn_pb[i].bCheck()) {
						if (i == 0) {
							bShowRole = !bShowRole;
							// The nearby-role list is refreshed only when roles are switched back
							// on.
							if (bShowRole) {
								Gameing.gameing.FreshNearRole();
							}
						}
						if (i == 1) bShowName = !bShowName;
						if (i == 2) bShowSell = !bShowSell;
					}
				}
				if (btn_pq[i].ProcTouch(msg, x, y)) {
					if (btn_pq[i].bCheck()) {
						iPictureQuality = i;
						EasyMessage.easymsg.AddMessage("调整画面质量需重启游戏后才生效");
					}
				}
			}
			// Returns true as soon as this button claims the touch, checked or not, so the music,
			// sound, wheel and guide buttons skip that event. On a check it closes the panel
			// before opening the code reward window.
			if (btn_code.ProcTouch(msg, x, y)) {
				if (btn_code.bCheck()) {
					XStat.x_stat.PopStat(1);
					GetCodeReward.Open();
				}
				return true;
			}
			if (btn_music.ProcTouch(msg, x, y)) {
				if (btn_music.bCheck()) {
					iMusic = 1-iMusic;
				}
			}
			if (btn_sound.ProcTouch(msg, x, y)) {
				if (btn_sound.bCheck()) {
					iSound = 1-iSound;
				}
			}
			if (btn_wheel.ProcTouch(msg, x, y)) {
				if (btn_wheel.bCheck()) {
					iWheel = 1-iWheel;
				}
			}
			if (btn_exthelp.ProcTouch(msg, x, y)) {
				if (btn_exthelp.bCheck()) {
					// Switches iExtHelp between 1 and 3; any other value becomes 1. Draw marks the
					// box only at 3.
					if (XRecordFast.iExtHelp == 1) {
						XRecordFast.iExtHelp = 3;
					} else {
						XRecordFast.iExtHelp = 1;
					}
				}
			}
			return false;
		}
		return r;
	}
	
	//mode为10时按拉伸比例计算画面尺寸，其他值使用基础尺寸
	public static void SetScreenMode(int mode)
	{
		if (XStat.x_stat.bGameing()) {
			// Keeps the base width and matches the system aspect; a 1920 by 1080 system gives
			// BASEH 1280*1080/1920 = 720.
			BASEH = BASEW*GmConfig.SYSH/GmConfig.SYSW;
			MAXH = BASEH;
		}
		if (mode == 10) {
			GmConfig.SCRW = 800;
			GmConfig.SCRH = 480;
			if (GmConfig.SYSW > MAXW) MAXW = GmConfig.SYSW;
			if (GmConfig.SYSH > MAXH) MAXH = GmConfig.SYSH;
			// With SYSW 1920, MAXW becomes 1920. At iScreenLS 200, SCRW = 800+1120*200/400 = 1360,
			// and with iSameRate 0, SCRH = 1360*1080/1920 = 765.
			GmConfig.SCRW = 800+(MAXW-800)*iScreenLS/400;
			if (iSameRate == 0) {
				GmConfig.SCRH = GmConfig.SCRW*GmConfig.SYSH/GmConfig.SYSW;
			} else {
				// With iSameRate set, the height stretches independently between 480 and MAXH by
				// the same share.
				GmConfig.SCRH = 480+(MAXH-480)*iScreenLS/400;
			}
			M3DFast.iNVPW = GmConfig.SCRW;
			M3DFast.iNVPH = GmConfig.SCRH;
			GmConfig.REALW = GmConfig.SYSW;
			GmConfig.REALH = GmConfig.SYSH;
			// REALW and REALH equal the system size, so both offsets come out 0 in either branch.
			GmConfig.OFFX = (GmConfig.SYSW-GmConfig.REALW)/2;
			GmConfig.OFFY = (GmConfig.SYSH-GmConfig.REALH)/2;
		} else {
			GmConfig.SCRW = BASEW;
			GmConfig.SCRH = BASEH;
			M3DFast.iNVPW = GmConfig.SCRW;
			M3DFast.iNVPH = GmConfig.SCRH;
			GmConfig.REALW = GmConfig.SYSW;
			GmConfig.REALH = GmConfig.SYSH;
			GmConfig.OFFX = (GmConfig.SYSW-GmConfig.REALW)/2;
			GmConfig.OFFY = (GmConfig.SYSH-GmConfig.REALH)/2;
		}
		
		// The renderer is updated first, then the panel rectangle is centred on the new logical
		// size.
		M3DFast.xm3f.SetScreenMode();
		iW = 580;
		iH = 400;
		iX = (GmConfig.SCRW - iW)/2;
		iY = (GmConfig.SCRH - iH)/2;
	}
}
