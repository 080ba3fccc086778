/*
 * Finds each required view of NewShowTimerAcV1 under the given root and stores the widgets the
 * activity reads in its fields. It also attaches debouncing click listeners that forward taps to
 * the activity's handlers. The constructor and unbind() work as a pair. The constructor keeps each
 * clickable view in a field of its own so that unbind() can later detach its listener, and
 * unbind() also nulls every widget field it set on the activity. unbind() may be called only once
 * per binding.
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

/**
 * Binds NewShowTimerAcV1's views (sleep, wake-up and the four timers) and click handlers from the
 * given root, and unbind() undoes it.
 */
public class NewShowTimerAcV1_ViewBinding implements Unbinder {
    /**
     * The bound activity. unbind() clears it and uses the null value to refuse a second call.
     */
    private NewShowTimerAcV1 target;

    /**
     * Each clickable view is kept only so that unbind() can remove its listener. The activity
     * holds no field for the back button, the two containers or the four timer rows.
     */
    private View sleepSwitchView;
    private View wakeUpSwitchView;
    private View timerSwitch1View;
    private View timerSwitch2View;
    private View timerSwitch3View;
    private View timerSwitch4View;
    private View backView;
    private View sleepContainerView;
    private View wakeUpContainerView;
    private View timer1View;
    private View timer2View;
    private View timer3View;
    private View timer4View;

    /**
     * Every lookup here is required: ButterKnife's Utils throws if an id is missing from the root.
     * The quoted text names the field or method that the error message refers to.
     */
    @UiThread
    public NewShowTimerAcV1_ViewBinding(NewShowTimerAcV1 target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.sleep_switch, "field 'sleepSwitchIv' and method 'onClickSleepSwitch'");
        // castView checks that the found view is an ImageView and names the field in the error if
        // it is not.
        target.sleepSwitchIv = Utils.castView(view, R.id.sleep_switch, "field 'sleepSwitchIv'", ImageView.class);
        sleepSwitchView = view;
        // ButterKnife's debouncing listener lets one click through and then ignores further clicks
        // until the main thread runs the re-enable it posts. This debounce is shared across all
        // these listeners, so a double tap does not call a handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickSleepSwitch();
            }
        });
        // Text fields take no listener, so each is looked up and cast in a single call.
        target.sleepTimerTv = Utils.findRequiredViewAsType(source, R.id.sleep_countdown_showing, "field 'sleepTimerTv'", TextView.class);
        target.sleepTimerLabelTv = Utils.findRequiredViewAsType(source, R.id.sleep_des, "field 'sleepTimerLabelTv'", TextView.class);
        // All four timer switches call the same onClickTimerSwitch and pass the tapped view. That
        // view is the only thing that tells the four timers apart in the call.
        view = Utils.findRequiredView(source, R.id.timer_switch_1, "field 'timerSwitch1Iv' and method 'onClickTimerSwitch'");
        target.timerSwitch1Iv = Utils.castView(view, R.id.timer_switch_1, "field 'timerSwitch1Iv'", ImageView.class);
        timerSwitch1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickTimerSwitch(v);
            }
        });
        // Each timer row binds a type text, a time text and a repeat text. Rows 2 to 4 repeat this
        // pattern with their own ids.
        target.timerType1Tv = Utils.findRequiredViewAsType(source, R.id.timer_type_1, "field 'timerType1Tv'", TextView.class);
        target.timeShowing1Tv = Utils.findRequiredViewAsType(source, R.id.time_showing_1, "field 'timeShowing1Tv'", TextView.class);
        target.timerRepeat1Tv = Utils.findRequiredViewAsType(source, R.id.timer_repeat_1, "field 'timerRepeat1Tv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.timer_switch_2, "field 'timerSwitch2Iv' and method 'onClickTimerSwitch'");
        target.timerSwitch2Iv = Utils.castView(view, R.id.timer_switch_2, "field 'timerSwitch2Iv'", ImageView.class);
        timerSwitch2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickTimerSwitch(v);
            }
        });
        target.timerType2Tv = Utils.findRequiredViewAsType(source, R.id.timer_type_2, "field 'timerType2Tv'", TextView.class);
        target.timeShowing2Tv = Utils.findRequiredViewAsType(source, R.id.time_showing_2, "field 'timeShowing2Tv'", TextView.class);
        target.timerRepeat2Tv = Utils.findRequiredViewAsType(source, R.id.timer_repeat_2, "field 'timerRepeat2Tv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.timer_switch_3, "field 'timerSwitch3Iv' and method 'onClickTimerSwitch'");
        target.timerSwitch3Iv = Utils.castView(view, R.id.timer_switch_3, "field 'timerSwitch3Iv'", ImageView.class);
        timerSwitch3View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickTimerSwitch(v);
            }
        });
        target.timerType3Tv = Utils.findRequiredViewAsType(source, R.id.timer_type_3, "field 'timerType3Tv'", TextView.class);
        target.timeShowing3Tv = Utils.findRequiredViewAsType(source, R.id.time_showing_3, "field 'timeShowing3Tv'", TextView.class);
        target.timerRepeat3Tv = Utils.findRequiredViewAsType(source, R.id.timer_repeat_3, "field 'timerRepeat3Tv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.timer_switch_4, "field 'timerSwitch4Iv' and method 'onClickTimerSwitch'");
        target.timerSwitch4Iv = Utils.castView(view, R.id.timer_switch_4, "field 'timerSwitch4Iv'", ImageView.class);
        timerSwitch4View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickTimerSwitch(v);
            }
        });
        target.timerType4Tv = Utils.findRequiredViewAsType(source, R.id.timer_type_4, "field 'timerType4Tv'", TextView.class);
        target.timeShowing4Tv = Utils.findRequiredViewAsType(source, R.id.time_showing_4, "field 'timeShowing4Tv'", TextView.class);
        target.timerRepeat4Tv = Utils.findRequiredViewAsType(source, R.id.timer_repeat_4, "field 'timerRepeat4Tv'", TextView.class);
        // The wake-up repeat text is bound before the wake-up switch. The order of lookups does
        // not matter, because each one reads only from the root.
        target.wakeUpRepeatTv = Utils.findRequiredViewAsType(source, R.id.wake_up_repeat, "field 'wakeUpRepeatTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.wake_up_switch, "field 'wakeUpSwitchIv' and method 'onClickWakeUpSwitch'");
        target.wakeUpSwitchIv = Utils.castView(view, R.id.wake_up_switch, "field 'wakeUpSwitchIv'", ImageView.class);
        wakeUpSwitchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickWakeUpSwitch();
            }
        });
        target.wakeUpTimerTv = Utils.findRequiredViewAsType(source, R.id.wake_up_time_showing, "field 'wakeUpTimerTv'", TextView.class);
        target.wakeUpDesTv = Utils.findRequiredViewAsType(source, R.id.wake_up_des, "field 'wakeUpDesTv'", TextView.class);
        // The back button, the two containers and the four timer rows bind only a method. Their
        // views are stored in this binding, not on the activity.
        view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClickBack'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // onClickBack receives the tapped view, while the sleep, wake-up and container
                // handlers take no argument.
                target.onClickBack(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.sleep_container, "method 'onClickEditSleepInfo'");
        sleepContainerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickEditSleepInfo();
            }
        });
        view = Utils.findRequiredView(source, R.id.wake_up_container, "method 'onClickEditWakeUpInfo'");
        wakeUpContainerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickEditWakeUpInfo();
            }
        });
        // The four timer rows share onClickTimer with the tapped row as its argument, in the same
        // way the four switches share onClickTimerSwitch.
        view = Utils.findRequiredView(source, R.id.timer_1, "method 'onClickTimer'");
        timer1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickTimer(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.timer_2, "method 'onClickTimer'");
        timer2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickTimer(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.timer_3, "method 'onClickTimer'");
        timer3View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickTimer(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.timer_4, "method 'onClickTimer'");
        timer4View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickTimer(v);
            }
        });
    }

    /**
     * First nulls the activity's widget fields, then detaches and drops every stored listener
     * view. After this, neither the activity nor this binding keeps views of the old layout.
     */
    @Override
    @CallSuper
    public void unbind() {
        NewShowTimerAcV1 target = this.target;
        // A second unbind() throws instead of running again over fields that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The field is cleared before the work below. So even a call that fails partway leaves the
        // binding marked as cleared.
        this.target = null;

        target.sleepSwitchIv = null;
        target.sleepTimerTv = null;
        target.sleepTimerLabelTv = null;
        target.timerSwitch1Iv = null;
        target.timerType1Tv = null;
        target.timeShowing1Tv = null;
        target.timerRepeat1Tv = null;
        target.timerSwitch2Iv = null;
        target.timerType2Tv = null;
        target.timeShowing2Tv = null;
        target.timerRepeat2Tv = null;
        target.timerSwitch3Iv = null;
        target.timerType3Tv = null;
        target.timeShowing3Tv = null;
        target.timerRepeat3Tv = null;
        target.timerSwitch4Iv = null;
        target.timerType4Tv = null;
        target.timeShowing4Tv = null;
        target.timerRepeat4Tv = null;
        target.wakeUpRepeatTv = null;
        target.wakeUpSwitchIv = null;
        target.wakeUpTimerTv = null;
        target.wakeUpDesTv = null;

        // Setting a null listener removes from each view the anonymous listener that holds the
        // activity, before the view field itself is cleared.
        sleepSwitchView.setOnClickListener(null);
        sleepSwitchView = null;
        wakeUpSwitchView.setOnClickListener(null);
        wakeUpSwitchView = null;
        timerSwitch1View.setOnClickListener(null);
        timerSwitch1View = null;
        timerSwitch2View.setOnClickListener(null);
        timerSwitch2View = null;
        timerSwitch3View.setOnClickListener(null);
        timerSwitch3View = null;
        timerSwitch4View.setOnClickListener(null);
        timerSwitch4View = null;
        backView.setOnClickListener(null);
        backView = null;
        sleepContainerView.setOnClickListener(null);
        sleepContainerView = null;
        wakeUpContainerView.setOnClickListener(null);
        wakeUpContainerView = null;
        timer1View.setOnClickListener(null);
        timer1View = null;
        timer2View.setOnClickListener(null);
        timer2View = null;
        timer3View.setOnClickListener(null);
        timer3View = null;
        timer4View.setOnClickListener(null);
        timer4View = null;
    }
}
