/*
 * Full-screen payment screen that takes an OrderInfo from the intent and closes at once if
 * OrderInfo.validate rejects it. A valid order gets a side drawer menu of payment methods, and a
 * Taobao fragment, quota or regular, placed in the content frame. Help is shown on first use. A
 * result coming back from another activity carries a pay_result extra; it is passed to the static
 * callback listener as success or failure and shown in a dialog. The listener and the current
 * activity are kept in static fields so fragments and other classes can reach them.
 */
package com.veltafen.app.paysdk.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.veltafen.app.paysdk.domain.OrderInfo;
import com.veltafen.app.paysdk.event.CallbackListener;
import com.veltafen.app.paysdk.frag.BasePayFrag;
import com.veltafen.app.paysdk.frag.TaobaoFrag;
import com.veltafen.app.paysdk.frag.quota.TaobaoQuotaFrag;
import com.veltafen.app.paysdk.service.SharedPrefsMgr;
import com.veltafen.app.paysdk.util.MeUtils;
import com.veltafen.app.paysdk.util.ResKit;

/**
 * 这是支付界面
 */
public class PaymentActivity extends BaseActionBarActivity {

    /**
     * Static and shared across instances; callers set it before starting the screen, and result
     * callbacks read it.
     */
    private static CallbackListener callbackListener;
    // 开发者传递的订单
    OrderInfo orderInfo;
    // 上下文
    private static Context contextHolder;

    public static final String KEY_ORDERINFO = "orderInfo";

    public static final String[] TITLES = new String[]{"支付宝", "储蓄卡", "信用卡", "骏网卡", "充值卡"};

    /**
     * Five slots, filled in onCreate in the same order as TITLES, e.g. index 1 holds the icon for
     * the second title.
     */
    static final int[] drawableIds = new int[5];

    public static CallbackListener getCallbackListener() {
        return callbackListener;
    }

    public static Context getContextHolder() {
        return contextHolder;
    }

    public static void setCallbackListener(CallbackListener callbackListener) {
        PaymentActivity.callbackListener = callbackListener;
    }

    public OrderInfo getOrderInfo() {
        return orderInfo;
    }

    RelativeLayout helpLayout;
    DrawerLayout drawerLayout;
    ListView menuList;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a result with data is handled; the request and result codes are not checked.
        if (data != null) {
            String alipayMsg = "";
            Bundle bundle = data.getExtras();
            // pay_result is one of "success", "fail" or "cancel"; any other value leaves the
            // message empty but the dialog still shows.
            String tag = bundle.getString("pay_result");

            if ("success".equals(tag)) {
                alipayMsg = "支付成功";
                Bundle bl = new Bundle();
                // The amount reported on success comes from BasePayFrag's stored top-up money, not
                // from this result's extras.
                bl.putDouble("money", BasePayFrag.getTopupMoney());
                MeUtils.onCallbackSucc(callbackListener, bl);
            } else if ("fail".equals(tag)) {
                alipayMsg = "支付失败";
                Bundle bundle_fail = new Bundle();
                // Failure and cancel both report code "502"; only the msg text tells them apart.
                bundle_fail.putString("code", "502");
                bundle_fail.putString("msg", "银联支付失败");
                MeUtils.onCallbackFail(callbackListener, bundle_fail);

            } else if ("cancel".equals(tag)) {
                alipayMsg = "取消支付";
                Bundle bundle_cancel = new Bundle();
                bundle_cancel.putString("code", "502");
                bundle_cancel.putString("msg", "取消支付");
                MeUtils.onCallbackFail(callbackListener, bundle_cancel);

            }

            // The result dialog has just an OK button with no listener, so dismissing it does
            // nothing further.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("银联支付结果");
            builder.setMessage(alipayMsg);
            builder.setInverseBackgroundForced(true);

            builder.setPositiveButton(android.R.string.ok, null);

            builder.create().show();
        }


    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(ResKit.getLayoutId(this, "veltafen_ui_payment"));

        // Saved before validation, so even a rejected order briefly sets the shared context until
        // onDestroy clears it.
        contextHolder = this;

        orderInfo = (OrderInfo) getIntent().getSerializableExtra(KEY_ORDERINFO);

        // An invalid order finishes at once and skips all view setup, so the view fields stay
        // null.
        if (!OrderInfo.validate(this, orderInfo)) {
            finish();
        } else {
        drawableIds[0] = ResKit.getDrawableId(this, "veltafen_ic_taobao");
        drawableIds[1] = ResKit.getDrawableId(this, "veltafen_ic_union");
        drawableIds[2] = ResKit.getDrawableId(this, "veltafen_ic_credit");
        drawableIds[3] = ResKit.getDrawableId(this, "veltafen_ic_jcard");
        drawableIds[4] = ResKit.getDrawableId(this, "veltafen_ic_recharge");

        helpLayout = (RelativeLayout) findViewById(ResKit.getId(this, "veltafen_rl_payHelper"));
        drawerLayout = (DrawerLayout) findViewById(ResKit.getId(this, "ysy_drawer_content"));
        drawerLayout.setDrawerShadow(ResKit.getDrawableId(this,
                "veltafen_drawer_shadow"), Gravity.START);
        menuList = (ListView) findViewById(ResKit.getId(this, "ysy_lv_menu"));

        PaymentMenuAdapter menuAdapter = new PaymentMenuAdapter(this);
        menuList.setAdapter(menuAdapter);

        helpLayout.setOnTouchListener(new DrawerSlideTouchListener(this));

        menuList.setOnItemClickListener(new DrawerItemClickListener(this));

        View tvChoose = findViewById(ResKit.getId(this, "ysy_btn_choose"));
        tvChoose.setOnClickListener(new DrawerToggleListener(this));
        View tvBackGame = findViewById(ResKit.getId(this, "ysy_btn_back_game"));
        tvBackGame.setOnClickListener(new FinishClickListener(this));

        // A quota order gets TaobaoQuotaFrag, any other gets TaobaoFrag, each replacing whatever
        // sits in the content frame.
        if (orderInfo.isQuota()) {
            getSupportFragmentManager().beginTransaction()
                    .replace(ResKit.getId(this, "ysy_frame_content"), new TaobaoQuotaFrag()).commit();

        } else {
            getSupportFragmentManager().beginTransaction()
                    .replace(ResKit.getId(this, "ysy_frame_content"), new TaobaoFrag()).commit();

        }

        // The help overlay is shown only while SharedPrefsMgr reports first use; otherwise it
        // keeps its layout visibility.
        if (SharedPrefsMgr.getInst(this).isFirstUse()) {
            helpLayout.setVisibility(View.VISIBLE);
        }
        }
    }

    @Override
    protected void onDestroy() {
        // Cleared only when it still points at this instance, so destroying an older screen does
        // not wipe a newer one's context.
        if (contextHolder == this) {
            contextHolder = null;
        }
        super.onDestroy();
    }
}
