/*
 * Settings screen for one H5055 device, identified by a uuid from the launching intent; without
 * one it closes at once. It shows and edits the device name, the temperature unit, the firmware
 * version with an update flag, and two alarm switches stored per device. Asynchronous results
 * arrive as EventBus events on the main thread: unit and version results, server responses for
 * rename and unbind, and upgrade results. Each handler updates the fields, and refreshViews
 * redraws from them. Both online and offline unbinding end in onUnbindSuccess, which clears the
 * device's cached data and jumps to the main activity.
 */
package com.lanronia.tool.barbecue.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.BaseRPEventActivity;
import com.lanronia.base2home.config.Base2homeConfig;
import com.lanronia.base2home.custom.AbsDialog;
import com.lanronia.base2home.custom.ClearEditText;
import com.lanronia.base2home.custom.LoadingDialog;
import com.lanronia.base2home.custom.UnbindDialog;
import com.lanronia.base2home.device.IDeviceNet;
import com.lanronia.base2home.device.net.DeviceNameRequest;
import com.lanronia.base2home.device.net.DeviceNameResponse;
import com.lanronia.base2home.device.net.DeviceUnbindRequest;
import com.lanronia.base2home.device.net.DeviceUnbindResponse;
import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.DeviceExtMode;
import com.lanronia.base2home.main.OfflineDeviceListConfig;
import com.lanronia.base2home.update.download.CheckVersion;
import com.lanronia.base2home.update.event.VersionUIEvent;
import com.lanronia.base2home.util.InputUtil;
import com.lanronia.base2home.util.StrUtil;
import com.lanronia.ble.BleController;
import com.lanronia.home.account.config.AccountConfig;
import com.lanronia.tool.barbecue.R;
import com.lanronia.tool.barbecue.Sku;
import com.lanronia.tool.barbecue.ble.BleSingleComm;
import com.lanronia.tool.barbecue.ble.controller.TemperatureUnitController;
import com.lanronia.tool.barbecue.config.BarbecuerAlarmSwitchConfig;
import com.lanronia.tool.barbecue.config.LastDeviceDataConfig;
import com.lanronia.tool.barbecue.config.PresetHistoryConfigNew;
import com.lanronia.tool.barbecue.config.TemDataCacheConfig;
import com.lanronia.tool.barbecue.event.ConnectDeviceEvent;
import com.lanronia.tool.barbecue.event.EventTemperatureUnit;
import com.lanronia.tool.barbecue.event.EventVersion;
import com.lanronia.tool.barbecue.event.NameUpdateEvent;
import com.lanronia.tool.barbecue.event.UpdateEvent;
import com.lanronia.tool.barbecue.model.DeviceSettings;
import com.lanronia.tool.barbecue.type.ProbeId;
import com.lanronia.tool.barbecue.type.TemperatureUnitType;
import com.solritor.base2app.Cache;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.JsonUtil;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.base2app.util.ResUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * DoneListener receives the confirm from the unbind dialog. The focus listener shows or hides the
 * name box's cancel and done buttons.
 */
public class H5055SettingActivity extends BaseRPEventActivity implements AbsDialog.DoneListener, ClearEditText.OnFocusChangeListener {

    @BindView(R.id.flacker_switch)
    TextView flacker_switch;
    @BindView(R.id.notice_switch)
    TextView notice_switch;

    /**
     * Fixed to H5055 and used in the cache key, the rename and unbind requests, and the
     * offline-list lookups.
     */
    private String sku = Sku.H5055.name();
    @BindView(R.id.device_name_edit)
    ClearEditText device_name_edit;
    @BindView(R.id.device_name_cancel)
    View device_name_cancel;
    @BindView(R.id.device_name_done)
    View device_name_done;

    private String deviceUuid;
    private String deviceName;

    private String firmwareVersion;
    private CheckVersion checkVersion;
    @BindView(R.id.firmware_version)
    TextView firmware_version;
    @BindView(R.id.fv_flag)
    TextView fv_flag;
    @BindView(R.id.units_switch)
    TextView units_switch;

    /**
     * Null means the unit is unknown, and refreshViews then greys out and disables the unit
     * switch.
     */
    private TemperatureUnitType unitType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();

        deviceUuid = intent.getStringExtra("intent_ac_key_device_uuid");
        // Every cache key and request depends on the uuid, so without it the screen closes before
        // any view is set up.
        if (deviceUuid == null) {
            finish();
            return;
        }
        deviceName = intent.getStringExtra("intent_ac_key_device_name");
        firmwareVersion = intent.getStringExtra("intent_ac_key_firmware");
        checkVersion = (CheckVersion) intent.getSerializableExtra(CheckVersion.class.getName());
        // The unit arrives as an enum ordinal, so the sender and this line must agree on
        // TemperatureUnitType's declaration order. If the extra is absent, unitType stays null.
        if (intent.hasExtra(TemperatureUnitType.class.getName()))
            unitType = TemperatureUnitType.values()[intent.getIntExtra(TemperatureUnitType.class.getName(), 0)];

        // The hint states the same 22 limit that submitDeviceName enforces through
        // isLengthWithin22.
        String tips = ResUtil.getStringFormat(R.string.setting_device_name_hint, "22");
        StrUtil.setHintWithSize(device_name_edit, 13, tips);
        InputUtil.initEditText(device_name_edit);
        device_name_edit.setText(deviceName);
        device_name_edit.setFocusChangeCallback(this);
        refreshViews();
        BarbecuerAlarmSwitchConfig switchConfig = BarbecuerAlarmSwitchConfig.read();
        // Switch states are read per device via getCacheKey. Each update method stores its state
        // in the view's tag, which the click handlers read back.
        updateNoticeSwitch(switchConfig.noticOpen(getCacheKey()));
        updateFlackerSwitch(switchConfig.flackerOpen(getCacheKey()));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requests a reconnect on every resume while BLE is down, because the unit switch and the
        // firmware entry refuse to act without a connection.
        if (!BleController.getInstance().isConnected()) {
            ConnectDeviceEvent.sendConnectDeviceEvent();
        }
    }

    @Override
    protected int getAcContentRootViewId() {
        return R.id.ac_container;
    }

    @Override
    protected int getLayout() {
        return R.layout.bbq_activity_h5055_setting;
    }

    /**
     * The key is sku + "_" + uuid, e.g. H5055_abc for uuid abc. It keys the alarm switches and the
     * caches that onUnbindSuccess clears.
     */
    public String getCacheKey() {
        return sku + "_" + deviceUuid;
    }


    /**
     * The Boolean tag set here is what flacker_switch casts and toggles. onCreate sets it before
     * any click can occur.
     */
    private void updateFlackerSwitch(boolean flackerOpen) {
        Drawable rightDrawable = ResUtil.getDrawable(flackerOpen ? R.drawable.sensor_setting_switch_on : R.drawable.sensor_setting_switch_off);
        flacker_switch.setCompoundDrawablesWithIntrinsicBounds(null, null, rightDrawable, null);
        flacker_switch.setTag(flackerOpen);
    }

    private void updateNoticeSwitch(boolean noticOpen) {
        Drawable rightDrawable = ResUtil.getDrawable(noticOpen ? R.drawable.sensor_setting_switch_on : R.drawable.sensor_setting_switch_off);
        notice_switch.setCompoundDrawablesWithIntrinsicBounds(null, null, rightDrawable, null);
        notice_switch.setTag(noticOpen);
    }

    /**
     * Redraws the unit switch, firmware label and update flag from unitType, firmwareVersion and
     * checkVersion. Each control whose value is null is greyed to 0.3 alpha and disabled.
     */
    private void refreshViews() {
        if (unitType != null) {
            Drawable rightDrawable = ResUtil.getDrawable(unitType == TemperatureUnitType.Celsius ?
                    R.mipmap.sensor_setting_switch_celsius : R.mipmap.sensor_setting_switch_fahrenheit);
            units_switch.setCompoundDrawablesWithIntrinsicBounds(null, null, rightDrawable, null);
            units_switch.setAlpha(1F);
            units_switch.setEnabled(true);
        } else {
            units_switch.setAlpha(0.3F);
            units_switch.setEnabled(false);
        }
        if (firmwareVersion != null) {
            firmware_version.setText(getString(R.string.bbq_h5055_setting_firmware, firmwareVersion));
            firmware_version.setAlpha(1F);
            firmware_version.setEnabled(true);
        } else {
            firmware_version.setText(getString(R.string.bbq_h5055_setting_firmware_hint));
            firmware_version.setAlpha(0.3F);
            firmware_version.setEnabled(false);
        }
        // needUpdate stays false when checkVersion is null, so the flag is hidden and no arrow is
        // drawn.
        boolean needUpdate = false;
        if (checkVersion == null) {
            fv_flag.setVisibility(View.GONE);
        } else {
            needUpdate = checkVersion.isNeedUpdate();
            fv_flag.setVisibility(needUpdate ? View.VISIBLE : View.GONE);
        }
        Drawable drawable = needUpdate ? ResUtil.getDrawable(R.mipmap.sensor_export_arrow_right) : null;
        if (drawable != null) {
            // Scales a 28-unit icon against a 375-wide reference width. For example, a
            // 1080-pixel-wide screen gives wh = (int)(28 * 1080 / 375) = 80 pixels.
            int wh = (int) (28F * AppUtil.getScreenWidth() / 375F);
            drawable.setBounds(0, 0, wh, wh);
        }
        // setCompoundDrawables relies on the bounds set above. A null drawable removes any arrow
        // shown earlier.
        firmware_version.setCompoundDrawables(null, null, drawable, null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventVersion(EventVersion event) {
        LogInfra.Log.i(TAG, "onEventVersion() result = " + event.ok);
        // A failed read keeps the previous firmwareVersion and display.
        if (event.ok) {
            firmwareVersion = event.version;
            refreshViews();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCheckVersion(VersionUIEvent versionUIEvent) {
        checkVersion = versionUIEvent.version;
        refreshViews();
    }

    @Override
    public void onFocusChange(boolean isFocus) {
        // Done and cancel are visible only while the name box has focus, so clearing focus after a
        // save or cancel hides them.
        if (isFocus) {
            device_name_cancel.setVisibility(View.VISIBLE);
            device_name_done.setVisibility(View.VISIBLE);
        } else {
            device_name_cancel.setVisibility(View.GONE);
            device_name_done.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.iv_back)
    public void onClickBack(View view) {
        // Disabling the view stops repeated taps while the activity finishes.
        view.setEnabled(false);
        finish();
    }

    @OnClick({R.id.device_name_edit, R.id.device_name_cancel, R.id.device_name_done})
    public void onClickNameEdit(View view) {
        int id = view.getId();
        if (id == R.id.device_name_edit) {
            device_name_edit.setFocusable(true);
            device_name_edit.setFocusableInTouchMode(true);
            device_name_edit.requestFocus();
            InputUtil.showSoftInput((View) device_name_edit);
        } else if (id == R.id.device_name_cancel) {
            // Cancel restores the last submitted name held in deviceName and drops the edit.
            device_name_edit.setText(deviceName);
            InputUtil.hideSoftInput((View) device_name_edit);
            device_name_edit.clearFocus();
        } else if (id == R.id.device_name_done) {
            submitDeviceName();
        }
    }

    /**
     * Rejects an empty trimmed name, or one failing the 22 length check, with a toast. Otherwise
     * it saves the name and sets deviceName right after starting the save, before any server
     * response arrives.
     */
    private void submitDeviceName() {
        Log.i(TAG, "onClickDone()");

        String newDeviceName = device_name_edit.getText().toString().trim();
        Log.i(TAG, "newDeviceName = " + newDeviceName);

        if (TextUtils.isEmpty(newDeviceName)) {
            toast(R.string.bbq_name_lights_hint);
            return;
        }

        boolean isValidName = StrUtil.isLengthWithin22(newDeviceName);
        Log.i(TAG, "isValidName = " + isValidName);
        if (!isValidName) {
            toast(R.string.invalid_input);
            return;
        }

        saveDeviceName(newDeviceName);

        deviceName = newDeviceName;
    }

    private void saveDeviceName(String newDeviceName) {
        // Online, the rename is sent in a transaction and handled in onLightNameResponse, which
        // posts the name and hides the loading dialog. Offline, the change is written locally and
        // posted at once.
        if (AccountConfig.read().isHadToken()) {
            LoadingDialog.createDialog(this).show();

            DeviceNameRequest deviceNameRequest = new DeviceNameRequest(transactions.createTransaction(), sku, deviceUuid, newDeviceName);
            Cache.get(IDeviceNet.class)
                    .updateDeviceName(deviceNameRequest)
                    .enqueue(new Network.IHCallBack<>(deviceNameRequest));
        } else {
            AbsDevice offlineDevice = OfflineDeviceListConfig.read().getDevices(sku, deviceUuid);
            if (offlineDevice == null) {
                LogInfra.Log.e(TAG, "未找到对应的设备信息");
                return;
            }
            offlineDevice.setDeviceName(newDeviceName);

            // Settings live as JSON inside the device ext, so the name is edited in the parsed
            // object and re-serialized before the record is stored back with addOfflineDevice.
            DeviceExtMode deviceExt = offlineDevice.getDeviceExt();
            String deviceSettingsJson = deviceExt.getDeviceSettings();
            DeviceSettings deviceSettings = JsonUtil.fromJson(deviceSettingsJson, DeviceSettings.class);
            if (deviceSettings == null) {
                LogInfra.Log.e(TAG, "deviceSettings fromJson to error; deviceSettingsJson = " + deviceSettingsJson);
                return;
            }

            deviceSettings.deviceName = newDeviceName;

            deviceSettingsJson = JsonUtil.toJson(deviceSettings);

            deviceExt.setDeviceSettings(deviceSettingsJson);

            OfflineDeviceListConfig.read().addOfflineDevice(offlineDevice);

            // Subscribers to NameUpdateEvent receive the new name here, just as they do after a
            // server rename.
            NameUpdateEvent.post(newDeviceName);
            InputUtil.hideSoftInput((View) device_name_edit);
            device_name_edit.clearFocus();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLightNameResponse(DeviceNameResponse response) {
        LogInfra.Log.i(TAG, "onLightNameResponse()");
        // The posted name comes from the request carried by the response, not from the edit box,
        // so it is the value that was sent.
        NameUpdateEvent.post(response.getRequest().getDeviceName());
        InputUtil.hideSoftInput((View) device_name_edit);
        device_name_edit.clearFocus();
        LoadingDialog.hideDialog();
    }


    @OnClick(R.id.units_switch)
    public void units_switch(View view) {
        // Changing the unit needs a live BLE connection. The loading dialog opened next is hidden
        // in onEventTemperatureUnit.
        if (!BleController.getInstance().isConnected()) {
            toast(R.string.bluetooth_disconnect);
            return;
        }
        LoadingDialog.createDialog(this, R.style.DialogDim, 10 * 1000L).show();
        // Sends the opposite of the current unit: Celsius becomes Fahrenheit, and any other value
        // becomes Celsius. The switch is disabled while unitType is null.
        BleSingleComm.getInstance().send(new TemperatureUnitController(
                unitType == TemperatureUnitType.Celsius ? TemperatureUnitType.Fahrenheit : TemperatureUnitType.Celsius
        ));
    }

    @OnClick(R.id.notice_switch)
    public void notice_switch(View view) {
        // Reads the current state from the tag set by updateNoticeSwitch, then flips both the view
        // and the stored per-device setting.
        boolean noticOpen = (boolean) view.getTag();
        updateNoticeSwitch(!noticOpen);
        BarbecuerAlarmSwitchConfig.read().noticSwitch(getCacheKey(), !noticOpen);
    }

    @OnClick(R.id.flacker_switch)
    public void flacker_switch(View view) {
        boolean flackerOpen = (boolean) view.getTag();
        updateFlackerSwitch(!flackerOpen);
        BarbecuerAlarmSwitchConfig.read().flackerSwitch(getCacheKey(), !flackerOpen);
    }

    @OnClick(R.id.firmware_version)
    public void ll_firmware_version_new(View view) {
        // The upgrade screen opens only while connected and receives the current name, version and
        // check result.
        if (!BleController.getInstance().isConnected()) {
            toast(R.string.bluetooth_disconnect);
            return;
        }
        Bundle b = new Bundle();
        b.putString("intent_ac_key_device_name", deviceName);
        b.putString("intent_ac_key_firmware", firmwareVersion);
        b.putSerializable(CheckVersion.class.getName(), checkVersion);
        JumpUtil.jumpWithBundle(this, H5055FirmwareUpgradeActivity.class, b);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateEvent(UpdateEvent event) {
        // After a successful upgrade, the unit, version and check result are cleared, so
        // refreshViews shows the disabled, unknown state until new events arrive.
        if (!event.result)
            return;
        Log.i(TAG, "升级成功,重置界面");
        unitType = null;
        firmwareVersion = null;
        checkVersion = null;
        refreshViews();
    }

    @OnClick(R.id.btn_delete)
    public void btn_delete(View view) {
        // The button is disabled only while the dialog is built and shown, then re-enabled.
        // Confirming the dialog calls onDone.
        view.setEnabled(false);
        UnbindDialog.newInstance(this, this, R.string.dialog_unbind_label
                , R.string.yes
                , R.string.no)
                .show();
        view.setEnabled(true);
    }

    @Override
    public void onDone(AbsDialog dialog) {
        // Without a token there is no server binding to remove, so local cleanup runs at once with
        // the standard success text.
        boolean hadToken = AccountConfig.read().isHadToken();
        LogInfra.Log.w(TAG, "hadToken = " + hadToken);
        if (hadToken) {
            requestUnbind();
        } else {
            onUnbindSuccess(ResUtil.getString(R.string.unbind_suc));
        }
    }

    /**
     * Closes Bluetooth, removes the device from the offline bound list and clears every per-device
     * cache keyed from getCacheKey. It then jumps to the main activity.
     */
    private void onUnbindSuccess(String msg) {
        toast(msg);
        String cacheKey = getCacheKey();
        BleController.getInstance().closeBt();
        OfflineDeviceListConfig.read().removeBoundDevice(sku, deviceUuid);
        //删除最新的一条数据
        LastDeviceDataConfig.read().clear(cacheKey);
        //移除所有的提醒开关
        BarbecuerAlarmSwitchConfig.read().clear(cacheKey);
        //删除6个探针的温度缓存
        String one = cacheKey + "_" + ProbeId.One.name();
        String two = cacheKey + "_" + ProbeId.Two.name();
        String three = cacheKey + "_" + ProbeId.Three.name();
        String four = cacheKey + "_" + ProbeId.Four.name();
        String five = cacheKey + "_" + ProbeId.Five.name();
        String six = cacheKey + "_" + ProbeId.Six.name();
        // Each probe key is cacheKey plus "_" plus the ProbeId name, e.g. H5055_abc_Two for probe
        // Two.
        TemDataCacheConfig.read().clear(one, two, three, four, five, six);
        //删除所有预设缓存
        PresetHistoryConfigNew.read().clear(cacheKey);
        Bundle b = new Bundle();
        // The removed uuid travels under the unbind key along with the sku.
        b.putString("intent_ac_key_unbind", deviceUuid);
        b.putString("intent_ac_key_sku", sku);
        JumpUtil.jumpWithBundle(this, Base2homeConfig.getConfig().getMainAcClass(), true, b);
    }

    private void requestUnbind() {
        LoadingDialog.createDialog(this).show();
        // The response is handled in onDeviceUnbindResponse. A failure goes to onErrorResponse,
        // which only hides the loading dialog, so local data is kept.
        DeviceUnbindRequest deviceUnbindRequest = new DeviceUnbindRequest(transactions.createTransaction(), deviceUuid, sku);
        Cache.get(IDeviceNet.class).unbindDevice(deviceUnbindRequest).enqueue(new Network.IHCallBack<>(deviceUnbindRequest));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceUnbindResponse(DeviceUnbindResponse response) {
        LogInfra.Log.i(TAG, "onDeviceUnbindResponse()");
        LoadingDialog.hideDialog();
        // The server's message becomes the success toast text.
        onUnbindSuccess(response.message);
    }

    @Override
    public void onErrorResponse(ErrorResponse errorResponse) {
        super.onErrorResponse(errorResponse);
        // Hides the loading dialog that a rename or unbind request opened. No field or stored
        // setting changes on error.
        LoadingDialog.hideDialog();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventTemperatureUnit(EventTemperatureUnit event) {
        LoadingDialog.hideDialog();
        // Only a successful result updates unitType. Failures, whether of a set or a read, keep
        // the old unit and only log.
        if (event.ok) {
            unitType = event.unitType;
            if (event.isReady())
                LogInfra.Log.d(TAG, "设置成功");
            refreshViews();
        } else {
            if (event.isReady()) {
                LogInfra.Log.d(TAG, "设置失败");
            } else {
                LogInfra.Log.d(TAG, "读取失败");
            }
        }
    }

}
