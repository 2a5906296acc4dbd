package engine.data;

/*
 * Table file (data/*.dat), written in PackageTools' layout (big-endian, GBK strings):
 *   int rowCount
 *   rowCount x { int did; short lineCount;
 *                lineCount x { short colCount; colCount x String value } }
 * Line 0 is the row itself, lines 1.. are its sub-rows. Every value is stored as text; intValue
 * reads it as a whole number. Line -1 means line 0. Anything absent (row, line, column, or a
 * value that isn't a number) gives -1 from intValue and "" from strValue.
 */

import config.GameData;

import engine.PackageTools;

import java.util.HashMap;

public class DataEngine {
	public E_DATA[] datas;
	public int iDataCount;
	HashMap<Integer,E_DATA> map=new HashMap<Integer,E_DATA>();

	public DataEngine(PackageTools pls,String sPath,boolean bFromSD)
	{
		boolean b;
		if(bFromSD)b=pls.InitDataFromSD(GameData.sSDTo+sPath);
		else b=pls.InitDataFromResFile(sPath);
		iDataCount=b?pls.GetNextInt():0;
		if(iDataCount<0)iDataCount=0;
		datas=new E_DATA[iDataCount];
		for(int i=0;i<iDataCount;i++)
		{
			E_DATA d=new E_DATA();
			d.iDid=pls.GetNextInt();
			int lc=pls.GetNextShort();
			if(lc<0)lc=0;
			d.sLines=new String[lc][];
			d.iLines=new int[lc][];
			for(int l=0;l<lc;l++)
			{
				int cc=pls.GetNextShort();
				if(cc<0)cc=0;
				d.sLines[l]=new String[cc];
				d.iLines[l]=new int[cc];
				for(int c=0;c<cc;c++)
				{
					d.sLines[l][c]=pls.GetNextString();
					try
					{
						d.iLines[l][c]=Integer.parseInt(d.sLines[l][c].trim());
					}
					catch(NumberFormatException e)
					{
						d.iLines[l][c]=-1;
					}
				}
			}
			datas[i]=d;
			map.put(d.iDid,d);
		}
	}

	/** The row with this id, or null. */
	public E_DATA fdata(int did)
	{
		return map.get(did);
	}

	public int intValue(int did,int line,int col)
	{
		E_DATA d=map.get(did);
		if(d==null)return -1;
		return d.intValue(line,col);
	}

	public String strValue(int did,int line,int col)
	{
		E_DATA d=map.get(did);
		if(d==null)return "";
		return d.strValue(line,col);
	}
}
