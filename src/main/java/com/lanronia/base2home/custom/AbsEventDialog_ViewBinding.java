/*
 * Binds des, cancel and done of an AbsEventDialog to its fields, and routes cancel and done clicks
 * to onClickCancel and onClickDone. Construction fails if an id is missing or if cancel or done is
 * not a TextView. unbind clears the fields, removes both listeners through the saved views, and
 * throws if called a second time.
 */
package com.lanronia.base2home.custom;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;

public class AbsEventDialog_ViewBinding implements Unbinder {
    /**
     * Nulled by unbind; the second-call check looks for that null.
     */
    private AbsEventDialog target;

    /**
     * Views holding a listener, saved separately because unbind nulls the dialog's fields before
     * it removes the listeners.
     */
    private View viewCancel, viewDone;

    @UiThread
    public AbsEventDialog_ViewBinding(final AbsEventDialog target, View source) {
        this.target = target;

        View view;
        target.des = Utils.findRequiredViewAsType(source, R.id.des, "field 'des'", TextView.class);
        view = Utils.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'onClickCancel'");
        target.cancel = Utils.castView(view, R.id.cancel, "field 'cancel'", TextView.class);
        viewCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickCancel(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.done, "field 'done' and method 'onClickDone'");
        target.done = Utils.castView(view, R.id.done, "field 'done'", TextView.class);
        viewDone = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickDone(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AbsEventDialog target = this.target;
        // Guards against unbinding twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.des = null;
        target.cancel = null;
        target.done = null;

        viewCancel.setOnClickListener(null);
        viewCancel = null;
        viewDone.setOnClickListener(null);
        viewDone = null;
    }
}
