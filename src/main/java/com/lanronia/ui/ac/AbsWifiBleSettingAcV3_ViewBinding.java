/*
 * Wires AbsWifiBleSettingAcV3 to its layout. The constructor looks up each view by id, assigns the
 * annotated fields, and installs ButterKnife DebouncingOnClickListeners that forward clicks to the
 * matching handler. unbind reverses all of this. findRequiredView throws when an id is absent, so
 * the layout must contain every id used here.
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
import com.lanronia.ui.component.DeviceBaseInfoViewV2;
import com.lanronia.ui.component.GuideView;

/**
 * Keeps the target and every clicked view, so that unbind can detach the listeners and drop the
 * references.
 */
public class AbsWifiBleSettingAcV3_ViewBinding implements Unbinder {
    private AbsWifiBleSettingAcV3 target;

    private View deviceNameEditView;

    private View btnDeviceNameDoneView;

    private View btnDeviceNameCancelView;

    private View btnBackView;

    private View acContainerView;

    private View btnDeleteView;

    private View wifiSettingView;

    private View softVersionView;

    @UiThread
    public AbsWifiBleSettingAcV3_ViewBinding(AbsWifiBleSettingAcV3 target, View source) {
        this.target = target;

        View view;
        // The description names the field and method, and it becomes part of the exception message
        // if the view is missing.
        view = Utils.findRequiredView(source, R.id.device_name_edit, "field 'deviceNameEdit' and method 'onClickDeviceNameEdit'");
        // Fails with a message if the view is not a ClearEditText.
        target.deviceNameEdit = Utils.castView(view, R.id.device_name_edit, "field 'deviceNameEdit'", ClearEditText.class);
        deviceNameEditView = view;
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
        // bottomFlag and the two components below have no click handler, so no reference to them
        // is kept here.
        view = Utils.findRequiredView(source, R.id.bg_round_2_bottom_flag, "field 'bottomFlag'");
        target.bottomFlag = view;
        target.guideView = Utils.findRequiredViewAsType(source, R.id.guide_view, "field 'guideView'", GuideView.class);
        target.infoView = Utils.findRequiredViewAsType(source, R.id.device_base_info_container, "field 'infoView'", DeviceBaseInfoViewV2.class);
        // The back handler receives the clicked view so it can disable it.
        view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClickBtnBack'");
        btnBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBtnBack(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ac_container, "method 'onClickAcContainer'");
        acContainerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickAcContainer();
            }
        });
        view = Utils.findRequiredView(source, R.id.container_soft_version, "method 'onClickSoftVersion'");
        softVersionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickSoftVersion();
            }
        });
        view = Utils.findRequiredView(source, R.id.wifi_setting_container, "method 'onClick2WifiSettingAc'");
        wifiSettingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick2WifiSettingAc();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second call throws, so each binding may be unbound at most once.
        AbsWifiBleSettingAcV3 target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared first, so that a repeated call hits the check above.
        this.target = null;

        // After these assignments the activity's view fields are null, and code touching them
        // would fail.
        target.deviceNameEdit = null;
        target.btnDeviceNameDone = null;
        target.btnDeviceNameCancel = null;
        target.btnDeleteTv = null;
        target.bottomFlag = null;
        target.guideView = null;
        target.infoView = null;

        // Detaching each listener lets the view drop its reference to the target activity.
        deviceNameEditView.setOnClickListener(null);
        deviceNameEditView = null;
        btnDeviceNameDoneView.setOnClickListener(null);
        btnDeviceNameDoneView = null;
        btnDeviceNameCancelView.setOnClickListener(null);
        btnDeviceNameCancelView = null;
        btnDeleteView.setOnClickListener(null);
        btnDeleteView = null;
        btnBackView.setOnClickListener(null);
        btnBackView = null;
        acContainerView.setOnClickListener(null);
        acContainerView = null;
        softVersionView.setOnClickListener(null);
        softVersionView = null;
        wifiSettingView.setOnClickListener(null);
        wifiSettingView = null;
    }
}
