/*
 * Drives the naming step of adding a device. It shows the device name and an upload interval of
 * 10, 30 or 60 minutes, writes that interval to the sensor over BLE, and once the sensor answers
 * it saves the name and interval to the server before opening Wi-Fi setup. The AddInfo handed to
 * start() is the shared state these steps read and update. The rateUpdatePending flag links the
 * BLE answer to the server call. Losing Bluetooth or failing to connect skips straight to Wi-Fi
 * setup.
 */
package com.lanronia.thblewifiv1.add;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.lanronia.base2home.device.AbsDeviceNameAcV2;
import com.lanronia.base2newth.AbsThBle;
import com.lanronia.ble.event.BTStatusEvent;
import com.lanronia.ble.event.EventBleConnect;
import com.lanronia.thblewifiv1.INet;
import com.lanronia.thblewifiv1.ble.ControllerUploadFrequency;
import com.lanronia.thblewifiv1.ble.EventUploadFrequency;
import com.lanronia.thblewifiv1.ble.ThBle;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.Cache;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.util.JumpUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeviceNameAc extends AbsDeviceNameAcV2 {
    /**
     * Read from the intent by handleIntent. onCreate dereferences it right after super.onCreate,
     * so it must be set by then; a missing extra leaves it null.
     */
    private AddInfo addInfo;
    /**
     * True from submitDeviceName until the next upload-frequency answer, so that answer triggers
     * the server save once. A server reply or any error clears it.
     */
    private boolean rateUpdatePending;

    /**
     * Sends the name and whatever addInfo.uploadRate holds now, tagged with a fresh transaction id
     * so onResponseSettingNameAndRate can pick out its own reply.
     */
    private void sendSettingNameAndRate() {
        RequestSettingNameAndRate request = new RequestSettingNameAndRate(
                transactions.createTransaction(),
                addInfo.sku,
                addInfo.device,
                addInfo.deviceName,
                addInfo.uploadRate
        );
        Cache.get(INet.class)
                .updateSettingNameAndRate(request)
                .enqueue(new Network.IHCallBack<>(request));
    }

    /**
     * Keeps the stored rate and the interval view in step; called on create and when the sensor
     * confirms a value.
     */
    private void applyUploadRate(int minutes) {
        addInfo.uploadRate = minutes;
        intervalViewV2.selectInterval(minutes);
    }

    private void finishRateSetting() {
        goToWifiChoose();
        hideLoading();
    }

    public static void start(Context context, AddInfo addInfo) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("intent_ac_addInfo", addInfo);
        JumpUtil.jump(context, DeviceNameAc.class, bundle);
    }

    /**
     * Splits the minutes into hours and minutes for the controller, e.g. 90 becomes 1 h 30 min and
     * 10 becomes 0 h 10 min.
     */
    private void startUploadFrequency(int minutes) {
        int hour = minutes / 60;
        int minute = minutes % 60;
        ControllerUploadFrequency controller = new ControllerUploadFrequency(hour, minute);
        ThBle.instance.startControllers(controller);
    }

    /**
     * Does nothing while the app is in the background, so the screen stays put and keeps its
     * subscriptions. Otherwise it unregisters first, so late BLE or server events cannot launch
     * Wi-Fi setup a second time. The add flow passes SSID and password limits of 32 and 64.
     */
    private void goToWifiChoose() {
        if (BaseApplication.getBaseApplication().isInBackground()) {
            return;
        }
        unregisterEventBus();
        WifiChooseAc.startFromAddDevice(
                this,
                true,
                addInfo.goodsType,
                addInfo.sku,
                addInfo.device,
                addInfo.deviceName,
                addInfo.bleAddress,
                32,
                64,
                addInfo.temCali,
                addInfo.humCali
        );
    }

    @Override
    protected void showErrorMessage(ErrorResponse response) {
        super.showErrorMessage(response);
        // Only a failed save closes the loading shown by submitDeviceName. The flag is cleared on
        // any error, so a later frequency answer will not resend.
        if (response.request instanceof RequestSettingNameAndRate) {
            hideLoading();
        }
        rateUpdatePending = false;
    }

    @Override
    protected void onIntervalChanged(int minutes) {
        // The view is re-selected only through applyUploadRate, once the sensor confirms.
        addInfo.uploadRate = minutes;
        startUploadFrequency(minutes);
    }

    @Override
    protected void onSkip() {
        goToWifiChoose();
    }

    @Override
    protected String getDevice() {
        return addInfo.device;
    }

    @Override
    protected String getDeviceName() {
        return addInfo.deviceName;
    }

    @Override
    protected int[] getIntervalValues() {
        return new int[]{10, 30, 60};
    }

    @Override
    protected String getSku() {
        return addInfo.sku;
    }

    @Override
    protected void handleIntent(Intent intent) {
        addInfo = intent.getParcelableExtra("intent_ac_addInfo");
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onBTStatusEvent(BTStatusEvent event) {
        boolean enabled = event.getEnabled();
        if (LogInfra.openLog()) LogInfra.Log.i(tag, "onBTStatusEvent() btOpen = " + enabled);
        // With Bluetooth off, the rest of naming is skipped and the flow moves on to Wi-Fi setup.
        if (!enabled) {
            goToWifiChoose();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyUploadRate(addInfo.uploadRate);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventBleConnect(EventBleConnect event) {
        boolean success = event.isSuccess();
        if (LogInfra.openLog()) LogInfra.Log.i(tag, "onEventBleConnect() connectSuc = " + success);
        // A failed connection moves on the same way.
        if (!success) {
            goToWifiChoose();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventUploadFrequency(EventUploadFrequency event) {
        // A failed write keeps the earlier rate, but the save below still runs with the current
        // addInfo.uploadRate.
        if (event.getResult()) {
            int minutes = event.timeMinutes;
            if (LogInfra.openLog()) LogInfra.Log.i(tag, "onEventUploadFrequency() minutes = " + minutes);
            applyUploadRate(minutes);
        }
        if (rateUpdatePending) {
            rateUpdatePending = false;
            sendSettingNameAndRate();
        }
        // Forwarded to ThBle whether the write succeeded or a save was pending.
        getThBle().controllerEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onResponseSettingNameAndRate(ResponseSettingNameAndRate response) {
        // Replies to other screens' requests come over the same event bus and are dropped here.
        if (!this.transactions.isMyTransaction(response)) {
            return;
        }
        if (LogInfra.openLog()) LogInfra.Log.i(tag, "onResponseSettingNameAndRate()");
        rateUpdatePending = false;
        finishRateSetting();
    }

    @Override
    protected void onNameUpdated(String name) {
        if (LogInfra.openLog()) LogInfra.Log.i(tag, "onSaveDeviceNameSuc() newDeviceName = " + name);
    }

    @Override
    protected void submitDeviceName(String name) {
        // Saving takes two steps: the rate goes to the sensor first, and the server call waits for
        // its answer in onEventUploadFrequency.
        addInfo.deviceName = name;
        showLoading();
        rateUpdatePending = true;
        startUploadFrequency(addInfo.uploadRate);
    }

    /**
     * Back does nothing on this screen.
     */
    @Override
    public void onBackPressed() {

    }

    protected AbsThBle getThBle() {
        return ThBle.instance;
    }
}
