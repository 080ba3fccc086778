/*
 * Connects GoogleAppFlipActivity's rl_login view to onReturn through a debouncing click listener;
 * unbind detaches that listener and drops both references.
 */
package com.lanronia.base2home.google;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;

public class GoogleAppFlipActivity_ViewBinding implements Unbinder {
    private GoogleAppFlipActivity target;

    private View rlLoginView;

    @UiThread
    public GoogleAppFlipActivity_ViewBinding(GoogleAppFlipActivity target, View source) {
        this.target = target;
        View view;
        // findRequiredView fails if the layout lacks rl_login; the text names the method for that
        // error message.
        view = Utils.findRequiredView(source, R.id.rl_login, "method 'onReturn'");
        rlLoginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onReturn();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second unbind throws, since the first one cleared target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;

        rlLoginView.setOnClickListener(null);
        rlLoginView = null;
    }
}
