/*
 * Keeps the SKU settings and opens a new choice dialog on each click. show displays its dialog
 * only when one exists, it is hidden, and at least one SKU is set. onDestroy hides it and posts
 * the choice-dialog hide event.
 */
package com.lanronia.base2home.support;

import android.content.Context;

public class SupV0Imp implements ISup {
    private Context context;
    private SupportDialog dialog;
    private String[] skus;
    private boolean skuEnabled;

    @Override
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.hide();
        }
    }

    @Override
    public void onClick() {
        SupChooseDialog.create(context, skuEnabled, skus).show();
    }

    @Override
    public void onDestroy() {
        this.dismiss();
        SupChooseDialog.sendHideEvent();
    }

    @Override
    public void setSku(boolean skuEnabled, String... skus) {
        this.skuEnabled = skuEnabled;
        this.skus = skus;
    }

    @Override
    public void show() {
        if (dialog != null && !dialog.isShowing() && this.skus != null && this.skus.length != 0) {
            dialog.show();
        }
    }
}
