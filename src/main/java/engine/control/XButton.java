/*
 * Clickable control drawn either from frames of an XAnima or, with bSingleButton set, as
 * translucent rectangles, with an optional centered label. Queued touch events go to ProcTouch,
 * which hit-tests, locks the button onto the finger that pressed it through
 * TouchManager.iFingerId, and latches bChecked when that finger lifts inside. Callers poll bCheck
 * to take each click once, and Draw chooses the frame from the bMouseIn and bMouseDown flags that
 * ProcTouch leaves behind.
 */
package engine.control;

import engine.TouchManager;
import engine.graphics.AnimaAction;
import engine.graphics.M3DFast;
import engine.graphics.XAnima;

import melvitra.mgm.GmPlay;

public class XButton {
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
	public boolean bCheckByRect1;
	public int iCheckX,iCheckY,iCheckW,iCheckH;
	
	/**
	 * -1 when no finger holds the button; otherwise only events whose iFingerId matches are
	 * processed.
	 */
	public int iFingerLocker;
	public int iNameSize;
	
	public XButton(XAnima anima) {
		this.anima = anima;
		this.m3dFast = M3DFast.xm3f;

		this.bSingleButton = false;
		this.bCheckByRect = false;
		this.bCheckByRect1 = false;
		ReleaseButton();
		this.sName = "";
		this.iNameColor = 0xffffffff;
		Move(0, 0, 100, 100);
		iFingerLocker=-1;
		iNameSize=-1;
	}
	
	/**
	 * Sets a hit area separate from the drawn position; once set it takes priority over every
	 * other hit test.
	 */
	public void SetCheckRect(int x,int y,int w,int h){
		bCheckByRect1=true;
		iCheckX = x;
		iCheckY = y;
		iCheckW = w;
		iCheckH = h;
	}

	public void InitButton(String animaName) {
		// GmPlay.aaa is a shared scratch action that each setter copies; frame 0 serves normal and
		// disabled, frame 1 serves hover and pressed.
		if (anima != null) {
			anima.InitAnimaWithName(animaName, GmPlay.aaa);
			GmPlay.aaa.iFrame = 0;
			SetAnimaNormal(GmPlay.aaa, false);
			GmPlay.aaa.iFrame = 1;
			SetAnimaMouseon(GmPlay.aaa, false);
			SetAnimaMousedown(GmPlay.aaa, false);
			GmPlay.aaa.iFrame = 0;
			SetAnimaDisable(GmPlay.aaa, false);
		}
	}

	/**
	 * Resets the press state and position but keeps iW and iH.
	 */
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

	/**
	 * Returns true when the event lands on the visible, enabled button and false otherwise, so
	 * callers can stop passing the event on.
	 */
	public boolean ProcTouch(int msg, int x, int y) {
		// While locked, events from another finger are ignored, so a second finger cannot release
		// or steal the press.
		if (iFingerLocker!=-1 && iFingerLocker!=TouchManager.iFingerId){
			return false;
		}
		if (!bVisible || bDisable) {
			return false;
		}
		if (msg == TouchManager.TOUCH_UP){
			iFingerLocker = -1;
		}
		// Sliding off the button drops the press and the lock, so lifting outside never counts as
		// a click.
		if (!bMoveIn(x, y)) {
			iFingerLocker = -1;
			this.bMouseDown = false;
			return false;
		} else {
			switch (msg) {
			case TouchManager.TOUCH_DOWN:
				iFingerLocker = TouchManager.iFingerId;
				this.bMouseDown = true;
				break;
			case TouchManager.TOUCH_MOVE:
				break;
			case TouchManager.TOUCH_UP:
				// Only a release that follows a down inside the button counts as a click.
				if (this.bMouseDown) {
					this.bMouseDown = false;
					this.bChecked=true;
				}
				iFingerLocker = -1;
				break;
			}
		}

		return true;
	}
	
	/**
	 * Consumes the latched click: returns true once per release and then false until the next one.
	 */
	public boolean bCheck(){
		boolean bret=false;
		if (bChecked){
			bChecked=false;
			bret=true;
		}
		return bret;
	}
	
	/**
	 * Edges are inclusive; with neither rectangle flag set the test uses the shape of the
	 * aa_normal frame.
	 */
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
		
		// Without an anima nothing is drawn, not even a rectangle or the label.
		if (anima == null) {
			return;
		}
		if (!bVisible) {
			return;
		}

		if (bDisable) {
			if (bSingleButton) {
				m3dFast.FillRect_2D(iX, iY, iX
						+ iW, iY + iH, 0xc0ffffff);
			} else {
				anima.DrawAnima(iX, iY, aa_disable);
			}
		} else {
			if (bMouseIn) {
				if (bMouseDown) {
					if (bSingleButton) {
						m3dFast.FillRect_2D(iX, iY, iX	+ iW, iY + iH, 0x80ffffff);
						m3dFast.DrawRect_2D(iX, iY, iX	+ iW, iY + iH, 0xffffffff);
					} else {
						anima.DrawAnima(iX, iY,	aa_mousedown);
					}
				} else {
					if (bSingleButton) {
						m3dFast.FillRect_2D(iX, iY,	iX + iW, iY + iH, 0x40ffffff);
						m3dFast.DrawRect_2D(iX, iY, iX + iW, iY + iH, 0xffffffff);
					} else {
						anima.DrawAnima(iX, iY, aa_normal);
					}
				}
			} else {
				if (bSingleButton) {
					m3dFast.FillRect_2D(iX, iY, iX	+ iW, iY + iH, 0x20ffffff);
				} else {
					anima.DrawAnima(iX, iY, aa_normal);
				}
			}
		}

		// The label moves 2 pixels right and down while pressed and sits 2 pixels higher when not.
		int offx;
		int offy;
		if (bMouseDown){
			offx=2;
			offy=2;
		} else {
			offx=0;
			offy=-2;
		}
		if (bSingleButton || sName.length() > 0) {
			int c=iNameColor;
			if (bDisable){
				c=0xff808080;
			}
			// Font size is iNameSize when positive, otherwise it follows height: 20 up to 30, 28
			// up to 40, 30 above, so iH 36 gives 28.
			if (iNameSize>0)
				m3dFast.DrawTextEx(iX+iW/2, iY+iH/2, sName,
						c, iNameSize, 101, 1.0f, 1.0f, 0,-2,-2);
			else if (iH<=30)
				m3dFast.DrawTextEx(iX+iW/2+offx, iY+iH/2+offy, sName,
						c, 20, 101, 1.0f, 1.0f, 0,-2,-2);
			else if (iH<=40)
				m3dFast.DrawTextEx(iX+iW/2+offx, iY+iH/2+offy, sName,
						c, 28, 101, 1.0f, 1.0f, 0,-2,-2);
			else 
				m3dFast.DrawTextEx(iX+iW/2+offx, iY+iH/2+offy, sName,
				c, 30, 101, 1.0f, 1.0f, 0,-2,-2);
		}
	}
}
