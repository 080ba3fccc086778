/*
 * Binds SiteListDialog's RecyclerView into list by id and fails at once if it is missing. unbind
 * nulls the field; because the target is cleared first, a second call throws.
 */
package com.lanronia.base2light.ac.club;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;

public class SiteListDialog_ViewBinding implements Unbinder {
    private SiteListDialog target;

    @UiThread
    public SiteListDialog_ViewBinding(SiteListDialog target, View source) {
        this.target = target;


        target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        SiteListDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.list = null;
    }
}
