package engine.graphics;

/** One frame of an animation; it lasts iDelay+1 ticks. */
public class _FRAMELIST {
	public int iFid;
	public int iDelay;
	public int iBlockCount;
	public _BLOCKLIST[] blocklist;
}
