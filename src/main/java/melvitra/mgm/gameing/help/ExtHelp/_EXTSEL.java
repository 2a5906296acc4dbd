package melvitra.mgm.gameing.help.ExtHelp;

/** One choice of the ExtHelp panel: type 0 hidden, 1 save, 2 close, 3 find NPC cs, 4 previous, 5 guide cs. */
public class _EXTSEL
{
	public int type;
	public int cs;
	public String sel;
}
