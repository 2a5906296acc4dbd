/*
 * A relative layout that, after its normal drawing, paints four divider drawables around a centred
 * area the size of a background drawable, forming a cross with a gap in the middle. All sizes come
 * from the drawables' intrinsic sizes, and the drawables are loaded from resources again on every
 * draw.
 */
package com.veltafen.app.paysdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.veltafen.app.paysdk.util.ResKit;

/**
 * 流式的菜单布局<br>
 */
public class FlowMenuLayout extends RelativeLayout {

	private final int centerBgId;
	private final int verticalDividerId;
	private final int horizontalDividerId;

	/**
	 * 构造方法
	 * @param context 上下文
	 * @param attrs 自定义属性
	 */
	public FlowMenuLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Resolved once, by resource name, when the layout is built.
		centerBgId = ResKit.getDrawableId(context, "veltafen_float_menu_center_bg");
		verticalDividerId = ResKit.getDrawableId(context, "veltafen_float_menu_vertical_divider");
		horizontalDividerId = ResKit.getDrawableId(context, "veltafen_float_menu_horizontal_divider");
	}

	/**
	 * 把虚线画在中间背景的四周<br>
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		// Drawn after super, so the dividers sit over the layout's background. Children are drawn
		// afterwards, in dispatchDraw, and appear on top of them.
		super.onDraw(canvas);
		// Only the intrinsic size of this drawable is used, to size the central gap. It is not
		// drawn here.
		Drawable centerBgDrawable = getResources().getDrawable(centerBgId);
		int bgW = centerBgDrawable.getIntrinsicWidth();
		int bgH = centerBgDrawable.getIntrinsicHeight();
		
		Drawable verticalDividerDrawable = getResources().getDrawable(verticalDividerId);
		int verticalDividerDrawableW = verticalDividerDrawable.getIntrinsicWidth();
		int verticalDividerDrawableH = verticalDividerDrawable.getIntrinsicHeight();
		
		Drawable horizontalDividerDrawable = getResources().getDrawable(horizontalDividerId);
		int horizontalDividerDrawableW = horizontalDividerDrawable.getIntrinsicWidth();
		int horizontalDividerDrawableH = horizontalDividerDrawable.getIntrinsicHeight();
		
		//画左边的横向虚线
		horizontalDividerDrawable.setBounds(horizontalDividerDrawableW, (getHeight()-horizontalDividerDrawableH)/2, (getWidth()-bgW)/2, (getHeight()+horizontalDividerDrawableH)/2);
		horizontalDividerDrawable.draw(canvas);
		//画右边的横向虚线
		horizontalDividerDrawable.setBounds((getWidth()+bgW)/2, (getHeight()-horizontalDividerDrawableH)/2, getWidth()-horizontalDividerDrawableW, (getHeight()+horizontalDividerDrawableH)/2);
		horizontalDividerDrawable.draw(canvas);
		//画上面的纵向虚线
		verticalDividerDrawable.setBounds((getWidth()-verticalDividerDrawableW)/2, 0, (getWidth()+verticalDividerDrawableW)/2, (getHeight()-bgH)/2);
		verticalDividerDrawable.draw(canvas);
		//画下面的纵向虚线
		verticalDividerDrawable.setBounds((getWidth()-verticalDividerDrawableW)/2, (getHeight()+bgH)/2, (getWidth()+verticalDividerDrawableW)/2, getHeight()-verticalDividerDrawableH-2);
		verticalDividerDrawable.draw(canvas);
	}
}
