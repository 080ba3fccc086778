/*
 * Keeps the connection state of each Bluetooth LE device in a scene group in step with scanning,
 * connecting and a heartbeat, and shows it through the adapter. The constructor turns the group's
 * devices into items, starts a scan filtered to their addresses or names, and schedules a 2-second
 * heartbeat and a one-shot 10-second timeout on a main-looper handler. Scan results are matched to
 * items and trigger connects, and connect results update item states and re-arm a 30-second rescan
 * message. After most state changes the connected and total counts are posted on EventBus. release
 * stops all of this, and the isCleared flag makes later callbacks return early.
 */
package com.lanronia.home.main.device.scenes.detail.function.devices.ble;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.main.choose.BaseBleDeviceModel;
import com.lanronia.base2home.main.choose.BleProcessorManager;
import com.lanronia.base2home.scenes.CmdBuilderManager;
import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.BleCmdBuilder;
import com.lanronia.base2home.scenes.builder.model.HeartModel;
import com.lanronia.base2home.scenes.builder.model.SwitchModel;
import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2home.scenes.model.GroupModel;
import com.lanronia.base2home.scenes.model.GroupType;
import com.lanronia.ble.event.BTStatusEvent;
import com.lanronia.ble.event.ScanEvent;
import com.lanronia.ble.group.BaseBleGroupGattCallback;
import com.lanronia.ble.group.BleGroupController;
import com.lanronia.ble.group.event.EventBleGroupConnect;
import com.lanronia.ble.scan.ScanManager;
import com.lanronia.ble.scan.ScanParams;
import com.lanronia.home.main.device.scenes.detail.function.EventCount;
import com.lanronia.home.main.device.scenes.detail.function.devices.BaseDevicesViewV1;
import com.lanronia.home.main.device.scenes.detail.function.devices.choose.EventUpdateDeviceList;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.CaughtRunnable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BleDevicesView extends BaseDevicesViewV1 {
    private static final String TAG = "BleDevicesView";
    /**
     * One item per device. Items are appended in group order and later rebuilt by
     * onEventUpdateDeviceList, which also writes the list back into group.devices.
     */
    private List<BleDeviceItem> deviceItems = new ArrayList<>();
    /**
     * Both the runnables and message 100 run on this main-looper handler, so item states are only
     * touched on the main thread alongside the MAIN-mode EventBus handlers.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Message 100 means rescan. tryScan2 re-sends it to itself every 30 seconds, so the
            // chain keeps going until removeMessages(100) or release cancels it.
            if (100 == msg.what) {
                tryScan2();
            }
        }
    };

    public BleDevicesView(AppCompatActivity activity, GroupModel group) {
        super(activity, group, new BleDeviceAdapter());
        for (DeviceModel deviceModel : group.devices) {
            deviceItems.add(new BleDeviceItem(deviceModel, BleDeviceItem.ConnectType.none));
        }
        // The adapter gets the same list instance, so later in-place changes only need
        // notifyDataSetChanged.
        adapter.setItems(deviceItems);
        startScan();
        handler.postDelayed(heartbeatTask, 2000);
        handler.postDelayed(connectTimeoutTask, 10000);
        updateConnectedCount();
    }

    /**
     * True only while a filtered scan is running. startScan returns early while it is set, so
     * callers that want a new filter must call stopScan first.
     */
    private boolean isScanning = false;

    private void tryScan2() {
        if (isCleared) return;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "tryScan() isScan = " + isScanning);
        }
        // Stopping first clears isScanning; otherwise startScan would return at once and the
        // filter would not be rebuilt.
        stopScan();
        startScan();
        handler.sendEmptyMessageDelayed(100, 30000);
    }

    private boolean isCleared = false;

    /**
     * Runs at most once because of isCleared. removeCallbacksAndMessages(null) also drops any
     * pending message 100 along with the two runnables.
     */
    private void release() {
        if (LogInfra.openLog()) {
            LogInfra.Log.e(TAG, "clear()");
        }
        if (isCleared) return;
        stopScan();
        isCleared = true;
        handler.removeCallbacks(heartbeatTask);
        handler.removeCallbacks(connectTimeoutTask);
        handler.removeCallbacksAndMessages(null);
        // Closes every connection held by the group controller, not only those of this view's
        // items.
        BleGroupController.getInstance().closeAll2();
    }

    /**
     * Every 2 seconds, sends a HeartModel command to each connected item. Items with no matching
     * builder are skipped, and the task reposts itself until release sets isCleared.
     */
    private Runnable heartbeatTask = new CaughtRunnable() {
        @Override
        public void runSafe() {
            if (isCleared) return;
            for (BleDeviceItem item : deviceItems) {
                if (item.connectType == BleDeviceItem.ConnectType.connected) {
                    BleCmdBuilder builder = CmdBuilderManager.getInstance().getBleBuilder(item.deviceModel, item.deviceModel.getKey(), HeartModel.class);
                    if (builder == null) continue;
                    IBleCmd cmd = builder.createCmd(new HeartModel(item.deviceModel));
                    BleGroupController.getInstance().sendMsg2(item.deviceModel.bleAddress, builder.getCharacteristicUuid(item.deviceModel.getKey()), builder.getServiceUuid(item.deviceModel.getKey()), cmd.getBleCmd());
                }
            }
            handler.postDelayed(heartbeatTask, 2000);
        }
    };

    /**
     * One-shot. Only items still in none become fail; connecting, connected and notSupport items
     * keep their state. No count is posted because the connected number cannot change here.
     */
    private Runnable connectTimeoutTask = new CaughtRunnable() {
        @Override
        public void runSafe() {
            if (isCleared) return;
            for (BleDeviceItem item : deviceItems) {
                if (item.connectType == BleDeviceItem.ConnectType.none) {
                    item.connectType = BleDeviceItem.ConnectType.fail;
                }
            }
            adapter.notifyDataSetChanged();
        }
    };

    @Override
    public void destroy() {
        super.destroy();
        release();
    }

    @Override
    public void onEnter() {
        super.onEnter();
        if (deviceItems.size() > 0 && !isScanning) {
            for (BleDeviceItem item : deviceItems) {
                if (BleGroupController.getInstance().isConnected(item.deviceModel.bleAddress)) {
                    item.connectType = BleDeviceItem.ConnectType.connected;
                } else {
                    item.connectType = BleDeviceItem.ConnectType.none;
                }
            }
            adapter.notifyDataSetChanged();
            updateConnectedCount();
            // Removing before posting keeps a single pending timeout, so the 10 seconds restart
            // from now.
            handler.removeCallbacks(connectTimeoutTask);
            handler.postDelayed(connectTimeoutTask, 10000);
            startScan();
        }
    }

    @Override
    public void onExit() {
        super.onExit();
        stopScan();
        handler.removeMessages(100);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onBTStatusEvent(BTStatusEvent event) {
        // Any pending rescan is dropped. If Bluetooth is on, the chain is not re-armed here; it
        // restarts on the next connect event.
        handler.removeMessages(100);
        if (event.getEnabled()) {
            startScan();
        } else {
            //蓝牙关闭重置状态
            stopScan();
        }
        // Any stale connecting or fail state is overwritten with what the controller reports as
        // connected right now. Items marked notSupport keep that state.
        for (BleDeviceItem item : deviceItems) {
            if (BleGroupController.getInstance().isConnected(item.deviceModel.bleAddress)) {
                item.connectType = BleDeviceItem.ConnectType.connected;
            } else if (item.connectType != BleDeviceItem.ConnectType.notSupport) {
                item.connectType = BleDeviceItem.ConnectType.none;
            }
        }
        adapter.notifyDataSetChanged();
        updateConnectedCount();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBleGroupConnect(EventBleGroupConnect event) {
        if (isCleared) return;
        LogInfra.Log.i(TAG, "onEventBleGroupConnect:" + event.mac +" "+event.connectSuc());
            for (BleDeviceItem deviceItem : deviceItems) {
                if (event.mac.equals(deviceItem.deviceModel.bleAddress)) {
                    if (event.connectSuc()) {
                        deviceItem.connectType = BleDeviceItem.ConnectType.connected;
                    } else {
                        deviceItem.bluetoothDevice = null;
                        deviceItem.connectType = BleDeviceItem.ConnectType.fail;
                    }
                    break;
                }
            }
        adapter.notifyDataSetChanged();
        updateConnectedCount();
        // Every connect result pushes the next rescan back to a full 30 seconds.
        handler.removeMessages(100);
        handler.sendEmptyMessageDelayed(100, 30000);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUpdateDeviceList(EventUpdateDeviceList event) {
        if (isCleared) return;
        LogInfra.Log.i(TAG, "onEventUpdateDeviceList");
        // An empty adapter before this update means these are the group's first devices, so the
        // scene type is reported once. group.type is used as an index into GroupType.values().
        if(this.adapter.getItemCount()==0){
            reportSceneType(GroupType.values()[this.group.type]);
        }
        List<DeviceModel> addDevices = new ArrayList<>();
        List<BleDeviceItem> removeDevices = new ArrayList<>();

        // Items are matched to the new device list by both sku and device. Removals are collected
        // first so deviceItems is not changed while it is being iterated.
        for (BleDeviceItem deviceItem : deviceItems) {
            boolean isExist = false;
            for (DeviceModel model : event.devices) {
                if (model.getSku().equals(deviceItem.deviceModel.getSku()) && model.device.equals(deviceItem.deviceModel.device)) {
                    isExist = true;
                    break;
                }
            }
            if (!isExist) {
                removeDevices.add(deviceItem);
            }
        }

        for (BleDeviceItem deviceItem : removeDevices) {
            deviceItems.remove(deviceItem);
            // The connection of each removed device is closed by its stored address.
            BleGroupController.getInstance().closeByMac(deviceItem.deviceModel.bleAddress);
        }

        for (DeviceModel model : event.devices) {
            boolean isExist = false;
            for (BleDeviceItem deviceItem : deviceItems) {
                if (model.getSku().equals(deviceItem.deviceModel.getSku()) && model.device.equals(deviceItem.deviceModel.device)) {
                    isExist = true;
                    break;
                }
            }
            if (!isExist) {
                addDevices.add(model);
            }
        }

        // New devices start in none and are placed after the surviving items. For example, old
        // [A,B] and new [B,C] give [B,C].
        for (DeviceModel model : addDevices) {
            BleDeviceItem item = new BleDeviceItem(model, BleDeviceItem.ConnectType.none);
            deviceItems.add(item);
        }


        List<DeviceModel> deviceModels = new ArrayList<>();
        for (BleDeviceItem deviceItem : deviceItems) {
            deviceModels.add(deviceItem.deviceModel);
        }
        group.devices = deviceModels;
        handler.removeMessages(100);
        // The scan is restarted so the filter matches the new set. With an empty list, startScan
        // would return early anyway, so only stopScan is needed.
        if (deviceItems.size() > 0) {
            if (isScanning) {
                stopScan();
            }
            startScan();
        } else {
            stopScan();
        }
        // Only items still in none will time out. Fail items left over from before the update stay
        // fail until a scan result reconnects them.
        handler.removeCallbacks(connectTimeoutTask);
        handler.postDelayed(connectTimeoutTask, 10000);
        adapter.notifyDataSetChanged();
        updateConnectedCount();
        refreshVisibility();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScanEven(ScanEvent event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onScanEven()");
        }
        if (isCleared) return;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onScanEven() device = " + event.getDevice().getAddress());
        }
        BaseBleDeviceModel baseDeviceModel = BleProcessorManager.getInstance().parse(event);
        if (baseDeviceModel != null) {
            BleDeviceItem item = null;
            for (BleDeviceItem tempItem : deviceItems) {
                if (!TextUtils.isEmpty(tempItem.deviceModel.bleAddress)) {
                    if (tempItem.deviceModel.bleAddress.equals(baseDeviceModel.getBluetoothDevice().getAddress())) {
                        LogInfra.Log.i(TAG, "onScanEven baseDeviceModel:" + baseDeviceModel.getBleName());
                        item = tempItem;
                        break;
                    }
                } else {
                    if (!TextUtils.isEmpty(tempItem.deviceModel.bleName) && tempItem.deviceModel.bleName.equals(baseDeviceModel.getBleName())) {
                        LogInfra.Log.i(TAG, "onScanEven baseDeviceModel:" + baseDeviceModel.getBleName());
                        item = tempItem;
                        break;
                    }
                }
            }
            if (item != null) {
                item.bluetoothDevice = event.getDevice();
                item.deviceModel.bleAddress = baseDeviceModel.getBluetoothDevice().getAddress();
                BleDeviceItem.ConnectType type = item.connectType;
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(TAG, "onScanEven() connectType = " + type);
                }
                if (BleDeviceItem.ConnectType.fail.equals(type) || BleDeviceItem.ConnectType.none.equals(type)) {
                    connectDevice(item);
                } else if (BleDeviceItem.ConnectType.connected.equals(type)) {
                    type = BleDeviceItem.ConnectType.fail;
                    item.connectType = type;
                    connectDevice(item);
                }
            }
        }
    }

    /**
     * retryCount is reset for each new attempt. The controller gets a 12-second timeout. A false
     * return marks the item fail at once; otherwise the final state arrives through
     * onEventBleGroupConnect.
     */
    private void connectDevice(BleDeviceItem item) {
        LogInfra.Log.i(TAG, "connectDevice:" + item.deviceModel.bleName);
        item.retryCount = 0;
        item.connectType = BleDeviceItem.ConnectType.connecting;
        if (!BleGroupController.getInstance().connect(item.bluetoothDevice, new BaseBleGroupGattCallback(), 12 * 1000)) {
            item.connectType = BleDeviceItem.ConnectType.fail;
            LogInfra.Log.i(TAG, "connectDevice: fail  " + item.deviceModel.bleName);
        }
        adapter.notifyDataSetChanged();
        updateConnectedCount();
    }

    /**
     * Posts connected over total, where the total includes notSupport items. For example, three
     * items with two connected post (2, 3).
     */
    private void updateConnectedCount() {
        if (isCleared) return;
        int count = 0;
        for (BleDeviceItem deviceItem : deviceItems) {
            if (deviceItem.connectType == BleDeviceItem.ConnectType.connected) {
                count++;
            }
        }
        EventCount eventCount = new EventCount(count, deviceItems.size());
        EventBus.getDefault().post(eventCount);
    }


    /**
     * Any group type not listed leaves typeStr null, and nothing is recorded.
     */
    private void reportSceneType(GroupType type) {
        String typeStr = null;
        if (GroupType.rgbG.equals(type)){
            typeStr =  "rgb";
        }else if (GroupType.switchG.equals(type)){
            typeStr =  "onoff";
        }else if (GroupType.defenseG.equals(type)){
            typeStr =  "defend";
        }else if (GroupType.bleG.equals(type)){
           typeStr =  "ble";
        }else if (GroupType.sameModelG.equals(type)){
            typeStr =  "same_model";
        }else if (GroupType.circadianRhythm.equals(type)){
            typeStr =  "circadian_rhythm";
        }
        if(TextUtils.isEmpty(typeStr)) return;
        AnalyticsRecorder.getInstance().recordTimes("scenes_make_times","first",typeStr);
    }

    /**
     * Returns early if Bluetooth is off, a scan is running, or there are no items. Otherwise it
     * collects the targets and marks the scan as running before ScanManager is called.
     */
    private void startScan() {
        if (!BleGroupController.getInstance().isBluetoothEnabled()) return;
        if (isScanning) return;
        if (deviceItems.size() <= 0) return;
        isScanning = true;
        List<String> deviceNames = new ArrayList<>();
        List<String> macAddresses = new ArrayList<>();
        for (BleDeviceItem item : deviceItems) {
            //过滤无法匹配builder的设备
            if (CmdBuilderManager.getInstance().getBleBuilder(item.deviceModel, item.deviceModel.getKey(), SwitchModel.class) == null) {
                item.connectType = BleDeviceItem.ConnectType.notSupport;
                continue;
            }
            if (BleDeviceItem.ConnectType.connected.equals(item.connectType)) {
                continue;
            }
            // A known address is preferred over the name. For example, A with an address and state
            // none, B with only a name and state fail, and connected C give macAddresses [A] and
            // deviceNames [B].
            if (!TextUtils.isEmpty(item.deviceModel.bleAddress)) {
                macAddresses.add(item.deviceModel.bleAddress);
            } else {
                deviceNames.add(item.deviceModel.bleName);
            }
        }
        // With no targets, the flag is reset so a later call can start a scan once targets exist.
        if (deviceNames.isEmpty() && macAddresses.isEmpty()) {
            isScanning = false;
            return;
        }
        ScanParams params = new ScanParams();
        params.macAddresses = new String[macAddresses.size()];
        macAddresses.toArray(params.macAddresses);
        params.deviceNames = new String[deviceNames.size()];
        deviceNames.toArray(params.deviceNames);
        ScanManager.getInstance().startScanWithParams(params);
    }

    private void stopScan() {
        // The flag is cleared and ScanManager is told to stop even when no scan was running.
        isScanning = false;
        ScanManager.getInstance().stopScan();
    }

}
