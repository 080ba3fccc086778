/*
 * Fills the time and description fields of a RecordAdapter MORE row from its item view, and clears
 * them on unbind, which throws if it is run twice.
 */
package com.lanronia.h502324.adjust;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.h502324.R;

public class RecordAdapter$MoreMessageViewHolder_ViewBinding implements Unbinder {
    private RecordAdapter.MoreMessageViewHolder target;

    @UiThread
    public RecordAdapter$MoreMessageViewHolder_ViewBinding(RecordAdapter.MoreMessageViewHolder target,
            View source) {
        this.target = target;

        // Both views are required; a layout lacking either id fails here with an exception that
        // names the field.
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.time, "field 'tvTime'", TextView.class);
        target.tvDes = Utils.findRequiredViewAsType(source, R.id.tv_des, "field 'tvDes'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RecordAdapter.MoreMessageViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTime = null;
        target.tvDes = null;
    }
}
