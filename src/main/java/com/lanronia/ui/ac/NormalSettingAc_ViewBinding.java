/*
 * Wires a NormalSettingAc to its layout. The constructor looks up six clickable views and an info
 * panel in the source view, stores typed references into the activity's fields, and routes each
 * click to one of the activity's handler methods. It also keeps its own reference to every
 * clickable view, including the two that have no matching field, so that unbind can later detach
 * their listeners. The constructor must run before any of those activity fields are read, and
 * unbind may run only once; afterwards the fields are null again.
 */
package com.lanronia.ui.ac;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;
import com.lanronia.base2home.custom.ClearEditText;
import com.lanronia.ui.component.DeviceBaseInfoView;

public class NormalSettingAc_ViewBinding implements Unbinder {
    /**
     * Held until unbind; null afterwards marks the bindings as cleared and makes a second unbind
     * throw.
     */
    private NormalSettingAc target;

    /**
     * These six views are kept only so unbind can remove their click listeners.
     */
    private View deviceNameEditView;

    private View btnDeviceNameDoneView;

    private View btnDeviceNameCancelView;

    private View btnDeleteView;

    private View acContainerView;

    private View btnBackView;

    @UiThread
    public NormalSettingAc_ViewBinding(final NormalSettingAc target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent; the description string names both the field
        // and the handler, so that error says what the layout lacks.
        view = Utils.findRequiredView(source, R.id.device_name_edit, "field 'deviceNameEdit' and method 'onClickDeviceNameEdit'");
        // castView fails on a view that is not a ClearEditText, so changing the layout to a plain
        // widget breaks binding here.
        target.deviceNameEdit = Utils.castView(view, R.id.device_name_edit, "field 'deviceNameEdit'", ClearEditText.class);
        deviceNameEditView = view;
        // A DebouncingOnClickListener drops rapid repeat taps instead of letting each one call the
        // handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickDeviceNameEdit();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_device_name_done, "field 'btnDeviceNameDone' and method 'onClickBtnDeviceDone'");
        target.btnDeviceNameDone = view;
        btnDeviceNameDoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBtnDeviceDone();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_device_name_cancel, "field 'btnDeviceNameCancel' and method 'onClickBtnDeivceCancel'");
        target.btnDeviceNameCancel = view;
        btnDeviceNameCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBtnDeivceCancel();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_delete, "field 'btnDeleteTv' and method 'onClickBtnDelete'");
        target.btnDeleteTv = Utils.castView(view, R.id.btn_delete, "field 'btnDeleteTv'", TextView.class);
        btnDeleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBtnDelete();
            }
        });
        target.infoView = Utils.findRequiredViewAsType(source, R.id.device_base_info_container, "field 'infoView'", DeviceBaseInfoView.class);
        // The container and the back button bind only a click handler; the activity gets no field
        // for them.
        view = Utils.findRequiredView(source, R.id.ac_container, "method 'onClickAcContainer'");
        acContainerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickAcContainer();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClickBtnBack'");
        btnBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Only the back handler receives the clicked view.
                target.onClickBtnBack(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        NormalSettingAc target = this.target;
        // Stops a second unbind from running against fields that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.deviceNameEdit = null;
        target.btnDeviceNameDone = null;
        target.btnDeviceNameCancel = null;
        target.btnDeleteTv = null;
        target.infoView = null;

        // Each anonymous listener captures the activity, so removing the listeners stops these
        // views from referencing it.
        deviceNameEditView.setOnClickListener(null);
        deviceNameEditView = null;
        btnDeviceNameDoneView.setOnClickListener(null);
        btnDeviceNameDoneView = null;
        btnDeviceNameCancelView.setOnClickListener(null);
        btnDeviceNameCancelView = null;
        btnDeleteView.setOnClickListener(null);
        btnDeleteView = null;
        acContainerView.setOnClickListener(null);
        acContainerView = null;
        btnBackView.setOnClickListener(null);
        btnBackView = null;
    }
}
