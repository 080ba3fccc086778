/*
 * Base settings screen for one device: it reads the device's sku, id, name, hardware version and
 * name limit from the launch extras (buildArguments makes a matching Bundle), then sets up name
 * editing, unbinding and the about-us support view. A rename goes from edit mode, to a trimmed and
 * length-checked name, to a network request behind a loading dialog, then back through
 * onDeviceNameResponse, which accepts only its own transaction. Update-hint events are shown only
 * when they match this sku and device and the stored config allows it. Subclasses supply intent
 * parsing, the toggles and version checks, and releaseResources runs once from whichever exit path
 * comes first.
 */
package com.lanronia.ui.ac;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.AbsNetActivity;
import com.lanronia.base2home.R;
import com.lanronia.base2home.custom.BbqCalibrationView;
import com.lanronia.base2home.custom.ClearEditText;
import com.lanronia.base2home.custom.LoadingDialog;
import com.lanronia.base2home.device.IDeviceNet;
import com.lanronia.base2home.device.net.DeviceNameRequest;
import com.lanronia.base2home.device.net.DeviceNameResponse;
import com.lanronia.base2home.device.unbind.BaseUnUnBindM;
import com.lanronia.base2home.device.unbind.IUnBindM;
import com.lanronia.base2home.device.unbind.UnUnBindMV1;
import com.lanronia.base2home.event.NameUpdateEvent;
import com.lanronia.base2home.support.SupManager;
import com.lanronia.base2home.support.UiConfig;
import com.lanronia.base2home.temUnit.TemperatureUnitType;
import com.lanronia.base2home.update.UpdateHint4VersionConfig;
import com.lanronia.base2home.update.event.EventShowUpdateHintDialog;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2home.util.InputUtil;
import com.lanronia.base2home.util.StrUtil;
import com.lanronia.ui.component.DeviceBaseInfoViewV1;
import com.lanronia.ui.dialog.BleUpdateHintDialog;
import com.lanronia.ui.dialog.ConfirmDialog;
import com.solritor.base2app.Cache;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.ResUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AbsBbqSettingAc extends AbsNetActivity implements BaseUnUnBindM.OnUnbindListener {

    @BindView(5532)
    ClearEditText deviceNameEdit;
    @BindView(5288)
    TextView btnDeleteTv;
    @BindView(5296)
    View btnDeviceNameDone;
    @BindView(5295)
    View btnDeviceNameCancel;
    @BindView(5331)
    ImageView buzzerSwitchIv;
    @BindView(5928)
    View line_buzzer_warning;
    @BindView(5332)
    View buzzerSubContainer;
    @BindView(5333)
    protected BbqCalibrationView calibrationView;
    @BindView(5953)
    View line_temp_unit;
    @BindView(6698)
    View unitsSubContainer;
    @BindView(6697)
    ImageView unitIconIv;
    @BindView(6777)
    ImageView voiceSwitchIv;
    @BindView(6723)
    ImageView vibrationSwitchIv;
    @BindView(5516)
    protected DeviceBaseInfoViewV1 infoViewV1;

    /**
     * Filled from the intent in onCreate; the sku and deviceId also filter update-hint events and
     * key the network requests.
     */
    protected String sku;
    protected String deviceId;
    protected String deviceName;
    protected String hardVersion;
    /**
     * The maximum name length, taken from the extras with a default of 22; it is used for both the
     * hint text and the check on Done.
     */
    protected int nameInputLimit;


    private SupManager supManager;
    /**
     * Set on the first releaseResources call, so cleanup runs only once and isAcDestroyed reports
     * true from then on.
     */
    private boolean destroyed = false;
    /**
     * Created in onCreate after onPostInit, so unbindDevice works only after onCreate has
     * finished.
     */
    private IUnBindM unbindManager;

    // 是否处于名称编辑状态，仅在首次进入编辑时将光标移到末尾
    private boolean nameEditing;
    /**
     * True while the update hint dialog is shown; dismissUpdateHint clears it before it sends the
     * hide event.
     */
    protected boolean updateHintShowing;


    /**
     * finish, onBackPressed and onDestroy all call this, and the destroyed flag makes only the
     * first call do anything: it hides any hint dialog keyed by this class name, destroys both
     * managers if they exist, and then calls the recycle hook.
     */
    private void releaseResources() {
        if (!destroyed) {
            destroyed = true;
            BleUpdateHintDialog.sendHideEvent(this.getClass().getName());
            if (null != supManager) {
                supManager.onDestroy();
            }
            if (null != unbindManager) {
                unbindManager.onDestroy();
            }

            recycle();
        }
    }

    /**
     * The keys here must match those read in onCreate; for example, a limit of 30 stored under
     * "deviceNameInputLimit" replaces the default of 22.
     */
    protected static Bundle buildArguments(String sku, String deviceId, String deviceName, String deviceHardVersion, int nameInputLimit) {
        Bundle bundle = new Bundle();
        bundle.putString("sku", sku);
        bundle.putString("device", deviceId);
        bundle.putString("deviceName", deviceName);
        bundle.putString("deviceVersionHard", deviceHardVersion);
        bundle.putInt("deviceNameInputLimit", nameInputLimit);
        return bundle;
    }


    /**
     * This does nothing once the screen is destroyed. Editing shows Done and Cancel and makes the
     * field single-line and focusable; leaving edit mode shows the name on up to two lines and
     * takes focus away.
     */
    private void setDeviceNameEditing(boolean editing) {
        if (isAcDestroyed()) {
            return;
        }
        btnDeviceNameDone.setVisibility(editing ? View.VISIBLE : View.GONE);
        btnDeviceNameCancel.setVisibility(editing ? View.VISIBLE : View.GONE);

        if (editing) {
            StrUtil.setSingleLine(deviceNameEdit);
            deviceNameEdit.setFocusable(true);
            deviceNameEdit.setFocusableInTouchMode(true);
            // The cursor moves to the end only on the switch into editing, so another tap while
            // already editing does not move the user's cursor.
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


    protected void dismissUpdateHint() {
        if (this.updateHintShowing) {
            this.updateHintShowing = false;
            BleUpdateHintDialog.sendHideEvent(this.getClass().getName());
        }
    }

    /**
     * The order matters: it broadcasts the confirmed name, resets the field to it, hides the
     * keyboard, leaves edit mode, and finally closes the loading dialog opened in
     * sendDeviceNameUpdate.
     */
    protected void onDeviceNameUpdated() {
        NameUpdateEvent.post(sku, deviceId, deviceName);
        deviceNameEdit.setText(deviceName);
        InputUtil.hideSoftInput(deviceNameEdit);
        setDeviceNameEditing(false);
        dismissLoading();
    }


    /**
     * A hook that runs once, at the end of releaseResources; subclasses can override it to free
     * their own resources.
     */
    protected void recycle() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "execRecycle()");
        }
    }


    @Override
    protected int getContentId() {
        return R.id.ac_container;
    }


    /**
     * The key must equal the event key set in showLoading, or this will not close that dialog.
     */
    protected void dismissLoading() {
        LoadingDialog.hideByKey("AbsBbqSettingAc");
    }

    protected void showBuzzerAndTempUnit() {
        buzzerSubContainer.setVisibility(View.VISIBLE);
        line_temp_unit.setVisibility(View.VISIBLE);
    }

    /**
     * This shows everything showBuzzerAndTempUnit shows, plus the buzzer warning line and the
     * calibration view.
     */
    protected void showBuzzerAndCalibration() {
        showBuzzerAndTempUnit();
        line_buzzer_warning.setVisibility(View.VISIBLE);
        calibrationView.setVisibility(View.VISIBLE);
    }


    protected void unbindDevice() {
        // The screen is passed as the OnUnbindListener; onClickBtnDelete calls this only after the
        // confirm dialog is accepted.
        unbindManager.unbindDevice(this);
    }

    protected void showLoading() {
        // The delay passed is 60 * 1000L = 60000 ms, and the event key lets dismissLoading find
        // this dialog.
        LoadingDialog.createWithDelayAndListener(this, 60 * 1000L, null)
                .setEventKey("AbsBbqSettingAc")
                .show();
    }


    @Override
    public void finish() {
        // Resources are released before the platform finish call, so cleanup does not wait for
        // onDestroy.
        releaseResources();
        super.finish();
    }

    protected void sendDeviceNameUpdate(String newDeviceName) {
        showLoading();
        // A fresh transaction tags the request, so onDeviceNameResponse can tell its own reply
        // apart from others.
        DeviceNameRequest deviceNameRequest = new DeviceNameRequest(transactions.createTransaction(), sku, deviceId, newDeviceName);
        Cache.get(IDeviceNet.class).updateDeviceName(deviceNameRequest).enqueue(new Network.IHCallBack<>(deviceNameRequest));
    }


    @Override
    protected int getLayout() {
        return R.layout.compoent_ac_bbq_setting;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base extras are read before parseIntent, so a subclass can rely on sku, deviceId and
        // the other fields inside it.
        Intent intent = getIntent();
        sku = intent.getStringExtra("sku");
        deviceId = intent.getStringExtra("device");
        deviceName = intent.getStringExtra("deviceName");
        hardVersion = intent.getStringExtra("deviceVersionHard");
        nameInputLimit = intent.getIntExtra("deviceNameInputLimit", 22);
        parseIntent(intent);
        String hintText = ResUtil.getStringFormat(R.string.setting_device_name_hint, String.valueOf(nameInputLimit));
        // The hint shows the limit; for example, with the default it is built with "22" and drawn
        // at size 12.
        StrUtil.setHintWithSize(deviceNameEdit, 12, hintText);
        InputUtil.initEditText(deviceNameEdit);
        // The current name is set before setDeviceNameEditing(false) switches the field into its
        // two-line, non-focusable display.
        deviceNameEdit.setText(deviceName);

        setDeviceNameEditing(false);
        // onPostInit runs before unbindManager and supManager exist, so overrides must not call
        // unbindDevice.
        onPostInit();
        unbindManager = new UnUnBindMV1(this, sku, deviceId);
        supManager = new SupManager(this, UiConfig.createAboutUs(), new String[]{sku});
        supManager.show();
        // The top margin scales with screen width: a 1080 px width gives 1080 * 61 / 750 = 87
        // after integer division.
        adjustTopMargin(R.id.top_flag,  AppUtil.getScreenWidth() * 61 / 750);

    }

    protected void onPostInit() {

    }

    protected boolean isAcDestroyed() {
        // This also reports true once releaseResources has run, even if the platform has not yet
        // marked the activity as finishing.
        return isFinishedOrDestroyed() || destroyed;
    }

    @Override
    protected void onDestroy() {
        releaseResources();
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceNameResponse(DeviceNameResponse response) {
        // Replies to other screens' requests are ignored.
        if (!transactions.isMyTransaction(response)) {
            return;
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onDeviceNameResponse()");
        }
        // The stored name is the one that was sent in the request, not a value read from the
        // response body.
        deviceName = response.getRequest().getDeviceName();
        onDeviceNameUpdated();
    }

    @Override
    protected void onErrorResponse(ErrorResponse errorResponse) {
        super.onErrorResponse(errorResponse);
        // Only a failed rename closes the loading dialog here; other errors are left to the
        // superclass.
        if (errorResponse.request instanceof DeviceNameRequest) {
            dismissLoading();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventShowUpdateHintDialog(EventShowUpdateHintDialog eventShowUpdateHintDialog) {
        // show(sku, device, soft version, hard version) fills the fields in this order.
        String sku = eventShowUpdateHintDialog.title;
        String device = eventShowUpdateHintDialog.des;
        String softVersion = eventShowUpdateHintDialog.confirmText;
        String hardVersion = eventShowUpdateHintDialog.cancelText;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventShowUpdateHintDialog() sku = " + sku + " ; device = " + device);
            LogInfra.Log.i(TAG, "onEventShowUpdateHintDialog() newSoftVersion = " + softVersion + " ; newHardVersion = " + hardVersion);
        }
        // Any missing field drops the event.
        if (TextUtils.isEmpty(sku)
                || TextUtils.isEmpty(device)
                || TextUtils.isEmpty(softVersion)
                || TextUtils.isEmpty(hardVersion)) {
            return;
        }
        // The local sku hides the field, so this.sku is needed to compare against this screen's
        // device.
        if (!sku.equals(this.sku)) {
            return;
        }
        if (!device.equals(this.deviceId)) {
            return;
        }
        // The stored config decides whether these versions should produce a hint for this device.
        boolean needShowUpdateHint = UpdateHint4VersionConfig.read().needShowUpdateHint(sku, device, softVersion, hardVersion);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventShowUpdateHintDialog() needShowUpdateHint = " + needShowUpdateHint);
        }
        if (!needShowUpdateHint) {
            return;
        }
        // The hint is recorded before the dialog opens, so the config sees it as already shown.
        UpdateHint4VersionConfig.read().recordUpdateHint(sku, device, softVersion, hardVersion);
        this.updateHintShowing = true;
        // The class-name key is the same one used by the hide events in dismissUpdateHint and
        // releaseResources, and the dialog's callback runs showUpdateDialog.
        BleUpdateHintDialog.showWithListener(this, sku, this::showUpdateDialog, this.getClass().getName());
    }

    /**
     * Controls whether tapping the version row opens showUpdateDialog.
     */
    protected abstract boolean hasNewVersion();

    protected abstract void showUpdateDialog();

    /**
     * This is called in onCreate after the base extras are read and before the name field and
     * managers are set up.
     */
    protected abstract void parseIntent(Intent intent);

    protected abstract void toggleVibration();

    protected abstract void toggleVoice();

    protected abstract void toggleTempUnit();

    /**
     * 更新蜂鸣器开关
     *
     * @param buzzerSwitchOn true on false off
     */
    protected void updateBuzzerState(boolean hasBle, boolean buzzerSwitchOn) {
        // Without a BLE connection the row is dimmed to 30% opacity, but the switch icon still
        // shows the state.
        buzzerSubContainer.setAlpha(hasBle ? 1f : 0.3f);
        buzzerSwitchIv.setImageResource(buzzerSwitchOn ? R.mipmap.new_public_btn_switch_on : R.mipmap.new_public_btn_switch_off);
    }

    protected void updateCalibration(boolean hasBle, float probeTem, float tem, TemperatureUnitType type) {
        // Like the buzzer row, calibration is dimmed to 0.3 when there is no BLE connection.
        calibrationView.setAlpha(hasBle ? 1f : 0.3f);
        calibrationView.updateCalibration(type, probeTem, tem, true);
    }

    protected void updateUnitState(boolean hasBle, boolean isCel) {
        unitsSubContainer.setAlpha(hasBle ? 1f : 0.3f);
        unitIconIv.setImageResource(isCel ? R.mipmap.new_sensor_setting_switch_fahrenheit : R.mipmap.new_sensor_setting_switch_celsius);
    }

    protected void onBuzzerToggle() {
    }

    protected void updateInfoView(boolean isMCFirmware, String mcFirmware, boolean isAdjust2DEC, String wifiFirmware) {
        // The same arguments are forwarded, and this screen's sku is added.
        infoViewV1.setFullDeviceInfo(isMCFirmware, mcFirmware, isAdjust2DEC, wifiFirmware,sku);
    }

    @Override
    public void onBackPressed() {
        // Resources are released before the platform back handling runs.
        releaseResources();
        super.onBackPressed();
    }

    protected void updateVoiceVibrationState(boolean voiceState, boolean vibrationState) {
        voiceSwitchIv.setImageResource(voiceState ? R.mipmap.new_public_btn_switch_on : R.mipmap.new_public_btn_switch_off);
        vibrationSwitchIv.setImageResource(vibrationState ? R.mipmap.new_public_btn_switch_on : R.mipmap.new_public_btn_switch_off);
    }

    @OnClick(5064)
    public void onClickAcContainer() {
        // Every click handler starts with this rapid-click check, so quick repeat taps are
        // dropped.
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        // A tap on the background closes the keyboard but stays in edit mode.
        InputUtil.hideSoftInput(deviceNameEdit);
    }

    @OnClick(5280)
    public void onClickBtnBack(View view) {
        // The button is disabled so a second tap cannot call finish again while the screen closes.
        view.setEnabled(false);
        finish();
    }

    @OnClick(5295)
    public void onClickBtnDeivceCancel() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        // Unsaved edits are thrown away, and the field goes back to the last confirmed name.
        deviceNameEdit.setText(deviceName);
        setDeviceNameEditing(false);
        InputUtil.hideSoftInput(deviceNameEdit);
    }

    @OnClick(5288)
    public void onClickBtnDelete() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        String title = ResUtil.getString(R.string.dialog_unbind_label);
        String left = ResUtil.getString(R.string.no);
        String right = ResUtil.getString(R.string.yes);
        // Unbinding starts only when the confirm button calls unbindDevice.
        ConfirmDialog.showWithDoneListener(this, title, left, right, this::unbindDevice);
    }

    @OnClick(5296)
    public void onClickBtnDeviceDone() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        String newDeviceName = deviceNameEdit.getText().toString();
        // Trimming comes first, so a name of only spaces counts as empty and shows the name hint.
        newDeviceName = StrUtil.trimOrEmpty(newDeviceName);
        if (TextUtils.isEmpty(newDeviceName)) {
            toast(R.string.name_lights_hint);
            return;
        }
        // The trimmed name is checked against nameInputLimit; for example, "  Grill  " becomes
        // "Grill" and is sent if it is within the limit, otherwise an invalid-input toast is
        // shown.
        if (StrUtil.isLengthWithin(newDeviceName, nameInputLimit)) {
            sendDeviceNameUpdate(newDeviceName);
        } else {
            toast(R.string.invalid_input);
        }
    }

    @OnClick(5472)
    public void onClickBtnVersion() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        // The update dialog opens only when the subclass reports a newer version.
        if (hasNewVersion()) {
            showUpdateDialog();
        }
    }

    @OnClick(5331)
    public void onClickBuzzerSwitch() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        onBuzzerToggle();
    }

    @OnClick(5532)
    public void onClickDeviceNameEdit() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        // Focus and the keyboard are set up before setDeviceNameEditing(true), which moves the
        // cursor to the end only on the first entry into editing.
        deviceNameEdit.setFocusable(true);
        deviceNameEdit.setFocusableInTouchMode(true);
        deviceNameEdit.requestFocus();
        InputUtil.showSoftInput(deviceNameEdit);
        setDeviceNameEditing(true);
    }

    @OnClick(6697)
    public void onClickUnitIcon() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        toggleTempUnit();
    }

    @OnClick(6723)
    public void onClickVirbrationSwitch() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        toggleVibration();
    }

    @OnClick(6777)
    public void onClickVoiceSwitch() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        toggleVoice();
    }

}
