/*
 * Runs the team panel: it draws the five team slots with cached role animations and per-slot
 * buttons, and for the team leader a scrollable list of nearby players with invite, accept and
 * reject buttons. Join requests arrive through AddTeamRequest into a static list shared by all
 * instances. FreshRequest filters that list to the current map, and request_to_list moves
 * requesters to the front of the nearby list and flags them. rolelist feeds server packets into
 * the open panel. Draw rebuilds the list buttons only after bResetOBC is raised, and ProcTouch
 * turns taps into GmProtocol team operations.
 */
package melvitra.mgm.gameing.me.team;

import config.GameData;
import config.GmConfig;
import config.SortAnima;
import config.XDefine;

import engine.BaseClass;
import engine.PackageTools;
import engine.control.XButton;
import engine.control.XButtonEx2;
import engine.control.XInput;
import engine.graphics.AnimaAction;
import engine.graphics.M3DFast;
import engine.graphics.XAnima;
import engine.TouchManager;

import melvitra.mgm.GmPlay;
import melvitra.mgm.GmProtocol;
import melvitra.mgm.XStat;
import melvitra.mgm.frame.DrawMode;
import melvitra.mgm.gameing.Gameing;
import melvitra.mgm.gameing.NearRole;
import melvitra.mgm.gameing.fast.FastButton;
import melvitra.mgm.gameing.me.GmMe;

import map.MapManager;

public class TeamOperate extends BaseClass {

	public static int MAXLIST = 32;
	/**
	 * Each row holds a requester rid in column 0 and its map id in column 1, with the newest
	 * request at index 0.
	 */
	public static int[][] requestlist = new int[MAXLIST][2];
	public static int iRequestCount = 0;

	/**
	 * Team motto text shown in the panel header; while editing it is overwritten every frame from
	 * the input box.
	 */
	public static String sZz = "无";

	/**
	 * FreshRequest(rid) first drops any earlier request from the same rid and any request not on
	 * the current map, so one rid appears at most once. When the list is full, the count is
	 * clamped to MAXLIST - 1 so the shift overwrites the oldest entry: with 32 entries the count
	 * becomes 31, rows 30..0 move down one, and the count returns to 32.
	 */
	public static void AddTeamRequest(PackageTools pls) {
		int rid = pls.GetNextInt();
		int vmid = pls.GetNextInt();

		FreshRequest(rid);

		if (iRequestCount >= MAXLIST) {
			iRequestCount = MAXLIST - 1;
		}
		for (int i = iRequestCount; i > 0; i--) {
			requestlist[i][0] = requestlist[i - 1][0];
			requestlist[i][1] = requestlist[i - 1][1];
		}
		requestlist[0][0] = rid;
		requestlist[0][1] = vmid;
		iRequestCount++;

		// When the panel is on top, the requester is added to the nearby list if absent and room
		// remains. The packet's trailing byte packs race in the ones digit and school in the tens
		// digit, so 23 gives race 3 and school 2. Otherwise only the quick button is made to
		// flash.
		if (XStat.x_stat.CheckStat(XStat.GS_TEAMOPERATE)) {
			TeamOperate to = (TeamOperate) XStat.x_stat.LastStat(0);
			int i = 0;
			for (i = 0; i < to.iNRCount; i++) {
				if (to.nearRoles[i].iRid == rid) {
					break;
				}
			}
			// The loop index equals iNRCount only when no matching rid was found.
			if (i == to.iNRCount && i < MAXNEARROLE) {
				if (to.nearRoles[i] == null) {
					to.nearRoles[i] = new _NEARROLES();
				}
				to.nearRoles[i].iRid = rid;
				to.nearRoles[i].sName = pls.GetNextString();
				to.nearRoles[i].iLev = pls.GetNextShort();
				int j = pls.GetNextByte();
				to.nearRoles[i].iRaX = j % 10;
				to.nearRoles[i].iSchool = j / 10;
				to.nearRoles[i].bApplyed = false;
				to.iNRCount++;
			}

			to.request_to_list();
		} else {
			FastButton.fb.bRequestFlash = true;
		}
	}

	static int MAXNEARROLE = 128;

	/**
	 * Scroll offset of the nearby list in pixels, clamped in ProcTouch to 0..(iNRCount - 4) * 95.
	 */
	int iOffY;
	/**
	 * Team slot picked by the leader's first tap; it is meaningful only while bLock is true.
	 */
	int iLockPoint1;
	boolean bLock = true;

	XAnima pani;
	M3DFast panelFont;

	int panelWidth;
	int panelHeight;
	int panelX;
	int panelY;

	XButtonEx2 btn_close;
	XButtonEx2 btn_zf;
	XButtonEx2 btn_zz;
	XButtonEx2 btn_change;// 队长禅让
	XButtonEx2[] btn_refuse;
	public XButton[] btn_roles;

	AnimaAction[] aa_body;
	AnimaAction[] aa_weapon;

	int iNRCount;
	_NEARROLES[] nearRoles;
	/**
	 * iLockY is the last touch y during a drag and -1 when not dragging; iLockDelay counts leader
	 * frames since the touch went down and decides whether a release counts as a tap.
	 */
	int iLockY;
	int iLockDelay;
	/**
	 * Index of the selected nearby row, or -1 when none is selected.
	 */
	int iRolePoint;

	/**
	 * Number of btn_operate entries laid out for the visible rows; bResetOBC asks the next Draw to
	 * rebuild them.
	 */
	int iOBCount;
	boolean bResetOBC;

	XButtonEx2[] btn_operate;

	XInput in_zz;
	boolean bEditingZz;

	/**
	 * The name is centred 55 px below the anchor, and the school and level sit 50 px left and
	 * right of it on a row 40 px lower.
	 */
	public void DrawName(int offx, int offy, String name, String school,
			int lev) {
		panelFont.DrawTextEx(offx, offy + 55, name, 0xFFFFFFFF,
				20, 101, 1.0f, 1.0f, 0,
				-2, -2);
		panelFont.DrawTextEx(offx - 50, offy + 55 + 40, school, 0xFFFFFFFF,
				20, 101, 1.0f, 1.0f, 0,
				-1, -2);
		panelFont.DrawTextEx(offx + 50, offy + 55 + 40, "" + lev, 0xFFFFFFFF,
				20, 101, 1.0f, 1.0f, 0,
				-3, -2);
	}

	/**
	 * Race comes from column 19 of the goods data for tid; the animation set is indexed by race *
	 * 2 + sex and the weapon flag.
	 */
	public static AnimaAction ResetWeapon(int tid, int sex, String stat,
			AnimaAction aaw) {
		int race = GmPlay.de_goods.intValue(tid, 0, 19);
		return GmPlay.xani_weap[race * 2 + sex][SortAnima.WeapFlag(tid)]
				.InitAnimaWithName(stat, aaw);
	}

	/**
	 * Clearing the cached animations makes Draw recreate them lazily on the next frame.
	 */
	public static void CleanAnima() {
		TeamOperate to = (TeamOperate) XStat.x_stat.FindStat(XStat.GS_TEAMOPERATE);
		if (to != null) {
			for (int i = 0; i < 5; i++) {
				to.aa_body[i] = null;
				to.aa_weapon[i] = null;
			}
		}
	}

	public TeamOperate(XAnima ani) {
		pani = ani;

		panelFont = ani.pm3f;
		panelWidth = 1100;
		panelHeight = 520;
		panelX = (GmConfig.SCRW - panelWidth) / 2;
		panelY = (GmConfig.SCRH - panelHeight) / 2;

		btn_close = new XButtonEx2(GmPlay.xani_nui2);
		btn_close.InitButton("关闭按钮");

		btn_zf = new XButtonEx2(GmPlay.xani_nui2);
		btn_zf.InitButton("按钮2");
		btn_zf.sName = "设置阵法";

		btn_zz = new XButtonEx2(GmPlay.xani_nui2);
		btn_zz.InitButton("按钮2");
		btn_zz.sName = "设置宗旨";

		btn_change = new XButtonEx2(GmPlay.xani_nui2);
		btn_change.InitButton("按钮2");
		btn_change.sName = "升为队长";

		btn_refuse = new XButtonEx2[5];
		btn_roles = new XButton[5];
		aa_body = new AnimaAction[5];
		aa_weapon = new AnimaAction[5];
		for (int i = 0; i < 5; i++) {
			btn_refuse[i] = new XButtonEx2(GmPlay.xani_nui2);
			btn_refuse[i].sName = "拒绝";
			btn_refuse[i].InitButton("按钮1_110");

			btn_roles[i] = new XButton(ani);
			btn_roles[i].bSingleButton = true;

			aa_body[i] = null;
			aa_weapon[i] = null;
		}

		// No slot starts selected.
		bLock = false;

		iNRCount = 0;
		nearRoles = new _NEARROLES[MAXNEARROLE];
		for (int i = 0; i < MAXNEARROLE; i++) {
			nearRoles[i] = null;
		}
		iOffY = 0;
		iLockY = -1;
		iLockDelay = 100;
		iRolePoint = -1;

		iOBCount = 0;
		bResetOBC = false;
		// One button per visible nearby row; rows are assigned in drawing order, not by list
		// index.
		final int MAXOB = 12;
		btn_operate = new XButtonEx2[MAXOB];
		for (int i = 0; i < MAXOB; i++) {
			btn_operate[i] = new XButtonEx2(GmPlay.xani_nui2);
		}

		in_zz = new XInput(GmPlay.xani_ui);
		// The input box is placed off screen; editing starts through OpenInput in ProcTouch.
		in_zz.Move(-10, -10, -1, -1);
		in_zz.sDetail = sZz;
		in_zz.iLength = 40;
		bEditingZz = false;
	}

	@Override
	public void Draw() {
		// Not in a team, so the panel closes itself.
		if (GmMe.me.iTeamRid[0] == 0) {
			XStat.x_stat.PopStat(1);
			return;
		}

		// The leader gets a 1100 px panel so the nearby list fits on the right; members get 690
		// px. The layout is recomputed on every frame.
		if (GmMe.me.iTeamRid[0] == GmMe.me.iRid) {
			panelWidth = 1100;
			panelHeight = 520;
			panelX = (GmConfig.SCRW - panelWidth) / 2;
			panelY = (GmConfig.SCRH - panelHeight) / 2;

			btn_close.Move(panelX + panelWidth - 35, panelY - 25, 60, 60);
			btn_zf.Move(panelX + 50, panelY + 50, 145, 56);
			btn_zz.Move(panelX + 50 + 160, panelY + 50, 145, 56);
			btn_change.Move(panelX + 50 + 320, panelY + 50, 145, 56);
		} else {
			panelWidth = 690;
			panelHeight = 520;
			panelX = (GmConfig.SCRW - panelWidth) / 2;
			panelY = (GmConfig.SCRH - panelHeight) / 2;

			btn_close.Move(panelX + panelWidth - 35, panelY - 25, 60, 60);
			btn_zf.Move(panelX + 50, panelY + 50, 145, 56);
			btn_zz.Move(panelX + 50 + 160, panelY + 50, 145, 56);
			btn_change.Move(panelX + 50 + 320, panelY + 50, 145, 56);
		}

		DrawMode.new_baseframe2(panelX, panelY, panelWidth, panelHeight, "队",
				"伍");
		btn_close.Draw();

		DrawMode.new_framein(panelX + 30, panelY + 30, 630, panelHeight - 60);

		btn_zf.Draw();

		M3DFast.xm3f.DrawTextEx(panelX + 50, panelY + 120, "队伍宗旨：" + sZz,
				0xFF003E57, 20,
				101, 1.0f, 1.0f, 0, 0,
				0);

		int offx = 0;
		int offy = 0;
		// Five team slots, 120 px apart; the locked slot uses the highlighted frame.
		for (int i = 0; i < 5; i++) {
			if (bLock && iLockPoint1 == i) {
				GmPlay.xani_nui2.DrawAnima(panelX + 50 + i * 120, panelY + 150,
						"队伍人物格子2", 0);
			} else {
				GmPlay.xani_nui2.DrawAnima(panelX + 50 + i * 120, panelY + 150,
						"队伍人物格子1", 0);
			}
			if (GmMe.me.iTeamRid[i] != 0) {

				btn_roles[i].Move(panelX + 50 + i * 120, panelY + 150, 110, 180);
				btn_refuse[i].Move(panelX + 50 + i * 120, panelY + 150 + 270,
						110, 52);

				// The leader sees disband on slot 0 and kick on the others; a member sees only a
				// leave button on their own slot.
				if (GmMe.me.iRid == GmMe.me.iTeamRid[0]) {
					if (i == 0) {
						// 解散
						btn_refuse[i].sName = "解散";
						btn_refuse[i].Draw();
					} else {
						// 踢出
						btn_refuse[i].sName = "踢出";
						btn_refuse[i].Draw();
					}
				} else {
					if (GmMe.me.iTeamRid[i] == GmMe.me.iRid) {
						// 离队
						btn_refuse[i].sName = "离队";
						btn_refuse[i].Draw();
					}
				}

				offx = panelX + 50 + i * 120 + 55;
				offy = panelY + 150 + 150;
				GmPlay.xani_nui1.DrawAnimaEx(offx, offy, "选中角色底",
						GmPlay.iDelay, 101, 0.5f, 0.5f, 0, 0,
						0);

				// Your own slot uses GmMe data, and other slots are looked up by rid among nearby
				// roles; if that lookup fails, nothing is drawn for the slot. Animations are built
				// once per slot and cached, and a weapon animation is built only when the weapon
				// tid is not negative.
				if (Gameing.gameing.me.iTeamRid[i] == Gameing.gameing.me.iRid) {
					if (aa_body[i] == null) {
						aa_body[i] = GmPlay.xani_newrole[GmMe.me.iRace * 2
								+ GmMe.me.iSex].InitAnimaWithName("站立_下",
								null);
					}
					if (aa_weapon[i] == null && GmMe.me.iWeapTid >= 0) {
						aa_weapon[i] = GmPlay.xani_weap[GmMe.me.iRace * 2
								+ GmMe.me.iSex][SortAnima
								.WeapFlag(GmMe.me.iWeapTid)]
								.InitAnimaWithName("站立_下", null);
					}

					aa_body[i].Draw(offx, offy);
					if (aa_weapon[i] != null && GmMe.me.iWeapTid >= 0) {
						aa_weapon[i].Draw(offx, offy);
						aa_weapon[i].NextFrame();
					}
					aa_body[i].NextFrame();

					DrawName(offx, offy, GmMe.me.sName,
							GameData.sSchools[GmMe.me.rbs.iSchoolId],
							GmMe.me.rbs.iLev);
				} else {
					NearRole nr = Gameing.gameing
							.findnrs(Gameing.gameing.me.iTeamRid[i]);
					if (nr != null) {
						if (aa_body[i] == null) {
							aa_body[i] = GmPlay.xani_newrole[nr.iRace * 2
									+ nr.iSex].InitAnimaWithName("站立_下", null);
						}
						if (aa_weapon[i] == null && nr.iWeapTid >= 0) {
							aa_weapon[i] = GmPlay.xani_weap[nr.iRace * 2
									+ nr.iSex][SortAnima
									.WeapFlag(nr.iWeapTid)]
									.InitAnimaWithName("站立_下", null);
						}

						aa_body[i].Draw(offx, offy);
						if (aa_weapon[i] != null && nr.iWeapTid >= 0) {
							aa_weapon[i].Draw(offx, offy);
							aa_weapon[i].NextFrame();
						}
						aa_body[i].NextFrame();

						DrawName(offx, offy, nr.sName,
								GameData.sSchools[nr.iSchoolId], nr.iLev);
					}
				}
			}
		}

		// Everything below is the leader-only area: motto button, promote button and the nearby
		// list.
		if (GmMe.me.iTeamRid[0] == GmMe.me.iRid) {

			btn_zz.Draw();
			if (bLock && iLockPoint1 > 0) {
				btn_change.Draw();
			}

			// 附近玩家列表
			offx = panelX + 30 + 630 + 20;
			offy = panelY + 30;
			int offw = 390;
			DrawMode.new_framein(offx, offy, offw, panelHeight - 60);

			M3DFast.xm3f.DrawText_2(offx + offw / 2, offy + 30, "附 近 玩 家("
					+ iNRCount + ")", 0xFF000000, 30,
					101, 1.0f, 1.0f, 0, -2,
					-2, 3,
					0xFF80FFFF);

			offx += 15;
			offy += 55;
			M3DFast.xm3f.SetViewClip(offx, offy, offx + 360, offy + 380);
			// Rows are 95 px tall and shifted up by the scroll offset.
			offy -= iOffY;// 55~435滚动栏
			if (bResetOBC) {
				iOBCount = 0;
			}
			for (int i = 0; i < iNRCount; i++) {
				// Only rows whose top lies within the clip window, allowing one row height above
				// it, are drawn and given buttons; the others just advance offy.
				if (offy >= panelY + 85 - 95 && offy <= panelY + 85 + 380) {
					GmPlay.xani_nui2.DrawAnima(offx, offy, "队伍列表标签", iRolePoint==i?1:0);
					GmPlay.xani_head.DrawAnima(offx + 4, offy + 4,
							"新头像" + nearRoles[i].iRaX, 0);
					M3DFast.xm3f.DrawTextEx(offx + 4 + 83 + 10, offy + 25,
							nearRoles[i].sName, 0xFFFFFFFF, 30,
							101, 1.0f, 1.0f, 0,
							0, -2);
					M3DFast.xm3f.DrawTextEx(offx + 4 + 83 + 10, offy + 65,
							GameData.sSchools[nearRoles[i].iSchool] + " 等级"
									+ nearRoles[i].iLev, 0xFFFFFFFF,
							20, 101, 1.0f,
							1.0f, 0, 0, -2);
					// exts[0] holds the rid and exts[1] the action: 0 reject, 1 accept, 2 invite.
					// An applicant row shows accept, or reject once that row is selected.
					if (bResetOBC) {
						btn_operate[iOBCount].exts[0] = nearRoles[i].iRid;
						if (nearRoles[i].bApplyed) {
							// 同意，拒绝
							if (iRolePoint==i) {
								btn_operate[iOBCount].InitButton("拒绝入队");
								btn_operate[iOBCount].exts[1] = 0;//拒绝
							} else {
								btn_operate[iOBCount].InitButton("同意入队");
								btn_operate[iOBCount].exts[1] = 1;//同意
							}
							btn_operate[iOBCount].Move(offx + offw - 130,
									offy + 17, 90, 60);
						} else {
							// 邀请
							btn_operate[iOBCount].InitButton("邀请入队");
							btn_operate[iOBCount].Move(offx + offw - 130,
									offy + 17, 90, 60);
							btn_operate[iOBCount].exts[1] = 2;//邀请
						}
						iOBCount++;
					}
					offy += 95;
				} else {
					offy += 95;
				}
			}
			for (int i = 0; i < iOBCount; i++) {
				btn_operate[i].Draw();
			}
			M3DFast.xm3f.NoClip();

			// Frame counter used by ProcTouch to tell a tap from a drag.
			iLockDelay++;

			bResetOBC = false;

			// The motto is copied live from the input; when input finishes it is sent with
			// operation 11.
			if (bEditingZz) {
				sZz = in_zz.sDetail;
				if (in_zz.bFinished) {
					bEditingZz = false;
					in_zz.bFinished = false;

					GmProtocol.pt.s_TeamOperateEx(11, 0, 0, sZz);
				}
			}

		}
	}

	/**
	 * The pending request is dropped first, and then later entries are shifted left by copy,
	 * shrinking the count.
	 */
	public void remove_from_list(int rid) {
		FreshRequest(rid);
		int i = 0;
		for (i = 0; i < iNRCount; i++) {
			if (nearRoles[i].iRid == rid) {
				iNRCount--;
				for (; i < iNRCount; i++) {
					nearRoles[i].copy(nearRoles[i + 1]);
				}
				break;
			}
		}
	}

	/**
	 * Requests are walked newest first, and each matching nearby entry is swapped into the next
	 * front position k and marked as an applicant. With requests [7, 3] and nearby [3, 5, 7]: 7 is
	 * found at index 2 and swapped to 0, giving [7, 5, 3], then 3 is found at index 2 and swapped
	 * to 1, giving [7, 3, 5].
	 */
	public void request_to_list() {
		FreshRequest(-1);
		int i, j, k;
		for (i = 0, k = 0; i < iRequestCount; i++) {
			for (j = 0; j < iNRCount; j++) {
				if (requestlist[i][0] == nearRoles[j].iRid) {
					nearRoles[k].swap(nearRoles[j]);
					nearRoles[k].bApplyed = true;
					k++;
					break;
				}
			}
		}

		bResetOBC = true;
	}

	/**
	 * Compacts the list in place while keeping its order; request_to_list passes -1.
	 */
	public static void FreshRequest(int rid) {
		// 只保留当前地图上且不是rid的请求，保持原顺序
		int i, j;
		for (i = 0, j = 0; i < iRequestCount; i++) {
			if (requestlist[i][1] == MapManager.mm.iVisualMapId
					&& requestlist[i][0] != rid) {
				requestlist[j][0] = requestlist[i][0];
				requestlist[j][1] = requestlist[i][1];
				j++;
			}
		}
		iRequestCount = j;
	}

	/**
	 * Packets that arrive while the panel is not on top are ignored.
	 */
	public static void rolelist(PackageTools pls) {

		if (XStat.x_stat.CheckStat(XStat.GS_TEAMOPERATE)) {
			TeamOperate to = (TeamOperate) XStat.x_stat.LastStat(0);
			to._rolelist(pls);
		}
	}

	/**
	 * A leading byte of 1 starts a fresh list; any other value appends. Entries are read until a
	 * zero rid or the 128-entry capacity is reached, and the requesters are then moved to the
	 * front.
	 */
	public void _rolelist(PackageTools pls) {
		if (pls.GetNextByte() == 1) {
			iNRCount = 0;
		}

		int j = iNRCount;
		int i = 0;
		while (j < MAXNEARROLE) {
			i = pls.GetNextInt();
			if (i == 0) {
				break;
			}
			nearRoles[j] = new _NEARROLES();
			nearRoles[j].iRid = i;
			nearRoles[j].sName = pls.GetNextString();
			nearRoles[j].iLev = pls.GetNextShort();
			i = pls.GetNextByte();
			nearRoles[j].iRaX = i % 10;
			nearRoles[j].iSchool = i / 10;
			nearRoles[j].bApplyed = false;
			j++;

			if (j >= MAXNEARROLE) {
				// 列表已满
				break;
			}
		}
		iNRCount = j;

		request_to_list();
	}

	@Override
	public boolean ProcTouch(int msg, int x, int y) {
		// Leader-only controls are checked first.
		if (GmMe.me.iTeamRid[0] == GmMe.me.iRid) {
			// Operation 8 is sent with the locked slot index, and the lock is released.
			if (bLock && iLockPoint1 > 0) {
				if (btn_change.ProcTouch(msg, x, y)) {
					if (btn_change.bCheck()) {
						GmProtocol.pt.s_TeamOperate(8, iLockPoint1, 0);
						bLock = false;
					}
					return true;
				}
			}

			if (btn_zz.ProcTouch(msg, x, y)) {
				if (btn_zz.bCheck()) {
					in_zz.sDetail = sZz;
					in_zz.OpenInput();
					bEditingZz = true;
				}
				return true;
			}

			int offx = panelX + 30 + 630 + 20 + 15;
			int offy = panelY + 30 + 55;
			// Every touch inside the nearby list area is consumed here.
			if (XDefine.bInRect(x, y, offx, offy, 360, 380)) {
				int i = 0;
				for (i = 0; i < iOBCount; i++) {
					if (btn_operate[i].ProcTouch(msg, x, y)) {
						if (btn_operate[i].bCheck()) {
							// Reject sends operation 5, accept sends 4 and invite sends 6; each
							// removes the entry locally and asks for a button rebuild.
							if (btn_operate[i].exts[1] == 0) {
								GmProtocol.pt.s_TeamOperate(5,
										btn_operate[i].exts[0], 0);
								remove_from_list(btn_operate[i].exts[0]);
								bResetOBC = true;
							} else if (btn_operate[i].exts[1] == 1) {
								GmProtocol.pt.s_TeamOperate(4,
										btn_operate[i].exts[0], 0);
								remove_from_list(btn_operate[i].exts[0]);
								bResetOBC = true;
							} else {
								GmProtocol.pt.s_TeamOperate(6,
										btn_operate[i].exts[0], 0);
								remove_from_list(btn_operate[i].exts[0]);
								bResetOBC = true;
							}
						}
						return true;
					}
				}

				// Down records y and restarts the frame counter; move scrolls by the delta; up
				// ends the drag. A release within 6 frames picks row (y - listTop + iOffY) / 95,
				// so 30 px below the top with iOffY 190 gives row 2.
				if (msg == TouchManager.TOUCH_DOWN) {
					iLockDelay = 0;
					iLockY = y;
				} else if (msg == TouchManager.TOUCH_MOVE && iLockY > 0) {
					iOffY += (iLockY - y);
					iLockY = y;
					bResetOBC = true;
				} else if (msg == TouchManager.TOUCH_UP && iLockY > 0) {
					iOffY += (iLockY - y);
					iLockY = -1;

					bResetOBC = true;
					if (iLockDelay < 6) {
						iRolePoint = (y - offy + iOffY) / 95;
						GmPlay.sop("iTeamPoint=" + iRolePoint + ",,,"
								+ iOffY);
						// 选中
					}
				}

				// The maximum scroll keeps the last four rows in view; for 10 roles it is 570 px.
				i = (iNRCount - 4) * 95;
				if (i < 0)
					i = 0;
				if (iOffY < 0)
					iOffY = 0;
				if (iOffY > i) {
					iOffY = i;
				}

				return true;
			}
		}
		// Any touch outside the list cancels a drag in progress.
		iLockY = -1;

		if (btn_close.ProcTouch(msg, x, y)) {
			if (btn_close.bCheck()) {
				XStat.x_stat.PopStat(1);
			}
			return true;
		}
		if (btn_zf.ProcTouch(msg, x, y)) {
			if (btn_zf.bCheck()) {
				TeamZhen.Open();
			}
			return true;
		}

		// Releasing a touch outside the panel closes it.
		if (msg == TouchManager.TOUCH_UP
				&& !XDefine.bInRect(x, y, panelX, panelY, panelWidth,
						panelHeight)) {
			// 点在外面,关闭界面
			XStat.x_stat.PopStat(1);
			return true;
		}

		// For the leader, the first tap on a slot locks it. A second tap on a different slot sends
		// operation 8 with both indices, and any second tap unlocks.
		for (int i = 0; i < 5; i++) {
			if (GmMe.me.iTeamRid[i] != 0) {
				if (btn_roles[i].ProcTouch(msg, x, y)) {
					if (btn_roles[i].bCheck()) {
						if (GmMe.me.iTeamRid[0] == GmMe.me.iRid) {
							if (!bLock) {
								bLock = true;
								iLockPoint1 = i;
							} else {
								if (iLockPoint1 != i) {
									GmProtocol.pt.s_TeamOperate(8, iLockPoint1,
											i);
								}
								bLock = false;
							}
						}
					}
				}
				if (btn_refuse[i].ProcTouch(msg, x, y)) {
					if (btn_refuse[i].bCheck()) {
						// Slot 0 disbands the team with operation 1 and closes the panel; other
						// slots are kicked with operation 2 and cleared locally. A member can only
						// leave from their own slot.
						if (GmMe.me.iTeamRid[0] == GmMe.me.iRid) {
							if (i == 0) {
								// 解散
								GmProtocol.pt.s_TeamOperate(1, GmMe.me.iRid, 0);
								XStat.x_stat.PopStat(1);
							} else {
								// 踢出
								GmProtocol.pt.s_TeamOperate(2,
										GmMe.me.iTeamRid[i], 0);
							}
							GmMe.me.iTeamRid[i] = 0;
						} else {
							if (GmMe.me.iTeamRid[i] == GmMe.me.iRid) {
								// 离队
								GmProtocol.pt.s_TeamOperate(1, GmMe.me.iRid, 0);
								XStat.x_stat.PopStat(1);
							}
						}
					}
				}
			}
		}

		// Unhandled touches fall through to the caller.
		return false;
	}

}
