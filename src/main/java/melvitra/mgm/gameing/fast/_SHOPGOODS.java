package melvitra.mgm.gameing.fast;

/**
 * One entry of the ingot mall (message 2066).
 */
public class _SHOPGOODS {
	public int iTid;
	public int iCount;
	public int iPrice;
}
