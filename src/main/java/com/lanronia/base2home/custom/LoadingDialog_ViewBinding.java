/*
 * Fills the progress view field of a LoadingDialog from the inflated source view, and clears it
 * again in unbind. The constructor does the binding and unbind reverses it. unbind can run only
 * once.
 */
package com.lanronia.base2home.custom;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;

public class LoadingDialog_ViewBinding implements Unbinder {
    private LoadingDialog target;

    @UiThread
    public LoadingDialog_ViewBinding(LoadingDialog target, View source) {
        this.target = target;

        // findRequiredView throws if source has no view with this id. The quoted field description
        // appears in that error.
        target.progress = Utils.findRequiredView(source, R.id.dialog_loading_progress, "field 'progress'");
    }

    @CallSuper
    @Override
    public void unbind() {
        LoadingDialog target = this.target;
        // A null target means unbind already ran, so a second call fails here instead of silently
        // doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.progress = null;
    }
}
