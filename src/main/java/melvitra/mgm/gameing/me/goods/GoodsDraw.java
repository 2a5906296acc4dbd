/*
 * Draws an inventory grid of Goods with GOODSEACHLINE columns (5 by default) and 4 rows, and turns
 * touch events on that grid into select, double-tap-to-use and drag-to-swap gestures. It also
 * renders item detail text, either as a positioned popup or as one rich-text string. All gesture
 * state is static and shared. TOUCH_DOWN on an occupied cell locks it and records the finger
 * offset. TOUCH_MOVE turns that into a drag whose pointer position the draw methods read. TOUCH_UP
 * either records a drop target in swaplock or advances the tap state held in lastlock. Callers
 * poll bCanMove and bCanProc, which clear their flag as they report it, so each gesture is
 * reported once. Detail text uses inline markup where #e starts a new line and #c with six hex
 * digits marks a colour, and most values come from de_goods table columns and the packed ints in
 * Goods.iAtts.
 */
package melvitra.mgm.gameing.me.goods;

import config.GameData;
import config.GmConfig;
import config.XDefine;

import engine.graphics.AnimaAction;
import engine.graphics.M3DFast;
import engine.TouchManager;

import melvitra.mgm.FormatString;
import melvitra.mgm.GmPlay;
import melvitra.mgm.frame.DrawMode;
import melvitra.mgm.gameing.me.land.MyLand;

public class GoodsDraw {
	/**
	 * Cleared by Reset and on every TOUCH_DOWN; nothing shown here sets it.
	 */
	static boolean bDrawing;
	/**
	 * True from a TOUCH_MOVE on a locked item until the next TOUCH_UP, TOUCH_DOWN, NoMove or
	 * Reset; while it is true the locked item is drawn at the pointer instead of in its cell.
	 */
	static boolean bMoving;
	/**
	 * Columns per row; every grid index is GOODSEACHLINE*row + column with rows fixed at 4, so
	 * each gs array passed in must hold at least GOODSEACHLINE*4 entries (20 by default).
	 */
	public static int GOODSEACHLINE = 5;

	/**
	 * Set only when a TOUCH_DOWN lands on a cell whose iGid is above 0; TOUCH_MOVE starts or
	 * continues a drag only while this is set.
	 */
	static boolean bLocked = false;
	/**
	 * The pressed item, matched by reference against grid entries, so two equal-looking Goods
	 * objects in different cells are still told apart.
	 */
	static Goods lockgoods;

	/**
	 * Top-left corner of the locked cell; new_DrawDetail uses it when its x or y argument is -1.
	 */
	static int iLockX;
	static int iLockY;
	/**
	 * Finger position inside the locked cell at press time; draw code subtracts it from the
	 * pointer so the icon keeps the grabbed point under the finger.
	 */
	static int iOffX;
	static int iOffY;

	/**
	 * Zeroed whenever a cell is locked and incremented by each bShowDetail call while lastlock is
	 * set, so it counts detail polls since the press.
	 */
	static int iTouchDelay;

	/**
	 * Item chosen by the previous tap. A release on a locked item that already equals this value
	 * counts as the second tap and raises bUse.
	 */
	static Goods lastlock = null;

	/**
	 * Latest pointer position during a drag, written only by TOUCH_MOVE while an item is locked.
	 */
	public static int iMoveX;
	public static int iMoveY;

	/**
	 * Grid entry under the finger when a drag ended over a different cell. No iGid check is made,
	 * so it can be an empty slot.
	 */
	public static Goods swaplock = null;
	/**
	 * One-shot result flags: bUse is read and cleared by bCanProc or bUseGoods, and bSwap by
	 * bCanMove.
	 */
	static boolean bUse = false;
	static boolean bSwap = false;
	
	/**
	 * Clears gesture state so a new grid does not inherit a half-finished press or a stale
	 * lastlock that would turn the first tap into a use; pointer, offsets and popup geometry are
	 * left as they are.
	 */
	public static void Reset()
	{
		bLocked = false;
		lockgoods = null;
		iTouchDelay = 0;
		bDrawing = false;
		bMoving = false;
		lastlock = null;
		swaplock = null;
		bUse = false;
		bSwap = false;
	}
	
	/**
	 * Draws the icon at a fixed spot with a count supplied by the caller, in size-30 text 5 pixels
	 * in from the corner. The count appears only when de_goods column 28 for the item's type is
	 * above 1, the same test new_DrawOneGoods uses.
	 */
	public static void new_DrawOneGoods_ext(int x,int y,Goods g,int count)
	{		
		g.aa.Draw(x, y);
		if(GmPlay.de_goods.intValue(g.iTid,0,28)>1)
    	{
    		M3DFast.xm3f.DrawTextEx(x+5, y+5, ""+count, 0xffffffff, 30, 101, 1.0f, 1.0f,0,0,0);
    	}
	}
	
	/**
	 * Draws one item, reduced by the amounts a caller has already taken from it. gsub and subc are
	 * parallel arrays listing reserved Goods objects and reserved counts, and the lookup matches
	 * by reference. A null gsub means nothing is reserved.
	 */
	public static void new_DrawOneGoods(int x,int y,Goods g,Goods[] gsub,int[] subc)
	{
		// Relocation happens here, so even the grid loop's own call places the dragged item under
		// the finger rather than in its cell.
		if(bMoving&&lockgoods==g)
		{
			x = iMoveX-iOffX;
			y = iMoveY-iOffY;
		}
		
		if(GmPlay.de_goods.intValue(g.iTid,0,28)>1)
    	{
			// Every gsub entry that is this same object subtracts its count. For example, iCount
			// 10 with entries for g of 3 and 2 shows 5.
			int j = g.iCount;
    		if(gsub!=null)
    		{
	    		for(int i=0;i<gsub.length;i++)
				{
					if(g==gsub[i]&&subc[i]>0)
					{
						j-=subc[i];
					}
				}
    		}
    		
    		// If the reservations use up the whole count, nothing is drawn and the cell looks
    		// empty.
    		if(j>0)
    		{
    			
	    		g.aa.Draw(x, y);
	    		M3DFast.xm3f.DrawTextEx(x+5, y+5, ""+j, 0xffffffff, 24, 101, 1.0f, 1.0f,0,0,0);
    		}
    	}
    	else
    	{
    		// Items whose column 28 is not above 1 have no count to reduce, so any positive
    		// reservation of them hides the icon entirely.
    		if(gsub!=null)
    		{
	    		for(int i=0;i<gsub.length;i++)
				{
					if(g==gsub[i]&&subc[i]>0)
					{
						return;
					}
				}
    		}
    		
    		g.aa.Draw(x, y);
    	}
	}
	
	static public AnimaAction aa_block = null;
	/**
	 * Cell background animation, loaded on first use and shared by the grid and the detail popup.
	 */
	public static AnimaAction new_block = null;
	/**
	 * Match the 430 by 345 frame size that new_DrawGoods passes to DrawMode.new_frameon.
	 */
	public static int FRAMEW = 430;
	public static int FRAMEH = 345;

	/**
	 * Draws the framed grid at offx, offy, with cell backgrounds first, then each item, and the
	 * dragged item last so it sits above its neighbours. subg and subc are passed through to
	 * new_DrawOneGoods to hide reserved amounts.
	 */
	public static void new_DrawGoods(int offx,int offy,Goods[] gs,Goods[] subg,int[] subc)
	{
		if(new_block==null)
			new_block = GmPlay.xani_nui3.InitAnimaWithName("物品格子", null);
		int xx=0;
		int yy=0;
		
		// The frame is drawn before the cells so the cell graphics land on top of it.
		DrawMode.new_frameon(offx,offy,430,345,0);
		
		Goods moving = null;
		int startX = offx+5;
		int startY = offy+5;
		// Outer loop is the column i and inner loop the row j; cells are 64 wide with a 21-pixel
		// gap, so the pitch is 85 and the grid starts 5 pixels inside the frame. Column 2, row 1
		// lands at offx+175, offy+90.
		for(int i=0;i<GOODSEACHLINE;i++)
		{
			for(int j=0;j<4;j++)
			{
				int x = startX+i*(64+21);
				int y = startY+j*(64+21);
				
				new_block.Draw(x, y);
				
				// Checked before the empty-slot test; the pointer-relative position is kept so the
				// item can be drawn again after the loop.
				if(bMoving&&lockgoods==gs[GOODSEACHLINE*j+i])
				{
					xx = iMoveX - iOffX;
					yy = iMoveY - iOffY;
					moving = lockgoods;
				}
				
				// An iGid of -1 marks an empty slot, which still gets its background but no icon.
				if (gs[GOODSEACHLINE * j + i].iGid != -1) 
				{
					new_DrawOneGoods(x, y, gs[GOODSEACHLINE * j + i], subg, subc);
				}
				    
			}
		}
		
		// Drawn after the whole loop so no later cell background covers the dragged icon.
		if(moving!=null)
		{
			new_DrawOneGoods(xx, yy,moving,subg,subc);
		}
	}
	
	/**
	 * Touch handler for the 85-pitch grid drawn by new_DrawGoods. It returns the item that the
	 * event concerns, or null when the event lands on an empty cell or outside the grid. It also
	 * updates the shared lock, drag and tap state that bCanMove, bCanProc and bShowDetail report.
	 */
	public static Goods new_LockGoods(int x, int y,int offx,int offy,Goods[] gs,int msg)
	{
		int startX = offx+5;
		int startY = offy+5;
		// A release counts only if a press locked an item; releases with nothing locked go
		// straight to the plain hit test below.
		if(msg==TouchManager.TOUCH_UP&&bLocked)
		{
			if(bMoving)
			{
				bMoving = false;
				// Hit boxes are 80 by 80 at an 85 pitch, so the 5-pixel gutters between cells do
				// not count. A release on the item's own cell, in a gutter or outside the grid
				// falls through to the tap logic.
				for(int i=0;i<GOODSEACHLINE;i++)
				{
					for(int j=0;j<4;j++)
					{
						int xx = startX+i*(64+21);
						int yy = startY+j*(64+21);
						// The comparison is by reference, so dropping on any other cell, occupied
						// or empty, counts as a swap request.
						if(XDefine.bInRect(x, y, xx, yy, 80, 80)&&gs[GOODSEACHLINE*j+i]!=lockgoods)
						{
							bSwap = true;
							swaplock = gs[GOODSEACHLINE*j+i];
							lastlock = null;
							// Returns immediately and keeps the lock, so the caller can pair the
							// returned item with swaplock once bCanMove reports true.
							return lockgoods;
						}
					}
				}
			}
			// Second release on the same item: raises the use flag and drops the lock and
			// selection so a third tap starts over as a first tap.
			if(lastlock==lockgoods)
			{
				bUse = true;
				lastlock = null;
				
				lockgoods = null;
				bLocked = false;
			}
			else
			{
				// First release on this item remembers it, so the next tap on the same item
				// becomes a use.
				lastlock = lockgoods;
				bUse = false;
			}
		}
		// Every press first drops the old lock and drag, so pressing empty space or outside the
		// grid leaves nothing locked.
		if(msg==TouchManager.TOUCH_DOWN)
		{
			bLocked = false;	
			bMoving = false;					
		}
		
		if(msg==TouchManager.TOUCH_DOWN)
		{
			bDrawing = false;
		}
		
		// While an item is locked, moves skip hit testing and keep returning it, even when the
		// finger leaves the grid.
		if(msg==TouchManager.TOUCH_MOVE&&bLocked)
		{
			iMoveX = x;
			iMoveY = y;
			bMoving = true;
			return lockgoods;
		}
		
		// The plain hit test handles presses, releases that were not swaps, moves with nothing
		// locked, and any other message.
		for(int i=0;i<GOODSEACHLINE;i++)
		{
			for(int j=0;j<4;j++)
			{
				int xx = startX+i*(64+21);
				int yy = startY+j*(64+21);
				if(XDefine.bInRect(x, y, xx, yy, 80, 80))
				{
					// For touch, only an iGid above 0 counts as occupied, while drawing treats
					// only -1 as empty. A slot with iGid 0 is drawn but cannot be picked.
					if(gs[GOODSEACHLINE*j+i].iGid>0)
					{
						// Only a press locks. With the cell at column 1, row 0, a press at
						// offx+100, offy+30 stores iLockX offx+90 and offsets 10 and 25.
						if(msg==TouchManager.TOUCH_DOWN)
						{
							bLocked = true;							
							lockgoods = gs[GOODSEACHLINE*j+i];
							iLockX = xx;
							iLockY = yy;
							iOffX = x - xx;
							iOffY = y - yy;
							iTouchDelay = 0;
						}
						return gs[GOODSEACHLINE*j+i];
					}
					else
					{
						// Touching an empty cell cancels any pending first tap.
						lastlock = null;
						return null;
					}
				}
			}
		}
		// Touching outside every hit box also cancels the pending first tap.
		lastlock = null;
		return null;
	}
	
	/**
	 * Draws the selection frame over the cell whose entry is the same object as lg, using the
	 * 85-pitch geometry of new_DrawGoods. A null lg draws nothing, and empty slots (iGid -1) are
	 * never framed.
	 */
	public static void new_DrawRect(int offx,int offy,Goods[] gs,Goods lg,int type)
	{
		if(lg==null)
			return;
		int startX = offx+5;
		int startY = offy+5;
		for(int i=0;i<GOODSEACHLINE;i++)
		{
			for(int j=0;j<4;j++)
			{
				int x = startX+i*(64+21);
				int y = startY+j*(64+21);
				if(gs[GOODSEACHLINE*j+i].iGid==-1)
					continue;
				if(gs[GOODSEACHLINE*j+i]==lg)
				{
					// A type of 0 selects frame 0 of the selection animation; every other value
					// selects frame 1.
					if(type==0)
					{
						GmPlay.xani_nui3.DrawAnimaEx(x, y, "物品选中框", 0, 101, 1.0f, 1.0f, 0, 0, 0);
					}
					else
					{
						GmPlay.xani_nui3.DrawAnimaEx(x, y, "物品选中框", 1, 101, 1.0f, 1.0f, 0, 0, 0);
					}
				}
			}
		}
	}
	
	/**
	 * Ends a drag without a drop, so the next draw puts the item back in its cell and the next
	 * release skips the drop test.
	 */
	public static void NoMove()
	{
		bMoving = false;
	}

	/**
	 * Same gesture state machine as new_LockGoods for a compact grid: no 5-pixel inset, cells 60
	 * by 60 at a 64 pitch, leaving 4-pixel gutters. A press at offx+70, offy+10 locks column 1,
	 * row 0 with offsets 6 and 10. It writes the same static fields as new_LockGoods.
	 */
	public static Goods Lock_Goods(int x, int y,int offx,int offy,Goods[] gs,int msg)
	{
		if(msg==TouchManager.TOUCH_UP&&bLocked)
		{
			if(bMoving)
			{
				bMoving = false;
				for(int i=0;i<GOODSEACHLINE;i++)
				{
					for(int j=0;j<4;j++)
					{
						int xx = offx+i*(60+4);
						int yy = offy+j*(60+4);
						// As in new_LockGoods, a drop on any other cell, including an empty one,
						// is a swap request and returns with the lock still held.
						if(XDefine.bInRect(x, y, xx, yy, 60, 60)&&gs[GOODSEACHLINE*j+i]!=lockgoods)
						{
							bSwap = true;
							swaplock = gs[GOODSEACHLINE*j+i];
							lastlock = null;
							return lockgoods;
						}
					}
				}
			}
			// Second release on the same locked item raises bUse and clears the lock and
			// selection.
			if(lastlock==lockgoods)
			{
				bUse = true;
				lastlock = null;
				
				lockgoods = null;
				bLocked = false;
			}
			else
			{
				lastlock = lockgoods;
				bUse = false;
			}
		}
		if(msg==TouchManager.TOUCH_DOWN)
		{
			bLocked = false;	
			bMoving = false;					
		}
		
		if(msg==TouchManager.TOUCH_DOWN)
		{
			bDrawing = false;
		}
		
		// While locked, moves only track the pointer and return the locked item.
		if(msg==TouchManager.TOUCH_MOVE&&bLocked)
		{
			iMoveX = x;
			iMoveY = y;
			bMoving = true;
			return lockgoods;
		}
		
		for(int i=0;i<GOODSEACHLINE;i++)
		{
			for(int j=0;j<4;j++)
			{
				int xx = offx+i*(60+4);
				int yy = offy+j*(60+4);
				if(XDefine.bInRect(x, y, xx, yy, 60, 60))
				{
					// Only an iGid above 0 is pickable, and only TOUCH_DOWN locks it.
					if(gs[GOODSEACHLINE*j+i].iGid>0)
					{
						if(msg==TouchManager.TOUCH_DOWN)
						{
							bLocked = true;							
							lockgoods = gs[GOODSEACHLINE*j+i];
							iLockX = xx;
							iLockY = yy;
							iOffX = x - xx;
							iOffY = y - yy;
							iTouchDelay = 0;
						}
						return gs[GOODSEACHLINE*j+i];
					}
					else
					{
						lastlock = null;
						return null;
					}
				}
			}
		}
		// Outside every 60 by 60 box, the pending first tap is cancelled.
		lastlock = null;
		return null;
	}
	
	/**
	 * Reports a drag-and-drop once: returns true a single time after a drop on another cell and
	 * clears the flag. The dragged item is still in lockgoods and the target is in swaplock.
	 */
	public static boolean bCanMove()
	{
		boolean re = false;
		if(bSwap)
		{
			bSwap = false;
			re = true;
		}
		return re;
	}
	
	/**
	 * Reports a double tap once: returns true a single time after a second release on the same
	 * item and clears the flag.
	 */
	public static boolean bCanProc()
	{
		boolean re = false;
		if(bUse)
		{
			bUse = false;
			re = true;
		}
		return re;
	}
	
	/**
	 * True while a first tap is pending in lastlock. Each true call also advances iTouchDelay.
	 */
	public static boolean bShowDetail()
	{
		boolean re = false;
		if(lastlock==null)
			re = false;
		else
		{
			iTouchDelay++;
			re = true;
		}
		return re;
	}
    
	/**
	 * Screen rectangle of the last popup drawn by new_DrawDetail, kept for callers.
	 */
	public static int iDetailX;
	public static int iDetailY;
	public static int iDetailW;
	public static int iDetailH;
	/**
	 * Extra markup appended verbatim to every popup body; new_DrawDetail never clears it, so it
	 * stays until the caller changes it.
	 */
	public static String detail_add = "";
	/**
	 * Builds and draws the detail popup next to an item. A null g means lockgoods, and an x or y
	 * of -1 means the locked cell's corner. sName, sType and sLev form a three-line header, and s
	 * gathers the body markup. Each de_goods category column is checked in turn, so an item
	 * matching several columns collects text from each, and later sType values replace earlier
	 * ones. mh adds extra height for content the caller draws inside the frame.
	 */
	public static void new_DrawDetail(Goods g,int x,int y,int mh)
	{
		if(g==null)
			g = lockgoods;
		if(x==-1)
			x = iLockX;
		if(y==-1)
			y= iLockY;
		
		String sType = "";
		String sLev = "";
		String s = "";
		// de_goods column 4 holds the display name; the enhancement level may append " +N" to it
		// further down.
		String sName = GmPlay.de_goods.strValue(g.iTid, -1, 4);
		// 类型
		int type = GmPlay.de_goods.intValue(g.iTid, -1, 16);
		// Column 16 not equal to -1 marks equipment, and its value 0 to 5 picks the slot type used
		// in the switch below.
		if (type != -1) {
			s = "基本属性";
			sLev = "等级：" +GmPlay.de_goods.strValue(g.iTid, -1, 9);
			// Bonus that one inlay level gives to each stat kind 0 to 4; these match the +8, +12,
			// +40, +8 and +6 shown for inlay items 101 to 105.
			int[] bs_base = new int[5];
			bs_base[0] = 8;// 攻击
			bs_base[1] = 12;// 防御
			bs_base[2] = 40;// 气血
			bs_base[3] = 8;// 速度
			bs_base[4] = 6;// 灵力

			int[] bs_add = new int[5];// 攻击防御气血速度灵力
			// iAtts[0] packs two bonuses as add1*10000 + add2; they are added to the base stats
			// from the table in the switch.
			int add1 = g.iAtts[0] / 10000;
			int add2 = g.iAtts[0] % 10000;
			// iAtts[2] packs two inlay slots as slotA*10000 + slotB, each slot being kind*1000 +
			// level. For example, 10030002 gives kind 1 level 3 (12*3 = 36) and kind 0 level 2
			// (8*2 = 16). A kind above 4 would index outside both arrays.
			int idx = g.iAtts[2] / 10000;

			// This is an assignment, so when both slots have the same kind only the second slot's
			// bonus is shown.
			if (idx > 0) {
				bs_add[idx / 1000] = bs_base[idx / 1000] * (idx % 1000);
			}
			idx = g.iAtts[2] % 10000;
			if (idx > 0) {
				bs_add[idx / 1000] = bs_base[idx / 1000] * (idx % 1000);
			}

			// Each slot type folds the matching inlay bonus into its main stat line and then
			// zeroes it, so the generic lines below do not show it twice.
			switch (type) {
			case 0:
				sType = "类型：头盔";
				s += "#e# #cffff00防御 +"
						+ (GmPlay.de_goods.intValue(g.iTid, -1, 21) + add1 + bs_add[1]);
				s += "#e# #cffff00魔法 +"
						+ (GmPlay.de_goods.intValue(g.iTid, -1, 22) + add2);
				bs_add[1] = 0;
				break;
			case 1:
				sType = "类型：饰品";
				s += "#e# #cffff00灵力 +"
						+ (GmPlay.de_goods.intValue(g.iTid, -1, 23) + add2 + bs_add[4]);
				bs_add[4] = 0;
				break;
			case 2:
				sType = "类型：武器";
				s += "#e# #cffff00伤害 +"
						+ (GmPlay.de_goods.intValue(g.iTid, -1, 3) + add2 + bs_add[0]);
				bs_add[0] = 0;
				break;
			case 3:
				sType = "类型：铠甲";
				s += "#e# #cffff00防御 +"
						+ (GmPlay.de_goods.intValue(g.iTid, -1, 21) + add2 + bs_add[1]);
				bs_add[1] = 0;
				break;
			case 4:
				sType = "类型：腰带";
				s += "#e# #cffff00防御 +"
						+ (GmPlay.de_goods.intValue(g.iTid, -1, 21) + add1 + bs_add[1]);
				s += "#e# #cffff00气血 +"
						+ (GmPlay.de_goods.intValue(g.iTid, -1, 24) + add2 + bs_add[2]);
				bs_add[1] = 0;
				bs_add[2] = 0;
				break;
			case 5:
				sType = "类型：鞋子";
				s += "#e# #cffff00防御 +"
						+ (GmPlay.de_goods.intValue(g.iTid, -1, 21) + add1 + bs_add[1]);
				s += "#e# #cffff00速度 +"
						+ (GmPlay.de_goods.intValue(g.iTid, -1, 25) + add2 + bs_add[3]);
				bs_add[1] = 0;
				bs_add[3] = 0;
				break;
			}
			// Inlay bonuses not absorbed by the slot type's main stats appear here as plain extra
			// lines.
			if (bs_add[0] > 0) {
				s += "#e# 伤害 +" + bs_add[0];
			}
			if (bs_add[1] > 0) {
				s += "#e# 防御 +" + bs_add[1];
			}
			if (bs_add[2] > 0) {
				s += "#e# 气血 +" + bs_add[2];
			}
			if (bs_add[3] > 0) {
				s += "#e# 速度 +" + bs_add[3];
			}
			if (bs_add[4] > 0) {
				s += "#e# 灵力 +" + bs_add[4];
			}

			// iAtts[1] packs two extra attributes the same way, each kind*1000 + value with kinds
			// 0 to 4. For example, 20050003 reads as kind 2 value 5 and kind 0 value 3, giving "力量
			// +5 体质 +3" on one green line.
			add1 = g.iAtts[1] / 10000;
			add2 = g.iAtts[1] % 10000;
			if (add1 > 0) {
				if (add1 / 1000 == 0) {
					s += "#e# #c00ff00体质 +"
							+ (add1 % 1000);
				} else if (add1 / 1000 == 1) {
					s += "#e# #c00ff00法力 +"
							+ (add1 % 1000);
				} else if (add1 / 1000 == 2) {
					s += "#e# #c00ff00力量 +"
							+ (add1 % 1000);
				} else if (add1 / 1000 == 3) {
					s += "#e# #c00ff00耐力 +"
							+ (add1 % 1000);
				} else if (add1 / 1000 == 4) {
					s += "#e# #c00ff00敏捷 +"
							+ (add1 % 1000);
				}
			}

			// The second attribute shares the first one's line when that exists; otherwise it
			// opens its own green line.
			if (add2 > 0) {
				if (add1 <= 0) {
					s += "#e# #c00ff00";
				} else {
					s += " ";
				}
				if (add2 / 1000 == 0) {
					s += "体质 +" + (add2 % 1000);
				} else if (add2 / 1000 == 1) {
					s += "法力 +" + (add2 % 1000);
				} else if (add2 / 1000 == 2) {
					s += "力量 +" + (add2 % 1000);
				} else if (add2 / 1000 == 3) {
					s += "耐力 +" + (add2 % 1000);
				} else if (add2 / 1000 == 4) {
					s += "敏捷 +" + (add2 % 1000);
				}
			}

			// iAtts[4] holds three 10-bit skill ids in bits 20 to 29, 10 to 19 and 0 to 9, each
			// looked up in de_skill column 6. A non-positive iAtts[4] skips all three.
			if (g.iAtts[4] > 0) {
				idx = (g.iAtts[4] >> 20) & 0x3ff;
				if (idx > 0) {
					s += "#e# #cff8020" + GmPlay.de_skill.strValue(idx, 0, 6);
				}
				idx = (g.iAtts[4] >> 10) & 0x3ff;
				if (idx > 0) {
					s += "#e# #c80c0ff" + "特效 : "
							+ GmPlay.de_skill.strValue(idx, 0, 6);
				}
				idx = (g.iAtts[4]) & 0x3ff;
				if (idx > 0) {
					s += "#e# #c80c0ff" + "特技 : "
							+ GmPlay.de_skill.strValue(idx, 0, 6);
				}
			}

			// iAtts[5] holds max*100000 + current*20. For example, 50002000 shows 100/500.
			s += "#e# #cffffff耐久度" + ((g.iAtts[5] % 100000) / 20) + "/"
					+ (g.iAtts[5] / 100000);

			// Inlay level sums both slots' levels, and each gem's name comes from goods row
			// kind+101. With 10030002 that is level 5, listing rows 102 and then 101.
			int m = g.iAtts[2] / 10000;
			int n = g.iAtts[2] % 10000;

			if (m > 0 || n > 0) {
				s += "#e#cb48cc8镶嵌等级 "
						+ (((m % 1000) + (n % 1000)));
				s += "#e# 已镶嵌 ";
				if (m > 0) {
					s += GmPlay.de_goods.strValue(m / 1000 + 101, 0, 4);
				}
				if (n > 0) {
					s += "," + GmPlay.de_goods.strValue(n / 1000 + 101, 0, 4);
				}
			}

			// Enhancement level is stored as iAtts[3]/10000.
			idx = g.iAtts[3] / 10000;
			if (idx > 0) {
				sName += " +" + idx;
			}
		}
		
		// 材料
		type = GmPlay.de_goods.intValue(g.iTid, -1, 31);
		// Column 31 above 0 marks a material. Grade 1 replaces the level text, while grades 2 and
		// 3 append to whatever level text an earlier section set.
		if (type > 0) {
			sType = "类型：材料";
			if (type == 1)
				sLev = "等级：一级";
			if (type == 2)
				sLev+= "等级：二级";
			if (type == 3)
				sLev+= "等级：三级";
		}
		
		// 草药
		type = GmPlay.de_goods.intValue(g.iTid, -1, 27);
		// Column 27 not equal to -1 marks a herb, and its value is the grade used to index
		// GameData.sBigNum.
		if (type != -1) {
			sType = "类型："+GameData.sBigNum[type]+"级草药";
			int restorehp = GmPlay.de_goods.intValue(g.iTid, -1, 1);
			int restoremp = GmPlay.de_goods.intValue(g.iTid, -1, 2);
			// Columns 1 and 2 hold the restore amounts, and -1 there means no such effect.
			if (restorehp != -1)
				s += "#e# #c00ff00恢复气血"+restorehp;
			if (restoremp != -1)
				s += "#e# #c00ff00恢复魔法"+restoremp;
			// Only grade-3 herbs with these specific tids get the attribute-buff lines.
			if(type==3)
			switch(g.iTid)
			{
			case 86:s += "#e# #c00ff00随机增加5~20点敏捷";s += "#e# #cb48cc8效果持续24小时";break;
			case 88:s += "#e# #c00ff00随机增加5~20点力量";s += "#e# #cb48cc8效果持续24小时";break;
			case 89:s += "#e# #c00ff00随机增加5~20点耐力";s += "#e# #cb48cc8效果持续24小时";break;
			case 92:s += "#e# #c00ff00随机增加5~20点魔力";s += "#e# #cb48cc8效果持续24小时";break;
			case 93:s += "#e# #c00ff00随机增加5~20点体质";s += "#e# #cb48cc8效果持续24小时";break;
			}
			// The prefix goes in front of everything collected in s so far, not just the herb
			// lines.
			if(s.length()>0)
				s = "#cffff00功效："+s;
		}
		// Column 33 marks pills. Grade 1 shows its quality iAtts[0] as the level, and the effect
		// amounts below scale with that quality.
		type = GmPlay.de_goods.intValue(g.iTid, -1, 33);
		if(type!=-1)
		{
			if (type == 1)
			{
				sType = "一级丹药";
				sLev = "品质：" + g.iAtts[0];
			}
			if (type == 2)
				sType = "二级丹药";
			if (type == 3)
				sType = "三级丹药";
			if (type == 4)
				sType = "四级丹药";
			// For example, tid 165 with quality 50 restores 6*50+300 = 600 HP and 2*50+100 = 200
			// MP.
			switch(g.iTid)
			{
			case 165:s+="#e#cffffff恢复气血"+(6*g.iAtts[0]+300);
			s+="#e#cffffff恢复魔法"+(2*g.iAtts[0]+100);break;
			case 166:s+="#e#cffffff恢复气血"+(9*g.iAtts[0]+450);break;
			case 167:s+="#e#cffffff恢复气血"+(12*g.iAtts[0]+600);break;
			case 168:s+="#e#cffffff恢复魔法"+(3*g.iAtts[0]+150);break;
			case 169:s+="#e#cffffff恢复魔法"+(5*g.iAtts[0]+200);break;
			case 170:s+="#e#cffffff恢复气血"+(9*g.iAtts[0]+450);
			s+="#e#cffffff恢复魔法"+(3*g.iAtts[0]+150);break;
			case 171:s+="#e#cffffff解封并恢复气血"+(2*g.iAtts[0]+100);break;
			case 172:s+="#e#cffffff解封并恢复气血"+(6*g.iAtts[0]+300);break;
			case 173:s+="#e#cffffff复活并恢复气血"+(2*g.iAtts[0]+100);break;
			case 174:s+="#e#cffffff复活并恢复气血"+(6*g.iAtts[0]+300);break;
			case 175:s += "#e#cffffff增加坐骑力量资质";break;
			case 176:s += "#e#cffffff增加坐骑敏捷资质";break;
			case 177:s += "#e#cffffff增加坐骑法力资质";break;
			case 178:s += "#e#cffffff增加坐骑耐力资质";break;
			case 179:s += "#e#cffffff增加坐骑体质资质";break;
			case 180:s += "#e#cffffff增加200点宠物寿命";break;
			case 181:s += "#e#cffffff恢复坐骑灵气";break;
			case 182:s += "#e#cffffff增加坐骑成长";break;
			case 183:s += "#e#cffffff使用后立即恢复50点体力，3小时内恢复体力速度翻倍";break;
			case 184:s += "#e#cffffff使用后立即恢复人物等级*4+50体力值";break;
			case 191:s += "#e#c00ff00重置人物属性点";break;
		}
		}
		type = GmPlay.de_goods.intValue(g.iTid, -1, 34);
		// Column 34 marks cooked food, whose quality is iAtts[0] and whose effect text is fixed
		// per tid.
		if(type!=-1)
		{
			sType = "类型：烹饪";
			sLev = "品质：" + g.iAtts[0];
			switch(g.iTid)
			{
			    case 197:s+="#e#c00ff00增加宠物寿命=品质*2，有几率被噎住降低资质";break;
			    case 198:s+="#e#c00ff00使用后增加愤怒=15，只能在漫游中使用";break;
			    case 199:s+="#e#c00ff00恢复自身愤怒=品质*1.2，减少自身防御=品质*1，只能在战斗中使用";break;
			    case 200:s+="#e#c00ff00增加宠物寿命=品质/2";break;
			    case 201:s+="#e#c00ff00增加宠物寿命=品质*2，有几率被噎住降低资质";break;
			    case 202:s+="#e#c00ff00使用后增加愤怒=15，只能在战斗中使用";break;
			    case 203:s+="#e#c00ff00使用后增加愤怒=品质*0.5，只能在战斗中使用";break;
			    case 204:s+="#e#c00ff00使用后增加愤怒=品质*0.8，附加中毒状态，只能在战斗中使用";break;
			    case 205:s+="#e#c00ff00使用后增加愤怒=品质*1，附加疯狂状态3~4回合，只能在战斗中使用";break;
			    case 206:s+="#e#c00ff00使用后增加愤怒=品质/2，只能在漫游中使用";break;
			}
		}
		
		// 道具
		type = GmPlay.de_goods.intValue(g.iTid, -1, 30);
		// Column 30 marks props, and each tid reads iAtts in its own layout.
		if(type!=-1)
		{
			sType = "类型：道具";
			switch(g.iTid)
			{
			   case 96:
			   // iAtts[0] is a map row from de_map, and the two coordinates are shown after
			   // dividing by 16.
			   case 230:s+="#e#c00ff00"+GmPlay.de_map.strValue(g.iAtts[0], 0, 1)+"("+(g.iAtts[1]/16)+","+(g.iAtts[2]/16)+")";break;
				// A zero iAtts[0] means no destination is set; otherwise iAtts[1] is remaining
				// uses and iAtts[2] to iAtts[4] give the map and the coordinates.
				case 119:if(g.iAtts[0]==0)
				{
					s+="#e#c00ff00未定目的地";
				}
				else
				{
					s+="#e#c00ff00剩余使用次数 "+g.iAtts[1];
					s+="#e#c00ff00"+GmPlay.de_map.strValue(g.iAtts[2], 0, 1)+"("+(g.iAtts[3]/16)+","+(g.iAtts[4]/16)+")";
				}
				break;
				case 154:
				case 155:
				// iAtts[0] is a skill row, and its columns 5 and 3 are shown on two lines.
				case 156:s+="#e#c00ff00"+GmPlay.de_skill.strValue(g.iAtts[0],0,5);
				s+="#e#cffffff"+GmPlay.de_skill.strValue(g.iAtts[0],0,3);break;
			   case 97:
			   {
			     // iAtts[0] is another goods tid; the lines show that item's level and kind.
			     s+="#e#cffff00等级 " + GmPlay.de_goods.intValue(g.iAtts[0], -1, 9);
			        
			        int idx;
			        // The kind comes from its column 16, with weapons refined by column 19 and
			        // armour by column 20; values not covered add no kind line.
			        idx = GmPlay.de_goods.intValue(g.iAtts[0], -1, 16);
                    if (idx == 0)
                    {
                        s +="#e种类 头盔";
                    }
                    else if (idx == 1)
                    {
                        s +="#e种类 项链";
                    }
                    else if (idx == 2)
                    {
                        idx = GmPlay.de_goods.intValue(g.iAtts[0], -1, 19);
                        if (idx == 0)
                        {
                            s +="#e种类 剑";
                        }
                        else if (idx == 1)
                        {
                            s +="#e种类 刀";
                        }
                        else if (idx == 2)
                        {
                            s +="#e种类 枪";
                        }
                    }
                    else if (idx == 3)
                    {
                        idx = GmPlay.de_goods.intValue(g.iAtts[0], -1, 20);
                        if (idx == 0)
                        {
                            s +="#e种类 女衣";
                        }
                        else if (idx == 1)
                        {
                            s +="#e种类 男衣";
                        }
                    }
                    else if (idx == 4)
                    {
                        s +="#e种类 腰带";
                    }
                    else if (idx == 5)
                    {
                        s +="#e种类 靴子";
                    }

                    // iAtts[1] to iAtts[5] list material tids, and the first zero ends the list.
                    for (idx = 1; idx < 6; idx++)
                    {
                        if (g.iAtts[idx] == 0)
                        {
                            break;
                        }
                        s +="#e材料"+idx+" "+GmPlay.de_goods.strValue(g.iAtts[idx], -1, 4);
                    }
			        
			        break;
			   }
			   case 98:
			   case 99:
			   case 100:
			   {
				           // iAtts[0] and iAtts[1] are shown as level and proficiency.
				           if (g.iTid == 98)
                    {
                        s +="#e#c00ff00制造 头盔，腰带";
                    }
                    else if (g.iTid == 99)
                    {
                        s +="#e#c00ff00制造 武器，项链";
                    }
                    else if (g.iTid == 100)
                    {
                        s +="#e#c00ff00制造 衣服，靴子";
                    }

                    s +="#e等级 "+ g.iAtts[0];
                    s +="#e熟练度 "+ g.iAtts[1];
				           break;
			   }
			   
			   case 101:
                case 102:
                case 103:
                case 104:
                case 105:
                {
                    // Inlay items, whose stat text matches the bs_base per-level bonuses used for
                    // equipment; iAtts[0] is the level.
                    if (g.iTid == 101)
                    {
                        s +="#e#cb48cc8镶嵌部位 头盔,武器#e#c00ff00伤害 +8";
                    }
                    else if (g.iTid == 102)
                    {
                        s +="#e#cb48cc8镶嵌部位 头盔,衣服#e#c00ff00防御 +12";
                    }
                    else if (g.iTid == 103)
                    {
                        s +="#e#cb48cc8镶嵌部位 衣服,腰带#e#c00ff00气血 +40";
                    }
                    else if (g.iTid == 104)
                    {
                        s +="#e#cb48cc8镶嵌部位 腰带,鞋子#e#c00ff00速度 +8";
                    }
                    else if (g.iTid == 105)
                    {
                        s +="#e#cb48cc8镶嵌部位 项链,鞋子#e#c00ff00灵力 +6";
                    }

                    s +="#e#cffff00" + g.iAtts[0] + "级";
                    break;
                }
			   // iAtts[0] is the level needed to open it.
			   case 162: s += "#e#c00ff00等级到达" + g.iAtts[0] + "级可开启";break;
			   case 226:
               case 227:
               {
                   // iAtts[0] from 0 to 4 picks one of five element names; other values add
                   // nothing.
                   if (g.iAtts[0] == 0)
                   {
                       s +=  "#e#c00ff00属性：木";
                   }
                   else if (g.iAtts[0] == 1)
                   {
                       s +=  "#e#c00ff00属性：火";
                   }
                   else if (g.iAtts[0] == 2)
                   {
                       s +=  "#e#c00ff00属性：金";
                   }
                   else if (g.iAtts[0] == 3)
                   {
                	   s +=  "#e#c00ff00属性：土";
                   }
                   else if (g.iAtts[0] == 4)
                   {
                       s +=  "#e#c00ff00属性：水";
                   }

                   break;
               }
			   case 231:
                case 232:
                case 233:
                case 234:
                case 235:
                {
                    // Cards: iAtts[0] is a pet row, iAtts[1] an optional skill row and iAtts[2]
                    // the remaining uses.
                    s +=  "#e#c00ff00卡片类型："+GmPlay.de_pet.strValue(g.iAtts[0], 0, 1);
                    if (g.iTid == 231)
                    {
                        s +=  "#e#c00ff00技能要求：一级变身术";
                    }
                    else if (g.iTid == 232)
                    {
                        s +=  "#e#c00ff00技能要求：二级变身术";
                    }
                    else if (g.iTid == 233)
                    {
                        s +=  "#e#c00ff00技能要求：三级变身术";
                    }
                    else if (g.iTid == 234)
                    {
                        s +=  "#e#c00ff00技能要求：四级变身术";
                    }
                    else if (g.iTid == 235)
                    {
                        s +=  "#e#c00ff00技能要求：五级变身术";
                    }


                    if (g.iAtts[1] > 0)
                    {
                        s += "#e#c00ff00附加技能：" + GmPlay.de_skill.strValue(g.iAtts[1], 0, 6);
                    }

                    if (g.iAtts[3] > 0)
                    {
                        // iAtts[3] packs kind*1000 + (percent+100). For example, 2115 gives
                        // "+15%伤害" and 1090 gives "-10%灵力"; a stored 100 shows a bare 0.
                        int idx = g.iAtts[3] % 1000 - 100;
                        switch ((g.iAtts[3] / 1000) % 10)
                        {
                            case 0:
                                s += "#e#c00ff00属性影响：" + ((idx > 0) ? "+" + idx : idx) + "%气血";
                                break;
                            case 1:
                                s += "#e#c00ff00属性影响：" + ((idx > 0) ? "+" + idx : idx) + "%灵力";
                                break;
                            case 2:
                                s += "#e#c00ff00属性影响：" + ((idx > 0) ? "+" + idx : idx) + "%伤害";
                                break;
                            case 3:
                                s += "#e#c00ff00属性影响：" + ((idx > 0) ? "+" + idx : idx) + "%防御";
                                break;
                            case 4:
                                s += "#e#c00ff00属性影响：" + ((idx > 0) ? "+" + idx : idx) + "%速度";
                                break;
                        }
                    }
                    s += "#e#cb48cc8剩余使用次数：" + g.iAtts[2] ;
                    break;
                }
			   // Recipe-style item: iAtts[1] names the product, iAtts[2] is remaining uses, and
			   // iAtts[3] to iAtts[6] are ingredients ending at the first non-positive value,
			   // numbered from 1.
			   case 195:
                {
                    if (g.iAtts[0] == 1)
                    {
                        s +=  "#e#cffffff一级" ;
                    }
                    s +=  "#e#c00ff00" + GmPlay.de_goods.strValue(g.iAtts[1], 0, 4);
                    s +=  "#e#cb48cc8剩余使用次数:" + g.iAtts[2] ;

                    int i = 3;
                    for (i = 3; i < 7; i++)
                    {
                        if (g.iAtts[i] <= 0)
                        {
                            break;
                        }
                        s +=  "#e#cffff00配料" + (i - 2) + ":" + GmPlay.de_goods.strValue(g.iAtts[i], 0, 4);
                    }
                    break;
                }
			   // iAtts[0] indexes GameData.sZhenName directly, with no range check.
			   case 196: s += "#e#c00ff00" + GameData.sZhenName[g.iAtts[0]];break;
			case 255:case 256:
			case 257:case 258:
			case 259:
                {
                    // iAtts[0] is a de_grow row (column 1 kind, column 2 level), iAtts[1] the
                    // quality and iAtts[2] an index into GameData.sWuXing.
                    s +=  "#e#c00ff00种类:";
                    s +=  GmPlay.de_grow.strValue(g.iAtts[0], 0, 1) ;
                    
                    s +=  "#e#c00ff00等级:";
                    s +=  GmPlay.de_grow.strValue(g.iAtts[0], 0, 2) ;
                    
                    s +=  "#e#c00ff00品质:";
                    s +=  g.iAtts[1] ;
                    
                    s +=  "#e#c00ff00五行:";
                    s += GameData.sWuXing[g.iAtts[2]];

                    break;
                }
			case 261:
                {
                    // A zero iAtts[0] is a blank deed. Otherwise iAtts[1]/100 picks the land
                    // style, and the five spirit values sit two per int as high*1000 + low, so
                    // iAtts[3] of 12034 gives 12 and 34.
                    if (g.iAtts[0] == 0)
                    {
                        s +=  "#e#c00ff00空白地契，可将土地登记其中，便于交易";
                    }
                    else
                    {
                        s +=  "#e#c00ff00风格:";
                        s +=  MyLand.sLandName[g.iAtts[1] / 100];

                        s +=  "#e#c00ff00风水:";
                        s +=  g.iAtts[2];
                        s +=  "#e#c00ff00金灵气" + (g.iAtts[3] / 1000);
                        s +=  "#e木灵气" + (g.iAtts[3] % 1000);
                        s +=  "#e水灵气" + (g.iAtts[4] / 1000);
                        s +=  "#e火灵气" + (g.iAtts[4] % 1000);
                        s +=  "#e土灵气" + (g.iAtts[5] / 1000);
                    }


                    break;
                }
			case 266:
                case 267:
                case 268:
                case 269:
                case 270:
                {
                    // Tids 266 to 270 map to indices 0 to 4 of GameData.sWXS and GameData.sWXK.
                    int idx = g.iTid - 266;
                    s +=  "#e#c00ff00可提高"+ GameData.sWXS[idx] + "灵石的灵气" ;
                    s +=  "#e#c00ff00可降低"+ GameData.sWXK[idx] + "灵石的灵气" ;

                    break;
                }
			// Tids 271 to 275 index GameData.sWeek from 1 to 5, followed by a de_grow kind and the
			// quality in iAtts[1].
			case 271:
            case 272:
            case 273:
            case 274:
            case 275:
                {
                    // 果实

                    s +=  "#e#c00ff00" + GameData.sWeek[g.iTid - 270] + "级果实" ;

                    s +=  "#e#c00ff00种类:";
                    s +=  GmPlay.de_grow.strValue(g.iAtts[0], 0, 1) ;
                    s +=  "#e#c00ff00品质:" + g.iAtts[1] ;
                    break;
                }
			case 276:
            case 277:
                {
                    // Only a quality value from iAtts[0] is shown.
                    s +=  "#e#c00ff00品质:" + g.iAtts[0];

                    break;
                }
			}
		}
		
        // Column 29 holds free description text, and the string "-1" there means none.
        String detail = GmPlay.de_goods.strValue(g.iTid, -1, 29);
        if(detail.compareTo("-1")!=0)
    	{
    		s+="#e#c99d9ea"+detail;
    	}
		// 绑定
		if((g.iAtts[7]&1)!=0)
		{
			// Bit 0 of iAtts[7] marks a bound item.
			s+="#e#ca0a0a0系统绑定";
		}
		
		s+=detail_add;
		
		// The popup width is fixed at 320, and the text wraps 30 pixels narrower than that.
		iDetailW = 320;
		// 去掉开头多余的换行
		if(s.length()>2){
    		// Removes leading "#e" breaks, ignoring case, so the body does not open with blank
    		// lines. The loop only runs when s is longer than 2 and stops once 2 or fewer
    		// characters remain, so substring never goes out of range.
    		while(true)
    		{
    			String tmp = s.substring(0, 2);
    			if(!tmp.equalsIgnoreCase("#e"))
    				break;
    			s = s.substring(2,s.length());
    			if(s.length()<=2)
    				break;
    		}
    	}
		
		FormatString.fs.FormatEx(s, iDetailW-10-10-10, 24, 0, 0,28);
    	
		// Height is the formatted text height plus 130 for the header and padding, plus the
		// caller's mh.
		iDetailH = FormatString.fs.iH + 110+20+mh;
		
		// The popup opens to the right of the 80-wide cell when there is no room on the left, and
		// otherwise ends at the cell's left edge. Both x = 200 and x = 600 yield 280.
		if(x<iDetailW+20)
		{
		    x = x + 80;
		}
		else
		{
			x = x - iDetailW;
		}
		
		// Centres the popup vertically around y+40 and clamps it to the screen. For example, y =
		// 100 with a height of 300 gives -10, which is clamped to 0.
		y+=40;
		y-= iDetailH/2;
		if(y<0)
			y=0;
		// The bottom clamp runs after the top clamp, so a popup taller than the screen ends up
		// above the top.
		if(y+iDetailH>GmConfig.SCRH)
		{
			y+=GmConfig.SCRH-(y+iDetailH);
		}
		
		iDetailX = x;
		iDetailY = y;
		
		DrawMode.new_framewatch(x,y,iDetailW,iDetailH);
		
		if(new_block==null)
			new_block = GmPlay.xani_nui3.InitAnimaWithName("物品格子", null);
		// Header: icon cell at the top-left, then name, type and level lines at offsets 0, 32 and
		// 56 to its right.
		new_block.Draw(x+20, y+20);
    	g.aa.Draw(x+20, y+20);
    	M3DFast.xm3f.DrawTextEx(x+80+20+10, y+20, sName,0xffffff00, 30, 101, 1.0f, 1.0f,0,0,0);
    	M3DFast.xm3f.DrawTextEx(x+80+20+10, y+20+32, sType,0xffffff00,  22, 101, 1.0f, 1.0f,0,0,0);
    	M3DFast.xm3f.DrawTextEx(x+80+20+10, y+20+56, sLev,0xffffff00,  22, 101, 1.0f, 1.0f,0,0,0);
    	
    	// The wrapped body starts 110 pixels below the popup top, just under the header.
    	FormatString.fs.Draw(x+20, y+20+80+10);
	}
	
	/**
	 * Clears bUse if it was set and returns lastlock either way, which after a completed double
	 * tap has already been set to null.
	 */
	public static Goods bUseGoods()
	{
		Goods re;
		if(bUse)
		{
			bUse = false;
			re = lastlock;
		}
		else
		{
			re = lastlock;
		}
		return re;
	}
	
	/**
	 * 产生物品的详情文本
	 */
	public static String GetGoodsDetail(Goods g)
	{
		// 标题显示物品的名字
		String s = "#cffff00"+GmPlay.de_goods.strValue(g.iTid, -1, 4);
		// Builds the same item information as new_DrawDetail as one markup string for callers to
		// lay out: the name in yellow, then the column-29 description near the top, then each
		// category's lines. It does not append detail_add, set any popup fields or strip leading
		// breaks.
		String detail = GmPlay.de_goods.strValue(g.iTid, -1, 29);
        if(detail.compareTo("-1")!=0)
    	{
    		s+="#e#cffffff"+detail;
    	}
        
		// Equipment decoding is identical to new_DrawDetail (inlay slots in iAtts[2], bonuses in
		// iAtts[0], attributes in iAtts[1], skills in iAtts[4]), but the level becomes a body
		// line.
		int type = GmPlay.de_goods.intValue(g.iTid, -1, 16);
		if (type != -1) {
			s +="#e#cffff00等级 "+ GmPlay.de_goods.strValue(g.iTid, -1, 9);
			int[] bs_base = new int[5];
			bs_base[0] = 8;// 攻击
			bs_base[1] = 12;// 防御
			bs_base[2] = 40;// 气血
			bs_base[3] = 8;// 速度
			bs_base[4] = 6;// 灵力

			int[] bs_add = new int[5];// 攻击防御气血速度灵力
			int add1 = g.iAtts[0] / 10000;
			int add2 = g.iAtts[0] % 10000;
			int idx = g.iAtts[2] / 10000;

			if (idx > 0) {
				bs_add[idx / 1000] = bs_base[idx / 1000] * (idx % 1000);
			}
			idx = g.iAtts[2] % 10000;
			if (idx > 0) {
				bs_add[idx / 1000] = bs_base[idx / 1000] * (idx % 1000);
			}

			// As in the popup, each slot type absorbs its matching inlay bonus and zeroes it
			// before the leftover lines are added.
			switch (type) {
			case 0:
				s += "#e#cffff00防御 +"+ (GmPlay.de_goods.intValue(g.iTid,-1, 21) + add1 + bs_add[1]);
				s += "#e#cffff00魔法 +"+ (GmPlay.de_goods.intValue(g.iTid,-1, 22) + add2);
				bs_add[1] = 0;
				break;
			case 1:
				s += "#e#cffff00灵力 +"+ (GmPlay.de_goods.intValue(g.iTid,-1, 23) + add2 
						+ bs_add[4]);
				bs_add[4] = 0;
				break;
			case 2:
				s += "#e#cffff00伤害 +"+ (GmPlay.de_goods.intValue(g.iTid,-1, 3) + add2 
						+ bs_add[0]);
				bs_add[0] = 0;
				break;
			case 3:
				s += "#e#cffff00防御 +"+ (GmPlay.de_goods.intValue(g.iTid,-1, 21) + add2 
						+ bs_add[1]);
				bs_add[1] = 0;
				break;
			case 4:
				s += "#e#cffff00防御 +"+ (GmPlay.de_goods.intValue(g.iTid,-1, 21) + add1 
						+ bs_add[1]);
				s += "#e#cffff00气血 +"+ (GmPlay.de_goods.intValue(g.iTid,-1, 24) + add2 
						+ bs_add[2]);
				bs_add[1] = 0;
				bs_add[2] = 0;
				break;
			case 5:
				s += "#e#cffff00防御 +"+ (GmPlay.de_goods.intValue(g.iTid,-1, 21) + add1 
						+ bs_add[1]);
				s += "#e#cffff00速度 +"+ (GmPlay.de_goods.intValue(g.iTid,-1, 25) + add2 
						+ bs_add[3]);
				bs_add[1] = 0;
				bs_add[3] = 0;
				break;
			}
			if (bs_add[0] > 0) {
				s += "#e"+"伤害 +" + bs_add[0];
			}
			if (bs_add[1] > 0) {
				s += "#e"+"防御 +" + bs_add[1];
			}
			if (bs_add[2] > 0) {
				s += "#e"+"气血 +" + bs_add[2];
			}
			if (bs_add[3] > 0) {
				s += "#e"+"速度 +" + bs_add[3];
			}
			if (bs_add[4] > 0) {
				s += "#e"+"灵力 +" + bs_add[4];
			}

			add1 = g.iAtts[1] / 10000;
			add2 = g.iAtts[1] % 10000;
			if (add1 > 0) {
				if (add1 / 1000 == 0) {
					s += "#e#c00ff00体质 +"
							+ (add1 % 1000);
				} else if (add1 / 1000 == 1) {
					s += "#e#c00ff00法力 +"
							+ (add1 % 1000);
				} else if (add1 / 1000 == 2) {
					s += "#e#c00ff00力量 +"
							+ (add1 % 1000);
				} else if (add1 / 1000 == 3) {
					s += "#e#c00ff00耐力 +"
							+ (add1 % 1000);
				} else if (add1 / 1000 == 4) {
					s += "#e#c00ff00敏捷 +"
							+ (add1 % 1000);
				}
			}

			if (add2 > 0) {
				if (add1 <= 0) {
					s += "#e#c00ff00";
				} else {
					s += " ";
				}
				if (add2 / 1000 == 0) {
					s += "体质 +" + (add2 % 1000);
				} else if (add2 / 1000 == 1) {
					s += "法力 +" + (add2 % 1000);
				} else if (add2 / 1000 == 2) {
					s += "力量 +" + (add2 % 1000);
				} else if (add2 / 1000 == 3) {
					s += "耐力 +" + (add2 % 1000);
				} else if (add2 / 1000 == 4) {
					s += "敏捷 +" + (add2 % 1000);
				}
			}

			if (g.iAtts[4] > 0) {
				idx = (g.iAtts[4] >> 20) & 0x3ff;
				if (idx > 0) {
					s += "#e#cff8020" + GmPlay.de_skill.strValue(idx, 0, 6);
				}
				idx = (g.iAtts[4] >> 10) & 0x3ff;
				if (idx > 0) {
					s += "#e#c80c0ff" + "特效 : "
							+ GmPlay.de_skill.strValue(idx, 0, 6);
				}
				idx = (g.iAtts[4]) & 0x3ff;
				if (idx > 0) {
					s += "#e#c80c0ff" + "特技 : "
							+ GmPlay.de_skill.strValue(idx, 0, 6);
				}
			}

			int m = g.iAtts[2] / 10000;
			int n = g.iAtts[2] % 10000;
			if (m > 0 || n > 0) {
				s += "#e#cb48cc8镶嵌等级 "
						+ (((m % 1000) + (n % 1000)));
				s += "#e已镶嵌 ";
				if (m > 0) {
					s += GmPlay.de_goods.strValue(m / 1000 + 101, 0, 4);
				}
				if (n > 0) {
					s += "," + GmPlay.de_goods.strValue(n / 1000 + 101, 0, 4);
				}
			}
			// Enhancement appears here as its own line instead of a suffix on the name.
			idx = g.iAtts[3] / 10000;
			if (idx > 0) {
				s +="#e#c80c0ff"+"强化等级 "+idx;
			}

			// Durability uses the same max*100000 + current*20 packing and is the last equipment
			// line.
			s += "#e#cffffff耐久度" + ((g.iAtts[5] % 100000) / 20) + "/"
					+ (g.iAtts[5] / 100000);
		}
		
		// 材料
		type = GmPlay.de_goods.intValue(g.iTid, -1, 31);
		// Material grade becomes a yellow body line instead of header text.
		if (type > 0) {
			if (type == 1)
				s+="#e#cffff00一级材料";
			if (type == 2)
				s+="#e#cffff00二级材料";
			if (type == 3)
				s+="#e#cffff00三级材料";
		}
		
		// 草药
		type = GmPlay.de_goods.intValue(g.iTid, -1, 27);
		if (type != -1) {
			// The herb grade is printed as a plain number, not through GameData.sBigNum.
			s+="#e#cffff00"+type+"级草药";
			int restorehp = GmPlay.de_goods.intValue(g.iTid, -1, 1);
			int restoremp = GmPlay.de_goods.intValue(g.iTid, -1, 2);
			if (restorehp != -1)
				s+="#e#c00ff00恢复气血"+restorehp;
			if (restoremp != -1)
				s+="#e#c00ff00恢复魔法"+restoremp;
			if(type==3)
			switch(g.iTid)
			{
			case 86:s += "#e#c00ff00随机增加5~20点敏捷";s += "#e#cb48cc8效果持续24小时";break;
			case 88:s += "#e#c00ff00随机增加5~20点力量";s += "#e#cb48cc8效果持续24小时";break;
			case 89:s += "#e#c00ff00随机增加5~20点耐力";s += "#e#cb48cc8效果持续24小时";break;
			case 92:s += "#e#c00ff00随机增加5~20点魔力";s += "#e#cb48cc8效果持续24小时";break;
			case 93:s += "#e#c00ff00随机增加5~20点体质";s += "#e#cb48cc8效果持续24小时";break;
			}
		}
		
		// Props use the same per-tid iAtts layouts as the popup, without a type label.
		type = GmPlay.de_goods.intValue(g.iTid, -1, 30);
		if(type!=-1)
		{
			switch(g.iTid)
			{
			   case 96:
			   case 230:s+="#e#c00ff00"+GmPlay.de_map.strValue(g.iAtts[0], 0, 1)+"("+(g.iAtts[1]/16)+","+(g.iAtts[2]/16)+")";break;
				case 119:if(g.iAtts[0]==0)
				{
					s+="#e#c00ff00未定目的地";
				}
				else
				{
					s+="#e#c00ff00剩余使用次数 "+g.iAtts[1];
					s+="#e#c00ff00"+GmPlay.de_map.strValue(g.iAtts[2], 0, 1)+"("+(g.iAtts[3]/16)+","+(g.iAtts[4]/16)+")";
				}
				break;
				case 154:
				case 155:
				case 156:s+="#e#c00ff00"+GmPlay.de_skill.strValue(g.iAtts[0],0,5);
				s+="#e#cffffff"+GmPlay.de_skill.strValue(g.iAtts[0],0,3);break;
			   case 97:
			   {
			     s+="#e#cffff00等级 " + GmPlay.de_goods.intValue(g.iAtts[0], -1, 9);
			        
			        int idx;
			        idx = GmPlay.de_goods.intValue(g.iAtts[0], -1, 16);
                    if (idx == 0)
                    {
                        s +="#e种类 头盔";
                    }
                    else if (idx == 1)
                    {
                        s +="#e种类 项链";
                    }
                    else if (idx == 2)
                    {
                        idx = GmPlay.de_goods.intValue(g.iAtts[0], -1, 19);
                        if (idx == 0)
                        {
                            s +="#e种类 剑";
                        }
                        else if (idx == 1)
                        {
                            s +="#e种类 刀";
                        }
                        else if (idx == 2)
                        {
                            s +="#e种类 枪";
                        }
                    }
                    else if (idx == 3)
                    {
                        idx = GmPlay.de_goods.intValue(g.iAtts[0], -1, 20);
                        if (idx == 0)
                        {
                            s +="#e种类 女衣";
                        }
                        else if (idx == 1)
                        {
                            s +="#e种类 男衣";
                        }
                    }
                    else if (idx == 4)
                    {
                        s +="#e种类 腰带";
                    }
                    else if (idx == 5)
                    {
                        s +="#e种类 靴子";
                    }

                    for (idx = 1; idx < 6; idx++)
                    {
                        if (g.iAtts[idx] == 0)
                        {
                            break;
                        }
                        s +="#e材料"+idx+" "+GmPlay.de_goods.strValue(g.iAtts[idx], -1, 4);
                    }
			        
			        break;
			   }
			   case 98:
			   case 99:
			   case 100:
			   {
				           if (g.iTid == 98)
                    {
                        s +="#e#c00ff00制造 头盔，腰带";
                    }
                    else if (g.iTid == 99)
                    {
                        s +="#e#c00ff00制造 武器，项链";
                    }
                    else if (g.iTid == 100)
                    {
                        s +="#e#c00ff00制造 衣服，靴子";
                    }

                    s +="#e等级 "+ g.iAtts[0];
                    s +="#e熟练度 "+ g.iAtts[1];
				           break;
			   }
			   
			   case 101:
                case 102:
                case 103:
                case 104:
                case 105:
                {
                    if (g.iTid == 101)
                    {
                        s +="#e#cb48cc8镶嵌部位 头盔,武器#e#c00ff00伤害 +8";
                    }
                    else if (g.iTid == 102)
                    {
                        s +="#e#cb48cc8镶嵌部位 头盔,衣服#e#c00ff00防御 +12";
                    }
                    else if (g.iTid == 103)
                    {
                        s +="#e#cb48cc8镶嵌部位 衣服,腰带#e#c00ff00气血 +40";
                    }
                    else if (g.iTid == 104)
                    {
                        s +="#e#cb48cc8镶嵌部位 腰带,鞋子#e#c00ff00速度 +8";
                    }
                    else if (g.iTid == 105)
                    {
                        s +="#e#cb48cc8镶嵌部位 项链,鞋子#e#c00ff00灵力 +6";
                    }

                    s +="#e#cffff00" + g.iAtts[0] + "级";
                    break;
                }
			   case 162: s += "#e#c00ff00等级到达" + g.iAtts[0] + "级可开启";break;
			   case 226:
               case 227:
               {
                   if (g.iAtts[0] == 0)
                   {
                       s +=  "#e#c00ff00属性：木";
                   }
                   else if (g.iAtts[0] == 1)
                   {
                       s +=  "#e#c00ff00属性：火";
                   }
                   else if (g.iAtts[0] == 2)
                   {
                       s +=  "#e#c00ff00属性：金";
                   }
                   else if (g.iAtts[0] == 3)
                   {
                	   s +=  "#e#c00ff00属性：土";
                   }
                   else if (g.iAtts[0] == 4)
                   {
                       s +=  "#e#c00ff00属性：水";
                   }

                   break;
               }
			   case 231:
                case 232:
                case 233:
                case 234:
                case 235:
                {
                    s +=  "#e#c00ff00卡片类型："+GmPlay.de_pet.strValue(g.iAtts[0], 0, 1);
                    if (g.iTid == 231)
                    {
                        s +=  "#e#c00ff00技能要求：一级变身术";
                    }
                    else if (g.iTid == 232)
                    {
                        s +=  "#e#c00ff00技能要求：二级变身术";
                    }
                    else if (g.iTid == 233)
                    {
                        s +=  "#e#c00ff00技能要求：三级变身术";
                    }
                    else if (g.iTid == 234)
                    {
                        s +=  "#e#c00ff00技能要求：四级变身术";
                    }
                    else if (g.iTid == 235)
                    {
                        s +=  "#e#c00ff00技能要求：五级变身术";
                    }


                    if (g.iAtts[1] > 0)
                    {
                        s += "#e#c00ff00附加技能：" + GmPlay.de_skill.strValue(g.iAtts[1], 0, 6);
                    }

                    if (g.iAtts[3] > 0)
                    {
                        int idx = g.iAtts[3] % 1000 - 100;
                        switch ((g.iAtts[3] / 1000) % 10)
                        {
                            case 0:
                                s += "#e#c00ff00属性影响：" + ((idx > 0) ? "+" + idx : idx) + "%气血";
                                break;
                            case 1:
                                s += "#e#c00ff00属性影响：" + ((idx > 0) ? "+" + idx : idx) + "%灵力";
                                break;
                            case 2:
                                s += "#e#c00ff00属性影响：" + ((idx > 0) ? "+" + idx : idx) + "%伤害";
                                break;
                            case 3:
                                s += "#e#c00ff00属性影响：" + ((idx > 0) ? "+" + idx : idx) + "%防御";
                                break;
                            case 4:
                                s += "#e#c00ff00属性影响：" + ((idx > 0) ? "+" + idx : idx) + "%速度";
                                break;
                        }
                    }
                    s += "#e#cb48cc8剩余使用次数：" + g.iAtts[2] ;
                    break;
                }
			   case 195:
                {
                    if (g.iAtts[0] == 1)
                    {
                        s +=  "#e#cffffff一级" ;
                    }
                    s +=  "#e#c00ff00" + GmPlay.de_goods.strValue(g.iAtts[1], 0, 4);
                    s +=  "#e#cb48cc8剩余使用次数:" + g.iAtts[2] ;

                    int i = 3;
                    for (i = 3; i < 7; i++)
                    {
                        if (g.iAtts[i] <= 0)
                        {
                            break;
                        }
                        s +=  "#e#cffff00配料" + (i - 2) + ":" + GmPlay.de_goods.strValue(g.iAtts[i], 0, 4);
                    }
                    break;
                }
			   case 196: s += "#e#c00ff00" + GameData.sZhenName[g.iAtts[0]];break;
			case 255:case 256:
			case 257:case 258:
			case 259:
                {
                    s +=  "#e#c00ff00种类:";
                    s +=  GmPlay.de_grow.strValue(g.iAtts[0], 0, 1) ;
                    
                    s +=  "#e#c00ff00等级:";
                    s +=  GmPlay.de_grow.strValue(g.iAtts[0], 0, 2) ;
                    
                    s +=  "#e#c00ff00品质:";
                    s +=  g.iAtts[1] ;
                    
                    s +=  "#e#c00ff00五行:";
                    s += GameData.sWuXing[g.iAtts[2]];

                    break;
                }
			case 261:
                {
                    if (g.iAtts[0] == 0)
                    {
                        s +=  "#e#c00ff00空白地契，可将土地登记其中，便于交易";
                    }
                    else
                    {
                        s +=  "#e#c00ff00风格:";
                        s +=  MyLand.sLandName[g.iAtts[1] / 100];

                        s +=  "#e#c00ff00风水:";
                        s +=  g.iAtts[2];
                        s +=  "#e#c00ff00金灵气" + (g.iAtts[3] / 1000);
                        s +=  "#e木灵气" + (g.iAtts[3] % 1000);
                        s +=  "#e水灵气" + (g.iAtts[4] / 1000);
                        s +=  "#e火灵气" + (g.iAtts[4] % 1000);
                        s +=  "#e土灵气" + (g.iAtts[5] / 1000);
                    }


                    break;
                }
			case 266:
            case 267:
            case 268:
            case 269:
            case 270:
                {
                    int idx = g.iTid - 266;
                    s +=  "#e#c00ff00可提高"+ GameData.sWXS[idx] + "灵石的灵气" ;
                    s +=  "#e#c00ff00可降低"+ GameData.sWXK[idx] + "灵石的灵气" ;

                    break;
                }
			case 271:
            case 272:
            case 273:
            case 274:
            case 275:
                {
                    // 果实

                    s +=  "#e#c00ff00" + GameData.sWeek[g.iTid - 270] + "级果实" ;

                    s +=  "#e#c00ff00种类:";
                    s +=  GmPlay.de_grow.strValue(g.iAtts[0], 0, 1) ;
                    s +=  "#e#c00ff00品质:" + g.iAtts[1] ;
                    break;
                }
			case 276:
            case 277:
                {
                    s +=  "#e#c00ff00品质:" + g.iAtts[0];

                    break;
                }
			}
		}
		// The pill grade is added as a body line, with quality shown only for grade 1; the effect
		// formulas scale with iAtts[0] as in the popup.
		type = GmPlay.de_goods.intValue(g.iTid, -1, 33);
		if(type!=-1)
		{
			if (type == 1)
			{
				s += ("#e#cffff00一级丹药");
				s += ("#e#c00ff00品质:" + g.iAtts[0]);
			}
			if (type == 2)
				s += ("#e#cffff00二级丹药");
			if (type == 3)
				s += ("#e#cffff00三级丹药");
			if (type == 4)
				s += ("#e#cffff00四级丹药");
			switch(g.iTid)
			{
			case 165:s+="#e#cffffff恢复气血"+(6*g.iAtts[0]+300);
			s+="#e#cffffff恢复魔法"+(2*g.iAtts[0]+100);break;
			case 166:s+="#e#cffffff恢复气血"+(9*g.iAtts[0]+450);break;
			case 167:s+="#e#cffffff恢复气血"+(12*g.iAtts[0]+600);break;
			case 168:s+="#e#cffffff恢复魔法"+(3*g.iAtts[0]+150);break;
			case 169:s+="#e#cffffff恢复魔法"+(5*g.iAtts[0]+200);break;
			case 170:s+="#e#cffffff恢复气血"+(9*g.iAtts[0]+450);
			s+="#e#cffffff恢复魔法"+(3*g.iAtts[0]+150);break;
			case 171:s+="#e#cffffff解封并恢复气血"+(2*g.iAtts[0]+100);break;
			case 172:s+="#e#cffffff解封并恢复气血"+(6*g.iAtts[0]+300);break;
			case 173:s+="#e#cffffff复活并恢复气血"+(2*g.iAtts[0]+100);break;
			case 174:s+="#e#cffffff复活并恢复气血"+(6*g.iAtts[0]+300);break;
			case 175:s += "#e#cffffff增加坐骑力量资质";break;
			case 176:s += "#e#cffffff增加坐骑敏捷资质";break;
			case 177:s += "#e#cffffff增加坐骑法力资质";break;
			case 178:s += "#e#cffffff增加坐骑耐力资质";break;
			case 179:s += "#e#cffffff增加坐骑体质资质";break;
			case 180:s += "#e#cffffff增加200点宠物寿命";break;
			case 181:s += "#e#cffffff恢复坐骑灵气";break;
			case 182:s += "#e#cffffff增加坐骑成长";break;
			case 183:s += "#e#cffffff使用后立即恢复50点体力，3小时内恢复体力速度翻倍";break;
			case 184:s += "#e#cffffff使用后立即恢复人物等级*4+50体力值";break;
			case 191:s += "#e#c00ff00重置人物属性点";break;
		}
		}
		
		// Cooked food gets its effect line followed by a separate quality line from iAtts[0].
		type = GmPlay.de_goods.intValue(g.iTid, -1, 34);
		if(type!=-1)
		{
			switch(g.iTid)
			{
			    case 197:s+="#e#c00ff00增加宠物寿命=品质*2，有几率被噎住降低资质";break;
			    case 198:s+="#e#c00ff00使用后增加愤怒=15，只能在漫游中使用";break;
			    case 199:s+="#e#c00ff00恢复自身愤怒=品质*1.2，减少自身防御=品质*1，只能在战斗中使用";break;
			    case 200:s+="#e#c00ff00增加宠物寿命=品质/2";break;
			    case 201:s+="#e#c00ff00增加宠物寿命=品质*2，有几率被噎住降低资质";break;
			    case 202:s+="#e#c00ff00使用后增加愤怒=15，只能在战斗中使用";break;
			    case 203:s+="#e#c00ff00使用后增加愤怒=品质*0.5，只能在战斗中使用";break;
			    case 204:s+="#e#c00ff00使用后增加愤怒=品质*0.8，附加中毒状态，只能在战斗中使用";break;
			    case 205:s+="#e#c00ff00使用后增加愤怒=品质*1，附加疯狂状态3~4回合，只能在战斗中使用";break;
			    case 206:s+="#e#c00ff00使用后增加愤怒=品质/2，只能在漫游中使用";break;
			}
			s += "#e#cffffff品质"+g.iAtts[0];
		}
    	
		// 绑定
		if((g.iAtts[7]&1)!=0)
		{
			// Bound items end with this grey line, the same bit-0 test on iAtts[7] as the popup.
			s+="#e#ca0a0a0系统绑定";
		}
		// The string may start with "#e"; unlike new_DrawDetail, nothing here removes leading
		// breaks.
		return s;
	}
}
