package com.veltafen.app.paysdk.ui;

import android.app.Activity;
import android.content.Intent;

/**
 * Sub Activity that extend {@link android.app.Activity} should be extended from
 * <code>BaseActivity</code> with helper methods.
 *
 */
public class BaseActivity  extends Activity {

    public void jumpActivity(Class<?> cls) {
        Intent intent = new Intent(this, cls);
        startActivity(intent);
    }

    public void jumpService(Class<?> cls) {
        Intent intent = new Intent(this, cls);
        startService(intent);
    }

    public void jumpService(Class<?> cls, String action) {
        Intent intent = new Intent(this, cls);
        intent.setAction(action);
        startService(intent);
    }

}
