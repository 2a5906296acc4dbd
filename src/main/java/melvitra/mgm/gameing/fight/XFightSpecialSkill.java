package melvitra.mgm.gameing.fight;

import melvitra.mgm.gameing.me.goods.MyGoods;

/**
 * Picks one of the special skills (特技) of the equipment worn (the low 10 bits of iAtts[4] of each
 * equipped item); the same picker as the school skills otherwise.
 */
public class XFightSpecialSkill extends XFightRoleSkill {
	public static XFightSpecialSkill xss=new XFightSpecialSkill();

	public void InitSpecialSkill() {
		iSkillCount=0;
		for (int i=0;i<MyGoods.mg.goods[1].length;i++) {
			int id=MyGoods.mg.goods[1][i].iAtts[4]&0x3ff;
			if (MyGoods.mg.goods[1][i].iGid!=-1 && id>0) {
				AddSkill(id);
			}
		}
	}

	public void DrawSpecialSkill() {
		DrawFightSkill();
	}
}
