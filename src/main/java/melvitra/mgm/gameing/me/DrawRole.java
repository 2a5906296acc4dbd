/*
 * Holds display settings for a role figure, filled in through its setters.
 */
package melvitra.mgm.gameing.me;

public class DrawRole 
{
	public int jd;
	
	String sName;
	int raceSex;
	int iMountTid, iWeapTid;
	String sAct;
	int iLeader, iFighting;
	public void SetFighting( int ft )
	{
		iFighting = ft;
	}
	
	public void SetLeader( int ld )
	{
		iLeader = ld;
	}
	
	String sSelling;
	public void SetSelling( String sl )
	{
		sSelling = sl;
	}
	
	int iChangeType;
	public void SetChange( int ct )
	{
		iChangeType = ct;
	}
	
	public void SetMW( int mount, int weap )
	{
		iMountTid = mount;
		iWeapTid = weap;
	}
	
	public void SetBase( String name, int race, int sex )
	{
		sName = name;
		// Race and sex are packed into one value: race 3 with sex 1 gives 7.
		raceSex = race*2+sex;
	}
	
	public void SetStat( int act, int jd )
	{
	}
}
