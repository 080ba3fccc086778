/*
 * Sends a Wi-Fi SSID and password to a sensor over BLE and follows the result in one of two flows
 * chosen by fromType. In flow 1 it continues adding a device and ends on AdjustAc; in flow 2 it
 * only sets Wi-Fi and then finishes. The static starters fill the intent extras, readIntent copies
 * them into fields, and the base screen's callbacks branch on fromType. EventWifi reports delivery
 * of the settings and starts a 60-second wait. EventNotifyWifiConnect carries the device's
 * connection result. Failures are logged with a code built from the sku, the flow and the error
 * values.
 */
package com.lanronia.thblewifiv1.add;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lanronia.base2home.Constant;
import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.analytics.service.Wifi;
import com.lanronia.base2home.config.Base2homeConfig;
import com.lanronia.base2home.custom.LoadingDialog;
import com.lanronia.base2home.main.tab.EventTabDefault;
import com.lanronia.base2newth.AbsThBle;
import com.lanronia.base2newth.EventNotifyWifiConnect;
import com.lanronia.base2newth.EventWifi;
import com.lanronia.base2newth.MultiWifiController;
import com.lanronia.ble.BleController;
import com.lanronia.thblewifiv1.ConsV1;
import com.lanronia.thblewifiv1.R;
import com.lanronia.thblewifiv1.adjust.AdjustAc;
import com.lanronia.thblewifiv1.ble.ThBle;
import com.lanronia.ui.ac.AbsBleWifiChooseAc;
import com.lanronia.ui.dialog.WifiErrorReasonHintDialog;
import com.lanronia.ui.dialog.WifiErrorSimpleHintDialog;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.JumpUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WifiChooseAc extends AbsBleWifiChooseAc {
    private String sku;
    private String bleAddress;

    private String device;
    private String deviceName;
    private int temCali;
    private int humCali;
    // 1 添加的流程  2 仅配置wifi的流程
    private int fromType;
    private int goodsType;
    /**
     * Set by the first failure report or by a timeout, so reportSetResult(false) is sent at most
     * once per screen.
     */
    private boolean failureReported;
    /**
     * Both limits come from the starter and default to 31 when the extra is missing.
     */
    private int ssidInputLimit;
    private int passwordInputLimit;

    /**
     * Any value other than 2 counts as the add flow, so error codes only contain 1 or 2 here.
     */
    private int getFromType(){
        if(fromType==2){
            return 2;
        }
        return 1;
    }

    /**
     * The add flow also passes the device, name and calibration values that goToAdjust needs
     * later.
     */
    public static void startFromAddDevice(Activity activity, boolean newActivity,int goodsType, String sku, String device, String deviceName,
                                          String bleAddress, int ssidLimit, int passwordLimit,
                                          int temCali, int humCali) {
        Bundle bundle = new Bundle();
        bundle.putInt("intent_ac_key_goodsType", goodsType);
        bundle.putString("intent_ac_key_sku", sku);
        bundle.putString("intent_ac_key_device", device);
        bundle.putString("intent_ac_key_deviceName", deviceName);
        bundle.putString("intent_ac_key_bleAddress", bleAddress);
        bundle.putInt("intent_ac_key_tem_cali", temCali);
        bundle.putInt("intent_ac_key_hum_cali", humCali);
        bundle.putInt("intent_ac_key_wifi_input_limit_ssid", ssidLimit);
        bundle.putInt("intent_ac_key_wifi_input_limit_password", passwordLimit);
        bundle.putInt("intent_ac_key_from_type", 1);
        JumpUtil.jumpWithBundle(activity, WifiChooseAc.class, newActivity, bundle);
    }

    /**
     * The Wi-Fi-only flow sends no device, name or calibration, so those fields keep their
     * defaults.
     */
    public static void startFromBleDevice(Activity activity, boolean newActivity, int goodsType, String sku,
                                          String bleAddress, int ssidLimit, int passwordLimit) {
        Bundle bundle = new Bundle();
        bundle.putInt("intent_ac_key_goodsType", goodsType);
        bundle.putString("intent_ac_key_sku", sku);
        bundle.putString("intent_ac_key_bleAddress", bleAddress);
        bundle.putInt("intent_ac_key_wifi_input_limit_ssid", ssidLimit);
        bundle.putInt("intent_ac_key_wifi_input_limit_password", passwordLimit);
        bundle.putInt("intent_ac_key_from_type", 2);
        JumpUtil.jumpWithBundle(activity, WifiChooseAc.class, newActivity, bundle);

    }

    /**
     * Logs the code under reason in a wifi_set_fail record, then finishes Wifi with false. This
     * runs for each failure, whether a timeout or a device report.
     */
    private void recordWifiSetFailReason(String errorCode) {
        if (LogInfra.openLog()) LogInfra.Log.i(tag, "recordWifiSetFailReason() errorCode = " + errorCode);
        HashMap<String, Object> data = new HashMap<>(1);
        data.put("reason", errorCode);
        AnalyticsRecorder.getInstance().recordMaps("wifi_set_fail", data);
        Wifi.finish(false);
    }

    /**
     * Runs as the listener of the 60-second loading started in onEventWifi. The flag is set before
     * the destroyed check, so a later failure notice is not reported again. For example, sku ABC
     * in the add flow gives ABC_1_timeout.
     */
    private void onWifiTimeout() {
        dismissLoading();
        failureReported = true;
        if (isDestroyed()) return;
        String errorCode = sku + "_" + getFromType() + "_timeout";
        recordWifiSetFailReason(errorCode);
        WifiErrorSimpleHintDialog.create(WifiChooseAc.this, errorCode)
                .show();
    }
    /**
     * Sends the tab-default event, then hands the main screen class, AdjustAc and the add-flow
     * device data to finishOtherAndStartNewAc.
     */
    private void goToAdjust() {
        EventTabDefault.sendEventTabDefault();
        Bundle bundle = ConsV1.createBundle(goodsType, sku, device, deviceName, bleAddress, temCali, humCali);
        Class mainClass = Base2homeConfig.getConfig().getMainAcClass();
        BaseApplication.getBaseApplication().finishOtherAndStartNewAc(mainClass, AdjustAc.class, bundle);
    }

    @Override
    protected void readIntent(Intent intent) {
        fromType = intent.getIntExtra("intent_ac_key_from_type", 1);
        sku = intent.getStringExtra("intent_ac_key_sku");
        goodsType = intent.getIntExtra("intent_ac_key_goodsType", 0);
        bleAddress = intent.getStringExtra("intent_ac_key_bleAddress");

        ssidInputLimit = intent.getIntExtra("intent_ac_key_wifi_input_limit_ssid", 31);
        passwordInputLimit = intent.getIntExtra("intent_ac_key_wifi_input_limit_password", 31);

        // Only the add flow carries device data; in flow 2 these stay null or 0.
        if (fromType == 1) {
            temCali = intent.getIntExtra("intent_ac_key_tem_cali", 0);
            humCali = intent.getIntExtra("intent_ac_key_hum_cali", 0);
            device = intent.getStringExtra("intent_ac_key_device");
            deviceName = intent.getStringExtra("intent_ac_key_deviceName");
        }

        // The first flag is true for flow 2 and the second for flow 1.
        setBackSkipVisibility(fromType == 2, fromType == 1);
    }

    @Override
    protected void exitSetup() {
        // Skipped while the app is in the background. Flow 2 simply closes, and flow 1 goes on to
        // AdjustAc.
        if (BaseApplication.getBaseApplication().isInBackground()) return;
        if(fromType ==2){
            finish();
        }else{
            goToAdjust();
        }
    }

    @Override
    protected void reconnectBle() {
        if (BaseApplication.getBaseApplication().isInBackground()) return;
        // A false return from connectBle switches the UI to ble_unable.
        boolean success = getThBle().connectBle(bleAddress);
        if (!success) {
            uiType = UIType.ble_unable;
            updateUiByState();
        }
    }

    protected AbsThBle getThBle() {
        return ThBle.instance;
    }

    @Override
    protected void onWifiConfigSending(String ssid, String password) {
        // Hands the credentials to ThBle as a multi-controller; onEventWifi later forwards the
        // outcome back through multiControllerEvent.
        MultiWifiController controller = new MultiWifiController(ssid, password);
        getThBle().startMultiControllers(controller);
    }

    @Override
    protected void onReleaseResources() {
        if (LogInfra.openLog()) LogInfra.Log.i(tag, "toRecycler()");
    }

    @Override
    protected void onSkipWifi() {
        goToAdjust();
    }

    @Override
    protected void onBleConnectChanged(boolean connected) {
        // Flow 1 only shows the disconnected notice. Flow 2 picks ble_disconnect while the adapter
        // is still on and ble_unable when it is off.
        if(fromType==1){
            if(!connected){
                showBluetoothDisconnected();
            }
        }else {
            if (!connected) {
                // 如果蓝牙正常的，只是断开连接了，此时要显示断开连接的，可以尝试重连
                if (BleController.getInstance().isBluetoothEnabled()) {
                    uiType = UIType.ble_disconnect;
                } else {
                    uiType = UIType.ble_unable;
                }
                updateUiByState();
            }
        }
    }

    @Override
    protected void onBtStatusChanged(boolean btOpen) {
        // In flow 2, Bluetooth coming back starts a reconnect at once behind a loading indicator,
        // unless the app is in the background.
        if (fromType == 1) {
            if (!btOpen) {
                showBluetoothDisconnected();
            }
        } else {
            if (btOpen) {
                if (BaseApplication.getBaseApplication().isInBackground()) return;
                showLoading();
                reconnectBle();
            } else {
                uiType = UIType.ble_unable;
                updateUiByState();
            }
        }
    }

    @Override
    protected String getWifiDeviceId() {
        return this.sku;
    }

    @Override
    protected int[] getWifiLengthLimits() {
        return new int[]{
                ssidInputLimit,
                passwordInputLimit
        };
    }

    @Override
    public void onBackPressed() {
        // Back does nothing in the add flow.
        if(fromType==2){
            super.onBackPressed();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventNotifyWifiConnect(EventNotifyWifiConnect event) {
        // Success ends setup through exitSetup. On failure the code joins the sku, the flow,
        // errorCode and detail, e.g. ABC, 1, 2 and 5 give ABC_1_2_5. When errorCode is in
        // Constant.levelList, a reason dialog gets that value; otherwise a plain dialog is shown.
        boolean success = event.connected;
        if (LogInfra.openLog()) LogInfra.Log.i(tag, "onEventNotifyWifiConnect() connectSuc = " + success);
        dismissLoading();
        if (success) {
            toast(R.string.temhum_wifi_connect_suc);
            reportSetResult(true);
            exitSetup();
        } else {
            // A failure after a timeout or an earlier failure is still logged and shown, but is
            // not reported again.
            if(!failureReported){
                failureReported = true;
                reportSetResult(false);
            }
            int rssi = event.errorCode;
            int code = event.detail;
            WifiChooseAc ac = WifiChooseAc.this;
            int type = getFromType();
            String errorCode = ac.sku + "_" + type + "_" + rssi + "_" + code;
            recordWifiSetFailReason(errorCode);
            if (!Constant.levelList.contains(rssi)) {
                WifiErrorSimpleHintDialog.create(ac, errorCode).show();
            } else {
                WifiErrorReasonHintDialog.create(ac, ac.sku, errorCode,rssi).show();

            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventWifi(EventWifi event) {
        boolean configSuccess = event.getResult();
        if (LogInfra.openLog()) LogInfra.Log.i(tag, "onEventWifi() result = " + configSuccess);
        // 下发结果
        if (configSuccess) {
            // The loading dialog is keyed by tag and has onWifiTimeout as its listener after 60000
            // ms, while the device's connect result is awaited.
            LoadingDialog.createWithDelayAndListener(WifiChooseAc.this, 60000L, () -> onWifiTimeout())
                    .setEventKey(tag).show();
            toast(R.string.temhum_wifi_setting_suc);
        } else {
            dismissLoading();
            toast(R.string.temhum_wifi_setting_fail);
        }
        // Forwarded to ThBle in both outcomes.
        getThBle().multiControllerEvent(event);
    }

    @Override
    protected void onBleUnavailable() {
        // Without BLE, flow 1 goes on to AdjustAc, while flow 2 stays and shows ble_unable.
        if (fromType == 1) {
            exitSetup();
        } else {
            uiType = UIType.ble_unable;
            updateUiByState();
        }
    }

    @Override
    protected void onBleStatus(boolean connected) {
        // In flow 1 a disconnect ends setup. In flow 2 it sets ble_disconnect and calls
        // reconnectBle, which may switch the state to ble_unable, and the UI is refreshed either
        // way.
        if(fromType==1){
            if (!connected){
                exitSetup();
            }else {
                updateUiByState();
            }
        }else{
            if (!connected) {
                uiType = UIType.ble_disconnect;
                reconnectBle();
            }
            updateUiByState();
        }
    }

}
