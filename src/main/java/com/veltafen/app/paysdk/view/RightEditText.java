/*
 * An EditText that reports taps on its right compound drawable to a CallbackListener. Every event
 * is still passed on to normal text editing.
 */
package com.veltafen.app.paysdk.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 自定义右边有点击按钮的编辑框<br>
 */
public class RightEditText extends EditText {
	private final Drawable rightDrawable;
	private CallbackListener callbackListener;
	
	/**
	 * 构造方法
	 * @param context 上下文
	 * @param attrs 自定义属性
	 */
	public RightEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		Drawable[] drawables = this.getCompoundDrawables();
		// Index 2 is the right drawable in the left, top, right, bottom order. It is null when
		// none is set, and then taps are never reported.
		rightDrawable = drawables[2];
		if (rightDrawable != null) {
			// Bounds are set to the intrinsic size so the drawable has a drawable area.
			rightDrawable.setBounds(0, 0, rightDrawable.getIntrinsicWidth(), rightDrawable.getIntrinsicHeight());
		}
	}

	/**
	 * 重写onTouchEvent方法，监听右侧按钮的单击事件<br>
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (rightDrawable != null && callbackListener != null) {
				// Only the x position is tested: it must fall between where the total right
				// padding starts and where the plain right padding starts. Since only the release
				// is checked, a press that starts elsewhere and ends in that strip also counts.
				boolean isInner = (event.getX() > this.getWidth() - this.getTotalPaddingRight()) && (event.getX() < this.getWidth() - this.getPaddingRight());
				if (isInner) {
					callbackListener.onClick();
				}
			}
		}
		// super is still called, so a tap on the button also moves focus and the cursor as usual.
		return super.onTouchEvent(event);
	}

	/**
	 * 设置事件回调方法<br>
	 * @param callbackListener 事件回调监听器
	 */
	public void setCallbackListener(CallbackListener callbackListener) {
		this.callbackListener = callbackListener;
	}

	/**
	 * 右侧按钮的单击回调方法<br>
	 */
	public interface CallbackListener {
		/**
		 * 事件回调方法
		 */
		public void onClick();
	}
}
