/*
 * Holds one fight slot's fighter: stats, positions, facing, queued actions, status effects and
 * speech bubble. Clear resets the slot for reuse. FaceTo, SetBaseAnima, AddAnima and NextAnima
 * change sNow or sFaceTo and rebuild the body through InitBody. Draw runs every frame: it queues
 * the shadow, body, weapon, status effects, name and bubble in DrawBuffer and advances their
 * frames, and it moves to the next queued action when a one-shot action ends.
 */
package melvitra.mgm.gameing.fight;

import config.SortAnima;

import engine.graphics.AnimaAction;
import engine.graphics.XAnima;

import melvitra.mgm.FormatString;
import melvitra.mgm.GmPlay;
import melvitra.mgm.gameing.NearRole;
import melvitra.mgm.gameing.me.GmMe;

import map.DrawBuffer;

/**
 * One fighter. The body plays its base action (战斗站立, 死亡, 跑步...) in a loop; AddAnima queues
 * one-shot actions (普通攻击, 被攻击, 施法...) that play once each before the base comes back.
 * Animations are named action+sFaceTo in the member's XAnima; a role also draws its weapon.
 */
public class FightMember {
	public boolean bUseing;
	public String sName="";
	public int iMaxHp,iHp,iMaxMp,iMp;
	public int iType;	// 0:角色 1:宠物 2:特技怪
	public int iRace_Sex,iSex,iWeapTid=-1,iTid,iSpecialType;
	public NearRole nr;
	public XAnima xani;
	public AnimaAction aa_body=new AnimaAction();
	AnimaAction aa_weapon=new AnimaAction();

	public int iPos;
	public int iX,iY;		// 当前位置
	public int iOx,iOy;		// 原位
	public int iDx,iDy;		// 目标位置
	public int iTx,iTy;		// 跑动起点
	public int iMoveOffX,iMoveOffY;	// 跑到目标前的偏移
	public String sFaceTo="_左";

	public boolean bMe,bActed;
	public int iFlying;

	public int ianPoint;	// 排队的一次性动作数
	/**
	 * Queue of one-shot action names; once eight are waiting, AddAnima stores no more.
	 */
	String[] sAnimas=new String[8];
	String sBase="战斗站立",sNow="战斗站立";
	boolean bOnce;			// 正在播放一次性动作

	public int iPopoDelay;
	public String sPopoString="";

	/**
	 * Draw reads aa_status[i] only while iStatus[i] is above 0, and ChangeStatus sets that
	 * animation whenever it sets a level above 0.
	 */
	int[] iStatus=new int[32];	// 各状态的等级,0为没有
	AnimaAction[] aa_status=new AnimaAction[32];

	public void Clear() {
		bUseing=false;
		sName="";
		nr=null;
		xani=null;
		iType=0;
		iTid=0;
		iWeapTid=-1;
		iSpecialType=0;
		bMe=false;
		bActed=false;
		iFlying=0;
		ianPoint=0;
		bOnce=false;
		sBase="战斗站立";
		sNow=sBase;
		iPopoDelay=0;
		for (int i=0;i<iStatus.length;i++) {
			iStatus[i]=0;
		}
	}

	/**
	 * These members draw a weapon and never get the 变异_ prefix.
	 */
	boolean bRole() {
		return iType==0 || (iType==2 && iSpecialType==1);
	}

	// 我方(iPos<20)正常面向左,敌方面向右
	public void FaceTo(boolean normal) {
		// With normal true, iPos 5 gives "_左" and iPos 25 gives "_右"; with normal false the two
		// are swapped.
		sFaceTo=(iPos<20)==normal?"_左":"_右";
		InitBody();
	}

	public void SetBaseAnima(String s) {
		sBase=s;
		// While a one-shot action plays, only the stored base changes; it appears when NextAnima
		// finds the queue empty.
		if (!bOnce) {
			sNow=s;
			InitBody();
		}
	}

	public void AddAnima(String s) {
		if (ianPoint<sAnimas.length) {
			sAnimas[ianPoint++]=s;
		}
		// Starts the action at once only when nothing one-shot is playing; otherwise Draw picks it
		// up when the current one ends.
		if (!bOnce) {
			NextAnima();
		}
	}

	// 取下一个排队的动作,没有就回到基本动作
	public void NextAnima() {
		// Takes actions first in, first out: the queue [普通攻击, 被攻击] plays 普通攻击 and leaves [被攻击]
		// with ianPoint 1.
		if (ianPoint>0) {
			sNow=sAnimas[0];
			for (int i=1;i<ianPoint;i++) {
				sAnimas[i-1]=sAnimas[i];
			}
			ianPoint--;
			bOnce=true;
		} else {
			sNow=sBase;
			bOnce=false;
		}
		InitBody();
	}

	void InitBody() {
		if (xani==null) {
			return;
		}
		String s=sNow+sFaceTo;
		// For example, a non-role with iTid 10000 or above plays 变异_战斗站立_左 instead of 战斗站立_左.
		if (!bRole() && iTid>=10000) {
			s="变异_"+s;
		}
		xani.InitAnimaWithName(s, aa_body);
		// The weapon uses the same action name in the set chosen by race/sex and WeapFlag, so it
		// moves with the body.
		if (bRole() && iWeapTid>=0) {
			GmPlay.xani_weap[iRace_Sex][SortAnima.WeapFlag(iWeapTid)].InitAnimaWithName(s, aa_weapon);
		}
	}

	public void ChangeStatus(int buf,int lv) {
		if (buf<0 || buf>=iStatus.length) {
			return;
		}
		iStatus[buf]=lv;
		// Level 0 only clears the status; Draw then skips it.
		if (lv>0) {
			aa_status[buf]=GmPlay.xani_effect.InitAnimaWithName("状态"+buf, aa_status[buf]);
		}
	}

	// 回合结束:可以再次行动
	public void ActionStatus() {
		bActed=false;
	}

	public void Draw() {
		if (!bUseing || xani==null) {
			return;
		}
		// Depths from iY-1 to iY+4 keep the shadow under the body, the weapon, the effects and the
		// bubble.
		DrawBuffer.dbf.DrawAnima(iY-1, null, iX, iY, GmPlay.aa_shadow);
		DrawBuffer.dbf.DrawAnima(iY, xani, iX, iY, aa_body);
		// The base action loops; only a finished one-shot moves the queue on.
		if (xani.NextFrame(aa_body) && bOnce) {
			NextAnima();
		}
		if (bRole() && iWeapTid>=0) {
			DrawBuffer.dbf.DrawAnima(iY+1, null, iX, iY, aa_weapon);
			aa_weapon.xani.NextFrame(aa_weapon);
		}
		for (int i=0;i<iStatus.length;i++) {
			// A status whose animation did not load (iDelay -1) is not drawn.
			if (iStatus[i]>0 && aa_status[i].iDelay!=-1) {
				DrawBuffer.dbf.DrawAnima(iY+2, null, iX, iY, aa_status[i]);
				aa_status[i].xani.NextFrame(aa_status[i]);
			}
		}
		// 已行动的名字变灰
		DrawBuffer.dbf.DrawText_2(iY, 1, iX, iY+30, sName,
				bActed?0xff808080:-8323200, 20, 1, 0xff000000);

		// 气泡:自己的,或者聊天中对应角色的
		if (iPopoDelay<=0) {
			// Copies the bubble once and zeroes the source's delay, so the same bubble is not
			// copied again next frame.
			if (nr!=null && nr.iPopoDelay>0) {
				iPopoDelay=nr.iPopoDelay;
				sPopoString=nr.sPopoString;
				nr.iPopoDelay=0;
			} else if (bMe && GmMe.me.iPopoDelay>0) {
				iPopoDelay=GmMe.me.iPopoDelay;
				sPopoString=GmMe.me.sPopoString;
				GmMe.me.iPopoDelay=0;
			}
		}
		if (iPopoDelay>0) {
			iPopoDelay--;
			FormatString.fs.Format(sPopoString, 151, 25);
			// Centred on iX and ending 100 px above the feet, with lines wrapped at 151 px.
			int x=iX-FormatString.fs.iW/2;
			int y=iY-100-FormatString.fs.iH;
			DrawBuffer.dbf.FillRect(iY+3, x, y, x+FormatString.fs.iW, y+FormatString.fs.iH, 0x50000000);
			FormatString.fs.DrawToBuffer(iY+4, x, y);
		}
	}
}
