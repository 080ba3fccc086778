/*
 * Connects NewShowTimerAcV4 to its inflated layout. The constructor looks up every required view
 * by id, casts the sixteen row views and stores them in the activity's fields. It also attaches
 * click listeners that forward to onClickTimerSwitch, onClickBack and onClickTimer. The clicked
 * views are kept here as well, so unbind can detach their listeners and clear the references on
 * both sides, leaving the activity's bound fields null. unbind may run once; a second call throws.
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

import com.lanronia.base2home.R;

public class NewShowTimerAcV4_ViewBinding implements Unbinder {
    /**
     * The activity being bound. unbind sets this to null, which is how a repeated unbind is
     * detected.
     */
    private NewShowTimerAcV4 target;

    /**
     * Each clickable view is kept only so that unbind can remove its listener.
     */
    private View viewTimerSwitch1;

    private View viewTimerSwitch2;

    private View viewTimerSwitch3;

    private View viewTimerSwitch4;

    private View viewBtnBack;

    private View viewTimer1;

    private View viewTimer2;

    private View viewTimer3;

    private View viewTimer4;

    @UiThread
    public NewShowTimerAcV4_ViewBinding(final NewShowTimerAcV4 target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or the view is not a TextView. The
        // quoted text names the field in that error message.
        target.timerType1Tv = Utils.findRequiredViewAsType(source, R.id.timer_type_1, "field 'timerType1Tv'", TextView.class);
        target.timeShowing1Tv = Utils.findRequiredViewAsType(source, R.id.time_showing_1, "field 'timeShowing1Tv'", TextView.class);
        target.timerRepeat1Tv = Utils.findRequiredViewAsType(source, R.id.timer_repeat_1, "field 'timerRepeat1Tv'", TextView.class);
        // The switch image is both a bound field and a click target. It is found once, cast for
        // the field, then given a listener.
        view = Utils.findRequiredView(source, R.id.timer_switch_1, "field 'timerSwitch1Iv' and method 'onClickTimerSwitch'");
        target.timerSwitch1Iv = Utils.castView(view, R.id.timer_switch_1, "field 'timerSwitch1Iv'", ImageView.class);
        viewTimerSwitch1 = view;
        // The debouncing listener drops repeat clicks that arrive before it re-enables itself.
        // This sits on top of the activity's own rapid-click check.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All four switches share one handler, which tells them apart by view id.
                target.onClickTimerSwitch(v);
            }
        });
        target.timerType2Tv = Utils.findRequiredViewAsType(source, R.id.timer_type_2, "field 'timerType2Tv'", TextView.class);
        target.timeShowing2Tv = Utils.findRequiredViewAsType(source, R.id.time_showing_2, "field 'timeShowing2Tv'", TextView.class);
        target.timerRepeat2Tv = Utils.findRequiredViewAsType(source, R.id.timer_repeat_2, "field 'timerRepeat2Tv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.timer_switch_2, "field 'timerSwitch2Iv' and method 'onClickTimerSwitch'");
        target.timerSwitch2Iv = Utils.castView(view, R.id.timer_switch_2, "field 'timerSwitch2Iv'", ImageView.class);
        viewTimerSwitch2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickTimerSwitch(v);
            }
        });
        target.timerType3Tv = Utils.findRequiredViewAsType(source, R.id.timer_type_3, "field 'timerType3Tv'", TextView.class);
        target.timeShowing3Tv = Utils.findRequiredViewAsType(source, R.id.time_showing_3, "field 'timeShowing3Tv'", TextView.class);
        target.timerRepeat3Tv = Utils.findRequiredViewAsType(source, R.id.timer_repeat_3, "field 'timerRepeat3Tv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.timer_switch_3, "field 'timerSwitch3Iv' and method 'onClickTimerSwitch'");
        target.timerSwitch3Iv = Utils.castView(view, R.id.timer_switch_3, "field 'timerSwitch3Iv'", ImageView.class);
        viewTimerSwitch3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickTimerSwitch(v);
            }
        });
        target.timerType4Tv = Utils.findRequiredViewAsType(source, R.id.timer_type_4, "field 'timerType4Tv'", TextView.class);
        target.timeShowing4Tv = Utils.findRequiredViewAsType(source, R.id.time_showing_4, "field 'timeShowing4Tv'", TextView.class);
        target.timerRepeat4Tv = Utils.findRequiredViewAsType(source, R.id.timer_repeat_4, "field 'timerRepeat4Tv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.timer_switch_4, "field 'timerSwitch4Iv' and method 'onClickTimerSwitch'");
        target.timerSwitch4Iv = Utils.castView(view, R.id.timer_switch_4, "field 'timerSwitch4Iv'", ImageView.class);
        viewTimerSwitch4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickTimerSwitch(v);
            }
        });
        // The back button and the four row containers get listeners only, with no fields on the
        // activity.
        view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClickBack'");
        viewBtnBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBack(v);
            }
        });
        // The row containers all forward to onClickTimer, which maps each id to a slot index.
        view = Utils.findRequiredView(source, R.id.timer_1, "method 'onClickTimer'");
        viewTimer1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickTimer(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.timer_2, "method 'onClickTimer'");
        viewTimer2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickTimer(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.timer_3, "method 'onClickTimer'");
        viewTimer3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickTimer(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.timer_4, "method 'onClickTimer'");
        viewTimer4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickTimer(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // target is read and cleared first, so a second call sees null and throws before touching
        // any view.
        NewShowTimerAcV4 target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Drops the activity's references to the sixteen bound views.
        target.timerType1Tv = null;
        target.timeShowing1Tv = null;
        target.timerRepeat1Tv = null;
        target.timerSwitch1Iv = null;
        target.timerType2Tv = null;
        target.timeShowing2Tv = null;
        target.timerRepeat2Tv = null;
        target.timerSwitch2Iv = null;
        target.timerType3Tv = null;
        target.timeShowing3Tv = null;
        target.timerRepeat3Tv = null;
        target.timerSwitch3Iv = null;
        target.timerType4Tv = null;
        target.timeShowing4Tv = null;
        target.timerRepeat4Tv = null;
        target.timerSwitch4Iv = null;

        // Each listener is removed before its view reference is dropped, so the views no longer
        // hold the activity through those listeners.
        viewTimerSwitch1.setOnClickListener(null);
        viewTimerSwitch1 = null;
        viewTimerSwitch2.setOnClickListener(null);
        viewTimerSwitch2 = null;
        viewTimerSwitch3.setOnClickListener(null);
        viewTimerSwitch3 = null;
        viewTimerSwitch4.setOnClickListener(null);
        viewTimerSwitch4 = null;
        viewBtnBack.setOnClickListener(null);
        viewBtnBack = null;
        viewTimer1.setOnClickListener(null);
        viewTimer1 = null;
        viewTimer2.setOnClickListener(null);
        viewTimer2 = null;
        viewTimer3.setOnClickListener(null);
        viewTimer3 = null;
        viewTimer4.setOnClickListener(null);
        viewTimer4 = null;
    }
}
