/*
 * Collects a pet's fight skills into a short list, draws them as a vertical menu near the right
 * edge and turns touches into either a chosen skill or a return request. Call InitPetSkill first
 * to fill the list and reset the flags. Draw computes the panel position that ProcTouch later uses
 * for hit tests, so at least one Draw must come before touches are handled. Callers read bUsed
 * with iUseSkillId, or bReturn, after ProcTouch.
 */
package melvitra.mgm.gameing.fight;

import config.GmConfig;
import config.XDefine;

import engine.control.XButton;
import engine.graphics.M3DFast;
import engine.TouchManager;

import melvitra.mgm.GmPlay;
import melvitra.mgm.frame.DrawMode;
import melvitra.mgm.gameing.me.MyAttFrame;
import melvitra.mgm.gameing.me.pet.Pets;

public class XFightPetSkill {
	public static XFightPetSkill xfps = new XFightPetSkill();

    public boolean bReturn;
    public boolean bUsed;
	/**
	 * Eight entries match the eight pet slots scanned in InitPetSkill, so iFightSkillCount can
	 * never exceed the array.
	 */
	int[] iFightSkillId = new int[8];
	int iFightSkillCount;
	public int iUseSkillId;
	int iPoint;
	Pets pet;
	
	XButton btn_return = new XButton(GmPlay.xani_ui);

	public XFightPetSkill()
	{
		btn_return.InitButton("自动倒计时");
		btn_return.sName = "返回";
	}
	
	int iX,iY,iW,iH;
	public int InitPetSkill(Pets p)
	{
		pet = p;
		iFightSkillCount = 0;
		for(int i=0;i<8;i++)
		{
			// Keeps positive slots whose skill-table value in column 32 is 0. The full id is
			// stored, and %1000 is applied only when looking data up.
			if(p.jn[i] > 0
			&& GmPlay.de_skill.intValue(p.jn[i]%1000,0,32)==0)
			{
				iFightSkillId[iFightSkillCount] = p.jn[i];
				iFightSkillCount++;
			}
		}
		bReturn = false;
		bUsed = false;
		iPoint = -1;
		return iFightSkillCount;
	}
	
	public void Draw()
	{
		iW = 200;
		// Each row is 85 pixels tall. For example, 3 skills give iH 255, and the panel is centred
		// vertically with that height.
		iH = iFightSkillCount*85;
		iX = GmConfig.SCRW - iW - 40;
		iY = (GmConfig.SCRH - iH)/2;

		DrawMode.Frame2_MD(iX-20,iY-20,iW+40,iH+40);
		for(int i=0;i<iFightSkillCount;i++)
		{
			if(iPoint == i)
				M3DFast.xm3f.FillRect_2D(iX,iY+i*85,iX+iW,iY+i*85+85,0xffb0b0b0);
			int color = 0xff0080ff;
			M3DFast.xm3f.DrawTextEx(iX+90,iY+i*85+42,
					GmPlay.de_skill.strValue(iFightSkillId[i]%1000,0,6),color,30,
					101,1.0f,1.0f,0,0,-2);
			GmPlay.xani_nicon.DrawAnima(iX, iY+i*85,
					GmPlay.de_skill.strValue(iFightSkillId[i]%1000,0,5), 0);
		}
		
		if(iPoint >= 0 && iPoint < iFightSkillCount)
		{
			MyAttFrame.Skill_Detail(iFightSkillId[iPoint]%1000,iX,iY+iPoint*85+30,-1);
		}

		btn_return.Move(GmConfig.SCRW - 83, GmConfig.SCRH - 83, 83, 83);
		btn_return.Draw();
	}
	
	public boolean ProcTouch(int msg,int x,int y)
	{
		for(int i=0;i<iFightSkillCount;i++)
		{
			// Only the top 60 pixels of each 85-pixel row react, so touches in the lower 25 pixels
			// select nothing.
			if(XDefine.bInRect(x, y, iX, iY+i*85, iW, 60))
			{
				iPoint = i;
				// Any touch inside a row moves the highlight, but only a release commits the skill
				// and ends handling.
				if(msg == TouchManager.TOUCH_UP)
				{
					bUsed = true;
					iUseSkillId = iFightSkillId[i];
					return true;
				}
			}
		}
				
		boolean bInOther = false;

		if(btn_return.ProcTouch(msg, x, y))
		{
			if(btn_return.bCheck())
			{
				bReturn = true;
			}
			return true;
		}

		// bInOther is never set, so touches outside the rows and the button report false.
		return bInOther;
	}
}
