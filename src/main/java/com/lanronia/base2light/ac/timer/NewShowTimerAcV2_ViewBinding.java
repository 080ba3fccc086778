/*
 * Wires a NewShowTimerAcV2 screen to its layout. The constructor looks up fifteen views under the
 * given root and stores them in the target's fields. It also attaches debouncing click listeners
 * to nine views, which forward taps to the target's handler methods. The four switches fill both
 * roles: each is cast into a field and also gets a listener. The nine clicked views are kept in
 * this object's own fields so that unbind can later detach their listeners and drop every
 * reference, which may happen only once per binding.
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

public class NewShowTimerAcV2_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, and unbind uses null here as the mark that the
     * bindings were already cleared.
     */
    private NewShowTimerAcV2 target;

    /**
     * Kept only so unbind can remove this view's click listener. The same holds for each View
     * field below, including the back, timer and container views, which are never stored on the
     * target.
     */
    private View wakeUpSwitchView;
    private View sleepSwitchView;
    private View timerSwitch1View;
    private View timerSwitch2View;
    private View backView;
    private View timer1View;
    private View timer2View;
    private View wakeUpContainerView;
    private View sleepContainerView;

    /**
     * Must run on the UI thread with a source whose hierarchy holds every listed id.
     * Utils.findRequiredView and findRequiredViewAsType throw if an id is missing or a view has
     * the wrong type, naming the field or method from the description string. A layout without
     * wake_up_switch, for example, fails here rather than leaving wakeUpSwitchIv null.
     */
    @UiThread
    public NewShowTimerAcV2_ViewBinding(NewShowTimerAcV2 target, View source) {
        this.target = target;

        View view;
        // This view is both a field and a click target. It is found untyped once, then cast for
        // the field and reused for the listener.
        view = Utils.findRequiredView(source, R.id.wake_up_switch, "field 'wakeUpSwitchIv' and method 'onClickSwitchWakeUp'");
        target.wakeUpSwitchIv = Utils.castView(view, R.id.wake_up_switch, "field 'wakeUpSwitchIv'", ImageView.class);
        wakeUpSwitchView = view;
        // The anonymous listener captures the constructor's target parameter, not this.target. The
        // view therefore keeps the screen reachable until unbind removes the listener.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The wake-up and sleep switch handlers receive the tapped view, while the two
                // timer switches below call no-argument handlers. Each call must match the
                // target's method signature.
                target.onClickSwitchWakeUp(v);
            }
        });
        target.wakeUpTimerTv = Utils.findRequiredViewAsType(source, R.id.wake_up_time_showing, "field 'wakeUpTimerTv'", TextView.class);
        target.wakeUpRepeatTv = Utils.findRequiredViewAsType(source, R.id.wake_up_repeat, "field 'wakeUpRepeatTv'", TextView.class);
        target.wakeUpDesTv = Utils.findRequiredViewAsType(source, R.id.wake_up_des, "field 'wakeUpDesTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.sleep_switch, "field 'sleepSwitchIv' and method 'onClickSwitchSleep'");
        target.sleepSwitchIv = Utils.castView(view, R.id.sleep_switch, "field 'sleepSwitchIv'", ImageView.class);
        sleepSwitchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickSwitchSleep(v);
            }
        });
        target.sleepTimerTv = Utils.findRequiredViewAsType(source, R.id.sleep_countdown_showing, "field 'sleepTimerTv'", TextView.class);
        target.timerType1Tv = Utils.findRequiredViewAsType(source, R.id.timer_type_1, "field 'timerType1Tv'", TextView.class);
        target.timeShowing1Tv = Utils.findRequiredViewAsType(source, R.id.time_showing_1, "field 'timeShowing1Tv'", TextView.class);
        target.timerRepeat1Tv = Utils.findRequiredViewAsType(source, R.id.timer_repeat_1, "field 'timerRepeat1Tv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.timer_switch_1, "field 'timerSwitch1Iv' and method 'onClickTimerSwitch1'");
        target.timerSwitch1Iv = Utils.castView(view, R.id.timer_switch_1, "field 'timerSwitch1Iv'", ImageView.class);
        timerSwitch1View = view;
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
        target.sleepTimerLabelTv = Utils.findRequiredViewAsType(source, R.id.sleep_des, "field 'sleepTimerLabelTv'", TextView.class);
        // From here on the views carry only click handlers, so nothing is assigned to the target
        // and the local fields are the only references kept.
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
        view = Utils.findRequiredView(source, R.id.wake_up_container, "method 'onClickWakeUpSetContainer'");
        wakeUpContainerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickWakeUpSetContainer(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.sleep_container, "method 'onClickSleepSetContainer'");
        sleepContainerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickSleepSetContainer(v);
            }
        });
    }

    /**
     * Clears in a fixed order: take the target, mark the binding cleared, null the target's view
     * fields, then remove each listener before dropping its view.
     */
    @Override
    @CallSuper
    public void unbind() {
        NewShowTimerAcV2 target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulled before any other step, so a repeat call fails at the check above even if a later
        // step here throws.
        this.target = null;

        target.wakeUpSwitchIv = null;
        target.wakeUpTimerTv = null;
        target.wakeUpRepeatTv = null;
        target.wakeUpDesTv = null;
        target.sleepSwitchIv = null;
        target.sleepTimerTv = null;
        target.timerType1Tv = null;
        target.timeShowing1Tv = null;
        target.timerRepeat1Tv = null;
        target.timerSwitch1Iv = null;
        target.timerType2Tv = null;
        target.timeShowing2Tv = null;
        target.timerRepeat2Tv = null;
        target.timerSwitch2Iv = null;
        target.sleepTimerLabelTv = null;

        // Setting the listener to null is what releases the captured target from each view.
        // Nulling the field alone would leave the listener attached.
        wakeUpSwitchView.setOnClickListener(null);
        wakeUpSwitchView = null;
        sleepSwitchView.setOnClickListener(null);
        sleepSwitchView = null;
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
        wakeUpContainerView.setOnClickListener(null);
        wakeUpContainerView = null;
        sleepContainerView.setOnClickListener(null);
        sleepContainerView = null;
    }
}
