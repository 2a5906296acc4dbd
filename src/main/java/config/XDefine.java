package config;

import java.util.Random;

public class XDefine {
	public static float PI=3.1415926f;
	//记录文件（应用私有目录）
	public static String RECORDFILENAME="record.dat";
	static Random rand=new Random();

	/** Random number from min to max, both included. */
	public static int GetRand(int min,int max)
	{
		if(max<=min)return min;
		return min+rand.nextInt(max-min+1);
	}

	/** Strictly inside the rectangle rx,ry,rw,rh. */
	public static boolean bInRect(int x,int y,int rx,int ry,int rw,int rh)
	{
		return x>rx && x<rx+rw && y>ry && y<ry+rh;
	}

	/** Inside the rectangle or on its border. */
	public static boolean bOnRect(int x,int y,int rx,int ry,int rw,int rh)
	{
		return x>=rx && x<=rx+rw && y>=ry && y<=ry+rh;
	}

	/** Inside the diamond (菱形) centred at cx,cy that is w wide and h high. */
	public static boolean bInLX(int x,int y,int cx,int cy,int w,int h)
	{
		if(w<=0||h<=0)return false;
		return Math.abs(x-cx)*h+Math.abs(y-cy)*w<=w*h/2;
	}

	/** Distance between two points. */
	public static int llength(int x1,int y1,int x2,int y2)
	{
		return (int)Math.sqrt((double)(x1-x2)*(x1-x2)+(double)(y1-y2)*(y1-y2));
	}

	/** Direction of x1,y1 seen from x2,y2 in radians, 0 to 2*PI (screen y grows downward). */
	public static float GetAngleXY_ext(int x1,int y1,int x2,int y2)
	{
		double a=Math.atan2(y1-y2,x1-x2);
		if(a<0)a+=2*Math.PI;
		return (float)a;
	}

	/** Same direction in whole degrees, 0 to 359. */
	public static int GetAngleXY(int x1,int y1,int x2,int y2)
	{
		return ((int)Math.round(Math.toDegrees(GetAngleXY_ext(x1,y1,x2,y2))))%360;
	}

	public static String toHexString(byte[] b)
	{
		StringBuilder sb=new StringBuilder(b.length*2);
		for(int i=0;i<b.length;i++)
		{
			sb.append(Character.forDigit((b[i]>>4)&0xf,16));
			sb.append(Character.forDigit(b[i]&0xf,16));
		}
		return sb.toString();
	}

	//调试：显示内存
	public static void ShowFM()
	{
		Runtime rt=Runtime.getRuntime();
		System.out.println("free:"+rt.freeMemory()/1024+"k total:"+rt.totalMemory()/1024+"k max:"+rt.maxMemory()/1024+"k");
	}
}
