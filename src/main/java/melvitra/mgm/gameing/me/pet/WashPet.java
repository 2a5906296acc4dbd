/*
 * Lets the player pick one of the eight carried pets to use a wash-points item on. Open pushes the
 * screen and then hands it the item, so washgoods is set before the first Draw reads its tid. Each
 * frame draws eight head frames from MyPets.mp.pets, with heads only where iPid > 0. Picking a pet
 * shows its name and the wash button. Pressing that button sends the pet's pid with the item's gid
 * and closes the screen.
 */
package melvitra.mgm.gameing.me.pet;

import config.GmConfig;
import config.XDefine;

import engine.BaseClass;
import engine.control.XButtonEx2;
import engine.graphics.M3DFast;
import engine.graphics.XAnima;
import engine.TouchManager;

import melvitra.mgm.GmPlay;
import melvitra.mgm.GmProtocol;
import melvitra.mgm.XStat;
import melvitra.mgm.frame.DrawMode;
import melvitra.mgm.gameing.me.goods.Goods;

/**
 * 3110: uses a wash-points item (tid 160/161) on a pet picked here. Like PetEat, an item used on
 * a pet goes out as s_LearnPetSkill(pid, gid); the server answers with 2052/2051 and 2041.
 */
public class WashPet extends BaseClass {
	XAnima pani;
	M3DFast pm3f;
	int iW,iH,iX,iY;
	Goods washgoods;
	int iPetPoint;
	XButtonEx2 btn_wash;

	/**
	 * PushStat builds the screen, and LastStat(0) is that new screen, so the item is attached
	 * right after it is pushed.
	 */
	public static void Open(Goods g){
		XStat.x_stat.PushStat(XStat.GS_WASHPET);
		((WashPet)XStat.x_stat.LastStat(0)).washgoods = g;
	}
	public WashPet(XAnima ani){
		pani = ani;
		pm3f = ani.pm3f;
		iW = 410;
		iH = 400;
		iX = (GmConfig.SCRW-iW)/2;
		iY = (GmConfig.SCRH-iH)/2;
		btn_wash = new XButtonEx2(GmPlay.xani_nui2);
		btn_wash.InitButton("按钮1_110");
		btn_wash.sName = "洗点";
		btn_wash.Move(iX+iW-110-30, iY+iH-52-30, 110, 52);
		// -1 means no pet is picked: the wash button is neither drawn nor given touches until a
		// tap picks one.
		iPetPoint = -1;
	}
	@Override
	public void Draw(){
		DrawMode.new_bigframe(iX, iY, iW, iH);
		M3DFast.xm3f.DrawTextEx(iX+30, iY+30, "选择要使用"+GmPlay.de_goods.strValue(washgoods.iTid, 0, 4)+"的宠物", 0xff003e57, 25, 101, 1, 1, 0, 0, 0);
		for (int i = 0;i < 8;i++){
			// Four columns 85 apart: slot 5 is column 1, row 1, at ox = iX+35+85 = iX+120, oy =
			// iY+75+85 = iY+160.
			int ox = iX+35+i%4*85;
			int oy = iY+75+i/4*85;
			GmPlay.xani_nui3.DrawAnima(ox, oy, "基本头像框", 0);
			Pets p = MyPets.mp.pets[i];
			if (p.iPid <= 0)continue;
			GmPlay.xani_head.DrawAnima(ox+3, oy+3, GmPlay.de_pet.strValue(p.iTid, 0, 1), 0);
			if (i == iPetPoint){
				GmPlay.xani_nui3.DrawAnimaEx(ox, oy, "物品选中框", 0, 0x65, 1, 1, 0, 0, 0);
				DrawMode.new_TagText2(iX+35, iY+260, 200, "名称", p.sName);
				btn_wash.Draw();
			}
		}
	}
	@Override
	public boolean ProcTouch(int msg, int x, int y){
		// The button only gets touches while a pet is picked, the same condition under which Draw
		// shows it.
		if (iPetPoint >= 0 && btn_wash.ProcTouch(msg, x, y)){
			if (btn_wash.bCheck()){
				GmProtocol.pt.s_LearnPetSkill(MyPets.mp.pets[iPetPoint].iPid, washgoods.iGid);
				XStat.x_stat.PopStat(1);
			}
			return true;
		}
		if (msg == TouchManager.TOUCH_UP){
			if (!XDefine.bInRect(x, y, iX, iY, iW, iH)){
				XStat.x_stat.PopStat(1);
				return true;
			}
			for (int i = 0;i < 8;i++){
				// Only occupied slots can be picked; the 80x80 boxes sit on an 85 stride, so at
				// most one matches a tap.
				if (MyPets.mp.pets[i].iPid > 0 && XDefine.bInRect(x, y, iX+35+i%4*85, iY+75+i/4*85, 80, 80))iPetPoint = i;
			}
		}
		return true;
	}
}
