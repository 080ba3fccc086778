/*
 * Connects AbsCalibrationSettingAc to its layout. The constructor finds each required view by id,
 * stores it in the activity's fields, and gives each click target a DebouncingOnClickListener that
 * forwards to the matching @OnClick handler. The same view objects are also kept here so unbind
 * can detach the listeners later. unbind may run only once; it clears the activity's view fields
 * and every listener set here.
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

public class AbsCalibrationSettingAc_ViewBinding implements Unbinder {
    /**
     * Activity that receives the views. It is null after unbind, which is how a second unbind is
     * detected.
     */
    private AbsCalibrationSettingAc target;

    /**
     * These fields exist only so unbind can remove the click listeners. ac_container, btn_back and
     * calibration_label have no field in the activity, only a handler.
     */
    private View deviceNameEditView;
    private View btnDeviceNameDoneView;
    private View btnDeviceNameCancelView;
    private View btnDeleteView;
    private View acContainerView;
    private View btnBackView;
    private View calibrationLabelView;

    @UiThread
    public AbsCalibrationSettingAc_ViewBinding(AbsCalibrationSettingAc target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws, naming the field and method given in the description, if the
        // layout lacks this id; castView also checks that the view is a ClearEditText.
        view = Utils.findRequiredView(source, R.id.device_name_edit, "field 'deviceNameEdit' and method 'onClickDeviceNameEdit'");
        target.deviceNameEdit = Utils.castView(view, R.id.device_name_edit, "field 'deviceNameEdit'", ClearEditText.class);
        deviceNameEditView = view;
        // The handler's own ClickUtil check is a second guard against rapid taps, on top of this
        // listener.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickDeviceNameEdit();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_device_name_done, "field 'btnDeviceNameDone' and method 'onClickBtnDeviceDone'");
        target.btnDeviceNameDone = view;
        btnDeviceNameDoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickBtnDeviceDone();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_device_name_cancel, "field 'btnDeviceNameCancel' and method 'onClickBtnDeivceCancel'");
        target.btnDeviceNameCancel = view;
        btnDeviceNameCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickBtnDeivceCancel();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_delete, "field 'btnDeleteTv' and method 'onClickBtnDelete'");
        target.btnDeleteTv = Utils.castView(view, R.id.btn_delete, "field 'btnDeleteTv'", TextView.class);
        btnDeleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickBtnDelete();
            }
        });
        // These two views need only fields, so no listener is set and unbind has nothing to detach
        // for them.
        target.calibrationContainer = Utils.findRequiredView(source, R.id.calibration_container, "field 'calibrationContainer'");
        target.infoView = Utils.findRequiredViewAsType(source, R.id.device_base_info_container, "field 'infoView'", DeviceBaseInfoView.class);

        view = Utils.findRequiredView(source, R.id.ac_container, "method 'onClickAcContainer'");
        acContainerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickAcContainer();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClickBtnBack'");
        btnBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked view is passed through so onClickBtnBack can disable it.
                target.onClickBtnBack(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.calibration_label, "method 'onClickBtnCalibration'");
        calibrationLabelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickBtnCalibration();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copying target into a local lets the field be nulled first while the activity's fields
        // are still cleared below.
        AbsCalibrationSettingAc target = this.target;
        if (target == null) {
            // A second call finds target already null and fails here.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.deviceNameEdit = null;
        target.btnDeviceNameDone = null;
        target.btnDeviceNameCancel = null;
        target.btnDeleteTv = null;
        target.calibrationContainer = null;
        target.infoView = null;

        // Each listener is removed before its reference is dropped, so the views no longer call
        // into the activity.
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
        calibrationLabelView.setOnClickListener(null);
        calibrationLabelView = null;
    }
}
