package config;

/**
 * Screen settings. SCRW/SCRH is the virtual screen every view draws on, SYSW/SYSH the device
 * surface, REALW/REALH and OFFX/OFFY the viewport the virtual screen is mapped to
 * (GmCanvas.onSurfaceChanged and SystemOperate.SetScreenMode set them).
 */
public class GmConfig {
	public static int SCRW=1280;
	public static int SCRH=720;
	public static int SYSW=1280;
	public static int SYSH=720;
	public static int REALW=1280;
	public static int REALH=720;
	public static int OFFX=0;
	public static int OFFY=0;
	//大界面模式下，屏幕宽度超过BUW时按触摸管理换算坐标
	public static int BUW=1280;
	public static boolean bBigUI=false;
	public static boolean bDebug=false;
}
