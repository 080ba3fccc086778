/*
 * Binds the list RecyclerView of a BuySiteDialog layout to its field, and fails if the id is
 * missing or the view is of another type. unbind clears the field and throws if it is called
 * again.
 */
package com.lanronia.base2home.custom;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;

public class BuySiteDialog_ViewBinding implements Unbinder {
    private BuySiteDialog target;

    @UiThread
    public BuySiteDialog_ViewBinding(BuySiteDialog target, View source) {
        this.target = target;

        target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BuySiteDialog target = this.target;
        // A null target means unbind has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.list = null;
    }
}
