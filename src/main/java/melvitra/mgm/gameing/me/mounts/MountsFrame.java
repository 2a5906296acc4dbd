/*
 * Shows the player's mounts in a centred panel: a list of mount buttons on the left, an animated
 * preview with basic stats, and tabbed pages of attributes and aptitudes on the right. Draw runs
 * every frame and renders the selected mount from MyMounts.mm. It also polls the results of the
 * drop, advance and add-point dialogs that ProcTouch opens, and sends the matching GmProtocol
 * requests. ProcTouch routes touches to the current page's buttons, the mount list, the ride
 * toggle, the close button and the tabs. The two methods share iMountsPoint, iPage and bChanged:
 * touches change the selection or page, and bChanged makes the next Draw reload the preview
 * animations once.
 */
package melvitra.mgm.gameing.me.mounts;

import config.GameData;
import config.GmConfig;
import config.SortAnima;

import engine.BaseClass;
import engine.control.XButton;
import engine.graphics.AnimaAction;
import engine.graphics.XAnima;

import melvitra.mgm.GmPlay;
import melvitra.mgm.GmProtocol;
import melvitra.mgm.XStat;
import melvitra.mgm.frame.Confirm1;
import melvitra.mgm.frame.DrawMode;
import melvitra.mgm.frame.EasyMessage;
import melvitra.mgm.frame.FrameMessage;
import melvitra.mgm.gameing.me.AddPoint;
import melvitra.mgm.gameing.me.GmMe;
import melvitra.mgm.gameing.me.goods.MyGoods;
import melvitra.mgm.gameing.me.pet.MyPets;
import melvitra.mgm.gameing.me.shop.MySell;

public class MountsFrame extends BaseClass
{
	/**
	 * Weapon type id read from MyGoods.mg when the preview is rebuilt; it is kept between frames
	 * so later draws know whether to draw a weapon layer, and a negative value means none.
	 */
	int iWeapTid;
	/**
	 * Set when the selection, ride state or mount list changes; Draw passes it to DrawMounts to
	 * reload every animation slot and then clears it, so slots are set up once and only advanced
	 * afterwards.
	 */
	boolean bChanged = true;

	/**
	 * Panel size; iX and iY centre it on the GmConfig screen, e.g. a screen width of 1280 gives iX
	 * = (1280 - 730) / 2 = 275.
	 */
	int iW = 730;
	int iH = 430;
	int iX = (GmConfig.SCRW - iW) / 2;
	int iY = (GmConfig.SCRH - iH) / 2;

	XButton btn_close = new XButton(GmPlay.xani_ui);
	/**
	 * One button per owned mount, stacked 45 pixels apart; only indexes below
	 * MyMounts.mm.iMountsCount are drawn or touched.
	 */
	XButton[] btn_mountslist;
	/**
	 * Index of the selected mount in MyMounts.mm.mounts; Draw resets it to 0 when it falls outside
	 * the current count.
	 */
	int iMountsPoint;
	XButton btn_joinfight;

	/**
	 * Selected tab: 0 shows attributes with drop, add-point and train, and 1 shows aptitudes with
	 * advance and feed.
	 */
	int iPage;
	XButton[] btn_page;

	XButton btn_drop;
	XButton btn_addpoint;
	XButton btn_train;
	
	/**
	 * Page-1 buttons that take the same spots as btn_drop and btn_train; this works because Draw
	 * and ProcTouch only use one page's buttons at a time.
	 */
	XButton btn_jj;
	XButton btn_feed;

    public MountsFrame(XAnima ani)
    {
    	btn_close.InitButton("统一关闭按钮");
    	btn_close.Move(iX + iW - 60 - 5, iY, 60, 60);
    	
    	btn_mountslist = new XButton[8];
    	for (int i = 0; i < 8; i++) {
    		btn_mountslist[i] = new XButton(GmPlay.xani_ui);
    		btn_mountslist[i].InitButton("统一中按钮4");
    		btn_mountslist[i].Move(iX + 10, iY + 65 + i * 45, 130, 40);
    	}
    	iMountsPoint = 0;

    	btn_joinfight = new XButton(GmPlay.xani_ui);
    	btn_joinfight.InitButton("统一中按钮2");
    	btn_joinfight.Move(iX + 270 - 70 - 30, iY + 65 + 200, 70, 40);
    	btn_joinfight.sName = "骑乘";

    	iPage = 0;
    	btn_page = new XButton[3];
    	for (int i = 0; i < 3; i++) {
    		btn_page[i] = new XButton(GmPlay.xani_ui);
    		btn_page[i].InitButton("统一中按钮2");
    		// The tabs sit 110 pixels apart along the top of the right-hand area.
    		btn_page[i].Move(iX + 390 + i * 110, iY + 65 + 20, 70, 40);
    	}
    	btn_page[0].sName = "属性";
    	btn_page[1].sName = "资质";
    	btn_page[2].sName = "技能";

    	btn_drop = new XButton(GmPlay.xani_ui);
    	btn_drop.InitButton("统一中按钮2");
    	btn_drop.Move(iX + 390 + 10, iY + 65 + 80 + 200, 70, 40);
    	btn_drop.sName = "放生";

    	btn_addpoint = new XButton(GmPlay.xani_ui);
    	btn_addpoint.InitButton("统一中按钮2");
    	btn_addpoint.Move(iX + 390 + 145 - 35, iY + 65 + 80 + 200, 70, 40);
    	btn_addpoint.sName = "加点";

    	btn_train = new XButton(GmPlay.xani_ui);
    	btn_train.InitButton("统一中按钮2");
    	btn_train.Move(iX + 390 + 290 - 80, iY + 65 + 80 + 200, 70, 40);
    	btn_train.sName = "驯养";
    	
    	btn_jj = new XButton(GmPlay.xani_ui);
    	btn_jj.InitButton("统一中按钮2");
    	btn_jj.Move(iX + 390 + 10, iY + 65 + 80 + 200, 70, 40);
    	btn_jj.sName = "进阶";
    	
    	btn_feed = new XButton(GmPlay.xani_ui);
    	btn_feed.InitButton("统一中按钮2");
    	btn_feed.Move(iX + 390 + 290 - 80, iY + 65 + 80 + 200 , 70, 40);
    	btn_feed.sName = "喂食";

    	// Six slots each for mount layers and rider layers; DrawMounts fills them by layer name,
    	// and they persist so NextFrame keeps advancing the same animation from frame to frame.
    	aa_mts = new AnimaAction[6];
    	aa_bds = new AnimaAction[6];
    	for (int i = 0; i < 6; i++) {
    		aa_mts[i] = new AnimaAction();
    		aa_bds[i] = new AnimaAction();
    	}
    	aa_weapon = new AnimaAction();
    	bChanged = true;
    }

    public AnimaAction[] aa_mts;
    public AnimaAction[] aa_bds;
    AnimaAction aa_weapon;

    /**
     * Draws a mount standing and facing down-right, layer by layer, in the order listed in
     * SortAnima._ANIMASORT_MOUNT for its type (iTid - 1) and advancement level (iJjLev - 1). Each
     * layer name maps to a fixed slot. When bchanged is true the slot is first reloaded from the
     * named animation, e.g. iJjLev 2 with layer 前 loads "2_站立_右下_前". Rider and weapon layers are
     * drawn only when bShowRole is set.
     */
    public void DrawMounts(int x, int y, Mounts pms, boolean bchanged, boolean bShowRole)
    {
    	String faceto = "右下";
    	String stat = "站立";
    	// Index into the role and weapon animation tables built from race and sex, e.g. race 1 and
    	// sex 0 give 2.
    	int xb = GmMe.me.iRace * 2 + GmMe.me.iSex;
    	int ifaceto = GmMe.face_sti(faceto);
    	int istat = GmMe.stat_sti(stat);

    	int itype = pms.iTid - 1;
    	int ijj = pms.iJjLev - 1;
    	int offy = 0, lionoff = 0;

    	if (pms.iTid == 2)
    		lionoff = 12; // vertical offset for this mount type

    	// Names not matched below, and rider layers while bShowRole is false, are skipped, so
    	// their slots keep whatever animation they held.
    	for (int i = 0; i < SortAnima._ANIMASORT_MOUNT[itype][ijj][istat][ifaceto].length; i++) 
    	{
    		if (SortAnima._ANIMASORT_MOUNT[itype][ijj][istat][ifaceto][i].compareTo("左翅膀") == 0) 
    		{
    			if (bchanged)
    				GmPlay.xani_nmounts[itype][ijj].InitAnimaWithName(pms.iJjLev + "_" + stat + "_" + faceto + "_左翅膀", aa_mts[2]);
    			aa_mts[2].Draw(x, y + lionoff);
    			aa_mts[2].NextFrame();
    			offy++;
    		} 
    		else if (SortAnima._ANIMASORT_MOUNT[itype][ijj][istat][ifaceto][i].compareTo("右翅膀") == 0) 
    		{
    			if (bchanged)
    				GmPlay.xani_nmounts[itype][ijj].InitAnimaWithName(pms.iJjLev + "_" + stat + "_" + faceto + "_右翅膀", aa_mts[3]);
    			aa_mts[3].Draw(x, y + lionoff);
    			aa_mts[3].NextFrame();
    			offy++;
    		} 
    		else if (SortAnima._ANIMASORT_MOUNT[itype][ijj][istat][ifaceto][i].compareTo("前") == 0) 
    		{
    			if (bchanged)
    				GmPlay.xani_nmounts[itype][ijj].InitAnimaWithName(pms.iJjLev + "_" + stat + "_" + faceto + "_前", aa_mts[0]);
    			aa_mts[0].Draw(x, y + lionoff);
    			aa_mts[0].NextFrame();
    			offy++;
    		} 
    		else if (SortAnima._ANIMASORT_MOUNT[itype][ijj][istat][ifaceto][i].compareTo("后") == 0)
    		{
    			if (bchanged)
    				GmPlay.xani_nmounts[itype][ijj].InitAnimaWithName(pms.iJjLev + "_" + stat + "_" + faceto + "_后", aa_mts[1]);
    			aa_mts[1].Draw(x, y + lionoff);
    			aa_mts[1].NextFrame();
    			offy++;
    		} 
    		else if (SortAnima._ANIMASORT_MOUNT[itype][ijj][istat][ifaceto][i].compareTo("身体") == 0) 
    		{
    			if (bchanged)
    				GmPlay.xani_nmounts[itype][ijj].InitAnimaWithName(pms.iJjLev + "_" + stat + "_" + faceto + "_身体", aa_mts[4]);
    			aa_mts[4].Draw(x, y + lionoff);
    			aa_mts[4].NextFrame();
    			offy++;
    		} 
    		else if (SortAnima._ANIMASORT_MOUNT[itype][ijj][istat][ifaceto][i].compareTo("飘带") == 0) 
    		{
    			if (bchanged)
    				GmPlay.xani_nmounts[itype][ijj].InitAnimaWithName(pms.iJjLev + "_" + stat + "_" + faceto + "_飘带", aa_mts[5]);
    			aa_mts[5].Draw(x, y + lionoff);
    			aa_mts[5].NextFrame();
    			offy++;
    		} 
    		else if (SortAnima._ANIMASORT_MOUNT[itype][ijj][istat][ifaceto][i].compareTo("人前") == 0 && bShowRole) 
    		{
    			// Rider layers come from the player's role animation set, named 骑 plus the state
    			// and facing.
    			if (bchanged)
    				GmPlay.xani_newrole[xb].InitAnimaWithName("骑" + stat + "_" + faceto + "_前", aa_bds[0]);
    			aa_bds[0].Draw(x, y + lionoff);
    			aa_bds[0].NextFrame();
    			offy++;
    		} 
    		else if (SortAnima._ANIMASORT_MOUNT[itype][ijj][istat][ifaceto][i].compareTo("人后") == 0 && bShowRole) 
    		{
    			if (bchanged)
    				GmPlay.xani_newrole[xb].InitAnimaWithName("骑" + stat + "_" + faceto + "_后", aa_bds[1]);
    			aa_bds[1].Draw(x, y + lionoff);
    			aa_bds[1].NextFrame();
    			offy++;
    		} 
    		else if (SortAnima._ANIMASORT_MOUNT[itype][ijj][istat][ifaceto][i].compareTo("人左") == 0 && bShowRole) 
    		{
    			if (bchanged)
    				GmPlay.xani_newrole[xb].InitAnimaWithName("骑" + stat + "_" + faceto + "_左", aa_bds[2]);
    			aa_bds[2].Draw(x, y + lionoff);
    			aa_bds[2].NextFrame();
    			offy++;
    		} 
    		else if (SortAnima._ANIMASORT_MOUNT[itype][ijj][istat][ifaceto][i].compareTo("人右") == 0 && bShowRole) 
    		{
    			if (bchanged)
    				GmPlay.xani_newrole[xb].InitAnimaWithName("骑" + stat + "_" + faceto + "_右", aa_bds[3]);
    			aa_bds[3].Draw(x, y + lionoff);
    			aa_bds[3].NextFrame();
    			offy++;
    		} 
    		else if (SortAnima._ANIMASORT_MOUNT[itype][ijj][istat][ifaceto][i].compareTo("人") == 0 && bShowRole) 
    		{
    			if (bchanged)
    				GmPlay.xani_newrole[xb].InitAnimaWithName("骑" + stat + "_" + faceto, aa_bds[4]);
    			aa_bds[4].Draw(x, y + lionoff);
    			aa_bds[4].NextFrame();
    			offy++;
    		} 
    		else if (SortAnima._ANIMASORT_MOUNT[itype][ijj][istat][ifaceto][i].compareTo("武器") == 0 && bShowRole) 
    		{
    			if (bchanged) 
    			{
    				// The weapon lookup happens only on a rebuild; on other frames the cached
    				// iWeapTid decides whether aa_weapon is drawn.
    				iWeapTid = MyGoods.mg.GetWeaponTid();
    				if (iWeapTid >= 0)
            			GmPlay.xani_weap[xb][SortAnima.WeapFlag(iWeapTid)].InitAnimaWithName("骑" + stat + "_" + faceto, aa_weapon);
    			} 

    			if (iWeapTid >= 0) 
    			{
    				aa_weapon.Draw(x, y + lionoff);
    				aa_weapon.NextFrame();
    			}
    			offy++;
    		}
    	}
    }
    
	/**
	 * Draws the panel only while at least one mount is owned; with none it pops its own state
	 * instead.
	 */
	@Override
	public void Draw() 
	{
		if (MyMounts.mm.iMountsCount > 0) 
		{
		    DrawMode.Frame3_BK(iX, iY, iW, iH, "坐骑");
		    btn_close.Draw();
		
		    // The selection can point past the end after a mount is removed, so it falls back to
		    // the first mount.
		    if (iMountsPoint >= MyMounts.mm.iMountsCount)
		    iMountsPoint = 0;
		    
		    Mounts pms = MyMounts.mm.mounts[iMountsPoint];
		    for (int i = 0; i < MyMounts.mm.iMountsCount; i++) {
		    	btn_mountslist[i].sName = MyMounts.mm.mounts[i].sName;
		    	// Forcing the pressed look marks the selected mount in the list.
		    	if (iMountsPoint == i) {
		    		btn_mountslist[i].bMouseIn = true;
		    		btn_mountslist[i].bMouseDown = true;
		    	}
		    	btn_mountslist[i].Draw();
		    }
		    DrawMode.Frame2_MD(iX + 150, iY + 65, iW - 160, iH - 75);
		    int offx = iX + 150;
		    int offy = iY + 65;
		
		    GmPlay.aa_shadow.Draw(offx + 120, offy + 160);
		    // The rider appears on the preview, and the button reads 下骑, only when this mount is
		    // the one being ridden.
		    if (GmMe.me.iFightMid == pms.iMid)
		    {
		    	btn_joinfight.sName = "下骑";
		        DrawMounts(offx + 120, offy + 160, pms, bChanged, true);
		    }
		    else
		    {
		    	btn_joinfight.sName = "骑乘";
		        DrawMounts(offx + 120, offy + 160, pms, bChanged, false);
		    }
		    // Cleared after the preview is drawn so the animations reload only once per change.
		    bChanged = false;
		    btn_joinfight.Draw();
		
		    Draw_Base1(offx + 20, offy + 240, pms);

		    offx = iX + 370;
		    
		    // The current tab is drawn pressed.
		    btn_page[iPage].bMouseDown = true;
		    btn_page[iPage].bMouseIn = true;
		    
		    if (iPage == 0)
		    {
	    		Draw_Base2(offx + 20, offy + 80, pms);
	    		btn_drop.Draw();
	    		btn_addpoint.Draw();
	    		btn_train.Draw();
		    }
		    else if (iPage == 1)
		    {
	    		Draw_Base3(offx + 20, offy + 80, pms);
	    		btn_jj.Draw();
	    		btn_feed.Draw();
		    }
		    // Only the first two tabs are drawn, and ProcTouch handles the same two.
		    for (int i = 0; i < 2; i++)
		    	btn_page[i].Draw();
		
		    // Dialog results are polled here each frame because the dialogs are started from
		    // ProcTouch and finish later.
		    if (Confirm1.end(Confirm1.CONFIRM_DROPMOUNTS) && Confirm1.bConfirm)
		    {
		    	// Dropping is refused while the player has a lock that is still locked.
		    	if (GmMe.me.bHaveLock && GmMe.me.bLocked)
		    		EasyMessage.easymsg.AddMessage("未解锁不能放生");
				else
				{
			        // If the dropped mount is being ridden, the ride is cleared first and bsc is
			        // set.
			        if (GmMe.me.iFightMid == pms.iMid)
			        {
			            GmMe.me.iFightMid = 0;
			            GmMe.me.bsc = true;
			        }
		    		GmProtocol.pt.s_DropMounts(pms.iMid);
    			    // The mount is removed locally right after the request, and the selection
    			    // returns to index 0 with a rebuilt preview.
    			    MyMounts.mm.RemoveMounts(pms.iMid);
    			    iMountsPoint = 0;
    			    bChanged = true;
				}
		    }
		    // The advance request is only sent; no local field changes here.
		    if (Confirm1.end(Confirm1.CONFIRM_JJMOUNTS) && Confirm1.bConfirm)
		    {
				GmProtocol.pt.s_JJMounts(pms.iMid);
		    }

		    // Applies the five point changes from the dialog to att[0..4], recomputes the mount's
		    // combat values, and sends the same five deltas to the server.
		    if (AddPoint.end(AddPoint.ADDPOINT_MOUNTS) && AddPoint.bConfirm)
		    {
		    	for (int i = 0; i < 5; i++)
		    		pms.att[i] += AddPoint.iModifys[i];
		        pms.CalcFightAtt();
		
				GmProtocol.pt.s_AddMountsPoint(pms.iMid, 
					AddPoint.iModifys[0],
					AddPoint.iModifys[1],
					AddPoint.iModifys[2],
					AddPoint.iModifys[3],
					AddPoint.iModifys[4]);
		    }
		}
		else
			XStat.x_stat.PopStat(1);
	}
	
	/**
	 * Shows name, level as current/max, and maximum HP and MP in a 210x100 box.
	 */
	public static void Draw_Base1(int x, int y, Mounts mounts) 
	{
		DrawMode.Frame1_BR(x, y, 210, 100);
		DrawMode.Data1_BR(x + 10, y + 10, "名称", mounts.sName, 50, 130);
		DrawMode.Data1_BR(x + 10, y + 30, "等级", mounts.iLev + "/" + mounts.iMaxLev, 50, 130);
		DrawMode.Data1_BR(x + 10, y + 50, "气血", "" + mounts.iMaxHp, 50, 130);
		DrawMode.Data1_BR(x + 10, y + 70, "魔法", "" + mounts.iMaxMp, 50, 130);
	}
	
	/**
	 * The left column shows the five base attributes; the right column shows the derived values
	 * and the unspent points (nut).
	 */
	public static void Draw_Base2(int x, int y, Mounts mounts) 
	{
		//左列
		DrawMode.Frame1_BR(x, y, 290, 260);
		DrawMode.Data1_BR(x + 10, y + 10, "体质", "" + mounts.tz, 50, 70);
		DrawMode.Data1_BR(x + 10, y + 10 + 20, "法力", "" + mounts.fl, 50, 70);
		DrawMode.Data1_BR(x + 10, y + 10 + 40, "力量", "" + mounts.ll, 50, 70);
		DrawMode.Data1_BR(x + 10, y + 10 + 60, "耐力", "" + mounts.nl, 50, 70);
		DrawMode.Data1_BR(x + 10, y + 10 + 80, "敏捷", "" + mounts.mj, 50, 70);

		//右列
		DrawMode.Data1_BR(x + 10 + 150, y + 10, "灵力", "" + mounts.iSpirit, 50, 70);
		DrawMode.Data1_BR(x + 10 + 150, y + 10 + 20, "伤害", "" + mounts.iAttack, 50, 70);
		DrawMode.Data1_BR(x + 10 + 150, y + 10 + 40, "防御", "" + mounts.iDefence, 50, 70);
		DrawMode.Data1_BR(x + 10 + 150, y + 10 + 60, "速度", "" + mounts.iSpeed, 50, 70);
		DrawMode.Data1_BR(x + 10 + 150, y + 10 + 80, "剩余", "" + mounts.nut, 50, 70);

		DrawMode.Data1_BR(x + 10, y + 10 + 120, "当前经验", "" + mounts.iExp, 90, 180);
		// Required experience is a third of the GameData table entry for the current level, using
		// integer division, e.g. an entry of 3001 shows 1000.
		DrawMode.Data1_BR(x + 10, y + 10 + 140, "升级经验", "" + GameData.iUpgradeExp[mounts.iLev] / 3, 90, 180);
	}
	
	/**
	 * Shows each aptitude as current/max, plus growth, stage, 灵气 and satiety.
	 */
	public static void Draw_Base3(int x, int y, Mounts mounts) 
	{
		DrawMode.Frame1_BR(x, y, 290, 260);
		DrawMode.Data1_BR(x + 10, y + 10, "体质资质", mounts.zz[0] + "/" + mounts.maxzz[0], 90, 180);
		DrawMode.Data1_BR(x + 10, y + 10 + 20, "法力资质", mounts.zz[1] + "/" + mounts.maxzz[1], 90, 180);
		DrawMode.Data1_BR(x + 10, y + 10 + 40, "力量资质", mounts.zz[2] + "/" + mounts.maxzz[2], 90, 180);
		DrawMode.Data1_BR(x + 10, y + 10 + 60, "耐力资质", mounts.zz[3] + "/" + mounts.maxzz[3], 90, 180);
		DrawMode.Data1_BR(x + 10, y + 10 + 80, "敏捷资质", mounts.zz[4] + "/" + mounts.maxzz[4], 90, 180);
		// Growth values go through MyPets.swapcz before display.
		DrawMode.Data1_BR(x + 10, y + 10 + 100, "成长", MyPets.swapcz(mounts.cz)+ "/" + MyPets.swapcz(mounts.maxcz), 90, 180);
		// Stage text covers iJjLev 1 to 3; any other value draws no stage row.
		if(mounts.iJjLev == 1)
		{
			DrawMode.Data1_BR(x + 10, y + 10 + 120, "阶段", "初级", 90, 180);
		}
		else if(mounts.iJjLev == 2)
		{
			DrawMode.Data1_BR(x + 10, y + 10 + 120, "阶段", "中级", 90, 180);
		}
		else if(mounts.iJjLev == 3)
		{
			DrawMode.Data1_BR(x + 10, y + 10 + 120, "阶段", "高级", 90, 180);
		}
		DrawMode.Data1_BR(x + 10, y + 10 + 140, "灵气", mounts.iLingQi + "/" + mounts.iMaxLingQi, 90, 180);
		// Satiety is stored at ten times its shown scale: iBSD 755 displays as 75/100.
		DrawMode.Data1_BR(x + 10, y + 10 + 160, "饱食度", mounts.iBSD / 10 + "/" + 100, 90, 180);
	}
	
	/**
	 * Handlers for the current page's buttons run first and return true when hit. A touch on the
	 * mount list, ride toggle or tabs ends with false. Close returns true.
	 */
	@Override
	public boolean ProcTouch(int msg, int x, int y) 
	{
	    // Read before any handler so every button acts on the mount selected at touch time.
	    Mounts pms = MyMounts.mm.mounts[iMountsPoint];
	
		if (iPage == 0)
		{
	        if (btn_drop.ProcTouch(msg, x, y))
	        {
	        	// Only opens the confirm dialog; Draw carries out the drop once it is confirmed.
	        	if (btn_drop.bCheck())
	        		Confirm1.start(Confirm1.CONFIRM_DROPMOUNTS, "是否确认放生？");
	            return true;
	        }
	        else if (btn_train.ProcTouch(msg, x, y))
	        {
	            if (btn_train.bCheck())
	            {
	                // The experience cost grows with mount level as iLev * 80 + 100, e.g. level 5
	                // costs 500.
	                int usexp = pms.iLev * 4 * 10 * 2 + 100;
	                // Checks run in order and the first failure shows its message: level below the
	                // player's, level below the mount cap, at least 10 power, then enough
	                // experience.
	                if (pms.iLev >= GmMe.me.rbs.iLev)
	                	EasyMessage.easymsg.AddMessage("坐骑不能超过人物等级");
	                else if (pms.iLev >= pms.iMaxLev)
	                	EasyMessage.easymsg.AddMessage("坐骑等级已达上限");
	                else if (GmMe.me.rbs.iPower < 10)
	                	EasyMessage.easymsg.AddMessage("体力不足10点");
	                else if (GmMe.me.rbs.iExp < usexp)
	                	EasyMessage.easymsg.AddMessage("人物经验不足");
	                else
	                {
	                    // Experience and power are moved locally before the request, and a loading
	                    // state is pushed on top of this panel.
	                    GmMe.me.rbs.iExp -= usexp;
	                    pms.iExp += usexp;
	                    GmMe.me.rbs.iPower -= 10;
		                GmProtocol.pt.s_TrainMounts(pms.iMid);
	                    XStat.x_stat.PushStat(XStat.GS_LOADING1);
	                }
	            }
	            return true;
	        }
	        else if (btn_addpoint.ProcTouch(msg, x, y))
	        {
	            // This handler has no return, so the touch also reaches the handlers below.
	            if (btn_addpoint.bCheck())
	            {
	                // Starts the dialog with the five current attributes and the free points; Draw
	                // applies the result.
	                if (pms.nut <= 0)
	                	EasyMessage.easymsg.AddMessage("当前没有剩余点数可以加");
	                else
	                	AddPoint.start(AddPoint.ADDPOINT_MOUNTS, pms.tz,
	                			pms.fl, 
	                			pms.ll, 
	                			pms.nl, 
	                			pms.mj, 
	                			pms.nut);
	            }
	        }
		}
		else if (iPage == 1)
		{
			if (btn_feed.ProcTouch(msg, x, y)) {
				if (btn_feed.bCheck()) {
					// Feeding is handed to FeedMounts with the selected mount.
					FeedMounts.Open(pms);
				}
				return true;
			}
			else if (btn_jj.ProcTouch(msg, x, y)) {
				if (btn_jj.bCheck()) {
					// Advancing needs a stage below 3 with both level and 灵气 at their maximums;
					// the confirm text says caps become 110% of current values, and Draw sends the
					// request once confirmed.
					if (pms.iJjLev >= 3) {
						EasyMessage.easymsg.AddMessage("坐骑已是最高阶");
					} else if (pms.iLev >= pms.iMaxLev && pms.iLingQi >= pms.iMaxLingQi) {
						Confirm1.start(Confirm1.CONFIRM_JJMOUNTS, "进阶后#e#c00ff00资质上限=当前资质*110%#e成长上限=当前成长*110%#e#cffffff是否确认进阶？");
					} else {
						FrameMessage.fm.Open("坐骑灵气和等级达到上限后才能进阶");
					}
				}
				return true;
			}
		}
	    
	    // Choosing another mount marks the preview for rebuild.
	    for (int i = 0; i < MyMounts.mm.iMountsCount; i++)
	    {
	        if (btn_mountslist[i].ProcTouch(msg, x, y))
	        {
	            if (btn_mountslist[i].bCheck())
	            {
	                iMountsPoint = i;
	                bChanged = true;
	            }
	        }
	    }
	    if (btn_joinfight.ProcTouch(msg, x, y))
	    {
	        if (btn_joinfight.bCheck()) {
	    	    // Toggles riding: the ridden mount is dismounted by sending id 0; otherwise this
	    	    // mount becomes ridden unless a stall is open. Both paths recompute the player's
	    	    // combat values.
	    	    if (GmMe.me.iFightMid == pms.iMid)
	    	    {
	    	        GmMe.me.iFightMid = 0;
	    	        GmProtocol.pt.s_ChangeFightMounts(0);
	    	        bChanged = true;
	    	        GmMe.me.CalcFightAtt();
	    	    }
	    	    else
	    	    {
	    	        if (MySell.ms.bSelling)
	    	        	EasyMessage.easymsg.AddMessage("摆摊中不能骑乘");
	    	        else
		    	    {
	    	            GmMe.me.iFightMid = pms.iMid;
	    		        GmProtocol.pt.s_ChangeFightMounts(pms.iMid);
	    		        bChanged = true;
	    		        GmMe.me.CalcFightAtt();
		    	    }
	    	    }
	    	    // bsc is set after every checked press, including a refusal during a stall.
	    	    GmMe.me.bsc = true;
	        }
	    }
	    if (btn_close.ProcTouch(msg, x, y))
	    {
	        if (btn_close.bCheck()) {
	        	XStat.x_stat.PopStat(1);
	        }
	        return true;
	    }

	    // Tab buttons only change iPage; the next Draw shows the chosen page.
	    for (int i = 0; i < 2; i++)
	    {
	        if (btn_page[i].ProcTouch(msg, x, y))
	        {
	            if (btn_page[i].bCheck()) {
	            	iPage = i;
	            }
	        }
	    }
	    return false;
	}

}
