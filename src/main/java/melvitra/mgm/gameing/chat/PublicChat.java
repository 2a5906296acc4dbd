package melvitra.mgm.gameing.chat;

import config.GmConfig;
import config.XDefine;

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
import melvitra.mgm.gameing.me.goods.Goods;
import melvitra.mgm.gameing.me.pet.Pets;

/**
 * 发言 (state 2200): pick a channel, type a line, attach up to three items or pets, send. Nothing is
 * shown locally: the line comes back from the server as message 2020.
 */
public class PublicChat extends BaseClass {
	public static void Open(){
		XStat.x_stat.PushStat(XStat.GS_PUBLICCHAT);
	}
	
	static String[] sChannels = {"当前", "队伍", "门派", "帮派", "世界"};
	static int iChannel = 0;	//下次打开还是上次的频道
	
	M3DFast pm3f;
	int iW, iH, iX, iY;
	
	XButtonEx2[] btn_channel;
	XButtonEx2 btn_goods;
	XButtonEx2 btn_pet;
	XButtonEx2 btn_send;
	XButtonEx2 btn_close;
	XInput in_speak;
	
	_CHATEXT[] exts;
	int iExtCount;
	
	public PublicChat(XAnima ani){
		pm3f = ani.pm3f;
		iW = 700;
		iH = 300;
		iX = (GmConfig.SCRW-iW)/2;
		iY = (GmConfig.SCRH-iH)/2;
		
		btn_channel = new XButtonEx2[sChannels.length];
		for(int i = 0; i < sChannels.length; i++){
			btn_channel[i] = NewButton(sChannels[i], iX+30+i*125, iY+30);
		}
		btn_goods = NewButton("物品", iX+30, iY+iH-52-30);
		btn_pet = NewButton("宠物", iX+30+125, iY+iH-52-30);
		btn_send = NewButton("发送", iX+iW-110-30, iY+iH-52-30);
		btn_close = new XButtonEx2(GmPlay.xani_nui2);
		btn_close.InitButton("关闭按钮");
		btn_close.Move(iX+iW-35, iY-25, 60, 60);
		btn_close.bCheckByRect = true;
		
		in_speak = new XInput(GmPlay.xani_ui);
		in_speak.Move(iX+30, iY+100, iW-60, 60);
		in_speak.bHideText = true;
		in_speak.OpenInput();
		
		exts = new _CHATEXT[3];
		for(int i = 0; i < 3; i++)
			exts[i] = new _CHATEXT();
		iExtCount = 0;
	}
	
	static XButtonEx2 NewButton(String name, int x, int y){
		XButtonEx2 btn = new XButtonEx2(GmPlay.xani_nui2);
		btn.InitButton("按钮1_110");
		btn.sName = name;
		btn.Move(x, y, 110, 52);
		btn.bCheckByRect = true;
		return btn;
	}
	
	/** SelectGoods calls this while it is still on top; the item goes to the chat screen under it. */
	public static void AddGoods(Goods g){
		((PublicChat)XStat.x_stat.FindStat(XStat.GS_PUBLICCHAT)).AddExt(1, g.iGid, GmPlay.de_goods.strValue(g.iTid, -1, 4));
	}
	
	public static void AddPet(Pets p){
		((PublicChat)XStat.x_stat.FindStat(XStat.GS_PUBLICCHAT)).AddExt(2, p.iPid, p.sName);
	}
	
	void AddExt(int type, int eid, String name){
		if(iExtCount >= 3){
			EasyMessage.easymsg.AddMessage("最多添加3个");
			return;
		}
		exts[iExtCount].type = type;
		exts[iExtCount].eid = eid;
		exts[iExtCount].name = name;
		iExtCount++;
		in_speak.sDetail += "["+name+"]";
	}
	
	/**
	 * GmProtocol.s_PublicChat: channel (0 当前 .. 4 世界), text, then three link slots, each type
	 * (1 item, 2 pet), eid (gid or pid), name, or 100 alone for an empty slot. The server sends the
	 * line to the channel as its message 2020: byte channel, int rid, str name, str text, byte vip,
	 * then per slot byte type, int eid, str name, or byte 100.
	 */
	void Send(){
		java.util.ArrayList<Object> a = new java.util.ArrayList<Object>();
		a.add(iChannel);
		a.add(in_speak.sDetail);
		for(int i = 0; i < 3; i++){
			if(i < iExtCount){
				a.add(exts[i].type);
				a.add(exts[i].eid);
				a.add(exts[i].name);
			}else{
				a.add(100);
			}
		}
		GmProtocol.pt.s_PublicChat(a.toArray());
	}

	@Override
	public void Draw() {
		DrawMode.new_bigframe(iX, iY, iW, iH);
		for(int i = 0; i < btn_channel.length; i++){
			if(i == iChannel)
				pm3f.FillRect_2D(btn_channel[i].iX-4, btn_channel[i].iY-4, 
						btn_channel[i].iX+btn_channel[i].iW+4, btn_channel[i].iY+btn_channel[i].iH+4, 0xffffd700);
			btn_channel[i].Draw();
		}
		DrawMode.new_framein(in_speak.iX, in_speak.iY, in_speak.iW, 60);
		FormatString.fs.Format(in_speak.sDetail, in_speak.iW-20, 25);
		FormatString.fs.Draw(in_speak.iX+10, in_speak.iY+15);
		btn_goods.Draw();
		btn_pet.Draw();
		btn_send.Draw();
		btn_close.Draw();
	}

	@Override
	public boolean ProcTouch(int msg, int x, int y) {
		// The field sees every touch first, as in GetCodeReward.
		in_speak.ProcTouch(msg, x, y);
		for(int i = 0; i < btn_channel.length; i++){
			if(btn_channel[i].ProcTouch(msg, x, y)){
				if(btn_channel[i].bCheck())
					iChannel = i;
				return true;
			}
		}
		if(btn_goods.ProcTouch(msg, x, y)){
			if(btn_goods.bCheck())
				SelectGoods.Open();
			return true;
		}
		if(btn_pet.ProcTouch(msg, x, y)){
			if(btn_pet.bCheck())
				XStat.x_stat.PushStat(XStat.GS_SELECTPET);
			return true;
		}
		if(btn_send.ProcTouch(msg, x, y)){
			if(btn_send.bCheck()){
				if(in_speak.sDetail.length() <= 0){
					EasyMessage.easymsg.AddMessage("请先输入内容");
				}else{
					Send();
					XStat.x_stat.PopStat(1);
				}
			}
			return true;
		}
		if(btn_close.ProcTouch(msg, x, y)){
			if(btn_close.bCheck())
				XStat.x_stat.PopStat(1);
			return true;
		}
		return XDefine.bInRect(x, y, iX, iY, iW, iH);
	}
}
