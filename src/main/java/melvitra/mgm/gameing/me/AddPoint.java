/*
 * Modal dialog for spending potential points across five attributes, driven through static state.
 * start records the character id, current values and point pool, zeroes pending changes and pushes
 * stat 2300. The buttons edit iModifys, then the confirm and cancel buttons set bConfirm and
 * bFinished and pop the dialog. A caller polls end with its id, which returns true once and clears
 * bFinished, after which bConfirm and iModifys hold the result.
 */
package melvitra.mgm.gameing.me;

import config.GmConfig;

import engine.BaseClass;
import engine.control.XButtonEx2;
import engine.graphics.M3DFast;
import engine.graphics.XAnima;

import melvitra.mgm.GmPlay;
import melvitra.mgm.XStat;
import melvitra.mgm.frame.DrawMode;

public class AddPoint extends BaseClass
{
	static public boolean bConfirm, bFinished;
	static public int iModifys[];
	static public int iAtts[];
	static public int iCid;
	static public int iNut;
	static public int ADDPOINT_USER = 10;
	static public int ADDPOINT_PET = 20;
	static public int ADDPOINT_MOUNTS = 30;
	
	static
	{
		iModifys = new int[5];
		iAtts = new int[5];
		bFinished = false;
	}
	
	/**
	 * Arguments map to iAtts in the order tz, fl, ll, nl, mj, matching the rows of sAttName.
	 */
	public static void start( int cid,int tz,int fl,int ll,int nl,int mj,int nut )
	{
		iCid = cid;
		iAtts[0] = tz;
		iAtts[1] = fl;
		iAtts[2] = ll;
		iAtts[3] = nl;
		iAtts[4] = mj;
		
		iModifys[0] = 0;
		iModifys[1] = 0;
		iModifys[2] = 0;
		iModifys[3] = 0;
		iModifys[4] = 0;
		iNut = nut;
		
		XStat.x_stat.PushStat( 2300 );

		bFinished = false;
	}
	
	/**
	 * Returns true only once per finished dialog and only for the id passed to start; any other id
	 * leaves bFinished set.
	 */
	public static boolean end( int cid )
	{
		boolean r = false;
		if( bFinished && iCid==cid )
		{
			bFinished = false;
			r = true;
		}
		return r;
	}
	
	String[] sAttName = { "体质", "法力", "力量", "耐力", "敏捷" };
	XAnima pani;
	M3DFast renderer3d;
	public int iW, iH, iX, iY;
	XButtonEx2 btn_ok, btn_cancel;
	public XButtonEx2[] btn_sub, btn_add;

	public AddPoint( XAnima ani )
	{
		pani = ani;
		renderer3d = ani.pm3f;
		
		iW = 364;
		iH = 504;
		iX = (GmConfig.SCRW-iW)/2;
		iY = (GmConfig.SCRH-iH)/2;
		
		btn_ok = new XButtonEx2( GmPlay.xani_nui2 );
		btn_ok.InitButton( "按钮1_110" );
		btn_ok.sName = "确 定";
		
		btn_cancel = new XButtonEx2( GmPlay.xani_nui2 );
		btn_cancel.InitButton( "按钮1_110" );
		btn_cancel.sName = "取 消";
		
		btn_sub = new XButtonEx2[5];
		btn_add = new XButtonEx2[5];
		for( int i=0; i<5; i++ )
		{
			btn_sub[i] = new XButtonEx2( GmPlay.xani_nui2 );
			btn_sub[i].InitButton( "加点按钮-" );
			
			btn_add[i] = new XButtonEx2( GmPlay.xani_nui2 );
			btn_add[i].InitButton( "加点按钮+" );
		}
		
	}

	public void Draw()
	{
		DrawMode.new_bigframe( iX, iY, iW, iH );
	
		int i;
		// Rows are 65 pixels apart. After the loop i is 5, so the remaining-points row lands as a
		// sixth row.
		for( i=0; i<5; i++ )
		{
			renderer3d.DrawTextEx( iX+50-8, iY+50-5+i*65, sAttName[i], 0xff003e57, 30, 
					101, 1.0f, 1.0f, 0, 0, 0 );
			
			String ts = "";
			if( iModifys[i]>0 )
				ts = "+"+iModifys[i];
			renderer3d.DrawTextEx( iX+208-8, iY+50-5+i*65, iAtts[i]+ts, 0xff003e57, 30, 
					101, 1.0f, 1.0f, 0, 0, 0 );
			
			btn_sub[i].Move( iX+132-8, iY+42-5+i*65-5, 59, 60 );
			btn_sub[i].Draw();
			
			btn_add[i].Move( iX+279-8, iY+42-5+i*65-5, 59, 60 );
			btn_add[i].Draw();
		}
		
		renderer3d.DrawTextEx( iX+50-8, iY+50-5+i*65, "潜能", 0xff003e57, 30, 
				101, 1.0f, 1.0f, 0, 0, 0 );
		
		// Remaining points are the pool minus all pending additions: a pool of 5 with additions 2
		// and 1 shows 2.
		renderer3d.DrawTextEx( iX+208-8, iY+50-5+i*65, 
				iNut-iModifys[0]-iModifys[1]-iModifys[2]-iModifys[3]-iModifys[4]+"", 
				0xff003e57, 30, 
				101, 1.0f, 1.0f, 0, 0, 0 );
		
		btn_ok.Move( iX+45, (iY+347+15)+60, 110, 52 );
		btn_ok.Draw();
		
		btn_cancel.Move( iX+194+10, (iY+347+15)+60, 110, 52 );
		btn_cancel.Draw();
		
	}
	
	public boolean ProcTouch( int msg, int x, int y )
	{
		for( int i=0; i<5; i++ )
		{
			// Pending additions can't go below zero, and adding is refused once remaining points
			// reach zero, so additions only happen while their sum is below iNut.
			if(btn_sub[i].ProcTouch(msg, x, y)
			 && btn_sub[i].bCheck()
			 && iModifys[i]>0 )
				iModifys[i]--;
			if(btn_add[i].ProcTouch(msg, x, y)
			 && btn_add[i].bCheck()
			 && iNut-iModifys[0]-iModifys[1]-iModifys[2]-iModifys[3]-iModifys[4]>0 )
				iModifys[i]++;
		}
		if(btn_ok.ProcTouch(msg, x, y))
		{
			if(btn_ok.bCheck())
			{
				bConfirm = true;
				bFinished = true;
				XStat.x_stat.PopStat( 1 );
			}
		}
		if(btn_cancel.ProcTouch(msg, x, y))
		{
			if(btn_cancel.bCheck())
			{
				bConfirm = false;
				bFinished = true;
				XStat.x_stat.PopStat( 1 );
			}
		}
		// Always returns false, even after a button handled the touch.
		return false;
	}
}
