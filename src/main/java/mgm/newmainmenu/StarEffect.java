/*
 * Runs a fixed pool of star particles in one of three modes, chosen by calling Init1, Init2 or
 * Init3 before any Logic or Draw call. Logic spawns and ages stars each tick, and Draw and
 * DrawFront render them through GmPlay.xani_nui1, using half a star's age as its animation frame.
 * Mode 1 moves an emitter around a rectangle's border and mode 3 moves one around a circle. Mode 2
 * scatters stars inside a flattened disc and splits them by the sign of y. Draw renders the upper
 * stars and DrawFront the lower ones, so other graphics can be layered between the two calls.
 */
package mgm.newmainmenu;

import config.XDefine;

import melvitra.mgm.GmPlay;

public class StarEffect {
	int iType;
	int iCount;
	/**
	 * One row per star: [0] is its age, with -1 marking a free slot, [1] and [2] are its position,
	 * and in mode 3 [3] is a random rotation in degrees.
	 */
	int starlist[][];
	int iNowX,iNowY,iX,iY,iW,iH,iR;
	/**
	 * Which rectangle edge the mode-1 emitter is walking: 0 down, 1 right, 2 up, 3 left.
	 */
	int iStat;
	float fJd;
	//一般星光循环-框
	public void Init1(int ix,int iy,int iw,int ih,int icount)
	{
		iType=1;
		iCount=icount;
		starlist=new int[iCount][3];//(状态，x，y)
		iX=ix;iY=iy;iW=iw;iH=ih;
		iNowX=ix;iNowY=iy;
		for(int i=0;i<iCount;i++)
		{
			// All slots start free, so the first Logic call has room to spawn.
			starlist[i][0]=-1;
		}
		iStat=0;
	}
	//散射-圆
	public void Init2(int ix,int iy,int ir,int icount)
	{
		iType=2;
		iCount=icount;
		starlist=new int[iCount][3];//(状态0-17 ，x，y)
		iX=ix;iY=iy;iR=ir;
		for(int i=0;i<iCount;i++)
		{
			starlist[i][0]=-1;
		}
	}
	//circle,边缘
	public void Init3(int ix,int iy,int ir,int icount)
	{
		iType=3;
		iCount=icount;
		starlist=new int[iCount][4];//(状态，x，y,jd)
		iX=ix;iY=iy;iR=ir;
		iNowX=ix;iNowY=iy;
		for(int i=0;i<iCount;i++)
		{
			starlist[i][0]=-1;
		}
		iStat=0;fJd=0;
	}
	public void Logic()
	{
		if(iType==1)
		{
			// maxt starts at 2 and the break fires after the first increment, so at most one star
			// spawns per call.
			int maxt=2;
			int maxs=0;
			for(int i=0;i<iCount;i++)
			{
				if(starlist[i][0]==-1)
				{
					// Ages run from 12 up to 40, so a star lives 28 ticks and shows frames 6 to
					// 19.
					starlist[i][0]=12;
					starlist[i][1]=iNowX+XDefine.GetRand(0,0)-maxs;
					starlist[i][2]=iNowY+XDefine.GetRand(0,0)-maxs;
					maxt++;
					if(maxt>=2) break;
					
				}
			}
			for(int i=0;i<iCount;i++)
			{
				if(starlist[i][0]>=0)
				{
					starlist[i][0]++;
					if(starlist[i][0]>=40) starlist[i][0]=-1;
				}
			}
			// The emitter steps 10 px per tick and turns only on the tick after passing the bound,
			// so it can overshoot by up to 9 px; with iY=0 and iH=25, y goes 10, 20, 30, then it
			// turns right.
			int jump=10;
			switch(iStat)
			{
			case 0:
				if(iNowY<iY+iH) iNowY+=jump;else iStat=1;
				break;
			case 1:
				if(iNowX<iX+iW) iNowX+=jump;else iStat=2;
				break;
			case 2:
				if(iNowY>iY) iNowY-=jump;else iStat=3;
				break;
			case 3:
				if(iNowX>iX) iNowX-=jump;else iStat=0;
				break;
			}
		}else
		if(iType==2)
		{
			// Mode 2 spawns only on even iDelay ticks; its stars are aged in Draw and DrawFront,
			// not here.
			if(GmPlay.iDelay%2==0)
			{
				for(int i=0;i<iCount;i++)
				{
					if(starlist[i][0]==-1)
					{
						starlist[i][0]=0;
						int t1,t2;
						while(true)
						{
							// Picks a point in the 2R square and retries until it lies inside the
							// circle; with iR=10, t1=6 and t2=-8 give 100 <= 100, which is kept
							// and stored as (6,-4), since halving y flattens the disc.
							t1=XDefine.GetRand(0,iR*2)-iR;
							t2=XDefine.GetRand(0,iR*2)-iR;
							if(t1*t1+t2*t2<=iR*iR) break;
						}
						starlist[i][1]=t1;
						starlist[i][2]=t2/2;
						break;
					}
				}
			}
		}else
		if(iType==3)
		{
			// The angle advances 0.15 rad per tick; sin drives x and cos drives y, so the emitter
			// circles (iX,iY) at radius iR.
			fJd+=0.15f;
			int maxs=0;
			int count=0;
			for(int i=0;i<iCount;i++)
			{
				if(starlist[i][0]==-1)
				{
					// Ages 16 to 40 give a 24-tick life.
					starlist[i][0]=16;
					starlist[i][1]=(int)(iX+Math.sin(fJd+count*0.1f)*(iR+count)+XDefine.GetRand(0,0)-maxs);
					starlist[i][2]=(int)(iY+Math.cos(fJd+count*0.1f)*(iR+count)+XDefine.GetRand(0,0)-maxs);
					starlist[i][3]=XDefine.GetRand(0, 360);
					count++;
					if(count>=1) break;
				}
			}
			for(int i=0;i<iCount;i++)
			{
				if(starlist[i][0]>=0)
				{
					starlist[i][0]++;
					if(starlist[i][0]>=40) starlist[i][0]=-1;
				}
			}
		}
	}
	/**
	 * Mode 2 positions are stored around zero, so for that mode the caller's offset acts as the
	 * centre.
	 */
	public void Draw(int offx,int offy)
	{
		if(iType==1)
		{
			for(int i=0;i<iCount;i++)
			{
				if(starlist[i][0]>=0)
					GmPlay.xani_nui1.DrawAnimaEx(starlist[i][1]+offx, starlist[i][2]+offy, "黄金星光", starlist[i][0]/2, 
							101, 1, 1, 0, 0, 0);
			}
			
			for(int i=0;i<iCount;i++)
			{
				if(starlist[i][0]>=0)
					GmPlay.xani_nui1.DrawAnimaEx(starlist[i][1]+offx, starlist[i][2]+offy, "星星心", starlist[i][0]/2, 
						101, 1, 1, 0, 0, 0);
			}					
		}else
		if(iType==2)
		{
			// Spawning is repeated here, so an even-iDelay frame that calls both Logic and Draw
			// can add two stars.
			if(GmPlay.iDelay%2==0)
			{
				for(int i=0;i<iCount;i++)
				{
					if(starlist[i][0]==-1)
					{
						starlist[i][0]=0;
						
						int t1,t2;
						while(true)
						{
							t1=XDefine.GetRand(0,iR*2)-iR;
							t2=XDefine.GetRand(0,iR*2)-iR;
							if(t1*t1+t2*t2<=iR*iR) break;
						}
						starlist[i][1]=t1;
						starlist[i][2]=t2/2;
						break;
					}
				}
			}
			
			for(int i=0;i<iCount;i++)
			{
				if(starlist[i][0]>=0)
				{
					// Only stars above the centre line are drawn and aged here; ages end at 18,
					// giving frames 0 to 8.
					if(starlist[i][2]<0)
					{
						GmPlay.xani_nui1.DrawAnimaEx(starlist[i][1]+offx, starlist[i][2]+offy, "单线", starlist[i][0]/2, 
								101, 1, 0.5f, 0, 0, 0);
						starlist[i][0]++;
						if(starlist[i][0]>=18)
						{
							starlist[i][0]=-1;
						}
					}
				}
			}
		}else
		if(iType==3)
		{
			
			for(int i=0;i<iCount;i++)
			{
				if(starlist[i][0]>=0)
					GmPlay.xani_nui1.DrawAnimaEx(starlist[i][1]+offx, starlist[i][2]+offy, "黄金星光", starlist[i][0]/2, 
							101, 1, 1, 0, 0, 0);
			}
			
			for(int i=0;i<iCount;i++)
			{
				// Each heart is rotated by its stored angle around its own screen position.
				if(starlist[i][0]>=0)
					GmPlay.xani_nui1.DrawAnimaEx(starlist[i][1]+offx, starlist[i][2]+offy, "星星心", starlist[i][0]/2, 
						101, 1, 1, starlist[i][3], starlist[i][1]+offx, starlist[i][2]+offy);
			}	
		}
	}
	public void DrawFront(int offx,int offy)
	{
		// Stars with y >= 0 are drawn and aged here, so each mode-2 star ages once per frame when
		// both Draw and DrawFront run.
		if(iType==2)
		{
			{
				for(int i=0;i<iCount;i++)
				{
					if(starlist[i][0]>=0)
					{
						if(starlist[i][2]>=0)
						{
							GmPlay.xani_nui1.DrawAnimaEx(starlist[i][1]+offx, starlist[i][2]+offy, "单线", starlist[i][0]/2, 
									101, 1, 0.5f, 0, 0, 0);
							starlist[i][0]++;
							if(starlist[i][0]>=18)
							{
								starlist[i][0]=-1;
							}
						}
					}
				}
			}
			
		}
	}
}
