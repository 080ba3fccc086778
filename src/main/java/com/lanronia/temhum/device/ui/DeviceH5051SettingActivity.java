/*
 * Settings screen for an H5051 temperature and humidity sensor, built on AbsDeviceSettingActivity.
 * It supplies the controllers the parent's LogicRunnable runs, then reacts as device settings
 * arrive. It marks the selected upload frequency, shows the software version and asks the server
 * whether an update exists, showing a badge when one does; this check runs once until the update
 * state is reset. Server replies are handled by the Subscribe methods, all on the main thread
 * except the data clear reply, which runs in the background. A completed data clear sets a flag
 * that makes the screen send a FreshDataEvent when it closes.
 */
package com.lanronia.temhum.device.ui;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.custom.AbsDialog;
import com.lanronia.base2home.custom.LoadingDialog;
import com.lanronia.base2home.custom.UnbindDialog;
import com.lanronia.base2home.device.IDeviceNet;
import com.lanronia.base2home.device.net.WifiVersionSyncRequest;
import com.lanronia.base2home.device.net.WifiVersionSyncResponse;
import com.lanronia.base2home.update.IUpdateNet;
import com.lanronia.base2home.update.download.CheckVersion;
import com.lanronia.base2home.update.net.DeviceUpdateRequest;
import com.lanronia.base2home.update.net.DeviceUpdateResponse;
import com.lanronia.ble.event.EventBleConnect;
import com.lanronia.temhum.R;
import com.lanronia.temhum.controller.IController;
import com.lanronia.temhum.controller.LogicRunnable;
import com.lanronia.temhum.controller.single.BatteryController;
import com.lanronia.temhum.controller.single.DeviceController;
import com.lanronia.temhum.controller.single.DeviceHardVersionController;
import com.lanronia.temhum.controller.single.DeviceNameController;
import com.lanronia.temhum.controller.single.DeviceSoftVersionController;
import com.lanronia.temhum.controller.single.FrequencyController;
import com.lanronia.temhum.controller.single.HumCaliController;
import com.lanronia.temhum.controller.single.HumWarningController;
import com.lanronia.temhum.controller.single.ResetDataController;
import com.lanronia.temhum.controller.single.SecretKeyController;
import com.lanronia.temhum.controller.single.TemCaliController;
import com.lanronia.temhum.controller.single.TemHumController;
import com.lanronia.temhum.controller.single.TemWarningController;
import com.lanronia.temhum.controller.single.WifiHardController;
import com.lanronia.temhum.controller.single.WifiSoftController;
import com.lanronia.temhum.controller.single.WifiStatusController;
import com.lanronia.temhum.custom.ResetDialog;
import com.lanronia.temhum.db.DbController;
import com.lanronia.temhum.device.DeviceSettings;
import com.lanronia.temhum.device.Sku;
import com.lanronia.temhum.device.config.SecretKeyConfig;
import com.lanronia.temhum.device.config.THListIndexConfig;
import com.lanronia.temhum.device.event.FreshDataEvent;
import com.lanronia.temhum.device.event.VersionCheckEvent;
import com.lanronia.temhum.net.DataClearRequest;
import com.lanronia.temhum.net.DataClearResponse;
import com.lanronia.temhum.net.INet;
import com.lanronia.temhum.pair.WifiSettingActivity;
import com.lanronia.temhum.update.UpdateActivity;
import com.lanronia.temhum.update.UpdateSucEvent;
import com.solritor.base2app.Cache;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.base2app.util.ResUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeviceH5051SettingActivity extends AbsDeviceSettingActivity {

    @BindView(R.id.upload_frequency0)
    TextView uploadFrequency0;
    @BindView(R.id.upload_frequency1)
    TextView uploadFrequency1;
    /**
     * Maps each frequency option's view id to its view; it is filled once in
     * onBeforePermissionRequest and iterated to mark the selection.
     */
    private SparseArray<TextView> frequencyViews = new SparseArray<>();

    @BindView(R.id.device_version)
    TextView deviceVersion;
    @BindView(R.id.device_version_found)
    View deviceVersionFound;
    /**
     * Non-null only while the last update check reported an update. It decides both the badge and
     * whether tapping the version opens the update screen.
     */
    private CheckVersion   pendingUpdate;

    /**
     * Sub device id from the launch intent. When it is present, the reset and unbind dialogs use
     * the linked wording, and a data clear also wipes the sub device's H5053 data.
     */
    private String subDevice;

    @Override
    protected int getLayout() {
        return R.layout.temhum_activity_device_setting_5051;
    }

    @Override
    protected void onBeforePermissionRequest() {
        super.onBeforePermissionRequest();
        // The frequency array drives the loop, so it must hold no more entries than these two
        // views; entry i becomes the tag of view i.
        TextView[] tvs = new TextView[]{uploadFrequency0, uploadFrequency1};
        int[] frequency = getResources().getIntArray(R.array.temhum_frequency);
        int length = frequency.length;
        TextView tv;
        for (int i = 0; i < length; i++) {
            tv = tvs[i];
            tv.setTag(frequency[i]);
            frequencyViews.append(tv.getId(), tv);
        }
        subDevice = getIntent().getStringExtra("intent_ac_key_device_sub_device");

    }

    private void updateFrequencySelection(int uploadRate) {
        int size = frequencyViews.size();
        TextView tv;
        for (int i = 0; i < size; i++) {
            tv = frequencyViews.valueAt(i);
            // The tag is the frequency value stored at setup, so only a view whose tag equals
            // uploadRate gets the chosen icon; if none match, all show unchosen.
            setFrequencyItem(tv, ((int) tv.getTag()) == uploadRate);
        }
    }

    @Override
    protected LogicRunnable createRunnable() {
        // Only whether the stored key is empty is logged, not the key itself.
        String key = SecretKeyConfig.read().getSecretKey(getBluetoothAddress());
        LogInfra.Log.i(TAG, "secretKey is empty = " + TextUtils.isEmpty(key));
        // The controllers are handed to LogicRunnable in this order along with mainHandler, and
        // the key controller receives the key read above.
        return new LogicRunnable(mainHandler, new IController[]{
                new SecretKeyController(key),
                new DeviceController(true),
                new TemWarningController(),
                new HumWarningController(),
                new TemCaliController(),

                new HumCaliController(),
                new BatteryController(),
                new WifiStatusController(),
                new FrequencyController(),

                new WifiSoftController(),
                new WifiHardController(),
                new DeviceSoftVersionController(),
                new DeviceHardVersionController(),

                new TemHumController(),
                new DeviceNameController()
        });
    }

    @Override
    public void onReadDeviceInfoSuc() {
        super.onReadDeviceInfoSuc();
        // Each successful device info read sends the device's sku, id and wifi versions to the
        // server; the reply is only logged.
        updateNotFoundText();
    }

    private void updateNotFoundText() {
        String sku = deviceSettings.sku.name();
        String device = deviceSettings.device;
        String wifiHard = deviceSettings.wifiHard;
        String wifiSoft = deviceSettings.wifiSoft;
        WifiVersionSyncRequest request = new WifiVersionSyncRequest(transactions.createTransaction(), sku, device, wifiHard, wifiSoft);
        Cache.get(IDeviceNet.class).syncWifiVersion(request)
                .enqueue(new Network.IHCallBack(request));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWifiVersionSyncResponse(WifiVersionSyncResponse response) {
        LogInfra.Log.i(TAG, "onWifiVersionSyncResponse()");
    }

    @Override
    protected void applyDeviceSettings(DeviceSettings deviceSettings) {
        super.applyDeviceSettings(deviceSettings);
        // The frequency selection and version text are refreshed every time settings are applied,
        // while the update check below runs only once until updateChecked is cleared.
        updateFrequencySelection(deviceSettings.uploadRate);
        String versionSoft = deviceSettings.versionSoft;
        // For example, a versionSoft of 1.02 makes the text the prefix string followed by "
        // V1.02".
        String s = ResUtil.getString(R.string.device_version_prefix) + " V" + versionSoft;
        deviceVersion.setText(s);
        getDisplayName();
    }

    private boolean updateChecked;

    private void getDisplayName() {
        // updateChecked stops a new request on each settings refresh. resetUpdateState clears it
        // after a successful update or a failed BLE connection, so the next refresh checks again.
        if (updateChecked) return;
        updateChecked = true;
        // The request carries the current soft and hard versions, the sku and the device id, with
        // an empty last argument.
        DeviceUpdateRequest request = new DeviceUpdateRequest(transactions.createTransaction(), deviceSettings.versionSoft, deviceSettings.versionHard, deviceSettings.sku.name(), deviceSettings.device, "");
        Cache.get(IUpdateNet.class).checkUpdate(request)
                .enqueue(new Network.IHCallBack(request));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceUpdateResponse(DeviceUpdateResponse response) {
        LogInfra.Log.i(TAG, "onDeviceUpdateResponse()");
        CheckVersion checkVersion = response.checkVersion;
        boolean updateInfo = checkVersion.isNeedUpdate();
        // The version info is kept only when an update is needed, so a later reply without one
        // drops any earlier pending update.
        if (updateInfo) {//需要更新
            pendingUpdate = checkVersion;
        } else {
            pendingUpdate = null;
        }
        // The result is broadcast through VersionCheckEvent; then submitSensorName shows the badge
        // when pendingUpdate is set and hides it otherwise.
        VersionCheckEvent.sendVersionCheckUpdate(updateInfo);
        submitSensorName();
    }

    private void submitSensorName() {
        if (pendingUpdate != null) {
            deviceVersionFound.setVisibility(View.VISIBLE);
        } else {
            deviceVersionFound.setVisibility(View.GONE);
        }
    }

    private String formatMinutes(int value) {
        // Values of 10 and above take the temhum_minutes string, and lower ones, 0 through 9
        // included, take temhum_minute. So 15 gives "15 " plus the first, and 5 gives "5 " plus
        // the second.
        if (value >= 10) {
            return value + " " + ResUtil.getString(R.string.temhum_minutes);
        } else {
            return value + " " + ResUtil.getString(R.string.temhum_minute);
        }
    }

    private void setFrequencyItem(TextView tv, boolean select) {
        int frequency = (int) tv.getTag();
        String s = formatMinutes(frequency);
        int resId = select ? R.mipmap.temhum_sensor_export_btn_choose : R.mipmap.temhum_sensor_export_btn_unchoose;
        // The icon side is 6.4 percent of the screen width, truncated; a 1080 px wide screen gives
        // 69 px.
        int sideLength = (int) (AppUtil.getScreenWidth() * 0.064f);
        Drawable drawable = ResUtil.getDrawable(resId);
        // setCompoundDrawables does not size the drawable, so its bounds must be set before the
        // call.
        drawable.setBounds(0, 0, sideLength, sideLength);
        tv.setCompoundDrawables(drawable, null, null, null);
        tv.setText(s);
    }

    @OnClick(R.id.reset_device)
    public void onClickResetDevice(View v) {
        LogInfra.Log.i(TAG, "onClickResetDevice()");
        // The dialog text switches to the linked wording when a sub device was passed in.
        ResetDialog.newInstance(this, TextUtils.isEmpty(subDevice) ?
                R.string.temhum_dialog_reset_des : R.string.temhum_dialog_reset_sub_des, this).show();
    }

    @Override
    public void onDone(AbsDialog dialog) {
        super.onDone(dialog);
        String name = dialog.getDialogName();
        // Only a confirmed ResetDialog, matched by its simple class name, sends
        // ResetDataController to the device; other dialogs are left to the parent.
        if (ResetDialog.class.getSimpleName().equals(name)) {
            sendController(new ResetDataController());
        }
    }

    @Override
    public void onUpdateSucEvent(UpdateSucEvent event) {
        super.onUpdateSucEvent(event);
        // After a successful update the pending version is dropped and updateChecked is cleared,
        // so the next settings refresh checks again against the new version.
        resetUpdateState();
    }

    private void resetUpdateState() {
        pendingUpdate = null;
        updateChecked = false;
        submitSensorName();
    }

    @Override
    public void onClearData(DataClearRequest request) {
        super.onClearData(request);
        //提交后端清除
        LoadingDialog.createDialog(this, R.style.DialogDim).show();
        Cache.get(INet.class).dataClear(request)
                .enqueue(new Network.IHCallBack(request));
    }

    private boolean dataCleared;

    /**
     * Runs on a background thread, which lets the blocking database clears and the sleep below run
     * without stalling the UI.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onDataClearResponse(DataClearResponse response) {
        LogInfra.Log.i(TAG, "DataClearResponse()");
        String message = response.message;
        DataClearRequest request = response.getRequest();
        String device = request.device;
        Sku sku = Sku.createSkuByName(request.sku);
        // An sku name that Sku cannot map stops here, before anything is cleared or dataCleared is
        // set, and the UI step at the end is skipped.
        if (sku == null) {
            LogInfra.Log.e(TAG, "重置数据的sku参数错误");
            return;
        }
        // Set before clearing, so that closing the screen later sends a FreshDataEvent.
        dataCleared = true;
        DbController.clearData(sku, device);
        boolean hadSubDevice = !TextUtils.isEmpty(subDevice);
        LogInfra.Log.i(TAG, "hadSubDevice = " + hadSubDevice);
        // A linked sub device has its stored data cleared under the H5053 sku, using the id from
        // the launch intent.
        if (hadSubDevice) {
            DbController.clearData(Sku.H5053, subDevice);
        }
        // The device's entry, and the sub device's entry when present, are removed from
        // THListIndexConfig.
        THListIndexConfig.read().remove(device);
        if (hadSubDevice) {
            THListIndexConfig.read().remove(subDevice);
        }
        // Blocks this background thread for two seconds before the toast and the dialog hide are
        // posted to the UI thread.
        SystemClock.sleep(2000);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // message is captured from the server reply read at the top of the handler.
                toast(message);
                LoadingDialog.hideDialog();
            }
        });
    }

    @Override
    public Sku getSku() {
        return Sku.H5051;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBleConnect(EventBleConnect event) {
        // A failed BLE connection drops the pending update and allows a fresh update check.
        if (!event.isSuccess()) {
            resetUpdateState();
        }
    }

    @OnClick({R.id.upload_frequency0,R.id.upload_frequency1})
    public void onClickUploadFrequency(View v) {
        LogInfra.Log.i(TAG, "onClickUploadFrequency()");
        int uploadRate = deviceSettings.uploadRate;
        int intervalFrequency = (int) v.getTag();
        LogInfra.Log.i(TAG, "uploadRate = " + uploadRate + " ; intervalFrequency = " + intervalFrequency);
        // Choosing the frequency that is already set does nothing.
        if (uploadRate == intervalFrequency) return;;
        // The tag value is split into minutes and seconds for the controller: 90 gives 1 minute
        // and 30 seconds, and 600 gives 10 and 0.
        int minute = intervalFrequency / 60;
        int second = intervalFrequency % 60;
        sendController(new FrequencyController(minute, second));
    }

    @OnClick(R.id.reset_wifi)
    public void onClickResetWifi(View v) {
        LogInfra.Log.i(TAG, "onClickResetWifi()");
        Bundle bundle = new Bundle();
        bundle.putInt("intent_ac_key_wifi_setting_from", 100);
        bundle.putString("intent_ac_key_sku", getSku().name());
        bundle.putString("intent_ac_key_device_bluetooth_address", deviceSettings.address);
        // The secret key stored for the device address is passed to the wifi setup screen along
        // with the sku and the address.
        bundle.putString("intent_ac_key_device_secretCode", SecretKeyConfig.read().getSecretKey(deviceSettings.address));
        JumpUtil.jumpWithBundle(this, WifiSettingActivity.class, false, bundle);
    }

    @OnClick(R.id.device_version)
    public void onClickDeviceVersion(View v) {
        LogInfra.Log.i(TAG, "onClickDeviceVersion()");
        // Tapping the version opens the update screen only while an update is pending.
        if (pendingUpdate == null) return;
        // The current soft version is written into the pending info before it is serialized into
        // the bundle, so the update screen gets the version from the latest settings.
        pendingUpdate.setCurVersionSoft(deviceSettings.versionSoft);
        Bundle bundle = new Bundle();
        bundle.putString("intent_ac_key_device_name", deviceSettings.deviceName);
        bundle.putSerializable("intent_ac_key_hard_version", pendingUpdate);
        bundle.putString("intent_ac_key_device_bluetooth_address", deviceSettings.address);
        JumpUtil.jumpWithBundle(this, UpdateActivity.class, false, bundle);
    }

    @OnClick({R.id.delete_sensor, R.id.lnfd_delete_sensor})
    public void onClickDeleteSensor(View v) {
        LogInfra.Log.i(TAG, "onClickDeleteSensor()");
        // Both delete buttons lead here, and the label switches to the linked wording when a sub
        // device exists.
        UnbindDialog.newInstance(this, this, TextUtils.isEmpty(subDevice) ? R.string.dialog_unbind_label : R.string.dialog_unbind_link_label, R.string.yes, R.string.no).show();
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish, so the refresh event goes out as the screen closes.
        sendFreshDataIfNeeded();
    }

    private void sendFreshDataIfNeeded() {
        // The flag is cleared before sending, so when finish and onBackPressed both run on one
        // exit the event is sent only once.
        if (dataCleared) {
            dataCleared = false;
            FreshDataEvent.sendFreshData();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        sendFreshDataIfNeeded();
    }
}
