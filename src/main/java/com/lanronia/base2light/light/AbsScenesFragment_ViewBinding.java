/*
 * Binds the RecyclerView with id list into target.list when constructed, failing if that view is
 * missing or of another type; unbind clears the field and the stored target so the fragment's
 * views can be released.
 */
package com.lanronia.base2light.light;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.base2light.R;

public class AbsScenesFragment_ViewBinding implements Unbinder {
    private AbsScenesFragment target;

    @UiThread
    public AbsScenesFragment_ViewBinding(AbsScenesFragment target, View source) {
        this.target = target;

        target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AbsScenesFragment target = this.target;
        // The first unbind nulls the stored target, so any later call throws here instead of
        // clearing fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.list = null;
    }
}
