/*
 * Finds the dialog's RecyclerView by id in the given root and stores it in the list field, failing
 * if it is absent or of another type; unbind nulls the field and throws if it is called twice.
 */
package com.solritor.lightbelt.adjust.view;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solritor.lightbelt.R;

public class CommonChooseMixtureModeDialog_ViewBinding implements Unbinder {
    private CommonChooseMixtureModeDialog target;

    @UiThread
    public CommonChooseMixtureModeDialog_ViewBinding(CommonChooseMixtureModeDialog target, View source) {
        this.target = target;

        target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CommonChooseMixtureModeDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any later unbind call throw.
        this.target = null;

        target.list = null;
    }
}
