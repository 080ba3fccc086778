/*
 * Runs the add-device flow once a BLE device has been chosen. It connects over BLE, reads the soft
 * version, hard version and serial number through controllers, builds an AbsDevice, and either
 * binds it online or stores it offline before opening the naming screen. EventBus handlers on the
 * main thread drive each step: a connect success starts the controllers, and the serial-number
 * event triggers building and binding. Everything gathered goes into addInfo, which is later
 * handed to DeviceNameAc.
 */
package com.lanronia.dreamcolorlightv1.add;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.custom.AbsConnectDialog;
import com.lanronia.base2home.device.net.DeviceBindResponse;
import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.DeviceExtMode;
import com.lanronia.base2home.main.OfflineDeviceListConfig;
import com.lanronia.base2home.pact.support.OldDreamColorUtil;
import com.solritor.base2app.ui.ActivityMgr;
import com.lanronia.base2home.util.UuidV1;
import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.ble.controller.AbsSingleController;
import com.lanronia.base2light.ble.controller.EventHardVersion;
import com.lanronia.base2light.ble.controller.EventSn;
import com.lanronia.base2light.ble.controller.EventSoftVersion;
import com.lanronia.base2light.ble.controller.HardVersionController;
import com.lanronia.base2light.ble.controller.SnController;
import com.lanronia.base2light.ble.controller.SoftVersionController;
import com.lanronia.ble.BleController;
import com.lanronia.ble.event.EventBleConnect;
import com.lanronia.dreamcolorlightv1.ble.Ble;
import com.lanronia.home.account.config.AccountConfig;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.util.JsonUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConnectDialog extends AbsConnectDialog {
    /**
     * Shared with BleBroadcastProcessorV1 and filled in by the event handlers below.
     */
    private AddInfo addInfo;
    private ConnectDialog(Context activity, BluetoothDevice bluetoothDevice, AddInfo addInfo) {
        super(activity, bluetoothDevice);
        this.addInfo = addInfo;
        // Event registration is turned on here and turned off only in stopBleConnect.
        getBle().setEventRegistered(true, this.getClass().getName());
    }
    public static ConnectDialog newInstance(Context activity, BluetoothDevice bluetoothDevice, AddInfo addInfo) {
        return new ConnectDialog(activity, bluetoothDevice, addInfo);
    }

    /**
     * The three controllers are handed to the BLE object together. Their answers come back as the
     * version and serial events handled below.
     */
    protected void startControllers() {
        AbsSingleController[] controllers = {
                new SoftVersionController(),
                new HardVersionController(),
                new SnController()
        };
        getBle().startControllers(controllers);
    }

    /**
     * Moves on to naming: stops the heartbeat, closes BLE, finishes every activity except main,
     * and starts DeviceNameAc with addInfo. context is cleared only after the jump, so the dialog
     * stops holding it.
     */
    private void openDeviceName() {
        hide();
        getBle().stopHeart();
        BleController.getInstance().closeBt();
        ActivityMgr.getInstance().finishAllExceptMain();
        DeviceNameAc.jumpWithInfo(this.context, addInfo);
        this.context = null;
    }

    /**
     * Tears down the BLE session. It runs on close and on connect failure, but not on the way to
     * the naming screen.
     */
    private void stopBleConnect(){
        getBle().stopHeart();
        BleController.getInstance().closeBt();
        getBle().setEventRegistered(false, this.getClass().getName());
        getBle().reset();
    }

    /**
     * All BLE work goes through the single Ble.instance, which is shared with any other code that
     * uses it.
     */
    private AbsBle getBle() {
        return Ble.instance;
    }

    /**
     * Serializes the protocol type and code, device name, BLE name and address into the JSON
     * stored as the device's settings.
     */
    private String buildBindExtJson() {
        BindExt ext = new BindExt(addInfo.pactType, addInfo.pactCode);
        ext.deviceName = addInfo.deviceName;
        ext.bleName = addInfo.bleName;
        ext.address = addInfo.bleAddress;
        return JsonUtil.toJson(ext);
    }

    /**
     * With a token, the device is bound through the inherited bindDevice. Without one, it is added
     * to the offline list and the naming screen opens at once.
     */
    private void stepBindDevice() {
        boolean hadToken = AccountConfig.read().isHadToken();
        if(LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "stepBindDevice() login = " + hadToken);
        }
        if (hadToken) {
            bindDevice(this.device);
        } else {
            OfflineDeviceListConfig.read().addOfflineDevice(this.device);
            openDeviceName();
        }
    }

    @Override
    protected void onBindError(ErrorResponse response) {
        showBindError(true);
    }

    @Override
    protected void onBindSuccess(DeviceBindResponse response) {
        openDeviceName();
    }

    @Override
    protected void onConnectFailed() {
        // Teardown runs before hide. This method is also called directly when connectBle returns
        // false.
        stopBleConnect();
        hide();
    }

    @Override
    protected void onConnecting() {
        BluetoothDevice bluetoothDevice = this.bluetoothDevice;
        // A false return counts as an immediate failure. A true return means the outcome arrives
        // later through EventBleConnect.
        boolean isConnectBle = getBle().connectBle(bluetoothDevice, true);
        if (!isConnectBle) {
           onConnectFailed();
        }
    }

    @Override
    protected void onCloseClicked() {
        stopBleConnect();
    }


    /**
     * On success the controllers start. On failure the dialog shows the disconnected state without
     * tearing BLE down. Both outcomes are counted in analytics under the SKU.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventBleConnect(EventBleConnect event) {
        boolean connectSuc = event.isSuccess();
        LogInfra.Log.i(TAG, "onEventBleConnect() connectSuc = " + connectSuc);
        if (connectSuc) {
            AnalyticsRecorder.getInstance().recordTimes("use_count", "ble_connect_suc", addInfo.sku);
            startControllers();
        } else {
            AnalyticsRecorder.getInstance().recordTimes("use_count", "ble_connect_fail", addInfo.sku);
            showDisconnected();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED
    )
    public void onHardVersionEvent(EventHardVersion event) {
        if (event.hasData()) {
            String hardVersion = event.getHardVersion();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "hardVersion = " + hardVersion);
            }
            addInfo.versionHard = hardVersion;
        }
        // The event is forwarded to the BLE object whether or not it carries data.
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onSnEvent(EventSn event) {
        if (event.hasData()) {
            String device = event.getSerialNumber();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "device = " + device);
            }
            // The serial number becomes the device id unless the UUID branch below replaces it.
            this.addInfo.device = device;
        }
        getBle().sendEvent(event);
        // Building and binding happen only when the serial event has data, so an empty serial
        // event never binds.
        if (event.hasData()) {
            DeviceExtMode mode = new DeviceExtMode();
            mode.setLastDeviceData("{}");
            mode.setDeviceSettings(buildBindExtJson());
            int goodsType = addInfo.goodsType;
            // SKUs listed in OldDreamColorUtil.allSkuList are recorded with goods type 0 instead
            // of the scanned value.
            if (OldDreamColorUtil.allSkuList.contains(addInfo.sku)) {
                goodsType = 0;
            }
            // For SKUs in UuidV1.skuList with a logged-in account, the device id is replaced by
            // UuidV1.getMd5Short of the account id and BLE name, and the serial number read above
            // is dropped.
            if (UuidV1.skuList.contains(this.addInfo.sku)) {
                AccountConfig accountConfig = AccountConfig.read();
                if (accountConfig.isHadToken()) {
                    String uuid = UuidV1.getMd5Short(accountConfig.getAccountId(), this.addInfo.bleName);
                    if (LogInfra.openLog()) {
                        LogInfra.Log.i(TAG, "onSnEvent() 生成新的 uuid = " + uuid);
                    }
                    this.addInfo.device = uuid;
                }
            }
            // The record takes whatever versions addInfo holds now. Version events that arrive
            // after the serial event are therefore not included.
            device = new AbsDevice(this.addInfo.device, addInfo.sku, addInfo.versionHard, addInfo.versionSoft, addInfo.deviceName, goodsType, mode);
            stepBindDevice();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED
    )
    public void onSoftVersionEvent(EventSoftVersion event) {
        if (event.hasData()) {
            String softVersion = event.getSoftVersion();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "softVersion = " + softVersion);
            }
            // Stored for the device record and for the adjust-screen arguments.
            addInfo.versionSoft = softVersion;
        }
        getBle().sendEvent(event);
    }
}
