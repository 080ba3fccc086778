/*
 * Base activity for a Bluetooth device's settings screen with temperature and humidity alarm
 * ranges and calibration; this class drives the UI and subclasses supply data and perform
 * scanning, saving and device writes through the abstract hooks. Setup runs in
 * onBeforePermissionRequest: it reads the intent, fills the name, alarm-range and calibration
 * views, connects their listeners to the apply hooks, and shows the searching state. Scanning
 * starts only after onRPPermissionGranted or a rescan click. Subclasses report progress back
 * through showConnectState, setVersion and setHardVersion. finish, onBackPressed and onDestroy all
 * call release, which runs its cleanup once.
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
import com.lanronia.base2home.support.SupManager;
import com.lanronia.base2home.support.UiConfig;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2home.util.InputUtil;
import com.lanronia.base2home.util.StrUtil;
import com.lanronia.ui.component.THCalibrationView;
import com.lanronia.ui.component.THHumAlarmRangeView;
import com.lanronia.ui.component.THTemAlarmRangeView;
import com.lanronia.ui.dialog.ConfirmDialog;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.ResUtil;

public abstract class AbsTHBleSubSettingAc extends BaseRPEventActivity {
    /**
     * Assigned by the view binder for this layout. The tem, hum and calibration views are
     * protected so subclasses can update them directly.
     */
    @BindView(R2.id.device_name_edit)
    ClearEditText deviceNameEdit;
    @BindView(R2.id.btn_device_name_done)
    View btnDeviceNameDone;
    @BindView(R2.id.btn_device_name_cancel)
    View btnDeviceNameCancel;
    @BindView(R2.id.scroll_container)
    ScrollableNestedScrollView scrollContainer;
    @BindView(R2.id.other_container)
    View otherContainer;
    @BindView(R2.id.tem_alarm_range)
    protected THTemAlarmRangeView temAlarmRangeView;
    @BindView(R2.id.hum_alarm_range)
    protected THHumAlarmRangeView humAlarmRangeView;
    @BindView(R2.id.calibration)
    protected THCalibrationView calibrationView;

    @BindView(R2.id.version_showing)
    TextView versionShowingTv;
    @BindView(R2.id.version_flag)
    View versionFlag;
    @BindView(R2.id.version_arrow)
    View versionArrow;
    @BindView(R2.id.tv_hard_version)
    TextView tvHardVersion;

    @BindView(R2.id.ble_disconnect_container)
    View bleDisconnectContainer;
    @BindView(R2.id.searching)
    View searching;
    @BindView(R2.id.ble_disconnect_hint)
    TextView bleDisconnectHintTv;
    @BindView(R2.id.btn_rescan)
    TextView btnRescanTv;

    @BindView(R2.id.tv_model)
    TextView tvModel;
    @BindView(R2.id.tv_model_2)
    TextView tvModel2;

    /**
     * True while the name field is in edit mode. It lets the cursor jump to the end only on
     * entering edit mode, not on every repeated call.
     */
    private boolean nameEditing;
    /**
     * Makes release run its cleanup once, even though finish, onBackPressed and onDestroy can all
     * call it in turn.
     */
    private boolean released;
    private SupManager supManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        released = false;
        super.onCreate(savedInstanceState);
    }

    /**
     * Switches the name field between an editable single-line input with Done and Cancel shown and
     * a non-focusable two-line display. It returns early once the activity is finishing or
     * destroyed.
     */
    private void setDeviceNameEditing(boolean editing) {
        if (isFinishedOrDestroyed()) {
            return;
        }
        btnDeviceNameDone.setVisibility(editing ? View.VISIBLE : View.GONE);
        btnDeviceNameCancel.setVisibility(editing ? View.VISIBLE : View.GONE);
        if (editing) {
            StrUtil.setSingleLine(deviceNameEdit);
            deviceNameEdit.setFocusable(true);
            deviceNameEdit.setFocusableInTouchMode(true);
            // Only on the switch into editing, so a second tap does not move a cursor the user
            // already placed.
            if (!nameEditing) {
                StrUtil.moveCursorToEnd(deviceNameEdit);
            }
            nameEditing = true;
        } else {
            StrUtil.setMultiLine(deviceNameEdit, 2);
            deviceNameEdit.setFocusableInTouchMode(false);
            deviceNameEdit.setFocusable(false);
            nameEditing = false;
        }
    }

    /**
     * Hides the loading dialog, then tears down supManager if setup created it, then lets the
     * subclass free its own resources. When finish is followed by onDestroy, the second call does
     * nothing.
     */
    private void release() {
        if (!released) {
            released = true;
            dismissLoadingDialog();
            if (supManager != null) {
                supManager.onDestroy();
            }
            onReleased();
        }
    }

    /**
     * Logs the range chosen in the view and forwards it unchanged to the subclass;
     * onHumAlarmChanged does the same for humidity.
     */
    private void onTemAlarmChanged(int minAlarmTem, int maxAlarmTem, boolean alarmOn) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AbsTHBleSettingAc", "temAlarmChange() minAlarmTem = " + minAlarmTem + " ; maxAlarmTem = " + maxAlarmTem + " ; alarmOn = " + alarmOn);
        }
        applyTemAlarm(minAlarmTem, maxAlarmTem, alarmOn);
    }

    private void onHumAlarmChanged(int minAlarmHum, int maxAlarmHum, boolean alarmOn) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AbsTHBleSettingAc", "humAlarmChange() minAlarmHum = " + minAlarmHum + " ; maxAlarmHum = " + maxAlarmHum + " alarmOn = " + alarmOn);
        }
        applyHumAlarm(minAlarmHum, maxAlarmHum, alarmOn);
    }

    protected void showLoadingDialog() {
        // Tagged with the same fixed key that dismissLoadingDialog uses, so release can hide it
        // without holding a reference.
        LoadingDialog.createWithDelayAndListener(this, 60_000L, null)
                .setEventKey("AbsTHBleSettingAc")
                .show();
    }

    protected void dismissLoadingDialog() {
        LoadingDialog.hideByKey("AbsTHBleSettingAc");
    }

    /**
     * Throws away the edited text by reloading the stored name, leaves edit mode and hides the
     * keyboard. Cancel uses it, and subclasses can call it too.
     */
    protected void resetDeviceName() {
        deviceNameEdit.setText(getDeviceName());
        setDeviceNameEditing(false);
        InputUtil.hideSoftInput(deviceNameEdit);
    }

    protected void setHardVersion(String version) {
        if (isFinishedOrDestroyed()) {
            return;
        }
        tvHardVersion.setText(version);
    }

    // 3: searching, 1: bluetooth unavailable, 4: not connected, 2: connected
    protected void showConnectState(int state) {
        if (isFinishedOrDestroyed()) {
            return;
        }
        // Searching: only the spinner shows inside the disconnect container, with no hint text and
        // no rescan button.
        if (state == 3) {
            otherContainer.setVisibility(View.GONE);
            searching.setVisibility(View.VISIBLE);
            bleDisconnectContainer.setVisibility(View.VISIBLE);

            bleDisconnectHintTv.setVisibility(View.GONE);
            btnRescanTv.setVisibility(View.GONE);
        } else if (state == 1) {
            otherContainer.setVisibility(View.GONE);
            searching.setVisibility(View.GONE);
            bleDisconnectContainer.setVisibility(View.VISIBLE);

            bleDisconnectHintTv.setVisibility(View.VISIBLE);
            bleDisconnectHintTv.setText(R.string.th_sub_setting_ble_unable_des);
            btnRescanTv.setVisibility(View.GONE);
        } else if (state == 4) {
            otherContainer.setVisibility(View.GONE);
            searching.setVisibility(View.GONE);
            bleDisconnectContainer.setVisibility(View.VISIBLE);

            bleDisconnectHintTv.setVisibility(View.VISIBLE);
            bleDisconnectHintTv.setText(R.string.th_sub_setting_no_connect_des);
            btnRescanTv.setVisibility(View.VISIBLE);
        } else if (state == 2) {
            otherContainer.setVisibility(View.VISIBLE);
            searching.setVisibility(View.GONE);
            bleDisconnectContainer.setVisibility(View.GONE);
        }
    }

    /**
     * clickable only shows or hides the flag and the arrow; whether a tap does anything is decided
     * separately by isVersionClickable.
     */
    protected void setVersion(String version, boolean clickable) {
        if (isFinishedOrDestroyed()) {
            return;
        }
        versionShowingTv.setText(version);
        versionFlag.setVisibility(clickable ? View.VISIBLE : View.GONE);
        versionArrow.setVisibility(clickable ? View.VISIBLE : View.GONE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.compoent_ac_th_ble_sub_setting;
    }

    @Override
    protected int getContentId() {
        return R.id.ac_container;
    }

    @Override
    protected void onBeforePermissionRequest() {
        // handleIntent comes first so that the subclass getters used below can rely on data taken
        // from the intent.
        super.onBeforePermissionRequest();
        handleIntent(getIntent());
        // The hint shows getNameMaxLength, 22 by default, so the limit displayed matches the check
        // in onClickBtnDeviceDone.
        String hint = ResUtil.getStringFormat(R.string.setting_device_name_hint, String.valueOf(getNameMaxLength()));
        StrUtil.setHintWithSize(deviceNameEdit, 12, hint);
        InputUtil.initEditText(deviceNameEdit);
        deviceNameEdit.setText(getDeviceName());
        setDeviceNameEditing(false);

        // isTemAlarmOn is passed to both the temperature range view and the calibration view.
        temAlarmRangeView.setTemRange(isTemAlarmOn(), getTemAlarmRange());
        temAlarmRangeView.setListener((minAlarmTem, maxAlarmTem, alarmOn) -> onTemAlarmChanged(minAlarmTem, maxAlarmTem, alarmOn));
        humAlarmRangeView.setHumRange(getHumAlarmRange());
        humAlarmRangeView.setListener(((minAlarmHum, maxAlarmHum, alarmOn) -> onHumAlarmChanged(minAlarmHum, maxAlarmHum, alarmOn)));
        calibrationView.setRanges(isTemAlarmOn(), getTemCaliValues(), getHumCaliValues());
        calibrationView.setListener(new THCalibrationView.THCalibrationListener() {
            @Override
            public void onTemCali(boolean alarmOn, float value) {
                AbsTHBleSubSettingAc.this.applyTemCali(alarmOn, value);
            }

            @Override
            public void onHumCali(float value) {
                AbsTHBleSubSettingAc.this.applyHumCali(value);
            }
        });

        // Created here and destroyed in release. If setup never reached this line, the null check
        // in release skips it.
        supManager = new SupManager(this, UiConfig.createDefault(), new String[]{getModel()});
        supManager.show();
        tvModel.setText(getModel());
        tvModel2.setText(getModel());
        // Starts in the searching state; scanning waits for onRPPermissionGranted.
        showConnectState(3);

        // Offsets top_flag by 61/750 of the screen width; on a 1080 px wide screen, 1080 * 61 /
        // 750 gives 87 with integer division.
        adjustTopMargin(R.id.top_flag, AppUtil.getScreenWidth() * 61 / 750);
    }

    @Override
    protected void onRPPermissionGranted() {
        super.onRPPermissionGranted();
        // Resets to the searching state before startScan, so any previous state is replaced while
        // the scan runs.
        showConnectState(3);
        startScan();
    }

    @OnClick({R2.id.ac_container, R2.id.ble_disconnect_container})
    public void onClickAcContainer() {
        // isRapidClick drops taps that come too soon after the previous one, on top of the
        // binder's debouncing.
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        InputUtil.hideSoftInput(deviceNameEdit);
    }

    @OnClick(R2.id.device_name_edit)
    public void onClickDeviceNameEdit() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        // Focus is enabled before requestFocus because outside edit mode the field is not
        // focusable and would refuse focus.
        deviceNameEdit.setFocusable(true);
        deviceNameEdit.setFocusableInTouchMode(true);
        deviceNameEdit.requestFocus();
        InputUtil.showSoftInput(deviceNameEdit);
        setDeviceNameEditing(true);
    }

    @OnClick(R2.id.btn_device_name_done)
    public void onClickBtnDeviceDone() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        // The text is trimmed first, so a name of only spaces counts as empty and shows the name
        // hint. A name longer than the limit shows invalid_input, and the field stays in edit mode
        // in both cases.
        String newName = StrUtil.trimOrEmpty(deviceNameEdit.getText().toString());
        if (TextUtils.isEmpty(newName)) {
            showToast(R.string.name_lights_hint);
            return;
        }
        if (StrUtil.isLengthWithin(newName, getNameMaxLength())) {
            saveDeviceName(newName);
        } else {
            showToast(R.string.invalid_input);
        }
    }

    @OnClick(R2.id.btn_device_name_cancel)
    public void onClickBtnDeivceCancel() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        resetDeviceName();
    }

    @OnClick(R2.id.btn_back)
    public void onClickBtnBack(View v) {
        // Has no rapid-click check; disabling the button blocks further taps while finish runs
        // release.
        v.setEnabled(false);
        finish();
    }

    @OnClick(R2.id.version_container)
    public void onClickBtnVersion() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        if (isVersionClickable()) {
            onVersionClick();
        }
    }

    @OnClick(R2.id.btn_rescan)
    public void onClickBtnRescan() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        showConnectState(3);
        startScan();
    }

    @OnClick(R2.id.delete_data_container)
    public void onClickBtnDeleteData() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        // deleteData is passed as the dialog's done listener; the buttons are labeled no and yes.
        ConfirmDialog.showWithDoneListener(this, getDeleteDataMessage(), ResUtil.getString(R.string.no), ResUtil.getString(R.string.yes), this::deleteData);
    }

    @Override
    public void finish() {
        // release runs before super so cleanup happens while the activity is still fully usable.
        release();
        super.finish();
    }

    @Override
    public void onBackPressed() {
        release();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        release();
        super.onDestroy();
    }

    /**
     * Called exactly once, from release, after the loading dialog and supManager are torn down.
     */
    protected abstract void onReleased();

    protected abstract void handleIntent(Intent intent);

    /**
     * Called after permission is granted and on every rescan click, each time right after the
     * searching state is shown.
     */
    protected abstract void startScan();

    protected abstract boolean isTemAlarmOn();

    protected abstract float[] getTemCaliValues();

    protected abstract float[] getHumCaliValues();

    protected abstract void applyTemCali(boolean cali, float value);

    protected abstract void applyHumCali(float value);

    /**
     * The returned arrays go straight to the range views in onBeforePermissionRequest.
     */
    protected abstract int[] getHumAlarmRange();

    protected abstract int[] getTemAlarmRange();

    protected abstract String getDeleteDataMessage();

    protected abstract void deleteData();

    protected abstract boolean isVersionClickable();

    protected abstract void onVersionClick();

    protected abstract void applyTemAlarm(int minTemAlarm, int maxTemAlarm, boolean alarm);

    protected abstract void applyHumAlarm(int minHumAlarm, int maxHumAlarm, boolean alarm);

    protected abstract String getDeviceName();

    protected abstract void saveDeviceName(String nameToSave);

    protected abstract String getModel();

    /**
     * Default limit used for both the hint text and validation; subclasses may override it.
     */
    protected int getNameMaxLength() {
        return 22;
    }
}
