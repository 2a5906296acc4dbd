package melvitra.mgm.gameing.help.ExtHelp;

/** One queued prompt of ExtHelp (packet 2306): its text and three choices (type, cs, label). */
public class _EXTBUF
{
	public String detail;
	public int type1, cs1;
	public String s1;
	public int type2, cs2;
	public String s2;
	public int type3, cs3;
	public String s3;
}
