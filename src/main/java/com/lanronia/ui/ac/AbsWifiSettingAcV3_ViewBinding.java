/*
 * Connects AbsWifiSettingAcV3's views to its fields and click handlers, and undoes this in unbind.
 * The constructor looks up each id in source, which fails when a required view is missing, and
 * assigns the typed views to the target's package-visible fields. It also wires debounced
 * listeners that forward clicks to the matching @OnClick methods. Each clickable view is kept in a
 * field of its own so unbind can later detach its listener. unbind clears all target fields and
 * detaches every listener, and it may be called only once.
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
import com.lanronia.ui.component.DeviceBaseInfoViewV1NoRoundBg;
import com.lanronia.ui.component.GuideView;

public class AbsWifiSettingAcV3_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind call is detected.
     */
    private AbsWifiSettingAcV3 target;

    private View acContainerView;

    private View backView;

    private View deviceNameCancelView;

    private View deviceNameDoneView;

    private View deviceNameEditView;

    private View deleteView;

    private View wifiSettingContainerView;

    @UiThread
    public AbsWifiSettingAcV3_ViewBinding(AbsWifiSettingAcV3 target, View source) {
        this.target = target;

        View view;
        // The description text only names the field and method in the error raised when the id is
        // missing.
        view = Utils.findRequiredView(source, R.id.device_name_edit, "field 'deviceNameEdit' and method 'onClickDeviceNameEdit'");
        target.deviceNameEdit = Utils.castView(view, R.id.device_name_edit, "field 'deviceNameEdit'", ClearEditText.class);
        deviceNameEditView = view;
        // A debounced listener forwards to the target; the target method also applies its own
        // rapid-click check.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickDeviceNameEdit();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_device_name_done, "field 'btnDeviceNameDone' and method 'onClickBtnDeviceDone'");
        target.btnDeviceNameDone = view;
        deviceNameDoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBtnDeviceDone();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_device_name_cancel, "field 'btnDeviceNameCancel' and method 'onClickBtnDeivceCancel'");
        target.btnDeviceNameCancel = view;
        deviceNameCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBtnDeivceCancel();
            }
        });
        target.guideView = Utils.findRequiredViewAsType(source, R.id.guide_view, "field 'guideView'", GuideView.class);
        target.macSettingContainer = Utils.findRequiredView(source, R.id.mac_setting_container, "field 'macSettingContainer'");
        target.lineMacAddress = Utils.findRequiredView(source, R.id.line_mac_address, "field 'lineMacAddress'");
        target.macShowingTv = Utils.findRequiredViewAsType(source, R.id.mac_showing, "field 'macShowingTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_delete, "field 'btnDeleteTv' and method 'onClickBtnDelete'");
        // Cast checked against TextView so a layout with another view type fails here with a clear
        // message.
        target.btnDeleteTv = Utils.castView(view, R.id.btn_delete, "field 'btnDeleteTv'", android.widget.TextView.class);
        deleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBtnDelete();
            }
        });
        target.infoView = Utils.findRequiredViewAsType(source, R.id.device_base_info_container, "field 'infoView'", DeviceBaseInfoViewV1NoRoundBg.class);
        target.bottomFlag = Utils.findRequiredView(source, R.id.bg_round_2_bottom_flag, "field 'bottomFlag'");
        // ac_container has a click handler but no field, so only its view is kept, for detaching
        // in unbind.
        view = Utils.findRequiredView(source, R.id.ac_container, "method 'onClickAcContainer'");
        acContainerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickAcContainer();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClickBtnBack'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The clicked view is passed along so onClickBtnBack can disable it.
                target.onClickBtnBack(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.wifi_setting_container, "method 'onClick2WifiSettingAc'");
        wifiSettingContainerView = view;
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
        AbsWifiSettingAcV3 target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.deviceNameEdit = null;
        target.btnDeviceNameDone = null;
        target.btnDeviceNameCancel = null;
        target.guideView = null;
        target.macSettingContainer = null;
        target.lineMacAddress = null;
        target.macShowingTv = null;
        target.btnDeleteTv = null;
        target.infoView = null;
        target.bottomFlag = null;

        // Listeners are detached so the views stop calling into the unbound activity.
        deviceNameEditView.setOnClickListener(null);
        deviceNameEditView = null;
        deviceNameDoneView.setOnClickListener(null);
        deviceNameDoneView = null;
        deviceNameCancelView.setOnClickListener(null);
        deviceNameCancelView = null;
        deleteView.setOnClickListener(null);
        deleteView = null;
        acContainerView.setOnClickListener(null);
        acContainerView = null;
        backView.setOnClickListener(null);
        backView = null;
        wifiSettingContainerView.setOnClickListener(null);
        wifiSettingContainerView = null;
    }
}
