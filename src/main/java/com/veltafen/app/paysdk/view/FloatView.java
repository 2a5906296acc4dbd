/*
 * A floating icon in a phone-type overlay window that the user can drag; on release after a drag
 * it snaps to the left or right screen edge. The icon changes for idle, pressed and dragging
 * states and for each side. show adds the view to the window manager with the shared layoutParams,
 * and hide removes it. getWmParams hands out those same params. On touch, a press records the grab
 * offset, a move drags only when the finger is more than 35 px from both edges, and a release
 * either snaps after a drag or calls the click listener. The attrs constructor repeats the setup
 * and also sets a yellow background.
 */
package com.veltafen.app.paysdk.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.veltafen.app.paysdk.util.MeUtils;
import com.veltafen.app.paysdk.util.ResKit;

/**
 * 悬浮窗控件
 *
 */
public class FloatView extends ImageView {
	/**手指触摸的坐标位置*/
	private float touchOffsetX;
	private float touchOffsetY;
	/**手指当前距离屏幕坐标位置*/
	private float rawX;
	private float rawY;
	/**手指是否进行了拖动悬浮窗(false为未拖动)*/
	private boolean dragging = false;
	/**悬浮窗是否已经固定在左侧或者右侧(false为左侧,true为右侧)*/
	private boolean onRightSide = false;
	/**
	 * Shared by show, updatePosition and getWmParams. The view starts at the top-left corner,
	 * (0,0).
	 */
	private final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
	private final WindowManager windowManager;
	/**
	 * Read once, in the constructor, from the display metrics. Used both for snapping and for the
	 * edge test.
	 */
	private final int screenWidth;
	private final int statusBarHeight;

	private final int defaultIconId;
	private final int leftIconId;
	private final int rightIconId;
	private final int focusLeftIconId;
	private final int focusRightIconId;

	private View.OnClickListener clickListener;
	
	public FloatView(Context context) {
		super(context);
		MeUtils.debug("FloatView 第一个 构造函数");
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// A phone-type overlay draws above other apps. FLAG_NOT_FOCUSABLE leaves key input with
		// the window underneath, and FLAG_NOT_TOUCH_MODAL lets touches outside this view reach
		// other windows.
		layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.x = 0;
        layoutParams.y = 0;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		Rect frame = new Rect();
		getWindowVisibleDisplayFrame(frame);
		screenWidth = dm.widthPixels;
		// The visible frame can still be empty while the view is being built. A top of 0 falls
		// back to the platform dimension status_bar_height.
		statusBarHeight = frame.top > 0 ? frame.top : readStatusBarHeight(context);
		// Icons are looked up by resource name through ResKit, which returns 0 when a name is not
		// found.
		defaultIconId = ResKit.getDrawableId(context, "veltafen_ic_float_default");
		leftIconId = ResKit.getDrawableId(context, "veltafen_ic_left");
		rightIconId = ResKit.getDrawableId(context, "veltafen_ic_right");
		focusLeftIconId = ResKit.getDrawableId(context, "veltafen_ic_focus_left");
		focusRightIconId = ResKit.getDrawableId(context, "veltafen_ic_focus_right");

		// Starts with the left icon, matching onRightSide being false.
		setImageResource(leftIconId);
	}
	
	public FloatView(Context context, AttributeSet attrs) {
		super(context, attrs);
		MeUtils.debug("FloatView 第二个构造函数");
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.x = 0;
        layoutParams.y = 0;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		Rect frame = new Rect();
		getWindowVisibleDisplayFrame(frame);
		screenWidth = dm.widthPixels;
		statusBarHeight = frame.top > 0 ? frame.top : readStatusBarHeight(context);
		defaultIconId = ResKit.getDrawableId(context, "veltafen_ic_float_default");
		leftIconId = ResKit.getDrawableId(context, "veltafen_ic_left");
		rightIconId = ResKit.getDrawableId(context, "veltafen_ic_right");
		focusLeftIconId = ResKit.getDrawableId(context, "veltafen_ic_focus_left");
		focusRightIconId = ResKit.getDrawableId(context, "veltafen_ic_focus_right");

		setImageResource(leftIconId);
		setBackgroundColor(Color.parseColor("#ffff00"));
	}
	
	/**
	 * 更新悬浮窗位置
	 */
	private void updatePosition() {
		layoutParams.x = (int) (rawX - touchOffsetX);
		layoutParams.y = (int) (rawY - touchOffsetY);
		windowManager.updateViewLayout(this, layoutParams);
	}
	
	public WindowManager.LayoutParams getWmParams() {
		return layoutParams;
	}

	/**
	 * 移除悬浮窗
	 */
	public void hide() {
		// removeView expects the view to be attached, so hide should only follow show.
		windowManager.removeView(this);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		MeUtils.debug("悬浮视图 onTouchEvent ... ");
		rawX = event.getRawX();
		rawY = event.getRawY() - statusBarHeight;
		switch (event.getAction()) {
			//按住
			case MotionEvent.ACTION_DOWN:
				//取得VIEW触摸位置 
				touchOffsetX = event.getX();
				touchOffsetY = event.getY();
				// Reset on each press, so a press with no move in range counts as a click on
				// release.
				dragging = false;
				//显示按下状态的图标
				if (onRightSide) {
					setImageResource(focusRightIconId);
				} else {
					setImageResource(focusLeftIconId);
				}
				break;
			//松开
			case MotionEvent.ACTION_UP:
				//如果是拖动的悬浮窗，则判断贴靠在左侧还是右侧
				if (dragging) {
					dragging = false;
					// The integer division happens before the float conversion, so a width of 1081
					// gives 540.0.
					float half = screenWidth / 2;
					//判断贴靠在左侧还右侧
					if (rawX <= half) {
						setImageResource(leftIconId);
						// updatePosition then subtracts the grab offset. With a width of 1080 and
						// an offset of 20, the left side gives x = -20 and the right side gives x
						// = 1060.
						rawX = 0;
						onRightSide = false;
					} else {
						onRightSide = true;
						rawX = screenWidth;
						setImageResource(rightIconId);
					}
					//更新位置 
					updatePosition();
				} else {
					// A release without a drag restores the idle icon for the current side and is
					// treated as a click.
					if (onRightSide) {
						setImageResource(rightIconId);
					} else {
						setImageResource(leftIconId);
					}
					//否则就是点击了
					if (clickListener != null) {
						clickListener.onClick(this);
					}
				}
				// Offsets are cleared after every release, whether it was a click or a drag.
				touchOffsetY = 0;
				touchOffsetX = 0;
				break;
			//滑动
			case MotionEvent.ACTION_MOVE:
				//判断，如果是在边界上，认为是按住而不是拖动
				if (rawX > 35 && screenWidth - rawX > 35) {
					dragging = true;
					setImageResource(defaultIconId);
					//更新位置 
					updatePosition();
				}
				break;
		}
		return true;
	}

	@Override
	public void setOnClickListener(View.OnClickListener l) {
		// Stored locally because onTouchEvent never calls super, so this field is the only way
		// clicks are delivered.
		clickListener = l;
	}
	
	/**
	 * 显示悬浮窗
	 */
	public void show() {
		// Uses the shared layoutParams, so any position set before showing takes effect here.
		windowManager.addView(this, layoutParams);
	}

	/**
	 * Returns 0 when the platform has no status_bar_height dimension.
	 */
	private static int readStatusBarHeight(Context context) {
		int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
	}
}
