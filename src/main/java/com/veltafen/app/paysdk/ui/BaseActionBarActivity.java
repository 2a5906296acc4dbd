/*
 * Base for FragmentActivity screens that adds three shortcuts: opening an Activity and starting a
 * Service, with or without an action, each by explicit class Intent from this Activity.
 */
package com.veltafen.app.paysdk.ui;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

/**
 * Sub Activity that extend <code>FragmentActivity</code> should be extended
 * from <code>BaseActionBarActivity</code> with helper methods.
 */
public class BaseActionBarActivity extends FragmentActivity {

    public void jumpActivity(Class<?> cls) {
        Intent intent = new Intent(this, cls);
        startActivity(intent);
    }

    public void jumpService(Class<?> cls) {
        Intent intent = new Intent(this, cls);
        startService(intent);
    }

    /**
     * The action string lets one Service class tell several commands apart from the same explicit
     * Intent.
     */
    public void jumpService(Class<?> cls, String action) {
        Intent intent = new Intent(this, cls);
        intent.setAction(action);
        startService(intent);
    }

}
