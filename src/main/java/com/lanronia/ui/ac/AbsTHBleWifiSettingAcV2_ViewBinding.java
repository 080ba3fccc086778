/*
 * Binds the views inside source to fields of an AbsTHBleWifiSettingAcV2 and attaches click
 * listeners that pass taps on to that screen's handler methods. unbind undoes all of it. The
 * constructor looks up each view by resource id and fails fast if one is missing or has the wrong
 * type. It keeps a private reference to every view that gets a listener. unbind may be called at
 * most once. Afterwards the screen's bound fields are null and no bound view calls back into it.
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
import com.lanronia.ui.component.THIntervalViewV3;
import com.lanronia.ui.component.THTemAlarmRangeView;

/**
 * Holds the screen only from construction until unbind. The per-view fields below exist so that
 * unbind can detach listeners, including from views the screen keeps no field for.
 */
public class AbsTHBleWifiSettingAcV2_ViewBinding implements Unbinder {
    /**
     * Non-null from the constructor until unbind. Null means the bindings are cleared, and it
     * makes a second unbind throw.
     */
    private AbsTHBleWifiSettingAcV2 target;

    /**
     * Each of these fields keeps a view that received a click listener, so that unbind can remove
     * it. They are set once in the constructor and nulled in unbind.
     */
    private View deviceNameEditView;
    private View btnDeviceNameDoneView;
    private View btnDeviceNameCancelView;
    private View btnDeleteInsideTvView;
    private View bleDisconnectContainerView;
    private View btnRescanTvView;
    private View btnDeleteTvView;
    private View acContainerView;
    private View btnBackView;
    private View wifiContainerView;
    private View deleteDataContainerView;
    private View versionContainerView;

    /**
     * Must run on the main thread. Every lookup throws IllegalStateException, quoting its
     * description, if the id is absent or the view is not of the expected type. Fields assigned
     * before such a failure stay set, and no Unbinder is returned.
     */
    @UiThread
    public AbsTHBleWifiSettingAcV2_ViewBinding(final AbsTHBleWifiSettingAcV2 target, View source) {
        this.target = target;

        View view;
        target.scrollContainer = Utils.findRequiredViewAsType(source, R.id.scroll_container, "field 'scrollContainer'", ScrollableNestedScrollView.class);
        // The edit field is both a screen field and a click target. So it is found once as a plain
        // View, then cast, and the same reference is kept for unbind.
        view = Utils.findRequiredView(source, R.id.device_name_edit, "field 'deviceNameEdit' and method 'onClickDeviceNameEdit'");
        target.deviceNameEdit = Utils.castView(view, R.id.device_name_edit, "field 'deviceNameEdit'", ClearEditText.class);
        deviceNameEditView = view;
        // DebouncingOnClickListener drops a tap that arrives while an earlier debounced tap is
        // still pending on the main thread. A quick double tap therefore reaches
        // onClickDeviceNameEdit once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The listener captures the constructor's target parameter, not this.target.
                // Clearing this.target alone does not stop it calling the screen; only removing
                // the listener does.
                target.onClickDeviceNameEdit();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_device_name_done, "field 'btnDeviceNameDone' and method 'onClickBtnDeviceDone'");
        // Kept as an untyped View, because the screen only needs it as something to show, hide or
        // tap.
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
        // The container and the alarm-range, calibration and interval widgets are bound as fields
        // only; no listener is attached to any of them.
        target.otherContainer = Utils.findRequiredView(source, R.id.other_container, "field 'otherContainer'");
        target.temAlarmRangeView = Utils.findRequiredViewAsType(source, R.id.tem_alarm_range, "field 'temAlarmRangeView'", THTemAlarmRangeView.class);
        target.humAlarmRangeView = Utils.findRequiredViewAsType(source, R.id.hum_alarm_range, "field 'humAlarmRangeView'", THHumAlarmRangeView.class);
        target.calibrationView = Utils.findRequiredViewAsType(source, R.id.calibration, "field 'calibrationView'", THCalibrationView.class);
        target.intervalViewV3 = Utils.findRequiredViewAsType(source, R.id.interval, "field 'intervalViewV3'", THIntervalViewV3.class);
        // Both btn_delete_inside and btn_delete further down call onClickBtnDeleteDevice, so a tap
        // on either runs the same handler.
        view = Utils.findRequiredView(source, R.id.btn_delete_inside, "field 'btnDeleteInsideTv' and method 'onClickBtnDeleteDevice'");
        target.btnDeleteInsideTv = Utils.castView(view, R.id.btn_delete_inside, "field 'btnDeleteInsideTv'", TextView.class);
        btnDeleteInsideTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBtnDeleteDevice();
            }
        });
        // The version and hardware-version views are only bound here. Taps on the version row
        // reach onClickBtnVersion through version_container below.
        target.versionShowingTv = Utils.findRequiredViewAsType(source, R.id.version_showing, "field 'versionShowingTv'", TextView.class);
        target.versionFlag = Utils.findRequiredView(source, R.id.version_flag, "field 'versionFlag'");
        target.versionArrow = Utils.findRequiredView(source, R.id.version_arrow, "field 'versionArrow'");
        target.tvHardVersion = Utils.findRequiredViewAsType(source, R.id.tv_hard_version, "field 'tvHardVersion'", TextView.class);
        // ble_disconnect_container and ac_container both call onClickAcContainer, so either area
        // leads to the same handler.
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
        btnRescanTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBtnRescan();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_delete, "field 'btnDeleteTv' and method 'onClickBtnDeleteDevice'");
        target.btnDeleteTv = Utils.castView(view, R.id.btn_delete, "field 'btnDeleteTv'", TextView.class);
        btnDeleteTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBtnDeleteDevice();
            }
        });
        target.tvModel = Utils.findRequiredViewAsType(source, R.id.tv_model, "field 'tvModel'", TextView.class);
        target.tvModel2 = Utils.findRequiredViewAsType(source, R.id.tv_model_2, "field 'tvModel2'", TextView.class);
        target.guideView = Utils.findRequiredViewAsType(source, R.id.guide_view, "field 'guideView'", GuideView.class);
        // These three are bound as plain Views without a type check, so a view of any class with
        // these ids satisfies the lookup.
        target.deviceModel2 = Utils.findRequiredView(source, R.id.device_model_controller2, "field 'deviceModel2'");
        target.lineDeviceModel2 = Utils.findRequiredView(source, R.id.line_device_model_2, "field 'lineDeviceModel2'");
        target.guideContainer = Utils.findRequiredView(source, R.id.guide_container, "field 'guideContainer'");

        // From here on the views are click targets only. The screen has no fields for them, so the
        // private fields are the only references unbind can use to detach their listeners.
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
                // Unlike the other handlers, onClickBtnBack receives the tapped view.
                target.onClickBtnBack(v);
            }
        });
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
     * The first call clears the target and every binding; a second call throws
     * IllegalStateException. Subclasses that override this must call through to it.
     */
    @Override
    @CallSuper
    public void unbind() {
        AbsTHBleWifiSettingAcV2 target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields below, so the guard above trips on any later call.
        this.target = null;

        // Nulling the screen's view fields lets the view tree be released while the screen object
        // lives on. Screen code that reads these fields afterwards sees null.
        target.scrollContainer = null;
        target.deviceNameEdit = null;
        target.btnDeviceNameDone = null;
        target.btnDeviceNameCancel = null;
        target.otherContainer = null;
        target.temAlarmRangeView = null;
        target.humAlarmRangeView = null;
        target.calibrationView = null;
        target.intervalViewV3 = null;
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
        target.guideView = null;
        target.deviceModel2 = null;
        target.lineDeviceModel2 = null;
        target.guideContainer = null;

        // Each listener holds the screen through its captured target, so removing it breaks the
        // link from the view back to the screen. The holder field is then dropped as well.
        deviceNameEditView.setOnClickListener(null);
        deviceNameEditView = null;
        btnDeviceNameDoneView.setOnClickListener(null);
        btnDeviceNameDoneView = null;
        btnDeviceNameCancelView.setOnClickListener(null);
        btnDeviceNameCancelView = null;
        btnDeleteInsideTvView.setOnClickListener(null);
        btnDeleteInsideTvView = null;
        bleDisconnectContainerView.setOnClickListener(null);
        bleDisconnectContainerView = null;
        btnRescanTvView.setOnClickListener(null);
        btnRescanTvView = null;
        btnDeleteTvView.setOnClickListener(null);
        btnDeleteTvView = null;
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
