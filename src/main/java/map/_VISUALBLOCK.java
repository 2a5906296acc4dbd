package map;

import engine.graphics.AnimaAction;

/**
 * One NPC on a map (VisualBlock.vbs): where it stands and walks to, its look and what it says.
 */
public class _VISUALBLOCK {
	public boolean bCurrentBlock;		//站在当前显示的地图上
	public int iX, iY;
	int iNpcId, iMapId, iDx, iDy;
	String sName, sHead, sTalk;
	AnimaAction aa = new AnimaAction();
}
