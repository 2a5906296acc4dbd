package engine.graphics;

/** One animation of an XAnima, found by name or by define; rect is its bounding box. */
public class _ANIMALIST {
	public int iAnimaId;
	public String sAnimaName;
	public String sAnimaDefine;
	public int iOx,iOy;
	public int iScrW,iScrH;
	public int iFrameCount;
	public _FRAMELIST[] framelist;
	public int[] rect=new int[4];
}
