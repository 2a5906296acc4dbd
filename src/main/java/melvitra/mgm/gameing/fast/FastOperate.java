/*
 * Runs a fixed-size quick-operation panel centred on the screen. It shows the player's skill
 * slots, a right-hand column of action and toggle buttons, and a list of active timed effects. The
 * constructor builds every button once and parks the skill buttons off-screen; Draw_Skill moves
 * them into their slots while drawing. Draw reads the player state from GmMe.me on every call and
 * zeroes timer flags once they have run out. ProcTouch sends a touch to the buttons, sends
 * requests through GmProtocol.pt, reports refusals through EasyMessage, and closes the panel or
 * switches screens through XStat.
 */
package melvitra.mgm.gameing.fast;

import config.GameData;
import config.GmConfig;
import config.XDefine;

import engine.BaseClass;
import engine.control.XButton;
import engine.control.XButtonEx2;
import engine.graphics.M3DFast;
import engine.graphics.XAnima;

import melvitra.mgm.GmPlay;
import melvitra.mgm.GmProtocol;
import melvitra.mgm.XStat;
import melvitra.mgm.frame.DrawMode;
import melvitra.mgm.frame.EasyMessage;
import melvitra.mgm.gameing.me.GmMe;
import melvitra.mgm.gameing.me.MyAttFrame;
import melvitra.mgm.gameing.me.pet.MyPets;
import melvitra.mgm.gameing.me.pet.Pets;
import melvitra.mgm.gameing.me.shop.MySell;

import map.MapManager;

public class FastOperate extends BaseClass {

	XAnima pani;
	M3DFast pm3f;

	/**
	 * Panel size and top-left corner; every other position in this class is an offset from iX and
	 * iY.
	 */
	int	iW, iH, iX, iY;

	XButtonEx2	btn_close;

	/**
	 * Skill buttons that Draw_Skill positions and ProcTouch tests only when the matching skill
	 * level or school id is above zero.
	 */
	XButton	btn_dundi;
	XButton btn_duanzao;
	XButton btn_yejin;
	XButton btn_jiancai;
	XButton btn_zhiyao;
	XButton btn_pengren;

	XButtonEx2	btn_vip;
	XButtonEx2	btn_sell;
	XButtonEx2	btn_find;
	XButtonEx2	btn_restore;
	// 开关
	XButtonEx2	btn_dark; // 遇怪
	XButtonEx2	btn_pk;
	XButtonEx2	btn_strange;

	public FastOperate(XAnima ani) {
		pani = ani;
		pm3f = ani.pm3f;
		iW = 910;
		iH = 610;
		// Centres the 910x610 panel; on a 1280x720 screen iX = (1280-910)/2 = 185 and iY =
		// (720-610)/2 = 55.
		iX = (GmConfig.SCRW - iW)/2;
		iY = (GmConfig.SCRH - iH)/2;

		btn_close = new XButtonEx2(GmPlay.xani_nui2);
		btn_close.InitButton("关闭按钮");
		// Places the close button so it overhangs the panel's top-right corner.
		btn_close.Move(iX + iW - 35, iY - 25, 60, 60);

		btn_dundi = new XButton(GmPlay.xani_nicon);
		btn_dundi.InitButton("遁地术");
		// Each skill button is parked at the bottom-right screen corner with a 1x1 size until
		// Draw_Skill moves it into its slot.
		btn_dundi.Move(GmConfig.SCRW, GmConfig.SCRH, 1, 1);
		btn_duanzao = new XButton(GmPlay.xani_nicon);
		btn_duanzao.InitButton("锻造");
		btn_duanzao.Move(GmConfig.SCRW, GmConfig.SCRH, 1, 1);
		btn_yejin = new XButton(GmPlay.xani_nicon);
		btn_yejin.InitButton("冶金");
		btn_yejin.Move(GmConfig.SCRW, GmConfig.SCRH, 1, 1);
		btn_jiancai = new XButton(GmPlay.xani_nicon);
		btn_jiancai.InitButton("剪裁");
		btn_jiancai.Move(GmConfig.SCRW, GmConfig.SCRH, 1, 1);
		btn_zhiyao = new XButton(GmPlay.xani_nicon);
		btn_zhiyao.InitButton("炼丹术");
		btn_zhiyao.Move(GmConfig.SCRW, GmConfig.SCRH, 1, 1);
		btn_pengren = new XButton(GmPlay.xani_nicon);
		btn_pengren.InitButton("烹饪");
		btn_pengren.Move(GmConfig.SCRW, GmConfig.SCRH, 1, 1);

		// All seven right-column buttons share x = iX+iW-180, and their rows sit at iY plus 179,
		// 235, 291, 347, 403, 459 and 515; the last one ends at 564, inside the 610-high panel.
		int gapY = 56;
		int gapX = 120;
		int startY = 235;

		btn_vip = new XButtonEx2(GmPlay.xani_nui2);
		btn_vip.InitButton("按钮3");
		btn_vip.sName = "开通vip";
		btn_vip.Move(iX + iW - gapX - 60, iY + startY - gapY, 141, 49);
		btn_vip.iNameSize = 25;

		btn_sell = new XButtonEx2(GmPlay.xani_nui2);
		btn_sell.InitButton("按钮4");
		btn_sell.sName = "摆    摊";
		btn_sell.Move(iX + iW - gapX - 60, iY + startY, 141, 49);
		btn_sell.iNameSize = 25;

		btn_find = new XButtonEx2(GmPlay.xani_nui2);
		btn_find.InitButton("按钮4");
		btn_find.sName = "查找好友";
		btn_find.Move(iX + iW - gapX - 60, iY + startY + gapY, 141, 49);
		btn_find.iNameSize = 25;

		btn_restore = new XButtonEx2(GmPlay.xani_nui2);
		btn_restore.InitButton("按钮4");
		btn_restore.sName = "快捷恢复";
		btn_restore.Move(iX + iW - gapX - 60, iY + startY + gapY*2, 141, 49);
		btn_restore.iNameSize = 25;

		btn_dark = new XButtonEx2(GmPlay.xani_nui2);
		btn_dark.InitButton("按钮4");
		// Toggle labels start from the current player flags, and afterwards only ProcTouch
		// rewrites them when a toggle flips.
		if(GmMe.me.bDark)
			btn_dark.sName = "遇怪:开";
		else
			btn_dark.sName = "遇怪:关";
		btn_dark.Move(iX + iW - gapX - 60, iY + startY + gapY*3, 141, 49);
		btn_dark.iNameSize = 25;

		btn_pk = new XButtonEx2(GmPlay.xani_nui2);
		btn_pk.InitButton("按钮4");
		if(GmMe.me.bPk)
			btn_pk.sName = "PK:开";
		else
			btn_pk.sName = "PK:关";
		btn_pk.Move(iX + iW - gapX - 60, iY + startY + gapY*4, 141, 49);
		btn_pk.iNameSize = 25;

		btn_strange = new XButtonEx2(GmPlay.xani_nui2);
		btn_strange.InitButton("按钮4");
		if(GmMe.me.bStrange)
			btn_strange.sName = "陌生:开";
		else
			btn_strange.sName = "陌生:关";
		btn_strange.Move(iX + iW - gapX - 60, iY + startY + gapY*5, 141, 49);
		btn_strange.iNameSize = 25;
	}

	@Override
	public void Draw() {
		int offx, offy, offw, offh;
		int locky;
		int wgap = 220;
		int hgap = 36;
		// Draws the outer frame and then three inner frames: 670x285 for skills, 670x250 below it
		// for the status list, and 170x550 on the right for the button column.
		DrawMode.new_baseframe2(iX, iY, iW, iH, "快", "捷");

		offx = iX + 30; offy = iY + 30;
		offw = 670; offh = 285;
		DrawMode.new_framein(offx, offy, offw, offh);
		offy += offh + 15;
		offh = 250;
		DrawMode.new_framein(offx, offy, offw, offh);
		offx += offw + 15; offy = iY + 30;
		offw = 170; offh = 550;
		DrawMode.new_framein(offx, offy, offw, offh);


		btn_close.Draw();

		// Draw_Skill receives iX+30, iY+85 and derives its slot positions from that point.
		offx = iX + 10 + 20; offy = iY + 65 + 20;
		Draw_Skill(offx, offy);

		btn_vip.Draw();
		btn_sell.Draw();
		btn_find.Draw();
		btn_restore.Draw();
		btn_dark.Draw();
		btn_pk.Draw();
		btn_strange.Draw();

		offx += 2;

		// The status list starts at iY+348, and locky keeps that start so that each new column
		// begins at the same height.
		offy += 75 + 8 + 180;
		locky = offy;
		// Each entry moves down 36 pixels, and once offy passes iY+550 the list moves 220 pixels
		// right and back to locky. Rows fall at 348, 384, 420, 456, 492 and 528; the next step
		// gives 564, so a column holds six entries.
		int h_reline = 550;
		int ww1 = 110, ww2 = 120;
		if(GmMe.me.bStandIn) {
			DrawMode.ui3_Text2_(offx, offy, ww1, ww2, "替身状态", "开启");
			offy += hgap;
			if(offy > iY + h_reline) {
				offx += wgap;
				offy = locky;
			}
		}
		if(GmMe.me.bQP) {
			DrawMode.ui3_Text2_(offx, offy, ww1, ww2, "强行PK", "开启");
			offy += hgap;
			if(offy > iY + h_reline) {
				offx += wgap;
				offy = locky;
			}
		}
		// Flags 3 and 4 are shown as raw numbers, and only while they are positive.
		if(GmMe.me.iFlag[3] > 0) {
			DrawMode.ui3_Text2_(offx, offy, ww1, ww2, "血池剩余", GmMe.me.iFlag[3] +"");
			offy += hgap;
			if(offy > iY + h_reline) {
				offx += wgap;
				offy = locky;
			}
		}
		if(GmMe.me.iFlag[4] > 0) {
			DrawMode.ui3_Text2_(offx, offy, ww1, ww2, "蓝池剩余", GmMe.me.iFlag[4] +"");
			offy += hgap;
			if(offy > iY + h_reline) {
				offx += wgap;
				offy = locky;
			}
		}

		// ==== 临时属性 ====
		int attr;
		long remain;
		// iFlag[27] packs five 5-bit bonuses (0..31) at shifts 24, 18, 12, 6 and 0; flags 28..32
		// hold their durations in seconds, counted from lt1. remain = duration - (now - lt1). With
		// a duration of 3825 and lt1 100 seconds ago, remain is 3725 and the text reads "1:2:5",
		// with no zero padding.
		if(GmMe.me.iFlag[28] > 0) {
			attr = (GmMe.me.iFlag[27]>>24)&0x1f;
			remain = System.currentTimeMillis()/1000;
			remain -= GmMe.me.lt1;
			remain = GmMe.me.iFlag[28] - remain;
			// An expired timer has its flag zeroed here, so later frames skip the entry; the
			// change stays local and nothing is sent to the server.
			if(remain < 0) {
				GmMe.me.iFlag[28] = 0;
			} else {
				DrawMode.ui3_Text2_(offx, offy, ww1, ww2, "临时体质", "+"+ attr +
								"("+ remain/3600 + ":" + (remain/60)%60 + ":" + (remain%60) + ")");
				offy += hgap;
				if(offy > iY + h_reline) {
					offx += wgap;
					offy = locky;
				}
			}
		}
		if(GmMe.me.iFlag[29] > 0) {
			attr = (GmMe.me.iFlag[27]>>18)&0x1f;
			remain = System.currentTimeMillis()/1000;
			remain -= GmMe.me.lt1;
			remain = GmMe.me.iFlag[29] - remain;
			if(remain < 0) {
				GmMe.me.iFlag[29] = 0;
			} else {
				DrawMode.ui3_Text2_(offx, offy, ww1, ww2, "临时法力", "+"+ attr +
								"("+ remain/3600 + ":" + (remain/60)%60 + ":" + (remain%60) + ")");
				offy += hgap;
				if(offy > iY + h_reline) {
					offx += wgap;
					offy = locky;
				}
			}
		}
		if(GmMe.me.iFlag[30] > 0) {
			attr = (GmMe.me.iFlag[27]>>12)&0x1f;
			remain = System.currentTimeMillis()/1000;
			remain -= GmMe.me.lt1;
			remain = GmMe.me.iFlag[30] - remain;
			if(remain < 0) {
				GmMe.me.iFlag[30] = 0;
			} else {
				DrawMode.ui3_Text2_(offx, offy, ww1, ww2, "临时力量", "+"+ attr +
								"("+ remain/3600 + ":" + (remain/60)%60 + ":" + (remain%60) + ")");
				offy += hgap;
				if(offy > iY + h_reline) {
					offx += wgap;
					offy = locky;
				}
			}
		}
		if(GmMe.me.iFlag[31] > 0) {
			attr = (GmMe.me.iFlag[27]>>6)&0x1f;
			remain = System.currentTimeMillis()/1000;
			remain -= GmMe.me.lt1;
			remain = GmMe.me.iFlag[31] - remain;
			if(remain < 0) {
				GmMe.me.iFlag[31] = 0;
			} else {
				DrawMode.ui3_Text2_(offx, offy, ww1, ww2, "临时耐力", "+"+ attr +
								"("+ remain/3600 + ":" + (remain/60)%60 + ":" + (remain%60) + ")");
				offy += hgap;
				if(offy > iY + h_reline) {
					offx += wgap;
					offy = locky;
				}
			}
		}
		if(GmMe.me.iFlag[32] > 0) {
			attr = (GmMe.me.iFlag[27])&0x1f;
			remain = System.currentTimeMillis()/1000;
			remain -= GmMe.me.lt1;
			remain = GmMe.me.iFlag[32] - remain;
			if(remain < 0) {
				GmMe.me.iFlag[32] = 0;
			} else {
				DrawMode.ui3_Text2_(offx, offy, ww1, ww2, "临时敏捷", "+"+ attr +
								"("+ remain/3600 + ":" + (remain/60)%60 + ":" + (remain%60) + ")");
				offy += hgap;
				if(offy > iY + h_reline) {
					offx += wgap;
					offy = locky;
				}
			}
		}

		// ┢┄双倍时间┄┪
		if(GmMe.me.iFlag[5] > 0) {
			// Flags 5, 34, 22 and 23 use the same countdown from lt1, but with no attribute value,
			// only the h:m:s text.
			remain = System.currentTimeMillis()/1000;
			remain -= GmMe.me.lt1;
			remain = GmMe.me.iFlag[5] - remain;
			if(remain < 0) {
				GmMe.me.iFlag[5] = 0;
			} else {
				DrawMode.ui3_Text2_(offx, offy, ww1, ww2, "双倍时间", remain/3600 + ":" + (remain/60)%60 + ":" + (remain%60));
				offy += hgap;
				if(offy > iY + h_reline) {
					offx += wgap;
					offy = locky;
				}
			}
		}

		if(GmMe.me.iFlag[34] > 0) {
			remain = System.currentTimeMillis()/1000;
			remain -= GmMe.me.lt1;
			remain = GmMe.me.iFlag[34] - remain;
			if(remain < 0) {
				GmMe.me.iFlag[34] = 0;
			} else {
				DrawMode.ui3_Text2_(offx, offy, ww1, ww2, "三倍时间", remain/3600 + ":" + (remain/60)%60 + ":" + (remain%60));
				offy += hgap;
				if(offy > iY + h_reline) {
					offx += wgap;
					offy = locky;
				}
			}
		}

		if(GmMe.me.iFlag[22] > 0) {
			remain = System.currentTimeMillis()/1000;
			remain -= GmMe.me.lt1;
			remain = GmMe.me.iFlag[22] - remain;
			if(remain < 0) {
				GmMe.me.iFlag[22] = 0;
			} else {
				DrawMode.ui3_Text2_(offx, offy, ww1, ww2, "双倍体力", remain/3600 + ":" + (remain/60)%60 + ":" + (remain%60));
				offy += hgap;
				if(offy > iY + h_reline) {
					offx += wgap;
					offy = locky;
				}
			}
		}

		if(GmMe.me.iFlag[23] > 0) {
			remain = System.currentTimeMillis()/1000;
			remain -= GmMe.me.lt1;
			remain = GmMe.me.iFlag[23] - remain;
			if(remain < 0) {
				GmMe.me.iFlag[23] = 0;
			} else {
				DrawMode.ui3_Text2_(offx, offy, ww1, ww2, "自动遇怪", remain/3600 + ":" + (remain/60)%60 + ":" + (remain%60));
				offy += hgap;
				if(offy > iY + h_reline) {
					offx += wgap;
					offy = locky;
				}
			}
		}

		// The transformation countdown uses its own base ltex and duration iChangeLast; on expiry
		// iChangeType is reset to 0, which ends this whole block.
		if(GmMe.me.iChangeType > 0) {
			remain = System.currentTimeMillis()/1000;
			remain -= GmMe.me.ltex;
			remain = GmMe.me.iChangeLast - remain;
			if(remain < 0) {
				GmMe.me.iChangeType = 0;
			} else {
				// The label is the name looked up in de_pet for iChangeType%10000, followed
				// directly by the h:m:s text with no separator.
				DrawMode.ui3_Text2_(offx, offy, ww1, ww2, "变身状态", GmPlay.de_pet.strValue(GmMe.me.iChangeType%10000, 0, 1)+remain/3600 + ":" + (remain/60)%60 + ":" + (remain%60));
				offy += hgap;
				if(offy > iY + h_reline) {
					offx += wgap;
					offy = locky;
				}
				if(GmMe.me.iChangeSkill > 0) {
					DrawMode.ui3_Text2_(offx, offy, ww1, ww2, "变身技能", GmPlay.de_skill.strValue(GmMe.me.iChangeSkill, 0, 6));
					offy += hgap;
					if(offy > iY + h_reline) {
						offx += wgap;
						offy = locky;
					}
				}
				if(GmMe.me.iChangeAtt > 0) {
					// iChangeAtt encodes a percentage as its last three digits minus 100, and the
					// stat as its thousands digit. 2115 gives "+15%伤害", and 1090 gives "-10%灵力". A
					// thousands digit above 4 draws no text, yet the row still advances below.
					attr = (GmMe.me.iChangeAtt%1000)-100;
					switch((GmMe.me.iChangeAtt/1000)%10) {
						case 0:DrawMode.ui3_Text2_(offx, offy, ww1, ww2, "变身属性", (attr>0?("+"+attr):attr) + "%气血");break;
						case 1:DrawMode.ui3_Text2_(offx, offy, ww1, ww2, "变身属性", (attr>0?("+"+attr):attr) + "%灵力");break;
						case 2:DrawMode.ui3_Text2_(offx, offy, ww1, ww2, "变身属性", (attr>0?("+"+attr):attr) + "%伤害");break;
						case 3:DrawMode.ui3_Text2_(offx, offy, ww1, ww2, "变身属性", (attr>0?("+"+attr):attr) + "%防御");break;
						case 4:DrawMode.ui3_Text2_(offx, offy, ww1, ww2, "变身属性", (attr>0?("+"+attr):attr) + "%速度");break;
					}
					offy += hgap;
					if(offy > iY + h_reline) {
						offx += wgap;
						offy = locky;
					}
				}
				// Remaining PK count, shown on every frame while the transformation lasts.
				DrawMode.ui3_Text2_(offx, offy, ww1, ww2, "变身PK", "剩余" + GmMe.me.iChangeFC + "次");
				offy += hgap;
				if(offy > iY + h_reline) {
					offx += wgap;
					offy = locky;
				}
			}
		}
	}

	/**
	 * Draws an empty skill frame at iX+760, iY+50 and a row of five skill frames starting at
	 * offx+35, offy-35, spaced 125 apart, then a second row of four empty frames 135 lower. Slots
	 * 1..5 of iGovSkill map in order to the zhiyao, pengren, duanzao, yejin and jiancai buttons.
	 */
	public void Draw_Skill(int offx, int offy) {
		int basex = offx;
		int space = 35;
		int skillX = offx + space;
		int skillY = offy - 35;
		GmPlay.xani_nui2.DrawAnima(iX + 760, iY + 50, "技能框", 0);
		if(GmMe.me.rbs.iSchoolId > 0) {
			// The button is moved on every frame it is drawn, so its position follows the panel
			// layout rather than the parked position set in the constructor.
			btn_dundi.Move(iX+760, iY+50, 80, 80);
			btn_dundi.Draw();
			M3DFast.xm3f.DrawText_2(iX + 760 + 40, iY + 50 + 105, "遁地术", -8000, 20, 101, 1.0f, 1.0f, 0, -2, -2, 0x3, 0xff000000);
		}


		GmPlay.xani_nui2.DrawAnima(skillX, skillY, "技能框", 0);
		if(GmMe.me.rbs.iGovSkill[1] > 0) {
			btn_zhiyao.Move(skillX, skillY, 80, 80);
			btn_zhiyao.Draw();
			// The caption is the skill name looked up in de_skill by the id at the same slot in
			// GameData.iGovSkillId, followed by "Lv." and the level. With offx = iX+30, this first
			// slot sits at iX+65, iY+50.
			M3DFast.xm3f.DrawText_2(skillX + 40, skillY + 105, GmPlay.de_skill.strValue(GameData.iGovSkillId[1], 0, 6)+"Lv."+GmMe.me.rbs.iGovSkill[1], -8000, 20, 101, 1.0f, 1.0f, 0, -2, -2, 0x3, 0xff000000);
		}
		skillX += 125;
		GmPlay.xani_nui2.DrawAnima(skillX, skillY, "技能框", 0);
		if(GmMe.me.rbs.iGovSkill[2] > 0) {
			btn_pengren.Move(skillX, skillY, 80, 80);
			btn_pengren.Draw();
			M3DFast.xm3f.DrawText_2(skillX + 40, skillY + 105, GmPlay.de_skill.strValue(GameData.iGovSkillId[2], 0, 6)+"Lv."+GmMe.me.rbs.iGovSkill[2], -8000, 20, 101, 1.0f, 1.0f, 0, -2, -2, 0x3, 0xff000000);
		}
		skillX += 125;
		GmPlay.xani_nui2.DrawAnima(skillX, skillY, "技能框", 0);
		if(GmMe.me.rbs.iGovSkill[3] > 0) {
			btn_duanzao.Move(skillX, skillY, 80, 80);
			btn_duanzao.Draw();
			M3DFast.xm3f.DrawText_2(skillX + 40, skillY + 105, GmPlay.de_skill.strValue(GameData.iGovSkillId[3], 0, 6)+"Lv."+GmMe.me.rbs.iGovSkill[3], -8000, 20, 101, 1.0f, 1.0f, 0, -2, -2, 0x3, 0xff000000);
		}
		skillX += 125;
		GmPlay.xani_nui2.DrawAnima(skillX, skillY, "技能框", 0);
		if(GmMe.me.rbs.iGovSkill[4] > 0) {
			btn_yejin.Move(skillX, skillY, 80, 80);
			btn_yejin.Draw();
			M3DFast.xm3f.DrawText_2(skillX + 40, skillY + 105, GmPlay.de_skill.strValue(GameData.iGovSkillId[4], 0, 6)+"Lv."+GmMe.me.rbs.iGovSkill[4], -8000, 20, 101, 1.0f, 1.0f, 0, -2, -2, 0x3, 0xff000000);
		}
		skillX += 125;
		GmPlay.xani_nui2.DrawAnima(skillX, skillY, "技能框", 0);
		if(GmMe.me.rbs.iGovSkill[5] > 0) {
			btn_jiancai.Move(skillX, skillY, 80, 80);
			btn_jiancai.Draw();
			M3DFast.xm3f.DrawText_2(skillX + 40, skillY + 105, GmPlay.de_skill.strValue(GameData.iGovSkillId[5], 0, 6)+"Lv."+GmMe.me.rbs.iGovSkill[5], -8000, 20, 101, 1.0f, 1.0f, 0, -2, -2, 0x3, 0xff000000);
		}
		skillX += 195;
		// The second row restarts at the first column's x, so the skillX additions just before it
		// have no effect on where it is drawn.
		skillX = basex + space;
		skillY = skillY + 135;
		GmPlay.xani_nui2.DrawAnima(skillX, skillY, "技能框", 0); skillX += 125;
		GmPlay.xani_nui2.DrawAnima(skillX, skillY, "技能框", 0); skillX += 125;
		GmPlay.xani_nui2.DrawAnima(skillX, skillY, "技能框", 0); skillX += 125;
		GmPlay.xani_nui2.DrawAnima(skillX, skillY, "技能框", 0); skillX += 125;
	}

	@Override
	public boolean ProcTouch(int msg, int x, int y) {
		// Set to true when a button claims the touch; the caller receives it as the return value.
		boolean rst = false;

		// An empty iTeamRid[0] means the player is not in a team. Using the skill sends skill code
		// 0, closes the panel and sets iMapChangeing to 100. This branch leaves rst unchanged, so
		// the touch still reaches the checks below.
		if(GmMe.me.rbs.iSchoolId > 0 && btn_dundi.ProcTouch(msg, x, y)) {
			if(btn_dundi.bCheck()) {
				if(GmMe.me.iTeamRid[0] == 0 ) {
					if(GmMe.me.rbs.iSchoolId > 0) {
						GmProtocol.pt.s_UseSkill(0, 0, 0, 0, 0, 0, 0);
						XStat.x_stat.PopStat(1);
						MapManager.mm.iMapChangeing = 100;
					}
				} else {
					EasyMessage.easymsg.AddMessage("队伍中不能使用遁地术");
				}
			}
		}
		// zhiyao and pengren are chained with else-if, so a touch claimed by either skips every
		// button after them.
		if(GmMe.me.rbs.iGovSkill[1] > 0 && btn_zhiyao.ProcTouch(msg, x, y)) {
			if(btn_zhiyao.bCheck()) {
				XStat.x_stat.PopStat(1);
				XStat.x_stat.PushStat(XStat.GS_LIANDANSHU);
			}
			rst = true;
		} else if(GmMe.me.rbs.iGovSkill[2] > 0 && btn_pengren.ProcTouch(msg, x, y)) {
			if(btn_pengren.bCheck()) {
				// Cooking needs level 10 or higher and iPower at least equal to the level; at
				// level 12 it needs 12 power before skill code 9 is sent.
				if(GmMe.me.rbs.iGovSkill[2] < 10) {
					EasyMessage.easymsg.AddMessage("烹饪技能达到10级才可使用");
				} else if(GmMe.me.rbs.iPower < GmMe.me.rbs.iGovSkill[2]) {
					EasyMessage.easymsg.AddMessage("体力不足无法烹饪");
				} else {
					GmProtocol.pt.s_UseSkill(9, 0, 0, 0, 0, 0, 0);
				}
			}
			rst = true;
		} else {
			// The three crafting buttons are tested independently, send skill codes 1, 2 and 3,
			// and leave the panel open.
			if(GmMe.me.rbs.iGovSkill[3] > 0 && btn_duanzao.ProcTouch(msg, x, y)) {
				if(btn_duanzao.bCheck()) {
					GmProtocol.pt.s_UseSkill(1, 0, 0, 0, 0, 0, 0);
				}
			}
			if(GmMe.me.rbs.iGovSkill[4] > 0 && btn_yejin.ProcTouch(msg, x, y)) {
				if(btn_yejin.bCheck()) {
					GmProtocol.pt.s_UseSkill(2, 0, 0, 0, 0, 0, 0);
				}
			}
			if(GmMe.me.rbs.iGovSkill[5] > 0 && btn_jiancai.ProcTouch(msg, x, y)) {
				if(btn_jiancai.bCheck()) {
					GmProtocol.pt.s_UseSkill(3, 0, 0, 0, 0, 0, 0);
				}
			}

			if(btn_vip.ProcTouch(msg, x, y)) {
				if(btn_vip.bCheck()) {
					XStat.x_stat.PopStat(1);
					// Closes this panel before opening page 3 of MyAttFrame, so the two do not
					// stack.
					MyAttFrame.Open(3);
				}
				rst = true;
			} else if(btn_sell.ProcTouch(msg, x, y)) {
				if(btn_sell.bCheck()) {
					// Refusals are checked in order: a set lock that is still locked, then team
					// membership, then a level below 10.
					if(GmMe.me.bHaveLock && GmMe.me.bLocked) {
						EasyMessage.easymsg.AddMessage("未解锁不能摆摊");
					} else if(GmMe.me.iTeamRid[0] != 0) {
						EasyMessage.easymsg.AddMessage("队伍中不能摆摊");
					} else if(GmMe.me.rbs.iLev < 10) {
						EasyMessage.easymsg.AddMessage("10级以上才能摆摊");
					} else {
						if(!MySell.ms.bSelling) {
							// Any current visible block within distance 100 of the player blocks
							// the stall; returning true right away skips the request entirely.
							for(int i=0;i<MapManager.mm.vbk.MAXVISUALBLOCK;i++) {
								if(MapManager.mm.vbk.vbs[i] != null) {
									if(MapManager.mm.vbk.vbs[i].bCurrentBlock && XDefine.llength(GmMe.me.iX, GmMe.me.iY, MapManager.mm.vbk.vbs[i].iX, MapManager.mm.vbk.vbs[i].iY)<100) {
										EasyMessage.easymsg.AddMessage("摆摊不能距离NPC太近");
										return true;
									}
								}
							}
							XStat.x_stat.PopStat(1);
							// Starting the stall also dismounts any fight mount and puts the
							// player into the standing state.
							GmProtocol.pt.s_StartSell(0, 0, 0, "");
							if(GmMe.me.iFightMid > 0) {
								GmMe.me.iFightMid = 0;
								GmProtocol.pt.s_ChangeFightMounts(0);
							}
							GmMe.me.ChangeStat("站立");
						} else {
							// When a stall is already running, the existing sell view is shown
							// instead of starting a new one.
							MySell.ms.bShow = true;
							XStat.x_stat.PopStat(1);
						}
					}
				}
				rst = true;
			} else if(btn_find.ProcTouch(msg, x, y)) {
				if(btn_find.bCheck()) {
					XStat.x_stat.PopStat(1);
					XStat.x_stat.PushStat(XStat.GS_FINDFRIEND);
				}
				rst = true;
			} else if(btn_restore.ProcTouch(msg, x, y)) {
				if(btn_restore.bCheck()) {
					// Totals the missing HP plus twice the missing MP, then adds the active pet's
					// missing HP and MP. HP 800/1000 and MP 100/200 give 200 + 200 = 400 before
					// the pet; skill code 7 is then sent.
					int need = GmMe.me.rbs.iMaxHp - GmMe.me.rbs.iHp;
					need += (GmMe.me.rbs.iMaxMp - GmMe.me.rbs.iMp)*2;
					Pets pt = MyPets.mp.GetUseingPet();
					if(pt != null) {
						need += (pt.iMaxHp - pt.iHp);
						need += (pt.iMaxMp - pt.iMp);
					}
					GmProtocol.pt.s_UseSkill(7, 0, 0, 0, 0, 0, 0);
				}
				rst = true;
			} else {
				// Each toggle flips its local flag, rewrites its label and sends s_setflag(2, n, 0
				// when on, 1 when off), where n is 0, 1 or 7. The three toggles are checked
				// independently and do not set rst.
				if(btn_dark.ProcTouch(msg, x, y)) {
					if(btn_dark.bCheck()) {
						GmMe.me.bDark = !GmMe.me.bDark;
						if(GmMe.me.bDark) {
							btn_dark.sName = "遇怪:开";
							GmProtocol.pt.s_setflag(2, 0, 0);
						} else {
							btn_dark.sName = "遇怪:关";
							GmProtocol.pt.s_setflag(2, 0, 1);
						}
					}
				}
				if(btn_pk.ProcTouch(msg, x, y)) {
					if(btn_pk.bCheck()) {
						GmMe.me.bPk = !GmMe.me.bPk;
						if(GmMe.me.bPk) {
							btn_pk.sName = "PK:开";
							GmProtocol.pt.s_setflag(2, 1, 0);
						} else {
							btn_pk.sName = "PK:关";
							GmProtocol.pt.s_setflag(2, 1, 1);
						}
					}
				}
				if(btn_strange.ProcTouch(msg, x, y)) {
					if(btn_strange.bCheck()) {
						GmMe.me.bStrange = !GmMe.me.bStrange;
						if(GmMe.me.bStrange) {
							btn_strange.sName = "陌生:开";
							GmProtocol.pt.s_setflag(2, 7, 0);
						} else {
							btn_strange.sName = "陌生:关";
							GmProtocol.pt.s_setflag(2, 7, 1);
						}
					}
				}


				// The close button is reached only when no earlier else-if button claimed the
				// touch.
				if(btn_close.ProcTouch(msg, x, y)) {
					if(btn_close.bCheck()) {
						XStat.x_stat.PopStat(1);
					}
					rst = true;
				}
			}
		}
		return rst;
	}
}
