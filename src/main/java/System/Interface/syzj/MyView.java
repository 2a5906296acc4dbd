/*
 * Hosts the game's GL surface and drives it from a background thread. The constructor builds the
 * canvas with its image loader, package tools and data store, and installs the canvas as the
 * renderer in render-when-dirty mode. It then starts a loop that requests a frame every 50 ms
 * while bRunning is set. The same loop increments the canvas's iTimeOut, and once the count passes
 * 10 with no frame it runs a game tick itself. The loop ends when the view is detached, and
 * touches are forwarded to TouchManager.
 */
package System.Interface.syzj;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

import engine.DataFast;
import engine.PackageTools;
import engine.TouchManager;
import engine.graphics.XImgFast;
import engine.sound.WavFast;

import melvitra.mgm.GmPlay;

public class MyView extends GLSurfaceView
{

	/**
	 * Points to the most recently constructed view.
	 */
	public static MyView myView;
	public MyView(Context context) 
	{
		super(context);
		myView=this;
		canvas=new GmCanvas();
		imageLoader=new XImgFast(context);
		packageTools=new PackageTools(0);
		dataFast=new DataFast(context,packageTools);
		
		canvas.imageLoader=imageLoader;
		canvas.packageTools=packageTools;
		canvas.dataFast=dataFast;
		
		this.setRenderer(canvas);
		// In this mode frames come only from requestRender, so the loop below sets the frame pace.
		this.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
		
		new Thread()
		{
			public void run()
			{
				while(!bDestory)
				{
					try
					{
						// Before onSurfaceCreated finishes, renderer3d is still unset and the tick
						// must not run.
						if(!canvas.bInited)
						{
							Thread.sleep(50);
							continue;
						}
						// onDrawFrame resets this each frame. If it passes 10, game logic runs on
						// this thread with no GL context: mgl is null and image loading is off
						// until the tick returns. The canvas lock keeps a frame from starting
						// meanwhile.
						synchronized(canvas)
						{
							canvas.iTimeOut++;
							// If no frame resets the counter, the 11th pass ticks, after about 550
							// ms of sleeps. The tick is skipped while onDrawFrame is midway, which
							// can happen because bIsRunning is read under the same lock
							// onDrawFrame holds.
							if(canvas.iTimeOut>10&&!canvas.bIsRunning)
							{
								canvas.renderer3d.mgl=null;
								XImgFast.bCanLoad=false;
								canvas.gmPlay.GmTimer();
								XImgFast.bCanLoad=true;
							}
						}
						if(bRunning)
						{
							requestRender();
						}
						// Sleeping outside the synchronized block lets onDrawFrame take the canvas
						// lock between passes.
						Thread.sleep(50);
						if(bDestory)
							break;
					}
					catch (InterruptedException e)
					{
						e.printStackTrace();
					}
				}
				
			}
		}.start();
	}
	
	
	WavFast soundPlayer;
	GmCanvas canvas;
	XImgFast imageLoader;
	PackageTools packageTools;
	DataFast dataFast;
	/**
	 * volatile because it is written on the UI thread and read by the loop thread.
	 */
	volatile boolean bDestory=false;
	boolean bRunning=true;
	
	@Override
	protected void onDetachedFromWindow()
	{
		bDestory=true;
		super.onDetachedFromWindow();
	}
	
	/**
	 * Uses the masked action, so secondary pointers also reach touch_down and touch_up with their
	 * own ids. Moves report every pointer's position, without ids.
	 */
	public boolean onTouchEvent1(MotionEvent event)
	{
		int action = event.getActionMasked(); 
        int i = event.getActionIndex();  
	    int pointId = event.getPointerId(i); 
	    
	    GmPlay.sop("zzzzzzzzzzzzzzzzzzz");
        int x = (int)event.getX(i);  
	    int y = (int)event.getY(i);
	    
        switch (action)  
	    {  
	        case MotionEvent.ACTION_DOWN:  
	        case MotionEvent.ACTION_POINTER_DOWN:  
	        	TouchManager.tm.touch_down(pointId, x, y);
	    	break;  
	        case MotionEvent.ACTION_UP:  
	        case MotionEvent.ACTION_POINTER_UP: 
	        	TouchManager.tm.touch_up(pointId, x, y);
	    	break;  
	        case MotionEvent.ACTION_MOVE:  
	        	
	            for (i = 0; i < event.getPointerCount(); i++)	// 检测有个几个按下的手指  
	            {  
	                // 根据每个index的x y 值  
	            	x = (int)event.getX(i);  
	                y = (int)event.getY(i);
	                TouchManager.tm.touch_move( x, y);
	            }  
	    	break;  
	    }  
        return true;
	}
	
	

	public boolean onTouchEvent(MotionEvent event)
	{
		// getAction is not masked here, so secondary-pointer events match no case and are dropped.
		// Every event still returns true, so each gesture stays with this view.
		int action = event.getAction(); 
	    int x = (int)event.getX();  
	    int y = (int)event.getY();
        switch (action)  
	    {  
	        case MotionEvent.ACTION_DOWN:   
	        	// Single-touch path: the pointer id is always 0.
	        	TouchManager.tm.touch_down(0, x, y);
	    	break;  
	        case MotionEvent.ACTION_UP:
	        	TouchManager.tm.touch_up(0, x, y);
	    	break;  
	        case MotionEvent.ACTION_MOVE:  
	        	TouchManager.tm.touch_move( x, y); 
	    	break;  
	    }  
        return true;
	}
	
}
