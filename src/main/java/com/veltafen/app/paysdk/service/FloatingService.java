/*
 * Runs the floating assistant overlay as a started Service driven by intents that carry an action
 * code under INTENT_KEY_ACTION. The static helpers send init, show, hide or stop commands, but
 * only while the stored configuration is enabled. The first ACTION_INIT inflates the overlay,
 * finds its icon and its two menus of four items, binds listeners and adds the view to the
 * WindowManager. Later commands show, hide or stop it, while started and viewAdded limit setup to
 * once and keep addView and removeView paired.
 */
package com.veltafen.app.paysdk.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltafen.app.paysdk.util.MeUtils;
import com.veltafen.app.paysdk.util.ResKit;

/**
 * 悬浮助手业务类
 */
public class FloatingService extends Service {
	static final String tag= FloatingService.class.getSimpleName();
	/**初始化*/
	public static final int ACTION_INIT=200;
	/**显示*/
	public static final int ACTION_SHOW=201;
	/**隐藏**/
	public static final int ACTION_HIDE=202;
	/**销毁**/
	public static final int ACTION_STOP=203;
	/**意图**/
	public static final String INTENT_KEY_ACTION="action";
	
	
	/**
	 * 显示悬浮助手
	 * 
	 * @param context
	 */
	public static void showFloating(Context context) {
		// When the stored config is disabled, no intent is sent, so the service is neither started
		// nor given a command.
		if(SharedPrefsMgr.getInst(context).getFloatAssistantConfig().isEnable()) {
			Intent intent = new Intent(context, FloatingService.class);
			intent.putExtra(INTENT_KEY_ACTION, ACTION_SHOW);
			context.startService(intent);
			MeUtils.debug("showFloating");
		}
	}
	
	
	/**
	 * 隐藏悬浮助手
	 * 
	 * @param context
	 */
	public static void hideFloating(Context context) {
		if(SharedPrefsMgr.getInst(context).getFloatAssistantConfig().isEnable()) {
			Intent intent = new Intent(context, FloatingService.class);
			intent.putExtra(INTENT_KEY_ACTION, ACTION_HIDE);
			context.startService(intent);
			MeUtils.debug("hideFloating");
		}
	}
	
	
	/**
	 * 停止悬浮助手
	 * 
	 * @param context
	 */
	public static void stopFloating(Context context){
		if(SharedPrefsMgr.getInst(context).getFloatAssistantConfig().isEnable()) {
		Intent intent = new Intent(context, FloatingService.class);
		intent.putExtra(INTENT_KEY_ACTION, ACTION_STOP);
		context.startService(intent);
		MeUtils.debug("销毁悬浮窗成功");
		}
	}

	/**
	 * 初始化悬浮助手
	 * @param context
	 */
	public static void initFloating(Context context) {
		if(SharedPrefsMgr.getInst(context).getFloatAssistantConfig().isEnable()) {
		Intent intent = new Intent(context,FloatingService.class);
		intent.putExtra(INTENT_KEY_ACTION,ACTION_INIT);
		context.startService(intent);
		}
	}
	
	
	
	
	/** 窗口管理器 */
	WindowManager			windowManager;
	/** 布局参数 */
	LayoutParams			layoutParams;
	/** 浮窗视图 */
	View					floatView;

	/** 浮窗样式，按钮 */
	CheckBox floatIcon;
	/** 浮窗样式，左侧菜单 */
	LinearLayout			leftMenu;
	/** 浮窗样式，右侧菜单 */
	LinearLayout			rightMenu;
	/** 浮窗样式，右侧菜单的某项 */
	TextView 				rightMenuItems[] = new TextView[4];
	/** 浮窗样式，左侧菜单的某项 */
	TextView 				leftMenuItems[] = new TextView[4];
	/** 是否已开启服务 */
	private boolean			started = false;
	/** 是否已显示 */
	private boolean			viewAdded = false;

	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			// A missing extra defaults to ACTION_HIDE, so a bare start intent hides the overlay
			// once it has been set up.
			int action = intent.getIntExtra(INTENT_KEY_ACTION, ACTION_HIDE);
			MeUtils.log(tag, "命令:%s", action);
			// Before setup, every command except ACTION_INIT is ignored; for example, an
			// ACTION_SHOW sent first does nothing, and the overlay appears only when ACTION_INIT
			// arrives, since setup shows it by default.
			if (false == started) {
				// 未开启时只处理初始化命令
				if(ACTION_INIT==action) {
					// 初始化窗口管理器
					started = true;
					windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);

					// 设置LayoutParam
					layoutParams = new WindowManager.LayoutParams();
					// A system alert window draws above other apps' windows, and Android requires
					// the overlay permission for this type.
					layoutParams.type = LayoutParams.TYPE_SYSTEM_ALERT;
					layoutParams.format = PixelFormat.RGBA_8888;
					// 设置flags
					layoutParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE |LayoutParams.FLAG_NOT_TOUCH_MODAL;// 不获取焦点，窗口外的触摸事件传给后面的窗口
					// 设置大小与对齐方式
					layoutParams.width = LayoutParams.WRAP_CONTENT;
					layoutParams.height = LayoutParams.WRAP_CONTENT;
					// With left and top gravity, layoutParams.x and y are offsets from the
					// top-left corner of the screen.
					layoutParams.gravity = Gravity.LEFT | Gravity.TOP;// 默认左上角对齐

					// 生成浮窗
					floatView = View.inflate(getApplicationContext(),ResKit.getLayoutId(getApplicationContext(), "veltafen_float"), null);
					// 初始化组件
					floatIcon = (CheckBox) floatView.findViewById(ResKit.getId(getApplicationContext(), "veltafen_float_ico"));
					leftMenu =(LinearLayout) floatView.findViewById(ResKit.getId(getApplicationContext(), "veltafen_float_leftmenu"));
					rightMenu=(LinearLayout) floatView.findViewById(ResKit.getId(getApplicationContext(), "veltafen_float_rightmenu"));
					//初始化左侧菜单按钮组件
					leftMenuItems[0]=(TextView) floatView.findViewById(ResKit.getId(getApplicationContext(), "veltafen_leftmenu_url1"));
					leftMenuItems[1]=(TextView) floatView.findViewById(ResKit.getId(getApplicationContext(), "veltafen_leftmenu_url2"));
					leftMenuItems[2]=(TextView) floatView.findViewById(ResKit.getId(getApplicationContext(), "veltafen_leftmenu_url3"));
					leftMenuItems[3]=(TextView) floatView.findViewById(ResKit.getId(getApplicationContext(), "veltafen_leftmenu_url4"));
					//初始化右侧菜单按钮组件
					rightMenuItems[0]=(TextView) floatView.findViewById(ResKit.getId(getApplicationContext(), "veltafen_rightmenu_url1"));
					rightMenuItems[1]=(TextView) floatView.findViewById(ResKit.getId(getApplicationContext(), "veltafen_rightmenu_url2"));
					rightMenuItems[2]=(TextView) floatView.findViewById(ResKit.getId(getApplicationContext(), "veltafen_rightmenu_url3"));
					rightMenuItems[3]=(TextView) floatView.findViewById(ResKit.getId(getApplicationContext(), "veltafen_rightmenu_url4"));
					// 绑定事件
					bindListeners();
					// 默认显示
					setFloatingVisible(true);
				}
			} else {
				switch (action) {
				case ACTION_SHOW:
					setFloatingVisible(true);
					break;
				case ACTION_HIDE:
					setFloatingVisible(false);
					break;
				case ACTION_STOP:
					// stopSelf leads to onDestroy, which removes the overlay if it is showing.
					this.stopSelf();
					MeUtils.debug("销毁悬浮窗service");
					break;
				default:
					break;
				}
			}
		}
		// The superclass's return value is passed on, so the platform's default restart behaviour
		// applies.
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * 控制浮窗的显示
	 * 
	 * @param show
	 */
	private void setFloatingVisible(boolean show) {
		if (show) {// 显示
			// viewAdded keeps addView from being called on a view that is already attached, and
			// removeView from being called on one that is not.
			if (false == viewAdded) {
				windowManager.addView(floatView, layoutParams);
				viewAdded = true;
			}
		} else {// 隐藏
			if (viewAdded) {
				windowManager.removeView(floatView);
				viewAdded = false;
			}
		}
	}

	/**
	 * 绑定监听器
	 */
	private void bindListeners() {
		floatIcon.setOnTouchListener(new FloatingTouchListener(this));
		floatIcon.setOnClickListener(new FloatingToggleListener(this));
		// Each item gets its position, 0 to 3, as the index, so the left and right items at the
		// same position share an index.
		for(int i=0;i<leftMenuItems.length;i++) {
		leftMenuItems[i].setOnClickListener(new FloatingItemClickListener(this, i));}
		for(int i=0;i<rightMenuItems.length;i++) {
		rightMenuItems[i].setOnClickListener(new FloatingItemClickListener(this, i));}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		// Removes the overlay so that it does not stay on screen after the service ends.
		setFloatingVisible(false);
		super.onDestroy();
	}

}
