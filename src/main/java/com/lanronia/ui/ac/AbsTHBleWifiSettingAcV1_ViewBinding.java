/*
 * Connects the settings screen object to its layout: the constructor finds each view by id in the
 * given source view, stores most of them in fields of the target, and attaches click listeners
 * that forward taps to the target's handler methods. Views that carry a listener are also kept in
 * private fields here, because unbind needs them to detach those listeners. unbind is the reverse
 * step: it clears the target's view fields and every listener, and it may run only once per
 * binding. The constructor must run on the UI thread, and the target's fields are usable only
 * between construction and unbind.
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
import com.lanronia.base2home.custom.ScrollableNestedScrollView;
import com.lanronia.ui.component.GuideView;
import com.lanronia.ui.component.THCalibrationView;
import com.lanronia.ui.component.THHumAlarmRangeView;
import com.lanronia.ui.component.THIntervalViewV2;
import com.lanronia.ui.component.THTemAlarmRangeView;

public class AbsTHBleWifiSettingAcV1_ViewBinding implements Unbinder {
    /**
     * Holds the screen being bound until unbind; null afterwards, which is how a second unbind
     * call is detected.
     */
    private AbsTHBleWifiSettingAcV1 target;

    /**
     * Each of these private View fields holds a view that received a click listener, so unbind can
     * set that listener back to null; twelve views are tracked this way.
     */
    private View deviceNameEditView;

    private View btnDeviceNameDoneView;

    private View btnDeviceNameCancelView;

    private View btnDeleteInsideView;

    private View bleDisconnectContainerView;

    private View btnRescanView;

    private View btnDeleteView;

    private View deleteDataContainerView;

    /**
     * The back button, AC, Wi‑Fi, delete‑data and version views are kept only here, with no
     * matching field on the target, because only their click handlers are bound.
     */
    private View btnBackView;

    private View acContainerView;

    private View wifiContainerView;

    private View versionContainerView;

    /**
     * Any required id missing from source, or found with the wrong class, stops binding with an
     * exception whose message includes the quoted field or method description.
     */
    @UiThread
    public AbsTHBleWifiSettingAcV1_ViewBinding(final AbsTHBleWifiSettingAcV1 target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType looks the view up and casts it in one step; the string is used
        // only in the error message.
        target.scrollContainer = Utils.findRequiredViewAsType(source, R.id.scroll_container, "field 'scrollContainer'", ScrollableNestedScrollView.class);
        // Views that need both a field and a listener are looked up once as a plain View, then
        // cast for the field and reused for the listener.
        view = Utils.findRequiredView(source, R.id.device_name_edit, "field 'deviceNameEdit' and method 'onClickDeviceNameEdit'");
        target.deviceNameEdit = Utils.castView(view, R.id.device_name_edit, "field 'deviceNameEdit'", ClearEditText.class);
        deviceNameEditView = view;
        // The debouncing listener ignores further clicks until the current one has been handled,
        // so a quick double tap calls the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The listener captures the constructor's final target parameter rather than
                // this.target, so clearing this.target in unbind does not stop it; only removing
                // the listener does.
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
        target.otherInfoLabelTv = Utils.findRequiredViewAsType(source, R.id.other_info_label, "field 'otherInfoLabelTv'", TextView.class);
        target.otherContainer = Utils.findRequiredView(source, R.id.setting_other_container, "field 'otherContainer'");
        target.temAlarmRangeView = Utils.findRequiredViewAsType(source, R.id.tem_alarm_range, "field 'temAlarmRangeView'", THTemAlarmRangeView.class);
        target.humAlarmRangeView = Utils.findRequiredViewAsType(source, R.id.hum_alarm_range, "field 'humAlarmRangeView'", THHumAlarmRangeView.class);
        target.calibrationView = Utils.findRequiredViewAsType(source, R.id.calibration, "field 'calibrationView'", THCalibrationView.class);
        target.intervalView = Utils.findRequiredViewAsType(source, R.id.interval, "field 'intervalView'", THIntervalViewV2.class);
        // This inner delete button and btn_delete further down both call onClickBtnDeleteDevice,
        // so the target cannot tell which of the two was tapped.
        view = Utils.findRequiredView(source, R.id.btn_delete_inside, "field 'btnDeleteInsideTv' and method 'onClickBtnDeleteDevice'");
        target.btnDeleteInsideTv = Utils.castView(view, R.id.btn_delete_inside, "field 'btnDeleteInsideTv'", TextView.class);
        btnDeleteInsideView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBtnDeleteDevice();
            }
        });
        target.versionShowingTv = Utils.findRequiredViewAsType(source, R.id.version_showing, "field 'versionShowingTv'", TextView.class);
        target.versionFlag = Utils.findRequiredView(source, R.id.version_flag, "field 'versionFlag'");
        target.versionArrow = Utils.findRequiredView(source, R.id.version_arrow, "field 'versionArrow'");
        target.tvHardVersion = Utils.findRequiredViewAsType(source, R.id.tv_hard_version, "field 'tvHardVersion'", TextView.class);
        // Tapping the Bluetooth disconnect area runs the same handler as ac_container below.
        view = Utils.findRequiredView(source, R.id.ble_disconnect_container, "field 'bleDisconnectContainer' and method 'onClickAcContainer'");
        target.bleDisconnectContainer = view;
        bleDisconnectContainerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickAcContainer();
            }
        });
        target.searching = Utils.findRequiredView(source, R.id.searching, "field 'searching'");
        target.bleDisconnectHintTv = Utils.findRequiredViewAsType(source, R.id.ble_disconnect_hint, "field 'bleDisconnectHintTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_rescan, "field 'btnRescanTv' and method 'onClickBtnRescan'");
        target.btnRescanTv = Utils.castView(view, R.id.btn_rescan, "field 'btnRescanTv'", TextView.class);
        btnRescanView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBtnRescan();
            }
        });
        // Second view bound to onClickBtnDeleteDevice; its field is stored separately as
        // btnDeleteTv so the target can show or hide each button on its own.
        view = Utils.findRequiredView(source, R.id.btn_delete, "field 'btnDeleteTv' and method 'onClickBtnDeleteDevice'");
        target.btnDeleteTv = Utils.castView(view, R.id.btn_delete, "field 'btnDeleteTv'", TextView.class);
        btnDeleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBtnDeleteDevice();
            }
        });
        target.tvModel = Utils.findRequiredViewAsType(source, R.id.tv_model, "field 'tvModel'", TextView.class);
        target.tvModel2 = Utils.findRequiredViewAsType(source, R.id.tv_model_2, "field 'tvModel2'", TextView.class);
        target.lineDeviceModel2 = Utils.findRequiredView(source, R.id.line_device_model_2, "field 'lineDeviceModel2'");
        target.deviceModel2 = Utils.findRequiredView(source, R.id.device_model_controller2, "field 'deviceModel2'");
        target.guideView = Utils.findRequiredViewAsType(source, R.id.guide_view, "field 'guideView'", GuideView.class);
        target.guideContainer = Utils.findRequiredView(source, R.id.guide_container, "field 'guideContainer'");
        // No target field is assigned here, only the listener, so the target reaches this view
        // only through the click.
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
                // onClickBtnBack is the only handler here that receives the clicked view; all
                // other handlers take no argument.
                target.onClickBtnBack(v);
            }
        });
        // The Wi‑Fi, delete‑data and version rows are found, stored in the private fields above,
        // and given listeners that forward to their matching target methods.
        view = Utils.findRequiredView(source, R.id.wifi_container, "method 'onClickChangeWifi'");
        wifiContainerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickChangeWifi();
            }
        });
        view = Utils.findRequiredView(source, R.id.delete_data_container, "method 'onClickBtnDeleteData'");
        deleteDataContainerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBtnDeleteData();
            }
        });
        view = Utils.findRequiredView(source, R.id.version_container, "method 'onClickBtnVersion'");
        versionContainerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBtnVersion();
            }
        });
    }

    /**
     * Subclasses that override unbind must call this version, or the target's fields and the
     * listeners stay set.
     */
    @Override
    @CallSuper
    public void unbind() {
        // Copied to a local before clearing so the rest of the method can still reach the target
        // after this.target is nulled.
        AbsTHBleWifiSettingAcV1 target = this.target;
        // A second call finds this.target already null and throws instead of clearing the views
        // again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the views are touched, so even if a later line throws, the binding
        // already counts as unbound.
        this.target = null;

        // Every target field assigned in the constructor is reset, so the screen no longer holds
        // views from this layout; code on the target that uses these fields after unbind will see
        // null.
        target.scrollContainer = null;
        target.deviceNameEdit = null;
        target.btnDeviceNameDone = null;
        target.btnDeviceNameCancel = null;
        target.otherInfoLabelTv = null;
        target.otherContainer = null;
        target.temAlarmRangeView = null;
        target.humAlarmRangeView = null;
        target.calibrationView = null;
        target.intervalView = null;
        target.btnDeleteInsideTv = null;
        target.versionShowingTv = null;
        target.versionFlag = null;
        target.versionArrow = null;
        target.tvHardVersion = null;
        target.bleDisconnectContainer = null;
        target.searching = null;
        target.bleDisconnectHintTv = null;
        target.btnRescanTv = null;
        target.btnDeleteTv = null;
        target.tvModel = null;
        target.tvModel2 = null;
        target.lineDeviceModel2 = null;
        target.deviceModel2 = null;
        target.guideView = null;
        target.guideContainer = null;

        // Each tracked view first loses its listener, which drops the listener's reference to the
        // target, and then the field is cleared; all twelve views that got a listener in the
        // constructor are handled, including the two that share onClickBtnDeleteDevice and the two
        // that share onClickAcContainer.
        deviceNameEditView.setOnClickListener(null);
        deviceNameEditView = null;
        btnDeviceNameDoneView.setOnClickListener(null);
        btnDeviceNameDoneView = null;
        btnDeviceNameCancelView.setOnClickListener(null);
        btnDeviceNameCancelView = null;
        btnDeleteInsideView.setOnClickListener(null);
        btnDeleteInsideView = null;
        bleDisconnectContainerView.setOnClickListener(null);
        bleDisconnectContainerView = null;
        btnRescanView.setOnClickListener(null);
        btnRescanView = null;
        btnDeleteView.setOnClickListener(null);
        btnDeleteView = null;
        acContainerView.setOnClickListener(null);
        acContainerView = null;
        btnBackView.setOnClickListener(null);
        btnBackView = null;
        wifiContainerView.setOnClickListener(null);
        wifiContainerView = null;
        deleteDataContainerView.setOnClickListener(null);
        deleteDataContainerView = null;
        versionContainerView.setOnClickListener(null);
        versionContainerView = null;
    }
}
