/*
 * Shows and edits the settings of one device. The settings come from two sources: a server record
 * (deviceSetting), loaded by HTTP requests, and a device-reported record (resultSetting), updated
 * through events. start packs the device identity and any cached settings into a Bundle, and
 * onCreate unpacks them, fires the first server request and a device status read, then draws the
 * screen. Switch taps send requests or commands and show a loading dialog keyed by the source. The
 * EventBus handlers store each reply and call refreshUi, which redraws every control from the two
 * records and the local alarm-switch config.
 */
package com.lanronia.h721214.setting;

import android.content.Context;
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
import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.config.Base2homeConfig;
import com.lanronia.base2home.custom.ClearEditText;
import com.lanronia.base2home.custom.LoadingDialog;
import com.lanronia.base2home.custom.NetFailFreshViewV1;
import com.lanronia.base2home.device.IDeviceNet;
import com.lanronia.base2home.device.net.DeviceDeleteDataRequest;
import com.lanronia.base2home.device.net.DeviceDeleteDataResponse;
import com.lanronia.base2home.device.net.DeviceNameRequest;
import com.lanronia.base2home.device.net.DeviceNameResponse;
import com.lanronia.base2home.device.unbind.BaseUnUnBindM;
import com.lanronia.base2home.device.unbind.IUnBindM;
import com.lanronia.base2home.device.unbind.UnUnBindMV1;
import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2home.support.SupManager;
import com.lanronia.base2home.support.UiConfig;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2home.util.InputUtil;
import com.lanronia.base2home.util.NumberUtil;
import com.lanronia.base2home.util.StrUtil;
import com.lanronia.h721214.R;
import com.lanronia.h721214.R2;
import com.lanronia.h721214.add.PairAc;
import com.lanronia.h721214.adjust.ChooseDialog;
import com.lanronia.h721214.communication.CmdCommon;
import com.lanronia.h721214.communication.CmdHumAlert;
import com.lanronia.h721214.communication.CmdRead;
import com.lanronia.h721214.communication.CmdTemAlert;
import com.lanronia.h721214.communication.EventSendCmd;
import com.lanronia.h721214.communication.ResultSetting;
import com.lanronia.h721214.listen.ListenConfig;
import com.lanronia.h721214.net.CryDetectRequest;
import com.lanronia.h721214.net.DeviceSettingRequest;
import com.lanronia.h721214.net.DeviceSettingResponse;
import com.lanronia.h721214.net.HumWarnRequest;
import com.lanronia.h721214.net.INet;
import com.lanronia.h721214.net.MoveDetectRequest;
import com.lanronia.h721214.net.TemUnitRequest;
import com.lanronia.h721214.net.TemWarnRequest;
import com.lanronia.h721214.sku.DeviceSetting;
import com.lanronia.ui.component.RangeSeekBarHum;
import com.lanronia.ui.component.RangeSeekBarTem;
import com.lanronia.ui.dialog.ConfirmDialog;
import com.solritor.base2app.Cache;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.base2app.util.NetUtil;
import com.solritor.base2app.util.ResUtil;
import com.solritor.base2app.util.ToastUtil;
import com.zhy.android.percent.support.PercentLayoutHelper;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.Arrays;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingAc extends AbsNetActivity implements BaseUnUnBindM.OnUnbindListener {
    /**
     * Loaded once when the class loads and shared by the cry and move sensitivity rows; a stored
     * sensitivity value is used directly as an index, so it must lie within this array.
     */
    private static final String[] sensitivityLabels = ResUtil.getStringArray(R.array.h721214_cry_sensitity);
    @BindView(R2.id.container_2)
    View container2;
    @BindView(R2.id.btn_delete_device)
    View delete;
    @BindView(R2.id.device_name_cancel)
    View deviceNameCancel;
    @BindView(R2.id.device_name_done)
    View deviceNameDone;
    @BindView(R2.id.device_name_edit)
    ClearEditText deviceNameEdit;
    @BindView(R2.id.hum_interval_choose)
    RangeSeekBarHum humIntervalChoose;
    @BindView(R2.id.iv_cry_alarm)
    ImageView ivCryAlarm;
    @BindView(R2.id.iv_hum_alarm)
    ImageView ivHumAlarm;
    @BindView(R2.id.iv_move_alarm)
    ImageView ivMoveAlarm;
    @BindView(R2.id.iv_ring_alarm)
    ImageView ivRingAlarm;
    @BindView(R2.id.iv_shake_alarm)
    ImageView ivShakeAlarm;
    @BindView(R2.id.iv_tem_alarm)
    ImageView ivTemAlarm;
    @BindView(R2.id.temperature_unit)
    ImageView ivTemUnit;
    @BindView(R2.id.ll_temperature)
    View llTemperature;
    @BindView(R2.id.move_sen)
    TextView moveSen;
    @BindView(R2.id.net_fail_fresh)
    NetFailFreshViewV1 netFailFreshViewV1;
    @BindView(R2.id.container_4)
    View rlMove;
    @BindView(R2.id.tem_interval_choose)
    RangeSeekBarTem temIntervalChoose;
    @BindView(R2.id.tv_cry_sensitity)
    TextView tvCrySensitity;
    @BindView(R2.id.tv_hard_version)
    TextView tvHardVersion;
    @BindView(R2.id.tv_model)
    TextView tvModel;
    @BindView(R2.id.tv_sen)
    TextView tvSensitity;
    @BindView(R2.id.wifi_mac)
    TextView tvWifiMac;
    @BindView(R2.id.mac_setting_container)
    View wifiMacController;
    @BindView(R2.id.move_unable)
    View moveUnable;
    @BindView(R2.id.cry_unable)
    View cryUnable;
    @BindView(R2.id.tv_move_sensitity)
    View moveSensitity;
    /**
     * Created in onCreate from sku and deviceUuid; reports back through onUnbindSuc.
     */
    private IUnBindM deviceUnbinder;

    private String sku;
    private String deviceUuid;
    private String deviceName;
    private String bluetoothAddress;
    private String bleName;
    private String deviceVersion;
    private String wifiMac;

    /**
     * Server-side settings; null until passed in the intent or loaded, and refreshUi then treats
     * every switch as on and the unit as Fahrenheit.
     */
    private DeviceSetting deviceSetting = null;
    /**
     * Device-reported settings holding the alarm ranges in hundredths and the sensitivity indices;
     * null means refreshUi falls back to its built-in defaults.
     */
    private ResultSetting resultSetting = null;
    /**
     * The last mode given to refreshUi; event handlers pass it back so a redraw keeps the current
     * loading or error state.
     */
    private UIType uiType = UIType.def;

    private SupManager supManager;
    /**
     * Tracks whether the name field is already in edit mode, so the cursor is moved to the end
     * only on the first switch into it.
     */
    private boolean nameEditing;

    /**
     * Set once a server settings response arrives; until then the retry view stays visible even in
     * def mode.
     */
    private boolean settingLoaded = false;

    /**
     * Becomes true after the first successful sync event, so the sync-failure toast can appear
     * only for that first one.
     */
    private boolean firstSyncDone = false;

    /**
     * True between onResume and onStop; keeps the sync-failure toast from showing while the screen
     * is not in front.
     */
    private boolean resumed = false;

    /**
     * The two parcelables are added only when non-null, so onCreate can tell a missing setting
     * from a present one and keep its null default.
     */
    public static void start(Context activity, String sku, String deviceUuid, String deviceName, String bluetoothAddress, String bleName, String deviceVersion, final String wifiMac, final DeviceSetting deviceSetting, ResultSetting iotSetting) {
        Bundle bundle = new Bundle();
        bundle.putString("intent_ac_key_sku", sku);
        bundle.putString("intent_ac_key_device_uuid", deviceUuid);
        bundle.putString("intent_ac_key_device_name", deviceName);
        bundle.putString("intent_ac_key_device_bluetooth_address", bluetoothAddress);
        bundle.putString("intent_ac_key_ble_name", bleName);
        bundle.putString("intent_ac_wifi_mac", wifiMac);
        bundle.putString("intent_ac_key_device_version", deviceVersion);
        if (deviceSetting != null) {
            bundle.putParcelable("intent_ac_device_setting", deviceSetting);
        }
        if (iotSetting != null) {
            bundle.putParcelable("intent_ac_device_iot_setting", iotSetting);
        }
        JumpUtil.jumpWithBundle(activity, SettingAc.class, bundle);
    }

    @Override
    public void onUnbindSuc(String sku, String deviceName, String topic) {
        // Clears the local ring and shake switches and turns off the listen reminder for the
        // removed device before leaving.
        AlarmSwitchConfig.read().removeRecord(sku, deviceName);
        ListenConfig.read().updateRemindOpen(sku, deviceName, false);
        exitAfterUnbind(topic);
    }

    private void exitAfterUnbind(String topic) {
        showToast(topic);
        // Hands the unbound uuid and sku to the main activity so it can act on the removed device.
        Bundle bundle = new Bundle();
        bundle.putString("intent_ac_key_unbind", deviceUuid);
        bundle.putString("intent_ac_key_sku", sku);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "delete_device", sku);
        JumpUtil.jumpWithBundle(this, Base2homeConfig.getConfig().getMainAcClass(), true, bundle);
    }

    @Override
    protected void onErrorResponse(ErrorResponse ge) {
        // Dismisses only the DeviceSetting-keyed dialog, so a device command dialog keyed by
        // ResultSetting stays up; the screen falls to net_error only when no setting has ever been
        // held.
        super.onErrorResponse(ge);
        dismissLoading(DeviceSetting.class.getSimpleName());
        refreshUi(deviceSetting == null ? UIType.net_error : UIType.def);
    }

    /**
     * def is idle, ing is a request in flight, and net_error shows the retry view.
     */
    private enum UIType {
        def, ing, net_error,
    }

    private void setSensitivity(int oldValue, int newValue) {
        // Picking the value already shown sends nothing; otherwise the new index goes to the
        // device as a "sensitivity" command with a loading dialog.
        if (newValue == oldValue) {
            return;
        }
        sendCmd(new CmdCommon("sensitivity", newValue), true);
    }

    private void setMoveSensitivity(int oldValue, int newValue) {
        if (newValue == oldValue) {
            return;
        }
        sendCmd(new CmdCommon("moveStv", newValue), true);
    }

    /**
     * Without a network only a toast is shown and the UI mode stays unchanged.
     */
    private void retryRequest() {
        if (!NetUtil.isNetworkAvailable(this)) {
            showToast(R.string.net_fail_check_retry_hint);
            return;
        }
        netFailFreshViewV1.showLoading();
        requestDeviceSetting();
    }

    private void updateTemAlert() {
        // The slider's unit depends on deviceSetting.isFahOpen, so nothing is sent before a server
        // setting exists.
        if (deviceSetting == null) {
            return;
        }
        int[] temAlarmRange = temIntervalChoose.getAlarmTemRange();

        int minTem;
        int maxTem;

        // Device values are hundredths of a degree Celsius. For example, a Celsius range of 18..26
        // becomes 1800..2600, while Fahrenheit readings go through NumberUtil with a flag marking
        // the low and high ends.
        if (deviceSetting.isFahOpen()) {
            minTem = NumberUtil.fahrenheitToCelsius(temAlarmRange[0], true);
            maxTem = NumberUtil.fahrenheitToCelsius(temAlarmRange[1], false);
        } else {
            minTem = temAlarmRange[0] * 100;
            maxTem = temAlarmRange[1] * 100;
        }
        // Skips the command when the slider still matches what the device reported, so a redraw
        // that sets the slider does not trigger a resend.
        if (resultSetting != null && resultSetting.getMinTem() == minTem && resultSetting.getMaxTem() == maxTem) {
            return;
        }
        sendCmd(new CmdTemAlert(minTem, maxTem), true);
    }

    private void updateHumAlert() {
        int[] humAlarmRange = humIntervalChoose.getAlarmHumRange();
        // The slider works in whole percent and the device in hundredths; for example, 40..70
        // becomes 4000..7000. Unlike the temperature path, this does not need deviceSetting.
        int minHum = humAlarmRange[0] * 100;
        int maxHum = humAlarmRange[1] * 100;
        if (resultSetting != null && resultSetting.getMinHum() == minHum && resultSetting.getMaxHum() == maxHum) {
            return;
        }
        sendCmd(new CmdHumAlert(minHum, maxHum), true);
    }

    private void deleteDeviceData() {
        showLoading(DeviceSetting.class.getSimpleName());
        // Uses a fresh transaction so onDeleteResponse can ignore replies meant for other screens.
        DeviceDeleteDataRequest deviceNameRequest = new DeviceDeleteDataRequest(transactions.createTransaction(), sku, deviceUuid, "", 0);
        Cache.get(IDeviceNet.class).deleteData(deviceNameRequest).enqueue(new Network.IHCallBack<>(deviceNameRequest));
    }

    private void requestDeviceSetting() {
        if (!NetUtil.isNetworkAvailable(this)) {
            refreshUi(UIType.net_error);
            return;
        }
        // The mode is set to ing before the call, which hides the retry view while the spinner
        // inside it shows.
        refreshUi(UIType.ing);
        netFailFreshViewV1.showLoading();
        DeviceSettingRequest deviceSettingRequest = new DeviceSettingRequest(transactions.createTransaction(), sku, deviceUuid);
        Cache.get(INet.class).getDeviceSetting(deviceSettingRequest).enqueue(new Network.IHCallBack<>(deviceSettingRequest));
    }

    /**
     * Device commands put up a loading dialog keyed by ResultSetting, which the failure branch of
     * onDeviceSettingUpdate dismisses. The inverse of showLoading is passed as the last argument
     * to EventSendCmd.post.
     */
    private void sendCmd(AbsCmd cmd, boolean showLoading) {
        if (cmd == null) {
            return;
        }
        if (showLoading) {
            showLoading(ResultSetting.class.getSimpleName());
        }
        EventSendCmd.post(sku, deviceUuid, cmd, !showLoading);
    }

    /**
     * The name is saved only in onDeviceNameResponse, so deviceName keeps the old value until the
     * server confirms.
     */
    private void updateDeviceName(String name) {
        showLoading(DeviceSetting.class.getSimpleName());
        DeviceNameRequest request = new DeviceNameRequest(transactions.createTransaction(), sku, deviceUuid, name);
        Cache.get(IDeviceNet.class).updateDeviceName(request).enqueue(new Network.IHCallBack<>(request));
    }

    private void unbindDevice() {
        deviceUnbinder.unbindDevice(this);
    }

    private void setNameEditing(boolean editing) {
        // The done and cancel buttons show only while editing.
        int visibility = editing ? View.VISIBLE : View.GONE;
        deviceNameDone.setVisibility(visibility);
        deviceNameCancel.setVisibility(visibility);

        PercentRelativeLayout.LayoutParams layoutParams = (PercentRelativeLayout.LayoutParams) deviceNameEdit.getLayoutParams();
        PercentLayoutHelper.PercentLayoutInfo info = layoutParams.getPercentLayoutInfo();
        PercentLayoutHelper.PercentLayoutInfo.PercentVal percentVal = info.rightMarginPercent;
        // Leaving edit mode makes the field single-line and unfocusable, so a tap reaches
        // onClickNameEdit instead of opening the keyboard.
        if (!editing) {
            StrUtil.setSingleLine(deviceNameEdit);
            deviceNameEdit.setFocusable(false);
            deviceNameEdit.setFocusableInTouchMode(false);
            // The right margin is 6.1% of the screen width when idle and about 3.2% when editing;
            // on a 1080 px wide screen that is 65 px and 34 px.
            percentVal.percent = 61f / 1000;
            nameEditing = false;
        } else {
            StrUtil.setMultiLine(deviceNameEdit, 2);
            deviceNameEdit.setFocusableInTouchMode(true);
            deviceNameEdit.setFocusable(true);
            if (!nameEditing) {
                StrUtil.moveCursorToEnd(deviceNameEdit);
            }
            nameEditing = true;
            percentVal.percent = 0.031944F;
        }
        // Both rightMargin and marginEnd are set so the margin applies in either layout direction.
        layoutParams.rightMargin = (int) (AppUtil.getPhoneScreenWidth() * percentVal.percent);
        layoutParams.setMarginEnd(layoutParams.rightMargin);
        deviceNameEdit.setLayoutParams(layoutParams);
    }

    private void refreshUi(UIType modeSetting) {
        uiType = modeSetting;
        // The humidity, temperature and movement sections appear only when sku equals "H7214"; the
        // cry, ring and shake rows and the version appear for every sku.
        container2.setVisibility("H7214".equals(sku) ? View.VISIBLE : View.GONE);
        llTemperature.setVisibility("H7214".equals(sku) ? View.VISIBLE : View.GONE);
        rlMove.setVisibility("H7214".equals(sku) ? View.VISIBLE : View.GONE);

        if ("H7214".equals(sku)) {
            boolean fahOpen = deviceSetting == null || deviceSetting.isFahOpen();
            ivTemUnit.setImageResource(fahOpen ? R.mipmap.new_sensor_setting_switch_fahrenheit : R.mipmap.new_sensor_setting_switch_celsius);

            boolean tmpAlarmOpen = deviceSetting == null || deviceSetting.isTemWarnSwitch();
            ivTemAlarm.setImageResource(tmpAlarmOpen ? R.mipmap.new_public_btn_switch_on : R.mipmap.new_public_btn_switch_off);

            // Defaults of -2000 and 6000 hundredths equal -20 and 60 °C. These are the Celsius
            // slider bounds, and -4 and 140 °F are the same points on the Fahrenheit scale.
            int minTem = resultSetting == null ? -2000 : resultSetting.getMinTem();
            int maxTem = resultSetting == null ? 6000 : resultSetting.getMaxTem();

            int[] temAlarmRange = new int[]{NumberUtil.roundScaled(fahOpen, minTem, true), NumberUtil.roundScaled(fahOpen, maxTem, false)};
            temIntervalChoose.setEnabled(tmpAlarmOpen);
            temIntervalChoose.setRange(fahOpen, fahOpen ? new int[]{-4, 140} : new int[]{-20, 60});
            temIntervalChoose.setAlarmTemRange(temAlarmRange);
            LogInfra.Log.e(tag, "temAlarmRange:" + Arrays.toString(temAlarmRange));

            boolean humAlarmOpen = deviceSetting == null || deviceSetting.isHumWarnSwitch();
            ivHumAlarm.setImageResource(humAlarmOpen ? R.mipmap.new_public_btn_switch_on : R.mipmap.new_public_btn_switch_off);
            humIntervalChoose.setEnabled(humAlarmOpen);
            // A 0..10000 default covers the full 0..100 percent slider.
            int minHum = resultSetting == null ? 0 : resultSetting.getMinHum();
            int maxHum = resultSetting == null ? 10000 : resultSetting.getMaxHum();
            int[] humAlarmRange = new int[]{NumberUtil.roundScaledInt(minHum, true), NumberUtil.roundScaledInt(maxHum, false)};
            humIntervalChoose.setHumRange(new int[]{0, 100});
            humIntervalChoose.setAlarmHumRange(humAlarmRange);
            boolean moveAlarmOpen = deviceSetting == null || deviceSetting.isMoveDetectSwitch();
            ivMoveAlarm.setImageResource(moveAlarmOpen ? R.mipmap.new_public_btn_switch_on : R.mipmap.new_public_btn_switch_off);
            moveSensitity.setEnabled(moveAlarmOpen);
            moveUnable.setVisibility(moveAlarmOpen ? View.GONE : View.VISIBLE);
            int moveSensitivity = resultSetting == null ? 1 : resultSetting.getMoveSensitivity();
            // Defaults to index 1 when nothing has been reported.
            moveSen.setText(sensitivityLabels[moveSensitivity]);

        }
        boolean cryDetectSwitch = deviceSetting == null || deviceSetting.isCryDetectSwitch();
        ivCryAlarm.setImageResource(cryDetectSwitch ? R.mipmap.new_public_btn_switch_on : R.mipmap.new_public_btn_switch_off);
        tvCrySensitity.setEnabled(cryDetectSwitch);
        cryUnable.setVisibility(cryDetectSwitch ? View.GONE : View.VISIBLE);
        int sensitivity = resultSetting == null ? 1 : resultSetting.getSensitivity();
        tvSensitity.setText(sensitivityLabels[sensitivity]);

        AlarmSwitchConfig alarmSwitchConfig = AlarmSwitchConfig.read();
        // alarm type 1: ring, 2: shake
        boolean RingSwitch = alarmSwitchConfig.getAlarmSwitch(sku, deviceUuid, 1);
        ivRingAlarm.setImageResource(RingSwitch ? R.mipmap.new_public_btn_switch_on : R.mipmap.new_public_btn_switch_off);
        boolean shakeSwitch = alarmSwitchConfig.getAlarmSwitch(sku, deviceUuid, 2);
        ivShakeAlarm.setImageResource(shakeSwitch ? R.mipmap.new_public_btn_switch_on : R.mipmap.new_public_btn_switch_off);

        tvHardVersion.setText(deviceVersion);
        // The retry view is hidden while loading, or when idle after a load. It stays visible for
        // net_error and for def before any server response: for example, an error with an
        // intent-supplied setting gives def with settingLoaded false, and the view still shows.
        netFailFreshViewV1.setVisibility(UIType.ing.equals(uiType) || (UIType.def.equals(uiType) && settingLoaded) ? View.GONE : View.VISIBLE);
    }

    private void refreshWifiMac() {
        // An empty or null MAC hides the whole MAC row.
        wifiMacController.setVisibility(TextUtils.isEmpty(wifiMac) ? View.GONE : View.VISIBLE);
        tvWifiMac.setText(TextUtils.isEmpty(wifiMac) ? "" : wifiMac);
    }

    @Override
    protected int getContentId() {
        return R.id.ac_container;
    }

    protected void showLoading(String key) {
        // Each dialog is tagged with a key so that dismissLoading can close it by key; the 30 000
        // ms value is passed to createWithStyleAndDelay.
        LoadingDialog.createWithStyleAndDelay(this, R.style.DialogDim, 30 * 1000L).setEventKey(key).show();
    }

    protected void dismissLoading(String key) {
        LoadingDialog.hideByKey(key);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.h721214_ac_setting;
    }

    @OnClick(R2.id.back)
    public void onBackClicked(View v) {
        // Disabling the button stops a second tap from running finish again.
        v.setEnabled(false);
        finish();
    }

    @OnClick(R2.id.btn_delete_device)
    public void onBtnDeleteClicked(View v) {
        // Unbinding runs only after the user confirms; the result comes back through onUnbindSuc.
        ConfirmDialog.showWithDoneListener(SettingAc.this, ResUtil.getString(R.string.dialog_unbind_label),
                ResUtil.getString(R.string.no), ResUtil.getString(R.string.yes), () -> unbindDevice());
    }

    @OnClick(R2.id.ac_container)
    public void onClickAcContainer() {
        // Tapping the background hides the keyboard, and rapid repeat taps are ignored.
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        InputUtil.hideSoftInput(deviceNameEdit);
    }

    @OnClick(R2.id.iv_cry_alarm)
    public void onClickCryAlarm(View v) {
        if (isTooQuick(v.getId())) {
            return;
        }
        // Sends the opposite of the current server value. deviceSetting is not changed here, so
        // the switch image keeps its old state until a new setting is stored.
        boolean cryDetectSwitch = deviceSetting == null || deviceSetting.isCryDetectSwitch();
        CryDetectRequest request = new CryDetectRequest(transactions.createTransaction(), sku, deviceUuid, !cryDetectSwitch);
        Cache.get(INet.class).updateCryDetect(request).enqueue(new Network.IHCallBack<>(request));
        showLoading(DeviceSetting.class.getSimpleName());
    }

    @OnClick(R2.id.tv_cry_sensitity)
    public void onClickCrySensitity(View v) {
        if (isTooQuick(v.getId())) {
            return;
        }
        // The value captured here is the one compared in setSensitivity, so picking the row
        // already shown sends nothing.
        int sensitivity = resultSetting == null ? 1 : resultSetting.getSensitivity();
        Arrays.asList(sensitivityLabels);
        ChooseDialog.create(this, sensitivityLabels, ResUtil.getString(R.string.h721214_sensity),
                sensitivity, i -> setSensitivity(sensitivity, i)).show();
    }

    @OnClick(R2.id.iv_hum_alarm)
    public void onClickHumAlarm(View v) {
        if (isTooQuick(v.getId())) {
            return;
        }
        // Same flow as the cry switch: the negated server value is sent, and a DeviceSetting-keyed
        // loading dialog is shown.
        boolean humWarnSwitch = deviceSetting == null || deviceSetting.isHumWarnSwitch();
        HumWarnRequest request = new HumWarnRequest(transactions.createTransaction(), sku, deviceUuid, !humWarnSwitch);
        Cache.get(INet.class).updateHumWarnSwitch(request).enqueue(new Network.IHCallBack<>(request));
        showLoading(DeviceSetting.class.getSimpleName());
    }

    @OnClick(R2.id.iv_move_alarm)
    public void onClickMoveAlarm(View v) {
        if (isTooQuick(v.getId())) {
            return;
        }
        // Same flow as the cry switch, for movement detection.
        boolean moveDetectSwitch = deviceSetting == null || deviceSetting.isMoveDetectSwitch();
        MoveDetectRequest request = new MoveDetectRequest(transactions.createTransaction(), sku, deviceUuid, !moveDetectSwitch);
        Cache.get(INet.class).updateMoveDetect(request).enqueue(new Network.IHCallBack<>(request));
        showLoading(DeviceSetting.class.getSimpleName());
    }

    @OnClick(R2.id.tv_move_sensitity)
    public void onClickMoveSensity(View v) {
        if (isTooQuick(v.getId())) {
            return;
        }
        // The same labels and the same index rule as cry sensitivity apply.
        int moveSensitivity = resultSetting == null ? 1 : resultSetting.getMoveSensitivity();
        ChooseDialog.create(this, sensitivityLabels, ResUtil.getString(R.string.h721214_sensity),
                moveSensitivity, i -> setMoveSensitivity(moveSensitivity, i)).show();
    }

    @OnClick({R2.id.device_name_edit, R2.id.device_name_cancel, R2.id.device_name_done})
    public void onClickNameEdit(View v) {
        int id = v.getId();
        // Focus must be turned back on first, because setNameEditing(false) cleared it; otherwise
        // requestFocus and the keyboard would have no effect.
        if (id == R.id.device_name_edit) {
            deviceNameEdit.setFocusable(true);
            deviceNameEdit.setFocusableInTouchMode(true);
            deviceNameEdit.requestFocus();
            InputUtil.showSoftInput(deviceNameEdit);
            setNameEditing(true);
        } else if (id == R.id.device_name_cancel) {
            // Cancel restores the last confirmed name, which onDeviceNameResponse keeps up to
            // date.
            deviceNameEdit.setText(deviceName);
            setNameEditing(false);
            InputUtil.hideSoftInput(deviceNameEdit);
        } else if (id == R.id.device_name_done) {
            onClickDone();
        }
    }

    @OnClick(R2.id.iv_tem_alarm)
    public void onClickTemAlarm(View v) {
        if (isTooQuick(v.getId())) {
            return;
        }
        // Same flow as the other server switches, for the temperature alarm.
        boolean temWarnSwitch = deviceSetting == null || deviceSetting.isTemWarnSwitch();
        TemWarnRequest request = new TemWarnRequest(transactions.createTransaction(), sku, deviceUuid, !temWarnSwitch);
        Cache.get(INet.class).updateTemWarnSwitch(request).enqueue(new Network.IHCallBack<>(request));
        showLoading(DeviceSetting.class.getSimpleName());
    }

    @OnClick(R2.id.temperature_unit)
    public void onClickTemUnit(View v) {
        if (isTooQuick(v.getId())) {
            return;
        }
        // Toggles the unit on the server. Once deviceSetting changes, refreshUi rescales the
        // temperature slider to the new unit.
        boolean fahOpen = deviceSetting == null || deviceSetting.isFahOpen();
        TemUnitRequest request = new TemUnitRequest(transactions.createTransaction(), sku, deviceUuid, !fahOpen);
        Cache.get(INet.class).updateTemUnit(request).enqueue(new Network.IHCallBack<>(request));
        showLoading(DeviceSetting.class.getSimpleName());
    }

    @OnClick({7512, 6229, 6228})
    public void onClickWifi(View v) {
        if (isTooQuick(v.getId())) {
            return;
        }
        // Opens pairing with the device identity, passing true as the third argument.
        PairAc.start(this, sku, true, deviceUuid, deviceName, bluetoothAddress, bleName);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Every field is read before refreshWifiMac and before the unbinder is built, since both
        // use these values.
        sku = intent.getStringExtra("intent_ac_key_sku");
        deviceUuid = intent.getStringExtra("intent_ac_key_device_uuid");
        deviceName = intent.getStringExtra("intent_ac_key_device_name");
        bluetoothAddress = intent.getStringExtra("intent_ac_key_device_bluetooth_address");
        bleName = intent.getStringExtra("intent_ac_key_ble_name");
        wifiMac = intent.getStringExtra("intent_ac_wifi_mac");
        deviceVersion = intent.getStringExtra("intent_ac_key_device_version");
        refreshWifiMac();
        // Overwrites the null defaults only when the caller supplied a setting, so the first draw
        // can use cached data before the network replies.
        if (intent.getParcelableExtra("intent_ac_device_setting") != null) {
            deviceSetting = intent.getParcelableExtra("intent_ac_device_setting");
        }
        if (intent.getParcelableExtra("intent_ac_device_iot_setting") != null) {
            resultSetting = intent.getParcelableExtra("intent_ac_device_iot_setting");
        }
        deviceUnbinder = new UnUnBindMV1(this, sku, deviceUuid);
        netFailFreshViewV1.setListener(() -> retryRequest());

        tvModel.setText(sku);

        // Slider listeners send new alarm ranges to the device; the equality checks in
        // updateTemAlert and updateHumAlert keep redraws from resending.
        temIntervalChoose.setListener(() -> updateTemAlert());
        humIntervalChoose.setListener(() -> updateHumAlert());

        supManager = new SupManager(this, UiConfig.createAboutUs(), new String[]{sku});
        supManager.show();

        // The hint and the check in onClickDone both use a 22-character limit.
        String hint = ResUtil.getStringFormat(R.string.setting_device_name_hint, 22);

        StrUtil.setHintWithSize(deviceNameEdit, 12, hint);
        InputUtil.initEditText(deviceNameEdit);
        deviceNameEdit.setText(deviceName);
        // Called after setText so the field starts single-line and unfocusable with the saved name
        // shown.
        setNameEditing(false);

        // With a network, the server request runs and the device is asked for its status without a
        // loading dialog; the mode becomes ing. Without one, the screen opens in net_error.
        if (NetUtil.isNetworkAvailable(this)) {
            requestDeviceSetting();
            sendCmd(new CmdRead("status"), false);
            uiType = UIType.ing;
        } else {
            uiType = UIType.net_error;
        }

        refreshUi(uiType);
        // The top margin scales with screen width; for example, 1080 × 61 / 750 = 87 px after
        // integer division.
        adjustTopMargin(R.id.top_flag, AppUtil.getScreenWidth() * 61 / 750);
    }

    @OnClick(R2.id.btn_delete_data)
    public void onDeleteDataClicked(View v) {
        // Deleting data runs only after confirmation, and the reply is handled in
        // onDeleteResponse.
        ConfirmDialog.showWithDoneListener(SettingAc.this, ResUtil.getString(R.string.h721214_delete_data),
                ResUtil.getString(R.string.cancel), ResUtil.getString(R.string.confirm), () -> deleteDeviceData());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteResponse(DeviceDeleteDataResponse response) {
        // Only replies to this screen's own transactions are handled; here the check reads the
        // transaction from the nested request.
        if (!transactions.isMyTransaction(response.request.transaction)) {
            return;
        }
        dismissLoading(DeviceSetting.class.getSimpleName());
        showToast(response.message);
        // Notifies other screens that this device's data was removed.
        EventDeleteData.post(sku, deviceUuid);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "delete_data", sku);
    }

    @Override
    protected void onDestroy() {
        // Both helpers may be null if onCreate did not finish, so each is checked before release.
        if (supManager != null) {
            supManager.onDestroy();
        }
        if (deviceUnbinder != null)
            deviceUnbinder.onDestroy();
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceNameResponse(DeviceNameResponse response) {
        if (!transactions.isMyTransaction(response)) {
            return;
        }
        // Takes the confirmed name from the request, so a later cancel restores this value.
        deviceName = response.getRequest().getDeviceName();
        EventUpdateName.post(sku, deviceUuid, deviceName);
        InputUtil.hideSoftInput(deviceNameEdit);
        setNameEditing(false);
        dismissLoading(DeviceSetting.class.getSimpleName());
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceSettingUpdate(EventDSUpdate event) {
        LogInfra.Log.w(tag, "onDeviceSettingUpdate");
        ResultSetting result = event.getSetting();
        // On a success event, a non-null result replaces resultSetting. A null result is treated
        // as a failed sync, and a toast appears only for the first event while the screen is in
        // front with a network. On a failure event, the device command dialog is closed, and a
        // result is kept only when isSuc reports true.
        if (event.getSuccess()) {
            if (result != null) {
                resultSetting = result;
                refreshUi(uiType);
            } else if (!firstSyncDone && NetUtil.isNetworkAvailable(this) && resumed) {
                ToastUtil.getInstance().toast(R.string.h721214_setting_sync_fail);
            }
            firstSyncDone = true;
        } else {
            dismissLoading(ResultSetting.class.getSimpleName());
            if (result != null && result.isSuc()) {
                resultSetting = result;
            }
            refreshUi(uiType);
        }
    }

    @Subscribe
    public void onEventWMUpdate(EventWMUpdate event) {
        // Applies only to this device and only once a server setting exists; the event's work mode
        // is written into deviceSetting.wifiMac.
        if (event.matches(sku, deviceUuid) && deviceSetting != null) {
            deviceSetting.wifiMac = event.getWorkMode();
            refreshUi(uiType);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSettingResponse(DeviceSettingResponse response) {
        if (!transactions.isMyTransaction(response)) {
            return;
        }
        // Setting settingLoaded before the redraw lets refreshUi hide the retry view in def mode.
        settingLoaded = true;
        dismissLoading(DeviceSetting.class.getSimpleName());
        deviceSetting = response.getSettings();
        refreshUi(UIType.def);
    }

    @Override
    protected void onStop() {
        super.onStop();
        resumed = false;
    }

    private void onClickDone() {
        // Surrounding spaces are trimmed first, so a name of only spaces counts as empty.
        String newDeviceName = StrUtil.trimOrEmpty(deviceNameEdit.getText().toString());
        LogInfra.Log.i(tag, "newDeviceName = " + newDeviceName);
        if (TextUtils.isEmpty(newDeviceName)) {
            showToast(R.string.name_lights_hint);
            return;
        }
        // Names up to 22 characters go to the server; longer ones only show a toast and stay in
        // edit mode.
        boolean validName = StrUtil.isLengthWithin(newDeviceName, 22);
        LogInfra.Log.i(tag, "isValidName = " + validName);
        if (validName) {
            updateDeviceName(newDeviceName);
            return;
        }
        showToast(R.string.invalid_input);
    }

    @OnClick({R2.id.iv_ring_alarm, R2.id.iv_shake_alarm})
    public void onSwitchClick(View v) {
        if (isTooQuick(v.getId())) {
            return;
        }
        AlarmSwitchConfig alarmSwitchConfig = AlarmSwitchConfig.read();
        // Reads the ring (type 1) or shake (type 2) switch, stores its opposite locally, and
        // redraws with no network call.
        if (v.getId() == R.id.iv_ring_alarm) {
            boolean switchOn = alarmSwitchConfig.getAlarmSwitch(sku, deviceUuid, 1);
            alarmSwitchConfig.updateSwitch(sku, deviceUuid, 1, !switchOn);
        } else {
            boolean switchOn = alarmSwitchConfig.getAlarmSwitch(sku, deviceUuid, 2);
            alarmSwitchConfig.updateSwitch(sku, deviceUuid, 2, !switchOn);
        }
        refreshUi(uiType);
    }
}
