/*
 * Connects a DefScrollHintDialog to its layout. The constructor finds the title, the description
 * and the done view in source and stores them in the dialog. Taps on done are passed to
 * onClickDone together with the tapped view. unbind clears those fields and the listener, and may
 * run only once.
 */
package com.lanronia.ui.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;

public class DefScrollHintDialog_ViewBinding implements Unbinder {
    private DefScrollHintDialog target;

    private View doneView;

    @UiThread
    public DefScrollHintDialog_ViewBinding(final DefScrollHintDialog target, View source) {
        this.target = target;

        View view;
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.des = Utils.findRequiredViewAsType(source, R.id.des, "field 'des'", TextView.class);
        // The done view is both stored in a field and given a click handler, so the error text
        // names both.
        view = Utils.findRequiredView(source, R.id.done, "field 'done' and method 'onClickDone'");
        target.done = Utils.castView(view, R.id.done, "field 'done'", TextView.class);
        doneView = view;
        // Rapid repeat taps are dropped; the tapped view is handed through to onClickDone.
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
        DefScrollHintDialog target = this.target;
        // A second unbind throws because target was nulled on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.des = null;
        target.done = null;

        doneView.setOnClickListener(null);
        doneView = null;
    }
}
