/*
 * Connects the settings screen to its layout in Butter Knife style. The constructor looks up each
 * required view by id in the source view, stores it in the target's fields, and attaches a
 * debouncing click listener to the clickable ones that calls the matching target method. It keeps
 * its own reference to each clickable view so that unbind can detach those listeners. unbind
 * clears the target's fields and throws if it is called a second time.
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
import com.lanronia.ui.component.DeviceBaseInfoViewNoRoundBg;
import com.lanronia.ui.component.GuideView;

public class AbsWifiBleSettingAcV2_ViewBinding implements Unbinder {
    /**
     * Screen being bound; null after unbind, which marks the bindings as cleared.
     */
    private AbsWifiBleSettingAcV2 target;

    /**
     * References kept only so unbind can remove the click listeners; they overlap with the target
     * fields for views that also have a field.
     */
    private View deviceNameEditView;
    private View btnDeviceNameDoneView;
    private View btnDeviceNameCancelView;
    private View btnDeleteView;
    private View btnBackView;
    private View acContainerView;
    private View wifiSettingContainerView;
    private View connectControlContainerView;

    /**
     * Must run on the UI thread after the layout is inflated. findRequiredView throws with the
     * quoted field or method description when an id is missing, and castView throws when the view
     * is not of the expected type.
     */
    @UiThread
    public AbsWifiBleSettingAcV2_ViewBinding(final AbsWifiBleSettingAcV2 target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.device_name_edit, "field 'deviceNameEdit' and method 'onClickDeviceNameEdit'");
        target.deviceNameEdit = Utils.castView(view, R.id.device_name_edit, "field 'deviceNameEdit'", ClearEditText.class);
        deviceNameEditView = view;
        // Repeat clicks are filtered here and again by ClickUtil inside the target methods.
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
        target.macSettingContainer = Utils.findRequiredView(source, R.id.mac_setting_container, "field 'macSettingContainer'");
        target.lineMacAddress = Utils.findRequiredView(source, R.id.line_mac_address, "field 'lineMacAddress'");
        target.macShowingTv = Utils.findRequiredViewAsType(source, R.id.mac_showing, "field 'macShowingTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_delete, "field 'btnDeleteTv' and method 'onClickBtnDelete'");
        target.btnDeleteTv = Utils.castView(view, R.id.btn_delete, "field 'btnDeleteTv'", TextView.class);
        btnDeleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBtnDelete();
            }
        });
        target.bottomFlag = Utils.findRequiredView(source, R.id.bg_round_2_bottom_flag, "field 'bottomFlag'");
        target.guideView = Utils.findRequiredViewAsType(source, R.id.guide_view, "field 'guideView'", GuideView.class);
        target.infoView = Utils.findRequiredViewAsType(source, R.id.device_base_info_container, "field 'infoView'", DeviceBaseInfoViewNoRoundBg.class);
        // The back button has no field; the clicked view is passed through so onClickBtnBack can
        // disable it.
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
        view = Utils.findRequiredView(source, R.id.wifi_setting_container, "method 'onClick2WifiSettingAc'");
        wifiSettingContainerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick2WifiSettingAc();
            }
        });
        view = Utils.findRequiredView(source, R.id.connect_control_container, "method 'onClick2RemoteControlAc'");
        connectControlContainerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick2RemoteControlAc();
            }
        });
    }

    /**
     * Order matters: the target reference is taken and nulled first, so a second call fails fast.
     * The target's view fields are cleared, and only then are the listeners removed from the views
     * this binding kept.
     */
    @Override
    @CallSuper
    public void unbind() {
        AbsWifiBleSettingAcV2 target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.deviceNameEdit = null;
        target.btnDeviceNameDone = null;
        target.btnDeviceNameCancel = null;
        target.macSettingContainer = null;
        target.lineMacAddress = null;
        target.macShowingTv = null;
        target.btnDeleteTv = null;
        target.bottomFlag = null;
        target.guideView = null;
        target.infoView = null;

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
        wifiSettingContainerView.setOnClickListener(null);
        wifiSettingContainerView = null;
        connectControlContainerView.setOnClickListener(null);
        connectControlContainerView = null;
    }
}
