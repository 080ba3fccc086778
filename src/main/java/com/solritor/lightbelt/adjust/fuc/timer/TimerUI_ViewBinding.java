/*
 * Binds TimerUI's time label and switch from an inflated layout and routes their clicks to
 * TimerUI's handlers through debouncing listeners, and unbind reverses each of these steps. The
 * constructor runs on the UI thread with a source view that must contain both ids. unbind can run
 * only once.
 */
package com.solritor.lightbelt.adjust.fuc.timer;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solritor.lightbelt.R;

public class TimerUI_ViewBinding implements Unbinder {
    private TimerUI target;

    private View viewTimeLabel;
    private View viewTimeSwitch;

    @UiThread
    public TimerUI_ViewBinding(final TimerUI target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with this description if the id is missing, so any layout used
        // with TimerUI must contain both ids.
        view = Utils.findRequiredView(source, R.id.adjust_time_label, "field 'timeLabel' and method 'onClickTimeLable'");
        target.timeLabel = Utils.castView(view, R.id.adjust_time_label, "field 'timeLabel'", TextView.class);
        // The view is kept so unbind can remove its click listener later.
        viewTimeLabel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClickTimeLable(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.adjust_time_switch, "field 'timeSwitch' and method 'onClickSwitch'");
        target.timeSwitch = Utils.castView(view, R.id.adjust_time_switch, "field 'timeSwitch'", ImageView.class);
        viewTimeSwitch = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClickSwitch(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Reading target into a local lets the field be cleared before the views are released.
        TimerUI target = this.target;
        // A second unbind throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.timeLabel = null;
        target.timeSwitch = null;

        // Removing the listeners stops clicks from reaching a TimerUI whose fields are now null.
        viewTimeLabel.setOnClickListener(null);
        viewTimeLabel = null;
        viewTimeSwitch.setOnClickListener(null);
        viewTimeSwitch = null;
    }
}
