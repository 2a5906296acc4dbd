package melvitra.mgm.gameing.fuben;

/** One entry of the dungeon points mall (packet 2408, read by FubenMall.OPEN). */
public class _SHOPGOODS
{
	public int iFlag;
	public int iTid;
	public int iPrice;
	public int iCount;
}
