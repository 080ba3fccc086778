/*
 * Connects the settings activity's annotated fields and click handlers to the inflated view tree.
 * The constructor looks up each view by id through findRequiredView, casts the typed ones, and
 * attaches DebouncingOnClickListener instances that forward taps to the activity's handlers. It
 * keeps each clickable view so unbind can later detach its listener. unbind then clears the
 * activity's view fields and those listeners, and it can succeed only once.
 */
package com.lanronia.gateway.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.custom.ClearEditText;
import com.lanronia.gateway.R;
import com.lanronia.ui.component.GuideView;

public class DeviceH5054SettingActivity_ViewBinding implements Unbinder {
    /**
     * Stays non-null until unbind; null marks the bindings as cleared.
     */
    private DeviceH5054SettingActivity target;

    /**
     * These references exist only so unbind can remove the listeners. The back and delete-data
     * views have no matching field in the activity.
     */
    private View viewDeviceNameEdit;
    private View viewDeviceNameCancel;
    private View viewDeviceNameDone;
    private View viewSwitchPush;
    private View viewSwitchVoiceWarning;
    private View viewSwitchVibrationWarning;
    private View viewUnable;
    private View viewUnbind;
    private View viewDeleteData;
    private View viewBack;

    @UiThread
    public DeviceH5054SettingActivity_ViewBinding(DeviceH5054SettingActivity target, View source) {
        this.target = target;

        View view;
        // The description string goes into the exception message when the view is missing or has
        // the wrong type.
        view = Utils.findRequiredView(source, R.id.device_name_edit, "field 'deviceNameEdit' and method 'onClickNameEdit'");
        target.deviceNameEdit = Utils.castView(view, R.id.device_name_edit, "field 'deviceNameEdit'", ClearEditText.class);
        viewDeviceNameEdit = view;
        // The debouncing listener ignores a second click that arrives before the first one has
        // been handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickNameEdit(v);
            }
        });
        // Cancel and done share onClickNameEdit with the edit field; the handler tells them apart
        // by view id.
        view = Utils.findRequiredView(source, R.id.device_name_cancel, "field 'deviceNameCancel' and method 'onClickNameEdit'");
        target.deviceNameCancel = view;
        viewDeviceNameCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickNameEdit(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.device_name_done, "field 'deviceNameDone' and method 'onClickNameEdit'");
        target.deviceNameDone = view;
        viewDeviceNameDone = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickNameEdit(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.switch_push, "field 'switch_push' and method 'onClickSwitchPush'");
        target.switch_push = Utils.castView(view, R.id.switch_push, "field 'switch_push'", ImageView.class);
        viewSwitchPush = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickSwitchPush(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.switch_voice_warning, "field 'switchVoiceWarning' and method 'onClickSwitchVoiceWarning'");
        target.switchVoiceWarning = Utils.castView(view, R.id.switch_voice_warning, "field 'switchVoiceWarning'", ImageView.class);
        viewSwitchVoiceWarning = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The warning handlers take no view argument, so the clicked view is not passed
                // on.
                target.onClickSwitchVoiceWarning();
            }
        });
        view = Utils.findRequiredView(source, R.id.switch_vibration_warning, "field 'switchVibrationWarning' and method 'onClickSwitchVibrationWarning'");
        target.switchVibrationWarning = Utils.castView(view, R.id.switch_vibration_warning, "field 'switchVibrationWarning'", ImageView.class);
        viewSwitchVibrationWarning = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickSwitchVibrationWarning();
            }
        });
        view = Utils.findRequiredView(source, R.id.unable_view, "field 'unableView' and method 'onClickUnableView'");
        target.unableView = view;
        viewUnable = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickUnableView(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_unbind, "field 'unbind' and method 'onClickDelete'");
        target.unbind = view;
        viewUnbind = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickDelete(v);
            }
        });
        // These three views have no click handler, so they are only looked up and assigned.
        target.tvModel = Utils.findRequiredViewAsType(source, R.id.tv_model, "field 'tvModel'", TextView.class);
        target.guideView = Utils.findRequiredViewAsType(source, R.id.guide_view, "field 'guideView'", GuideView.class);
        target.checkPush = Utils.findRequiredView(source, R.id.line_check_push, "field 'checkPush'");
        // Back and delete-data have a handler but no field, so they are held only locally for
        // unbind.
        view = Utils.findRequiredView(source, R.id.back, "method 'onClickBack'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBack(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_delete, "method 'onClickDeleteData'");
        viewDeleteData = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickDeleteData();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DeviceH5054SettingActivity target = this.target;
        // Calling unbind a second time throws, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields releases the views held by the activity.
        target.deviceNameEdit = null;
        target.deviceNameCancel = null;
        target.deviceNameDone = null;
        target.switch_push = null;
        target.switchVoiceWarning = null;
        target.switchVibrationWarning = null;
        target.unableView = null;
        target.unbind = null;
        target.tvModel = null;
        target.guideView = null;
        target.checkPush = null;

        // The listeners capture the activity, so removing them stops the views from keeping it
        // reachable.
        viewDeviceNameEdit.setOnClickListener(null);
        viewDeviceNameEdit = null;
        viewDeviceNameCancel.setOnClickListener(null);
        viewDeviceNameCancel = null;
        viewDeviceNameDone.setOnClickListener(null);
        viewDeviceNameDone = null;
        viewSwitchPush.setOnClickListener(null);
        viewSwitchPush = null;
        viewSwitchVoiceWarning.setOnClickListener(null);
        viewSwitchVoiceWarning = null;
        viewSwitchVibrationWarning.setOnClickListener(null);
        viewSwitchVibrationWarning = null;
        viewUnable.setOnClickListener(null);
        viewUnable = null;
        viewUnbind.setOnClickListener(null);
        viewUnbind = null;
        viewDeleteData.setOnClickListener(null);
        viewDeleteData = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
    }
}
