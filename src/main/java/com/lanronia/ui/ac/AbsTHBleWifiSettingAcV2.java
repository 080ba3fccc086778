/*
 * Runs a settings screen for a device with temperature and humidity alarm, calibration and
 * reporting-interval controls; it owns the views and user input, and all device work goes through
 * abstract hooks that subclasses implement. Setup in onBeforePermissionRequest reads the intent,
 * then fills the name field, model labels and setting views from the abstract getters, and wires
 * each view's listener to an abstract setter. After permission is granted it scans, and subclasses
 * then report progress through setPageState, setVersionText, setHardVersion and showUpdateHint.
 * Button handlers drop rapid repeat clicks and route to abstract actions; both delete actions wait
 * behind a confirm dialog. Finish, back and destroy all funnel into releaseResources, which the
 * closing flag limits to one run.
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
import com.lanronia.ui.component.THIntervalViewV3;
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

public abstract class AbsTHBleWifiSettingAcV2 extends BaseRPEventActivity {
    /**
     * Used both as the log tag and as the key attached to the loading dialog, so hideLoading
     * closes only the dialog opened by showLoadingDialog.
     */
    private final String eventKey = "AbsTHBleWifiSettingAc";
    @BindView(R2.id.tv_model)
    TextView tvModel;
    @BindView(R2.id.tv_model2)
    TextView tvModel2;
    @BindView(R2.id.tv_hard_version)
    TextView tvHardVersion;

    @BindView(R2.id.version_arrow)
    View versionArrow;
    @BindView(R2.id.version_flag)
    View versionFlag;
    @BindView(R2.id.version_showing_tv)
    TextView versionShowingTv;
    @BindView(R2.id.other_container)
    View otherContainer;

    @BindView(R2.id.searching)
    View searching;

    @BindView(R2.id.btn_rescan_tv)
    TextView btnRescanTv;
    @BindView(R2.id.guide_container)
    View guideContainer;
    @BindView(R2.id.guide_view)
    GuideView guideView;
    @BindView(R2.id.line_device_model2)
    View lineDeviceModel2;
    @BindView(R2.id.ble_disconnect_container)
    View bleDisconnectContainer;
    @BindView(R2.id.ble_disconnect_hint_tv)
    TextView bleDisconnectHintTv;
    @BindView(R2.id.device_model2)
    View deviceModel2;
    @BindView(R2.id.btn_delete_tv)
    TextView btnDeleteTv;
    @BindView(R2.id.btn_delete_inside_tv)
    TextView btnDeleteInsideTv;

    @BindView(R2.id.device_name_edit)
    ClearEditText deviceNameEdit;
    @BindView(R2.id.btn_device_name_done)
    View btnDeviceNameDone;
    @BindView(R2.id.btn_device_name_cancel)
    View btnDeviceNameCancel;
    @BindView(R2.id.temAlarmRangeView)
    protected THTemAlarmRangeView temAlarmRangeView;
    @BindView(R2.id.humAlarmRangeView)
    protected THHumAlarmRangeView humAlarmRangeView;
    @BindView(R2.id.calibrationView)
    protected THCalibrationView calibrationView;
    @BindView(R2.id.intervalViewV3)
    protected THIntervalViewV3 intervalViewV3;
    @BindView(R2.id.scroll_container)
    ScrollableNestedScrollView scrollContainer;

    /**
     * Set when the update hint dialog is shown. dismissUpdateHint reads it so that a hide event is
     * sent only while a hint is up.
     */
    protected boolean hintShowing;
    /**
     * Never assigned in this class. releaseResources destroys it only when a subclass has set it.
     */
    protected IUnBindM unBindM;
    private SupManager supManager;
    /**
     * Remembers the previous edit mode, so the cursor jumps to the end only on entering edit mode
     * and not on every repeat call.
     */
    private boolean deviceNameEditing;
    /**
     * Guard that makes releaseResources run once. It is cleared in onCreate.
     */
    private boolean closing;

    /**
     * The guide container's visibility depends on this row, so it is recomputed after every
     * change.
     */
    private void setDeviceModel2Visible(boolean on) {
        if (isFinishedOrDestroyed()) {
            return;
        }
        deviceModel2.setVisibility(on ? View.VISIBLE : View.GONE);
        updateGuideContainer();
    }

    private void setDeviceNameEditMode(boolean on) {
        if (isFinishedOrDestroyed()) {
            return;
        }
        btnDeviceNameDone.setVisibility(on ? View.VISIBLE : View.GONE);
        btnDeviceNameCancel.setVisibility(on ? View.VISIBLE : View.GONE);
        if (on) {
            StrUtil.setSingleLine(deviceNameEdit);
            deviceNameEdit.setFocusable(true);
            deviceNameEdit.setFocusableInTouchMode(true);
            if (!deviceNameEditing) {
                // 只有从非编辑状态到编辑状态 才需要调整光标位置
                StrUtil.moveCursorToEnd(deviceNameEdit);
            }
            deviceNameEditing = true;
        } else {
            // Outside edit mode the name wraps to two lines and loses focusability. A tap then
            // reaches onClickDeviceNameEdit as a click instead of only moving focus.
            StrUtil.setMultiLine(deviceNameEdit, 2);
            deviceNameEdit.setFocusableInTouchMode(false);
            deviceNameEdit.setFocusable(false);
            deviceNameEditing = false;
        }
    }


    /**
     * getCache is true during setup and false after a smart-home result event. A null or empty
     * list hides the guide view and moves the disconnect block to the no-guide margin.
     */
    private void refreshGuides(boolean getCache) {
        if (isFinishedOrDestroyed()) {
            return;
        }
        List<Guide> guides = SmartHomeGuideM.instance.getCachedGuides(getCache, getModel());
        guideView.setGuides(getModel(), guides);
        if (guides == null || guides.isEmpty()) {
            updateBleContainerBias(false);
            guideView.setVisibility(View.GONE);
        } else {
            updateBleContainerBias(true);
        }
        updateGuideContainer();
    }

    private void updateBleContainerBias(boolean hasGuide) {
        if (isFinishedOrDestroyed()) {
            return;
        }
        PercentRelativeLayout.LayoutParams layoutParams = (PercentRelativeLayout.LayoutParams) bleDisconnectContainer.getLayoutParams();
        if (layoutParams != null) {
            // The top margin is given as a percent of the parent: the larger factor is used when
            // guides exist, the smaller when there are none. Layout params are set back so the
            // change takes effect.
            layoutParams.getPercentLayoutInfo().topMarginPercent.percent = hasGuide ? 1.0666667f : 0.68266666f;
            bleDisconnectContainer.setLayoutParams(layoutParams);
        }
    }

    /**
     * The container hides when both the model row and the guide view are gone. The divider line
     * shows only when both are visible. For example, model row visible and guides gone gives a
     * visible container with no divider.
     */
    private void updateGuideContainer() {
        if (isFinishedOrDestroyed()) {
            return;
        }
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

    protected void showLoadingDialog() {
        // The delay argument is 30 × 2000 = 60,000. The event key lets hideLoading find this
        // dialog later.
        LoadingDialog.createWithDelayAndListener(this, 30 * 2000L, null).setEventKey(eventKey).show();
    }

    /**
     * Returns without a dialog when checkVersion is null or any of sku, device, soft or hard
     * version is empty. The stored config then decides whether this version pair still needs a
     * hint. The pair is recorded before showing, so the same versions do not prompt again.
     */
    protected void showUpdateHint(String device, CheckVersion checkVersion) {
        if (checkVersion == null) {
            return;
        }
        String sku = getModel();
        String newSoftVersion = checkVersion.getVersionSoft();
        String newHardVersion = checkVersion.getVersionHard();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(eventKey, "onEventShowUpdateHintDialog() sku = " + sku + " ; device = " + device);
            LogInfra.Log.i(eventKey, "onEventShowUpdateHintDialog() newSoftVersion = " + newSoftVersion + " ; newHardVersion = " + newHardVersion);
        }
        if (TextUtils.isEmpty(sku)
                || TextUtils.isEmpty(device)
                || TextUtils.isEmpty(newSoftVersion)
                || TextUtils.isEmpty(newHardVersion)) {
            return;
        }
        // 是否需要显示版本更新提醒
        boolean needShowUpdateHint = UpdateHint4VersionConfig.read().needShowUpdateHint(sku, device, newSoftVersion, newHardVersion);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(eventKey, "onEventShowUpdateHintDialog() needShowUpdateHint = " + needShowUpdateHint);
        }
        if (!needShowUpdateHint) {
            return;
        }
        // 记录 versionHard 与 versionSoft 用于防止重复弹出提醒
        UpdateHint4VersionConfig.read().recordUpdateHint(sku, device, newSoftVersion, newHardVersion);
        // 弹框提醒更新
        hintShowing = true;
        // Confirming runs startUpgrade. The class name tags the dialog so hide events from this
        // screen reach it.
        BleUpdateHintDialog.showWithListener(this, sku, this::startUpgrade, getClass().getName());
    }

    /**
     * handleIntent runs first, so subclasses can fill the values that the following getters return
     * from the intent.
     */
    @Override
    protected void onBeforePermissionRequest() {
        super.onBeforePermissionRequest();
        handleIntent(getIntent());
        // The hint text embeds the name length limit, 22 unless overridden.
        String deviceNameHint = ResUtil.getStringFormat(R.string.setting_device_name_hint, String.valueOf(getDeviceNameMaxLength()));
        StrUtil.setHintWithSize(deviceNameEdit, 12, deviceNameHint);
        InputUtil.initEditText(deviceNameEdit);
        deviceNameEdit.setText(getDeviceName());
        // deviceNameEditing starts false, so this first call only sets the view to non-edit mode.
        setDeviceNameEditMode(false);
        tvModel.setText(getModel());
        tvModel2.setText(getModel());
        temAlarmRangeView.setTemRange(isFahrenheit(), getTemAlarmRange());
        temAlarmRangeView.setListener(this::onTemAlarmChange);
        humAlarmRangeView.setHumRange(getHumAlarmRange());
        humAlarmRangeView.setListener(this::onHumAlarmChange);
        calibrationView.setRanges(isFahrenheit(), getTemCaliValues(), getHumCaliValues());
        // Forwards both calibration callbacks unchanged to the abstract setters.
        calibrationView.setListener(new THCalibrationView.THCalibrationListener() {
            @Override
            public void onTemCali(boolean positive, float decimal) {
                setTemCali(positive, decimal);
            }

            @Override
            public void onHumCali(float cali) {
                setHumCali(cali);
            }
        });
        intervalViewV3.setIntervalStr(getIntervalValues());
        intervalViewV3.setListener(this::setInterval);
        // 关于我们
        supManager = new SupManager(this, UiConfig.createAboutUs(), new String[]{getModel()});
        supManager.show();
        // Shows the searching state before any permission result arrives. The scan itself starts
        // in onRPPermissionGranted.
        setPageState(3);
        guideView.setLineVis(false);
        refreshGuides(true);

        // Multiplying before dividing keeps integer precision. For example, a width of 1080 gives
        // 65,880 / 750 = 87.
        int width = AppUtil.getScreenWidth() * 61 / 750;
        adjustTopMargin(R.id.top_flag, width);
    }

    /**
     * Throws away unsaved edits by reloading the stored name, then leaves edit mode and hides the
     * keyboard.
     */
    protected void resetDeviceName() {
        deviceNameEdit.setText(getDeviceName());
        setDeviceNameEditMode(false);
        InputUtil.hideSoftInput(deviceNameEdit);
    }

    protected void setHardVersion(String version) {
        if (isFinishedOrDestroyed()) {
            return;
        }
        tvHardVersion.setText(version);
    }

    /**
     * state: 3 searching, 1 disconnected, 4 not found (rescan shown), 2 connected
     */
    protected void setPageState(int state) {
        // Any state other than connected closes an open update hint. An unknown value only does
        // this and changes no views.
        if (state != 2) {
            dismissUpdateHint();
        }
        // States 3, 1 and 4 all keep the settings hidden and show the disconnect block, the outer
        // delete button and the model row. They differ only in the spinner, the hint text and the
        // rescan button.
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

    /**
     * The update flag and the arrow always show or hide together. When no update is needed, any
     * hint still open is closed.
     */
    protected void setVersionText(String version, boolean need2Update) {
        versionShowingTv.setText(version);
        versionFlag.setVisibility(need2Update ? View.VISIBLE : View.GONE);
        versionArrow.setVisibility(need2Update ? View.VISIBLE : View.GONE);
        if (!need2Update) {
            dismissUpdateHint();
        }
    }

    @Override
    protected void onRPPermissionGranted() {
        super.onRPPermissionGranted();
        setPageState(3);
        startScan();
    }

    @Override
    public void finish() {
        // Releases before the platform finish. Later onDestroy and back calls return early because
        // of closing.
        releaseResources();
        super.finish();
    }



    protected void dismissUpdateHint() {
        if (hintShowing) {
            hintShowing = false;
            BleUpdateHintDialog.sendHideEvent(getClass().getName());
        }
    }

    /**
     * The hide event is sent without checking hintShowing, so a hint is closed even if the flag is
     * out of sync. The subclass release runs last, after the loading dialog, hint and managers are
     * shut down.
     */
    private void releaseResources() {
        if (closing) {
            return;
        }
        closing = true;
        hideLoading();
        BleUpdateHintDialog.sendHideEvent(getClass().getName());
        if (supManager != null) {
            supManager.onDestroy();
        }
        if (unBindM != null) {
            unBindM.onDestroy();
        }
        release();
    }

    /**
     * Logs the new range, then passes it to the subclass unchanged.
     */
    private void onTemAlarmChange(int minAlarmTem,int maxAlarmTem,boolean tempAlarm){
        if (LogInfra.openLog()){
            LogInfra.Log.i(eventKey,"temAlarmChange() minAlarmTem = " + minAlarmTem + " ; maxAlarmTem = " + maxAlarmTem + " ; alarmOn = " + tempAlarm);
        }
        setTemAlarm(minAlarmTem, maxAlarmTem, tempAlarm);
    }

    private void onHumAlarmChange(int minAlarmHum,int maxAlarmHum,boolean humAlarm){
        if (LogInfra.openLog()){
            LogInfra.Log.i(eventKey,"humAlarmChange() minAlarmHum = " + minAlarmHum + " ; maxAlarmHum = " + maxAlarmHum + " alarmOn = " + humAlarm);
        }
        setHumAlarm(minAlarmHum, maxAlarmHum, humAlarm);
    }

    @Override
    protected int getContentId() {
        return R.id.ac_container;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.compoent_ac_th_ble_wifi_setting_v2;
    }

    @Override
    public void onBackPressed() {
        releaseResources();
        super.onBackPressed();
    }

    /**
     * Tapping the background or the disconnect block only hides the keyboard. It does not leave
     * edit mode.
     */
    @OnClick({R2.id.root_container, R2.id.ble_disconnect_container})
    public void onClickAcContainer() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        InputUtil.hideSoftInput(deviceNameEdit);
    }

    @OnClick(R2.id.btn_back)
    public void onClickBtnBack(View v) {
        // Disabling the view blocks a second tap while finish runs, in place of the rapid-click
        // check.
        v.setEnabled(false);
        finish();
    }

    @OnClick(R2.id.btn_device_name_cancel)
    public void onClickBtnDeivceCancel() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        resetDeviceName();
    }

    @OnClick(R2.id.btn_delete_data)
    public void onClickBtnDeleteData() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        String hint = getDeleteDataHint();
        String left = ResUtil.getString(R.string.no);
        String right = ResUtil.getString(R.string.yes);
        // deleteData runs only when the right-hand "yes" button is confirmed.
        ConfirmDialog.showWithDoneListener(this, hint, left, right, this::deleteData);
    }

    @OnClick({R2.id.btn_delete_tv, R2.id.btn_delete_inside_tv})
    public void onClickBtnDeleteDevice() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        String hint = getDeleteDeviceHint();
        String left = ResUtil.getString(R.string.no);
        String right = ResUtil.getString(R.string.yes);
        // Both delete buttons, inside and outside the settings area, share this confirm flow.
        ConfirmDialog.showWithDoneListener(this, hint, left, right, this::deleteDevice);
    }

    @OnClick(R2.id.btn_device_name_done)
    public void onClickBtnDeviceDone() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        // The text is trimmed first, so "  abc " is checked as "abc". Empty text shows a name
        // prompt, and text over the length limit shows an invalid-input toast. Edit mode stays on
        // here after renameDevice.
        String text = deviceNameEdit.getText().toString();
        text = StrUtil.trimOrEmpty(text);
        if (TextUtils.isEmpty(text)) {
            showToast(R.string.name_lights_hint);
        } else if (StrUtil.isLengthWithin(text, getDeviceNameMaxLength())) {
            renameDevice(text);
        } else {
            showToast(R.string.invalid_input);
        }
    }

    @OnClick(R2.id.btn_rescan_tv)
    public void onClickBtnRescan() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        // Goes back to the searching state before scanning again, which hides the rescan button.
        setPageState(3);
        startScan();
    }

    @OnClick(R2.id.btn_version)
    public void onClickBtnVersion() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        // Without canUpgrade, a tap on the version row does nothing.
        if (canUpgrade()) {
            startUpgrade();
        }
    }

    @OnClick(R2.id.change_wifi_container)
    public void onClickChangeWifi() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        changeWifi();
    }

    @OnClick(R2.id.device_name_edit)
    public void onClickDeviceNameEdit() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        // Focusability is turned on before requestFocus, because a non-focusable view cannot take
        // focus or show the keyboard.
        deviceNameEdit.setFocusable(true);
        deviceNameEdit.setFocusableInTouchMode(true);
        deviceNameEdit.requestFocus();
        InputUtil.showSoftInput(deviceNameEdit);
        setDeviceNameEditMode(true);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Cleared before super.onCreate, so the release guard is false for the whole life of this
        // instance.
        closing = false;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        releaseResources();
        super.onDestroy();
    }

    /**
     * Delivered on the main thread. It refreshes guides without the cache so the newest result is
     * used.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSmartHomeResult(EventSmartHomeResult event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(eventKey, "onEventSmartHomeResult()");
        }
        refreshGuides(false);
    }

    protected void hideLoading() {
        LoadingDialog.hideByKey(eventKey);
    }

    protected abstract void handleIntent(Intent intent);

    protected abstract boolean isFahrenheit();

    protected abstract boolean canUpgrade();

    protected abstract String getModel();

    protected abstract String getDeviceName();

    /**
     * Shared by the hint text and the validation in onClickBtnDeviceDone. Overriding it changes
     * both.
     */
    protected int getDeviceNameMaxLength(){
        return 22;
    }

    protected abstract int[] getTemAlarmRange();

    protected abstract int[] getHumAlarmRange();

    protected abstract float[] getTemCaliValues();

    protected abstract float[] getHumCaliValues();

    protected abstract int[] getIntervalValues();

    protected abstract void startScan();

    protected abstract void startUpgrade();

    protected abstract void renameDevice(String name);

    protected abstract void setTemAlarm(int minAlarmTem,int maxAlarmTem,boolean tempAlarm);

    protected abstract void setHumAlarm(int minAlarmHum, int maxAlarmHum, boolean humAlarm);

    protected abstract void setTemCali(boolean positive, float decimal);

    protected abstract void setHumCali(float cali);

    protected abstract void setInterval(int interval);

    protected abstract String getDeleteDataHint();

    protected abstract void deleteData();

    protected abstract String getDeleteDeviceHint();

    protected abstract void deleteDevice();

    protected abstract void changeWifi();

    /**
     * Subclass cleanup hook, called once from releaseResources after this class's own resources
     * are released.
     */
    protected abstract void release();
}
