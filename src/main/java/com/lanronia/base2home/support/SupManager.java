/*
 * Front door for the floating support icon. It builds a SupV1Imp and forwards every ISup call to
 * it, logging show, dismiss and click. Once onDestroy has cleared the delegate, later calls do
 * nothing.
 */
package com.lanronia.base2home.support;

import android.content.Context;

import com.solritor.base2app.infra.LogInfra;

public class SupManager implements ISup {
    private ISup delegate;

    /**
     * SKU use defaults to enabled.
     */
    public SupManager(Context context, UiConfig config, String... skus) {
        this(context, config, true, skus);
    }

    public SupManager(Context context, UiConfig config, boolean skuEnabled, String... skus) {
        delegate = new SupV1Imp(context, config, skuEnabled, skus);
    }

    @Override
    public void dismiss() {
        LogInfra.Log.w("SupManager", "dismiss()");
        if (delegate != null) {
            delegate.dismiss();
        }
    }

    @Override
    public void onClick() {
        LogInfra.Log.w("SupManager", "onClick()");
        if (delegate != null) {
            delegate.onClick();
        }
    }

    @Override
    public void onDestroy() {
        if (delegate != null) {
            delegate.onDestroy();
        }
        delegate = null;
    }

    @Override
    public void setSku(boolean skuEnabled, String... skus) {
        if (delegate != null) {
            delegate.setSku(skuEnabled, skus);
        }
    }

    @Override
    public void show() {
        LogInfra.Log.w("SupManager", "show()");
        if (delegate != null) {
            delegate.show();
        }
    }
}
