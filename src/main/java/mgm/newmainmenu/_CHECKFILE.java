/*
 * Holds a file name paired with its MD5 string.
 */
package mgm.newmainmenu;

class _CHECKFILE
{
	public String sName;
	public String sMd5;
}
