package melvitra.mgm.gameing.chat.privatechat;

import config.GmConfig;

import engine.BaseClass;
import engine.PackageTools;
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
 * A private conversation (state 2400) with one player, or with the whole battle team when rid is
 * 10001 (战队群邮). It shows this session's messages with that rid from PrivateChatWatch.
 */
public class PrivateChat extends BaseClass {
	static int iType;
	public static int iRid;
	static String sName;
	
	public static void OpenChat(int type, int rid, String name){
		iType = type;
		iRid = rid;
		sName = name;
		XStat.x_stat.PushStat(XStat.GS_PRIVATECHAT);
	}
	
	M3DFast pm3f;
	int iW, iH, iX, iY;
	XButtonEx2 btn_send;
	XButtonEx2 btn_close;
	XInput in_speak;
	
	public PrivateChat(XAnima ani){
		pm3f = ani.pm3f;
		iW = 800;
		iH = 560;
		iX = (GmConfig.SCRW-iW)/2;
		iY = (GmConfig.SCRH-iH)/2;
		
		btn_send = new XButtonEx2(GmPlay.xani_nui2);
		btn_send.InitButton("按钮1_110");
		btn_send.sName = "发送";
		btn_send.Move(iX+iW-110-30, iY+iH-52-30, 110, 52);
		btn_send.bCheckByRect = true;
		
		btn_close = new XButtonEx2(GmPlay.xani_nui2);
		btn_close.InitButton("关闭按钮");
		btn_close.Move(iX+iW-35, iY-25, 60, 60);
		btn_close.bCheckByRect = true;
		
		in_speak = new XInput(GmPlay.xani_ui);
		in_speak.Move(iX+30, iY+iH-52-30, iW-60-110-20, 52);
		in_speak.bHideText = true;
		in_speak.OpenInput();
	}
	
	/**
	 * GmProtocol.s_PrivateChat: type (0), rid, text. The server hands it to rid as its message 2022
	 * (see PrivateChatWatch) with my rid and name; my own copy is kept here.
	 */
	void Send(){
		GmProtocol.pt.s_PrivateChat(iType, iRid, in_speak.sDetail);
		PrivateChatWatch.pcw.Add(iRid, sName, in_speak.sDetail, true);
		in_speak.sDetail = "";
	}

	@Override
	public void Draw() {
		PrivateChatWatch pcw = PrivateChatWatch.pcw;
		DrawMode.new_bigframe(iX, iY, iW, iH);
		pm3f.DrawTextEx(iX+30, iY+30, "与"+sName+"私聊", 0xff003e57, 30, 101, 1, 1, 0, 0, 0);
		int y = iY+80, iDy = iY+iH-52-30-20;
		DrawMode.new_framein(iX+30, y, iW-60, iDy-y);
		pm3f.SetViewClip(iX+30, y, iX+iW-30, iDy);
		// Newest at the bottom, upward until the top of the frame.
		for(int i = pcw.iCount-1; i >= 0 && iDy > y; i--){
			if(pcw.iRid[i] != iRid)
				continue;
			pcw.bNew[i] = false;
			if(pcw.bMine[i])
				FormatString.fs.Format("#c00ff00我:#cffffff"+pcw.sText[i], iW-80, 24);
			else
				FormatString.fs.Format("#cffff00"+pcw.sName[i]+":#cffffff"+pcw.sText[i], iW-80, 24);
			FormatString.fs.Draw(iX+40, iDy-FormatString.fs.iH);
			iDy -= FormatString.fs.iH;
		}
		pm3f.NoClip();
		DrawMode.new_framein(in_speak.iX, in_speak.iY, in_speak.iW, in_speak.iH);
		FormatString.fs.Format(in_speak.sDetail, in_speak.iW-20, 25);
		FormatString.fs.Draw(in_speak.iX+10, in_speak.iY+12);
		btn_send.Draw();
		btn_close.Draw();
	}

	@Override
	public boolean ProcTouch(int msg, int x, int y) {
		in_speak.ProcTouch(msg, x, y);
		if(btn_send.ProcTouch(msg, x, y)){
			if(btn_send.bCheck()){
				if(in_speak.sDetail.length() <= 0)
					EasyMessage.easymsg.AddMessage("请先输入内容");
				else
					Send();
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
