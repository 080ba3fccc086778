/*
 * Binds the views of an AbsTHBleSettingAc layout to that activity's fields and routes their clicks
 * to its handler methods, then undoes both in unbind. The constructor looks up each view by id
 * inside the source view. It stores the view on the target and, for clickable views, keeps a
 * private reference and attaches a debouncing listener that calls the matching handler. If a
 * required view is missing or has the wrong type, ButterKnife's Utils throws with the description
 * string passed in. unbind is meant to be called once after construction: it clears the target's
 * view fields, detaches every listener set here and drops the local references.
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
import com.lanronia.ui.component.THCalibrationView;
import com.lanronia.ui.component.THHumAlarmRangeView;
import com.lanronia.ui.component.THTemAlarmRangeView;

public class AbsTHBleSettingAc_ViewBinding implements Unbinder {
    /**
     * Activity that receives the bound views. unbind sets it to null, and that is how a second
     * unbind call is detected.
     */
    private AbsTHBleSettingAc target;

    /**
     * Untyped references kept only so unbind can remove the click listeners attached to these
     * views. Each of them also points at a view assigned to a target field.
     */
    private View deviceNameEditView;
    private View btnDeviceNameDoneView;
    private View btnDeviceNameCancelView;

    private View btnDeleteInsideView;
    private View bleDisconnectContainerView;
    private View btnRescanView;
    private View btnDeleteView;

    /**
     * These clickable views have no field on the target, so this binding holds the only reference
     * and must clear their listeners itself.
     */
    private View acContainerView;
    private View backBtnView;
    private View deleteDataContainerView;
    private View versionContainerView;

    @UiThread
    public AbsTHBleSettingAc_ViewBinding(final AbsTHBleSettingAc target, View source) {
        this.target = target;

        View view;
        // The view is looked up untyped first and cast separately because the untyped reference is
        // also kept for listener removal. The description names both the field and the method so a
        // failure message shows what required this id.
        view = Utils.findRequiredView(source, R.id.device_name_edit, "field 'deviceNameEdit' and method 'onClickDeviceNameEdit'");
        target.deviceNameEdit = Utils.castView(view, R.id.device_name_edit, "field 'deviceNameEdit'", ClearEditText.class);
        deviceNameEditView = view;
        // ButterKnife's DebouncingOnClickListener drops repeated clicks arriving before it
        // re-enables itself, so a quick double tap normally reaches the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickDeviceNameEdit();
            }
        });
        // Assigned as a plain View because only its visibility and clicks are used. The same
        // reference is copied locally for unbind.
        target.btnDeviceNameDone = Utils.findRequiredView(source, R.id.btn_device_name_done, "field 'btnDeviceNameDone' and method 'onClickBtnDeviceDone'");
        btnDeviceNameDoneView = target.btnDeviceNameDone;
        btnDeviceNameDoneView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickBtnDeviceDone();
            }
        });
        target.btnDeviceNameCancel = Utils.findRequiredView(source, R.id.btn_device_name_cancel, "field 'btnDeviceNameCancel' and method 'onClickBtnDeivceCancel'");
        btnDeviceNameCancelView = target.btnDeviceNameCancel;
        btnDeviceNameCancelView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickBtnDeivceCancel();
            }
        });
        // Views without a click handler are only assigned to the target; unbind nulls them and has
        // no listener to clear.
        target.otherContainer = Utils.findRequiredView(source, R.id.other_container, "field 'otherContainer'");
        target.temAlarmRangeView = Utils.findRequiredViewAsType(source, R.id.tem_alarm_range, "field 'temAlarmRangeView'", THTemAlarmRangeView.class);
        target.humAlarmRangeView = Utils.findRequiredViewAsType(source, R.id.hum_alarm_range, "field 'humAlarmRangeView'", THHumAlarmRangeView.class);
        target.calibrationView = Utils.findRequiredViewAsType(source, R.id.calibration, "field 'calibrationView'", THCalibrationView.class);

        // Both the inner and the outer delete buttons route to onClickBtnDeleteDevice, so either
        // one starts the same delete flow.
        view = Utils.findRequiredView(source, R.id.btn_delete_inside, "field 'btnDeleteInsideTv' and method 'onClickBtnDeleteDevice'");
        target.btnDeleteInsideTv = Utils.castView(view, R.id.btn_delete_inside, "field 'btnDeleteInsideTv'", TextView.class);
        btnDeleteInsideView = view;
        btnDeleteInsideView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickBtnDeleteDevice();
            }
        });
        target.versionShowingTv = Utils.findRequiredViewAsType(source, R.id.version_showing, "field 'versionShowingTv'", TextView.class);
        target.versionFlag = Utils.findRequiredView(source, R.id.version_flag, "field 'versionFlag'");
        target.versionArrow = Utils.findRequiredView(source, R.id.version_arrow, "field 'versionArrow'");
        target.tvHardVersion = Utils.findRequiredViewAsType(source, R.id.tv_hard_version, "field 'tvHardVersion'", TextView.class);
        // This container and ac_container below both call onClickAcContainer, so tapping either
        // area has the same effect.
        target.bleDisconnectContainer = Utils.findRequiredView(source, R.id.ble_disconnect_container, "field 'bleDisconnectContainer' and method 'onClickAcContainer'");
        bleDisconnectContainerView = target.bleDisconnectContainer;
        bleDisconnectContainerView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickAcContainer();
            }
        });


        target.searching = Utils.findRequiredView(source, R.id.searching, "field 'searching'");
        target.bleDisconnectHintTv = Utils.findRequiredViewAsType(source, R.id.ble_disconnect_hint, "field 'bleDisconnectHintTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_rescan, "field 'btnRescanTv' and method 'onClickBtnRescan'");
        target.btnRescanTv = Utils.castView(view, R.id.btn_rescan, "field 'btnRescanTv'", TextView.class);
        btnRescanView = view;
        btnRescanView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickBtnRescan();
            }
        });

        view = Utils.findRequiredView(source, R.id.btn_delete, "field 'btnDeleteTv' and method 'onClickBtnDeleteDevice'");
        target.btnDeleteTv = Utils.castView(view, R.id.btn_delete, "field 'btnDeleteTv'", TextView.class);
        btnDeleteView = view;
        btnDeleteView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickBtnDeleteDevice();
            }
        });

        target.tvModel = Utils.findRequiredViewAsType(source, R.id.tv_model, "field 'tvModel'", TextView.class);
        target.tvModel2 = Utils.findRequiredViewAsType(source, R.id.tv_model_2, "field 'tvModel2'", TextView.class);

        view = Utils.findRequiredView(source, R.id.ac_container, "method 'onClickAcContainer'");
        acContainerView = view;
        acContainerView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickAcContainer();
            }
        });

        view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClickBtnBack'");
        backBtnView = view;
        backBtnView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // This is the only handler that receives the clicked view, so the target can act
                // on the button itself.
                target.onClickBtnBack(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.delete_data_container, "method 'onClickBtnDeleteData'");
        deleteDataContainerView = view;
        deleteDataContainerView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickBtnDeleteData();
            }
        });

        view = Utils.findRequiredView(source, R.id.version_container, "method 'onClickBtnVersion'");
        versionContainerView = view;
        versionContainerView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickBtnVersion();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AbsTHBleSettingAc target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.deviceNameEdit = null;
        target.btnDeviceNameDone = null;
        target.btnDeviceNameCancel = null;
        target.otherContainer = null;
        target.temAlarmRangeView = null;
        target.humAlarmRangeView = null;
        target.calibrationView = null;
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

        // Listeners are detached because each anonymous listener captures target. Leaving them on
        // the views would keep the activity reachable after unbind.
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
        backBtnView.setOnClickListener(null);
        backBtnView = null;
        deleteDataContainerView.setOnClickListener(null);
        deleteDataContainerView = null;
        versionContainerView.setOnClickListener(null);
        versionContainerView = null;
    }
}
