/*
 * Wires AbsDeviceNameAcV2's layout to the activity. The constructor looks up and assigns the name
 * field, done button and interval view. It attaches debouncing click listeners to done, skip and
 * container that forward to the matching activity methods. unbind clears the three fields and
 * listeners and throws if called twice.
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
import com.lanronia.ui.component.THIntervalViewV2;

public class AbsDeviceNameAcV2_ViewBinding implements Unbinder {
    private AbsDeviceNameAcV2 target;

    private View view1;

    private View view2;

    private View view3;

    @UiThread
    public AbsDeviceNameAcV2_ViewBinding(final AbsDeviceNameAcV2 target, View source) {
        this.target = target;

        target.sensorNameEdit = Utils.findRequiredViewAsType(source, R.id.sensor_name_edit, "field 'sensorNameEdit'", EditText.class);
        View view = Utils.findRequiredView(source, R.id.done, "field 'done' and method 'onClickDone'");
        target.done = view;
        view1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickDone(p0);
            }
        });
        // The interval view is bound by type, so a layout element of another class fails here.
        target.intervalViewV2 = Utils.findRequiredViewAsType(source, R.id.th_interval_view, "field 'intervalViewV2'", THIntervalViewV2.class);
        view = Utils.findRequiredView(source, R.id.skip, "method 'onClickSkip'");
        view2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickSkip(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ac_container, "method 'onClickAcContainer'");
        view3 = view;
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
        AbsDeviceNameAcV2 target = this.target;
        // The first unbind nulls target, so a second one throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.sensorNameEdit = null;
        target.done = null;
        target.intervalViewV2 = null;

        // Each listener is cleared before the view reference is dropped, so the views stop
        // pointing at the activity.
        view1.setOnClickListener(null);
        view1 = null;
        view2.setOnClickListener(null);
        view2 = null;
        view3.setOnClickListener(null);
        view3 = null;
    }
}
