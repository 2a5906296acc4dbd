package melvitra.mgm.gameing.fight;

import config.GameData;
import config.GmConfig;
import config.XDefine;

import engine.control.XButton;
import engine.graphics.M3DFast;
import engine.TouchManager;

import melvitra.mgm.GmPlay;
import melvitra.mgm.frame.DrawMode;
import melvitra.mgm.gameing.me.GmMe;
import melvitra.mgm.gameing.me.MyAttFrame;

/**
 * Picks one of the player's school skills in a fight: the sub-skills of the six school skills that
 * are used in fights (skill column 7 = 1) and whose level requirement (column 9) the school skill
 * meets. ProcTouch is true once finished: iUseSkillId is the skill, or -1 for back, and
 * iSelectTarget (skill column 10) tells whom it needs: <=0 nobody, 1 our side, 2 an enemy.
 */
public class XFightRoleSkill {
	public static XFightRoleSkill xfs=new XFightRoleSkill();

	public int iUseSkillId;
	public int iSelectTarget;
	public int iShowPoint;		// 显示详情的技能,-1没有
	public int iSkillCount;
	int[] iSkillId=new int[30];

	XButton btn_return=new XButton(GmPlay.xani_ui);
	int iX,iY,iW,iH;

	XFightRoleSkill() {
		btn_return.InitButton("自动倒计时");
		btn_return.sName="返回";
	}

	public void InitFightSkill() {
		iSkillCount=0;
		int school=GmMe.me.rbs.iSchoolId;
		if (school<=0) {	// 没有门派
			return;
		}
		for (int i=0;i<6;i++) {
			int mid=GameData.iSchoolSkillId[school][i];
			for (int k=0;k<5;k++) {
				int j=GmPlay.de_skill.intValue(mid, k, 4);
				if (j<=0) {
					break;
				}
				if (GmPlay.de_skill.intValue(j, 0, 7)==1 &&
						GmMe.me.rbs.iSchoolSkill[i]>=GmPlay.de_skill.intValue(j, -1, 9)) {
					AddSkill(j);
				}
			}
		}
	}

	void AddSkill(int id) {
		if (iSkillCount<iSkillId.length) {
			iSkillId[iSkillCount++]=id;
		}
	}

	public void DrawFightSkill() {
		iW=400;
		iH=(iSkillCount+1)/2*85;
		iX=GmConfig.SCRW-iW-40;
		iY=(GmConfig.SCRH-iH)/2;

		DrawMode.Frame2_MD(iX-20, iY-20, iW+40, iH+40);
		for (int i=0;i<iSkillCount;i++) {
			int x=iX+i%2*200,y=iY+i/2*85;
			if (iShowPoint==i) {
				M3DFast.xm3f.FillRect_2D(x, y, x+200, y+85, 0xffb0b0b0);
			}
			GmPlay.xani_nicon.DrawAnima(x, y, GmPlay.de_skill.strValue(iSkillId[i], 0, 5), 0);
			M3DFast.xm3f.DrawTextEx(x+90, y+42, GmPlay.de_skill.strValue(iSkillId[i], 0, 6),
					0xff0080ff, 25, 101, 1.0f, 1.0f, 0, 0, -2);
		}
		if (iShowPoint>=0 && iShowPoint<iSkillCount) {
			MyAttFrame.Skill_Detail(iSkillId[iShowPoint], iX, iY+iShowPoint/2*85+30, -1);
		}

		btn_return.Move(GmConfig.SCRW-83, GmConfig.SCRH-83, 83, 83);
		btn_return.Draw();
	}

	// 用DrawFightSkill算出的位置,须先画
	public boolean ProcTouch(int msg,int x,int y) {
		for (int i=0;i<iSkillCount;i++) {
			if (XDefine.bInRect(x, y, iX+i%2*200, iY+i/2*85, 200, 85)) {
				iShowPoint=i;
				if (msg==TouchManager.TOUCH_UP) {
					iUseSkillId=iSkillId[i];
					iSelectTarget=GmPlay.de_skill.intValue(iUseSkillId, 0, 10);
					return true;
				}
			}
		}
		if (btn_return.ProcTouch(msg, x, y) && btn_return.bCheck()) {
			iUseSkillId=-1;
			return true;
		}
		return false;
	}
}
