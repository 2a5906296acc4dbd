/*
 * Button with the same finger lock, hit testing and latched click as XButton, plus a press
 * animation on its scale. ProcTouch only sets iAnimaStat; each Draw call advances fScale by one
 * step, then draws the frame scaled about its center with a label whose size follows the scale.
 * The disabled look uses frame 2, and m3dFast comes from the anima, so the anima must not be null.
 */
package engine.control;

import engine.TouchManager;
import engine.graphics.AnimaAction;
import engine.graphics.M3DFast;
import engine.graphics.XAnima;

import melvitra.mgm.GmPlay;

public class XButtonEx2 {
	public boolean bMouseIn;
	public boolean bMouseDown;
	public boolean bVisible;
	public boolean bDisable;
	public int iX;
	public int iY;
	public int iW;
	public int iH;
	public boolean bSingleButton;
	XAnima anima;
	public AnimaAction aa_normal;
	public boolean act_normal;
	public AnimaAction aa_mouseon;
	public boolean act_mouseon;
	public AnimaAction aa_mousedown;
	public boolean act_mousedown;
	public AnimaAction aa_disable;
	public boolean act_disable;
	public String sName;
	public int iNameColor;
	M3DFast m3dFast;
	public boolean bCheckByRect;
	public boolean bChecked;
	boolean bCheckByRect1;
	int iCheckX,iCheckY,iCheckW,iCheckH;
	public int iFingerLocker;
	/**
	 * 0 idle, 1 shrinking, 2 one step back up, 11 growing back to full size, 12 snapping to 1.0.
	 */
	public int iAnimaStat;
	public float fScale;
	public int iNameSize;
	public String sAnimaName;
	public int[] exts;

	public XButtonEx2(XAnima anima) {
		this.anima = anima;
		this.m3dFast = anima.pm3f;

		this.bSingleButton = false;
		this.bCheckByRect = false;
		this.bCheckByRect1 = false;
		ReleaseButton();
		this.sName = "";
		this.iNameColor = 0xffffec80;
		Move(0, 0, 100, 100);
		iFingerLocker = -1;
		iAnimaStat=0;
		this.fScale=1.0f;
		this.iNameSize=30;
		exts = new int[3];
	}

	/**
	 * No null check here: the constructor has already dereferenced anima.
	 */
	public void InitButton(String animaName) {
		sAnimaName=animaName;
			anima.InitAnimaWithName(animaName, GmPlay.aaa);
			GmPlay.aaa.iFrame = 0;
			SetAnimaNormal(GmPlay.aaa, false);
			GmPlay.aaa.iFrame = 1;
			SetAnimaMouseon(GmPlay.aaa, false);
			SetAnimaMousedown(GmPlay.aaa, false);
			GmPlay.aaa.iFrame = 2;
			SetAnimaDisable(GmPlay.aaa, false);
	}

	public void ReleaseButton() {
		this.aa_normal = null;
		this.act_normal = false;
		this.aa_mouseon = null;
		this.act_mouseon = false;
		this.aa_mousedown = null;
		this.act_mousedown = false;
		this.bMouseIn = false;
		this.bMouseDown = false;
		this.bVisible = true;
		this.bDisable = false;
		this.iX = 0;
		this.iY = 0;
	}

	public void SetAnimaNormal(AnimaAction aa, boolean bact) {
		if (aa_normal == null) {
			aa_normal = new AnimaAction();
		}
		aa_normal.copyfrom(aa);
		this.act_normal = bact;
	}

	public void SetAnimaMouseon(AnimaAction aa, boolean bact) {
		if (aa_mouseon == null) {
			aa_mouseon = new AnimaAction();
		}
		aa_mouseon.copyfrom(aa);
		this.act_mouseon = bact;
	}

	public void SetAnimaMousedown(AnimaAction aa, boolean bact) {
		if (aa_mousedown == null) {
			aa_mousedown = new AnimaAction();
		}
		aa_mousedown.copyfrom(aa);
		this.act_mousedown = bact;
	}

	public void SetAnimaDisable(AnimaAction aa, boolean bact) {
		if (aa_disable == null) {
			aa_disable = new AnimaAction();
		}
		aa_disable.copyfrom(aa);
		this.act_disable = bact;
	}

	public void Move(int x, int y, int w, int h) {
		this.iX = x;
		this.iY = y;
		this.iW = w;
		this.iH = h;
	}

	public boolean ProcTouch(int msg, int x, int y) {
		if (iFingerLocker!=-1 && iFingerLocker!=TouchManager.iFingerId){
			return false;
		}
		if (!bVisible || bDisable) {
			return false;
		}
		if (msg == TouchManager.TOUCH_UP){
			
			iFingerLocker = -1;
		}
		if (!bMoveIn(x, y)) {
			
			iFingerLocker = -1;
			this.bMouseDown = false;
			// A press dragged off while the frame was shrunk starts growing back to full size.
			if (iAnimaStat==0 && fScale!=1.0f)
				iAnimaStat=11;
			return false;
		} else {
			
			switch (msg) {
			case TouchManager.TOUCH_DOWN:
				
				iFingerLocker=TouchManager.iFingerId;
				this.bMouseDown = true;
				// Starts the shrink; Draw steps it once per frame.
				iAnimaStat=1;
				break;
			case TouchManager.TOUCH_MOVE:
				break;
			case TouchManager.TOUCH_UP:
				
				if (this.bMouseDown) {
					this.bMouseDown = false;
					this.bChecked=true;
					iAnimaStat=11;
				}
				iFingerLocker = -1;
				break;
			}

		}

		return true;
	}
	
	public boolean bCheck(){
		boolean bret=false;
		if (bChecked){
			bChecked=false;
			bret=true;
		}
		return bret;
	}
	
	boolean bMoveIn(int x, int y) {
		bMouseIn = false;
		
		if (bCheckByRect1){
			if (x >= iCheckX && x <= iCheckX + iCheckW && y >= iCheckY
					&& y <= iCheckY + iCheckH) {
				bMouseIn = true;
			} else {
				bMouseIn = false;
			}
		} else if (bSingleButton || bCheckByRect) {
			if (x >= iX && x <= iX + iW && y >= iY && y <= iY + iH) {
				bMouseIn = true;
			} else {
				bMouseIn = false;
			}
			
		} else {
			if (anima.bInAnima(aa_normal, iX, iY, x, y)) {
				bMouseIn = true;
			} else {
				bMouseIn = false;
			}
		}
		return bMouseIn;
	}

	public void Draw() {
		// press animation: shrink while down, then grow back to full size
		switch (iAnimaStat){
		case 1:
			this.fScale-=0.1f;
			if (this.fScale<0.8f) iAnimaStat=2;
			break;
		case 2:
			this.fScale+=0.1f;
			iAnimaStat=0;
			break;
		case 11:
			this.fScale+=0.1f;
			if (fScale>1.0f) iAnimaStat=12;
			break;
		case 12:
			this.fScale=1.0f;
			iAnimaStat=0;
			break;
		default:
			break;
		}
		
		// The scale animation has already advanced, so it keeps running while the button is
		// hidden.
		if (!bVisible) {
			
			return;
		}

		if (bDisable) {
			if (bSingleButton) {
				m3dFast.FillRect_2D(iX, iY, iX+iW, iY+ iH, 0xc0ffffff);
			} else {
				anima.DrawAnima(iX, iY, aa_disable);
			}
			
		} else {
			if (bMouseDown) {
				// The offset keeps the scaled frame centered: with iW 100 and fScale 0.8, x moves
				// right by 10.
				anima.DrawAnimaEx((int)(iX-(fScale-1.0f)*iW/2), 
									(int)(iY-(fScale-1.0f)*iH/2), aa_mousedown, 101, 
									fScale, fScale, 0, 0, 0);
			} else {
				anima.DrawAnimaEx((int)(iX-(fScale-1.0f)*iW/2), 
						(int)(iY-(fScale-1.0f)*iH/2), aa_normal, 101, 
						fScale, fScale, 0, 0, 0);
			}
		}		
		DrawText(0,0);
	}

	/**
	 * The label is centered on the button plus the offset, and its size follows the animation:
	 * iNameSize 30 at scale 0.8 gives 24.
	 */
	public void DrawText(int offx,int offy){
		if (bSingleButton || sName.length() > 0) {
			int c=iNameColor;
			
			if (bDisable){
				c=0xff808080;
			}
			m3dFast.DrawText_2(iX+iW / 2 + offx,
					iY+iH / 2 + offy, sName, c,
					(int)(fScale*iNameSize), 101,
					1.0f, 1.0f, 0,-2,-2,4,0xff00244d);
		}
	}
	
	/**
	 * Once set, this rectangle replaces the button's own area and shape in bMoveIn.
	 */
	public void SetCheckRect(int x,int y,int w,int h){
		bCheckByRect1=true;
		iCheckX = x;
		iCheckY = y;
		iCheckW = w;
		iCheckH = h;
	}
}
