/*
 * Binds the TimerUIV1 time text and switch views from source and wires each to its click handler
 * through a debounced listener. unbind clears both fields, detaches both listeners and throws if
 * run twice.
 */
package com.lanronia.ui.component;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;

public class TimerUIV1_ViewBinding implements Unbinder {
    private TimerUIV1 target;

    /**
     * Both views are kept so unbind can remove their listeners after nulling the target's fields.
     */
    private View timerShowingView;
    private View timerSwitchView;

    @UiThread
    public TimerUIV1_ViewBinding(final TimerUIV1 target, View source) {
        this.target = target;

        View view;
        // Throws if the layout lacks this id; the string names the field and method for that
        // error.
        view = Utils.findRequiredView(source, R.id.timer_showing, "field 'timerShowingTv' and method 'onClickTimerShowing'");
        target.timerShowingTv = Utils.castView(view, R.id.timer_showing, "field 'timerShowingTv'", TextView.class);
        timerShowingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickTimerShowing();
            }
        });
        // Reuses the same local for the second view; the first is already saved in
        // timerShowingView.
        view = Utils.findRequiredView(source, R.id.timer_switch, "field 'timerSwitchIv' and method 'onClickTimerSwitch'");
        target.timerSwitchIv = Utils.castView(view, R.id.timer_switch, "field 'timerSwitchIv'", ImageView.class);
        timerSwitchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickTimerSwitch();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        TimerUIV1 target = this.target;
        // Guards against a second unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.timerShowingTv = null;
        target.timerSwitchIv = null;

        // Detaching the listeners stops later taps from posting events through an unbound UI.
        timerShowingView.setOnClickListener(null);
        timerShowingView = null;
        timerSwitchView.setOnClickListener(null);
        timerSwitchView = null;
    }
}
