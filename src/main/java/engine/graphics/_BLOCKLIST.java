package engine.graphics;

/** One cut placed in a frame: offset, scale in percent, rotation in degrees, alpha in percent. */
public class _BLOCKLIST {
	public int iCp;
	public int iMx,iMy;
	public int iSw,iSh;
	public int iRa;
	public int iAlpha;
}
