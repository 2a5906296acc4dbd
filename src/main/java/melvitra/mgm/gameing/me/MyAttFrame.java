/*
 * Shows the player character's information window, a four-page panel reached through Open, which
 * pushes the GS_MYATTFRAME state and picks the starting page. Draw renders the frame and tabs,
 * then one page: attributes (Draw_0), skills (Draw_12 switching to Draw_1 or Draw_2), cultivation
 * (Draw_3) or VIP (Draw_4); it also polls the upgrade and add-point dialogs each frame. ProcTouch
 * switches pages and opens those dialogs. The frame position lives in the static fields iX, iY, iW
 * and iH. Many buttons are moved only inside the Draw methods, so touches land where the last
 * drawn frame placed them.
 */
package melvitra.mgm.gameing.me;

import config.GameData;
import config.GmConfig;
import config.SortAnima;
import config.XDefine;

import engine.BaseClass;
import engine.control.XButton;
import engine.control.XButtonEx2;
import engine.graphics.AnimaAction;
import engine.graphics.M3DFast;
import engine.graphics.XAnima;

import melvitra.mgm.FormatString;
import melvitra.mgm.GmPlay;
import melvitra.mgm.GmProtocol;
import melvitra.mgm.XStat;
import melvitra.mgm.frame.Confirm1;
import melvitra.mgm.frame.DrawMode;
import melvitra.mgm.frame.EasyMessage;
import melvitra.mgm.gameing.gov.MyGov;
import melvitra.mgm.gameing.me.goods.MyGoods;

public class MyAttFrame extends BaseClass {

	/**
	 * The constructor runs inside PushStat and sets iPage to 0, so the page must be assigned
	 * afterwards; this depends on PushStat returning the new MyAttFrame instance.
	 */
	public static void Open(int page) {
		MyAttFrame maf = (MyAttFrame) XStat.x_stat.PushStat(XStat.GS_MYATTFRAME);
		maf.iPage = page;
	}
	
////位置数据
	public static int iW, iH;
	/**
	 * Static and reassigned by every constructor, so the most recently built frame fixes the
	 * position that all drawing and hit tests read.
	 */
	public static int iX, iY;
	M3DFast m3d = M3DFast.xm3f;
	////按钮
	XButtonEx2 btn_close;
	/**
	 * Selects which Draw_* page Draw renders and which buttons ProcTouch handles.
	 */
	int iPage;//0属性,1技能,2修炼,3VIP
	/**
	 * Skill sub-page: 1 draws the school skills, 2 the guild skills, and 3 only recolours the
	 * sub-tab labels.
	 */
	int iPage_jn;
	XButtonEx2[] btn_page;
	public XButtonEx2 btn_title;
	public XButtonEx2 btn_upgrade;//升级
	public XButtonEx2 btn_addpoint;//加点
	XButtonEx2 btn_vip;
	XButtonEx2 btn_mpjn,btn_fzjn,btn_jqjn;
	/**
	 * Index 0..5 into the current school's skill list; Draw_1 shows the detail for this entry.
	 */
	int iMainSkillPoint;
	XButton[] btn_mainskill;
	/**
	 * Starts at -1 so Draw_2 shows no description until a guild-skill slot is tapped.
	 */
	int iGovSkillPoint;
	XButton[] btn_govskill;
	AnimaAction aa_body;
	AnimaAction aa_weapon;
	/**
	 * A negative value means no weapon, and then aa_weapon is neither initialised nor drawn.
	 */
	int iWeapTid;
	public MyAttFrame(XAnima ani) {
		iW = 916;
		iH = 608;
		// Centres the frame; for example, a 1280-wide screen gives iX = (1280 - 916) / 2 = 182.
		iX = (GmConfig.SCRW - iW) / 2;
		iY = (GmConfig.SCRH - iH) / 2;
		btn_close = new XButtonEx2(GmPlay.xani_nui2); btn_close.InitButton("关闭按钮");
		btn_close.Move(iX + iW - 35, iY - 25, 60, 60);
		iPage = 0;
		iPage_jn = 1;
		btn_page = new XButtonEx2[4];
		for (int i = 0; i < 4; i++) {
			btn_page[i] = new XButtonEx2(GmPlay.xani_nui2); btn_page[i].InitButton("右侧标签");
			// Tabs are 140 px tall but spaced 125 px apart, so neighbouring tabs overlap by 15 px.
			btn_page[i].Move(iX + iW - 15, iY + 40 + i * 125, 50, 140);
		}
		
		////属性
		btn_title = new XButtonEx2(GmPlay.xani_nui2); btn_title.InitButton("宠物改名按钮");
		btn_upgrade = new XButtonEx2(GmPlay.xani_nui2); btn_upgrade.sName = "升 级"; btn_upgrade.InitButton("按钮1_110");
		btn_addpoint = new XButtonEx2(GmPlay.xani_nui2); btn_addpoint.sName = "加 点"; btn_addpoint.InitButton("按钮1_110");
		
		////VIP按钮
		btn_vip = new XButtonEx2(GmPlay.xani_nui2); btn_vip.sName = "开通/续费"; btn_vip.InitButton("按钮3");
		btn_vip.iNameSize = 25; btn_vip.iNameColor = 0xffffd700;
		////人物技能
		btn_mpjn = new XButtonEx2(GmPlay.xani_nui2); btn_mpjn.sName = "门派技能"; btn_mpjn.InitButton("按钮2");
		btn_mpjn.iNameSize = 25; btn_mpjn.iNameColor = 0xffffd700;
		btn_fzjn = new XButtonEx2(GmPlay.xani_nui2); btn_fzjn.sName = "辅助技能"; btn_fzjn.InitButton("按钮2");
		btn_fzjn.iNameSize = 25; btn_fzjn.iNameColor = 0xffffd700;
		btn_jqjn = new XButtonEx2(GmPlay.xani_nui2); btn_jqjn.sName = "剧情技能"; btn_jqjn.InitButton("按钮2");
		btn_jqjn.iNameSize = 25; btn_jqjn.iNameColor = 0xffffd700;
		iMainSkillPoint = 0;
		btn_mainskill = new XButton[6];
		for (int i = 0; i < 6; i++) {
			btn_mainskill[i] = new XButton(GmPlay.xani_ui);
			// Both skill button arrays start with no position; Draw_1 and Draw_2 move them each
			// frame before they can be hit.
			btn_mainskill[i].bCheckByRect = true;
		}
		iGovSkillPoint = -1;
		btn_govskill = new XButton[10];
		for (int i = 0; i < 10; i++) {
			btn_govskill[i] = new XButton(GmPlay.xani_ui);
			btn_govskill[i].bCheckByRect = true;
		}
		////动画
		aa_body = new AnimaAction();
		aa_weapon = new AnimaAction();
		iWeapTid = MyGoods.mg.GetWeaponTid();
		// The body and weapon animation sets are indexed by race * 2 + sex, so each race has two
		// entries, one per sex.
		GmPlay.xani_newrole[GmMe.me.iRace * 2 + GmMe.me.iSex].InitAnimaWithName("站立_下", aa_body);
		if (iWeapTid >= 0) {
			GmPlay.xani_weap[GmMe.me.iRace * 2 + GmMe.me.iSex][SortAnima.WeapFlag(iWeapTid)].InitAnimaWithName("站立_下", aa_weapon);
		}
	}
	////可变长文字框
	public static void wordframe(int x,int y,int w){
		// Draws a stretchable text frame from three pieces: left cap, a middle scaled horizontally
		// by (w - 30) / 20, and a right cap at x + w - 20. For example, w = 200 gives a middle
		// scale of 8.5.
		GmPlay.xani_nui2.DrawAnimaEx(x, y, "可变长文字框", 0, 0x65, 1, 1, 0, 0, 0);
		GmPlay.xani_nui2.DrawAnimaEx(x+15, y, "可变长文字框", 1, 0x65, 1.0f*(w-30)/20, 1, 0, 0, 0);
		GmPlay.xani_nui2.DrawAnimaEx(x+w-20, y, "可变长文字框", 2, 0x65, 1, 1, 0, 0, 0);
	}
	/**
	 * Attributes page: portrait and identity fields in the left panel, resource bars plus base and
	 * derived stats in the right panel.
	 */
	public void Draw_0(int x, int y) {
		DrawMode.new_framein(iX + 28, iY + 28, 397, 552);
		DrawMode.new_framein(iX + 435, iY + 28, 451, 552);
		int offx = iX + 28, offy = iY + 28;
		wordframe(offx + 198 - 100, offy + 30, 200);
		m3d.DrawText_2(offx + 198, offy + 30 + 16, GmMe.me.sName, 0xffffffff, 22, 0x65, 1, 1, 0, -2, -2,3,0xff000000);
		GmPlay.xani_nui2.DrawAnima(offx + 198 - 130, offy + 90, "宠物背景", 0);
		GmPlay.aa_shadow.Draw(offx + 198, offy + 280);
		aa_body.Draw(offx + 198, offy + 280);
		// The body animation advances one frame per Draw call, so its speed follows the frame
		// rate.
		aa_body.NextFrame();
		if(iWeapTid>=0) {
			aa_weapon.Draw(offx + 198, offy + 280);
			aa_weapon.NextFrame();
		}
		int i = 370;
		DrawMode.ui3_Text1_(offx + 20, offy + i + 0, 67, 100, "角色ID", "" + GmMe.me.iRid);
		DrawMode.ui3_Text1_(offx + 20, offy + i + 40, 67, 100, "等级", "" + GmMe.me.rbs.iLev);
		DrawMode.ui3_Text1_(offx + 198 + 10, offy + i + 0, 67, 100, "门派", "" + GameData.sSchools[GmMe.me.rbs.iSchoolId]);
		// An iRealGid of -1 means no guild, and then the placeholder label is shown instead of the
		// guild name.
		if (MyGov.mg.iRealGid == -1) {
			DrawMode.ui3_Text1_(offx + 198 + 10, offy + i + 40, 67, 100, "帮派", "无帮派");
		}
		else {
        	DrawMode.ui3_Text1_(offx + 198 + 10, offy + i + 40, 67, 100, "帮派", MyGov.mg.sName);
		}
		// An empty title string shows the "none" placeholder.
		if (GmMe.me.rbs.sTitle.length() <= 0) {
			DrawMode.ui3_Text1_(offx + 20, offy + i + 80 + 30, 67, 200, "称谓", "无");
		}
		else {
        	DrawMode.ui3_Text1_(offx + 20, offy + i + 80 + 30, 67, 200, "称谓", GmMe.me.rbs.sTitle);
		}
		// The title button is repositioned every frame because its location depends on iX and iY.
		btn_title.Move(offx + 290, offy + i + 80 + 30 + 16 - 30, 60, 60);
		btn_title.Draw();
		////基本属性
		int xx = iX + 470, yy = iY + 56;
		GmPlay.xani_nui2.DrawAnima(xx, yy, "提示1", 0);
		m3d.DrawText_2(xx + 33, yy + 16, "气血", -1, 20, 0x65, 1, 1, 0, -2, -2, 3, 0xff000000);
		GmPlay.xani_nui2.DrawAnima(xx, yy + 38, "提示1", 0);
		m3d.DrawText_2(xx + 33, yy + 38 + 16, "魔法", -1, 20, 0x65, 1, 1, 0, -2, -2, 3, 0xff000000);
		GmPlay.xani_nui2.DrawAnima(xx, yy + 76, "提示1", 0);
		m3d.DrawText_2(xx + 33, yy + 76 + 16, "经验", -1, 20, 0x65, 1, 1, 0, -2, -2, 3, 0xff000000);
		GmPlay.xani_nui2.DrawAnima(xx, yy + 114, "提示1", 0);
		m3d.DrawText_2(xx + 33, yy + 114 + 16, "愤怒", -1, 20, 0x65, 1, 1, 0, -2, -2, 3, 0xff000000);
		GmPlay.xani_nui2.DrawAnima(xx, yy + 152, "提示1", 0);
		m3d.DrawText_2(xx + 33, yy + 152 + 16, "体力", -1, 20, 0x65, 1, 1, 0, -2, -2, 3, 0xff000000);
		int w = 67, h = 38;
		GmPlay.xani_nui2.DrawAnima(xx + w, yy, "宠物大血条", 0);
		GmPlay.xani_nui2.DrawAnima(xx + w, yy + h, "宠物大血条", 0);
		GmPlay.xani_nui2.DrawAnima(xx + w, yy + 76, "宠物大血条", 0);
		GmPlay.xani_nui2.DrawAnima(xx + w, yy + 114, "宠物大血条", 0);
		GmPlay.xani_nui2.DrawAnima(xx + w, yy + 152, "宠物大血条", 0);
		// Each bar is filled by clipping the full bar image at xx + w + value * 311 / max. For
		// example, HP 500 of 1000 clips at 155 px. Each max must be positive because it is a
		// divisor.
		m3d.SetViewClip(xx, yy, xx + w + GmMe.me.rbs.iHp * 311 / GmMe.me.rbs.iMaxHp, yy + 480);
		GmPlay.xani_nui2.DrawAnima(xx + w + 2, yy + 3, "宠物大血条", 1);
		m3d.SetViewClip(xx, yy, xx + w + GmMe.me.rbs.iMp * 311 / GmMe.me.rbs.iMaxMp, yy + 480);
		GmPlay.xani_nui2.DrawAnima(xx + w + 2, yy + h + 3, "宠物大血条", 2);
    	// Experience is scaled in a long because iExp * 311 can exceed the int range.
    	long l = 311;
    	l = GmMe.me.rbs.iExp * l / GameData.iUpgradeExp[GmMe.me.rbs.iLev];
		m3d.SetViewClip(xx, yy, (int)(xx + w + l), yy + 480);
		GmPlay.xani_nui2.DrawAnima(xx + w + 2, yy + 76 + 3, "宠物大血条", 3);
		// Anger is measured against a fixed maximum of 150, not a stored field.
		m3d.SetViewClip(xx, yy, xx + w + GmMe.me.rbs.iAnger * 311 / 150, yy + 480);
		GmPlay.xani_nui2.DrawAnima(xx + w + 2, yy + 114 + 3, "宠物大血条", 5);
		m3d.SetViewClip(xx, yy, xx + w + GmMe.me.rbs.iPower * 311 / GmMe.me.rbs.iMaxPower, yy + 480);
		GmPlay.xani_nui2.DrawAnima(xx + w + 2, yy + 152 + 3, "宠物大血条", 4);
		// The clip must be cleared before the numeric labels, or they would be cut off at the last
		// bar's edge.
		m3d.NoClip();
		m3d.DrawTextEx(xx + w + 155, yy + 15, GmMe.me.rbs.iHp + "/" + GmMe.me.rbs.iMaxHp , 0xffffffff, 20, 0x65, 1, 1, 0, -2, -2);
		m3d.DrawTextEx(xx + w + 155, yy + 40 + 13, GmMe.me.rbs.iMp + "/" + GmMe.me.rbs.iMaxMp , 0xffffffff, 20, 0x65, 1, 1, 0, -2, -2);
		m3d.DrawTextEx(xx + w + 155, yy + 80 + 12, GmMe.me.rbs.iExp + "/" + GameData.iUpgradeExp[GmMe.me.rbs.iLev], 0xffffffff, 20, 0x65, 1, 1, 0, -2, -2);
		m3d.DrawTextEx(xx + w + 155, yy + 120 + 13, GmMe.me.rbs.iAnger + "/" + 150 , 0xffffffff, 20, 0x65, 1, 1, 0, -2, -2);
		m3d.DrawTextEx(xx + w + 155, yy + 160 + 12, GmMe.me.rbs.iPower + "/" + GmMe.me.rbs.iMaxPower , 0xffffffff, 20, 0x65, 1, 1, 0, -2, -2);
		////成长属性
		int colX = iX + 472, colY = iY + 242 + 35;
		DrawMode.ui3_Text1_(colX, colY, 67, 100, "体质", "" + GmMe.me.rbs.tz);
		DrawMode.ui3_Text1_(colX, colY + 40, 67, 100, "法力", "" + GmMe.me.rbs.fl);
		DrawMode.ui3_Text1_(colX, colY + 80, 67, 100, "力量", "" + GmMe.me.rbs.ll);
		DrawMode.ui3_Text1_(colX, colY + 120, 67, 100, "耐力", "" + GmMe.me.rbs.nl);
		DrawMode.ui3_Text1_(colX, colY + 160, 67, 100, "敏捷", "" + GmMe.me.rbs.mj);
		DrawMode.ui3_Text1_(colX + 210, colY + 0, 67, 100, "灵力", "" + GmMe.me.rbs.iSpirit);
		DrawMode.ui3_Text1_(colX + 210, colY + 40, 67, 100, "伤害", "" + GmMe.me.rbs.iAttack);
		DrawMode.ui3_Text1_(colX + 210, colY + 80, 67, 100, "防御", "" + GmMe.me.rbs.iDefence);
		DrawMode.ui3_Text1_(colX + 210, colY + 120, 67, 100, "速度", "" + GmMe.me.rbs.iSpeed);
		DrawMode.ui3_Text1_(colX + 210, colY + 160, 67, 100, "潜能", "" + GmMe.me.rbs.nut);
		btn_upgrade.Move(iX + 472, iY + 503, 110, 52);
		btn_addpoint.Move(iX + 733, iY + 503, 110, 52);
		btn_upgrade.Draw();
		btn_addpoint.Draw();
	}
	/**
	 * Skills page: draws the shared inner frame, sets the three sub-tab colours so the active one
	 * is gold, and delegates to Draw_1 or Draw_2. Only the first two sub-tab buttons are
	 * positioned and drawn.
	 */
	public void Draw_12(int x, int y) {
		int offxx = iX+28;
		int offyy = iY+28;
		int offww = iW-28-28;
		int offhh = iH-28-28;
		DrawMode.new_framein(offxx,offyy,offww,offhh);
		if(iPage_jn == 1){
			btn_mpjn.iNameColor = 0xffffd700;
			btn_fzjn.iNameColor = 0xffb0e0e6;
			btn_jqjn.iNameColor = 0xffb0e0e6;
			Draw_1(x,y);
		}
		else if(iPage_jn == 2){
			btn_mpjn.iNameColor = 0xffb0e0e6;
			btn_fzjn.iNameColor = 0xffffd700;
			btn_jqjn.iNameColor = 0xffb0e0e6;
			Draw_2(x,y);
		}
		else if(iPage_jn == 3){
			btn_mpjn.iNameColor = 0xffb0e0e6;
			btn_fzjn.iNameColor = 0xffb0e0e6;
			btn_jqjn.iNameColor = 0xffffd700;
		}
		btn_mpjn.Move(iX + 53, iY + 53, 145, 56);
		btn_mpjn.Draw();
		btn_fzjn.Move(iX + 209, iY + 53, 145, 56);
		btn_fzjn.Draw();
	}
	public void Draw_1(int x,int y){
		// A school id of 0 or less shows the not-joined message instead of skills.
		if (GmMe.me.rbs.iSchoolId > 0) {
			////显示基本技能
			int schoolid = GmMe.me.rbs.iSchoolId;
			DrawMode.new_frameon(iX + 459, iY + 115, 408, 109, 0);
			DrawMode.new_frameon(iX + 459, iY + 235, 408, 324, 0);
			// Places the six school skills around a ring of fixed slots and moves each button onto
			// its slot, so ProcTouch's hit test matches the drawn icon.
			for (int i = 0; i < 6; i++) {
				int mid = GameData.iSchoolSkillId[schoolid][i];
				int xx = 0, yy = 0;
				switch (i) {
				case 0: xx = iX + 200; yy = iY + 115 + 11; break;
				case 1: xx = iX + 350; yy = iY + 188 + 11; break;
				case 2: xx = iX + 350; yy = iY + 341 + 11; break;
				case 3: xx = iX + 200; yy = iY + 414 + 11; break;
				case 4: xx = iX + 50; yy = iY + 341 + 11; break;
				case 5: xx = iX + 50; yy = iY + 188 + 11; break;
				}
				GmPlay.xani_nui2.DrawAnima(xx, yy, "技能框", 0);
				GmPlay.xani_nicon.DrawAnima(xx, yy, GmPlay.de_skill.strValue(mid, 0, 5), 0);
				GmPlay.xani_nui2.DrawAnimaEx(xx + 1, yy + 87, "可变长文字框", 0, 0x65, 1, 1, 0, 0, 0);
				GmPlay.xani_nui2.DrawAnimaEx(xx + 20 + 1, yy + 87, "可变长文字框", 1, 0x65, 2, 1, 0, 0, 0);
				GmPlay.xani_nui2.DrawAnimaEx(xx + 20 + 40 + 1, yy + 87, "可变长文字框", 2, 0x65, 1, 1, 0, 0, 0);
				// Level text comes from iSchoolSkill[i], the same index used for the skill id in
				// iSchoolSkillId.
				m3d.DrawTextEx(xx + 42, yy + 92 + 12, "" + GmMe.me.rbs.iSchoolSkill[i], -1, 20, 0x65, 1, 1, 0, -2, -2);
				m3d.DrawText_2(xx + 42, yy + 92 + 40, GmPlay.de_skill.strValue(mid, 0, 6), 0xffffa500, 20, 0x65, 1, 1, 0, -2, -2, 3, 0xff000000);
				btn_mainskill[i].Move(xx, yy, 92, 92);
			}
			
			int hhh = 5,www = 5;
			////显示被选中的技能信息
			int mid = GameData.iSchoolSkillId[schoolid][iMainSkillPoint];
			GmPlay.xani_nui2.DrawAnima(iX + 466+www, iY + 123+hhh, "技能框", 0);
			GmPlay.xani_nicon.DrawAnima(iX + 466+www, iY + 123+hhh, GmPlay.de_skill.strValue(mid, 0, 5), 0);
			m3d.DrawText_2(iX + 466 + 42+www, iY + 123 + 90+hhh-10, GmPlay.de_skill.strValue(mid, 0, 6), 0xffffa500, 20, 0x65, 1, 1, 0, -2, -2,3,0xff000000);
			FormatString.fs.Format("#cffe0c0" + GmPlay.de_skill.strValue(mid, 0, 3), 309, 20);
			FormatString.fs.Draw(iX + 466 + 94+www, iY + 123 - 2+hhh);
            ////详细信息
			hhh = 8;
			for(int i=0;i<3;i++) {
				GmPlay.xani_nui2.DrawAnima(iX + 466+www, iY + 238 + i * 109+hhh, "技能框", 0);
			}
			if (iMainSkillPoint >= 0 && iMainSkillPoint < 6) {
				mid = GameData.iSchoolSkillId[schoolid][iMainSkillPoint];
				// Sub-skills of the selected skill are read from column 4 of rows 0..9, and
				// listing stops at the first id that is 0 or less. Only three background frames
				// are drawn, one per 109 px row.
				for (int i = 0; i < 10; i++) {
					int j = GmPlay.de_skill.intValue(mid, i, 4);
					if (j <= 0) {
						break;
					}
					GmPlay.xani_nicon.DrawAnima(iX + 466+www, iY + 238 + i * 109+hhh, GmPlay.de_skill.strValue(j, 0, 5), 0);
					m3d.DrawText_2(iX + 466 + 42+www, iY + 238 + i * 109 + 90+hhh-10, GmPlay.de_skill.strValue(j, 0, 6),0xffffe0c0, 20, 0x65, 1, 1, 0, -2, -2,3,0xff000000);
					FormatString.fs.Format("#cffe0c0" + GmPlay.de_skill.strValue(j, 0, 3), 309, 20);
					FormatString.fs.Draw(iX + 466 + 94+www, iY + 238 + i * 109+hhh);
				}
			}
		}
		else {
			// Here x and y are iX and iY as passed in by Draw.
			m3d.DrawTextEx(x + 150, y + 150, "你还未加入门派", -1, 20, 0x65, 1, 1, 0, -2, -2);
    	}
	}
	/**
	 * Draws a tooltip for skill sid anchored at (x, y). It holds the yellow name, the description
	 * unless the data value is the string "-1", a level line only when lev >= 0, and a usage line
	 * chosen by column 7 (1, 0 or 3; other values add nothing).
	 */
	public static void Skill_Detail(int sid,int x, int y, int lev) {
		int w = 300;
		String s = "#cffff00" + GmPlay.de_skill.strValue(sid, 0, 6);
		String detail = GmPlay.de_skill.strValue(sid, 0, 3);
		if(detail.compareTo("-1")!=0) {
			s += "#e#cffffff" + detail;
		}
		if(lev>=0) {
			s += "#e#c00ff00当前等级 " + lev;
		}
    	int i = GmPlay.de_skill.intValue(sid, 0, 7);
		if(i==1) {s += "#e#cffff00战斗中使用";}
		else if(i==0) {s += "#e#cffff00漫游中使用";}
		else if(i==3) {s += "#e#cffff00被动技能";}
		FormatString.fs.Format(s, 215, 20);
		// The height comes from the formatted text but never drops below 100 px, so the icon
		// always fits.
		int h = FormatString.fs.iH;
		if(h<100) {h = 100;}
		// The tooltip sits to the left of x, centred vertically on y. If it would start off-screen
		// it moves right by w + 95. For example, x = 200 gives left -100, which becomes 195.
		int left = x - w;
		int top = y - h / 2;
		if(left < 0) {
			left += w + 85 + 10;
		}
		DrawMode.Frame1_BR(left - 5, top - 5, 310, h + 10);
		GmPlay.xani_nicon.DrawAnima(left, top, GmPlay.de_skill.strValue(sid, 0, 5), 0);
		////详细技能文字
		FormatString.fs.Draw(left + 90, top);
	}
	/**
	 * Guild-skills page: a 4-column grid of slots, 150 px per row, showing only learned skills. It
	 * also shows the description of the tapped slot in the lower right box.
	 */
	public void Draw_2(int x, int y) {
		DrawMode.new_frameon(iX + 537, iY + 118, 331, 269, 0);
		DrawMode.new_frameon(iX + 537, iY + 417, 331, 144, 0);
		GmPlay.xani_nui2.DrawAnima(iX + 554, iY + 127, "背景图案", 0);
		////显示帮派技能
		int k = 0;
		for (int i = 0; i < 12; i++) {
			// Twelve empty frames are drawn, but only ten slots (0..9) can hold skills.
			GmPlay.xani_nui2.DrawAnima(iX + 52 + i % 4 * 120, iY + 119 + i / 4 * 150, "技能框", 0);
		}
		for (int i = 0; i < 10; i++) {
			int offx = iX + 52 + i % 4 * 120;
			int offy = iY + 119 + i / 4 * 150;
			int mid;
			int j;
			// Every button is first parked off-screen, so slots that end up empty or hidden cannot
			// be tapped. Only a shown skill moves its button back onto its slot.
			btn_govskill[i].Move(-100, -100, 60, 60);
			if(i < 8){
				// Slots 0..7 read their level from iGovSkill and are skipped at level 0 or below.
				if (GmMe.me.rbs.iGovSkill[i] <= 0) continue;
				mid = GameData.iGovSkillId[i];
				GmPlay.xani_nicon.DrawAnima(offx, offy, GmPlay.de_skill.strValue(mid, 0, 5), 0);
				GmPlay.xani_nui2.DrawAnimaEx(offx+1, offy + 87, "可变长文字框", 0, 0x65, 1, 1, 0, 0, 0);
				GmPlay.xani_nui2.DrawAnimaEx(offx + 20+1, offy + 87, "可变长文字框", 1, 0x65, 2, 1, 0, 0, 0);
				GmPlay.xani_nui2.DrawAnimaEx(offx + 20 + 40+1, offy + 87, "可变长文字框", 2, 0x65, 1, 1, 0, 0, 0);
				m3d.DrawTextEx(offx + 42, offy + 92 + 12, "" + GmMe.me.rbs.iGovSkill[i], -1, 20, 0x65, 1, 1, 0, -2, -2);
				m3d.DrawText_2(offx + 42, offy + 92 + 38, GmPlay.de_skill.strValue(mid, 0, 6), 0xffffa500, 20, 0x65, 1, 1, 0, -2, -2,3,0xff000000);
			}else if(i == 8) {
				// Slots 8 and 9 take their levels from the ones and tens digits of iFlag[33], with
				// fixed skill ids 203 and 204. For example, a flag value of 35 gives slot 8 level
				// 5 and slot 9 level 3.
				j = GmMe.me.iFlag[33] % 10;
				if (j <= 0) continue;
				mid = 203;
				GmPlay.xani_nicon.DrawAnima(offx, offy, GmPlay.de_skill.strValue(mid, 0, 5), 0);
				GmPlay.xani_nui2.DrawAnimaEx(offx+1, offy + 87, "可变长文字框", 0, 0x65, 1, 1, 0, 0, 0);
				GmPlay.xani_nui2.DrawAnimaEx(offx + 20+1, offy + 87, "可变长文字框", 1, 0x65, 2, 1, 0, 0, 0);
				GmPlay.xani_nui2.DrawAnimaEx(offx + 20 + 40+1, offy + 87, "可变长文字框", 2, 0x65, 1, 1, 0, 0, 0);
				m3d.DrawTextEx(offx + 42, offy + 92 + 12, "" + j, -1, 20, 0x65, 1, 1, 0, -2, -2);
				m3d.DrawText_2(offx + 42, offy + 92 + 38, GmPlay.de_skill.strValue(mid, 0, 6), 0xffffa500, 20, 0x65, 1, 1, 0, -2, -2,3,0xff000000);
			}
			else if(i == 9) {
				j = GmMe.me.iFlag[33] / 10 % 10;
				if (j <= 0) continue;
				mid = 204;
				GmPlay.xani_nicon.DrawAnima(offx, offy, GmPlay.de_skill.strValue(mid, 0, 5), 0);
				GmPlay.xani_nui2.DrawAnimaEx(offx+1, offy + 87, "可变长文字框", 0, 0x65, 1, 1, 0, 0, 0);
				GmPlay.xani_nui2.DrawAnimaEx(offx + 20+1, offy + 87, "可变长文字框", 1, 0x65, 2, 1, 0, 0, 0);
				GmPlay.xani_nui2.DrawAnimaEx(offx + 20 + 40+1, offy + 87, "可变长文字框", 2, 0x65, 1, 1, 0, 0, 0);
				m3d.DrawTextEx(offx + 42, offy + 92 + 12, "" + j, -1, 20, 0x65, 1, 1, 0, -2, -2);
				m3d.DrawText_2(offx + 42, offy + 92 + 38, GmPlay.de_skill.strValue(mid, 0, 6), 0xffffa500, 20, 0x65, 1, 1, 0, -2, -2,3,0xff000000);
			}
			else {
				continue;
			}
			btn_govskill[i].Move(offx, offy, 92, 92);
			k += 1;
			// The description is drawn only for the slot matching iGovSkillPoint, and only if that
			// slot was drawn this frame, since skipped slots never reach here.
			if(iGovSkillPoint == i && mid != 0) {
				m3d.DrawTextEx(iX + 542, iY + 421, GmPlay.de_skill.strValue(mid, 0, 6), -1, 22, 0x65, 1, 1, 0, 0, 0);
				FormatString.fs.Format("#cffe0c0"+GmPlay.de_skill.strValue(mid, 0, 3), 320, 20);
				FormatString.fs.Draw(iX + 542, iY + 458);
			}
		}
	}
	/**
	 * Cultivation page: two tables of cultivation rows, rows 0..5 in the upper table and rows 6..9
	 * in the lower one shifted down by 50 px. Each row shows name, level against cap and
	 * experience against requirement.
	 */
	public void Draw_3(int x,int y) {
		int offxx = iX+28;
		int offyy = iY+28;
		int offww = iW-28-28;
		int offhh = iH-28-28;
		DrawMode.new_framein(offxx,offyy,offww,offhh);
		DrawMode.new_frameon(iX + 55, iY + 54, 84, 294, 0);
		DrawMode.new_frameon(iX + 55, iY + 344, 84, 211, 0);
		GmPlay.xani_nui2.DrawAnima(iX + 81, iY + 126, "人物宠物修炼", 0);
		GmPlay.xani_nui2.DrawAnima(iX + 81, iY + 383, "人物宠物修炼", 1);
		GmPlay.xani_nui2.DrawAnimaEx(iX + 135, iY + 56, "标题条", 0, 0x65, 1, 1, 0, 0, 0);
		GmPlay.xani_nui2.DrawAnimaEx(iX + 135+20, iY + 56, "标题条", 1, 0x65, 34, 1, 0, 0, 0);
		GmPlay.xani_nui2.DrawAnimaEx(iX + 135+720-20, iY + 56, "标题条", 2, 0x65, 1, 1, 0, 0, 0);
		m3d.DrawText_2(iX + 258, iY + 82, "修炼选项", 0xffeeee00, 30, 0x65, 1, 1, 0, -2, -2, 3, 0xffcd3700);
		m3d.DrawText_2(iX + 496, iY + 82, "等级", 0xffeeee00, 30, 0x65, 1, 1, 0, -2, -2, 3, 0xffcd3700);
		m3d.DrawText_2(iX + 737, iY + 82, "修炼经验", 0xffeeee00, 30, 0x65, 1, 1, 0, -2, -2, 3, 0xffcd3700);
		for (int i = 0; i < 6; i++) {// 基本修炼1-6
			// Even and odd rows alternate between two bar styles to form stripes.
			if (i % 2 == 0) {
				DrawMode.ui3_bgbar(iX + 135, iY + 107 + i * 40, 720, 20, "内容条1");
			}else {
				DrawMode.ui3_bgbar(iX + 135, iY + 107 + i * 40, 720, 20, "内容条2");
			}
			m3d.DrawTextEx(iX + 258, iY + 129 + i * 40, GmPlay.de_skill.strValue(GameData.iGovXiuId[i], 0, 5), -1, 20, 0x65, 1, 1, 0, -2, -2);// 修炼名称
			// The level cap shown is character level / 5 with integer division, so level 47 shows
			// a cap of 9.
			m3d.DrawTextEx(iX + 496, iY + 129 + i * 40, GmMe.me.rbs.iGovXiu[i][0] + "/" + GmMe.me.rbs.iLev / 5, -1, 20, 0x65, 1, 1, 0, -2, -2);// 修炼等级
			// The experience requirement is iBuildingUpgrad indexed by the current cultivation
			// level, divided by 10; the level must stay inside that array.
			m3d.DrawTextEx(iX + 737, iY + 129 + i * 40, GmMe.me.rbs.iGovXiu[i][1] + "/" + MyGov.iBuildingUpgrad[GmMe.me.rbs.iGovXiu[i][0]] / 10, -1, 20, 0x65, 1, 1, 0, -2, -2);// 修炼经验
		}
		GmPlay.xani_nui2.DrawAnimaEx(iX + 135, iY + 346, "标题条", 0, 0x65, 1, 1, 0, 0, 0);
		GmPlay.xani_nui2.DrawAnimaEx(iX + 135+20, iY + 346, "标题条", 1, 0x65, 34, 1, 0, 0, 0);
		GmPlay.xani_nui2.DrawAnimaEx(iX + 135+720-20, iY + 346, "标题条", 2, 0x65, 1, 1, 0, 0, 0);
		m3d.DrawText_2(iX + 258, iY + 373, "修炼选项", 0xffeeee00, 30, 0x65, 1, 1, 0, -2, -2, 3, 0xffcd3700);
		m3d.DrawText_2(iX + 496, iY + 373, "等级", 0xffeeee00, 30, 0x65, 1, 1, 0, -2, -2, 3, 0xffcd3700);
		m3d.DrawText_2(iX + 737, iY + 373, "修炼经验", 0xffeeee00, 30, 0x65, 1, 1, 0, -2, -2, 3, 0xffcd3700);
		for (int i = 6; i < 10; i++) {// 基本修炼7-10
			if (i % 2 == 0) {
				DrawMode.ui3_bgbar(iX + 135, iY + 107 + i * 40+50, 720, 20, "内容条1");
			}else {
				DrawMode.ui3_bgbar(iX + 135, iY + 107 + i * 40+50, 720, 20, "内容条2");
			}
			m3d.DrawTextEx(iX + 258, iY + 129 + i * 40+50, GmPlay.de_skill.strValue(GameData.iGovXiuId[i], 0, 5), -1, 20, 0x65, 1, 1, 0, -2, -2);// 修炼名称
			m3d.DrawTextEx(iX + 496, iY + 129 + i * 40+50, GmMe.me.rbs.iGovXiu[i][0] + "/" + GmMe.me.rbs.iLev / 5, -1, 20, 0x65, 1, 1, 0, -2, -2);// 修炼等级
			m3d.DrawTextEx(iX + 737, iY + 129 + i * 40+50, GmMe.me.rbs.iGovXiu[i][1] + "/" + MyGov.iBuildingUpgrad[GmMe.me.rbs.iGovXiu[i][0]] / 10, -1, 20, 0x65, 1, 1, 0, -2, -2);// 修炼经验
		}
		GmPlay.xani_nui2.DrawAnima(iX + 55 + 2, iY + 344, "分隔条1", 0);
		GmPlay.xani_nui2.DrawAnima(iX + 376, iY + 56, "分隔条1", 1);
		GmPlay.xani_nui2.DrawAnima(iX + 618, iY + 56, "分隔条1", 1);
		GmPlay.xani_nui2.DrawAnima(iX + 376, iY + 346, "分隔条1", 1);
		GmPlay.xani_nui2.DrawAnima(iX + 618, iY + 346, "分隔条1", 1);
	}
	/**
	 * VIP page: status line, fixed benefit list and the buy/renew button. It also polls the VIP
	 * confirmation dialog.
	 */
	public void Draw_4(int x,int y) {
		int offxx = iX+28;
		int offyy = iY+28;
		int offww = iW-28-28;
		int offhh = iH-28-28;
		DrawMode.new_framein(offxx,offyy,offww,offhh);
		m3d.DrawText_2(iX+147, iY+57, "VIP特权", 0xff003e57, 30, 0x65, 1, 1, 0, 0, 0, 3, 0xff8dffff);
		// iFlag[20] holds the remaining VIP days; 0 or less shows the not-activated text.
		if(GmMe.me.iFlag[20] <= 0) {
			m3d.DrawTextEx(iX+378, iY+59, "（还未开通）", 0xffff0000, 27, 0x65, 1, 1, 0, 0, 0);
		}
		else {
			m3d.DrawTextEx(iX+378, iY+59, "（已开通：剩余"+GmMe.me.iFlag[20]+"天）", 0xffff0000, 27, 0x65, 1, 1, 0, 0, 0);
		}
		int offx,offy;
		offx = iX + 90;
		offy = iY + 117;
		m3d.DrawTextEx(offx, offy, "1，拥有无限自动战斗回合数，部分任务自动寻路", 0xff003e57, 25,0x65, 1, 1, 0, 0,0);
		offy += 45;
		m3d.DrawTextEx(offx, offy, "2，每天增加一轮双倍经验的门派任务", 0xff003e57, 25,0x65, 1, 1, 0, 0,0);
		offy += 45;
		m3d.DrawTextEx(offx, offy, "3，可在世界频道使用VIP大表情", 0xff003e57, 25,0x65, 1, 1, 0, 0,0);
		offy += 45;
		m3d.DrawTextEx(offx, offy, "4，增加5点基础活跃度", 0xff003e57, 25,0x65, 1, 1, 0, 0,0);

		btn_vip.Move(iX+111, iY+495, 141, 49);
		btn_vip.Draw();
		// The VIP confirmation result is checked only while this page is being drawn, and a
		// confirmed answer sends server event 7.
		if(Confirm1.end(Confirm1.CONFIRM_VIP)) {
			if(Confirm1.bConfirm) {
				GmProtocol.pt.s_SeverEvent(7, 0, 0, 0, 0);
			}
		}
	}
	/**
	 * Draws the frame, forces the current tab to look pressed, then the selected page. After that
	 * it checks the upgrade and add-point dialogs on every page.
	 */
	@Override
	public void Draw() {
		DrawMode.new_baseframe2(iX, iY, iW, iH, "人", "物");
		btn_close.Draw();
		////页面按钮
		for (int i = 0; i < 4; i++) {
			// Forcing bMouseIn and bMouseDown each frame keeps the active tab looking pressed.
			if (iPage == i) {
				btn_page[i].bMouseIn = true;
				btn_page[i].bMouseDown = true;
			}
			btn_page[i].Draw();
		}
		DrawMode.new_lableword4(iX+iW-15, iY+50+0-4, 40, 70, iPage == 0 ? true : false, "人", "物", "属", "性");
		DrawMode.new_lableword4(iX+iW-15, iY+50+130-8, 40, 70, iPage == 1 ? true : false, "人", "物", "技", "能");
		DrawMode.new_lableword2(iX+iW-15, iY+50+260+7, 40, 70, iPage == 2 ? true : false, "修", "炼");
		DrawMode.new_lableword3(iX+iW-15, iY+50+390-4, 40, 70, iPage == 3 ? true : false, "V", "I", "P");
		switch (iPage) {
		case 0: Draw_0(iX, iY); break;
		case 1: Draw_12(iX, iY); break;
		case 2: Draw_3(iX, iY); break;
		case 3: Draw_4(iX, iY); break;
		}
		
		////升级
		if(Confirm1.end(Confirm1.CONFIRM_UPGRADE)) {
			if(Confirm1.bConfirm) {
				GmProtocol.pt.s_UpgradeMe(GmMe.me.rbs.iLev);
			}
		}
		////加点
		if(AddPoint.end(AddPoint.ADDPOINT_USER)) {
			if(AddPoint.bConfirm) {
				for(int i=0;i<5;i++) {
					GmMe.me.rbs.iBaseAtt[i] = GmMe.me.rbs.iBaseAtt[i] + AddPoint.iModifys[i];
				}
				GmMe.me.CalcFightAtt();
				GmProtocol.pt.s_AddPoint(AddPoint.iModifys[0], AddPoint.iModifys[1], AddPoint.iModifys[2],
						AddPoint.iModifys[3], AddPoint.iModifys[4]);
			}
		}
	}
	
	/**
	 * Tabs and the two skill sub-tab buttons are tested on every touch, on every page. The close
	 * button is tested next, then the current page's buttons.
	 */
	@Override
	public boolean ProcTouch(int msg, int x, int y) {
		for (int i = 0; i < 4; i++) {
			if (btn_page[i].ProcTouch(msg, x, y)) {
				if (btn_page[i].bCheck()) {
					iPage = i;
				}
			}
		}
		if(btn_mpjn.ProcTouch(msg, x, y)){
			if(btn_mpjn.bCheck()){
				iPage_jn = 1;
			}
		}
		if(btn_fzjn.ProcTouch(msg, x, y)){
			if(btn_fzjn.bCheck()){
				iPage_jn = 2;
			}
		}
		if (btn_close.ProcTouch(msg, x, y)) {
			if (btn_close.bCheck()) {
				// Pops this frame off the state stack and reports the touch as handled.
				XStat.x_stat.PopStat(1);
			}
		}
		else {
			switch(iPage) {
			case 0:////属性
				if(btn_upgrade.ProcTouch(msg, x, y)){
					if(btn_upgrade.bCheck()){
						// Level 70 is the cap. At or above it, or with experience below the
						// current level's requirement, only a message is shown.
						if (GmMe.me.rbs.iLev >= 70) {
							EasyMessage.easymsg.AddMessage("等级已到达上限");
						}
						else if(GmMe.me.rbs.iExp < GameData.iUpgradeExp[GmMe.me.rbs.iLev]) {
							EasyMessage.easymsg.AddMessage("经验不足，先去练练吧");
						}
						else {
							// Levels 10 to 20 inclusive get a different confirmation text; both
							// paths open the same CONFIRM_UPGRADE dialog that Draw polls.
							if (GmMe.me.rbs.iLev >= 10 && GmMe.me.rbs.iLev <= 20) {
								Confirm1.start(Confirm1.CONFIRM_UPGRADE,
										"10~20级之间可以拜师#e是否确认升级？");
							} else {
								Confirm1.start(Confirm1.CONFIRM_UPGRADE,
										"是否确认升级？");
							}
						}
					}
					return true;
				}
				if(btn_addpoint.ProcTouch(msg, x, y)){
					if(btn_addpoint.bCheck()){
						// Add-point opens only when unspent points (nut) are above 0; it passes
						// the five current stats and the point count.
						if (GmMe.me.rbs.nut <= 0) {
							EasyMessage.easymsg.AddMessage("当前没有剩余点数可以加");
						} else {
							AddPoint.start(AddPoint.ADDPOINT_USER,
									GmMe.me.rbs.tz,
									GmMe.me.rbs.fl,
									GmMe.me.rbs.ll,
									GmMe.me.rbs.nl,
									GmMe.me.rbs.mj,
									GmMe.me.rbs.nut);
						}
					}
					return true;
				}
				if (btn_title.ProcTouch(msg, x, y)) {
					if (btn_title.bCheck()) {
						// Sends a title request, then pushes the title-setting state. It returns
						// false, unlike the other buttons.
						GmProtocol.pt.s_proctitle(100, "");
						XStat.x_stat.PushStat(XStat.GS_SETTITLE);
					}
					return false;
				}
				break;
			case 1:////人物技能
				switch(iPage_jn){
				case 1:
					// Only the active sub-page's buttons are tested, using positions set by the
					// last Draw_1 or Draw_2.
					for (int i = 0; i < 6; i++) {
						if (btn_mainskill[i].ProcTouch(msg, x, y)) {
							if (btn_mainskill[i].bCheck()) {
								iMainSkillPoint = i;//选中的门派技能
							}
						}
					}
					break;
				case 2:
					for(int i=0;i<10;i++){
						if(btn_govskill[i].ProcTouch(msg, x, y)){
							if(btn_govskill[i].bCheck()){
								iGovSkillPoint = i;
							}
						}
					}
					break;
				}
				break;
			case 3: {
				if (btn_vip.ProcTouch(msg, x, y)) {
					if(btn_vip.bCheck()) {
						Confirm1.start(Confirm1.CONFIRM_VIP, "是否确定花费300元宝增加30天VIP期限？");
					}
					return true;
				}
				} break;
			}
			// Touches not used by a button are consumed when inside the frame rectangle and passed
			// on when outside it.
			return XDefine.bOnRect(x, y, iX, iY, iW, iH) ? true : false;
		}
		return true;
	}
}
