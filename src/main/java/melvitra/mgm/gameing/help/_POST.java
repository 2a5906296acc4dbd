package melvitra.mgm.gameing.help;

/** One post of GamePost (post.dat); iSeverID 0 means every server. */
public class _POST
{
	public String sTitle;
	public String sDetail;
	public String sDate;
	public String sAuthor;
	public int iSeverID;
}
