/*
 * Base settings screen for a Wi-Fi temperature and humidity sensor, with subclasses supplying the
 * device data and carrying out each change. onCreate first calls parseIntent, then fills the name
 * editor, alarm range views and calibration view from the abstract getters. It routes each user
 * change (rename, alarm ranges, calibration, delete data, delete device) back out through an
 * abstract hook. While data loads or after a network failure, an overlay hides the scroll content;
 * this class never sets state 2, which reveals the content, so that call must come from a
 * subclass. Teardown runs once, from whichever of back press, finish or destroy comes first.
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

import com.lanronia.base2home.AbsNetActivity;
import com.lanronia.base2home.R;
import com.lanronia.base2home.R2;
import com.lanronia.base2home.custom.ClearEditText;
import com.lanronia.base2home.custom.LoadingDialog;
import com.lanronia.base2home.custom.NetFailFreshViewV1;
import com.lanronia.base2home.custom.ScrollableNestedScrollView;
import com.lanronia.base2home.device.EventSmartHomeResult;
import com.lanronia.base2home.device.Guide;
import com.lanronia.base2home.device.SmartHomeGuideM;
import com.lanronia.base2home.device.unbind.BaseUnUnBindM;
import com.lanronia.base2home.device.unbind.IUnBindM;
import com.lanronia.base2home.support.SupManager;
import com.lanronia.base2home.support.UiConfig;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2home.util.InputUtil;
import com.lanronia.base2home.util.StrUtil;
import com.lanronia.ui.component.GuideView;
import com.lanronia.ui.component.THCalibrationView;
import com.lanronia.ui.component.THHumAlarmRangeView;
import com.lanronia.ui.component.THTemAlarmRangeView;
import com.lanronia.ui.dialog.ConfirmDialog;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.NetUtil;
import com.solritor.base2app.util.ResUtil;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AbsTHWifiSettingAc extends AbsNetActivity implements BaseUnUnBindM.OnUnbindListener {
    private static final String TAG = "AbsTHWifiSettingAc";
    @BindView(R2.id.scroll_container)
    ScrollableNestedScrollView scrollContainer;
    @BindView(R2.id.device_name_edit)
    ClearEditText deviceNameEdit;
    @BindView(R2.id.btn_device_name_done)
    View btnDeviceNameDone;
    @BindView(R2.id.btn_device_name_cancel)
    View btnDeviceNameCancel;
    @BindView(R2.id.guide_view)
    GuideView guideView;
    @BindView(R2.id.tem_alarm_range)
    protected THTemAlarmRangeView temAlarmRangeView;
    @BindView(R2.id.hum_alarm_range)
    protected THHumAlarmRangeView humAlarmRangeView;
    @BindView(R2.id.calibration)
    protected THCalibrationView calibrationView;
    @BindView(R2.id.btn_delete_inside)
    TextView btnDeleteInsideTv;
    @BindView(R2.id.net_fail_container)
    NetFailFreshViewV1 netFailFreshView;
    @BindView(R2.id.tv_model)
    TextView tvModel;
    protected IUnBindM unbindManager;
    private SupManager supManager;
    /**
     * Set once release has run; back press leads to finish and later onDestroy, and each of them
     * calls release, so without this flag the managers would be destroyed repeatedly.
     */
    private boolean released;

    /**
     * Runs on the main thread for each EventSmartHomeResult and reloads guides with loadFromCache
     * false, unlike the cached load done in onCreate.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSmartHomeResult(EventSmartHomeResult result) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventSmartHomeResult()");
        }
        loadGuides(false);
    }

    @Override
    protected int getContentId() {
        return R.id.ac_container;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.compoent_ac_th_wifi_setting;
    }

    /**
     * Hides the TAG-keyed loading dialog, destroys both managers if they exist, then hands off to
     * onResourcesReleased so the subclass frees its own resources.
     */
    private void release() {
        if (released) return;
        released = true;
        hideLoadingDialog();
        if (supManager != null) supManager.onDestroy();
        if (unbindManager != null) unbindManager.onDestroy();
        onResourcesReleased();
    }

    protected abstract void onResourcesReleased();

    protected void showLoadingDialog() {
        // The dialog is tagged with TAG as its event key, which is how hideLoadingDialog finds it
        // later; 1000 * 60L is 60000.
        LoadingDialog.createWithDelayAndListener(this, 1000 * 60L, null).setEventKey(TAG).show();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Cleared before anything else so this instance starts with teardown still pending.
        released = false;
        super.onCreate(savedInstanceState);
        // Runs before any abstract getter below is called, so a subclass can set up the state
        // those getters read.
        parseIntent(getIntent());
        // Hint text includes the length limit, e.g. "22" with the default getDeviceNameMaxLength,
        // and is drawn at size 12.
        String deviceMaxLength = ResUtil.getStringFormat(R.string.setting_device_name_hint, String.valueOf(getDeviceNameMaxLength()));
        StrUtil.setHintWithSize(deviceNameEdit, 12, deviceMaxLength);
        InputUtil.initEditText(deviceNameEdit);
        deviceNameEdit.setText(getDeviceName());
        // Starts in display mode: done and cancel are hidden, and the field is multi-line and not
        // focusable until it is tapped.
        setDeviceNameEditing(false);
        tvModel.setText(getModel());
        temAlarmRangeView.setTemRange(isTemUnitCelsius(), getTemAlarmRange());
        temAlarmRangeView.setListener((minAlarmTem, maxAlarmTem, alarmOn) ->
                onTemAlarmChange(minAlarmTem, maxAlarmTem, alarmOn));
        humAlarmRangeView.setHumRange(getHumAlarmRange());
        humAlarmRangeView.setListener((minAlarmHum, maxAlarmHum, alarmOn) ->
                onHumAlarmChange(minAlarmHum, maxAlarmHum, alarmOn));
        calibrationView.setRanges(isTemUnitCelsius(), getTemCaliValues(), getHumCaliValues());
        calibrationView.setListener(new THCalibrationView.THCalibrationListener() {
            @Override
            public void onTemCali(boolean isCelsius, float newCaliValue) {
                onTemCalibrate(isCelsius, newCaliValue);
            }

            @Override
            public void onHumCali(float newCaliValue) {
                onHumCalibrate(newCaliValue);
            }
        });
        netFailFreshView.setListener(this::retryLoad);
        // The model string is the only entry in the array given to the support manager.
        supManager = new SupManager(this, UiConfig.createAboutUs(), new String[]{getModel()});
        supManager.show();
        guideView.setLineVis(false);
        loadGuides(true);
        // Margin is 61/750 of the screen width in integer math; a 1080-pixel-wide screen gives
        // 65880 / 750 = 87.
        adjustTopMargin(R.id.top_flag, AppUtil.getScreenWidth() * 61 / 750);

        // With no network the failure overlay is shown and no request is made; tapping refresh on
        // that overlay calls retryLoad, which shows the loading state and sends the request.
        if (NetUtil.isNetworkAvailable(this)) {
            showNetState(1);
            requestDeviceData();
        } else {
            showNetState(3);
        }
    }

    @Override
    protected void onDestroy() {
        release();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        release();
        super.onBackPressed();
    }

    @Override
    public void finish() {
        release();
        super.finish();
    }

    private void onTemAlarmChange(int minAlarmTem, int maxAlarmTem, boolean alarmOn) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "temAlarmChange() minAlarmTem = " +
                    minAlarmTem + " ; maxAlarmTem = " + maxAlarmTem + " ; alarmOn = " + alarmOn);
        }
        onTemAlarmSet(minAlarmTem, maxAlarmTem, alarmOn);
    }

    private void onHumAlarmChange(int minAlarmHum, int maxAlarmHum, boolean alarmOn) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "humAlarmChange() minAlarmHum = " +
                    minAlarmHum + " ; maxAlarmHum = " + maxAlarmHum + " alarmOn = " + alarmOn);
        }
        onHumAlarmSet(minAlarmHum, maxAlarmHum, alarmOn);
    }

    @OnClick(R2.id.btn_back)
    public void onClickBtnBack(View v) {
        // Disabled first so a second tap cannot call finish again.
        v.setEnabled(false);
        finish();
    }

    private void retryLoad() {
        showNetState(1);
        requestDeviceData();
    }

    @OnClick(R2.id.device_name_edit)
    public void onClickDeviceNameEdit() {
        // A rapid click is ignored; otherwise the field becomes focusable, opens the keyboard and
        // switches to editing mode.
        if (ClickUtil.instance.isRapidClick()) return;
        deviceNameEdit.setFocusable(true);
        deviceNameEdit.setFocusableInTouchMode(true);
        deviceNameEdit.requestFocus();
        InputUtil.showSoftInput(deviceNameEdit);
        setDeviceNameEditing(true);
    }

    protected int getDeviceNameMaxLength() {
        return 22;
    }

    /**
     * Throws away any typed text, restores the current name, leaves editing mode and closes the
     * keyboard.
     */
    protected void resetDeviceName() {
        deviceNameEdit.setText(getDeviceName());
        setDeviceNameEditing(false);
        InputUtil.hideSoftInput(deviceNameEdit);
    }

    /**
     * Tracks the current mode so that repeated calls with editing true move the cursor to the end
     * only on the first switch, not while the user is typing.
     */
    private boolean nameEditing;

    private void setDeviceNameEditing(boolean editing) {
        // Skipped once the activity is finishing or destroyed, so views are not touched then.
        if (isFinishedOrDestroyed()) return;
        btnDeviceNameDone.setVisibility(editing ? View.VISIBLE : View.GONE);
        btnDeviceNameCancel.setVisibility(editing ? View.VISIBLE : View.GONE);
        if (editing) {
            StrUtil.setSingleLine(deviceNameEdit);
            deviceNameEdit.setFocusable(true);
            deviceNameEdit.setFocusableInTouchMode(true);
            if (!nameEditing)
                StrUtil.moveCursorToEnd(deviceNameEdit);
            nameEditing = true;
        } else {
            StrUtil.setMultiLine(deviceNameEdit, 2);
            deviceNameEdit.setFocusableInTouchMode(false);
            deviceNameEdit.setFocusable(false);
            nameEditing = false;
        }
    }

    @OnClick(R2.id.btn_device_name_cancel)
    public void onClickBtnDeivceCancel() {
        if (ClickUtil.instance.isRapidClick()) return;
        resetDeviceName();
    }

    @OnClick(R2.id.btn_device_name_done)
    public void onClickBtnDeviceDone() {
        if (ClickUtil.instance.isRapidClick()) return;
        // The trimmed name must be non-empty and no longer than the max length (22 by default);
        // otherwise a toast is shown and nothing is sent. This method does not leave editing mode
        // after calling renameDevice.
        String deviceName = StrUtil.trimOrEmpty(deviceNameEdit.getText().toString());
        if (TextUtils.isEmpty(deviceName)) {
            showToast(R.string.name_lights_hint);
            return;
        }
        if (!StrUtil.isLengthWithin(deviceName, getDeviceNameMaxLength())) {
            showToast(R.string.invalid_input);
            return;
        }
        renameDevice(deviceName);
    }

    @OnClick(R2.id.delete_data_container)
    public void onClickBtnDeleteData() {
        if (ClickUtil.instance.isRapidClick()) return;
        // "No" and "yes" labels; only the yes choice calls onDeleteDataConfirmed.
        ConfirmDialog.showWithDoneListener(this, getDeleteDataMessage(), ResUtil.getString(R.string.no), ResUtil.getString(R.string.yes), this::onDeleteDataConfirmed);
    }

    @OnClick(R2.id.btn_delete_inside)
    public void onClickBtnDeleteDevice() {
        if (ClickUtil.instance.isRapidClick()) return;
        ConfirmDialog.showWithDoneListener(this, getDeleteDeviceMessage(), ResUtil.getString(R.string.no), ResUtil.getString(R.string.yes), this::onDeleteDeviceConfirmed);
    }

    private void loadGuides(boolean loadFromCache) {
        if (isFinishedOrDestroyed()) return;
        // Guides are looked up by model; loadFromCache is true only for the first load in
        // onCreate.
        List<Guide> list = SmartHomeGuideM.instance.getCachedGuides(loadFromCache, getModel());
        guideView.setGuides(getModel(), list);
    }

    /**
     * 1: loading, 2: loaded, 3: network failure
     */
    protected void showNetState(int state) {
        // States 1 and 3 both hide the scroll content; any value other than 1, 2 or 3 changes
        // nothing.
        if (isFinishedOrDestroyed()) return;
        if (state == 1) {
            netFailFreshView.showLoading();
            scrollContainer.setVisibility(View.GONE);
        } else if (state == 3) {
            netFailFreshView.showFailure();
            scrollContainer.setVisibility(View.GONE);
        } else if (state == 2) {
            netFailFreshView.hide();
            scrollContainer.setVisibility(View.VISIBLE);
        }
    }

    protected abstract void parseIntent(Intent intent);

    protected abstract void renameDevice(String newName);

    protected abstract void onDeleteDataConfirmed();

    protected abstract void onDeleteDeviceConfirmed();

    protected abstract String getModel();

    protected abstract String getDeviceName();

    protected abstract float[] getTemCaliValues();

    protected abstract float[] getHumCaliValues();

    protected abstract int[] getTemAlarmRange();

    protected abstract boolean isTemUnitCelsius();

    protected abstract int[] getHumAlarmRange();

    protected abstract String getDeleteDataMessage();

    protected abstract String getDeleteDeviceMessage();

    protected abstract void requestDeviceData();

    protected abstract void onTemAlarmSet(int minAlarmTem, int maxAlarmTem, boolean alarmOn);

    protected abstract void onHumAlarmSet(int minAlarmHum, int maxAlarmHum, boolean alarmOn);

    protected abstract void onTemCalibrate(boolean isCelsius, float newCaliValue);

    protected abstract void onHumCalibrate(float newCaliValue);

    /**
     * Hides whichever dialog showLoadingDialog opened, found by the same TAG key.
     */
    protected void hideLoadingDialog() {
        LoadingDialog.hideByKey(TAG);
    }
}
