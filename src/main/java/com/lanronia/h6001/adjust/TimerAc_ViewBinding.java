/*
 * ButterKnife-style binder for TimerAc. The constructor looks up the required views in the source
 * view, stores four of them into the activity's fields and attaches debouncing click listeners to
 * five views, which call the matching TimerAc handlers. It keeps its own references to the clicked
 * views so that unbind can detach their listeners and clear the activity's fields. Only one unbind
 * is allowed per binder.
 */
package com.lanronia.h6001.adjust;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.h6001.R;

public class TimerAc_ViewBinding implements Unbinder {
    /**
     * Activity being bound; set to null by unbind, which marks the bindings as cleared.
     */
    private TimerAc target;

    /**
     * Views that carry click listeners, kept so unbind can remove those listeners.
     */
    private View switch1View;
    private View switch2View;
    private View backButtonView;
    private View timer1View;
    private View timer2View;

    /**
     * Each lookup fails if its view is absent from the source, and the description string names
     * the field or method in the resulting error.
     */
    @UiThread
    public TimerAc_ViewBinding(TimerAc target, View source) {
        this.target = target;

        target.timerShowing1Tv = Utils.findRequiredViewAsType(source, R.id.time_showing_1, "field 'timerShowing1Tv'", TextView.class);
        View view;
        // The timer_switch_1 view serves both as the timerSwitch1Iv field and as the click target
        // for onClickTimerSwitch1, so it is looked up once and then cast.
        view = Utils.findRequiredView(source, R.id.timer_switch_1, "field 'timerSwitch1Iv' and method 'onClickTimerSwitch1'");
        target.timerSwitch1Iv = Utils.castView(view, R.id.timer_switch_1, "field 'timerSwitch1Iv'", ImageView.class);
        this.switch1View = view;
        // DebouncingOnClickListener drops taps that arrive in quick succession before calling the
        // handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickTimerSwitch1();
            }
        });
        target.timerShowing2Tv = Utils.findRequiredViewAsType(source, R.id.time_showing_2, "field 'timerShowing2Tv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.timer_switch_2, "field 'timerSwitch2Iv' and method 'onClickTimerSwitch2'");
        target.timerSwitch2Iv = Utils.castView(view, R.id.timer_switch_2, "field 'timerSwitch2Iv'", ImageView.class);
        this.switch2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickTimerSwitch2();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClickBtnBack'");
        this.backButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickBtnBack(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.timer_1, "method 'onClickTimerShwoing1'");
        this.timer1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickTimerShwoing1();
            }
        });
        view = Utils.findRequiredView(source, R.id.timer_2, "method 'onClickTimerShwoing2'");
        this.timer2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickTimerShwoing2();
            }
        });
    }

    /**
     * A second call throws IllegalStateException, because the first call has already nulled
     * target.
     */
    @CallSuper
    @Override
    public void unbind() {
        TimerAc target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared first, so a repeated unbind throws before it touches views that have already
        // been nulled.
        this.target = null;

        target.timerShowing1Tv = null;
        target.timerSwitch1Iv = null;
        target.timerShowing2Tv = null;
        target.timerSwitch2Iv = null;
        this.switch1View.setOnClickListener(null);
        this.switch1View = null;
        this.switch2View.setOnClickListener(null);
        this.switch2View = null;
        this.backButtonView.setOnClickListener(null);
        this.backButtonView = null;
        this.timer1View.setOnClickListener(null);
        this.timer1View = null;
        this.timer2View.setOnClickListener(null);
        this.timer2View = null;
    }
}
