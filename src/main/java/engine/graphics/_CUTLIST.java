package engine.graphics;

/** A rectangle cut from image iRp of an XAnima. */
public class _CUTLIST {
	public int iRp;
	public int iX,iY,iW,iH;
}
