/*
 * Connects to a newly found BLE device, reads its details, binds it, then moves on to naming. The
 * constructor registers for BLE events on Ble.instance. onConnecting starts the connection, and a
 * successful EventBleConnect calls readDeviceInfo. That queues reads of the soft version, hard
 * version and serial number. Each reply fills addInfo. The serial number reply, when it has data,
 * builds an AbsDevice whose settings JSON comes from BindExt. It then binds online if an account
 * token exists, or stores the device offline, and either way continues to DeviceNameAc. Connect
 * failure and the close button reset BLE state and unregister the event subscription.
 */
package com.lanronia.bulblightstringv1.add.v1;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.custom.AbsConnectDialog;
import com.lanronia.base2home.device.net.DeviceBindResponse;
import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.DeviceExtMode;
import com.lanronia.base2home.main.OfflineDeviceListConfig;
import com.solritor.base2app.ui.ActivityMgr;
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
import com.lanronia.bulblightstringv1.ble.Ble;
import com.lanronia.home.account.config.AccountConfig;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.util.JsonUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConnectDialog extends AbsConnectDialog {
    private AddInfo addInfo;

    private ConnectDialog(Context context, BluetoothDevice bluetoothDevice, AddInfo addInfo) {
        super(context, bluetoothDevice);
        this.addInfo = addInfo;
        // Registers under this class name; resetBleState unregisters with the same name.
        getBle().setEventRegistered(true, getClass().getName());
    }

    /**
     * Hides the dialog, closes every activity except the main one, then opens DeviceNameAc with
     * the same addInfo.
     */
    private void goDeviceName() {
        hide();
        ActivityMgr.getInstance().finishAllExceptMain();
        DeviceNameAc.start(context, addInfo);
    }

    /**
     * Stops the heartbeat and closes Bluetooth before unregistering and resetting Ble.
     */
    private void resetBleState() {
        getBle().stopHeart();
        BleController.getInstance().closeBt();
        getBle().setEventRegistered(false, getClass().getName());
        getBle().reset();
    }

    public static ConnectDialog create(Context context, BluetoothDevice device, AddInfo addInfo) {
        return new ConnectDialog(context, device, addInfo);
    }

    private AbsBle getBle() {
        return Ble.instance;
    }

    /**
     * The JSON holds pactType, pactCode, deviceName, bleName and address taken from addInfo.
     */
    private String buildBindJson() {
        BindExt bindExt = new BindExt(addInfo.pactType,addInfo.pactCode);
        bindExt.deviceName = addInfo.deviceName;
        bindExt.bleName = addInfo.bleName;
        bindExt.address = addInfo.bleAddress;
        return JsonUtil.toJson(bindExt);
    }

    /**
     * With a token, the inherited bindDevice(device) is called. Without one, the device is only
     * added to the offline list and naming follows at once.
     */
    private void bindDevice() {
        boolean login = AccountConfig.read().isHadToken();
        if (LogInfra.openLog()) LogInfra.Log.i(TAG, "stepBindDevice() login = " + login);
        if (login) {
            bindDevice(device);
        } else {
            OfflineDeviceListConfig.read().addOfflineDevice(device);
            goDeviceName();
        }
    }

    @Override
    protected void onBindError(ErrorResponse errorResponse) {
        showBindError(true);
    }

    @Override
    protected void onBindSuccess(DeviceBindResponse bindResponse) {
        goDeviceName();
    }

    /**
     * Resets BLE and hides the dialog. onConnecting also lands here when connectBle refuses to
     * start.
     */
    @Override
    protected void onConnectFailed() {
        resetBleState();
        hide();
    }

    @Override
    protected void onConnecting() {
        // A false return fails at once; a true return leaves the outcome to onEventBleConnect.
        if (!getBle().connectBle(bluetoothDevice,true)) {
            onConnectFailed();
        }
    }

    @Override
    protected void onCloseClicked() {
        // Resets BLE but does not call hide itself.
        resetBleState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventBleConnect(EventBleConnect event) {
        // Records a success or failure count against the sku. A failure shows the disconnected
        // state instead of resetting BLE.
        boolean result = event.isSuccess();
        LogInfra.Log.i(TAG, "onEventBleConnect() connectSuc = " + result);
        if (result) {
            AnalyticsRecorder.getInstance().recordTimes("use_count","ble_connect_suc",addInfo.sku);
            readDeviceInfo();
        } else {
            AnalyticsRecorder.getInstance().recordTimes("use_count","ble_connect_fail",addInfo.sku);
            showDisconnected();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onHardVersionEvent(EventHardVersion event) {
        // Only events with data update addInfo, but every event is still forwarded to Ble.
        if (event.hasData()) {
            String hv = event.getHardVersion();
            if (LogInfra.openLog()) LogInfra.Log.i(TAG, "hardVersion = " + hv);
            addInfo.versionHard = hv;
        }
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onSnEvent(EventSn event) {
        if (event.hasData()) {
            String sn = event.getSerialNumber();
            if (LogInfra.openLog()) LogInfra.Log.i(TAG, "device = " + sn);
            addInfo.device = sn;
        }
        getBle().sendEvent(event);
        // Binding depends on the serial number alone. Without it no AbsDevice is built and the
        // dialog stays open. SnController is queued last, and the versions read here are set only
        // if their replies were handled earlier.
        if (event.hasData()) {
            DeviceExtMode extMode = new DeviceExtMode();
            // The device starts with an empty JSON object as its last data.
            extMode.setLastDeviceData("{}");
            extMode.setDeviceSettings(buildBindJson());
            device = new AbsDevice(addInfo.device, addInfo.sku, addInfo.versionHard, addInfo.versionSoft, addInfo.deviceName, addInfo.goodsType, extMode);
            bindDevice();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onSoftVersionEvent(EventSoftVersion event) {
        if (event.hasData()) {
            String sv = event.getSoftVersion();
            if (LogInfra.openLog()) LogInfra.Log.i(TAG, "softVersion = " + sv);
            addInfo.versionSoft = sv;
        }
        getBle().sendEvent(event);
    }

    protected void readDeviceInfo() {
        // All three reads go out in one startControllers call, serial number last.
        AbsSingleController[] controllers = new AbsSingleController[]
                {new SoftVersionController(), new HardVersionController(),new SnController()};
        getBle().startControllers(controllers);
    }
}
