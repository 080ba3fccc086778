/*
 * Binds the des, done and cancel views of an AbsDialog layout to the dialog's fields, and sends
 * done and cancel clicks to onClickDone and onClickCancel. The constructor fails if any of the
 * three ids is missing, or if done or cancel is not a TextView. unbind nulls the fields, detaches
 * both listeners through the saved views, and may be called only once.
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

public class AbsDialog_ViewBinding implements Unbinder {
    private AbsDialog target;

    /**
     * Kept so unbind can remove the click listeners after the dialog's own fields are cleared.
     */
    private View viewCancel, viewDone;

    @UiThread
    public AbsDialog_ViewBinding(final AbsDialog target, View source) {
        this.target = target;

        View view;
        target.des = Utils.findRequiredViewAsType(source, R.id.des, "field 'des'", TextView.class);
        view = Utils.findRequiredView(source, R.id.done, "field 'done' and method 'onClickDone'");
        target.done = Utils.castView(view, R.id.done, "field 'done'", TextView.class);
        viewDone = view;
        // Debounced, so a fast double tap reaches onClickDone once and the DoneListener is not
        // notified twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickDone(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'onClickCancel'");
        target.cancel = Utils.castView(view, R.id.cancel, "field 'cancel'", TextView.class);
        viewCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickCancel(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AbsDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.des = null;
        target.done = null;
        target.cancel = null;

        viewDone.setOnClickListener(null);
        viewDone = null;
        viewCancel.setOnClickListener(null);
        viewCancel = null;
    }
}
