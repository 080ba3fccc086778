/*
 * Settings screen for one temperature and humidity device, filling in the hooks of its base
 * settings activity. parseIntent reads the sku, the device id and the unit preference.
 * requestDeviceData reads the settings from the server, and a matching DeviceSettingsResponse goes
 * through applySettings, which keeps them in settings and fills the alarm-range and calibration
 * views. Each user edit builds a request from the edited values plus the current values held in
 * settings, and onUpdateSetting sends it. Clearing data and unbinding the device use their own
 * requests; they end in a fresh-data event on release or a jump to the main screen.
 */
package com.lanronia.temhum.device.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.config.Base2homeConfig;
import com.lanronia.base2home.custom.LoadingDialog;
import com.lanronia.base2home.device.unbind.UnUnBindMV1;
import com.lanronia.base2home.event.NameUpdateEvent;
import com.lanronia.base2home.util.NumberUtil;
import com.lanronia.temhum.R;
import com.lanronia.temhum.db.DbController;
import com.lanronia.temhum.device.DeviceSettings;
import com.lanronia.temhum.device.H5Config;
import com.lanronia.temhum.device.Sku;
import com.lanronia.temhum.device.config.THListIndexConfig;
import com.lanronia.temhum.device.config.WarnConfig;
import com.lanronia.temhum.device.event.FreshDataEvent;
import com.lanronia.temhum.device.event.THDsChangeEvent;
import com.lanronia.temhum.device.model.H50WarnMode;
import com.lanronia.temhum.net.DSRequestCon;
import com.lanronia.temhum.net.DataClearRequest;
import com.lanronia.temhum.net.DataClearResponse;
import com.lanronia.temhum.net.DeviceSettingsResponse;
import com.lanronia.temhum.net.INet;
import com.lanronia.ui.ac.AbsTHWifiSettingAc;
import com.solritor.base2app.Cache;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.BaseRequest;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.base2app.util.NetUtil;
import com.solritor.base2app.util.ResUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class H5053SettingAc extends AbsTHWifiSettingAc {
    /**
     * Set in parseIntent and dereferenced by getModel and every request builder, so it is needed
     * before any of them run.
     */
    private Sku sku;
    private String deviceId;
    /**
     * Set when the device's data is cleared; onResourcesReleased turns it into a single
     * FreshDataEvent and resets it.
     */
    private boolean dataDirty;
    /**
     * Read once in parseIntent; every range, calibration limit and unit conversion below branches
     * on it.
     */
    private boolean fahrenheit;
    /**
     * Null until the first settings response. The edit handlers read its current values to fill
     * the fields they leave unchanged, and only getDeviceName guards against null.
     */
    private DeviceSettings settings;

    @Override
    protected String getDeleteDataMessage() {
        return ResUtil.getString(R.string.h5072_dialog_reset_des);
    }

    @Override
    protected String getDeleteDeviceMessage() {
        return ResUtil.getString(R.string.dialog_unbind_label);
    }

    @Override
    protected String getDeviceName() {
        return settings == null ? "" : settings.deviceName;
    }

    @Override
    protected float[] getHumCaliValues() {
        // Humidity calibration is limited to plus or minus 20 percentage points in both units.
        return new float[]{-20f, 20f};
    }

    @Override
    protected int[] getHumAlarmRange() {
        return new int[]{0, 100};
    }

    @Override
    protected String getModel() {
        return sku.name();
    }

    @Override
    protected float[] getTemCaliValues() {
        // A 3 °C offset is 5.4 °F (3 × 1.8), so both branches allow the same real calibration
        // span.
        return fahrenheit ? new float[]{-5.4f, 5.4f} : new float[]{-3f, 3f};
    }

    @Override
    protected int[] getTemAlarmRange() {
        // These are the same bounds: -20 °C is -4 °F (-20 × 1.8 + 32) and 60 °C is 140 °F (60 ×
        // 1.8 + 32).
        return fahrenheit ? new int[]{-4, 140} : new int[]{-20, 60};
    }

    @Override
    protected boolean isTemUnitCelsius() {
        return fahrenheit;
    }

    @Override
    protected void parseIntent(Intent intent) {
        // Extra keys match those written by start.
        sku = Sku.createSkuByName(intent.getStringExtra("intent_ac_key_sku"));
        deviceId = intent.getStringExtra("intent_ac_key_device");
        fahrenheit = H5Config.read().isFahOpen();
        // unbindManager belongs to the base class and is built here, because only now are the sku
        // and device id known.
        unbindManager = new UnUnBindMV1(this, sku.name(), deviceId);
    }

    @Override
    protected void onHumAlarmSet(int min, int max, boolean isAlarm) {
        // Whole percent is scaled by 100, so 40–60 % becomes 4000–6000. The current humidity
        // calibration is kept, so only the alarm part changes.
        DSRequestCon.BaseDeviceSettingRequest request = new DSRequestCon.DeviceSettingHumRequest(transactions.createTransaction(), sku, deviceId, min * 100, max * 100, isAlarm, settings.humCali);
        onUpdateSetting(request);
    }

    @Override
    protected void onHumCalibrate(float originValue) {
        // The request reuses the current min, max and warning flag, so only the calibration
        // changes.
        int cali = NumberUtil.floatToScaled(originValue);
        DSRequestCon.BaseDeviceSettingRequest request = new DSRequestCon.DeviceSettingHumRequest(transactions.createTransaction(), sku, deviceId, settings.humMin, settings.humMax, settings.humWarning, cali);
        onUpdateSetting(request);
    }

    @Override
    protected void onTemAlarmSet(int min, int max, boolean isAlarm) {
        // Celsius degrees are scaled by 100 (25 becomes 2500). Fahrenheit input goes through
        // toCelsiusRounded so the request carries the same scaled value either way.
        int minValue = fahrenheit ? NumberUtil.toCelsiusRounded(min) : min * 100;
        int maxValue = fahrenheit ? NumberUtil.toCelsiusRounded(max) : max * 100;
        DSRequestCon.BaseDeviceSettingRequest request = new DSRequestCon.DeviceSettingTemRequest(transactions.createTransaction(), sku, deviceId, minValue, maxValue, isAlarm, settings.temCali);
        onUpdateSetting(request);
    }

    @Override
    protected void onTemCalibrate(boolean fah, float originValue) {
        // Uses the unit flag passed by the caller rather than the fahrenheit field.
        int cali = NumberUtil.toScaledInt(originValue, fah);
        DSRequestCon.BaseDeviceSettingRequest request = new DSRequestCon.DeviceSettingTemRequest(transactions.createTransaction(), sku, deviceId, settings.temMin, settings.temMax, settings.temWarning, cali);
        onUpdateSetting(request);
    }

    /**
     * Tests the concrete request type branch by branch and sends it to the matching INet endpoint,
     * with a callback built from the request.
     */
    private void onUpdateSetting(DSRequestCon.BaseDeviceSettingRequest request) {
        // When offline, nothing is sent: the loading dialog is hidden and net state 3 is shown,
        // the same state used when reading the settings fails.
        if (!NetUtil.isNetworkAvailable(this)) {
            toast(R.string.network_anomaly);
            hideLoadingDialog();
            showNetState(3);
            return;
        }
        showLoadingDialog();
        LogInfra.Log.i("AbsTHWifiSettingAc", "onUpdateSetting() request = "+request);
        if (request instanceof DSRequestCon.DeviceSettingUploadRateRequest) {
            DSRequestCon.DeviceSettingUploadRateRequest uploadRateRequest = (DSRequestCon.DeviceSettingUploadRateRequest) request;
            Cache.get(INet.class).updateSettingsUploadRate(uploadRateRequest).enqueue(new Network.IHCallBack<>(request));
        } else if (request instanceof DSRequestCon.DeviceSettingNameRequest) {
            DSRequestCon.DeviceSettingNameRequest nameRequest = (DSRequestCon.DeviceSettingNameRequest) request;
            Cache.get(INet.class).updateSettingsName(nameRequest).enqueue(new Network.IHCallBack<>(request));
        } else if (request instanceof DSRequestCon.DeviceSettingTemRequest) {
            Cache.get(INet.class).updateSettingsTem((DSRequestCon.DeviceSettingTemRequest) request).enqueue(new Network.IHCallBack<>(request));
        } else if (request instanceof DSRequestCon.DeviceSettingHumRequest) {
            Cache.get(INet.class).updateSettingsHum((DSRequestCon.DeviceSettingHumRequest) request).enqueue(new Network.IHCallBack<>(request));
        } else if (request instanceof DSRequestCon.DeviceSettingRequest ){
            Cache.get(INet.class).updateSettings((DSRequestCon.DeviceSettingRequest) request).enqueue(new Network.IHCallBack<>(request));
        }

    }

    /**
     * Reached from the background subscriber: local records and the list index entry are removed
     * off the main thread, and only the toast and dialog are posted to the UI thread.
     */
    private void clearDeviceData(String message, String device, Sku sku) {
        DbController.clearData(sku, device);
        THListIndexConfig.read().remove(device);
        dataDirty = true;
        runOnUiThread(() -> {
            showToastAndHideLoading(message);
        });
        if(sku != null){
            String name = sku.name();
            AnalyticsRecorder.getInstance().recordTimes("use_count", "delete_data", name);
        }
    }

    /**
     * Delivered on a background thread so the database clear does not run on the main thread. The
     * sku is rebuilt from the request's name, and a null result is logged and the event dropped.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onDataClearResponse(DataClearResponse response) {
        LogInfra.Log.i("AbsTHWifiSettingAc", "DataClearResponse()");
        String message = response.message;
        DataClearRequest request = response.getRequest();
        String device = request.device;
        Sku sku = Sku.createSkuByName(request.sku);
        if (sku == null) {
            LogInfra.Log.e("AbsTHWifiSettingAc", "重置数据的sku参数错误");
            return;
        }
        clearDeviceData(message, device, sku);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceSettingResponse(DeviceSettingsResponse response) {
        // Settings responses from transactions this screen did not create are ignored.
        if (!transactions.isMyTransaction(response)) {
            return;
        }
        hideLoadingDialog();
        applySettings(response.getSettings());
        // A rename is broadcast both as a device event and as a name update. A temperature or
        // humidity change broadcasts the new pair of calibration offsets.
        if (DSRequestCon.DSRequestType.DS_NAME.equals(response.getDSRequestType())) {
            THDsChangeEvent.sendDeviceNameChange(settings.sku, settings.address, settings.deviceName);
            NameUpdateEvent.post(settings.sku.name(), settings.device, settings.deviceName);
        } else if (DSRequestCon.DSRequestType.DS_HUM.equals(response.getDSRequestType())
                || DSRequestCon.DSRequestType.DS_TEM.equals(response.getDSRequestType())) {
            THDsChangeEvent.sendDeviceCaliChange(settings.sku, settings.address, settings.temCali, settings.humCali);
        }
        showNetState(2);
    }

    /**
     * Converts the stored scaled values into display units for each view, so it must run before
     * any edit reads settings.
     */
    private void applySettings(DeviceSettings settings) {
        this.settings = settings;
        resetDeviceName();

        // In Fahrenheit mode the stored bounds are converted with rounding; otherwise
        // scaledToWhole reverses the ×100 used in onTemAlarmSet.
        int[] temAlarmRange = new int[2];
        if (fahrenheit) {
            temAlarmRange[0] = NumberUtil.toFahrenheitRounded(this.settings.temMin);
            temAlarmRange[1] = NumberUtil.toFahrenheitRounded(this.settings.temMax);
        } else {
            temAlarmRange[0] = NumberUtil.scaledToWhole(this.settings.temMin);
            temAlarmRange[1] = NumberUtil.scaledToWhole(this.settings.temMax);
        }
        temAlarmRangeView.setAlarmData(temAlarmRange, this.settings.temWarning);

        int[] humAlarmRange = new int[2];
        // The flag differs between the lower and upper bound, so each end of the range is rounded
        // in its own way.
        humAlarmRange[0] = NumberUtil.roundScaledInt(this.settings.humMin, true);
        humAlarmRange[1] = NumberUtil.roundScaledInt(this.settings.humMax, false);
        humAlarmRangeView.setAlarmRange(humAlarmRange, this.settings.humWarning);

        float temCaliValue = NumberUtil.scaledToDisplay(this.settings.temCali, fahrenheit);
        float humCaliValue = NumberUtil.scaledToFloat(this.settings.humCali);

        // The raw reading is converted with a zero offset, so the calibration view gets the
        // reading and the offset separately.
        float temOrigin = NumberUtil.sumScaled(fahrenheit, settings.tem, 0);
        float humOrigin = NumberUtil.scaledToFloat(settings.hum);
        // False when the device reports invalid readings; the calibration view receives this flag.
        boolean isTH = !settings.isTemhumInvalid();
        calibrationView.updateCalibration3(temOrigin, temCaliValue, humOrigin, humCaliValue, isTH);

        // The alarm settings are also stored locally per device through WarnConfig.
        H50WarnMode mode = this.settings.toH50WarnMode();
        WarnConfig.read().updateWarnModel(this.settings.device, mode);
    }

    /**
     * Always hides the loading dialog. The base error handling runs only for data-clear or
     * settings-read failures, or a broken network; other failures end silently.
     */
    @Override
    protected void onErrorResponse(ErrorResponse response) {
        BaseRequest request = response.request;
        LoadingDialog.hideLoading();
        boolean needShowErrorToast = false;
        if (request instanceof DataClearRequest) {
            needShowErrorToast = true;
        } else if (request instanceof DSRequestCon.ReadDeviceSettingRequest) {
            showNetState(3);
            needShowErrorToast = true;
        }

        if (needShowErrorToast || response.isNetworkBroken()) {
            super.onErrorResponse(response);
        }

    }

    private void showToastAndHideLoading(String message) {
        toast(message);
        hideLoadingDialog();
    }

    /**
     * Hands the unbound device and its sku to the main screen in the bundle, then records the
     * deletion.
     */
    @Override
    public void onUnbindSuc(String sku, String device, String message) {
        toast(message);
        hideLoadingDialog();
        Bundle bundle = new Bundle();
        bundle.putString("intent_ac_key_unbind", device);
        bundle.putString("intent_ac_key_sku", sku);
        JumpUtil.jumpWithBundle(this, Base2homeConfig.getConfig().getMainAcClass(), true, bundle);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "delete_device", sku);
    }

    @Override
    protected void onDeleteDataConfirmed() {
        showLoadingDialog();
        // The result arrives as a DataClearResponse handled by onDataClearResponse.
        DataClearRequest request = new DataClearRequest(transactions.createTransaction(), deviceId, sku.name());
        Cache.get(INet.class).dataClear(request).enqueue(new Network.IHCallBack<>(request));
    }

    @Override
    protected void onDeleteDeviceConfirmed() {
        unbindManager.unbindDevice(this);
    }

    @Override
    protected void requestDeviceData() {
        DSRequestCon.ReadDeviceSettingRequest request = new DSRequestCon.ReadDeviceSettingRequest(transactions.createTransaction(), sku, deviceId);
        Cache.get(INet.class).readSettings(request).enqueue(new Network.IHCallBack<>(request));
    }

    /**
     * Sends at most one fresh-data event for however many clears happened while the screen was
     * open.
     */
    @Override
    protected void onResourcesReleased() {
        if (dataDirty) {
            dataDirty = false;
            FreshDataEvent.sendFreshData();
        }
    }

    /**
     * Writes the same two extra keys that parseIntent reads.
     */
    public static void start(Activity context, String sku, String device) {
        Bundle bundle = new Bundle();
        bundle.putString("intent_ac_key_sku", sku);
        bundle.putString("intent_ac_key_device", device);
        JumpUtil.jumpWithBundle(context, H5053SettingAc.class, bundle);
    }

    @Override
    protected void renameDevice(String newName) {
        // The dialog is shown here before onUpdateSetting runs, which hides it again when offline.
        showLoadingDialog();
        DSRequestCon.BaseDeviceSettingRequest request = new DSRequestCon.DeviceSettingNameRequest(transactions.createTransaction(), sku, deviceId, newName);
        onUpdateSetting(request);
    }
}
