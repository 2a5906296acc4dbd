package melvitra.mgm.gameing.help;

/** One activity of PromptActivity: its name, detail and progress (proc of max, add points). */
public class _ALIST
{
	public String sName;
	public String sDetail;
	public int proc;
	public int max;
	public int add;
}
