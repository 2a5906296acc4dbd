/*
 * Drives the game from a GLSurfaceView renderer. onSurfaceCreated connects the shared 3D renderer
 * and image loader to GmPlay, loads two animation sets, pushes the lead-page state and then sets
 * bInited, which lets MyView's thread start working. onSurfaceChanged stores the surface size and
 * sets the viewport. Each onDrawFrame runs one GmTimer tick and flushes the render buffer. It
 * averages the tick time into SystemOperate.iFPS and resets iTimeOut, the counter MyView's thread
 * watches to decide when to tick without a frame.
 */
package System.Interface.syzj;

import android.opengl.GLSurfaceView;

import config.GmConfig;

import engine.DataFast;
import engine.PackageTools;
import engine.graphics.M3DFast;
import engine.graphics.XAnima;
import engine.graphics.XImgFast;
import engine.sound.WavFast;

import melvitra.mgm.GmPlay;
import melvitra.mgm.XStat;
import melvitra.mgm.gameing.fast.SystemOperate;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GmCanvas implements GLSurfaceView.Renderer 
{
	GmPlay gmPlay=new GmPlay();
	M3DFast renderer3d;
	XImgFast imageLoader;
	WavFast soundPlayer;
	DataFast dataFast;
	PackageTools packageTools;
	int ijuli=500;
	float angleH=0.7853981f;
    float angleZ=0.7853981f;
    float frameTime;
    int counter=0;
    double rotateAngle;
    int iAaaAnima,iA1Anima;
    boolean bFirseDraw=false;
    static long iTime=System.currentTimeMillis();
    boolean bIsRunning=false;

    /**
     * Counts MyView's 50 ms loop passes since the last frame. It returns to 0 at the end of every
     * onDrawFrame.
     */
    public int iTimeOut=0;
    public int iAddUp=0;
    public int iAddCount=0;
    /**
     * Set only as the last step of onSurfaceCreated, after every renderer field is filled.
     * MyView's loop only sleeps until then.
     */
    public boolean bInited=false;
    boolean dir=true;
    
    @Override
	public synchronized void onDrawFrame(GL10 gl) 
	{
    	// While true, MyView's thread will not run GmTimer itself. It is cleared again once the
    	// tick and buffer render are done. MyView's thread ticks holding this canvas's lock, so a
    	// frame waits for its tick to end.
    	bIsRunning=true;
    	XAnima.iLoadImageDelay=0;
		gl.glClear( GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT );
		gl.glClearColor(0.0f, 0.0f, 0.0f, 1); 
		// The GL10 handle is stored again on every frame because MyView's thread sets mgl to null
		// while it ticks off-frame.
		renderer3d.mgl=gl;
		long iTime1=System.currentTimeMillis();
		try
		{
			gmPlay.GmTimer();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		M3DFast.xm3f._jniRenderBuffer();
		iAddUp+=System.currentTimeMillis()-iTime1;
		iAddCount++;
		// Averages milliseconds per tick over four frames. For example, 15, 17, 16 and 20 ms sum
		// to 68, and 68/4 gives 17 by integer division.
		if(iAddCount>=4)
		{
			SystemOperate.iFPS=iAddUp/iAddCount;
			iAddUp=0;
			iAddCount=0;
		}
		iTime=System.currentTimeMillis();
		iTimeOut=0;
		bIsRunning=false;
		// Runs after bIsRunning is cleared and outside the timed span, so it doesn't count toward
		// iFPS.
		imageLoader.RImage();
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) 
	{
		GmConfig.SYSW=width;
		GmConfig.SYSH=height;
		// SYSW and SYSH must be stored before SetScreenMode(0) runs. The viewport then reads OFFX,
		// OFFY, REALW and REALH from GmConfig.
		SystemOperate.SetScreenMode(0);
        gl.glViewport(GmConfig.OFFX, GmConfig.OFFY, GmConfig.REALW, GmConfig.REALH);
        renderer3d.mgl=gl;
        renderer3d.LookAt(100, 100, 100, 0,0,0,0.0f);
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) 
	{
		GmPlay.sop("GmCanvas onSurfaceCreated");
		gl.glClearColor(0.0f, 0.0f, 0.0f, 1);
        renderer3d=M3DFast.xm3f;
    	renderer3d.mgl=gl;
    	renderer3d.FirstInit(gl);
    	renderer3d.imf=imageLoader;
    	renderer3d.mpt=packageTools;
    	
    	
    	gmPlay.xm3f=renderer3d;
    	gmPlay.ximf=imageLoader;
    	GmPlay.xani_back=new XAnima(renderer3d);
		GmPlay.xani_back.LoadAnima("back", gmPlay.pls,false);
		GmPlay.xani_local=new XAnima(renderer3d);
		GmPlay.xani_local.LoadAnima("localres/anima", gmPlay.pls,false);
		XStat.x_stat.PushStat(XStat.GS_LEADPAGE);
		bInited=true;
		
		renderer3d.LookAt(100, 100, 100, 0,0,0,0.0f);
	}

	public void InitGmPlay()
	{
	}

	
}
