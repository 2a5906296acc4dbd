package engine.graphics;

/**
 * Play position in one animation of an XAnima: which animation (iAnimaPoint), which frame, and how
 * many ticks the frame has been shown (iDelay, -1 after a name that was not found).
 */
public class AnimaAction {
	public XAnima xani;
	public short iAnimaPoint;
	public short iFrame;
	public int iDelay;
	public int iAnimaOffset;

	public void copyfrom(AnimaAction aa)
	{
		xani=aa.xani;
		iAnimaPoint=aa.iAnimaPoint;
		iFrame=aa.iFrame;
		iDelay=aa.iDelay;
		iAnimaOffset=aa.iAnimaOffset;
	}

	public void Draw(int x,int y)
	{
		xani.DrawAnima(x,y,this);
	}

	public void DrawEx(int x,int y,int iAlpha,float fSw,float fSh,int iRa,int iRatX,int iRatY)
	{
		xani.DrawAnimaEx(x,y,this,iAlpha,fSw,fSh,iRa,iRatX,iRatY);
	}

	/** Returns true when the animation wrapped back to its first frame. */
	public boolean NextFrame()
	{
		return xani.NextFrame(this);
	}

	public void SetFrame(int tick)
	{
		xani.SetFrame(this,tick);
	}
}
