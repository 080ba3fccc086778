/*
 * Binds the status text view of a TimerUIV2 and routes debounced taps on the timer container to
 * onClickTimerContainer. unbind clears the field, detaches the listener and throws if called
 * twice.
 */
package com.lanronia.ui.component;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;

public class TimerUIV2_ViewBinding implements Unbinder {
    private TimerUIV2 target;

    private View timerContainerView;

    @UiThread
    public TimerUIV2_ViewBinding(final TimerUIV2 target, View source) {
        this.target = target;

        target.timerShowingTv = Utils.findRequiredViewAsType(source, R.id.timer_showing, "field 'timerShowingTv'", TextView.class);
        View view;
        // The container is looked up only for its click listener; no target field holds it, so
        // timerContainerView is the only reference unbind can use.
        view = Utils.findRequiredView(source, R.id.timer_container, "method 'onClickTimerContainer'");
        timerContainerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickTimerContainer();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        TimerUIV2 target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.timerShowingTv = null;

        timerContainerView.setOnClickListener(null);
        timerContainerView = null;
    }
}
