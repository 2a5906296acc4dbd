/*
 * An image view that adds itself to the window manager when built and can be dragged by touch. It
 * moves its own window so the point that was grabbed stays under the finger. A release within 5
 * pixels of the press, on both axes, counts as a click.
 */
package com.veltafen.app.paysdk.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

public class FloatImageView extends ImageView {
	private WindowManager windowManager;
	/**
	 * Default-constructed parameters. Only x and y are changed afterwards, by updatePosition.
	 */
	private WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
	private View.OnClickListener clickListener;
	/**手指当前距离屏幕坐标位置*/
	private float rawX;
	private float rawY;
	/**手指触摸的坐标位置*/
	private float touchOffsetX;
	private float touchOffsetY;
	/**手指按下的坐标位置*/
	private float downRawX;
	private float downRawY;
	
	public FloatImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// Adding itself in the constructor means inflating this view puts it on screen at once,
		// using the default parameters.
		windowManager.addView(this, layoutParams);
	}
	
	/**
	 * 更新位置
	 */
	private void updatePosition() {
		// The window origin is the finger's screen position minus the offset inside the view. For
		// example, a finger at (300,500) that grabbed the view at (20,30) places the window at
		// (280,470).
		layoutParams.x = (int)(rawX - touchOffsetX); 
		layoutParams.y = (int)(rawY - touchOffsetY); 
		windowManager.updateViewLayout(this,layoutParams);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Rect frame = new Rect();
		//取得状态栏高度
		getWindowVisibleDisplayFrame(frame);
		int statusBarHeight = frame.top;
		System.out.println("statusBarHeight:" + statusBarHeight);

		//取得当前VIEW坐标(减去状态栏高度)
		rawX = event.getRawX();
		// The top of the visible display frame is subtracted so the y value lines up with window
		// coordinates below the status bar.
		rawY = event.getRawY() - statusBarHeight;
		Log.i("tag", "currX" + rawX + "====" + "currY" + rawY);
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: 
				//取得VIEW触摸位置
				touchOffsetX = event.getX(); 
				touchOffsetY = event.getY(); 
				
				downRawX = rawX;
				downRawY = rawY;
				
				Log.i("tag", "startX" + touchOffsetX + "====" + "startY" + touchOffsetY);
				break; 
				
			case MotionEvent.ACTION_MOVE:
				//更新位置 
				updatePosition();
				break; 
				
			case MotionEvent.ACTION_UP:
				//更新位置 
				updatePosition();
				touchOffsetY = 0;
				touchOffsetX = 0;
				
				//手指松开后,判断是否点击了悬浮窗
				if (Math.abs(rawX - downRawX) < 5 && Math.abs(rawY - downRawY) < 5 && clickListener != null) {
					clickListener.onClick(this);
				}
				break;
		}
		// Every event is consumed so that move and up events keep arriving for this gesture.
		return true; 
	}

	@Override
	public void setOnClickListener(View.OnClickListener l) {
		// The listener is kept locally because onTouchEvent never calls super, so the standard
		// click handling would never fire.
		clickListener = l;
	}
}
