package map;

/**
 * A step of an NPC dialog, run by VisualBlock.ProcBase when the player picks it: iType 4 is a
 * further dialog (SE_SELECT), 1 an answer the server is told of (iValue of NPC iNpcId).
 */
public class SE_BASE {
	public int iType;
	public int iNpcId;
	public int iValue;
}
