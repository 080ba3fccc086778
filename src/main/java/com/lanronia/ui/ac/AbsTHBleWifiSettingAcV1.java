/*
 * Settings screen for a temperature and humidity device that connects over Bluetooth and Wi-Fi; it
 * handles name editing, the version row with its update prompt, alarm ranges, calibration, the
 * reporting interval and delete actions, and switches layout between searching, disconnected and
 * connected states. Subclasses supply the device data and carry out each action through the
 * abstract hooks, and the views call back into those hooks through listeners. Setup runs in
 * onBeforePermissionRequest, which leaves the screen in the searching state; the scan itself
 * starts only once permissions are granted. Leaving through finish, back or onDestroy runs a
 * single cleanup that also clears the subclass's device state.
 */
package com.lanronia.ui.ac;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.BaseRPEventActivity;
import com.lanronia.base2home.R;
import com.lanronia.base2home.R2;
import com.lanronia.base2home.custom.ClearEditText;
import com.lanronia.base2home.custom.LoadingDialog;
import com.lanronia.base2home.custom.ScrollableNestedScrollView;
import com.lanronia.base2home.device.EventSmartHomeResult;
import com.lanronia.base2home.device.Guide;
import com.lanronia.base2home.device.SmartHomeGuideM;
import com.lanronia.base2home.device.unbind.BaseUnUnBindM;
import com.lanronia.base2home.device.unbind.IUnBindM;
import com.lanronia.base2home.support.SupManager;
import com.lanronia.base2home.support.UiConfig;
import com.lanronia.base2home.update.UpdateHint4VersionConfig;
import com.lanronia.base2home.update.download.CheckVersion;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2home.util.InputUtil;
import com.lanronia.base2home.util.StrUtil;
import com.lanronia.ui.component.GuideView;
import com.lanronia.ui.component.THCalibrationView;
import com.lanronia.ui.component.THHumAlarmRangeView;
import com.lanronia.ui.component.THIntervalViewV2;
import com.lanronia.ui.component.THTemAlarmRangeView;
import com.lanronia.ui.dialog.BleUpdateHintDialog;
import com.lanronia.ui.dialog.ConfirmDialog;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.ResUtil;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AbsTHBleWifiSettingAcV1 extends BaseRPEventActivity implements BaseUnUnBindM.OnUnbindListener {
    /**
     * Key shared by the loading dialog and log lines, so dismissLoading can hide exactly the
     * dialog showLoading opened.
     */
    private static final String EVENT_KEY = "AbsTHBleWifiSettingAc";
    @BindView(R2.id.tv_model)
    TextView tvModel;
    @BindView(R2.id.device_model2)
    View deviceModel2;
    @BindView(R2.id.tv_hard_version)
    TextView tvHardVersion;
    @BindView(R2.id.guide_view)
    GuideView guideView;
    @BindView(R2.id.device_name_edit)
    ClearEditText deviceNameEdit;
    @BindView(R2.id.btn_device_name_done)
    View btnDeviceNameDone;

    @BindView(R2.id.btn_device_name_cancel)
    View btnDeviceNameCancel;
    @BindView(R2.id.version_showing_tv)
    TextView versionShowingTv;
    @BindView(R2.id.version_flag)
    View versionFlag;
    @BindView(R2.id.version_arrow)
    View versionArrow;
    @BindView(R2.id.searching_ll_id)
    View searching;

    @BindView(6358)
    View otherContainer;

    @BindView(R2.id.ble_disconnect_container)
    View bleDisconnectContainer;
    @BindView(R2.id.ble_disconnect_hint_tv)
    TextView bleDisconnectHintTv;
    @BindView(R2.id.btn_rescan_tv)
    TextView btnRescanTv;
    @BindView(R2.id.btn_delete_tv)
    TextView btnDeleteTv;
    @BindView(R2.id.btn_delete_inside_tv)
    TextView btnDeleteInsideTv;

    @BindView(R2.id.line_device_model2)
    View lineDeviceModel2;
    @BindView(R2.id.guide_layout)
    View guideContainer;
    @BindView(R2.id.tv_model2)
    TextView tvModel2;
    @BindView(R2.id.other_info_label_tv)
    TextView otherInfoLabelTv;

    @BindView(R2.id.tem_alarm_range)
    protected THTemAlarmRangeView temAlarmRangeView;
    @BindView(R2.id.hum_alarm_range)
    protected THHumAlarmRangeView humAlarmRangeView;
    @BindView(R2.id.calibration)
    protected THCalibrationView calibrationView;
    @BindView(R2.id.interval)
    protected THIntervalViewV2 intervalView;
    @BindView(R2.id.scroll_container)
    ScrollableNestedScrollView scrollContainer;
    /**
     * Stays null until onBeforePermissionRequest builds it, so release checks it before calling
     * onDestroy.
     */
    @Nullable
    private SupManager supManager;
    /**
     * deviceNameEditing records whether the name field is in edit mode; released makes release()
     * run its cleanup once per activity instance.
     */
    private boolean deviceNameEditing, released;
    /**
     * Set when the update dialog is shown and cleared by dismissUpdateHint, so a hide event is
     * only sent while a dialog is up.
     */
    protected boolean updateHintShowing;
    /**
     * Cleaned up in release when a subclass has set it.
     */
    protected IUnBindM unBindM;

    private void setDeviceModel2Visible(boolean visible) {
        if (isFinishedOrDestroyed()) return;
        deviceModel2.setVisibility(visible ? View.VISIBLE : View.GONE);
        updateGuideContainer();
    }

    /**
     * Toggles the name field between a one-line focusable editor with Done/Cancel shown and a
     * two-line, non-focusable display. The cursor moves to the end only when going from display to
     * edit mode, so repeated calls while already editing leave the cursor where the user put it.
     */
    private void setDeviceNameEditing(boolean editing) {
        if (isFinishedOrDestroyed()) return;
        btnDeviceNameDone.setVisibility(editing ? View.VISIBLE : View.GONE);
        btnDeviceNameCancel.setVisibility(editing ? View.VISIBLE : View.GONE);
        if (editing) {
            StrUtil.setSingleLine(deviceNameEdit);
            deviceNameEdit.setFocusable(true);
            deviceNameEdit.setFocusableInTouchMode(true);
            if (!deviceNameEditing) {
                StrUtil.moveCursorToEnd(deviceNameEdit);
            }
            deviceNameEditing = true;
        } else {
            StrUtil.setMultiLine(deviceNameEdit, 2);
            deviceNameEdit.setFocusableInTouchMode(false);
            deviceNameEdit.setFocusable(false);
            deviceNameEditing = false;
        }
    }

    /**
     * When this returns false, the guide is never loaded, either at setup or on smart-home result
     * events.
     */
    protected boolean needShowGuide() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.compoent_ac_th_ble_wifi_setting_v1;
    }

    @Override
    protected int getContentId() {
        return R.id.ac_container;
    }

    /**
     * parseIntent runs before any abstract getter is called here. Every view is then filled from
     * the subclass getters, and its listener is wired to the matching apply hook. The name starts
     * in display mode.
     */
    @Override
    protected void onBeforePermissionRequest() {
        super.onBeforePermissionRequest();
        parseIntent(getIntent());
        // The hint is formatted with the name limit, so with the default of 22 the string receives
        // "22".
        String hint = ResUtil.getStringFormat(R.string.setting_device_name_hint, String.valueOf(getMaxNameLength()));
        StrUtil.setHintWithSize(deviceNameEdit, 12, hint);
        InputUtil.initEditText(deviceNameEdit);
        deviceNameEdit.setText(getDeviceName());
        tvModel.setText(getModel());
        tvModel2.setText(getModel());
        setDeviceNameEditing(false);
        temAlarmRangeView.setTemRange(isCelsius(), getTemAlarmRange());
        temAlarmRangeView.setListener((min, max, open) -> onTemAlarmChange(min, max, open));
        humAlarmRangeView.setHumRange(getHumAlarmRange());
        humAlarmRangeView.setListener((min, max, open) -> onHumAlarmChange(min, max, open));
        calibrationView.setRanges(isCelsius(), getTemCaliValues(), getHumCaliValues());
        calibrationView.setListener(new THCalibrationView.THCalibrationListener() {
            @Override
            public void onTemCali(boolean plus, float absTemCali) {
                applyTemCali(plus, absTemCali);
            }

            @Override
            public void onHumCali(float humCali) {
                applyHumCali(humCali);
            }
        });
        intervalView.setIntervalStr(getIntervalValues());
        intervalView.setListener(this::applyInterval);
        supManager = new SupManager(this, UiConfig.createAboutUs(), new String[]{getModel()});
        // Starts in the searching state while permissions are pending; the scan itself only starts
        // in onRPPermissionGranted().
        supManager.show();
        // Shows "searching" while permissions are pending; the scan itself only starts in
        // onRPPermissionGranted().
        setSearchState(3);
        if (needShowGuide()) {
            guideView.setLineVis(false);
            refreshGuide(true);
        }
        // The margin is integer arithmetic on the screen width. For example, a width of 1080 gives
        // 1080 * 61 = 65880, and 65880 / 750 = 87.
        adjustTopMargin(R.id.top_flag, AppUtil.getScreenWidth() * 61 / 750);
    }

    private void onTemAlarmChange(int min, int max, boolean open) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(EVENT_KEY, "temAlarmChange() minAlarmTem = " + min + " ; maxAlarmTem = " + max + " ; alarmOn = " + open);
        }
        applyTemAlarm(min, max, open);
    }

    private void onHumAlarmChange(int min, int max, boolean open) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(EVENT_KEY, "humAlarmChange() minAlarmHum = " + min + " ; maxAlarmHum = " + max + " alarmOn = " + open);
        }
        applyHumAlarm(min, max, open);
    }

    /**
     * Drops any unsaved edit by reloading the name from getDeviceName, returns the field to
     * display mode and hides the keyboard.
     */
    protected void resetDeviceName() {
        if (isFinishedOrDestroyed()) return;
        deviceNameEdit.setText(getDeviceName());
        setDeviceNameEditing(false);
        InputUtil.hideSoftInput(deviceNameEdit);
    }

    protected void setHardVersion(String version) {
        if (isFinishedOrDestroyed()) return;
        tvHardVersion.setText(version);
    }

    /**
     * Passes 60L * 1000 = 60000 ms as the delay, and tags the dialog with EVENT_KEY so
     * dismissLoading can hide it by key.
     */
    protected void showLoading() {
        LoadingDialog
                .createWithDelayAndListener(this, 60L * 1000, null)
                .setEventKey(EVENT_KEY)
                .show();
    }

    /**
     * 3: searching; 1: disconnected; 4: disconnected with rescan option; 2: connected.
     */
    protected void setSearchState(int state) {
        // Every state except 2 first dismisses the update prompt, so the prompt only survives
        // while connected. A value outside 1 to 4 changes nothing beyond that.
        if (isFinishedOrDestroyed()) return;
        if (state != 2) {
            dismissUpdateHint();
        }
        // States 3, 1 and 4 all hide the settings block, show the disconnect area with its delete
        // button and show the second model row. They differ only in the spinner (state 3), the
        // hint text (states 1 and 4) and the rescan button (state 4 only).
        if (state == 3) {
            otherContainer.setVisibility(View.GONE);
            searching.setVisibility(View.VISIBLE);
            bleDisconnectContainer.setVisibility(View.VISIBLE);
            bleDisconnectHintTv.setVisibility(View.GONE);
            btnRescanTv.setVisibility(View.GONE);
            btnDeleteTv.setVisibility(View.VISIBLE);
            setDeviceModel2Visible(true);
        } else if (state == 1) {
            otherContainer.setVisibility(View.GONE);
            searching.setVisibility(View.GONE);
            bleDisconnectContainer.setVisibility(View.VISIBLE);
            bleDisconnectHintTv.setVisibility(View.VISIBLE);
            btnRescanTv.setVisibility(View.GONE);
            btnDeleteTv.setVisibility(View.VISIBLE);
            setDeviceModel2Visible(true);
        } else if (state == 4) {
            otherContainer.setVisibility(View.GONE);
            searching.setVisibility(View.GONE);
            bleDisconnectContainer.setVisibility(View.VISIBLE);
            bleDisconnectHintTv.setVisibility(View.VISIBLE);
            btnRescanTv.setVisibility(View.VISIBLE);
            btnDeleteTv.setVisibility(View.VISIBLE);
            setDeviceModel2Visible(true);
        } else if (state == 2) {
            otherContainer.setVisibility(View.VISIBLE);
            searching.setVisibility(View.GONE);
            bleDisconnectContainer.setVisibility(View.GONE);
            setDeviceModel2Visible(false);
        }
    }

    protected void dismissLoading() {
        LoadingDialog.hideByKey(EVENT_KEY);
    }

    /**
     * Returns without a dialog if checkVersion is null or if the model, device or either new
     * version is empty. It also returns if the stored config says this combination needs no
     * prompt.
     */
    protected void showUpdateHintDialog(String device, CheckVersion checkVersion) {
        if (checkVersion == null) {
            return;
        }
        String sku = getModel();
        String newSoftVersion = checkVersion.getVersionSoft();
        String newHardVersion = checkVersion.getVersionHard();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(EVENT_KEY, "onEventShowUpdateHintDialog() sku = " + sku + " ; device = " + device);
            LogInfra.Log.i(EVENT_KEY, "onEventShowUpdateHintDialog() newSoftVersion = " + newSoftVersion + " ; newHardVersion = " + newHardVersion);
        }
        if (TextUtils.isEmpty(sku) || TextUtils.isEmpty(device) || TextUtils.isEmpty(newSoftVersion) || TextUtils.isEmpty(newHardVersion)) {
            return;
        }
        boolean needShow = UpdateHint4VersionConfig.read().needShowUpdateHint(sku, device, newSoftVersion, newHardVersion);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(EVENT_KEY, "onEventShowUpdateHintDialog() needShowUpdateHint = " + needShow);
        }
        if (!needShow) {
            return;
        }
        // The combination is recorded before the dialog is shown. Confirming the dialog starts
        // upgradeDevice.
        UpdateHint4VersionConfig.read().recordUpdateHint(sku, device, newSoftVersion, newHardVersion);

        // The dialog is registered under this class name, which is the same key that
        // dismissUpdateHint and release use to hide it.
        updateHintShowing = true;
        BleUpdateHintDialog.showWithListener(this, sku, () -> {
            upgradeDevice();
        }, this.getClass().getName());
    }

    /**
     * Without an arrow there is no upgrade to offer, so any open update prompt is hidden too.
     */
    protected void setVersionText(String versionUrl, boolean showArrow) {
        if (isFinishedOrDestroyed()) return;
        versionShowingTv.setText(versionUrl);
        versionFlag.setVisibility(showArrow ? View.VISIBLE : View.GONE);
        versionArrow.setVisibility(showArrow ? View.VISIBLE : View.GONE);
        if (!showArrow) {
            dismissUpdateHint();
        }
    }

    /**
     * Grant always goes through the searching state before startScan, matching the rescan button.
     */
    @Override
    protected void onRPPermissionGranted() {
        super.onRPPermissionGranted();
        setSearchState(3);
        startScan();
    }

    @Override
    public void finish() {
        release();
        super.finish();
    }

    /**
     * Called from finish, onBackPressed and onDestroy, which can follow one another on the same
     * exit; the released flag makes only the first call do the work. It hides the loading dialog,
     * update prompt and confirm dialogs, destroys helpers and ends with clearDeviceState.
     */
    private void release() {
        if (!released) {
            released = true;
            dismissLoading();
            BleUpdateHintDialog.sendHideEvent(this.getClass().getName());
            ConfirmDialog.dismissAll();
            if (supManager != null) {
                supManager.onDestroy();
            }
            if (unBindM != null) {
                unBindM.onDestroy();
            }
            clearDeviceState();
        }
    }

    /**
     * Sends the hide event only while the flag says a dialog is up, then clears the flag, so
     * repeated state changes send at most one hide event.
     */
    protected void dismissUpdateHint() {
        if (updateHintShowing) {
            updateHintShowing = false;
            BleUpdateHintDialog.sendHideEvent(this.getClass().getName());
        }
    }

    @Override
    public void onBackPressed() {
        release();
        super.onBackPressed();
    }

    /**
     * Tapping the background or the disconnect area only hides the keyboard; the name field keeps
     * its edit mode.
     */
    @OnClick({R2.id.ac_container, R2.id.ble_disconnect_container})
    public void onClickAcContainer() {
        if (ClickUtil.instance.isRapidClick()) return;
        InputUtil.hideSoftInput(deviceNameEdit);
    }

    /**
     * Disables the tapped view before finishing, so a second tap on it does not trigger another
     * finish.
     */
    @OnClick(5280)
    public void onClickBtnBack(View view) {
        view.setEnabled(false);
        finish();
    }

    @OnClick(R2.id.btn_device_name_cancel)
    public void onClickBtnDeivceCancel() {
        if (ClickUtil.instance.isRapidClick()) return;
        resetDeviceName();
    }

    @OnClick(5507)
    public void onClickBtnDeleteData() {
        if (ClickUtil.instance.isRapidClick()) return;
        // deleteData runs only when the user confirms with the "yes" button.
        ConfirmDialog.showWithDoneListener(this, getDeleteDataHint(), ResUtil.getString(R.string.no), ResUtil.getString(R.string.yes), this::deleteData);
    }

    /**
     * Both delete buttons open the same confirmation and call deleteDevice on "yes".
     */
    @OnClick({R2.id.btn_delete_tv, R2.id.btn_delete_inside_tv})
    public void onClickBtnDeleteDevice() {
        if (ClickUtil.instance.isRapidClick()) return;
        ConfirmDialog.showWithDoneListener(this, getDeleteDeviceHint(), ResUtil.getString(R.string.no), ResUtil.getString(R.string.yes), this::deleteDevice);
    }

    @OnClick(R2.id.btn_device_name_done)
    public void onClickBtnDeviceDone() {
        if (ClickUtil.instance.isRapidClick()) return;
        // The text is trimmed first, so a name of only spaces counts as empty and gets the
        // empty-name toast. A name StrUtil.isLengthWithin accepts for getMaxNameLength goes to
        // renameDevice; anything else shows the invalid-input toast. The field stays in edit mode
        // in every branch.
        String name = StrUtil.trimOrEmpty(deviceNameEdit.getText().toString());
        if (TextUtils.isEmpty(name)) {
            showToast(R.string.name_lights_hint);
        } else if (StrUtil.isLengthWithin(name, getMaxNameLength())) {
            renameDevice(name);
        } else {
            showToast(R.string.invalid_input);
        }
    }

    @OnClick(R2.id.btn_rescan_tv)
    public void onClickBtnRescan() {
        if (ClickUtil.instance.isRapidClick()) return;
        setSearchState(3);
        startScan();
    }

    /**
     * Tapping the version row does nothing unless the subclass reports a newer version.
     */
    @OnClick(6719)
    public void onClickBtnVersion() {
        if (ClickUtil.instance.isRapidClick()) return;
        if (hasNewVersion()) {
            upgradeDevice();
        }
    }

    @OnClick(6813)
    public void onClickChangeWifi() {
        if (ClickUtil.instance.isRapidClick()) return;
        changeWifi();
    }

    /**
     * The field is made focusable again before requestFocus, because display mode turns focus off
     * and Android will not focus a view that cannot take focus.
     */
    @OnClick(R2.id.device_name_edit)
    public void onClickDeviceNameEdit() {
        if (ClickUtil.instance.isRapidClick()) return;
        deviceNameEdit.setFocusable(true);
        deviceNameEdit.setFocusableInTouchMode(true);
        deviceNameEdit.requestFocus();
        InputUtil.showSoftInput(deviceNameEdit);
        setDeviceNameEditing(true);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Cleared before super.onCreate so cleanup runs for this instance even if an earlier
        // instance set the flag.
        released = false;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        release();
        super.onDestroy();
    }

    /**
     * Delivered on the main thread, so the guide refresh can update views directly. The cached
     * guides are reloaded with first set to false.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSmartHomeResult(EventSmartHomeResult eventSmartHomeResult) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(EVENT_KEY, "onEventSmartHomeResult()");
        }
        if (needShowGuide()) {
            refreshGuide(false);
        }
    }

    /**
     * When the model has guides, the disconnect area is pushed down and the extra-info label is
     * shown. A null or empty list hides the guide view and restores the other offset. The shared
     * container is then recomputed.
     */
    private void refreshGuide(boolean first) {
        if (isFinishedOrDestroyed()) return;
        List<Guide> guides = SmartHomeGuideM.instance.getCachedGuides(first, getModel());
        guideView.setGuides(getModel(), guides);
        if (guides != null && !guides.isEmpty()) {
            setDisconnectBias(true);
            otherInfoLabelTv.setVisibility(View.VISIBLE);
        } else {
            setDisconnectBias(false);
            guideView.setVisibility(View.GONE);
        }
        updateGuideContainer();
    }

    /**
     * Switches the disconnect area's top margin percent between two fixed values, depending on
     * whether guides are present. The params are set again so the layout picks up the change.
     */
    private void setDisconnectBias(boolean guideVisible) {
        if (isFinishedOrDestroyed()) return;
        PercentRelativeLayout.LayoutParams layoutParams = (PercentRelativeLayout.LayoutParams) bleDisconnectContainer.getLayoutParams();
        if (null != layoutParams) {
            layoutParams.getPercentLayoutInfo().topMarginPercent.percent = guideVisible ? 256f / 240 : 0.68266666F;
            bleDisconnectContainer.setLayoutParams(layoutParams);
        }
    }

    /**
     * The container is hidden only when both the second model row and the guide are hidden. The
     * divider between them shows only when both are visible. For example, connected with guides
     * present gives a visible container and no divider.
     */
    private void updateGuideContainer() {
        if (isFinishedOrDestroyed()) return;
        if (deviceModel2.getVisibility() == View.GONE && guideView.getVisibility() == View.GONE) {
            guideContainer.setVisibility(View.GONE);
        } else if (deviceModel2.getVisibility() == View.VISIBLE && guideView.getVisibility() == View.VISIBLE) {
            lineDeviceModel2.setVisibility(View.VISIBLE);
            guideContainer.setVisibility(View.VISIBLE);
        } else {
            lineDeviceModel2.setVisibility(View.GONE);
            guideContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called before any getter during setup, so subclasses can read their device data from the
     * intent here.
     */
    protected abstract void parseIntent(Intent intent);

    protected abstract String getModel();

    protected abstract String getDeleteDeviceHint();

    protected abstract String getDeleteDataHint();

    protected abstract String getDeviceName();

    /**
     * Default limit used in both the hint text and the Done-button length check; subclasses may
     * override it.
     */
    protected int getMaxNameLength() {
        return 22;
    }

    protected abstract void changeWifi();

    protected abstract void deleteDevice();

    protected abstract void deleteData();

    protected abstract void renameDevice(String deviceName);

    protected abstract void upgradeDevice();

    protected abstract boolean isCelsius();

    /**
     * Passed with isCelsius to the temperature alarm view at setup.
     */
    protected abstract int[] getTemAlarmRange();

    protected abstract int[] getHumAlarmRange();

    /**
     * Passed with the humidity values and isCelsius to the calibration view.
     */
    protected abstract float[] getTemCaliValues();

    protected abstract float[] getHumCaliValues();

    /**
     * Values shown by the interval view; the user's choice comes back through applyInterval.
     */
    protected abstract int[] getIntervalValues();

    protected abstract boolean hasNewVersion();

    /**
     * Last step of release, so it runs once per activity instance, after the dialogs and helpers
     * are closed.
     */
    protected abstract void clearDeviceState();

    /**
     * Always called right after setSearchState(3), from permission grant and from the rescan
     * button.
     */
    protected abstract void startScan();

    /**
     * Called by the temperature alarm view's listener after the change is logged.
     */
    protected abstract void applyTemAlarm(int minAlarmTem, int maxAlarmTem, boolean alarmOn);

    protected abstract void applyHumAlarm(int minAlarmHum, int maxAlarmHum, boolean alarmOn);

    /**
     * plus gives the sign and absTemCali the size of the offset, as reported by the calibration
     * view.
     */
    protected abstract void applyTemCali(boolean plus, float absTemCali);

    protected abstract void applyHumCali(float humCali);

    protected abstract void applyInterval(int interval);
}
