package mgm.mainmenu.download;

/**
 * One file to download and how far it got. iFlag: 0 pending, 10 downloading, 20 done, 30 failed
 * (set by _DOWNLOAD); LeadPage adds 40 (counted) and 50 (already valid on the card).
 */
public class _DOWNFILE {
	public String sName;
	public String sMD5;
	public int iFileSize;
	public int iProc;
	public int iFlag;
	public String sWriteTo;

	/** md5: the hex digest the file must have, null or "" for none; size 0 takes the server's. */
	public void InitData(String name,String md5,int size)
	{
		sName=name;
		sMD5=md5;
		iFileSize=size;
		iProc=0;
		iFlag=0;
	}

	public boolean bProcing()
	{
		return iFlag==10;
	}

	public boolean bSuccress()
	{
		return iFlag==20;
	}

	public boolean bFailed()
	{
		return iFlag==30;
	}
}
