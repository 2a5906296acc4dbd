package melvitra.mgm.gameing.fight;

/**
 * A member record from 2206 kept until action 22 of the round applies it to the member at iPos.
 * sBuffer holds iLen bytes, read back through PackageTools(256).
 */
public class _UPDATEBUFFER {
	public boolean bUseing;
	public byte[] sBuffer=new byte[256];
	public int iLen;
	public int iPos;
}
