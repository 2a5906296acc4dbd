/*
 * Draws and handles touches for a two-sided trade panel built on the shared MyTrade.mt state. The
 * left half shows what the other party offers: the d-prefixed goods, money and pets, revealed once
 * dproc is at least 1. The right half lets the local player fill the m-prefixed goods and pet
 * slots and enter an amount of money. Draw also positions every button and records the
 * goods-picker origin, so ProcTouch hit-tests against the layout of the last Draw. While mproc is
 * 0 the player can edit and then press btn_ready, which sends step 1 and sets mproc to 1; once
 * dproc is at least 1, btn_trade sends step 2 and sets mproc to 2.
 */
package melvitra.mgm.gameing.me.trade;

import config.GmConfig;
import config.XDefine;

import engine.BaseClass;
import engine.control.XButton;
import engine.control.XInputNumber;
import engine.graphics.M3DFast;
import engine.graphics.XAnima;
import engine.TouchManager;

import melvitra.mgm.GmPlay;
import melvitra.mgm.GmProtocol;
import melvitra.mgm.XStat;
import melvitra.mgm.frame.DrawMode;
import melvitra.mgm.gameing.fast.WatchOn;
import melvitra.mgm.gameing.me.GmMe;
import melvitra.mgm.gameing.me.goods.Goods;
import melvitra.mgm.gameing.me.goods.GoodsDraw;
import melvitra.mgm.gameing.me.goods.MyGoods;
import melvitra.mgm.gameing.me.pet.MyPets;

/**
 * Keeps the picker and selection state that Draw and ProcTouch share between frames.
 */
public class MyTradeFrame extends BaseClass {

	/**
	 * The d arrays are the other party's slots on the left and the m arrays are the local player's
	 * on the right; each has three entries, but only the first two pet buttons are drawn or
	 * touched.
	 */
	XButton[] btn_dgoods, btn_dpet, btn_mgoods, btn_mpet;

	/**
	 * Per-slot count for the local goods, reset to 1 whenever a goods item is placed in that slot.
	 */
	XInputNumber[] in_count;
	XInputNumber in_money;

	XAnima pani;
	M3DFast pm3f;

	/**
	 * Panel size, and the top-left corner that the constructor centres on screen.
	 */
	int iW, iH;
	int iX, iY;

	/**
	 * The item under the finger in the goods picker, or null; btn_selgp confirms a pick in the pet
	 * list.
	 */
	Goods lockgoods;
	XButton btn_selgp;

	boolean bSelectGoods;
	/**
	 * Grid origin of the goods picker, written by Draw and reused by ProcTouch for hit-testing and
	 * the close check.
	 */
	int iGx, iGy;
	/**
	 * Index of the other party's goods slot whose detail popup is shown, or -1 for none.
	 */
	int iShowDGoodsPoint;
	/**
	 * Local goods slot that the open goods picker will fill.
	 */
	int iGoodsPoint;
	/**
	 * Per-slot maximum counts handed to GoodsDraw.new_DrawGoods together with the current local
	 * slots.
	 */
	int[] maxcount = { 999, 999, 999 };

	boolean bSelectPet;
	/**
	 * iPetPoint is the local pet slot being filled; iPetSelect is the highlighted row in the pet
	 * list, or -1 for none.
	 */
	int iPetPoint, iPetSelect;

	XButton btn_ready, btn_trade, btn_close;

	public MyTradeFrame(XAnima ani) {
		pani = ani;
		pm3f = ani.pm3f;

		iW = 680;
		iH = 475;
		// For example, a screen width of 1280 gives iX = (1280 - 680) / 2 = 300.
		iX = (GmConfig.SCRW - iW) / 2;
		iY = (GmConfig.SCRH - iH) / 2;

		this.btn_dgoods = new XButton[3];
		this.btn_dpet = new XButton[3];
		this.btn_mgoods = new XButton[3];
		this.btn_mpet = new XButton[3];
		this.in_count = new XInputNumber[3];
		for (int i = 0; i < 3; i++) {
			this.btn_dgoods[i] = new XButton(GmPlay.xani_nui3);
			this.btn_dgoods[i].InitButton("物品格子");
			this.btn_mgoods[i] = new XButton(GmPlay.xani_nui3);
			this.btn_mgoods[i].InitButton("物品格子");

			this.btn_dpet[i] = new XButton(GmPlay.xani_nui2);
			this.btn_dpet[i].InitButton("宠物头像框");
			this.btn_mpet[i] = new XButton(GmPlay.xani_nui2);
			this.btn_mpet[i].InitButton("宠物头像框");

			this.in_count[i] = new XInputNumber(GmPlay.xani_nui3);
			this.in_count[i].iNumber = 1;
		}

		this.btn_selgp = new XButton(GmPlay.xani_ui);
		this.btn_selgp.InitButton("统一中按钮2");
		this.btn_selgp.sName = "选择";

		this.bSelectGoods = false;
		this.lockgoods = null;
		this.iPetPoint = 0;
		this.iPetSelect = -1;
		this.iShowDGoodsPoint = -1;

		this.in_money = new XInputNumber(GmPlay.xani_nui3);
		this.in_money.iNumber = 0;
		// The money input is limited to the player's money at the moment the frame is built.
		this.in_money.MinMax(0, GmMe.me.rbs.iMoney);

		this.btn_ready = new XButton(GmPlay.xani_nui3);
		this.btn_ready.InitButton("内框按钮");
		// btn_ready and btn_trade share one rectangle. Draw and ProcTouch use btn_ready only while
		// mproc is 0 and btn_trade only while mproc is 1, so the two are never live together.
		this.btn_ready.Move(iX + iW / 2 + 30, iY + iH - 30 - 55, 98, 55);
		this.btn_ready.sName = "准备";

		this.btn_trade = new XButton(GmPlay.xani_nui3);
		this.btn_trade.InitButton("内框按钮");
		this.btn_trade.Move(iX + iW / 2 + 30, iY + iH - 30 - 55, 98, 55);
		this.btn_trade.sName = "交易";

		this.btn_close = new XButton(GmPlay.xani_nui3);
		this.btn_close.InitButton("内框按钮");
		this.btn_close.Move(iX + iW - 98 - 30, iY + iH - 30 - 55, 98, 55);
		this.btn_close.sName = "取消";
	}

	@Override
	public void Draw() {
		DrawMode.new_bigframe(iX, iY, iW / 2, iH);
		DrawMode.new_bigframe(iX + iW / 2, iY, iW / 2, iH);

		int offx = iX + 30;
		int offy = iY + 30;
		this.pm3f.DrawTextEx(offx, offy, MyTrade.mt.sDName + "("
				+ MyTrade.mt.iDRid + ")", 0xff000000, 30, 101,
				1.0f, 1.0f, 0, 0, 0);

		offy += 45;
		for (int i = 0; i < 3; i++) {
			this.btn_dgoods[i].Move(i * 100 + offx, offy, 80, 80);
			this.btn_dgoods[i].Draw();
			// The other party's goods are shown only once dproc is at least 1, and an iGid above 0
			// marks a filled slot. The dgs entries are read without a null check, so every entry
			// must exist. An empty text box keeps the layout when there is nothing to show.
			if (MyTrade.mt.dproc >= 1) {
				if (MyTrade.mt.dgs[i].iGid > 0) {
					GoodsDraw.new_DrawOneGoods(this.btn_dgoods[i].iX,
							this.btn_dgoods[i].iY, MyTrade.mt.dgs[i], null,
							null);
					DrawMode.new_Text(this.btn_dgoods[i].iX, this.btn_dgoods[i].iY
							+ 80 + 10, 80, "" + MyTrade.mt.dgs[i].iCount);
				} else
					DrawMode.new_Text(this.btn_dgoods[i].iX, this.btn_dgoods[i].iY
							+ 80 + 10,80,"");
			} else {
				DrawMode.new_Text(this.btn_dgoods[i].iX, this.btn_dgoods[i].iY
						+ 80 + 10, 80, "");
			}
		}

		offy += 140;
		this.pm3f.DrawTextEx(offx + 10, offy + 25, "铜币:", 0xff000000, 30,
				101, 1.0f, 1.0f, 0, 0, -2);
		// The other party's money stays blank while dproc is 0.
		if (MyTrade.mt.dproc == 0)
			DrawMode.new_Text(offx + 100, offy + 10, 180, "");
		else
			DrawMode.new_Text(offx + 100, offy + 10, 180, "" + MyTrade.mt.dmoney);

		offy += 65;
		this.pm3f.DrawTextEx(offx + 10, offy + 40, "宠物:", 0xff000000, 30,
				101, 1.0f, 1.0f, 0, 0, -2);
		for (int i = 0; i < 2; i++) {
			this.btn_dpet[i].Move(offx + 100 + i * 100, offy, 80, 80);
			GmPlay.xani_nui2.DrawAnima(this.btn_dpet[i].iX, this.btn_dpet[i].iY,
					"宠物头像框", 0);
			// The head image name comes from the pet table for the pet's type id.
			if (MyTrade.mt.dproc >= 1 && (MyTrade.mt.dps[i].iPid > 0)) {
				GmPlay.xani_head.DrawAnima(offx + 100 + i * 100, offy,
						GmPlay.de_pet.strValue(MyTrade.mt.dps[i].iTid, 0, 1),
						0);
			}
		}

		offy += 110;
		// dproc 0 draws a red status and 1 a green one; any other value draws no status text.
		if (MyTrade.mt.dproc == 0)
			this.pm3f.DrawText_2(iX + iW / 4, offy + 15, "未准备", 0xffff0000, 30,
					101, 1.0f, 1.0f, 0, -2, 0, 1, 0xff000000);
		else if (MyTrade.mt.dproc == 1)
			this.pm3f.DrawText_2(iX + iW / 4, offy + 15, "已准备", 0xff00ff00, 30,
					101, 1.0f, 1.0f, 0, -2, 0, 1, 0xff000000);

		offx = iX + iW / 2 + 30;
		offy = iY + 30 + 45;
		// Local goods slots are drawn only where mgs holds an item, so null means empty.
		for (int i = 0; i < 3; i++) {
			this.btn_mgoods[i].Move(i * 100 + offx, offy, 80, 80);
			this.btn_mgoods[i].Draw();
			if (MyTrade.mt.mgs[i] != null) {
				GoodsDraw.new_DrawOneGoods(this.btn_mgoods[i].iX,
						this.btn_mgoods[i].iY, MyTrade.mt.mgs[i], null, null);
			}
		}
		// A count input is drawn only when the goods-table value for the item's type is above 1.
		// Its range is 1 to the stack size, so a stack of 20 allows 1..20. Any other item has its
		// count forced to 1.
		for (int i = 0; i < 3; i++) {
			if (MyTrade.mt.mgs[i] != null) {
				int j = GmPlay.de_goods.intValue(MyTrade.mt.mgs[i].iTid, 0,
						28);
				if (j > 1) {
					this.in_count[i].Move(this.btn_mgoods[i].iX,
							this.btn_mgoods[i].iY + 80, 80);
					this.in_count[i].MinMax(1, MyTrade.mt.mgs[i].iCount);
					this.in_count[i].Draw();
				} else
					this.in_count[i].iNumber = 1;
			}
		}

		offy += 140;
		this.pm3f.DrawTextEx(offx + 10, offy + 25, "铜币:", 0xff000000, 30,
				101, 1.0f, 1.0f, 0, 0, -2);
		this.in_money.Move(offx + 100, offy, 180);
		this.in_money.Draw();

		offy += 65;
		this.pm3f.DrawTextEx(offx + 10, offy + 40, "宠物:", 0xff000000, 30,
				101, 1.0f, 1.0f, 0, 0, -2);
		for (int i = 0; i < 2; i++) {
			this.btn_mpet[i].Move(offx + 100 + i * 100, offy, 80, 80);
			GmPlay.xani_nui2.DrawAnima(this.btn_mpet[i].iX, this.btn_mpet[i].iY,
					"宠物头像框", 0);
			if (MyTrade.mt.mps[i] != null && (MyTrade.mt.mps[i].iPid > 0)) {
				GmPlay.xani_head.DrawAnima(offx + 100 + i * 100, offy,
						GmPlay.de_pet.strValue(MyTrade.mt.mps[i].iTid, 0, 1),
						0);
			}
		}

		offy += 110;
		// mproc 0 shows btn_ready, 1 shows the ready status, and 2 shows the waiting message.
		if (MyTrade.mt.mproc == 0) {
			this.pm3f.DrawText_2(iX + iW / 2 + iW / 4, offy + 15, "未准备",
					0xffff0000, 30, 101, 1.0f, 1.0f, 0, -2, 0, 1,
					0xff000000);
			this.btn_ready.Draw();
		} else if (MyTrade.mt.mproc == 1)
			this.pm3f.DrawText_2(iX + iW / 2 + iW / 4, offy + 15, "已准备",
					0xff00ff00, 30, 101, 1.0f, 1.0f, 0, -2, 0, 1,
					0xff000000);
		else if (MyTrade.mt.mproc == 2)
			this.pm3f.DrawText_2(iX + iW / 2 + 30, offy + 15, "等待对方交易",
					0xff00ff00, 30, 101, 1.0f, 1.0f, 0, 0, 0, 1,
					0xff000000);

		// btn_trade appears only after the local side is ready and the other side has reached at
		// least 1.
		if (MyTrade.mt.mproc == 1 && MyTrade.mt.dproc >= 1)
			this.btn_trade.Draw();
		this.btn_close.Draw();

		// The detail popup is drawn after the rest of the panel so that it sits on top.
		for (int i = 0; i < 3; i++) {
			if (MyTrade.mt.dproc >= 1 && MyTrade.mt.dgs[i].iGid > 0
					&& iShowDGoodsPoint == i) {
				GoodsDraw.new_DrawDetail(MyTrade.mt.dgs[i],
						this.btn_dgoods[i].iX, this.btn_dgoods[i].iY, 0);
			}
		}

		// Goods picker over bag goods[2]. It records iGx and iGy here, so a touch can only be
		// tested correctly after at least one Draw with the picker open.
		if (bSelectGoods) {
			int w = 490;
			int h = 405;
			offx = (GmConfig.SCRW - w) / 2;
			offy = (GmConfig.SCRH - h) / 2;
			iGx = offx + 30;
			iGy = offy + 30;

			DrawMode.new_bigframe(offx, offy, w, h);

			// 绘制包裹里面的物品
			GoodsDraw.new_DrawGoods(offx + 30, offy + 30,
					MyGoods.mg.goods[2], MyTrade.mt.mgs,
					this.maxcount);
			// 绘制锁住的物品
			if (lockgoods != null) {
				GoodsDraw.new_DrawRect(offx + 30, offy + 30,
						MyGoods.mg.goods[2], lockgoods, 0);
				if (GoodsDraw.bShowDetail())
					// 绘制物品详细信息
					GoodsDraw.new_DrawDetail(lockgoods, -1, -1, 0);
			}
		}
		// Each pet takes a 20 px row plus 50 px, so 3 pets give h = 110, centred on screen.
		if (bSelectPet) {
			int w = 120;
			int h = MyPets.mp.iPetCount * 20 + 50;
			offx = (GmConfig.SCRW - w) / 2;
			offy = (GmConfig.SCRH - h) / 2;

			DrawMode.Frame2_MD(offx - 20, offy - 20, 160, h + 40);

			for (int i = 0; i < MyPets.mp.iPetCount; i++) {
				// Pets already placed in an mps slot are drawn grey. The highlighted row is drawn
				// in white on a black bar.
				if (iPetSelect != i) {
					int j = 0;
					for (; j < 2; j++) {
						if (MyPets.mp.pets[i] == MyTrade.mt.mps[j]) {
							break;
						}
					}
					if (j < 2)
						this.pm3f.DrawTextEx(offx, offy + i * 20,
								MyPets.mp.pets[i].sName, 0xff808080, 20,
								101, 1.0f, 1.0f, 0, 0, 0);
					else
						this.pm3f.DrawTextEx(offx, offy + i * 20,
								MyPets.mp.pets[i].sName, 0xff000000, 20,
								101, 1.0f, 1.0f, 0, 0, 0);
				} else {
					this.pm3f.FillRect_2D(offx, offy + i * 20, offx + w, i * 20
							+ offy + 20, 0xff000000);
					this.pm3f.DrawTextEx(offx, offy + i * 20,
							MyPets.mp.pets[i].sName, 0xffffffff, 20,
							101, 1.0f, 1.0f, 0, 0, 0);
				}
			}

			// The confirm button sits in the list's bottom-right corner.
			btn_selgp.Move(offx + w - 70, offy + h - 40, 70, 40);
			btn_selgp.Draw();
		}
	}

	@Override
	public boolean ProcTouch(int msg, int x, int y) {
		// All editing, including both pickers, is handled only while mproc is 0.
		if (MyTrade.mt.mproc == 0) {
			if (this.bSelectPet) {
				int w = 120;
				int h = MyPets.mp.iPetCount * 20 + 50;
				int offx = (GmConfig.SCRW - w) / 2;
				int offy = (GmConfig.SCRH - h) / 2;

				// A touch on the confirm button is always consumed. A pick is taken only when the
				// button reports a check and iPetSelect is a valid row.
				if (btn_selgp.ProcTouch(msg, x, y)) {
					if (btn_selgp.bCheck() && this.iPetSelect >= 0
							&& this.iPetSelect < MyPets.mp.iPetCount) {
						this.bSelectPet = false;
						MyTrade.mt.mps[this.iPetPoint] = MyPets.mp.pets[this.iPetSelect];
					}
					return true;
				}

				// The highlight is recomputed on every touch event. A pet that already sits in
				// either slot cannot be highlighted.
				this.iPetSelect = -1;
				for (int i = 0; i < MyPets.mp.iPetCount; i++) {
					if (XDefine.bInRect(x, y, offx, offy + i * 20, w, 20)) {
						this.iPetSelect = i;
					}
				}
				if (this.iPetSelect != -1) {
					for (int i = 0; i < 2; i++) {
						if (MyPets.mp.pets[this.iPetSelect] == MyTrade.mt.mps[i]) {
							this.iPetSelect = -1;
							break;
						}
					}
				}

				// Releasing outside the list's frame, which has a 20 px margin, closes the list.
				if (msg == TouchManager.TOUCH_UP) {
					if (!XDefine.bInRect(x, y, offx - 20, offy - 20, 160,
							h + 40)) {
						this.bSelectPet = false;
					}
				}

				// While the pet list is open it consumes every touch, so the panel beneath it is
				// inert.
				return true;
			}

			if (bSelectGoods) {
				// Returns the bag item under the touch, or null.
				this.lockgoods = GoodsDraw.new_LockGoods(x, y, iGx, iGy,
						MyGoods.mg.goods[2], msg);

				if (this.lockgoods != null) {
					for (int i = 0; i < 3; i++) {
						// An item already placed in any local slot cannot be picked twice; the
						// picker stays open.
						if (MyTrade.mt.mgs[i] == this.lockgoods) {
							this.lockgoods = null;
							return true;
						}
					}
					// When bCanProc allows it, the item fills the target slot with a count of 1
					// and the picker closes.
					if (GoodsDraw.bCanProc()) {
						MyTrade.mt.mgs[this.iGoodsPoint] = this.lockgoods;
						MyTrade.mt.mgcount[this.iGoodsPoint] = 1;
						this.bSelectGoods = false;
						this.lockgoods = null;
						this.in_count[this.iGoodsPoint].iNumber = 1;
						return true;
					}
				}

				if (msg == TouchManager.TOUCH_UP) {
					// Going back 30 px from iGx and iGy gives the picker's 490x405 frame drawn in
					// Draw.
					if (!XDefine.bInRect(x, y, iGx - 30, iGy - 30, 490, 405)) {
						this.bSelectGoods = false;
					}
				}

				return true;
			}

			// Touches go to the money input first, then to the count inputs; the first control
			// that consumes a touch ends the handling.
			if (this.in_money.ProcTouch(msg, x, y))
				return true;

			for (int i = 0; i < 3; i++) {
				if (MyTrade.mt.mgs[i] != null) {
					int j = GmPlay.de_goods.intValue(MyTrade.mt.mgs[i].iTid, 0,
							28);
					if (j > 1) {
						if (this.in_count[i].ProcTouch(msg, x, y))
							return true;
					}
				}
			}

			// Tapping an empty slot opens the goods picker and tapping a filled slot clears it.
			// This loop does not return, so the same touch still reaches the pet buttons.
			for (int i = 0; i < 3; i++) {
				if (this.btn_mgoods[i].ProcTouch(msg, x, y)) {
					if (this.btn_mgoods[i].bCheck()) {
						if (MyTrade.mt.mgs[i] == null) {
							this.iGoodsPoint = i;
							this.bSelectGoods = true;
							this.lockgoods = null;
						} else {
							MyTrade.mt.mgs[i] = null;
						}
					}
				}
			}

			for (int i = 0; i < 2; i++) {
				if (this.btn_mpet[i].ProcTouch(msg, x, y)) {
					if (this.btn_mpet[i].bCheck()) {
						if (MyTrade.mt.mps[i] == null) {
							this.iPetPoint = i;
							this.iPetSelect = -1;
							this.bSelectPet = true;
						} else {
							MyTrade.mt.mps[i] = null;
						}
					}

					return true;
				}
			}

			if (this.btn_ready.ProcTouch(msg, x, y)) {
				if (this.btn_ready.bCheck()) {
					// Packet layout: goods id and count pairs fill 0..5, pet ids fill 6..8 and
					// money goes in 9. For example, only slot 1 holding goods 500 with count 3 and
					// money 100 gives {0,0,500,3,0,0,0,0,0,100}.
					int[] ready = new int[10];
					for (int i = 0; i < 10; i++) {
						ready[i] = 0;
					}
					for (int i = 0; i < 3; i++) {
						if (MyTrade.mt.mgs[i] == null)
							ready[i * 2] = 0;
						else {
							ready[i * 2] = MyTrade.mt.mgs[i].iGid;
							ready[i * 2 + 1] = this.in_count[i].iNumber;
						}
						if (MyTrade.mt.mps[i] == null)
							ready[i + 6] = 0;
						else
							ready[i + 6] = MyTrade.mt.mps[i].iPid;
					}

					// Money is sent only when it is positive and still within the player's current
					// money; otherwise it stays 0.
					if (this.in_money.iNumber > 0
							&& this.in_money.iNumber <= GmMe.me.rbs.iMoney) {
						ready[9] = this.in_money.iNumber;
					}

					// 发送数据
					GmProtocol.pt.s_Trade(1, ready[0], ready[1], ready[2],
							ready[3], ready[4], ready[5], ready[6], ready[7],
							ready[8], ready[9]);
					// mproc is set locally right after sending, which locks editing from the next
					// touch onward.
					MyTrade.mt.mproc = 1;
				}

				return true;
			}
		}

		if (MyTrade.mt.dproc == 1) {
			// Each touch clears the detail popup unless it checks a filled slot of the other
			// party.
			this.iShowDGoodsPoint = -1;
			for (int i = 0; i < 3; i++) {
				if (this.btn_dgoods[i].ProcTouch(msg, x, y)) {
					if (this.btn_dgoods[i].bCheck()) {
						if (MyTrade.mt.dgs[i].iGid > 0)
							this.iShowDGoodsPoint = i;
					}

					return true;
				}
			}

			for (int i = 0; i < 2; i++) {
				if (this.btn_dpet[i].ProcTouch(msg, x, y)) {
					if (this.btn_dpet[i].bCheck()) {
						if (MyTrade.mt.dps[i].iPid > 0) {
							// Opens the pet view for the other party's pet.
							WatchOn.Init_Pet(MyTrade.mt.dps[i]);
						}
					}

					return true;
				}
			}
		}

		// Step 2 carries no slot data, only zeros.
		if (MyTrade.mt.mproc == 1 && MyTrade.mt.dproc >= 1) {
			if (this.btn_trade.ProcTouch(msg, x, y)) {
				if (this.btn_trade.bCheck()) {
					GmProtocol.pt
							.s_Trade(2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
					MyTrade.mt.mproc = 2;
				}

				return true;
			}
		}

		// The close button pops one state on check. This branch returns false even when the button
		// handled the touch.
		if (this.btn_close.ProcTouch(msg, x, y)) {
			if (this.btn_close.bCheck()) {
				XStat.x_stat.PopStat(1);
			}

			return false;
		}

		return false;
	}
}
