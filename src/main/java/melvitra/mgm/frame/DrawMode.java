/*
 * Draws dialog frames, bars, labelled text boxes and outlined titles by stitching sprite pieces
 * from the animation sets on GmPlay, and writes text through M3DFast.xm3f. Most frames follow one
 * scheme. Fixed corner pieces go on the corners, and edge or centre pieces are stretched between
 * them by a factor of (span between corners) / (base length), so a frame of any size takes only a
 * few draws. Animation handles are kept in static fields. Some are created on first use and then
 * reused; others are re-initialized into the shared aa_tmp scratch handle on every call. The order
 * of draws inside each method decides which piece lies over which.
 */
package melvitra.mgm.frame;

import engine.graphics.AnimaAction;
import engine.graphics.M3DFast;

import melvitra.mgm.GmPlay;
import melvitra.mgm.gameing.fast.SystemOperate;

public class DrawMode {

	/**
	 * Scratch handle shared by Text1_BR, Frame1_BR, Frame2_MD and Frame3_BK. Each of them calls
	 * InitAnimaWithName into it before reading iAnimaPoint, so whatever an earlier call left in it
	 * does not matter.
	 */
	public static AnimaAction aa_tmp = new AnimaAction();

	/**
	 * Instance created when the class loads; every drawing method here is static, so none of them
	 * reads it.
	 */
	public static DrawMode dm = new DrawMode();

	DrawMode() {
	}

	/**
	 * Handles for the ui3 frames and labels. Each stays null until its drawing method first runs,
	 * then is reused on every later call.
	 */
	private static AnimaAction ui3_frame1 = null;

	private static AnimaAction ui3_frame2 = null;

	private static AnimaAction ui3_frame3 = null;

	private static AnimaAction ui3_frame4 = null;

	private static AnimaAction ui3_frame5 = null;

	private static AnimaAction ui3_text1 = null;

	private static AnimaAction ui3_text2 = null;

	/**
	 * Handle for the ui4 top bar, loaded by ui4_FrameUp on its first call.
	 */
	private static AnimaAction ui4_frame1 = null;

	/**
	 * Draws a one-piece-high bar: the middle piece first, stretched from x + 40, then the left and
	 * right caps 40 units apart from the ends. The horizontal factor is (width - 80) / 40, so
	 * width 200 gives (200 - 80) / 40 = 3.0; a width below 80 makes the factor negative.
	 */
	public static void ui4_FrameUp(int x, int y, int width) {
		// Only the first call loads the handle. Every draw below sets iFrame first because the
		// handle is shared, and it is left at 2 when the method returns.
		if (ui4_frame1 == null)
			ui4_frame1 = GmPlay.xani_ui4.InitAnimaWithName("对话框上", null);
		ui4_frame1.iFrame = 1;
		ui4_frame1.DrawEx(x + 40, y, 101, (width - 80)
				* 1.0f / 40.0f, 1.0f, 0, 0, 0);
		ui4_frame1.iFrame = 0;
		ui4_frame1.Draw(x, y);
		ui4_frame1.iFrame = 2;
		ui4_frame1.Draw(x + width - 40, y);
	}

	private static AnimaAction ui4_frame2 = null;

	/**
	 * Builds a nine-piece box from 40-unit steps. Frame 8 fills the centre first, then corners 0,
	 * 2, 4 and 6 go clockwise from top-left. Edges 1 and 5 (top, bottom) and 3 and 7 (right, left)
	 * are stretched between the corners. For width 200 and height 160, the centre is scaled 3.0 by
	 * 2.0 at (x + 40, y + 40).
	 */
	public static void ui4_FrameDown(int x, int y, int width, int height) {
		if (ui4_frame2 == null)
			ui4_frame2 = GmPlay.xani_ui4.InitAnimaWithName("对话框下", null);
		ui4_frame2.iFrame = 8;
		ui4_frame2.DrawEx(x + 40, y + 40, 101, (width - 80)
				* 1.0f / 40.0f, (height - 80) * 1.0f / 40.0f, 0, 0, 0);

		ui4_frame2.iFrame = 0;
		ui4_frame2.Draw(x, y);
		ui4_frame2.iFrame = 2;
		ui4_frame2.Draw(x + width - 40, y);
		ui4_frame2.iFrame = 4;
		ui4_frame2.Draw(x + width - 40, y + height - 40);
		ui4_frame2.iFrame = 6;
		ui4_frame2.Draw(x, y + height - 40);
		// Edges come after the corners. Each starts 40 units in and uses the same (length - 80) /
		// 40 factor as the centre, so it ends where the far corner begins.
		ui4_frame2.iFrame = 1;
		ui4_frame2
				.DrawEx(x + 40, y, 101, (width - 80)
						* 1.0f / 40.0f, 1.0f, 0, 0, 0);
		ui4_frame2.iFrame = 5;
		ui4_frame2.DrawEx(x + 40, y + height - 40, 101,
				(width - 80) * 1.0f / 40.0f, 1.0f, 0, 0, 0);
		ui4_frame2.iFrame = 3;
		ui4_frame2.DrawEx(x + width - 40, y + 40, 101, 1.0f,
				(height - 80) * 1.0f / 40.0f, 0, 0, 0);
		ui4_frame2.iFrame = 7;
		ui4_frame2.DrawEx(x, y + 40, 101, 1.0f,
				(height - 80) * 1.0f / 40.0f, 0, 0, 0);
	}

	/**
	 * Draws the big background clipped to the rect inset by 5 on each side, then a 50-unit corner
	 * frame over it with clipping off. The background is offset 400 left and 240 up from the
	 * rect's centre, so x 100 with width 600 places it at 100 + 300 - 400 = 0.
	 */
	public static void ui3_DefineFrame(int x, int y, int width, int height) {
		if (ui3_frame5 == null)
			ui3_frame5 = GmPlay.xani_ui3.InitAnimaWithName("基本框5", null);

		// The clip applies only to the background. NoClip must come before the corner pieces,
		// because they sit on the rect's outer edge, outside the inset clip.
		M3DFast.xm3f.SetViewClip(x + 5, y + 5, x + width - 5, y + height - 5);
		GmPlay.xani_ui3.DrawAnima(width / 2 + x - 400, height / 2 + y - 240,
				"基本大框", 0);

		M3DFast.xm3f.NoClip();
		ui3_frame5.iFrame = 0;
		ui3_frame5.DrawEx(x, y, 101, 1.0f, 1.0f, 0, 0, 0);
		ui3_frame5.iFrame = 2;
		ui3_frame5.DrawEx(x + width - 50, y, 101, 1.0f, 1.0f, 0, 0,
				0);
		ui3_frame5.iFrame = 4;
		ui3_frame5.DrawEx(x + width - 50, y + height - 50, 101,
				1.0f, 1.0f, 0, 0, 0);
		ui3_frame5.iFrame = 6;
		ui3_frame5.DrawEx(x, y + height - 50, 101, 1.0f, 1.0f, 0,
				0, 0);
		// Top and bottom edges are drawn only when the width leaves room between the two 50-unit
		// corners, scaled by (width - 100) / 200, so width 500 gives 2.0. The bottom edge sits 11
		// units above the lower edge of the rect.
		if (width > 100) {
			ui3_frame5.iFrame = 1;
			ui3_frame5.DrawEx(x + 50, y, 101,
					1.0f * (width - 100) / 200.0f, 1.0f, 0, 0, 0);
			ui3_frame5.iFrame = 5;
			ui3_frame5.DrawEx(x + 50, y + height - 11, 101, 1.0f
					* (width - 100) / 200.0f, 1.0f, 0, 0, 0);
		}
		// Same rule vertically: height 300 gives (300 - 100) / 200 = 1.0. The right edge is placed
		// 11 units left of x + width.
		if (height > 100) {
			ui3_frame5.iFrame = 3;
			ui3_frame5.DrawEx(x + width - 11, y + 50, 101, 1.0f,
					1.0f * (height - 100) / 200.0f, 0, 0, 0);
			ui3_frame5.iFrame = 7;
			ui3_frame5.DrawEx(x, y + 50, 101, 1.0f, 1.0f
					* (height - 100) / 200.0f, 0, 0, 0);
		}

	}

	/**
	 * Writes four rows 18 units apart, indented 15 and starting 5 below y. The rows span y + 5 to
	 * y + 59 around a middle of y + 32; the three- and two-row versions below keep about that
	 * middle.
	 */
	public static void ui3_TagText4(int x, int y, String name1, String name2,
			String name3, String name4) {
		M3DFast.xm3f.DrawText_2(x + 15, y + 5 + 0, name1, -3629056,
				17, 101, 1.0f, 1.0f, 0,
				-2, 0, 3, -16777216);
		M3DFast.xm3f.DrawText_2(x + 15, y + 5 + 18, name2, -3629056,
				17, 101, 1.0f, 1.0f, 0,
				-2, 0, 3, -16777216);
		M3DFast.xm3f.DrawText_2(x + 15, y + 5 + 36, name3, -3629056,
				17, 101, 1.0f, 1.0f, 0,
				-2, 0, 3, -16777216);
		M3DFast.xm3f.DrawText_2(x + 15, y + 5 + 54, name4, -3629056,
				17, 101, 1.0f, 1.0f, 0,
				-2, 0, 3, -16777216);
	}

	/**
	 * Three rows 22 apart at y + 10, y + 32 and y + 54, centred on y + 32.
	 */
	public static void ui3_TagText3(int x, int y, String name1, String name2,
			String name3) {
		M3DFast.xm3f.DrawText_2(x + 15, y + 10 + 0, name1, -3629056,
				17, 101, 1.0f, 1.0f, 0,
				-2, 0, 3, -16777216);
		M3DFast.xm3f.DrawText_2(x + 15, y + 10 + 22, name2, -3629056,
				17, 101, 1.0f, 1.0f, 0,
				-2, 0, 3, -16777216);
		M3DFast.xm3f.DrawText_2(x + 15, y + 10 + 44, name3, -3629056,
				17, 101, 1.0f, 1.0f, 0,
				-2, 0, 3, -16777216);
	}

	/**
	 * Two rows 26 apart at y + 18 and y + 44, centred near y + 31.
	 */
	public static void ui3_TagText2(int x, int y, String name1, String name2) {
		M3DFast.xm3f.DrawText_2(x + 15, y + 18 + 0, name1, -3629056,
				17, 101, 1.0f, 1.0f, 0,
				-2, 0, 3, -16777216);
		M3DFast.xm3f.DrawText_2(x + 15, y + 18 + 26, name2, -3629056,
				17, 101, 1.0f, 1.0f, 0,
				-2, 0, 3, -16777216);
	}

	/**
	 * Draws the big base frame at (x, y) and two tags at x + 21, placed 23 above and 23 below y +
	 * 130.
	 */
	public static void ui3_BaseFrame2(int x, int y, String tagname1,
			String tagname2) {
		GmPlay.xani_ui3.DrawAnima(x, y, "基本大框", 0);
		M3DFast.xm3f.DrawText_2(x + 21, y + 130 - 23, tagname1,
				-1, 20,
				101, 1.0f, 1.0f, 0, -2, -2,
				3, -16777216);
		M3DFast.xm3f.DrawText_2(x + 21, y + 130 + 23, tagname2,
				-1, 20,
				101, 1.0f, 1.0f, 0, -2, -2,
				3, -16777216);
	}

	/**
	 * Three tags 35 apart around y + 130: y + 95, y + 130 and y + 165.
	 */
	public static void ui3_BaseFrame3(int x, int y, String tagname1,
			String tagname2, String tagname3) {
		GmPlay.xani_ui3.DrawAnima(x, y, "基本大框", 0);
		M3DFast.xm3f.DrawText_2(x + 21, y + 130 - 35, tagname1,
				-1, 20,
				101, 1.0f, 1.0f, 0, -2, -2,
				3, -16777216);
		M3DFast.xm3f.DrawText_2(x + 21, y + 130, tagname2, -1,
				20, 101, 1.0f, 1.0f, 0,
				-2, -2, 3,
				-16777216);
		M3DFast.xm3f.DrawText_2(x + 21, y + 130 + 35, tagname3,
				-1, 20,
				101, 1.0f, 1.0f, 0, -2, -2,
				3, -16777216);
	}

	/**
	 * Four tags 30 apart, symmetric about y + 130: y + 85, 115, 145 and 175.
	 */
	public static void ui3_BaseFrame4(int x, int y, String tagname1,
			String tagname2, String tagname3, String tagname4) {
		GmPlay.xani_ui3.DrawAnima(x, y, "基本大框", 0);
		M3DFast.xm3f.DrawText_2(x + 21, y + 130 - 45, tagname1,
				-1, 20,
				101, 1.0f, 1.0f, 0, -2, -2,
				3, -16777216);

		M3DFast.xm3f.DrawText_2(x + 21, y + 130 - 15, tagname2,
				-1, 20,
				101, 1.0f, 1.0f, 0, -2, -2,
				3, -16777216);

		M3DFast.xm3f.DrawText_2(x + 21, y + 130 + 15, tagname3,
				-1, 20,
				101, 1.0f, 1.0f, 0, -2, -2,
				3, -16777216);

		M3DFast.xm3f.DrawText_2(x + 21, y + 130 + 45, tagname4,
				-1, 20,
				101, 1.0f, 1.0f, 0, -2, -2,
				3, -16777216);
	}

	/**
	 * Nine-piece frame with 10-unit pieces, drawn through the xani_ui3 set using the cached
	 * handle's iAnimaPoint, so the handle's own iFrame is never changed. Frames go clockwise: 0
	 * top-left, 1 top, 2 top-right, 3 right, 4 bottom-right, 5 bottom, 6 bottom-left, 7 left;
	 * frame 8 is the centre and is drawn last. Width 120 gives a top-edge factor of (120 - 20) /
	 * 10 = 10.0.
	 */
	public static void ui3_Frame1(int x, int y, int width, int height) {
		if (ui3_frame1 == null)
			ui3_frame1 = GmPlay.xani_ui3.InitAnimaWithName("基本框1", null);
		GmPlay.xani_ui3.DrawAnima(x, y, ui3_frame1.iAnimaPoint, 0);
		GmPlay.xani_ui3.DrawAnimaEx(x + 10, y, ui3_frame1.iAnimaPoint, 1,
				101, 1.0f * (width - 20) / 10, 1.0f, 0, 0, 0);
		GmPlay.xani_ui3.DrawAnima(x + width - 10, y, ui3_frame1.iAnimaPoint, 2);
		GmPlay.xani_ui3.DrawAnimaEx(x + width - 10, y + 10,
				ui3_frame1.iAnimaPoint, 3, 101, 1.0f,
				1.0f * (height - 20) / 10, 0, 0, 0);
		GmPlay.xani_ui3.DrawAnima(x + width - 10, y + height - 10,
				ui3_frame1.iAnimaPoint, 4);
		GmPlay.xani_ui3.DrawAnimaEx(x + 10, y + height - 10,
				ui3_frame1.iAnimaPoint, 5, 101, 1.0f
						* (width - 20) / 10, 1.0f, 0, 0, 0);
		GmPlay.xani_ui3.DrawAnima(x, y + height - 10, ui3_frame1.iAnimaPoint,
				6);
		GmPlay.xani_ui3.DrawAnimaEx(x, y + 10, ui3_frame1.iAnimaPoint, 7,
				101, 1.0f, 1.0f * (height - 20) / 10, 0, 0, 0);
		GmPlay.xani_ui3.DrawAnimaEx(x + 10, y + 10, ui3_frame1.iAnimaPoint, 8,
				101, 1.0f * (width - 20) / 10,
				1.0f * (height - 20) / 10, 0, 0, 0);
	}

	/**
	 * Same layout and 10-unit steps as ui3_Frame1, using the second frame set. A width or height
	 * below 20 gives negative stretch factors.
	 */
	public static void ui3_Frame2(int x, int y, int width, int height) {
		if (ui3_frame2 == null)
			ui3_frame2 = GmPlay.xani_ui3.InitAnimaWithName("基本框2", null);
		GmPlay.xani_ui3.DrawAnima(x, y, ui3_frame2.iAnimaPoint, 0);
		GmPlay.xani_ui3.DrawAnimaEx(x + 10, y, ui3_frame2.iAnimaPoint, 1,
				101, 1.0f * (width - 20) / 10, 1.0f, 0, 0, 0);
		GmPlay.xani_ui3.DrawAnima(x + width - 10, y, ui3_frame2.iAnimaPoint, 2);
		GmPlay.xani_ui3.DrawAnimaEx(x + width - 10, y + 10,
				ui3_frame2.iAnimaPoint, 3, 101, 1.0f,
				1.0f * (height - 20) / 10, 0, 0, 0);
		GmPlay.xani_ui3.DrawAnima(x + width - 10, y + height - 10,
				ui3_frame2.iAnimaPoint, 4);
		GmPlay.xani_ui3.DrawAnimaEx(x + 10, y + height - 10,
				ui3_frame2.iAnimaPoint, 5, 101, 1.0f
						* (width - 20) / 10, 1.0f, 0, 0, 0);
		GmPlay.xani_ui3.DrawAnima(x, y + height - 10, ui3_frame2.iAnimaPoint,
				6);
		GmPlay.xani_ui3.DrawAnimaEx(x, y + 10, ui3_frame2.iAnimaPoint, 7,
				101, 1.0f, 1.0f * (height - 20) / 10, 0, 0, 0);
		GmPlay.xani_ui3.DrawAnimaEx(x + 10, y + 10, ui3_frame2.iAnimaPoint, 8,
				101, 1.0f * (width - 20) / 10,
				1.0f * (height - 20) / 10, 0, 0, 0);
	}

	/**
	 * Eight-piece border with 13-unit steps and no centre piece, so the inside shows whatever was
	 * drawn there before. Width 130 gives an edge factor of (130 - 26) / 13 = 8.0.
	 */
	public static void ui3_Frame3(int x, int y, int width, int height) {
		if (ui3_frame3 == null)
			ui3_frame3 = GmPlay.xani_ui3.InitAnimaWithName("基本框3", null);
		GmPlay.xani_ui3.DrawAnima(x, y, ui3_frame3.iAnimaPoint, 0);
		GmPlay.xani_ui3.DrawAnimaEx(x + 13, y, ui3_frame3.iAnimaPoint, 1,
				101, 1.0f * (width - 26) / 13, 1.0f, 0, 0, 0);
		GmPlay.xani_ui3.DrawAnima(x + width - 13, y, ui3_frame3.iAnimaPoint, 2);
		GmPlay.xani_ui3.DrawAnimaEx(x + width - 13, y + 13,
				ui3_frame3.iAnimaPoint, 3, 101, 1.0f,
				1.0f * (height - 26) / 13, 0, 0, 0);
		GmPlay.xani_ui3.DrawAnima(x + width - 13, y + height - 13,
				ui3_frame3.iAnimaPoint, 4);
		GmPlay.xani_ui3.DrawAnimaEx(x + 13, y + height - 13,
				ui3_frame3.iAnimaPoint, 5, 101, 1.0f
						* (width - 26) / 13, 1.0f, 0, 0, 0);
		GmPlay.xani_ui3.DrawAnima(x, y + height - 13, ui3_frame3.iAnimaPoint, 6);
		GmPlay.xani_ui3.DrawAnimaEx(x, y + 13, ui3_frame3.iAnimaPoint, 7,
				101, 1.0f, 1.0f * (height - 26) / 13, 0, 0, 0);
	}

	/**
	 * Nine-piece frame with 30-unit steps. Height 150 scales the side edges (150 - 60) / 30 = 3.0
	 * from y + 30, and frame 8 fills the centre last.
	 */
	public static void ui3_Frame4(int x, int y, int width, int height) {
		if (ui3_frame4 == null)
			ui3_frame4 = GmPlay.xani_ui3.InitAnimaWithName("基本框4", null);
		GmPlay.xani_ui3.DrawAnima(x, y, ui3_frame4.iAnimaPoint, 0);
		GmPlay.xani_ui3.DrawAnimaEx(x + 30, y, ui3_frame4.iAnimaPoint, 1,
				101, 1.0f * (width - 60) / 30, 1.0f, 0, 0, 0);
		GmPlay.xani_ui3.DrawAnima(x + width - 30, y, ui3_frame4.iAnimaPoint, 2);
		GmPlay.xani_ui3.DrawAnimaEx(x + width - 30, y + 30,
				ui3_frame4.iAnimaPoint, 3, 101, 1.0f,
				1.0f * (height - 60) / 30, 0, 0, 0);
		GmPlay.xani_ui3.DrawAnima(x + width - 30, y + height - 30,
				ui3_frame4.iAnimaPoint, 4);
		GmPlay.xani_ui3.DrawAnimaEx(x + 30, y + height - 30,
				ui3_frame4.iAnimaPoint, 5, 101, 1.0f
						* (width - 60) / 30, 1.0f, 0, 0, 0);
		GmPlay.xani_ui3.DrawAnima(x, y + height - 30, ui3_frame4.iAnimaPoint, 6);
		GmPlay.xani_ui3.DrawAnimaEx(x, y + 30, ui3_frame4.iAnimaPoint, 7,
				101, 1.0f, 1.0f * (height - 60) / 30, 0, 0, 0);
		GmPlay.xani_ui3.DrawAnimaEx(x + 30, y + 30, ui3_frame4.iAnimaPoint, 8,
				101, 1.0f * (width - 60) / 30,
				1.0f * (height - 60) / 30, 0, 0, 0);
	}

	/**
	 * Draws background pieces 0 and 2, then piece 1 at x + width1 - 58. name1 is centred on the
	 * first width1 units and name2 on the next width2 units. With width1 100 and width2 150, piece
	 * 2 lands at x + 140 and name2 is centred at x + 175.
	 */
	public static void ui3_Text1(int x, int y, int width1, int width2,
			String name1, String name2) {
		if (ui3_text1 == null)
			ui3_text1 = GmPlay.xani_ui3.InitAnimaWithName("标签文本1", null);
		GmPlay.xani_ui3.DrawAnima(x, y, ui3_text1.iAnimaPoint, 0);
		GmPlay.xani_ui3.DrawAnima(x + width1 + width2 - 110, y,
				ui3_text1.iAnimaPoint, 2);
		GmPlay.xani_ui3.DrawAnima(x + width1 - 58, y, ui3_text1.iAnimaPoint, 1);
		M3DFast.xm3f.DrawText_2(width1 / 2 + x, y + 16, name1, -8032,
				20, 101, 1.0f, 1.0f, 0,
				-2, -2, 3,
				-16777216);
		M3DFast.xm3f.DrawText_2(x + width1 + width2 / 2, y + 16, name2, -8032,
				20, 101, 1.0f, 1.0f, 0,
				-2, -2, 3,
				-16777216);
	}

	/**
	 * Draws the label piece at x, then a text box of width2 starting at x + width1. The box has a
	 * left cap, a middle stretched from +15 by (width2 - 30) / 20, and a right cap at +width2 -
	 * 20. Width2 110 gives a middle factor of 4.0; the text is centred as in ui3_Text1.
	 */
	public static void ui3_Text1_(int x, int y, int width1, int width2,
			String name1, String name2) {

		GmPlay.xani_nui2.DrawAnima(x, y, "提示1", 0);
		GmPlay.xani_nui2.DrawAnimaEx(x + width1, y, "可变长文字框", 0,
				101, 1.0f, 1.0f, 0, 0, 0);
		GmPlay.xani_nui2.DrawAnimaEx(x + width1 + 15, y, "可变长文字框", 1,
				101, 1.0f * (width2 - 30) / 20, 1.0f, 0, 0, 0);
		GmPlay.xani_nui2.DrawAnimaEx(x + width1 + width2 - 20, y, "可变长文字框",
				2, 101, 1.0f, 1.0f, 0, 0, 0);

		M3DFast.xm3f.DrawText_2(width1 / 2 + x, y + 16, name1, -1,
				20, 101, 1.0f, 1.0f, 0,
				-2, -2, 3,
				-16777216);
		M3DFast.xm3f.DrawText_2(x + width1 + width2 / 2, y + 16, name2, -1,
				20, 101, 1.0f, 1.0f, 0,
				-2, -2, 3,
				-16777216);
	}

	/**
	 * Like ui3_Text1_, but the middle starts 20 in and stretches by (width2 - 40) / 20. The right
	 * cap still lands at x + width1 + width2 - 20, since 20 + width2 - 40 equals width2 - 20.
	 * Width2 100 gives a factor of 3.0.
	 */
	public static void ui3_Text1__(int x, int y, int width1, int width2,
			String name1, String name2) {

		GmPlay.xani_nui2.DrawAnima(x, y, "提示1", 0);
		GmPlay.xani_nui2.DrawAnimaEx(x + width1, y, "可变长文字框", 0,
				101, 1.0f, 1.0f, 0, 0, 0);
		GmPlay.xani_nui2.DrawAnimaEx(x + width1 + 20, y, "可变长文字框", 1,
				101, (width2 - 40) / 20.0f, 1.0f, 0, 0, 0);
		GmPlay.xani_nui2.DrawAnimaEx(x + width1 + 20 + width2 - 40, y, "可变长文字框",
				2, 101, 1.0f, 1.0f, 0, 0, 0);

		M3DFast.xm3f.DrawText_2(width1 / 2 + x, y + 16, name1, -1,
				20, 101, 1.0f, 1.0f, 0,
				-2, -2, 3,
				-16777216);
		M3DFast.xm3f.DrawText_2(x + width1 + width2 / 2, y + 16, name2, -1,
				20, 101, 1.0f, 1.0f, 0,
				-2, -2, 3,
				-16777216);
	}

	/**
	 * Uses label piece 2 and a text box of fixed shape: a middle scaled 3 from +20 and a right cap
	 * at +80, whatever width2 is. width2 only moves where name2 is centred, so width2 120 centres
	 * it at x + width1 + 60.
	 */
	public static void ui3_Text1_4word(int x, int y, int width1, int width2,
			String name1, String name2) {

		GmPlay.xani_nui2.DrawAnima(x, y, "提示1", 2);

		GmPlay.xani_nui2.DrawAnimaEx(x + width1, y, "可变长文字框", 0,
				101, 1.0f, 1.0f, 0, 0, 0);
		GmPlay.xani_nui2.DrawAnimaEx(x + width1 + 20, y, "可变长文字框", 1,
				101, 3, 1.0f, 0, 0, 0);
		GmPlay.xani_nui2.DrawAnimaEx(x + width1 + 20 + 60, y, "可变长文字框", 2,
				101, 1.0f, 1.0f, 0, 0, 0);

		M3DFast.xm3f.DrawText_2(width1 / 2 + x, y + 16, name1, -1,
				20, 101, 1.0f, 1.0f, 0,
				-2, -2, 3,
				-16777216);
		M3DFast.xm3f.DrawText_2(x + width1 + width2 / 2, y + 16, name2, -1,
				20, 101, 1.0f, 1.0f, 0,
				-2, -2, 3,
				-16777216);
	}

	/**
	 * Label piece 2 as in ui3_Text1_4word, but the box follows width2 the way ui3_Text1__ does.
	 */
	public static void ui3_Text1_4word_(int x, int y, int width1, int width2,
			String name1, String name2) {

		GmPlay.xani_nui2.DrawAnima(x, y, "提示1", 2);
		GmPlay.xani_nui2.DrawAnimaEx(x + width1, y, "可变长文字框", 0,
				101, 1.0f, 1.0f, 0, 0, 0);
		GmPlay.xani_nui2.DrawAnimaEx(x + width1 + 20, y, "可变长文字框", 1,
				101, (width2 - 40) / 20.0f, 1.0f, 0, 0, 0);
		GmPlay.xani_nui2.DrawAnimaEx(x + width1 + 20 + width2 - 40, y,
				"可变长文字框", 2, 101, 1.0f, 1.0f, 0, 0, 0);

		M3DFast.xm3f.DrawText_2(width1 / 2 + x, y + 16, name1, -1,
				20, 101, 1.0f, 1.0f, 0,
				-2, -2, 3,
				-16777216);
		M3DFast.xm3f.DrawText_2(x + width1 + width2 / 2, y + 16, name2,
				-1, 20,
				101, 1.0f, 1.0f, 0, -2, -2,
				3, -16777216);
	}

	/**
	 * Three-piece bar of total length fullsize: a left cap at x, piece 1 from x + focussize, and a
	 * right cap at x + fullsize - focussize. The middle is stretched by (fullsize - 2 * focussize)
	 * / focussize, so fullsize 200 with focussize 20 gives 9.0 and a right cap at x + 180. The
	 * division is in float, so focussize 0 yields an infinite or NaN factor instead of an
	 * exception.
	 */
	public static void ui3_bgbar(int x, int y, int fullsize, int focussize,
			String animaname) {

		GmPlay.xani_nui2.DrawAnimaEx(x, y, animaname, 0, 101, 1.0f,
				1.0f, 0, 0, 0);
		GmPlay.xani_nui2.DrawAnimaEx(x + focussize, y, animaname, 1,
				101, 1.0f * (fullsize - focussize * 2) / focussize, 1.0f,
				0, 0, 0);
		GmPlay.xani_nui2.DrawAnimaEx(x + fullsize - focussize, y, animaname, 2,
				101, 1.0f, 1.0f, 0, 0, 0);

	}

	/**
	 * Chooses a background pair by width2, both drawn 4 below y. Below 124 it uses pieces 2 and 3,
	 * with the right piece at width2 - 64; otherwise pieces 0 and 1, with the right piece at
	 * width2 - 122. Width2 100 puts piece 3 at x + width1 + 36; width2 200 puts piece 1 at x +
	 * width1 + 78.
	 */
	public static void ui3_Text2(int x, int y, int width1, int width2,
			String name1, String name2) {
		if (ui3_text2 == null)
			ui3_text2 = GmPlay.xani_ui3.InitAnimaWithName("标签文本2", null);

		if (width2 < 124) {
			GmPlay.xani_ui3.DrawAnima(x + width1, y + 4, ui3_text2.iAnimaPoint,
					2);
			GmPlay.xani_ui3.DrawAnima(x + width1 + width2 - 64, y + 4,
					ui3_text2.iAnimaPoint, 3);
		} else {
			GmPlay.xani_ui3.DrawAnima(x + width1, y + 4, ui3_text2.iAnimaPoint,
					0);
			GmPlay.xani_ui3.DrawAnima(x + width1 + width2 - 122, y + 4,
					ui3_text2.iAnimaPoint, 1);
		}

		M3DFast.xm3f.DrawText_2(width1 / 2 + x, y + 20, name1, -8323328,
				22, 101, 1.0f, 1.0f, 0,
				-2, -2, 3,
				-16777216);
		M3DFast.xm3f.DrawText_2(x + width1 + width2 / 2, y + 20, name2,
				-8323328, 22, 101, 1.0f,
				1.0f, 0, -2, -2, 3, -16777216);
	}

	/**
	 * Draws only a divider piece at (x + 10, y + 33) and the two names centred at y + 20, with no
	 * box behind them.
	 */
	public static void ui3_Text2_(int x, int y, int width1, int width2,
			String name1, String name2) {

		GmPlay.xani_nui2.DrawAnima(x + 10, y + 33, "快捷提示分割条", 0);
		M3DFast.xm3f.DrawTextEx(width1 / 2 + x, y + 20, name1, -16761257,
				20, 101, 1.0f, 1.0f, 0,
				-2, -2);
		M3DFast.xm3f.DrawTextEx(x + width1 + width2 / 2, y + 20, name2,
				-16761257, 20, 101, 1.0f,
				1.0f, 0, -2, -2);
	}

	public static void Tag1_TW(int x, int y, int w) {
	}

	/**
	 * Writes tagname at (x, y + 10), draws a text box width units wide at x + pos, and centres
	 * dataname in that box. Width 120 with pos 80 centres it at x + 140.
	 */
	public static void Data1_BR(int x, int y, String tagname, String dataname,
			int pos, int width) {
		M3DFast.xm3f.DrawTextEx(x, y+10, tagname, -1, 20,
				101, 1.0f, 1.0f, 0, 0,
				-2);
		Text1_BR(x + pos, y, width);
		M3DFast.xm3f.DrawTextEx(x + pos + width *1 / 2, y+10, dataname, -1,
				20, 101, 1.0f, 1.0f, 0,
				-2, -2);
	}

	/**
	 * Loads the named set into aa_tmp on every call. It draws the left cap, then the right cap at
	 * x + w - 20, then the middle from x + 20 stretched by (w - 40) / 20. Width 100 gives a factor
	 * of 3.0; a width below 40 gives a negative one.
	 */
	public static void Text1_BR(int x, int y, int w) {
		GmPlay.xani_ui.InitAnimaWithName("统一文本框1", aa_tmp);

		GmPlay.xani_ui.DrawAnimaEx(x, y, aa_tmp.iAnimaPoint, 0,
				101, 1.0f, 1.0f, 0, 0, 0);
		GmPlay.xani_ui.DrawAnimaEx(x + w - 20, y, aa_tmp.iAnimaPoint, 1,
				101, 1.0f, 1.0f, 0, 0, 0);
		GmPlay.xani_ui.DrawAnimaEx(x + 20, y, aa_tmp.iAnimaPoint, 2,
				101, 1.0f *(w - 40)/ 20, 1.0f, 0, 0, 0);
	}

	/**
	 * Draws body piece 0 scaled by w / 404 and h / 222, then the strips, then the four 10-unit
	 * corners 1, 3, 5 and 7 last. Top and bottom strips 2 and 6 are scaled by w / 10; left and
	 * right strips 8 and 4 by h / 10. For w 404 and h 222 the body is unscaled and the strip
	 * factors are 40.4 and 22.2.
	 */
	public static void Frame1_BR(int x, int y, int w, int h) {
		GmPlay.xani_ui.InitAnimaWithName("统一红黑框", aa_tmp);

		GmPlay.xani_ui.DrawAnimaEx(x, y, aa_tmp.iAnimaPoint, 0,
				101, 1.0f *w/ 404, 1.0f * h/222, 0, 0, 0);
		GmPlay.xani_ui.DrawAnimaEx(x, y, aa_tmp.iAnimaPoint, 2,
				101, 1.0f * w/ 10, 1.0f, 0, 0, 0);
		GmPlay.xani_ui.DrawAnimaEx(x, y + h-3, aa_tmp.iAnimaPoint, 6,
				101, 1.0f * w/ 10, 1.0f, 0, 0, 0);
		GmPlay.xani_ui.DrawAnimaEx(x, y, aa_tmp.iAnimaPoint, 8,
				101, 1.0f, 1.0f * h/ 10, 0, 0, 0);
		GmPlay.xani_ui.DrawAnimaEx(x + w-3, y, aa_tmp.iAnimaPoint, 4,
				101, 1.0f, 1.0f * h/ 10, 0, 0, 0);
		
		GmPlay.xani_ui.DrawAnima(x, y, aa_tmp.iAnimaPoint, 1);
		GmPlay.xani_ui.DrawAnima(x + w-10, y, aa_tmp.iAnimaPoint, 3);
		GmPlay.xani_ui.DrawAnima(x + w-10, y + h-10, aa_tmp.iAnimaPoint, 5);
		GmPlay.xani_ui.DrawAnima(x, y + h-10, aa_tmp.iAnimaPoint, 7);
	}
	
	/**
	 * Same order as Frame1_BR with a 250-unit body and 8-unit strips. Piece 6 serves both top and
	 * bottom, and piece 5 both sides. The 22-unit corners 1 to 4 go clockwise from top-left. For w
	 * 500 the body factor is 2.0 and the horizontal strip factor about 22.7.
	 */
	public static void Frame2_MD(int x, int y, int w, int h) {
		GmPlay.xani_ui.InitAnimaWithName("统一中间层", aa_tmp);
		
		GmPlay.xani_ui.DrawAnimaEx(x, y, aa_tmp.iAnimaPoint, 0,
				101, 1.0f *w/ 250, 1.0f * h/250, 0, 0, 0);
		GmPlay.xani_ui.DrawAnimaEx(x, y, aa_tmp.iAnimaPoint, 6,
				101, 1.0f * w/ 22, 1.0f, 0, 0, 0);
		GmPlay.xani_ui.DrawAnimaEx(x, y + h-8, aa_tmp.iAnimaPoint, 6,
				101, 1.0f * w/ 22, 1.0f, 0, 0, 0);
		GmPlay.xani_ui.DrawAnimaEx(x, y, aa_tmp.iAnimaPoint, 5,
				101, 1.0f, 1.0f * h/ 22, 0, 0, 0);
		GmPlay.xani_ui.DrawAnimaEx(x + w-8, y, aa_tmp.iAnimaPoint, 5,
				101, 1.0f, 1.0f * h/ 22, 0, 0, 0);
		
		GmPlay.xani_ui.DrawAnima(x, y, aa_tmp.iAnimaPoint, 1);
		GmPlay.xani_ui.DrawAnima(x + w-22, y, aa_tmp.iAnimaPoint, 2);
		GmPlay.xani_ui.DrawAnima(x + w-22, y + h-22, aa_tmp.iAnimaPoint, 3);
		GmPlay.xani_ui.DrawAnima(x, y + h-22, aa_tmp.iAnimaPoint, 4);
	}
	
	/**
	 * Tiles piece 0 in 64-unit steps over the clipped rect, then draws the overlay, strips and
	 * corners unclipped, and finally the title. Each loop runs size / 64 + 1 times so the last
	 * partial tile is covered: w 130 gives 3 columns reaching x + 192, which the clip cuts back to
	 * x + 130.
	 */
	public static void Frame3_BK(int x, int y, int w, int h, String title) {
		GmPlay.xani_ui.InitAnimaWithName("统一背景框", aa_tmp);
		// The clip covers only the tiling. NoClip after the loops lets the border pieces placed at
		// x + w and y + h reach past the rect.
		M3DFast.xm3f.SetViewClip(x, y, x + w, y + h);
		for( int i = 0 ; i < w / 64 + 1 ; i++ )
		{
			for( int j = 0 ; j < h / 64 + 1; j++ )
			{
				GmPlay.xani_ui.DrawAnimaEx(i*64+x, j*64+y, aa_tmp.iAnimaPoint, 0, 101, 1.0f, 1.0f, 0, 0, 0);
			}
		}
		M3DFast.xm3f.NoClip();
		
		// Piece 8 is scaled by w / 192 and h / 192, strips 1 and 2 by w / 250, and strip 3 by h /
		// 250. Piece 2 is drawn at both y and y + h, and piece 3 at both x and x + w.
		GmPlay.xani_ui.DrawAnimaEx(x, y, aa_tmp.iAnimaPoint, 8,
				101, 1.0f *w/ 192, 1.0f * h/192, 0, 0, 0);
		GmPlay.xani_ui.DrawAnimaEx(x, y, aa_tmp.iAnimaPoint, 1,
				101, 1.0f * w/ 250, 1.0f, 0, 0, 0);
		GmPlay.xani_ui.DrawAnimaEx(x, y, aa_tmp.iAnimaPoint, 2,
				101, 1.0f * w/ 250, 1.0f, 0, 0, 0);
		GmPlay.xani_ui.DrawAnimaEx(x, y+h, aa_tmp.iAnimaPoint, 2,
				101, 1.0f * w/ 250, 1.0f, 0, 0, 0);
		GmPlay.xani_ui.DrawAnimaEx(x, y, aa_tmp.iAnimaPoint, 3,
				101, 1.0f, 1.0f * h/ 250, 0, 0, 0);
		GmPlay.xani_ui.DrawAnimaEx(x+w, y, aa_tmp.iAnimaPoint, 3,
				101, 1.0f, 1.0f * h/ 250, 0, 0, 0);
		
		
		// Corner pieces 4, 5, 7 and 6 sit exactly on the rect's four corners and are drawn after
		// the strips.
		GmPlay.xani_ui.DrawAnima(x, y, aa_tmp.iAnimaPoint, 4);
		GmPlay.xani_ui.DrawAnima(x + w, y, aa_tmp.iAnimaPoint, 5);
		GmPlay.xani_ui.DrawAnima(x + w, y + h, aa_tmp.iAnimaPoint, 7);
		GmPlay.xani_ui.DrawAnima(x, y + h, aa_tmp.iAnimaPoint, 6);
		
		// black outline around the white title
		M3DFast.xm3f.DrawTextEx(x + 10-2, y + 10, title, -16777216,
				40, 101, 1.0f, 1.0f, 0,
				0, 0);

		M3DFast.xm3f.DrawTextEx(x + 10+2, y + 10, title, -16777216,
				40, 101, 1.0f, 1.0f, 0,
				0, 0);
		
		M3DFast.xm3f.DrawTextEx(x + 10, y + 10 -2, title, -16777216,
				40, 101, 1.0f, 1.0f, 0,
				0, 0);
		
		M3DFast.xm3f.DrawTextEx(x + 10, y + 10+2, title, -16777216,
				40, 101, 1.0f, 1.0f, 0,
				0, 0);
				
		// The plain title is drawn last so it lands over the four shifted copies drawn above.
		M3DFast.xm3f.DrawTextEx(x + 10, y + 10, title, -1,
				40, 101, 1.0f, 1.0f, 0,
				0, 0);
	}
	
	/**
	 * Dialog whose width is never scaled. Piece 0 is stretched vertically by h / 222, piece 1 is
	 * drawn unscaled at y, and piece 2 at y + h - 5. h 444 gives a stretch of 2.0.
	 */
	public static void DrawFrame3(int x, int y, int h) {
		GmPlay.xani_ui.DrawAnimaEx(x, y, "提示对话框", 0,101, 1.0f, 1.0f * h/222, 0, 0, 0);
		GmPlay.xani_ui.DrawAnimaEx(x, y, "提示对话框", 1,101, 1.0f, 1.f, 0, 0, 0);
		GmPlay.xani_ui.DrawAnimaEx(x, y + h-5, "提示对话框", 2,101, 1.0f, 1.f, 0, -1, -1);
	}
	
	
	/**
	 * Draws a frame from the first common set; DrawFrame2 does the same with the second set.
	 */
	public static void DrawFrame1(int x,int y,int w,int h) {
		DrawFrame("公共框1", x, y, w, h);
	}
	
	public static void DrawFrame2(int x,int y,int w,int h) {
		DrawFrame("公共框2", x, y, w, h);
	}
	
	/**
	 * Nine-piece frame with the 50-unit corners drawn first. Edges appear only when that size
	 * exceeds 100, scaled by (size - 100) / 50, and the centre only when both sizes do. With w 300
	 * and h 80, the top and bottom are scaled 4.0, and no sides or centre are drawn. A size of
	 * exactly 100 shows only corners on that axis.
	 */
	private static void DrawFrame(String m,int x,int y,int w,int h) {
		GmPlay.xani_ui.DrawAnima(x, y, m, 0);
		GmPlay.xani_ui.DrawAnima(x + w - 50, y, m, 2);
		GmPlay.xani_ui.DrawAnima(x + w - 50, y + h - 50, m, 4);
		GmPlay.xani_ui.DrawAnima(x, y + h - 50, m, 6);
		if (w > 100) {
			GmPlay.xani_ui.DrawAnimaEx(x + 50, y, m, 1, 101, 1.0f
					* (w - 100) / 50, 1.0f, 0, 0, 0);
			GmPlay.xani_ui.DrawAnimaEx(x + 50, y + h - 50, m, 5, 101, 1.0f
					* (w - 100) / 50, 1.0f, 0, 0, 0);
		}
		if (h > 100) {
			GmPlay.xani_ui.DrawAnimaEx(x, y + 50, m, 7, 101, 1.0f, 1.0f
					* (h - 100) / 50, 0, 0, 0);
			GmPlay.xani_ui.DrawAnimaEx(x + w - 50, y + 50, m, 3, 101, 1.0f,
					1.0f * (h - 100) / 50, 0, 0, 0);
		}
		if (w > 100 && h > 100)
			GmPlay.xani_ui.DrawAnimaEx(x + 50, y + 50, m, 8, 101,
					1.0f * (w - 100) / 50, 1.0f * (h - 100) / 50, 0, 0, 0);
	}
	
	public static void DrawTextFrame1(int x,int y,int w) {
		DrawTextFrame("大文本框", x, y, w);
	}
	
	/**
	 * For w of 50 or less, pieces 0 and 1 are both drawn at x. Otherwise the left piece goes at x,
	 * piece 2 is stretched by (w - 50) / 30, and the right piece goes at x + w - 50. Piece 2's x
	 * uses integer division: w 110 gives x + 25 - (60 * 25 / 30) = x - 25 with a factor of 2.0,
	 * and w 80 gives x with a factor of 1.0.
	 */
	private static void DrawTextFrame(String m,int x,int y,int w) {
		if (w <= 50) {
			GmPlay.xani_ui.DrawAnimaEx(x, y, m, 0, 101, 1.0f, 1.0f, 0, 0, 0);
			GmPlay.xani_ui.DrawAnimaEx(x, y, m, 1, 101, 1.0f, 1.0f, 0, 0, 0);
		} else {
			GmPlay.xani_ui.DrawAnimaEx(x, y, m, 0, 101, 1.0f, 1.0f, 0, 0, 0);
			GmPlay.xani_ui.DrawAnimaEx(x + 25 - ((w - 50) * 25 / 30), y, m, 2,
					101, 1.0f * (w - 50) / 30, 1.0f, 0, 0, 0);
			GmPlay.xani_ui.DrawAnimaEx(x + w - 50, y, m, 1, 101, 1.0f, 1.0f, 0, 0, 0);
		}
	}
	
	/**
	 * Handles for the local title frame and the two background frames, each loaded on first use.
	 */
	static AnimaAction local_frameani = null;

	static AnimaAction local_frameani1 = null;

	static AnimaAction local_frameani2 = null;

	/**
	 * Fills the rect with a colour first, then places pieces 0 to 7 anticlockwise from the
	 * top-left: left side, bottom-left, bottom, bottom-right, right side, top-right, top. Right
	 * and bottom pieces are anchored on x + width and y + height themselves. The sides run from y
	 * + 80, scaled by (height - 137) / 183, so height 320 gives 1.0.
	 */
	public static void local_titleframe(int x, int y, int width, int height,
			boolean needcut) {
		if (local_frameani == null)
			local_frameani = GmPlay.xani_local.InitAnimaWithName("提示框", null);
		M3DFast.xm3f.FillRect_2D(x, y, x + width, y + height, 0x59000000);
		local_frameani.iFrame = 0;
		local_frameani.Draw(x, y);
		local_frameani.iFrame = 1;
		local_frameani.DrawEx(x, y + 80,
				101, 1.0f, 1.0f
						* (height - 80 - 57)
						/ 183.0f, 0, 0, 0);
		local_frameani.iFrame = 2;
		local_frameani.Draw(x, y + height);
		local_frameani.iFrame = 3;
		// The bottom is stretched from x + 42 by (width - 84) / 373 and the top from x + 35 by
		// (width - 70) / 373. Width 457 scales the bottom to 1.0 and the top to about 1.04.
		local_frameani.DrawEx(x + 42, y + height, 101,
				1.0f * (width - 42 - 42) / 373.0f, 1.0f, 0, 0, 0);
		local_frameani.iFrame = 4;
		local_frameani.Draw(x + width, y + height);
		local_frameani.iFrame = 5;
		local_frameani.DrawEx(x + width, y + 80,
				101, 1.0f,
				1.0f * (height - 80 - 57) / 183.0f, 0, 0, 0);
		local_frameani.iFrame = 6;
		local_frameani.Draw(x + width, y);
		local_frameani.iFrame = 7;
		local_frameani.DrawEx(x + 35, y, 101,
				1.0f * (width - 35 - 35) / 373.0f, 1.0f, 0, 0, 0);
		// With needcut, a divider starts at x + width / 6 and is scaled by (2 * width / 3) / 400.
		// Width 600 places it at x + 100 with a factor of 1.0.
		if (needcut)
			GmPlay.xani_local.DrawAnimaEx(width / 6 + x, y
					+ SystemOperate.WordSize(80), "分隔条", 0, 101, 2.0f
					* width / 3.0f / 400.0f, 1.0f, 0, 0, 0);
	}

	/**
	 * Same anticlockwise order as local_titleframe, but with 50-unit corners and a centre piece 8
	 * drawn last. Every stretched piece uses (size - 100) / 50, so width 300 gives 4.0.
	 */
	public static void local_frame1(int x, int y, int width, int height) {
		if (local_frameani1 == null)
			local_frameani1 = GmPlay.xani_nui1.InitAnimaWithName("背景框1", null);
		M3DFast.xm3f.FillRect_2D(x, y, x + width, y + height, 0x59000000);
		local_frameani1.iFrame = 0;
		local_frameani1.Draw(x, y);
		local_frameani1.iFrame = 1;
		local_frameani1.DrawEx(x, y + 50, 101, 1.0f, (height - 100)
				* 1.0f / 50.0f, 0, 0, 0);
		local_frameani1.iFrame = 2;
		local_frameani1.Draw(x, y + height);
		local_frameani1.iFrame = 3;
		local_frameani1.DrawEx(x + 50, y + height, 101, (width - 100)
				* 1.0f / 50.0f, 1.0f, 0, 0, 0);
		local_frameani1.iFrame = 4;
		local_frameani1.Draw(x + width, y + height);
		local_frameani1.iFrame = 5;
		local_frameani1.DrawEx(x + width, y + 50, 101, 1.0f, (height - 100)
				* 1.0f / 50.0f, 0, 0, 0);
		local_frameani1.iFrame = 6;
		local_frameani1.Draw(x + width, y);
		local_frameani1.iFrame = 7;
		local_frameani1.DrawEx(x + 50, y, 101, (width - 100)
				* 1.0f / 50.0f, 1.0f, 0, 0, 0);
		local_frameani1.iFrame = 8;
		local_frameani1.DrawEx(x + 50, y + 50, 101, (width - 100)
				* 1.0f / 50.0f, (height - 100) * 1.0f / 50.0f, 0, 0, 0);
	}

	/**
	 * Eight-piece border in the same anticlockwise order, with no centre piece. Sides run from y +
	 * 81, scaled by (height - 120) / 28; top and bottom run from x + 65, scaled by (width - 130) /
	 * 32. Height 176 and width 194 both give 2.0.
	 */
	public static void local_frame2(int x, int y, int width, int height) {
		if (local_frameani2 == null)
			local_frameani2 = GmPlay.xani_nui1.InitAnimaWithName("背景框2", null);
		M3DFast.xm3f.FillRect_2D(x, y, x + width, y + height, 0x59000000);
		local_frameani2.iFrame = 0;
		local_frameani2.Draw(x, y);
		local_frameani2.iFrame = 1;
		local_frameani2.DrawEx(x, y + 81, 101, 1.0f, 1.0f
				* (height - 81 - 39) / 28.0f, 0, 0, 0);
		local_frameani2.iFrame = 2;
		local_frameani2.Draw(x, y + height);
		local_frameani2.iFrame = 3;
		local_frameani2.DrawEx(x + 65, y + height, 101,
				1.0f * (width - 65 - 65) / 32.0f, 1.0f, 0, 0, 0);
		local_frameani2.iFrame = 4;
		local_frameani2.Draw(x + width, y + height);
		local_frameani2.iFrame = 5;
		local_frameani2.DrawEx(x + width, y + 81, 101, 1.0f,
				1.0f * (height - 81 - 39) / 28.0f, 0, 0, 0);
		local_frameani2.iFrame = 6;
		local_frameani2.Draw(x + width, y);
		local_frameani2.iFrame = 7;
		local_frameani2.DrawEx(x + 65, y, 101,
				1.0f * (width - 65 - 65) / 32.0f, 1.0f, 0, 0, 0);
	}

	/**
	 * Handles for the new_* frames. new_frame1 and new_frame2 are loaded together under the single
	 * null check on new_frame1.
	 */
	static AnimaAction new_frame1 = null;

	static AnimaAction new_frame2 = null;

	static AnimaAction new_frame3 = null;

	static AnimaAction new_frame4 = null;

	static AnimaAction new_frame5 = null;

	static AnimaAction new_frame6 = null;

	static AnimaAction new_frame7 = null;

	static AnimaAction new_frame8;

	/**
	 * Fills the rect, draws two decoration pieces inset 12 from the top-right and bottom-left,
	 * then the four corners on the exact rect corners. Edges are drawn only for sizes of 400 or
	 * more, starting 200 in and scaled by (size - 400) / 40; w 480 stretches top and bottom by
	 * 2.0. Below 400, only the corners are drawn on that axis.
	 */
	public static void new_bigframe(int x, int y, int w, int h) {
		if (new_frame1 == null) {
			new_frame1 = GmPlay.xani_nui2.InitAnimaWithName("大边框", null);
			new_frame2 = GmPlay.xani_nui2.InitAnimaWithName("梅竹", null);
		}

		M3DFast.xm3f.FillRect_2D(x, y, x + w, y + h, -4202794);

		new_frame2.iFrame = 0;
		new_frame2.Draw(x + w - 12, y + 12);
		new_frame2.iFrame = 1;
		new_frame2.Draw(x + 12, y + h - 12);

		new_frame1.iFrame = 0;
		new_frame1.Draw(x, y);
		new_frame1.iFrame = 1;
		new_frame1.Draw(x + w, y);
		new_frame1.iFrame = 2;
		new_frame1.Draw(x + w, y + h);
		new_frame1.iFrame = 3;
		new_frame1.Draw(x, y + h);
		if (w >= 400) {
			new_frame1.iFrame = 4;
			new_frame1.DrawEx(x + 200, y, 101, 1.0f
					* (w - 400) / 40, 1.0f, 0, 0, 0);
			new_frame1.iFrame = 5;
			new_frame1.DrawEx(x + 200, y + h - 1, 101, 1.0f
					* (w - 400) / 40, 1.0f, 0, 0, 0);
		}
		if (h >= 400) {
			new_frame1.iFrame = 6;
			new_frame1.DrawEx(x, y + 200, 101, 1.0f, 1.0f
					* (h - 400) / 40, 0, 0, 0);
			new_frame1.iFrame = 7;
			new_frame1.DrawEx(x + w, y + 200, 101, 1.0f, 1.0f
					* (h - 400) / 40, 0, 0, 0);
		}
	}

	/**
	 * Fills the rect and draws corners 0 (top-left), 1 (top-right), 3 (bottom-right) and 2
	 * (bottom-left). Edges follow when the size is at least 80. Piece 4 serves both top and
	 * bottom, scaled by (w - 80) / 17 from x + 40; pieces 5 and 6 are the sides, scaled by (h -
	 * 80) / 14. w 114 and h 108 both give 2.0.
	 */
	public static void new_framein(int x, int y, int w, int h) {
		if (new_frame3 == null) {
			new_frame3 = GmPlay.xani_nui2.InitAnimaWithName("内框", null);
		}

		M3DFast.xm3f.FillRect_2D(x, y, x + w, y + h, -2139179354);

		new_frame3.iFrame = 0;
		new_frame3.Draw(x, y);
		new_frame3.iFrame = 1;
		new_frame3.Draw(x + w, y);
		new_frame3.iFrame = 3;
		new_frame3.Draw(x + w, y + h);
		new_frame3.iFrame = 2;
		new_frame3.Draw(x, y + h);
		if (w >= 40 + 40) {

			new_frame3.iFrame = 4;
			new_frame3.DrawEx(x + 40, y, 101, 1.0f * (w - 80) / 17,
					1.0f, 0, 0, 0);
			new_frame3.iFrame = 4;
			new_frame3.DrawEx(x + 40, y + h - 3, 101, 1.0f * (w - 80)
					/ 17, 1.0f, 0, 0, 0);
		}
		if (h >= 40 + 40) {
			new_frame3.iFrame = 5;
			new_frame3.DrawEx(x, y + 40, 101, 1.0f, 1.0f * (h - 80)
					/ 14, 0, 0, 0);
			new_frame3.iFrame = 6;
			new_frame3.DrawEx(x + w, y + 40, 101, 1.0f, 1.0f * (h - 80)
					/ 14, 0, 0, 0);
		}
	}

	/**
	 * Draws new_bigframe, the scroll piece at (x, y), and two tags at x - 11 on y + 190 and y +
	 * 270, 80 apart.
	 */
	public static void new_baseframe2(int x, int y, int w, int h,
			String tagname1, String tagname2) {
		new_bigframe(x, y, w, h);
		GmPlay.xani_nui2.DrawAnima(x, y, "卷轴", 0);

		M3DFast.xm3f.DrawText_2(x - 11, y + 190, tagname1, -16761257,
				30, 101, 1.0f, 1.0f, 0,
				-2, -2, 4,
				-7471105);

		M3DFast.xm3f.DrawText_2(x - 11, y + 270, tagname2, -16761257,
				30, 101, 1.0f, 1.0f, 0,
				-2, -2, 4,
				-7471105);
	}

	/**
	 * Same drawing and the same two tag positions as new_baseframe2.
	 */
	public static void new_baseframe3(int x, int y, int w, int h,
			String tagname1, String tagname2) {
		new_bigframe(x, y, w, h);
		GmPlay.xani_nui2.DrawAnima(x, y, "卷轴", 0);

		M3DFast.xm3f.DrawText_2(x - 11, y + 190, tagname1, -16761257,
				30, 101, 1.0f, 1.0f, 0,
				-2, -2, 4,
				-7471105);

		M3DFast.xm3f.DrawText_2(x - 11, y + 270, tagname2, -16761257,
				30, 101, 1.0f, 1.0f, 0,
				-2, -2, 4,
				-7471105);
	}

	/**
	 * Four tags 40 apart at y + 165, 205, 245 and 285, centred on y + 225.
	 */
	public static void new_baseframe4(int x, int y, int w, int h,
			String tagname1, String tagname2, String tagname3, String tagname4) {
		new_bigframe(x, y, w, h);
		GmPlay.xani_nui2.DrawAnima(x, y, "卷轴", 0);

		M3DFast.xm3f.DrawText_2(x - 11, y + 165, tagname1, -16761257,
				30, 101, 1.0f, 1.0f, 0,
				-2, -2, 4,
				-7471105);

		M3DFast.xm3f.DrawText_2(x - 11, y + 205, tagname2, -16761257,
				30, 101, 1.0f, 1.0f, 0,
				-2, -2, 4,
				-7471105);

		M3DFast.xm3f.DrawText_2(x - 11, y + 245, tagname3, -16761257,
				30, 101, 1.0f, 1.0f, 0,
				-2, -2, 4,
				-7471105);

		M3DFast.xm3f.DrawText_2(x - 11, y + 285, tagname4, -16761257,
				30, 101, 1.0f, 1.0f, 0,
				-2, -2, 4,
				-7471105);
	}

	/**
	 * Centres two words on x + w / 2 - 2 at rows h / 3 and 2 * (h / 3). With focus they go through
	 * DrawText_2 in another colour; without focus, through DrawTextEx. Integer division puts the
	 * rows at y + 33 and y + 66 for h 100.
	 */
	public static void new_lableword2(int x, int y, int w, int h,
			boolean isfocus, String word1, String word2) {
		if (isfocus) {
			M3DFast.xm3f.DrawText_2(w / 2 + x - 2, h / 3 + y, word1, -256,
					22, 101, 1.0f, 1.0f, 0,
					-2, -2, 3,
					-16761257);
			M3DFast.xm3f.DrawText_2(w / 2 + x - 2, h / 3 * 2 + y, word2, -256,
					22, 101, 1.0f, 1.0f, 0,
					-2, -2, 3,
					-16761257);
		} else {
			M3DFast.xm3f.DrawTextEx(w / 2 + x - 2, h / 3 + y, word1, -16761257,
					22, 101, 1.0f, 1.0f, 0,
					-2, -2);
			M3DFast.xm3f.DrawTextEx(w / 2 + x - 2, h / 3 * 2 + y, word2,
					-16761257, 22, 101, 1.0f,
					1.0f, 0, -2, -2);
		}

	}

	/**
	 * Rows at multiples of h / 3 as in new_lableword2, adding a third at 3 * (h / 3). For h 100
	 * that row is at y + 99, one short of h because of truncation.
	 */
	public static void new_lableword3(int x, int y, int w, int h,
			boolean isfocus, String word1, String word2, String word3) {
		if (isfocus) {
			M3DFast.xm3f.DrawText_2(w / 2 + x - 2, h / 3 + y, word1, -256,
					22, 101, 1.0f, 1.0f, 0,
					-2, -2, 3,
					-16761257);
			M3DFast.xm3f.DrawText_2(w / 2 + x - 2, h / 3 * 2 + y, word2, -256,
					22, 101, 1.0f, 1.0f, 0,
					-2, -2, 3,
					-16761257);

			M3DFast.xm3f.DrawText_2(w / 2 + x - 2, h / 3 * 3 + y, word3, -256,
					22, 101, 1.0f, 1.0f, 0,
					-2, -2, 3,
					-16761257);
		} else {
			M3DFast.xm3f.DrawTextEx(w / 2 + x - 2, h / 3 + y, word1, -16761257,
					22, 101, 1.0f, 1.0f, 0,
					-2, -2);
			M3DFast.xm3f.DrawTextEx(w / 2 + x - 2, h / 3 * 2 + y, word2,
					-16761257, 22, 101, 1.0f,
					1.0f, 0, -2, -2);
			M3DFast.xm3f.DrawTextEx(w / 2 + x - 2, h / 3 * 3 + y, word3,
					-16761257, 22, 101, 1.0f,
					1.0f, 0, -2, -2);
		}

	}

	/**
	 * Four rows at k * (h / 3) for k from 1 to 4; h 90 puts them at y + 30, 60, 90 and 120.
	 */
	public static void new_lableword4(int x, int y, int w, int h,
			boolean isfocus, String word1, String word2, String word3,
			String word4) {
		if (isfocus) {
			M3DFast.xm3f.DrawText_2(w / 2 + x - 2, h / 3 + y, word1, -256,
					22, 101, 1.0f, 1.0f, 0,
					-2, -2, 3,
					-16761257);
			M3DFast.xm3f.DrawText_2(w / 2 + x - 2, h / 3 * 2 + y, word2, -256,
					22, 101, 1.0f, 1.0f, 0,
					-2, -2, 3,
					-16761257);
			M3DFast.xm3f.DrawText_2(w / 2 + x - 2, h / 3 * 3 + y, word3, -256,
					22, 101, 1.0f, 1.0f, 0,
					-2, -2, 3,
					-16761257);

			M3DFast.xm3f.DrawText_2(w / 2 + x - 2, h / 3 * 4 + y, word4, -256,
					22, 101, 1.0f, 1.0f, 0,
					-2, -2, 3,
					-16761257);

		} else {
			M3DFast.xm3f.DrawTextEx(w / 2 + x - 2, h / 3 + y, word1, -16761257,
					22, 101, 1.0f, 1.0f, 0,
					-2, -2);
			M3DFast.xm3f.DrawTextEx(w / 2 + x - 2, h / 3 * 2 + y, word2,
					-16761257, 22, 101, 1.0f,
					1.0f, 0, -2, -2);
			M3DFast.xm3f.DrawTextEx(w / 2 + x - 2, h / 3 * 3 + y, word3,
					-16761257, 22, 101, 1.0f,
					1.0f, 0, -2, -2);
			M3DFast.xm3f.DrawTextEx(w / 2 + x - 2, h / 3 * 4 + y, word4,
					-16761257, 22, 101, 1.0f,
					1.0f, 0, -2, -2);
		}

	}

	/**
	 * Style 0 or 1 selects the piece set and fill colour; any other value returns before anything
	 * is drawn. Both sets are loaded on the first call whatever the style.
	 */
	public static void new_frameon(int x, int y, int w, int h, int style) {
		if (new_frame4 == null) {
			new_frame4 = GmPlay.xani_nui2.InitAnimaWithName("特殊奖励框", null);
		}
		if (new_frame5 == null) {
			new_frame5 = GmPlay.xani_nui2.InitAnimaWithName("特殊奖励框2", null);
		}

		AnimaAction aa;
		int type;
		switch (style) {
		case 0:
			aa = new_frame4;
			type = -13003886;
			break;
		case 1:
			aa = new_frame5;
			type = -12815462;
			break;
		default:
			return;
		}

		// The fill runs from x + 5 to x + w - 10 and from y + 5 to y + h - 10. Corners then sit on
		// the exact rect corners, and edges start 20 in, scaled by (size - 40) / 20; w 140 gives
		// 5.0.
		M3DFast.xm3f.FillRect_2D(x + 5, y + 5, x + w - 10, y + h - 10, type);

		aa.iFrame = 0;
		aa.Draw(x, y);
		aa.iFrame = 1;
		aa.Draw(x + w, y);
		aa.iFrame = 2;
		aa.Draw(x + w, y + h);
		aa.iFrame = 3;
		aa.Draw(x, y + h);

		aa.iFrame = 4;
		aa.DrawEx(x + 20, y, 101, 1.0f
				* (w - 20 - 20) / 20, 1.0f, 0, 0, 0);
		aa.iFrame = 5;
		aa.DrawEx(x, y + 20, 101, 1.0f, 1.0f
				* (h - 20 - 20) / 20, 0, 0, 0);
		aa.iFrame = 6;
		aa.DrawEx(x + w, y + 20, 101, 1.0f, 1.0f
				* (h - 20 - 20) / 20, 0, 0, 0);
		aa.iFrame = 7;
		aa.DrawEx(x + 20, y + h, 101, 1.0f
				* (w - 20 - 20) / 20, 1.0f, 0, 0, 0);
	}

	/**
	 * Fills the rect inset by 3, then pairs each corner with the edge after it: top-right 0 with
	 * top 1, top-left 2 with left 3, bottom-left 4 with bottom 5, bottom-right 6 with right 7.
	 * Edges start 19 in and are scaled by (size - 38) / 20, so w 238 gives 10.0.
	 */
	public static void new_framepc(int x, int y, int w, int h) {
		if (new_frame6 == null) {
			new_frame6 = GmPlay.xani_nui3.InitAnimaWithName("公共聊天外框", null);
		}

		M3DFast.xm3f.FillRect_2D(x + 3, y + 3, x + w - 3, y + h - 3, 0x80000000);

		new_frame6.iFrame = 0;
		new_frame6.Draw(x + w, y);
		new_frame6.iFrame = 1;
		new_frame6.DrawEx(x + 19, y, 101, 1.0f
				* (w - 38) / 20, 1.0f, 0, 0, 0);

		new_frame6.iFrame = 2;
		new_frame6.Draw(x, y);
		new_frame6.iFrame = 3;
		new_frame6.DrawEx(x, y + 19, 101, 1.0f, 1.0f
				* (h - 38) / 20, 0, 0, 0);

		new_frame6.iFrame = 4;
		new_frame6.Draw(x, y + h);
		new_frame6.iFrame = 5;
		new_frame6.DrawEx(x + 19, y + h, 101, 1.0f
				* (w - 38) / 20, 1.0f, 0, 0, 0);

		new_frame6.iFrame = 6;
		new_frame6.Draw(x + w, y + h);
		new_frame6.iFrame = 7;
		new_frame6.DrawEx(x + w, y + 19, 101, 1.0f, 1.0f
				* (h - 38) / 20, 0, 0, 0);

	}

	/**
	 * Draws the label piece at x with tagname centred at x + 33, then a text box of width w
	 * holding w1, starting 67 to the right.
	 */
	public static void new_TagText2(int x, int y, int w, String tagname,
			String w1) {
		GmPlay.xani_nui2.DrawAnima(x, y, "提示1", 0);
		new_Text(x + 67, y, w, w1);
		M3DFast.xm3f.DrawText_2(x + 33, y + 16, tagname, -1, 20,
				101, 1.0f, 1.0f, 0, -2,
				-2, 3, -16777216);
	}

	/**
	 * Three-piece text box: a left cap at x, a middle from x + 15 scaled by (w - 30) / 20, and a
	 * right cap at x + w - 20. Text is centred at x + w / 2, so w 150 gives a middle factor of 6.0
	 * and a text centre of x + 75.
	 */
	public static void new_Text(int x, int y, int w, String text) {
		GmPlay.xani_nui2.DrawAnimaEx(x, y, "可变长文字框", 0, 101, 1.0f,
				1.0f, 0, 0, 0);
		GmPlay.xani_nui2.DrawAnimaEx(x + 15, y, "可变长文字框", 1, 101, 1.0f
				* (w - 30) / 20, 1.0f, 0, 0, 0);
		GmPlay.xani_nui2.DrawAnimaEx(x + w - 20, y, "可变长文字框", 2, 101,
				1.0f, 1.0f, 0, 0, 0);
		M3DFast.xm3f.DrawText_2(w / 2 + x, y + 16, text, -1, 20,
				101, 1.0f, 1.0f, 0, -2,
				-2, 3, -16777216);
	}

	/**
	 * Draws the centre (8) and the four edges before the corners, so the corners go down last over
	 * the edge ends. Top and bottom start at x + 29, scaled by (w - 58) / 20. Centre and sides
	 * start at y + 29, scaled by (h - 50) / 20, so h 250 gives 10.0; the bottom edge is placed at
	 * y + h.
	 */
	public static void new_framewatch(int x, int y, int w, int h) {
		if (new_frame7 == null)
			new_frame7 = GmPlay.xani_nui3.InitAnimaWithName("公共内框1", null);

		new_frame7.iFrame = 8;
		new_frame7.DrawEx(x + 29, y + 29, 101, (w - 58) * 1.0f / 20.0f,
				(h - 29 - 21) * 1.0f / 20.0f, 0, 0, 0);

		new_frame7.iFrame = 1;
		new_frame7.DrawEx(x + 29, y, 101, (w - 58) * 1.0f / 20.0f, 1.0f,
				0, 0, 0);

		new_frame7.iFrame = 5;
		new_frame7.DrawEx(x + 29, y + h, 101, (w - 58) * 1.0f / 20.0f,
				1.0f, 0, 0, 0);

		new_frame7.iFrame = 7;
		new_frame7.DrawEx(x, y + 29, 101, 1.0f, (h - 29 - 21)
				* 1.0f / 20.0f, 0, 0, 0);

		new_frame7.iFrame = 3;
		new_frame7.DrawEx(x + w, y + 29, 101, 1.0f, (h - 29 - 21)
				* 1.0f / 20.0f, 0, 0, 0);

		new_frame7.iFrame = 0;
		new_frame7.Draw(x, y);
		new_frame7.iFrame = 2;
		new_frame7.Draw(x + w, y);
		new_frame7.iFrame = 4;
		new_frame7.Draw(x + w, y + h);
		new_frame7.iFrame = 6;
		new_frame7.Draw(x, y + h);
	}

	/**
	 * Middle piece first, stretched from x + 15 by (w - 30) / 20, then the left cap at x and the
	 * right cap at x + w - 20. The text is centred at x + w / 2, 25 below y; w 130 gives a factor
	 * of 5.0.
	 */
	public static void new_numberframe(int x, int y, int w, String text) {
		if (new_frame8 == null)
			new_frame8 = GmPlay.xani_nui3.InitAnimaWithName("数字输入框", null);

		new_frame8.iFrame = 1;
		new_frame8.DrawEx(x + 15, y, 101, 1.0f * (w - 30) / 20.0f, 1.0f,
				0, 0, 0);
		new_frame8.iFrame = 0;
		new_frame8.Draw(x, y);
		new_frame8.iFrame = 2;
		new_frame8.Draw(x + w - 20, y);
		M3DFast.xm3f.DrawTextEx(w / 2 + x, y + 25, text, -16761257, 30,
				101, 1.0f, 1.0f, 0, -2,
				-2);
	}

}
