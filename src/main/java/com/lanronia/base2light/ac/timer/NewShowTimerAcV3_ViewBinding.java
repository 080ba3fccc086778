/*
 * Wires a NewShowTimerAcV3 screen to its layout. The constructor fills the eight @BindView fields
 * from the given root and attaches debouncing click listeners to the five views whose taps the
 * screen handles. Each timer switch is both a field and a click target, so it is looked up once
 * and reused. unbind reverses all of this exactly once, nulling the target's fields and detaching
 * every listener.
 */
package com.lanronia.base2light.ac.timer;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2light.R;

public class NewShowTimerAcV3_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled by the first unbind, and null is the mark that the
     * bindings were cleared.
     */
    private NewShowTimerAcV3 target;

    /**
     * Held only so unbind can detach the listener. The back view and the two timer rows are never
     * stored on the target.
     */
    private View timerSwitch1View;
    private View timerSwitch2View;
    private View backView;
    private View timer1View;
    private View timer2View;

    /**
     * Runs on the UI thread. Utils throws, naming the field or method from the description string,
     * if an id is absent from source or its view has the wrong type.
     */
    @UiThread
    public NewShowTimerAcV3_ViewBinding(NewShowTimerAcV3 target, View source) {
        this.target = target;

        target.timerType1Tv = Utils.findRequiredViewAsType(source, R.id.timer_type_1, "field 'timerType1Tv'", TextView.class);
        target.timeShowing1Tv = Utils.findRequiredViewAsType(source, R.id.time_showing_1, "field 'timeShowing1Tv'", TextView.class);
        target.timerRepeat1Tv = Utils.findRequiredViewAsType(source, R.id.timer_repeat_1, "field 'timerRepeat1Tv'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.timer_switch_1, "field 'timerSwitch1Iv' and method 'onClickTimerSwitch1'");
        target.timerSwitch1Iv = Utils.castView(view, R.id.timer_switch_1, "field 'timerSwitch1Iv'", ImageView.class);
        timerSwitch1View = view;
        // The listener captures the target parameter directly, so the screen stays reachable from
        // the view until unbind removes the listener.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickTimerSwitch1();
            }
        });
        target.timerType2Tv = Utils.findRequiredViewAsType(source, R.id.timer_type_2, "field 'timerType2Tv'", TextView.class);
        target.timeShowing2Tv = Utils.findRequiredViewAsType(source, R.id.time_showing_2, "field 'timeShowing2Tv'", TextView.class);
        target.timerRepeat2Tv = Utils.findRequiredViewAsType(source, R.id.timer_repeat_2, "field 'timerRepeat2Tv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.timer_switch_2, "field 'timerSwitch2Iv' and method 'onClickTimerSwitch2'");
        target.timerSwitch2Iv = Utils.castView(view, R.id.timer_switch_2, "field 'timerSwitch2Iv'", ImageView.class);
        timerSwitch2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickTimerSwitch2();
            }
        });
        // These views carry click handlers only, so no target field is assigned.
        view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClickBack'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBack(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.timer_1, "method 'onClickTimer1'");
        timer1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickTimer1();
            }
        });
        view = Utils.findRequiredView(source, R.id.timer_2, "method 'onClickTimer2'");
        timer2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickTimer2();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        NewShowTimerAcV3 target = this.target;
        // The first call nulls this.target, so any second call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.timerType1Tv = null;
        target.timeShowing1Tv = null;
        target.timerRepeat1Tv = null;
        target.timerSwitch1Iv = null;
        target.timerType2Tv = null;
        target.timeShowing2Tv = null;
        target.timerRepeat2Tv = null;
        target.timerSwitch2Iv = null;

        // Removing each listener, not only nulling the field, is what frees the view's hold on the
        // target.
        timerSwitch1View.setOnClickListener(null);
        timerSwitch1View = null;
        timerSwitch2View.setOnClickListener(null);
        timerSwitch2View = null;
        backView.setOnClickListener(null);
        backView = null;
        timer1View.setOnClickListener(null);
        timer1View = null;
        timer2View.setOnClickListener(null);
        timer2View = null;
    }
}
