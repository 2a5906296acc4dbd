package engine;

/** One touch event: state (TouchManager.TOUCH_*), touch id, virtual x/y, previous x/y and raw x/y. */
public class _TOUCHMANAGE {
	public int iTouchStat;
	public int iTid;
	public int iX,iY;
	public int iPX,iPY;
	public int iSourceX,iSourceY;

	public void copyfrom(_TOUCHMANAGE t)
	{
		iTouchStat=t.iTouchStat;
		iTid=t.iTid;
		iX=t.iX;iY=t.iY;
		iPX=t.iPX;iPY=t.iPY;
		iSourceX=t.iSourceX;iSourceY=t.iSourceY;
	}
}
