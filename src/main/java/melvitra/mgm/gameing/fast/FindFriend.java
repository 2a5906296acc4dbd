package melvitra.mgm.gameing.fast;

import config.GmConfig;

import engine.BaseClass;
import engine.control.XButtonEx2;
import engine.control.XInput;
import engine.graphics.M3DFast;
import engine.graphics.XAnima;

import melvitra.mgm.FormatString;
import melvitra.mgm.GmPlay;
import melvitra.mgm.GmProtocol;
import melvitra.mgm.XStat;
import melvitra.mgm.frame.DrawMode;
import melvitra.mgm.frame.EasyMessage;

/**
 * 查找好友 (state 3080): a player's name or ID. The request is s_WatchOn type 4 and the waiting
 * screen (10) goes on top; the answer 2093 removes both and shows the player's card, whose 好友
 * button adds the friend. A refusal (2600) removes only the waiting screen.
 */
public class FindFriend extends BaseClass {
	M3DFast pm3f;
	int iW, iH, iX, iY;
	XButtonEx2 btn_find;
	XButtonEx2 btn_close;
	XInput in_name;
	
	public FindFriend(XAnima ani){
		pm3f = ani.pm3f;
		iW = 600;
		iH = 200;
		iX = (GmConfig.SCRW-iW)/2;
		iY = (GmConfig.SCRH-iH)/2;
		
		btn_find = new XButtonEx2(GmPlay.xani_nui2);
		btn_find.InitButton("按钮1_110");
		btn_find.sName = "查找";
		btn_find.Move(iX+iW-110-30, iY+iH-52-30, 110, 52);
		btn_find.bCheckByRect = true;
		
		btn_close = new XButtonEx2(GmPlay.xani_nui2);
		btn_close.InitButton("关闭按钮");
		btn_close.Move(iX+iW-35, iY-25, 60, 60);
		btn_close.bCheckByRect = true;
		
		in_name = new XInput(GmPlay.xani_ui);
		in_name.Move(iX+30, iY+30, iW-60, 50);
		in_name.bHideText = true;
		in_name.OpenInput();
	}

	@Override
	public void Draw() {
		DrawMode.new_bigframe(iX, iY, iW, iH);
		DrawMode.new_framein(in_name.iX, in_name.iY, in_name.iW, 50);
		if(in_name.sDetail.length() <= 0)
			pm3f.DrawTextEx(in_name.iX+10, in_name.iY+12, "输入对方名字或ID", 0xff808080, 25, 101, 1, 1, 0, 0, 0);
		FormatString.fs.Format(in_name.sDetail, in_name.iW-20, 25);
		FormatString.fs.Draw(in_name.iX+10, in_name.iY+12);
		btn_find.Draw();
		btn_close.Draw();
	}

	@Override
	public boolean ProcTouch(int msg, int x, int y) {
		in_name.ProcTouch(msg, x, y);
		if(btn_find.ProcTouch(msg, x, y)){
			if(btn_find.bCheck()){
				String s = in_name.sDetail.trim();
				if(s.length() <= 0){
					EasyMessage.easymsg.AddMessage("请先输入内容");
				}else{
					// All digits is an ID, anything else a name.
					if(s.matches("[0-9]{1,9}"))
						GmProtocol.pt.s_WatchOn(4, Integer.parseInt(s), 0, "");
					else
						GmProtocol.pt.s_WatchOn(4, 0, 0, s);
					XStat.x_stat.PushStat(XStat.GS_LOADING1);
				}
			}
			return true;
		}
		if(btn_close.ProcTouch(msg, x, y)){
			if(btn_close.bCheck())
				XStat.x_stat.PopStat(1);
			return true;
		}
		return false;
	}
}
