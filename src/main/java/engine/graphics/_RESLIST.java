package engine.graphics;

/** An image of an XAnima: file name and its XImgFast slot (-1 until loaded). */
public class _RESLIST {
	public int iRid;
	public String sResName;
}
