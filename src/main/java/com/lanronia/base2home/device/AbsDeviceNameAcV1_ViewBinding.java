/*
 * Wires AbsDeviceNameAcV1's layout to the activity. The constructor looks up the name field and
 * the done, skip and container views, and stores the first two on the target. It gives done, skip
 * and container debouncing click listeners that forward to onClickDone, onClickSkip and
 * onClickAcContainer. unbind reverses this and may run only once.
 */
package com.lanronia.base2home.device;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;

public class AbsDeviceNameAcV1_ViewBinding implements Unbinder {

    private AbsDeviceNameAcV1 target;
    private View doneView;
    private View skipView;
    private View containerView;

    @UiThread
    public AbsDeviceNameAcV1_ViewBinding(final AbsDeviceNameAcV1 target, View source) {
        this.target = target;

        // Required lookups throw if the view is missing or has the wrong type; the quoted text
        // names the field or method in the message.
        target.sensorNameEdit = Utils.findRequiredViewAsType(source, R.id.sensor_name_edit, "field 'sensorNameEdit'", EditText.class);
        View view = Utils.findRequiredView(source, R.id.done, "field 'done' and method 'onClickDone'");
        target.done = view;
        doneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickDone(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.skip, "method 'onClickSkip'");
        skipView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickSkip(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ac_container, "method 'onClickAcContainer'");
        containerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickAcContainer();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AbsDeviceNameAcV1 target = this.target;
        // A second unbind fails here because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.sensorNameEdit = null;
        target.done = null;

        // Removing the listeners drops the anonymous classes that hold a reference to the
        // activity.
        doneView.setOnClickListener(null);
        doneView = null;
        skipView.setOnClickListener(null);
        skipView = null;
        containerView.setOnClickListener(null);
        containerView = null;
    }
}
