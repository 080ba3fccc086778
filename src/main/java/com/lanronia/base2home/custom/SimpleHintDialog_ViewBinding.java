/*
 * Binds the hint TextView to the dialog's title field and the done TextView to done, and routes
 * done clicks to onClickDone. A missing id or a view that is not a TextView fails at construction.
 * unbind nulls both fields, detaches the done listener through the saved view, and throws if run a
 * second time.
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

public class SimpleHintDialog_ViewBinding implements Unbinder {
    private SimpleHintDialog target;

    /**
     * The only clickable view, saved because unbind clears target.done before it removes the
     * listener.
     */
    private View viewDone;

    @UiThread
    public SimpleHintDialog_ViewBinding(final SimpleHintDialog target, View source) {
        this.target = target;

        View view;
        target.title = Utils.findRequiredViewAsType(source, R.id.hint, "field 'title'", TextView.class);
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
        SimpleHintDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.done = null;

        viewDone.setOnClickListener(null);
        viewDone = null;
    }
}
