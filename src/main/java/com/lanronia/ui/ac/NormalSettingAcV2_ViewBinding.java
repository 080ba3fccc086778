/*
 * Binds the views of NormalSettingAcV2's layout to its fields and routes their clicks to its
 * handler methods. The constructor looks up each required view by id and casts it where the field
 * has a narrower type. It keeps a reference to each clickable view so that unbind can detach the
 * listeners later. unbind clears the activity's bound fields and every listener, and may run only
 * once.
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
import com.lanronia.ui.component.DeviceBaseInfoViewV1;

public class NormalSettingAcV2_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null here marks the bindings as already cleared.
     */
    private NormalSettingAcV2 target;

    /**
     * These references exist only so unbind can remove each view's listener.
     */
    private View deviceNameEditView;
    private View btnDeviceNameDoneView;
    private View btnDeviceNameCancelView;
    private View btnDeleteView;
    private View softVersionView;
    private View acContainerView;
    private View btnBackView;

    @UiThread
    public NormalSettingAcV2_ViewBinding(NormalSettingAcV2 target, View source) {
        this.target = target;

        View view;
        // The description string names the field and method that need the view, for the error
        // raised when the id is not found.
        view = Utils.findRequiredView(source, R.id.device_name_edit, "field 'deviceNameEdit' and method 'onClickDeviceNameEdit'");
        target.deviceNameEdit = Utils.castView(view, R.id.device_name_edit, "field 'deviceNameEdit'", ClearEditText.class);
        deviceNameEditView = view;
        // ButterKnife's debouncing runs in addition to the ClickUtil rapid-click check inside most
        // of the handlers.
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
        // infoView is only bound as a field and gets no click listener.
        target.infoView = Utils.findRequiredViewAsType(source, R.id.device_base_info_container, "field 'infoView'", DeviceBaseInfoViewV1.class);
        // The version row has no field and is looked up only to attach its click handler.
        view = Utils.findRequiredView(source, R.id.container_soft_version, "method 'onClickBtnVersion'");
        softVersionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBtnVersion();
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
        view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClickBtnBack'");
        btnBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Passes the clicked view so the handler can disable the back button.
                target.onClickBtnBack(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        NormalSettingAcV2 target = this.target;
        // A second unbind throws instead of failing silently on the nulled references.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.deviceNameEdit = null;
        target.btnDeviceNameDone = null;
        target.btnDeviceNameCancel = null;
        target.btnDeleteTv = null;
        target.infoView = null;

        // Removing the listeners means the views no longer keep the activity reachable through the
        // anonymous listeners that capture it.
        deviceNameEditView.setOnClickListener(null);
        deviceNameEditView = null;
        btnDeviceNameDoneView.setOnClickListener(null);
        btnDeviceNameDoneView = null;
        btnDeviceNameCancelView.setOnClickListener(null);
        btnDeviceNameCancelView = null;
        btnDeleteView.setOnClickListener(null);
        btnDeleteView = null;
        softVersionView.setOnClickListener(null);
        softVersionView = null;
        acContainerView.setOnClickListener(null);
        acContainerView = null;
        btnBackView.setOnClickListener(null);
        btnBackView = null;
    }
}
