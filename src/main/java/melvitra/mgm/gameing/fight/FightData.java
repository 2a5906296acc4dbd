package melvitra.mgm.gameing.fight;

/**
 * One action of a round (2202): who acts, at which time stamp, what, and its values. bActing marks
 * an action that still moves its member over the next ticks.
 */
public class FightData {
	public int iAPos;
	public int iTimeStamp;
	public int iActType;
	public int[] iValues=new int[4];
	public String sValue="";
	public boolean bActing;
}
