/*
 * Fills the time, description and divider fields of a RecordAdapter NEW row from its item view;
 * unbind clears all three and throws if it is called a second time.
 */
package com.lanronia.h502324.adjust;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.h502324.R;

public class RecordAdapter$NewMessageViewHolder_ViewBinding implements Unbinder {
    private RecordAdapter.NewMessageViewHolder target;

    @UiThread
    public RecordAdapter$NewMessageViewHolder_ViewBinding(RecordAdapter.NewMessageViewHolder target,
            View source) {
        this.target = target;

        target.tvTime = Utils.findRequiredViewAsType(source, R.id.time, "field 'tvTime'", TextView.class);
        target.tvDes = Utils.findRequiredViewAsType(source, R.id.tv_des, "field 'tvDes'", TextView.class);
        // line is kept as a plain View because the holder only changes its visibility, hiding it
        // on the last row.
        target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    }

    @Override
    @CallSuper
    public void unbind() {
        RecordAdapter.NewMessageViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTime = null;
        target.tvDes = null;
        target.line = null;
    }
}
