/*
 * View binding for the settings activity. The constructor looks up each required view, assigns the
 * deviceVersion and deviceVersionFound fields, and attaches debouncing click listeners that
 * forward to the activity's handlers; delete_sensor and lnfd_delete_sensor both call
 * onClickDeleteSensor. unbind undoes this, throws if called a second time, and finishes with the
 * parent binding.
 */
package com.lanronia.temhum.device.ui;

import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.temhum.R;

public class DeviceH5052SettingActivity_ViewBinding extends AbsDeviceSettingActivity_ViewBinding {
    /**
     * Non-null from construction until unbind; a null value marks the bindings as already cleared.
     */
    private DeviceH5052SettingActivity target;

    /**
     * These view references exist so unbind can detach their click listeners.
     */
    private View viewDeviceVersion;

    private View viewResetDevice;

    private View viewDeleteSensor;

    private View viewLnfdDeleteSensor;

    @UiThread
    public DeviceH5052SettingActivity_ViewBinding(final DeviceH5052SettingActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // findRequiredView fails if the id is missing from the layout; the description string is
        // used in that error.
        view = Utils.findRequiredView(source, R.id.device_version, "field 'deviceVersion' and method 'onClickDeviceVersion'");
        target.deviceVersion = Utils.castView(view, R.id.device_version, "field 'deviceVersion'", TextView.class);
        viewDeviceVersion = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickDeviceVersion(v);
            }
        });
        // Bound as a plain field with no click handler.
        target.deviceVersionFound = Utils.findRequiredView(source, R.id.device_version_found, "field 'deviceVersionFound'");
        view = Utils.findRequiredView(source, R.id.reset_device, "method 'onClickResetDevice'");
        viewResetDevice = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickResetDevice(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.delete_sensor, "method 'onClickDeleteSensor'");
        viewDeleteSensor = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickDeleteSensor(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.lnfd_delete_sensor, "method 'onClickDeleteSensor'");
        viewLnfdDeleteSensor = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickDeleteSensor(v);
            }
        });
    }

    @Override
    public void unbind() {
        DeviceH5052SettingActivity target = this.target;
        // A second unbind call throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.deviceVersion = null;
        target.deviceVersionFound = null;

        viewDeviceVersion.setOnClickListener(null);
        viewDeviceVersion = null;
        viewResetDevice.setOnClickListener(null);
        viewResetDevice = null;
        viewDeleteSensor.setOnClickListener(null);
        viewDeleteSensor = null;
        viewLnfdDeleteSensor.setOnClickListener(null);
        viewLnfdDeleteSensor = null;

        // The parent binding is cleared only after this class has released its own views.
        super.unbind();
    }
}
