/*
 * Wires a WarningViewHolder to its row layout: the constructor looks up six views by id in the
 * source view, casts each to its field's type and stores it in the holder, and unbind clears those
 * fields again. Each lookup passes its field name, so a missing or wrongly typed view fails at
 * bind time with that name in the error.
 */
package com.lanronia.h5026.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.h5026.R;

public class WarningAdapter$WarningViewHolder_ViewBinding implements Unbinder {
    private WarningAdapter.WarningViewHolder holder;

    @UiThread
    public WarningAdapter$WarningViewHolder_ViewBinding(WarningAdapter.WarningViewHolder target, View source) {
        // Kept so that unbind can reach the same holder later.
        this.holder = target;

        target.img1 = Utils.findRequiredViewAsType(source, R.id.img_1, "field 'img1'", ImageView.class);
        target.img2 = Utils.findRequiredViewAsType(source, R.id.img_2, "field 'img2'", ImageView.class);
        target.img3 = Utils.findRequiredViewAsType(source, R.id.img_3, "field 'img3'", ImageView.class);
        target.labelTv = Utils.findRequiredViewAsType(source, R.id.label, "field 'labelTv'", TextView.class);
        target.status = Utils.findRequiredViewAsType(source, R.id.img_status, "field 'status'", ImageView.class);
        target.statusDes = Utils.findRequiredViewAsType(source, R.id.status_des, "field 'statusDes'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WarningAdapter.WarningViewHolder target = this.holder;
        // holder is set to null on the first unbind, so a second call throws here instead of
        // clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.holder = null;

        target.img1 = null;
        target.img2 = null;
        target.img3 = null;
        target.labelTv = null;
        target.status = null;
        target.statusDes = null;
    }
}
