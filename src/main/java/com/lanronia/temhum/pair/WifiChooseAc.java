/*
 * Runs the Wi-Fi setup screen for a Bluetooth-connected device in one of two modes: from an
 * existing device, or directly during pairing. startWithDevice or startWithoutDevice packs the
 * extras that readIntent unpacks. The base class then calls the Bluetooth and Wi-Fi hooks below,
 * and onWifiConfigSending hands the credentials to WifiComm. Results arrive as main-thread bus
 * events: EventSecretKey sets the screen state, EventWifiSettings starts a timed wait, and
 * EventNotifyWifiConnect or the timeout ends it. fromType decides most branches.
 */
package com.lanronia.temhum.pair;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;

import com.lanronia.base2home.Constant;
import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.analytics.service.Wifi;
import com.lanronia.base2home.config.Base2homeConfig;
import com.lanronia.base2home.custom.LoadingDialog;
import com.lanronia.base2home.main.tab.EventTabDefault;
import com.lanronia.ble.BleController;
import com.lanronia.temhum.R;
import com.lanronia.temhum.ble.THGattCallbackImp;
import com.lanronia.temhum.controller.event.EventNotifyWifiConnect;
import com.lanronia.temhum.controller.event.EventSecretKey;
import com.lanronia.temhum.controller.event.EventWifiSettings;
import com.lanronia.temhum.controller.mode.WifiSendMode;
import com.lanronia.temhum.controller.multiple.WifiComm;
import com.lanronia.temhum.controller.multiple.WifiSettingsController;
import com.lanronia.temhum.device.Sku;
import com.lanronia.temhum.device.ui.DeviceTHDetailActivity;
import com.lanronia.ui.ac.AbsBleWifiChooseAc;
import com.lanronia.ui.dialog.WifiErrorReasonHintDialog;
import com.lanronia.ui.dialog.WifiErrorSimpleHintDialog;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.JumpUtil;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WifiChooseAc extends AbsBleWifiChooseAc {
    /**
     * Mode flags stored in fromType; device mode later returns to the detail screen, direct mode
     * simply finishes.
     */
    private static final int TYPE_WIFI_CHOOSE_FROM_DEVICE   = 0x01;
    private static final int TYPE_WIFI_CHOOSE_FROM_DIRECTLY = 0x02;
    private String deviceId;
    private String sku;
    private String deviceName;
    private String secretCode;
    private String bleAddress;
    private int    ssidInputLimit;
    private int    passwordInputLimit;
    private int fromType;
    /**
     * Set by the first connect failure or by the timeout, and never cleared, so later failure
     * events skip reportSetResult(false).
     */
    private boolean wifiTimedOut;

    /**
     * Device mode: also passes the device id and name, which openDeviceDetail forwards to the
     * detail screen.
     */
    public static void startWithDevice(Activity ac, boolean finishOwn, String sku, String device,
                                       String deviceName, String secretCode, String bleAc, int ssidInputLimit, int passwordInputLimit) {
        Bundle bundle = new Bundle();
        bundle.putString("intent_ac_key_sku", sku);
        bundle.putString("intent_ac_key_device", device);
        bundle.putString("intent_ac_key_deviceName", deviceName);
        bundle.putString("intent_ac_key_secretCode", secretCode);
        bundle.putString("intent_ac_key_bleAddress", bleAc);
        bundle.putInt("intent_ac_key_wifi_input_limit_ssid",ssidInputLimit);
        bundle.putInt("intent_ac_key_wifi_input_limit_password",passwordInputLimit);
        bundle.putInt("intent_ac_key_from_type",TYPE_WIFI_CHOOSE_FROM_DEVICE);
        JumpUtil.jumpWithBundle(ac, WifiChooseAc.class, finishOwn, bundle);
    }

    /**
     * Direct mode: passes no device id or name, so those fields stay null.
     */
    public static void startWithoutDevice(Activity ac, boolean finishOwn, String sku, String secretCode,
                                          String bleAc, int ssidInputLimit, int passwordInputLimit) {
        Bundle bundle = new Bundle();
        bundle.putString("intent_ac_key_sku", sku);
        bundle.putString("intent_ac_key_secretCode", secretCode);
        bundle.putString("intent_ac_key_bleAddress", bleAc);
        bundle.putInt("intent_ac_key_wifi_input_limit_ssid",ssidInputLimit);
        bundle.putInt("intent_ac_key_wifi_input_limit_password",passwordInputLimit);
        bundle.putInt("intent_ac_key_from_type",TYPE_WIFI_CHOOSE_FROM_DIRECTLY);
        JumpUtil.jumpWithBundle(ac, WifiChooseAc.class, finishOwn, bundle);
    }

    @Override
    protected void readIntent(Intent intent) {
        // A missing mode extra falls back to device mode.
        fromType = intent.getIntExtra("intent_ac_key_from_type",TYPE_WIFI_CHOOSE_FROM_DEVICE);
        sku = intent.getStringExtra("intent_ac_key_sku");
        secretCode = intent.getStringExtra("intent_ac_key_secretCode");
        bleAddress = intent.getStringExtra("intent_ac_key_bleAddress");
        // Both length limits default to 31 when the launcher supplied none.
        ssidInputLimit = intent.getIntExtra("intent_ac_key_wifi_input_limit_ssid",31);
        passwordInputLimit = intent.getIntExtra("intent_ac_key_wifi_input_limit_password",31);
        if (fromType == TYPE_WIFI_CHOOSE_FROM_DEVICE) {
            deviceId = intent.getStringExtra("intent_ac_key_device");
            deviceName = intent.getStringExtra("intent_ac_key_deviceName");
        }
        // The first flag is true only in direct mode and the second only in device mode.
        setBackSkipVisibility(fromType == TYPE_WIFI_CHOOSE_FROM_DIRECTLY, fromType == TYPE_WIFI_CHOOSE_FROM_DEVICE);
    }

    @Override
    protected void exitSetup() {
        // Does nothing while the app is in the background, so no screen is finished or opened
        // then.
        if (BaseApplication.getBaseApplication().isInBackground()) return;
        if (fromType == TYPE_WIFI_CHOOSE_FROM_DIRECTLY) {
            finish();
        } else {
            openDeviceDetail();
        }
    }

    @Override
    protected void reconnectBle() {
        if (BaseApplication.getBaseApplication().isInBackground()) return;
        // A null remote device shows the disconnected state. A false result from connect shows the
        // unable state. A successful connect leaves the UI to the later connection and key events.
        BluetoothDevice device = BleController.getInstance().getRemoteDevice(bleAddress);
        if (device == null) {
            uiType = AbsBleWifiChooseAc.UIType.ble_disconnect;
            updateUiByState();
            return;
        }
        boolean result = BleController.getInstance().connect(device, new THGattCallbackImp(), false);
        if (!result) {
            uiType = AbsBleWifiChooseAc.UIType.ble_unable;
            updateUiByState();
        }
    }

    @Override
    protected void onReleaseResources() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "toRecycler()");
        }
    }

    @Override
    protected void onSkipWifi() {
        // Skipping Wi-Fi always opens the detail screen, whatever the mode.
        openDeviceDetail();
    }

    private void openDeviceDetail() {
        // 如果是在外层界面，恢复默认第一个tab
        EventTabDefault.sendEventTabDefault();

        Bundle bundle = new Bundle();
        bundle.putString("intent_ac_key_device_name", deviceName);
        bundle.putString("intent_ac_key_sku", sku);
        bundle.putString("intent_ac_key_device_bluetooth_address", bleAddress);
        bundle.putString("intent_ac_key_device_uuid", deviceId);
        bundle.putString("intent_ac_key_device_secretCode", secretCode);
        // Starts the detail screen on top of the configured main activity and closes the other
        // activities; in direct mode the device id and name are null here.
        Class<?> main = Base2homeConfig.getConfig().getMainAcClass();
        BaseApplication.getBaseApplication().finishOtherAndStartNewAc(main, DeviceTHDetailActivity.class, bundle);
    }

    @Override
    protected void onWifiConfigSending(String wifiName, String wifiPassword) {
        WifiSendMode wifiSendMode = new WifiSendMode(wifiName, wifiPassword);
        WifiSettingsController controller = new WifiSettingsController(wifiSendMode);
        // bindController's return value is only logged; success or failure is reported later
        // through EventWifiSettings.
        boolean sendMsg = WifiComm.getInstance().bindController(controller);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "bleSendWifiInfo() sendMsg = " + sendMsg);
        }
    }

    @Override
    protected void onBleConnectChanged(boolean connect) {
        // Device mode shows the disconnected notice on loss. Direct mode picks the disconnect
        // state if Bluetooth is still on and the unable state if it is off.
        if (fromType == TYPE_WIFI_CHOOSE_FROM_DEVICE) {
            if (!connect){
                showBluetoothDisconnected();
            }
        } else {
            if (!connect) {
                uiType = BleController.getInstance().isBluetoothEnabled() ? AbsBleWifiChooseAc.UIType.ble_disconnect : AbsBleWifiChooseAc.UIType.ble_unable;
                updateUiByState();
            }
        }
    }

    @Override
    protected void onBtStatusChanged(boolean enable) {
        if (fromType == TYPE_WIFI_CHOOSE_FROM_DEVICE) {
            if (!enable){
                showBluetoothDisconnected();
            }
        } else {
            if (enable) {
                // Reconnecting after Bluetooth turns back on happens only in direct mode and only
                // in the foreground, with the loading dialog shown first.
                if (BaseApplication.getBaseApplication().isInBackground()) return;
                showLoading();
                reconnectBle();
            } else {
                uiType = AbsBleWifiChooseAc.UIType.ble_unable;
                updateUiByState();
            }
        }

    }

    @Override
    protected String getWifiDeviceId() {
        // Supplies sku as the Wi-Fi device identifier to the base class.
        return sku;
    }

    @Override
    protected int[] getWifiLengthLimits() {
        // Order is fixed: index 0 is the SSID limit and index 1 the password limit.
        return new int[]{ssidInputLimit,passwordInputLimit};
    }

    @Override
    public void onBackPressed() {
        // In device mode the back press is swallowed, so the screen can only be left through
        // exitSetup or skip.
        if (fromType == TYPE_WIFI_CHOOSE_FROM_DIRECTLY) {
            super.onBackPressed();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventNotifyWifiConnect(EventNotifyWifiConnect event) {
        boolean res = event.isConnectSuc();
        LogInfra.Log.i(tag, "onEventNotifyWifiConnect() connectSuc = " + res);
        dismissLoading();
        if (res) {
            toast(R.string.temhum_wifi_connect_suc);
            LogInfra.Log.i(tag,"设备连接Wi-Fi成功");
            reportSetResult(true);
            exitSetup();
        } else {
            // Reports failure only once, even if the device sends several failure events.
            if (!wifiTimedOut){
                wifiTimedOut = true;
                reportSetResult(false);
            }
            if (Sku.H5071.name().equals(sku)) {
                int reasonCode = event.getErrorCode();
                int uartCode = event.getSystemErrorCode();
                // Builds the analytics key from model, step, reason and system codes; for example,
                // H5071 in device mode with reason 3 and system code 0 gives "H5071_1_3_0".
                String key = sku + "_" + getWifiStep() + "_" + reasonCode + "_" + uartCode;
                recordWifiSetFail(key);

                // Codes with a known reason get the detailed dialog
                if (!Constant.levelList.contains(reasonCode)){
                    WifiErrorSimpleHintDialog.create(this,key).show();
                }else {
                    WifiErrorReasonHintDialog.create(this, Sku.H5071.name(), key, reasonCode)
                            .show();
                }
            } else {
                // Models other than H5071 only get a generic failure toast, with no failure
                // analytics.
                toast(R.string.temhum_wifi_connect_fail);
            }
        }
    }

    private void onWifiConnectTimeout() {
        dismissLoading();
        // Setting the flag first keeps a later failure event from reporting the result a second
        // time.
        wifiTimedOut = true;
        // Stops before showing a dialog or toast on a destroyed activity.
        if (isDestroyed())return;
        if (Sku.H5071.name().equals(sku)){
            // Timeout keys end in "_timeout" rather than codes, e.g. "H5071_2_timeout" in direct
            // mode.
            String key = sku + "_" +getWifiStep()  + "_timeout" ;
            recordWifiSetFail(key);
            WifiErrorSimpleHintDialog.create(this,key).show();
        }else {
            // Unlike the connect-failure path, H5071 timeouts do not call reportSetResult here.
            reportSetResult(false);
            toast(R.string.temhum_wifi_connect_fail);
        }
    }

    private int getWifiStep() {
        // Returns 1 unless the mode is direct, where it returns 2; this is the step part of the
        // failure keys.
        return fromType!=TYPE_WIFI_CHOOSE_FROM_DIRECTLY?1:2;
    }

    private void recordWifiSetFail(String errorCode) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "recordWifiSetFailReason() errorCode = " + errorCode);
        }
        HashMap<String, Object> values = new HashMap<>();
        values.put("reason", errorCode);
        AnalyticsRecorder.getInstance().recordMaps("wifi_set_fail", values);
        // Each recorded failure also ends the Wi-Fi analytics session as unsuccessful.
        Wifi.finish(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSecretKey(EventSecretKey event) {
        boolean result = event.isResult();
        LogInfra.Log.i(tag, "onEventSecretKey() result = " + result);
        // A successful key exchange enables Wi-Fi selection; a failed one is shown as a Bluetooth
        // disconnect.
        if (result) {
            uiType = UIType.wifi_choose_normal;
        } else {
            uiType = UIType.ble_disconnect;
        }
        updateUiByState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventWifiSetting(EventWifiSettings event) {
        boolean result = event.isResult();
        LogInfra.Log.i(tag, "onEventWifiSetting() result = " + result);
        if (result) {
            // Replaces the loading state with a dialog that calls onWifiConnectTimeout after 60000
            // unless an EventNotifyWifiConnect dismisses it first.
            LoadingDialog.createWithDelayAndListener(this,60000L, this::onWifiConnectTimeout).setEventKey(tag).show();
            LogInfra.Log.i(tag,"发送Wi-Fi成功；等待Wi-Fi连接");
            toast(R.string.temhum_wifi_setting_suc);
        }else {
            dismissLoading();
            toast(R.string.temhum_wifi_setting_fail);
        }
    }

    @Override
    protected void onBleUnavailable() {
        // Device mode leaves setup; direct mode stays on the screen in the unable state.
        if (fromType == TYPE_WIFI_CHOOSE_FROM_DEVICE) {
            exitSetup();
        } else {
            uiType = UIType.ble_unable;
            updateUiByState();
        }
    }

    @Override
    protected void onBleStatus(boolean opened) {
        if (fromType == TYPE_WIFI_CHOOSE_FROM_DEVICE) {
            if (!opened) {
                exitSetup();
            } else {
                updateUiByState();
            }
        } else {
            // In direct mode a closed link triggers a reconnect attempt. updateUiByState then runs
            // anyway, after reconnectBle may already have replaced uiType.
            if (!opened) {
                uiType = UIType.ble_disconnect;
                reconnectBle();
            }
            updateUiByState();
        }
    }
}
