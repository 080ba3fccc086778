/*
 * Runs the add flow for a multi-sensor BLE device. It connects, reads the main unit's settings,
 * binds the main unit together with one sub device, then reads the sub device's settings and opens
 * the naming screen. Each step is driven by an EventBus handler, which stores the value it reads
 * and forwards the event to the shared ThBle so that ThBle's controller queue can move on.
 * commOrder is set from the last successful comm-order reply and decides where a reply's values
 * go: to mainAddInfo when it is 0, or to the subDeviceInfos entry under that order otherwise. With
 * an account token, the bind and the sub setting are sent to the server; without one, both devices
 * are saved to the offline device list.
 */
package com.lanronia.thmultiblev1.add;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.DeviceExtMode;
import com.lanronia.base2home.main.OfflineDeviceListConfig;
import com.lanronia.base2home.main.choose.ChooseDeviceFinishEvent;
import com.solritor.base2app.ui.ActivityMgr;
import com.lanronia.base2newth.AbsSingleController;
import com.lanronia.base2newth.AbsThBle;
import com.lanronia.base2newth.net.IThNet;
import com.lanronia.base2newth.net.RequestThBind4Multi;
import com.lanronia.base2newth.ui.AbsNewThConnectDialogV1;
import com.lanronia.ble.BleController;
import com.lanronia.ble.event.EventBleConnect;
import com.lanronia.home.account.config.AccountConfig;
import com.lanronia.thmultiblev1.INet;
import com.lanronia.thmultiblev1.adjust.setting.RequestSetting;
import com.lanronia.thmultiblev1.adjust.setting.ResponseSetting;
import com.lanronia.thmultiblev1.ble.ControllerBattery;
import com.lanronia.thmultiblev1.ble.ControllerCommOrder;
import com.lanronia.thmultiblev1.ble.ControllerDevice;
import com.lanronia.thmultiblev1.ble.ControllerHardVersion;
import com.lanronia.thmultiblev1.ble.ControllerHumCali;
import com.lanronia.thmultiblev1.ble.ControllerHumWarning;
import com.lanronia.thmultiblev1.ble.ControllerSoftVersion;
import com.lanronia.thmultiblev1.ble.ControllerSyncTime;
import com.lanronia.thmultiblev1.ble.ControllerTemCali;
import com.lanronia.thmultiblev1.ble.ControllerTemWarning;
import com.lanronia.thmultiblev1.ble.EventBattery;
import com.lanronia.thmultiblev1.ble.EventCommOrder;
import com.lanronia.thmultiblev1.ble.EventDeviceId;
import com.lanronia.thmultiblev1.ble.EventHardVersion;
import com.lanronia.thmultiblev1.ble.EventHumCali;
import com.lanronia.thmultiblev1.ble.EventHumWarning;
import com.lanronia.thmultiblev1.ble.EventSoftVersion;
import com.lanronia.thmultiblev1.ble.EventSyncTime;
import com.lanronia.thmultiblev1.ble.EventTemCali;
import com.lanronia.thmultiblev1.ble.EventTemWarning;
import com.lanronia.thmultiblev1.ble.ThBle;
import com.lanronia.thmultiblev1.pact.WarnConfig;
import com.solritor.base2app.Cache;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.util.JsonUtil;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Handlers marked MAIN_ORDERED are queued on the main thread rather than run inline, so an event
 * posted from inside a handler waits until that handler returns.
 */
public class ConnectDialogV1 extends AbsNewThConnectDialogV1 {
    /**
     * Holds the settings gathered for the main unit. Its parentDevice is filled in by the
     * device-id read, and the whole object is handed to the naming screen.
     */
    private AddInfo mainAddInfo;
    /**
     * Holds sub-device settings keyed by group order. Only bindMainAndSubDevices adds an entry,
     * and only under key 1, so a lookup for any other order returns null and that reply's values
     * are dropped.
     */
    private HashMap<Integer, AddInfo> subDeviceInfos = new HashMap<>();
    /**
     * Is 0 while reading the main unit and 1 once readSubDeviceInfo switches to the sub device. A
     * failed comm-order reply leaves it unchanged.
     */
    private int commOrder;
    /**
     * This is the read list for the main unit. ControllerDevice comes last, and its reply starts
     * the bind, so every value packed into the bind request has already been requested by then.
     */
    private AbsSingleController[] fullControllers = new AbsSingleController[]{
            new ControllerSoftVersion(),//读取ble软件版本号
            new ControllerHardVersion(),//读取ble硬件版本号
            new ControllerSyncTime(),   //同步时间
            new ControllerTemWarning(), //读取温度告警值
            new ControllerTemCali(),    //读取温度校准值
            new ControllerHumWarning(), //读取湿度告警值
            new ControllerHumCali(),    //读取湿度校准值
            new ControllerBattery(),    //读取电量
            new ControllerDevice(),      //读取deviceId
    };
    /**
     * This is the read list for the sub device. It has no time sync and no device-id read.
     * ControllerBattery comes last, and its reply submits the sub setting and ends the flow.
     */
    private AbsSingleController[] subControllers = new AbsSingleController[]{
            new ControllerSoftVersion(),//读取ble软件版本号
            new ControllerHardVersion(),//读取ble硬件版本号
            new ControllerTemWarning(), //读取温度告警值
            new ControllerTemCali(),    //读取温度校准值
            new ControllerHumWarning(), //读取湿度告警值
            new ControllerHumCali(),    //读取湿度校准值
            new ControllerBattery(),    //读取电量
    };
    /**
     * Becomes true once the bind succeeds. From then on, any disconnect leads to the naming screen
     * instead of an error state.
     */
    private boolean bindDeviceSuc;

    protected ConnectDialogV1(Context context, BluetoothDevice bluetoothDevice, AddInfo addInfo) {
        super(context, bluetoothDevice);
        this.mainAddInfo = addInfo;
        // Marks the shared ThBle as being in the add-device step; onDialogClosed clears this flag
        // again.
        getThBle().inStep4AddDevice(true);
    }

    @Override
    protected void onStartConnect() {
        boolean connectBle = getThBle().connectBle(bluetoothDevice);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "toConnectBle() connectBle = " + connectBle);
        }
        // A false return means the connect attempt never started, so it is handled as a timeout
        // straight away instead of waiting for EventBleConnect.
        if (!connectBle) {
            onConnectTimeout();
        }
    }

    @Override
    protected void onConnectTimeout() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "bluetoothClose()");
        }
        getThBle().clearComm();
        hide();
    }

    @Override
    protected void onDialogClosed() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "toDisconnectBle()");
        }
        // Undoes the constructor's flag, drops any queued communication and closes Bluetooth
        // whenever the dialog closes, whatever the outcome.
        getThBle().inStep4AddDevice(false);
        getThBle().clearComm();
        BleController.getInstance().closeBt();
    }


    private void finishToDeviceName() {
        // Hides the dialog, clears the activity stack, then opens naming with mainAddInfo. context
        // is cast for that call before it is set to null, so these lines must keep this order.
        hide();
        ActivityMgr.getInstance().clearActivities();
        DeviceNameAcV1.startWithAddInfo((Activity) context, mainAddInfo);
        context = null;
    }

    @Override
    protected void onOtherError(ErrorResponse response) {
        // Only a failed sub-device setting upload is handled here. Since the bind has already
        // succeeded, the flow still moves on to naming.
        if (response.request instanceof RequestSetting) {
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "otherErrorRequest() 更新子设备设置信息失败");
            }
            finishToDeviceName();
        }
    }

    private void readSubDeviceInfo() {
        boolean connected = BleController.getInstance().isConnected();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "tryReadSubDeviceInfo() connected = " + connected);
        }
        // The sub read reuses the open link. If the link dropped after the bind, naming opens with
        // whatever was gathered so far.
        if (connected) {
            // Comm order 1 makes onEventCommOrder run subControllers and route their values into
            // the sub entry.
            getThBle().startControllers(new ControllerCommOrder(1));
        } else {
            finishToDeviceName();
        }
    }

    public static ConnectDialogV1 newInstance(Context context, BluetoothDevice bluetoothDevice, AddInfo addInfo) {
        return new ConnectDialogV1(context, bluetoothDevice, addInfo);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBleConnect(EventBleConnect bleConnect) {
        // Cancels the pending connect timeout before handling either outcome, so a late timeout
        // cannot fire after this result.
        cancelOvertime();
        boolean connectSuc = bleConnect.isSuccess();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventBleConnect() connectSuc = " + connectSuc);
        }
        if (connectSuc) {
            startMainDeviceControllers();
            AnalyticsRecorder.getInstance().recordTimes("use_count", "ble_connect_suc", mainAddInfo.sku);
        } else {
            onBleDisconnected2();
            AnalyticsRecorder.getInstance().recordTimes("use_count", "ble_connect_fail", mainAddInfo.sku);
        }
    }

    private void startMainDeviceControllers() {
        // Order 0 selects the main unit; its reply in onEventCommOrder starts fullControllers.
        getThBle().startControllers(new ControllerCommOrder(0));
    }

    /**
     * This is the disconnect path for a failed connect. After a successful bind it goes to naming,
     * and before any bind it shows the disconnected state. While a bind is pending (isMultiBind
     * true, bindDeviceSuc false) it only clears communication and leaves the outcome to the bind
     * result.
     */
    private void onBleDisconnected2() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "doDisconnect() inBindStep = " + isMultiBind
                    + " ; bindDeviceSuc = " + bindDeviceSuc);
        }
        getThBle().clearComm();
        if (bindDeviceSuc) {
            finishToDeviceName();
        } else if (!isMultiBind) {
            showDisconnected();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventCommOrder(EventCommOrder event) {
        boolean result = event.getResult();
        if (result) {
            int order = event.orderValue;
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "onEventCommOrder() order = " + order);
            }
            // The event is forwarded before the next list starts, so ThBle finishes the comm-order
            // controller first. The failure branch forwards it too, without starting any list.
            getThBle().controllerEvent(event);
            // For example, a reply with order 1 sets commOrder to 1, and the sub-list replies that
            // follow are then written into subDeviceInfos.get(1).
            commOrder = order;
            if (order == 0) {
                getThBle().startControllers(fullControllers);
            } else {
                getThBle().startControllers(subControllers);
            }
        } else {
            getThBle().controllerEvent(event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDeviceId(EventDeviceId event) {
        boolean result = event.getResult();
        if (result) {
            String device = event.deviceId;
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "onEventDeviceId() device = " + device);
            }
            // parentDevice becomes the main id, and bindMainAndSubDevices derives the sub id from
            // it.
            mainAddInfo.parentDevice = device;
            bindMainAndSubDevices();
        }

        // Forwarded whether or not the read succeeded. On success, the bind has already been
        // started by this point.
        getThBle().controllerEvent(event);
    }

    private void submitSubDeviceSetting() {
        // Only a sub-round battery reply calls this method, so commOrder is 1 here and the entry
        // under key 1 is used.
        int start = commOrder;
        AddInfo addInfo = subDeviceInfos.get(start);
        if (addInfo != null) {
            // The warning range is saved locally before any upload, so it stays in place even if
            // the upload later fails.
            WarnConfig.read().updateWarningRange(addInfo.toWarnRange());
        }
        boolean hadToken = AccountConfig.read().isHadToken();
        // When there is no token, or no entry, nothing is sent and the flow goes to naming.
        // Offline with an entry, the sub device is stored again, now carrying the values read in
        // the sub round, with id parentDevice plus "_" plus groupOrder, e.g. "A1_1".
        if (!hadToken || addInfo == null) {
            if (!hadToken && addInfo != null) {
                BindExt mainBindExt = addInfo.toBindExt();
                String exts = JsonUtil.toJson(mainBindExt);
                DeviceExtMode deviceExtMode = new DeviceExtMode("{}", exts);
                AbsDevice absDevice = new AbsDevice(addInfo.parentDevice + "_" + addInfo.groupOrder, addInfo.sku, addInfo.bleHardVersion, addInfo.bleSoftVersion, addInfo.deviceName, addInfo.goodsType, deviceExtMode);
                OfflineDeviceListConfig.read().addOfflineDevice(absDevice);
            }
            finishToDeviceName();
            return;
        }
        // The reply arrives as onResponseSetting on success or onOtherError on failure, and both
        // lead to naming.
        RequestSetting request = new RequestSetting(transactions.createTransaction(), addInfo);
        Cache.get(INet.class).updateSetting(request).enqueue(new Network.IHCallBack<ResponseSetting>(request));
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventSoftVersion(EventSoftVersion event) {
        boolean result = event.getResult();
        if (result) {
            String version = event.version;
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "onEventSoftVersion() softVersion = " + version);
            }
            // Routing rule shared by the read handlers below: order 0 writes to mainAddInfo, any
            // other order writes to the matching sub entry, and a missing entry is skipped.
            int order = commOrder;
            if (order == 0) {
                mainAddInfo.bleSoftVersion = version;
            } else {
                AddInfo addInfo = subDeviceInfos.get(order);
                if (addInfo != null) {
                    addInfo.bleSoftVersion = version;
                }
            }
        }

        // Forwarded even when the read failed, so ThBle's controller queue keeps moving.
        getThBle().controllerEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventHardVersion(EventHardVersion event) {
        boolean result = event.getResult();
        if (result) {
            String hardVersion = event.hardVersion;
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "onEventHardVersion() hardVersion = " + hardVersion);
            }
            int order = commOrder;
            if (order == 0) {
                mainAddInfo.bleHardVersion = hardVersion;
            } else {
                AddInfo addInfo = subDeviceInfos.get(order);
                if (addInfo != null) {
                    addInfo.bleHardVersion = hardVersion;
                }
            }
        }

        getThBle().controllerEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventSyncTime(EventSyncTime event) {
        // The time sync carries no value to store; it appears only in fullControllers, so it runs
        // for the main unit alone.
        getThBle().controllerEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventTemWarning(EventTemWarning event) {
        boolean result = event.getResult();
        if (result) {
            boolean openWarning = event.enabled;
            int minTem = event.lowThreshold;
            int maxTem = event.highThreshold;
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "onEventTemWarning() openWarning = " + openWarning
                        + " ; minTem = " + minTem + " ; maxTem = " + maxTem);
            }
            int order = commOrder;
            if (order == 0) {
                mainAddInfo.temWarning = openWarning;
                mainAddInfo.temMin = minTem;
                mainAddInfo.temMax = maxTem;
            } else {
                AddInfo addInfo = subDeviceInfos.get(order);
                if (addInfo != null) {
                    addInfo.temWarning = openWarning;
                    addInfo.temMin = minTem;
                    addInfo.temMax = maxTem;
                }
            }
        }

        getThBle().controllerEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventTemCali(EventTemCali event) {
        boolean result = event.getResult();
        if (result) {
            int calibration = event.calibration;
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "onEventTemCali() temCali = " + calibration);
            }
            int order = commOrder;
            if (order == 0) {
                mainAddInfo.temCali = calibration;
            } else {
                AddInfo addInfo = subDeviceInfos.get(order);
                if (addInfo != null) {
                    addInfo.temCali = calibration;
                }
            }
        }

        getThBle().controllerEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventHumWarning(EventHumWarning event) {
        boolean result = event.getResult();
        if (result) {
            boolean openWarning = event.enabled;
            int minHum = event.lowThreshold;
            int maxHum = event.highThreshold;
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "onEventHumWarning() openWarning = " + openWarning
                        + " ; minHum = " + minHum + " ; maxHum = " + maxHum);
            }
            int order = commOrder;
            if (order == 0) {
                mainAddInfo.humWarning = openWarning;
                mainAddInfo.humMin = minHum;
                mainAddInfo.humMax = maxHum;
            } else {
                AddInfo addInfo = subDeviceInfos.get(order);
                if (addInfo != null) {
                    addInfo.humWarning = openWarning;
                    addInfo.humMin = minHum;
                    addInfo.humMax = maxHum;
                }
            }
        }

        getThBle().controllerEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventHumCali(EventHumCali event) {
        boolean result = event.getResult();
        if (result) {
            int calibration = event.calibration;
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "onEventHumCali() humCali = " + calibration);
            }
            int order = commOrder;
            if (order == 0) {
                mainAddInfo.humCali = calibration;
            } else {
                AddInfo addInfo = subDeviceInfos.get(order);
                if (addInfo != null) {
                    addInfo.humCali = calibration;
                }
            }
        }

        getThBle().controllerEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventBattery(EventBattery event) {
        boolean result = event.getResult();
        if (result) {
            int battery = event.level;
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "onEventBattery() battery = " + battery);
            }
            int order = commOrder;
            if (order == 0) {
                mainAddInfo.battery = battery;
            } else {
                AddInfo addInfo = subDeviceInfos.get(order);
                if (addInfo != null) {
                    addInfo.battery = battery;
                }
                // The battery read is last in subControllers, so this reply ends the sub round.
                // submitSubDeviceSetting runs even when the sub entry is missing, in which case it
                // goes straight to naming. A failed battery read triggers no submit.
                submitSubDeviceSetting();
            }
        }

        getThBle().controllerEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onResponseSetting(ResponseSetting response) {
        // Replies to requests made by other transactions are ignored.
        if (!transactions.isMyTransaction(response)) {
            return;
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onResponseSetting() 更新子设备设置信息成功");
        }
        finishToDeviceName();
    }

    private void bindMainAndSubDevices() {
        // Set before any request, so a disconnect while the bind is pending triggers neither the
        // disconnected state nor the timeout handling.
        this.isMultiBind = true;
        BindExt mainBindExt = mainAddInfo.toBindExt();
        String exts = JsonUtil.toJson(mainBindExt);
        DeviceExtMode deviceExtMode = new DeviceExtMode("{}", exts);
        AbsDevice mainDevice = new AbsDevice(mainAddInfo.parentDevice, mainAddInfo.sku, mainAddInfo.bleHardVersion, mainAddInfo.bleSoftVersion, mainAddInfo.deviceName, mainAddInfo.goodsType, deviceExtMode);

        int groupOrder = 1;
        // The sub AddInfo is a copy of the main one with groupOrder 1. It is stored under key 1,
        // the key that onBindSuccess and submitSubDeviceSetting look up.
        AddInfo subAddInfo = mainAddInfo.copyAsOutdoor(groupOrder);
        subDeviceInfos.put(groupOrder, subAddInfo);
        BindExt subBindExt = subAddInfo.toBindExt();
        String subExts = JsonUtil.toJson(subBindExt);
        DeviceExtMode subDeviceExtMode = new DeviceExtMode("{}", subExts);
        // The sub id is the main id plus "_1", e.g. "A1" becomes "A1_1"; SubBindDevice later
        // splits it at the first underscore to get the main id back.
        AbsDevice subDevice = new AbsDevice(subAddInfo.parentDevice + "_" + 1, subAddInfo.sku, subAddInfo.bleHardVersion, subAddInfo.bleSoftVersion, subAddInfo.deviceName, subAddInfo.goodsType, subDeviceExtMode);

        boolean hadToken = AccountConfig.read().isHadToken();
        if (hadToken) {
            // With a token, both devices go in one multi-bind request, and this method returns
            // without marking success.
            RequestThBind4Multi request = new RequestThBind4Multi(transactions.createTransaction(), mainAddInfo.sku, subDevice, mainDevice);
            Cache.get(IThNet.class).bindThDeviceWidhSubDevice(request).enqueue(new Network.IHCallBack<>(request));
            return;
        }
        // Without a token, both devices are saved offline and success is reported at once, with no
        // network call.
        OfflineDeviceListConfig.read().addOfflineDevice(mainDevice, subDevice);
        onBindSuccess();
    }

    @Override
    protected void onBindSuccess() {
        bindDeviceSuc = true;
        // Saves warning ranges for both devices. The sub range holds the values copied from the
        // main unit until submitSubDeviceSetting saves the range read in the sub round.
        WarnConfig.read().updateWarningRange(mainAddInfo.toWarnRange());
        AddInfo subAddInfo = subDeviceInfos.get(1);
        if (subAddInfo != null) {
            WarnConfig.read().updateWarningRange(subAddInfo.toWarnRange());
        }
        readSubDeviceInfo();
    }

    @Override
    protected void onBindFailed(ErrorResponse response) {
        showBindError(true);
    }

    @Override
    protected void onRetryBind() {
        // A retry rebuilds both devices and replaces the sub entry using the current mainAddInfo.
        bindMainAndSubDevices();
    }

    @Override
    protected void onBleDisconnected() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "bleUnableInBind() inBindStep = " + isMultiBind
                    + " ; bindDeviceSuc = " + bindDeviceSuc);
        }
        getThBle().clearComm();
        // Follows the same rules as onBleDisconnected2, except that before a bind it falls back to
        // onConnectTimeout, which clears communication and hides the dialog.
        if (bindDeviceSuc) {
            finishToDeviceName();
        } else if (!isMultiBind) {
            onConnectTimeout();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChooseDeviceFinishEvent(ChooseDeviceFinishEvent event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onChooseDeviceFinishEvent()");
        }
        if (isShowing()) {
            hide();
        }
    }

    /**
     * Every BLE call in this dialog goes through this one shared module instance.
     */
    protected AbsThBle getThBle() {
        return ThBle.instance;
    }
}
