package engine;

/**
 * A screen on XStat's stack. XStat sets iStatType to the state code after building it, draws every
 * stacked screen each tick and hands touches to the top one.
 */
public class BaseClass {
	public int iStatType;

	public void Draw()
	{
	}

	/** Returns true when the touch was used. */
	public boolean ProcTouch(int msg,int x,int y)
	{
		return false;
	}
}
