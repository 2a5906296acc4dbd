package melvitra.mgm.gameing.fight;

import engine.graphics.AnimaAction;
import engine.graphics.XAnima;

import melvitra.mgm.GmPlay;

/**
 * Skill effects played once at a member's feet. AddEffect takes an animation of the effect set by
 * its id, AddEffect2 one of the skill sets (GmPlay.xani_skills[id]) by name. An effect of an enemy
 * faces right (towards our side), ours left; a name without that direction is used as it is.
 */
public class XFightEffect {
	static int MAXEFFECT=16;

	public static XFightEffect fe=new XFightEffect();

	AnimaAction[] aa_effects=new AnimaAction[MAXEFFECT];
	int[][] iPos=new int[MAXEFFECT][2];
	boolean[] bUseing=new boolean[MAXEFFECT];

	XFightEffect() {
		for (int i=0;i<MAXEFFECT;i++) {
			aa_effects[i]=new AnimaAction();
		}
	}

	public void AddEffect(int x,int y,int aniId,boolean enemy) {
		Add(x, y, GmPlay.xani_effect, ""+aniId, enemy);
	}

	public void AddEffect2(int x,int y,int id,String name,boolean enemy) {
		if (id<0 || id>=GmPlay.xani_skills.length) {
			return;
		}
		Add(x, y, GmPlay.xani_skills[id], name, enemy);
	}

	void Add(int x,int y,XAnima xani,String name,boolean enemy) {
		if (xani==null) {
			return;
		}
		for (int i=0;i<MAXEFFECT;i++) {
			if (!bUseing[i]) {
				xani.InitAnimaWithName(name+(enemy?"_右":"_左"), aa_effects[i]);
				if (aa_effects[i].iDelay==-1) {
					xani.InitAnimaWithName(name, aa_effects[i]);
				}
				if (aa_effects[i].iDelay==-1) {	// 没有这个动画
					return;
				}
				iPos[i][0]=x;
				iPos[i][1]=y;
				bUseing[i]=true;
				return;
			}
		}
	}

	public void DrawGround() {
		for (int i=0;i<MAXEFFECT;i++) {
			if (bUseing[i]) {
				aa_effects[i].Draw(iPos[i][0], iPos[i][1]);
				if (aa_effects[i].xani.NextFrame(aa_effects[i])) {	// 播完一遍
					bUseing[i]=false;
				}
			}
		}
	}
}
