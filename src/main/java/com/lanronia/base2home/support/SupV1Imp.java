/*
 * Owns the draggable SupportDialogV1 and passes itself as that dialog's listener, so icon taps
 * come back to onClick and open a new choice dialog with the current SKUs. show() displays the
 * icon only when SKUs are set and it is not already showing. onDestroy hides it, posts the
 * choice-dialog hide event, and releases the icon dialog; after that, onClick and show do nothing.
 */
package com.lanronia.base2home.support;

import android.content.Context;

public class SupV1Imp implements ISup {
    private SupportDialogV1 dialog;
    private Context context;
    private String[] skus;
    private boolean skuEnabled;

    public SupV1Imp(Context context, UiConfig config, boolean skuEnabled, String... skus) {
        dialog = new SupportDialogV1(context, config, this);
        this.context = context;
        this.skus = skus;
        this.skuEnabled = skuEnabled;
    }

    @Override
    public void dismiss() {
        if (dialog != null) {
            dialog.hide();
        }
    }

    @Override
    public void onClick() {
        if (context != null) {
            SupChooseDialog.create(context,skuEnabled, skus).show();
        }
    }

    @Override
    public void onDestroy() {
        this.dismiss();
        context = null;
        SupChooseDialog.sendHideEvent();
        if (dialog != null) {
            dialog.release();
            dialog = null;
        }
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
