package melvitra.mgm;

import engine.graphics.M3DFast;

import map.MapManager;

/**
 * Fireworks set off on the map (message 2069): at map point x,y, count bursts one after another,
 * each a ring of sparks in the colour given (type 0 one ring, else two), with the name of who set
 * them off above. Drawn over the map each frame by Gameing.
 */
public class FireworksEffect {
	public static FireworksEffect fe=new FireworksEffect();

	static final int MAXFIRE=10,BURST=30,SPARKS=16;

	int[][] iFire=new int[MAXFIRE][6];	// x, y, type, colour, bursts left, frame; bursts left 0 = free
	String[] sName=new String[MAXFIRE];

	public void AddFireworks(int x,int y,int type,String name,int color,int count)
	{
		for(int i=0;i<MAXFIRE;i++)
		{
			if(iFire[i][4]<=0)
			{
				int[] f=iFire[i];
				f[0]=x;f[1]=y;f[2]=type;f[3]=color;f[4]=count;f[5]=0;
				sName[i]=name;
				return;
			}
		}
	}

	public void Draw()
	{
		M3DFast m=M3DFast.xm3f;
		for(int i=0;i<MAXFIRE;i++)
		{
			int[] f=iFire[i];
			if(f[4]<=0)continue;
			int x=MapManager.mm.iOffx+f[0],y=MapManager.mm.iOffy+f[1]-100;
			int r=f[5]*4;
			int a=(BURST-f[5])*255/BURST;
			int c=(a<<24)|(f[3]&0xffffff);
			for(int ring=0;ring<(f[2]==0?1:2);ring++)
			{
				for(int k=0;k<SPARKS;k++)
				{
					double t=Math.PI*2*k/SPARKS;
					int sx=x+(int)(Math.cos(t)*r/(ring+1)),sy=y+(int)(Math.sin(t)*r/(ring+1));
					m.FillRect_2D(sx-2, sy-2, sx+2, sy+2, c);
				}
			}
			m.DrawTextEx(x, y-150, sName[i], 0xffffff00, 24, 101, 1.0f, 1.0f, 0, -2, -2);
			if(++f[5]>=BURST)
			{
				f[5]=0;
				f[4]--;
			}
		}
	}
}
