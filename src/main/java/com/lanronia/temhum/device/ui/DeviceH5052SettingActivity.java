/*
 * Settings screen for an H5052 sensor that splits on login state. With an account token, version
 * sync, setting updates, unbind and data clear go through the base class and the network; without
 * one, the offline device list and the local database are changed directly. Each time settings are
 * applied, a firmware check is sent, and the DeviceUpdateResponse subscriber stores newVersion and
 * shows or hides the "found" marker. Tapping the version opens the update screen only while
 * newVersion is set. Remote and offline data clears both end in finishDataClear, which also wipes
 * a linked sub-device and sets a flag so leaving the screen broadcasts a refresh once.
 */
package com.lanronia.temhum.device.ui;

import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.custom.AbsDialog;
import com.lanronia.base2home.custom.LoadingDialog;
import com.lanronia.base2home.custom.UnbindDialog;
import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.OfflineDeviceListConfig;
import com.lanronia.base2home.update.IUpdateNet;
import com.lanronia.base2home.update.download.CheckVersion;
import com.lanronia.base2home.update.net.DeviceUpdateRequest;
import com.lanronia.base2home.update.net.DeviceUpdateResponse;
import com.lanronia.ble.event.EventBleConnect;
import com.lanronia.home.account.config.AccountConfig;
import com.lanronia.temhum.R;
import com.lanronia.temhum.R2;
import com.lanronia.temhum.controller.IController;
import com.lanronia.temhum.controller.LogicRunnable;
import com.lanronia.temhum.controller.single.BatteryController;
import com.lanronia.temhum.controller.single.DeviceController;
import com.lanronia.temhum.controller.single.DeviceHardVersionController;
import com.lanronia.temhum.controller.single.DeviceNameController;
import com.lanronia.temhum.controller.single.DeviceSoftVersionController;
import com.lanronia.temhum.controller.single.HumCaliController;
import com.lanronia.temhum.controller.single.HumWarningController;
import com.lanronia.temhum.controller.single.ResetDataController;
import com.lanronia.temhum.controller.single.SecretKeyController;
import com.lanronia.temhum.controller.single.TemCaliController;
import com.lanronia.temhum.controller.single.TemHumController;
import com.lanronia.temhum.controller.single.TemWarningController;
import com.lanronia.temhum.custom.ResetDialog;
import com.lanronia.temhum.db.DbController;
import com.lanronia.temhum.device.DeviceSettings;
import com.lanronia.temhum.device.Sku;
import com.lanronia.temhum.device.config.SecretKeyConfig;
import com.lanronia.temhum.device.config.THListIndexConfig;
import com.lanronia.temhum.device.event.FreshDataEvent;
import com.lanronia.temhum.device.event.VersionCheckEvent;
import com.lanronia.temhum.net.DSRequestCon;
import com.lanronia.temhum.net.DataClearRequest;
import com.lanronia.temhum.net.DataClearResponse;
import com.lanronia.temhum.net.INet;
import com.lanronia.temhum.update.UpdateActivity;
import com.lanronia.temhum.update.UpdateSucEvent;
import com.solritor.base2app.Cache;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.util.CaughtRunnable;
import com.solritor.base2app.util.JsonUtil;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.base2app.util.ResUtil;
import com.solritor.base2app.util.ThreadPoolUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeviceH5052SettingActivity extends AbsDeviceSettingActivity {
    /**
     * Read from the intent in onBeforePermissionRequest. When non-empty, the reset and unbind
     * dialogs use the linked-sensor texts, and a data clear also wipes this id's H5053 records.
     */
    private String subDeviceId;
    /**
     * Set by finishDataClear and consumed once by sendFreshDataIfNeeded.
     */
    private boolean needFreshData;

    @BindView(R2.id.device_version)
    TextView deviceVersion;
    @BindView(R2.id.device_version_found)
    View deviceVersionFound;

    /**
     * Non-null only while the last update check reported that an update is needed; it gates both
     * the version tap and the marker visibility.
     */
    private CheckVersion newVersion;

    @Override
    protected int getLayout() {
        return R.layout.temhum_activity_device_setting_5052;
    }

    @OnClick(R2.id.reset_device)
    public void onClickResetDevice(View v) {
        LogInfra.Log.i(TAG, "onClickResetDevice()");
        // A linked sub-device switches the dialog to the text for resetting the sub-device.
        int contentRes = !TextUtils.isEmpty(subDeviceId) ? R.string.temhum_dialog_reset_sub_des : R.string.temhum_dialog_reset_des;
        ResetDialog dialog = ResetDialog.newInstance(this, contentRes, this);
        dialog.show();
    }

    @Override
    protected void syncDeviceVersion() {
        // Only logged-in accounts run the base-class sync; with no token this call does nothing.
        if (AccountConfig.read().isHadToken()) {
            super.syncDeviceVersion();
        }
    }

    @Override
    public void onUpdateSetting(DSRequestCon.BaseDeviceSettingRequest request) {
        // Setting changes reach the base class only when an account token exists.
        if (AccountConfig.read().isHadToken()) {
            super.onUpdateSetting(request);
        }
    }

    @Override
    public void onDone(AbsDialog dialog) {
        String dialogName = dialog.getDialogName();
        // Dialogs are told apart by comparing their name with the simple class name of each dialog
        // type.
        if (UnbindDialog.class.getSimpleName().equals(dialogName)) {
            if (AccountConfig.read().isHadToken()) {
                super.onDone(dialog);
            } else {
                // Not logged in: the device only lives in the offline list
                OfflineDeviceListConfig.read().removeBoundDevice(deviceSettings.sku.name(), deviceSettings.device);
                onUnbindFinished(ResUtil.getString(R.string.unbind_suc));
            }
        } else if (ResetDialog.class.getSimpleName().equals(dialogName)) {
            // A confirmed reset sends ResetDataController to the device through the controller
            // pipeline.
            sendController(new ResetDataController());
        }
    }

    @Override
    protected void onBeforePermissionRequest() {
        super.onBeforePermissionRequest();
        // Runs after super, so subDeviceId is set before the permission request continues.
        subDeviceId = getIntent().getStringExtra("intent_ac_key_device_sub_device");
    }

    @Override
    protected void applyDeviceSettings(DeviceSettings settings) {
        super.applyDeviceSettings(settings);
        String versionSoft = settings.versionSoft;
        // Example: a versionSoft of "1.02" shows the prefix string followed by " V1.02".
        String deviceVersionStr = ResUtil.getString(R.string.device_version_prefix) + " V" + versionSoft;
        deviceVersion.setText(deviceVersionStr);

        // Each apply starts a new update check; its result arrives in onDeviceUpdateResponse.
        updateNotFoundText();

        // Offline, the settings are saved as JSON into the device's offline-list entry. If no
        // entry matches the sku and device, nothing is stored.
        if (!AccountConfig.read().isHadToken()) {
            OfflineDeviceListConfig read = OfflineDeviceListConfig.read();
            AbsDevice devices = read.getDevices(settings.sku.name(), settings.device);
            if (null != devices) {
                devices.getDeviceExt().setDeviceSettings(JsonUtil.toJson(settings));
                read.addOfflineDevice(devices);
            }
        }
    }

    private void updateNotFoundText() {
        // The request is built from the current deviceSettings, and the last argument is empty.
        DeviceUpdateRequest requestVersion = new DeviceUpdateRequest(transactions.createTransaction(), deviceSettings.versionSoft, deviceSettings.versionHard, deviceSettings.sku.name(), deviceSettings.device, "");
        Cache.get(IUpdateNet.class).checkUpdate(requestVersion).enqueue(new Network.IHCallBack(requestVersion));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBleConnect(EventBleConnect event) {
        // A failed BLE connection drops any pending update and hides the marker, so the version
        // tap leads nowhere.
        if (!event.isSuccess()) {
            submitSensorName();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceUpdateResponse(DeviceUpdateResponse event) {
        LogInfra.Log.i(TAG, "onDeviceUpdateResponse()");
        CheckVersion checkVersion = event.checkVersion;
        // needUpdate alone decides whether the response's CheckVersion is kept or cleared.
        boolean needUpdate = checkVersion.isNeedUpdate();
        if (needUpdate) {
            newVersion = checkVersion;
        } else {
            newVersion = null;
        }
        // The result is broadcast whether or not an update is needed.
        VersionCheckEvent.sendVersionCheckUpdate(needUpdate);

        getDisplayName();
    }

    /**
     * Despite its name, this only toggles the marker from newVersion: null hides it, non-null
     * shows it.
     */
    private void getDisplayName() {
        if (null == newVersion) {
            deviceVersionFound.setVisibility(View.GONE);
        } else {
            deviceVersionFound.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClearData(DataClearRequest request) {
        super.onClearData(request);
        // The loading dialog is hidden on the UI thread at the end of finishDataClear.
        LoadingDialog.createDialog(this, R.style.DialogDim).show();
        if (AccountConfig.read().isHadToken()) {
            Cache.get(INet.class).dataClear(request).enqueue(new Network.IHCallBack(request));
        } else {
            // Offline: only the local data is cleared
            ThreadPoolUtil.getThreadPool().execute(new CaughtRunnable() {
                @Override
                protected void runSafe() {
                    finishDataClear(ResUtil.getString(R.string.temhum_data_clear_suc), deviceSettings.device, deviceSettings.sku);
                }
            });
        }
    }

    /**
     * The BACKGROUND thread mode keeps finishDataClear's database work and sleep off the main
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onDataClearResponse(DataClearResponse response) {
        LogInfra.Log.i(TAG, "DataClearResponse()");
        String message = response.message;
        DataClearRequest request = response.getRequest();
        String device = request.device;
        Sku sku = Sku.createSkuByName(request.sku);
        // If the sku name is unknown, the error is logged and no local data is cleared.
        if (null == sku) {
            LogInfra.Log.e(TAG, "重置数据的sku参数错误");
            return;
        }
        finishDataClear(message, device, sku);
    }

    /**
     * Must run off the UI thread. The device's records and list index are removed, and the linked
     * H5053 sub-device's records and list index are removed as well.
     */
    private void finishDataClear(String message, String device, Sku sku) {
        DbController.clearData(sku, device);
        boolean hadSubDevice = !TextUtils.isEmpty(subDeviceId);
        LogInfra.Log.i(TAG, "hadSubDevice = " + hadSubDevice);
        if (hadSubDevice) {
            DbController.clearData(Sku.H5053, subDeviceId);
        }

        THListIndexConfig.read().remove(device);
        if (hadSubDevice) {
            THListIndexConfig.read().remove(subDeviceId);
        }
        // Blocks the calling thread for 2 seconds before the toast.
        SystemClock.sleep(2000L);
        // Only marks that a refresh is owed; the event is sent when the screen is left.
        needFreshData = true;

        // The toast and the dialog hide must run on the UI thread, since this method runs on a
        // worker thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DeviceH5052SettingActivity.this.toast(message);
                LoadingDialog.hideDialog();
            }
        });
    }

    @OnClick(R2.id.device_version)
    public void onClickDeviceVersion(View view) {
        LogInfra.Log.i(TAG, "onClickDeviceVersion()");
        // With no pending update, a tap on the version does nothing.
        if (null == newVersion) {
            return;
        }

        // The device's current soft version is stored on the CheckVersion before it is passed to
        // the update screen.
        newVersion.setCurVersionSoft(deviceSettings.versionSoft);
        Bundle bundle = new Bundle();
        bundle.putString("intent_ac_key_device_name", deviceSettings.deviceName);
        bundle.putSerializable("intent_ac_key_hard_version", newVersion);
        bundle.putString("intent_ac_key_device_bluetooth_address", deviceSettings.address);
        JumpUtil.jumpWithBundle(this, UpdateActivity.class, false, bundle);
    }

    @Override
    public void onUpdateSucEvent(UpdateSucEvent event) {
        super.onUpdateSucEvent(event);
        // After a successful update, the pending version is dropped and the marker is hidden.
        submitSensorName();
    }

    private void submitSensorName() {
        newVersion = null;
        getDisplayName();
    }

    @OnClick(value = {R2.id.delete_sensor, R2.id.lnfd_delete_sensor})
    public void onClickDeleteSensor(View view) {
        LogInfra.Log.i(TAG, "onClickDeleteSensor()");
        // A linked sub-device switches the unbind prompt to the linked-sensor text.
        int contentRes = !TextUtils.isEmpty(subDeviceId) ? R.string.dialog_unbind_link_label : R.string.dialog_unbind_label;
        UnbindDialog dialog = UnbindDialog.newInstance(this, this, contentRes, R.string.yes, R.string.no);
        dialog.show();
    }

    @Override
    protected LogicRunnable createRunnable() {
        // The key is looked up by Bluetooth address; only whether it is empty is logged, never its
        // value.
        String secretKey = SecretKeyConfig.read().getSecretKey(getBluetoothAddress());
        LogInfra.Log.i(TAG, "secretKey is empty = " + TextUtils.isEmpty(secretKey));
        // Array order is the order handed to LogicRunnable, with SecretKeyController first,
        // carrying the stored key.
        IController[] allController = {
                new SecretKeyController(secretKey),
                new DeviceController(true),
                new TemWarningController(),
                new HumWarningController(),
                new TemCaliController(),
                new HumCaliController(),
                new BatteryController(),
                new DeviceSoftVersionController(),
                new DeviceHardVersionController(),
                new TemHumController(),
                new DeviceNameController(),
        };
        return new LogicRunnable(mainHandler, allController);
    }

    @Override
    public void finish() {
        super.finish();
        // finish and onBackPressed both call this; the flag reset makes a second call do nothing,
        // so at most one refresh event is sent.
        sendFreshDataIfNeeded();
    }

    private void sendFreshDataIfNeeded() {
        if (needFreshData) {
            needFreshData = false;
            FreshDataEvent.sendFreshData();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Same once-only refresh as in finish; a back press that also triggers finish still sends
        // a single event.
        sendFreshDataIfNeeded();
    }

    @Override
    public Sku getSku() {
        return Sku.H5052;
    }
}
