/*
 * A centred panel where the player locks an item from MyGoods.mg.goods[2]. If the item has
 * template id 154, 155 or 156, the panel shows the skill named by its first attribute and can send
 * it to be learned by the pet passed to Open. Open pushes GS_LEARNPETSKILL first and then takes
 * the instance for that state from the top of the state stack, so the pet is stored on that
 * instance and not in a static field.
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
import melvitra.mgm.gameing.me.goods.GoodsDraw;
import melvitra.mgm.gameing.me.goods.MyGoods;

public class LearnPetSkill extends BaseClass
{
	public static void Open(Pets p){
		XStat.x_stat.PushStat(XStat.GS_LEARNPETSKILL);
		// This must come after PushStat, since the cast relies on LastStat(0) now returning the
		// panel just pushed.
		LearnPetSkill self =  ((LearnPetSkill)XStat.x_stat.LastStat(0)); 
		self.lpet = p;
	}

	public Pets lpet;
	
	XAnima pani;
	M3DFast renderer;
	int iW;
	int iH;
	int iX;
	int iY;
	XButtonEx2 btn_learn;
	Goods lockgoods;
	
	public LearnPetSkill(XAnima ani){
		pani = ani;
		renderer = ani.pm3f;
		iW = 490;
		iH = 512;
		iX = (GmConfig.SCRW - iW)/2;
		iY = (GmConfig.SCRH - iH)/2;

		btn_learn = new XButtonEx2(GmPlay.xani_nui2);
		btn_learn.InitButton("按钮1_110");
		btn_learn.sName ="学习";
		btn_learn.Move(iX+iW-30-110, iY+iH-30-52, 110, 52);
		
		lockgoods = null;
	}
	
	@Override
	public void Draw(){
		DrawMode.new_bigframe(iX, iY, iW, iH);
		M3DFast.xm3f.DrawTextEx(iX+30, iY+30, "选择宠物技能书", 0xff003e57, 30,101,1.0f,1.0f,0,0,0);
		GoodsDraw.new_DrawGoods(iX+30, iY+30+30+15, MyGoods.mg.goods[2],null,null);
		if(lockgoods != null){
			GoodsDraw.new_DrawRect(iX+30, iY+30+30+15, MyGoods.mg.goods[2],lockgoods,0);
			// The label and button appear only for these three template ids. ProcTouch applies the
			// same test, so a hidden button cannot be pressed.
			if(lockgoods.iTid == 154 || lockgoods.iTid == 155 || lockgoods.iTid == 156){
				// The skill name comes from de_skill, keyed by the item's first attribute.
				M3DFast.xm3f.DrawTextEx(iX+20, iY+iH-26-30, 
					"学习:"+GmPlay.de_skill.strValue(lockgoods.iAtts[0],0,6), 
					0xff000000, 30,101,1.0f,1.0f,0,0,-2);
				btn_learn.Draw();
			}
		}
		if(GoodsDraw.bShowDetail()){
			GoodsDraw.new_DrawDetail(null, -1, -1, 0);
		}
	}
	
	@Override
	public boolean ProcTouch(int msg, int x, int y){
		boolean bProc;
		
		if(lockgoods != null && 
			(lockgoods.iTid == 154 || lockgoods.iTid == 155 || lockgoods.iTid == 156) && 
			btn_learn.ProcTouch(msg, x, y)){
			if(btn_learn.bCheck()){
				// lpet is read here, so Open must have set it before any tap reaches this point.
				GmProtocol.pt.s_LearnPetSkill(lpet.iPid,lockgoods.iGid);
				//本界面关闭
				XStat.x_stat.PopStat(1);
			}
			bProc = true;
		} else{
			// Any other touch picks again the item under the finger, possibly clearing it, and a
			// release outside the panel closes it.
			lockgoods = GoodsDraw.new_LockGoods(x, y, iX+30, iY+30+30+15, MyGoods.mg.goods[2], msg);
			GoodsDraw.NoMove();
			if(msg == TouchManager.TOUCH_UP && !XDefine.bInRect(x, y, iX, iY, iW, iH)){
				XStat.x_stat.PopStat(1);//正常返回!
			}
			bProc = false;
		}
		return bProc;
	}
}
