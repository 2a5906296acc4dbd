/*
 * Models one other player character seen on the map: it moves the character toward a destination
 * step by step, works out which way it faces, and draws it along with its name, follower pet, team
 * and battle icons, speech bubble and market stall. Go and FaceTo change the position, facing and
 * state. When any of these changes they set a one-shot flag (bsc, bfc4, bfc6, bfc8, bwc). Draw
 * reads and clears those flags through the bXChanged methods, and when any flag was set it reloads
 * the animations it needs. All drawing in Draw goes through DrawBuffer.dbf between BeginGroup and
 * EndGroup, with positions shifted by the MapManager.mm offsets.
 */
package melvitra.mgm.gameing;

import config.SortAnima;
import config.XDefine;

import engine.graphics.AnimaAction;
import engine.graphics.M3DFast;

import melvitra.mgm.FormatString;
import melvitra.mgm.GmPlay;
import melvitra.mgm.gameing.fast.SystemOperate;
import melvitra.mgm.gameing.me.GmMe;

import map.DrawBuffer;
import map.MapManager;

public class NearRole
{
    //昵称
    public String sName;

    //id
    public int iRid;

    //职业id
    public int iSchoolId;

    //性别（1表示男，0表示女）
    public int iSex;

    //种族（0表示人，1表示魔，2表示仙）
    public int iRace;

    public int iLev;
    public int iIsVip;

    //位置（当前）
    public int iX;
    public int iY;

    public boolean bUseing;
    
    //是否队长
    public int iIsLeader;
    
    //是否正在战斗
    public int iFighting;
    
    //跟随id、跟随名称
    public int iFollowPid;
    /**
     * Draw splits this value in two: iFollowTid/1000 == 0 means the plain animation and anything
     * else adds the "变异_" prefix, while iFollowTid % 1000 picks the entry in GmPlay.xani_pets.
     * With the default of 10000 from the constructor, that gives the prefixed animations of pet 0.
     */
    public int iFollowTid;
    public String sFollowName;
    
    //是否在摆摊
    public int iIsSelling;
    //摊位宽度
    public int iSellWidth;
    //摊位名称
    public String sSellName;

    //显示气泡
    public int iPopoDelay;
    public String sPopoString;
    
    //称谓
    public String sTitle;

    //人物、武器、坐骑
    AnimaAction aa_body;
    AnimaAction aa_weapon;
    AnimaAction aa_mounts;
    
    /**
     * Mount part slots used by DrawMounts: 0 front, 1 back, 2 left wing, 3 right wing, 4 body, 5
     * ribbon.
     */
    public AnimaAction[] aa_mts;
    /**
     * Rider part slots used by DrawMounts: 0 front, 1 back, 2 left, 3 right, 4 whole rider.
     */
    public AnimaAction[] aa_bds;
    //速度（移动时）
    int iSpeed;
    //位置（是否移动，移动的目标）
    public int iDx;
    public int iDy;
    //武器
    public int iWeapTid;
    /**
     * Requested weapon id, with -1 meaning no weapon. It is copied into iWeapTid only when
     * DrawRole or DrawMounts rebuilds its animations.
     */
    public int iDWeapTid;
    //坐骑
    public int iMountsTid;
    /**
     * Requested mount, which Draw copies into iMountsTid on every frame. The hundreds part is the
     * mount type and the rest is the stage, both counted from 1. For example, 203 gives type index
     * 1 and stage index 2, and type 2 also lowers the sprite by 12 pixels.
     */
    public int iDMountsTid;
    /**
     * Vertical offset of the team and battle icons and the speech bubble. On foot it is the body
     * animation's iAnimaY minus 30. When riding it is the lowest such value among the rider parts,
     * capped at 0.
     */
    int iOffY;
    //变异
    public int iChangeType;
    /**
     * Requested transformation, which Draw copies into iChangeType. A value above 0 draws a pet
     * animation instead of the character. A value of 10000 or more adds the "变异_" prefix, and the
     * value % 10000 selects the pet, so 10005 and 5 both use xani_pets[5].
     */
    public int iDChangeType;
    public AnimaAction aa_team;
    public AnimaAction aa_fighting;
    
    //跟随动画
    public AnimaAction aa_follow;
    /**
     * Trail of earlier positions, newest first. Go pushes the position held before each step into
     * slot 0, and Draw places the follower pet at slot 5, which is six steps behind.
     */
    int[][] iMarks;
    int MAXMARK = 8;

    //面向
    public int iFaceTo;
    /**
     * iFaceTo holds the quadrant (0..3) in its tens digit and the eight-way direction (0..7) in
     * its units digit. Go copies iDFaceTo into it once the character has stopped.
     */
    public int iDFaceTo;
    //状态
    public boolean bsc;
    public boolean bwc;
    public boolean bfc4;
    public boolean bfc8;
    public boolean bfc6;
    /**
     * IsStat and ChangeStat compare this field by reference with ==, so callers pass the same
     * string literals, such as "站立" and "跑步".
     */
    public String sStat;
    public String sFace8;
    /**
     * Starts at -1, so the first FaceTo always sees a different six-way value and raises bfc6.
     */
    int iFace6;
    String sFace6;
    /**
     * Whether the previous Draw drew the character mounted. It lets Draw notice a switch between
     * riding and walking.
     */
    private boolean bDrawMounts;
    public String sFace4;

    /**
     * Starts the character standing and facing left with bsc already set, so the first Draw loads
     * its animations. GmPlay.xani_ui must be loaded before construction, because the team and
     * battle icons are set up here.
     */
    public NearRole()
    {
        iFace6 = -1;
        aa_body = new AnimaAction();
        aa_weapon = new AnimaAction();
        aa_mounts = new AnimaAction();
        // Number of pixels covered per tick: Go divides the remaining distance by this value to
        // get the number of ticks left.
        iSpeed = 8;
        bUseing = false;
        iPopoDelay = 0;
        iWeapTid = -1;
        iDWeapTid = -1;
        iMountsTid = -1;
        iDMountsTid = -1;
        iChangeType = 0;
        iDChangeType = 0;
        sStat = "站立";
        sFace8 = "左";
        sFace6 = "左";
        bsc = true;
        bfc8 = false;
        bfc6 = false;
        aa_team = new AnimaAction();
        GmPlay.xani_ui.InitAnimaWithName("队伍图标", aa_team);
        aa_fighting = new AnimaAction();
        GmPlay.xani_ui.InitAnimaWithName("战斗中头顶", aa_fighting);
        sTitle = "";
        iFollowPid = 0;
        iFollowTid = 10000;
        aa_follow = new AnimaAction();
        iMarks = new int[MAXMARK][2];
        aa_mts = new AnimaAction[6];
        aa_bds = new AnimaAction[6];
        for(int i=0;i<6;i++)
        {
            aa_mts[i] = new AnimaAction();
            aa_bds[i] = new AnimaAction();
        }
    }

    /**
     * Fills the whole trail with the current position. Without this the trail keeps its initial
     * zeros, and the follower pet would appear at map origin until eight steps had been taken.
     */
    public void SetMarks() {
		for(int i=0;i<MAXMARK;i++)
		{
			iMarks[i][0] = iX;
			iMarks[i][1] = iY;
		}
	}
    
    //移动
    public void Go()
    {
    	// Each call advances the character by one tick.
    	if (iX != iDx || iY != iDy)
        {
            // 得到还需要移动多少tick
            int iTick = XDefine.llength(iX, iY, iDx, iDy) / iSpeed;
            // The remaining distance is shorter than one step, for example 5 pixels at speed 8.
            // The character jumps to the destination and takes on the requested facing.
            if (iTick <= 0)
            {
                // 已经快要走到目的地了，直接赋值修正
                for(int i=MAXMARK-1;i>0;i--)
    			{
    				iMarks[i][0] = iMarks[i-1][0];
    				iMarks[i][1] = iMarks[i-1][1];
    			}
    			// The position before the move becomes the newest trail mark.
    			iMarks[0][0] = iX;
    			iMarks[0][1] = iY;
                iX = iDx;
                iY = iDy;
                // Only the four-way and eight-way flags are raised here; bfc6 is raised only by
                // FaceTo.
                if (iDFaceTo != iFaceTo)
                {
                    bfc8 = true;
                    bfc4 = true;
                }
                iFaceTo = iDFaceTo;
            }
            else
            {
                // 面向
                FaceTo();
                // 增量移动
                for(int i=MAXMARK-1;i>0;i--)
    			{
    				iMarks[i][0] = iMarks[i-1][0];
    				iMarks[i][1] = iMarks[i-1][1];
    			}
    			iMarks[0][0] = iX;
    			iMarks[0][1] = iY;
                // Each tick covers 1/iTick of the remaining offset, and the tick count is worked
                // out again on every call. For example, a distance of 20 at speed 8 gives iTick 2,
                // so a dx of 16 moves by 8. Integer division makes the steps round toward zero.
                iX += (iDx - iX) / iTick;
                iY += (iDy - iY) / iTick;
                // Only standing switches to running, so any other state is kept while moving.
                if (IsStat("站立"))
                {
                    ChangeStat("跑步");
                }
            }
        }
        else
        {
            // 同地点
            if (IsStat("跑步"))
            {
                ChangeStat("站立");
            }
            // While standing still, the requested facing is applied on every call.
            if (iDFaceTo != iFaceTo)
            {
                bfc8 = true;
                bfc4 = true;
            }
            iFaceTo = iDFaceTo;
        }
    }

    // 朝向
    void FaceTo()
    {
        // Works out the angle from the current position to the destination, then maps it into
        // three buckets: four quadrants, six sectors and eight sectors.
        int i;
        // 得到角度
        i = 360 - XDefine.GetAngleXY(iDx, iDy, iX, iY);
        
        // 计算角度，是所处的方向
        i %= 360;
        int iFace4;
        // The boundaries 90, 180 and 270 fall into the first branch that matches, so 90 gives
        // quadrant 0. bFaceChanged4 names quadrant 0 "右", 1 "右下", 2 "左下" and 3 "左".
        if (i >= 0 && i <= 90)
        {
            iFace4 = 0;
        }
        else if (90 <= i && i <= 180)
        {
            iFace4 = 3;
        }
        else if (180 <= i && i <= 270)
        {
            iFace4 = 2;
        }
        else
        {
            iFace4 = 1;
        }
        // 设置面向
        if (iFace4 != iFaceTo / 10)
        {
            bfc4 = true;
        }
        int j = iFace6;
        // Six 60-degree sectors, where 0..30 and above 330 both give 0. Draw turns 0..5 into "右",
        // "右下", "左下", "左", "左上" and "右上".
        if (i >= 0 && i <= 30)
        {
        	iFace6 = 0;
        }
        else if (30<i && i <= 90)
        {
        	iFace6 = 5;
        }
        else if (90<i && i <= 150)
        {
        	iFace6 = 4;
        }
        else if (150<i && i <= 210)
        {
        	iFace6 = 3;
        }
        else if (210<i && i <= 270)
        {
        	iFace6 = 2;
        }
        else if (270<i && i <= 330)
        {
        	iFace6 = 1;
        }
        else
        {
        	iFace6 = 0;
        }
        if (j != iFace6)
        {
            bfc6 = true;
        }
        String s = sFace8;
        // Eight 45-degree sectors centred on multiples of 45. In integers 22<i<68 means 23..67 and
        // 67<i<113 means 68..112, so the ranges never overlap, and 0..22 and 338..359 fall through
        // to "右". For example, 45 gives 1, "右上".
        if (22 < i && i < 68)
        {
            iFaceTo = 1;
            sFace8 = "右上";
        }
        else if (67 < i && i < 113)
        {
            iFaceTo = 2;
            sFace8 = "上";
        }
        else if (112 < i && i < 158)
        {
            iFaceTo = 3;
            sFace8 = "左上";
        }
        else if (157 < i && i < 203)
        {
            iFaceTo = 4;
            sFace8 = "左";
        }
        else if (202 < i && i < 248)
        {
            iFaceTo = 5;
            sFace8 = "左下";
        }
        else if (247 < i && i < 293)
        {
            iFaceTo = 6;
            sFace8 = "下";
        }
        else if (292 < i && i < 338)
        {
            iFaceTo = 7;
            sFace8 = "右下";
        }
        else
        {
            iFaceTo = 0;
            sFace8 = "右";
        }
        // For example, an angle of 100 gives quadrant 3 and eight-way 2, so iFaceTo becomes 32.
        iFaceTo = iFace4 * 10 + iFaceTo;
        // sFace8 is already set above, so this compares the new name with the old one.
        if (s.compareTo(sFace8) != 0)
        {
            bfc8 = true;
        }
    }

    public boolean bFaceChanged6()
    {
        boolean b = false;
        if (bfc6)
        {
            bfc6 = false;
            b = true;
        }
        return b;
    }
    
    //面向（四方向）
    public boolean bFaceChanged4()
    {
        boolean b = false;
        if (bfc4)
        {
            // A tens digit outside 0..3 leaves sFace4 as it was, and sFace4 starts out null.
            switch (iFaceTo / 10)
            {
            case 0:
                sFace4 = "右";
            break;
            case 1:
                sFace4 = "右下";
            break;
            case 2:
                sFace4 = "左下";
            break;
            case 3:
                sFace4 = "左";
            break;
            }
            bfc4 = false;
            b = true;
        }
        return b;
    }

    // 面向（八方向）
    public boolean bFaceChanged8()
    {
        boolean b = false;
        if (bfc8)
        {
            switch (iFaceTo % 10)
            {
            case 0:
                sFace8 = "右";
                break;
            case 1:
                sFace8 = "右上";
                break;
            case 2:
                sFace8 = "上";
                break;
            case 3:
                sFace8 = "左上";
                break;
            case 4:
                sFace8 = "左";
                break;
            case 5:
                sFace8 = "左下";
                break;
            case 6:
                sFace8 = "下";
                break;
            case 7:
                sFace8 = "右下";
                break;
            }
            bfc8 = false;
            b = true;
        }
        return b;
    }
    /**
     * Returns true once after each change of sStat, then false until the next change.
     */
    public boolean bStatChanged()
    {
        boolean b=false;
        if(bsc)
        {
            bsc = false;
            b = true;
        }
        return b;
    }
    public void ChangeStat(String s)
    {
        if(sStat!=s)
        {
            sStat = s;
            bsc = true;
        }
    }
    public boolean IsStat(String s)
    {
        return sStat==s;
    }
    public String sSex() {
        return iSex == 0 ? "女" : "男";
    }
    public String sRace() {
        // Any value other than 0 or 1 returns "仙".
        return iRace == 0 ? "人" : iRace == 1 ? "魔" : "仙";
    }
    
    //绘制坐骑
    public void DrawMounts(int x,int y,String faceto,String stat,boolean changed){
    	// Index into the role and weapon animation sets: race*2+sex. For example, race 1 with sex
    	// 0 gives 2.
    	int xb = iRace * 2 + iSex;
    	int ifaceto =  GmMe.face_sti(faceto);
    	int istat = GmMe.stat_sti(stat);
    	// Zero-based mount type and stage taken from iMountsTid, so the id must be at least 101
    	// with a stage of at least 1, or the SortAnima lookup below gets a negative index.
    	int itype =iMountsTid/100-1;
    	int iMountsJjLev = iMountsTid%100;
    	int ijj = iMountsJjLev-1;
    	int offy = 0;
    	// When rebuilding, iOffY starts at 0 and each rider part can only lower it. The final
    	// value is therefore min(0, every iAnimaY-30).
    	if(changed)iOffY = 0;
    	int lionoff=0;
    	if(iMountsTid/100 == 2){
        	lionoff=12;
        }
    	// Parts are drawn in the order given by the SortAnima table for this type, stage, state
    	// and facing. The first argument to DrawAnima rises by one for each listed part, so parts
    	// get distinct values in table order.
    	for(int i=0;i<SortAnima._ANIMASORT_MOUNT[itype][ijj][istat][ifaceto].length;i++){
    		if(SortAnima._ANIMASORT_MOUNT[itype][ijj][istat][ifaceto][i].compareTo("左翅膀")==0){
    			if(changed){
    				// The animation name is built from stage, state, facing and part, for example
    				// "3_跑步_左_左翅膀".
    				GmPlay.xani_nmounts[itype][ijj].InitAnimaWithName(iMountsJjLev+"_"+stat+"_"+faceto+"_左翅膀", aa_mts[2]);
    			}
        		// lionoff moves the picture down for type 2 but leaves the first argument
        		// unchanged.
        		DrawBuffer.dbf.DrawAnima(y+offy, null, x, y+lionoff, aa_mts[2]);
        		aa_mts[2].NextFrame();
        		offy++;
        	}else if(SortAnima._ANIMASORT_MOUNT[itype][ijj][istat][ifaceto][i].compareTo("右翅膀")==0){
        		if(changed){
    				GmPlay.xani_nmounts[itype][ijj].InitAnimaWithName(iMountsJjLev+"_"+stat+"_"+faceto+"_右翅膀", aa_mts[3]);
    			}
    			DrawBuffer.dbf.DrawAnima(y+offy, null, x, y+lionoff, aa_mts[3]);
    			aa_mts[3].NextFrame();
    			offy++;
        	}else if(SortAnima._ANIMASORT_MOUNT[itype][ijj][istat][ifaceto][i].compareTo("前")==0){
        		if(changed){
    				GmPlay.xani_nmounts[itype][ijj].InitAnimaWithName(iMountsJjLev+"_"+stat+"_"+faceto+"_前", aa_mts[0]);
    			}
    			DrawBuffer.dbf.DrawAnima(y+offy, null, x, y+lionoff, aa_mts[0]);
    			aa_mts[0].NextFrame();
    			offy++;
        	}else if(SortAnima._ANIMASORT_MOUNT[itype][ijj][istat][ifaceto][i].compareTo("后")==0){
        		if(changed){
    				GmPlay.xani_nmounts[itype][ijj].InitAnimaWithName(iMountsJjLev+"_"+stat+"_"+faceto+"_后", aa_mts[1]);
    			}
    			DrawBuffer.dbf.DrawAnima(y+offy, null, x, y+lionoff, aa_mts[1]);
    			aa_mts[1].NextFrame();
    			offy++;
        	}else if(SortAnima._ANIMASORT_MOUNT[itype][ijj][istat][ifaceto][i].compareTo("身体")==0){
        		if(changed){
    				GmPlay.xani_nmounts[itype][ijj].InitAnimaWithName(iMountsJjLev+"_"+stat+"_"+faceto+"_身体", aa_mts[4]);
    			}
    			DrawBuffer.dbf.DrawAnima(y+offy, null, x, y+lionoff, aa_mts[4]);
    			aa_mts[4].NextFrame();
    			offy++;
        	}else if(SortAnima._ANIMASORT_MOUNT[itype][ijj][istat][ifaceto][i].compareTo("飘带")==0){
        		if(changed){
    				GmPlay.xani_nmounts[itype][ijj].InitAnimaWithName(iMountsJjLev+"_"+stat+"_"+faceto+"_飘带", aa_mts[5]);
    			}
    			DrawBuffer.dbf.DrawAnima(y+offy, null, x, y+lionoff, aa_mts[5]);
    			aa_mts[5].NextFrame();
    			offy++;
        	}else if(SortAnima._ANIMASORT_MOUNT[itype][ijj][istat][ifaceto][i].compareTo("人前")==0){
        		if(changed){
    				// Rider animations come from the character's own set, under names that start
    				// with "骑".
    				GmPlay.xani_newrole[xb].InitAnimaWithName("骑"+stat+"_"+faceto+"_前", aa_bds[0]);
    				int j = aa_bds[0].xani.iAnimaY(aa_bds[0])-30;
    				if(iOffY>j){
    					iOffY = j;
    				}
    			}
    			DrawBuffer.dbf.DrawAnima(y+offy, null, x, y+lionoff, aa_bds[0]);
    			aa_bds[0].NextFrame();
    			offy++;
        	}else if(SortAnima._ANIMASORT_MOUNT[itype][ijj][istat][ifaceto][i].compareTo("人后")==0){
        		if(changed){
    				GmPlay.xani_newrole[xb].InitAnimaWithName("骑"+stat+"_"+faceto+"_后", aa_bds[1]);
    				int j = aa_bds[1].xani.iAnimaY(aa_bds[1])-30;
    				if(iOffY>j){
    					iOffY = j;
    				}
    			}
    			DrawBuffer.dbf.DrawAnima(y+offy, null, x, y+lionoff, aa_bds[1]);
    			aa_bds[1].NextFrame();
    			offy++;
        	}else if(SortAnima._ANIMASORT_MOUNT[itype][ijj][istat][ifaceto][i].compareTo("人左")==0){
        		if(changed){
    				GmPlay.xani_newrole[xb].InitAnimaWithName("骑"+stat+"_"+faceto+"_左", aa_bds[2]);
    				int j = aa_bds[2].xani.iAnimaY(aa_bds[2])-30;
    				if(iOffY>j){
    					iOffY = j;
    				}
    			}
    			DrawBuffer.dbf.DrawAnima(y+offy, null, x, y+lionoff, aa_bds[2]);
    			aa_bds[2].NextFrame();
    			offy++;
        	}else if(SortAnima._ANIMASORT_MOUNT[itype][ijj][istat][ifaceto][i].compareTo("人右")==0){
        		if(changed){
    				GmPlay.xani_newrole[xb].InitAnimaWithName("骑"+stat+"_"+faceto+"_右", aa_bds[3]);
    				int j = aa_bds[3].xani.iAnimaY(aa_bds[3])-30;
    				if(iOffY>j){
    					iOffY = j;
    				}
    			}
    			DrawBuffer.dbf.DrawAnima(y+offy, null, x, y+lionoff, aa_bds[3]);
    			aa_bds[3].NextFrame();
    			offy++;
        	}else if(SortAnima._ANIMASORT_MOUNT[itype][ijj][istat][ifaceto][i].compareTo("人")==0){
        		if(changed){
    				GmPlay.xani_newrole[xb].InitAnimaWithName("骑"+stat+"_"+faceto, aa_bds[4]);
    				int j = aa_bds[4].xani.iAnimaY(aa_bds[4])-30;
    				if(iOffY>j){
    					iOffY = j;
    				}
    			}
    			DrawBuffer.dbf.DrawAnima(y+offy, null, x, y+lionoff, aa_bds[4]);
    			aa_bds[4].NextFrame();
    			offy++;
        	}else if(SortAnima._ANIMASORT_MOUNT[itype][ijj][istat][ifaceto][i].compareTo("武器")==0){
        		if(changed){
        			// A requested weapon change takes effect only on a rebuild. Without a weapon
        			// nothing is drawn, but offy still advances.
        			iWeapTid = iDWeapTid;
        			if (iWeapTid >= 0)
        			{
        				GmPlay.xani_weap[xb][SortAnima.WeapFlag(iWeapTid)].InitAnimaWithName("骑"+stat+"_"+faceto, aa_weapon);
        			}
        		}
        		if (iWeapTid >= 0)
    			{
        			DrawBuffer.dbf.DrawAnima(y+offy, null, x, y+lionoff, aa_weapon);
        			aa_weapon.NextFrame();
    			}
        		offy++;
        	}
    	}
    }
    
    //绘制人物
	public void DrawRole(int x,int y,String faceto,String stat,boolean changed){
		int xb = iRace * 2 + iSex;
		int roff = 0;
		int ifaceto =  GmMe.face_sti(faceto);
		// roff is 0, so istat is simply the state index.
		int istat = GmMe.stat_sti(stat)+roff;
		int offy = 0;
		for(int i=0;i<SortAnima._ANIMASORT[xb][istat][ifaceto].length;i++){
			if(SortAnima._ANIMASORT[xb][istat][ifaceto][i].compareTo("人物")==0){
				if(changed){
					GmPlay.xani_newrole[xb].InitAnimaWithName(stat+"_"+faceto, aa_body);
					int j = aa_body.xani.iAnimaY(aa_body)-30;
					// On foot, iOffY is replaced directly instead of kept as a minimum.
					iOffY = j;
				}
				DrawBuffer.dbf.DrawAnima(y+offy, null, x, y, aa_body);
				aa_body.NextFrame();
				offy++;
			}else if(SortAnima._ANIMASORT[xb][istat][ifaceto][i].compareTo("武器")==0){
				if(changed){
					iWeapTid = iDWeapTid;
					if (iWeapTid >= 0)
					{
						GmPlay.xani_weap[xb][SortAnima.WeapFlag(iWeapTid)].InitAnimaWithName(stat+"_"+faceto, aa_weapon);
					}
				}
				if (iWeapTid >= 0)
				{
				    DrawBuffer.dbf.DrawAnima(y+offy, null, x, y, aa_weapon);
				    aa_weapon.NextFrame();
				}
				offy++;
			}
		}
	}
    
	/**
	 * Works out whether any animation has to be rebuilt this frame, then draws everything in
	 * layers. Because |= always evaluates its right side, each pending flag in the chosen branch
	 * is cleared, whatever the earlier results were.
	 */
	public void Draw()
	{
	    boolean bchanged = false;
		if(iDMountsTid!=iMountsTid){
			bchanged = true;
		}
		iMountsTid = iDMountsTid;
		if(iDChangeType!=iChangeType){
			bchanged = true;
		}
	    iChangeType = iDChangeType;
		// Only counts when not transformed: switching between mounted and on foot, where a
		// character with a stall open never counts as mounted.
		if(iChangeType<=0&&(iMountsTid>0&&iIsSelling!=1)!=bDrawMounts){
			bchanged = true;
		}
		bDrawMounts = iMountsTid>0&&iIsSelling!=1;
		// While transformed, bfc8 and bwc are not read, so those changes stay pending until the
		// transformation ends.
		if(iChangeType>0){
			bchanged|=bStatChanged();
			bchanged|=bFaceChanged6();
			if(bchanged){
				// The six-way name is rebuilt only on frames that reload the pet animation.
				if(iFace6==0)sFace6 = "右";
				else if(iFace6==1)sFace6 = "右下";
				else if(iFace6==2)sFace6 = "左下";
				else if(iFace6==3)sFace6 = "左";
				else if(iFace6==4)sFace6 = "左上";
				else if(iFace6==5)sFace6 = "右上";
				if(iChangeType>=10000){
					GmPlay.xani_pets[iChangeType%10000].InitAnimaWithName("变异_"+sStat+"_"+sFace6, aa_body);
				}else{
					GmPlay.xani_pets[iChangeType%10000].InitAnimaWithName(sStat+"_"+sFace6, aa_body);
				}
			}
		}else if(iMountsTid>0&&iIsSelling!=1){
			bchanged|=bWeapChanged();
		    bchanged|=bFaceChanged8();
		    bchanged|=bStatChanged();
		}else{
			bchanged|=bStatChanged();
			bchanged|=bFaceChanged8();
			bchanged|=bWeapChanged();
		}
		//绘制跟随
		 if (SystemOperate.bShowRole&&iFollowPid>0)
	        {
			// The follower is reloaded every frame and set to the global GmPlay.iDelay frame, so
			// it does not keep its own frame counter.
			int iFollowX =  iMarks[5][0];
			int iFollowY =  iMarks[5][1];
			String s;
            if (iFollowTid/1000 == 0)
            {
                s = "";
            }
            else
            {
                s = "变异_";
            }
            
            // The pet faces left when its trail point is to the right of the character, and right
            // otherwise.
            if(iFollowX>iX){
            	s = s+sStat+"_左";
            }else{
            	s = s+sStat+"_右";
            }
            GmPlay.xani_pets[iFollowTid % 1000].InitAnimaWithName(s, aa_follow);
			aa_follow.SetFrame(GmPlay.iDelay);
	        DrawBuffer.dbf.DrawAnima(MapManager.mm.iOffy + iFollowY,  null, MapManager.mm.iOffx + iFollowX, MapManager.mm.iOffy + iFollowY,
	                aa_follow);
	        DrawBuffer.dbf.DrawAnima(MapManager.mm.iOffy + iFollowY -1,  null, MapManager.mm.iOffx + iFollowX, MapManager.mm.iOffy + iFollowY,
	                GmPlay.aa_shadow);
	        // The follower's name is drawn 30 pixels below the pet's position.
	        DrawBuffer.dbf.DrawText_2(MapManager.mm.iOffy + iFollowY -1, 1, MapManager.mm.iOffx + iFollowX, MapManager.mm.iOffy + iFollowY + 30,
	                sFollowName, -20352, 20, 1, -16777216);
	        }
		
        DrawBuffer.dbf.BeginGroup();
        // Names are shown when the option is on or when this character is in the player's team.
        if (SystemOperate.bShowName||GmMe.me.bInTeam(iRid))
        {
        	if(sTitle.length()>0){
        		// With a title, the title goes at y+20 and the name at y+40; without one, the name
        		// goes at y+30.
        		int ifont = 20;
        		DrawBuffer.dbf.DrawText_2(MapManager.mm.iOffy + iY, 1, MapManager.mm.iOffx + iX, MapManager.mm.iOffy + iY + ifont, sTitle,
    					-8339201, ifont, 1, -16777216);
        		
        		DrawBuffer.dbf.DrawText_2(MapManager.mm.iOffy + iY, 1, MapManager.mm.iOffx + iX, MapManager.mm.iOffy + iY + ifont+ifont, sName,
            					-8323200, ifont, 1, -16777216);
        	}else{
        		DrawBuffer.dbf.DrawText_2(MapManager.mm.iOffy + iY, 1, MapManager.mm.iOffx + iX, MapManager.mm.iOffy + iY + 30, sName,
    					-8323200, 20, 1, -16777216);
        	}
        }
        if (SystemOperate.bShowRole||GmMe.me.bInTeam(iRid))
        {
                // The shadow is drawn before the body, the mount or the pet form.
                DrawBuffer.dbf.DrawAnima(MapManager.mm.iOffy + iY,  GmPlay.aa_shadow.xani, MapManager.mm.iOffx + iX,
                        MapManager.mm.iOffy + iY, GmPlay.aa_shadow);
			//如果变异则采用单独的图
			if(iChangeType>0){
				DrawBuffer.dbf.DrawAnima(MapManager.mm.iOffy + iY, aa_body.xani, MapManager.mm.iOffx + iX,
	                        MapManager.mm.iOffy + iY, aa_body);
				aa_body.NextFrame();
			}else if(iMountsTid>0&&iIsSelling!=1){
				DrawMounts(MapManager.mm.iOffx + iX, MapManager.mm.iOffy + iY, sFace8, sStat,bchanged);
			}else{
				DrawRole(MapManager.mm.iOffx + iX, MapManager.mm.iOffy + iY, sFace8, sStat,bchanged);
			}
			// The team and battle icons sit at iOffY relative to the character.
			if (iIsLeader == 1)
            {
		            DrawBuffer.dbf.DrawAnima(MapManager.mm.iOffy + iY, GmPlay.xani_ui, MapManager.mm.iOffx + iX,
		            		MapManager.mm.iOffy + iY + iOffY, aa_team);
		            GmPlay.xani_ui.NextFrame(aa_team);
            }
			if (iFighting == 1)
            {
            	DrawBuffer.dbf.DrawAnima(MapManager.mm.iOffy + iY, GmPlay.xani_ui, MapManager.mm.iOffx + iX, MapManager.mm.iOffy + iY + iOffY,
                    aa_fighting);
            	GmPlay.xani_ui.NextFrame(aa_fighting);
            }
            // Called only inside this visibility branch, so the bubble countdown pauses while the
            // character is hidden.
            DrawPopo(MapManager.mm.iOffx + iX, MapManager.mm.iOffy + iY);
        }
		// 摆摊的动画
        if (iIsSelling == 1 && SystemOperate.bShowSell)
        {
            // The stall width is measured from the stall name on every frame.
            iSellWidth=M3DFast.xm3f.imf.GetTextWidth(sSellName, 25) ;
            int n = (iSellWidth - 60) / 30 + 2;
            // The stall banner uses three frames of one animation: a left cap, a middle piece
            // stretched horizontally by width/10, and a right cap at the far edge.
            GmPlay.xani_ui2.InitAnimaWithName("普通摊位", GmPlay.aaa);
            GmPlay.aaa.iFrame = 0;
            DrawBuffer.dbf.DrawAnimaEx(MapManager.mm.iOffy + iY - 2, MapManager.mm.iOffx
                    + iX - iSellWidth / 2 - 9, MapManager.mm.iOffy + iY - 140
                    + 5, GmPlay.aaa, 0x65, 1f, 1f, 0, 0, 0);

            GmPlay.aaa.iFrame = 1;
            DrawBuffer.dbf.DrawAnimaEx(MapManager.mm.iOffy + iY - 2, MapManager.mm.iOffx
                    + iX - iSellWidth / 2, MapManager.mm.iOffy + iY - 140 + 5,
                    GmPlay.aaa, 0x65, 1f*iSellWidth/10, 1f, 0, 0, 0);

            GmPlay.aaa.iFrame = 2;
            DrawBuffer.dbf.DrawAnimaEx(MapManager.mm.iOffy + iY - 2, MapManager.mm.iOffx
                    + iX + iSellWidth / 2, MapManager.mm.iOffy + iY - 140 + 5,
                    GmPlay.aaa, 0x65, 1f, 1f, 0, 0, 0);

            DrawBuffer.dbf.DrawText(MapManager.mm.iOffy + iY - 1, 1, MapManager.mm.iOffx
                    + iX, MapManager.mm.iOffy + iY - 120, sSellName, -12533505, 25);
        }
        DrawBuffer.dbf.EndGroup();
    }
    /**
     * Lays out the bubble text with FormatString, centres the box on x and puts its bottom at
     * iOffY + y + 40, then fills the background before drawing the text.
     */
    public void DrawPopo(int x,int y)
    {
        if (iPopoDelay > 0)
        {
            iPopoDelay--;
            FormatString.fs.Format(sPopoString, 151, 25);
            x = x - FormatString.fs.iW / 2;
            int sy = iOffY + y + 40 - FormatString.fs.iH;
            DrawBuffer.dbf.FillRect(y, x, sy, x + FormatString.fs.iW, sy + FormatString.fs.iH,
                    1342177280);
            FormatString.fs.DrawToBuffer(y + 1, x, sy);
        }
    }
	/**
	 * Returns true once for each time bwc is raised, then clears it.
	 */
	public boolean bWeapChanged() {
		boolean b = false;
        if (bwc)
        {
            bwc = false;
            b = true;
        }
        return b;
	}
}
