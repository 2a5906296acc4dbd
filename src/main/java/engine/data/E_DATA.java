package engine.data;

/**
 * One table row: its id and its lines (line 0 is the row itself, further lines are sub-rows),
 * each a list of column values. A value that isn't a whole number reads as int -1.
 */
public class E_DATA {
	public int iDid;
	String[][] sLines;
	int[][] iLines;

	public int intValue(int col)
	{
		return intValue(0,col);
	}

	int intValue(int line,int col)
	{
		if(line<0)line=0;
		if(line>=iLines.length||col<0||col>=iLines[line].length)return -1;
		return iLines[line][col];
	}

	String strValue(int line,int col)
	{
		if(line<0)line=0;
		if(line>=sLines.length||col<0||col>=sLines[line].length)return "";
		return sLines[line][col];
	}
}
