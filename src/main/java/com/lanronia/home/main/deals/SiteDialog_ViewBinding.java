/*
 * Binds the SiteDialog's list field to the RecyclerView with id list in the source view, and
 * unbind clears it. The lookup throws if the id is missing or the view is not a RecyclerView. A
 * second unbind throws IllegalStateException because target is already null.
 */
package com.lanronia.home.main.deals;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.home.R;

public class SiteDialog_ViewBinding implements Unbinder {
    private SiteDialog target;

    @UiThread
    public SiteDialog_ViewBinding(SiteDialog target, View source) {
        this.target = target;

        target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SiteDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.list = null;
    }
}
