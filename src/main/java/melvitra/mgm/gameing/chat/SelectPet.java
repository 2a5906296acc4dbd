/*
 * Pet picker for chat links. Draw lists each of MyPets.mp's pets as a 40 px row and shows the
 * button only after a row is chosen. Confirming passes that pet to PublicChat.AddPet, which adds
 * it to the chat screen below, then pops this state.
 */
package melvitra.mgm.gameing.chat;

import config.GmConfig;
import config.XDefine;

import engine.BaseClass;
import engine.control.XButtonEx2;
import engine.graphics.M3DFast;
import engine.graphics.XAnima;
import engine.TouchManager;

import melvitra.mgm.GmPlay;
import melvitra.mgm.XStat;
import melvitra.mgm.frame.DrawMode;
import melvitra.mgm.gameing.me.pet.MyPets;

/**
 * Picker (state 3330) that lists my pets and sends the chosen one to PublicChat, the pet's
 * counterpart of SelectGoods.
 */
public class SelectPet extends BaseClass {
	XAnima anima;
	M3DFast m3dFast;
	int iW, iH, iX, iY;
	XButtonEx2 btn_sel;
	int iPetSelect;
	
	public SelectPet(XAnima ani){
		anima = ani;
		m3dFast = ani.pm3f;
		
		iW = 400;
		// One 40 px row per pet, plus the title and the button.
		iH = MyPets.mp.iPetCount*40+30+40+52+30;
		iX = (GmConfig.SCRW-iW)/2;
		iY = (GmConfig.SCRH-iH)/2;
		
		btn_sel = new XButtonEx2(GmPlay.xani_nui2);
		btn_sel.InitButton("按钮1_110");
		btn_sel.sName = "选择";
		btn_sel.Move(iX+iW-110-30, iY+iH-52-30, 110, 52);
		btn_sel.bCheckByRect = true;
		
		// -1 means nothing is chosen; the button is neither drawn nor touchable.
		iPetSelect = -1;
	}

	@Override
	public void Draw() {
		DrawMode.new_bigframe(iX, iY, iW, iH);
		M3DFast.xm3f.DrawTextEx(iX+30, iY+30, "选择宠物添加到聊天", 
				0xff003e57, 30, 101, 1.0f, 1.0f, 0, 0, 0);
		for(int i = 0; i < MyPets.mp.iPetCount; i++){
			if(i == iPetSelect)
				M3DFast.xm3f.FillRect_2D(iX+30, iY+70+i*40, iX+iW-30, iY+70+i*40+40, 0x80000000);
			M3DFast.xm3f.DrawTextEx(iX+40, iY+70+i*40+8, MyPets.mp.pets[i].sName+" Lv."+MyPets.mp.pets[i].iLev, 
					0xff000000, 24, 101, 1.0f, 1.0f, 0, 0, 0);
		}
		if(iPetSelect >= 0)
			btn_sel.Draw();
	}

	@Override
	public boolean ProcTouch(int msg, int x, int y) {
		// Checking the selection first keeps the hidden button from taking touches.
		if(iPetSelect >= 0 && btn_sel.ProcTouch(msg, x, y)){
			if(btn_sel.bCheck()){
				PublicChat.AddPet(MyPets.mp.pets[iPetSelect]);
				XStat.x_stat.PopStat(1);
			}
			return true;
		}
		for(int i = 0; i < MyPets.mp.iPetCount; i++){
			// Any touch message inside a row, including a move, chooses it.
			if(XDefine.bInRect(x, y, iX+30, iY+70+i*40, iW-60, 40))
				iPetSelect = i;
		}
		// Release outside the panel closes it without adding anything.
		if(msg == TouchManager.TOUCH_UP && XDefine.bInRect(x, y, iX, iY, iW, iH) == false)
			XStat.x_stat.PopStat(1);
		// Returns false whichever branch above ran.
		return false;
	}
}
