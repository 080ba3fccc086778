/*
 * Keeps one AbsGroupBle per Bluetooth address for a group of lights, connects each of them, and
 * sends control commands to the ones that are started. updateDevices matches bleMap to the new
 * device list and calls tryConnect2. tryConnect2 connects each device whose address is known and
 * scans by name for the rest. onScanEvent saves any address it finds, and a main-thread handler
 * message (what 1000) calls tryConnect2 again 30 s later while any entry is not started. EventBus
 * subscribers, registered by updateDevices and removed by disconnectAll, follow Bluetooth state,
 * connection changes and incoming data; subclasses supply the AbsGroupBle factory and the
 * heartbeat parser.
 */
package com.lanronia.base2light.group.ble;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2light.ac.diy.DiyProtocol;
import com.lanronia.base2light.ac.diy.v1.DiySupportV1;
import com.lanronia.base2light.ac.diy.v2.DiyTemplate;
import com.lanronia.base2light.ac.diy.v2.DiyValue;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.AbsMultipleController;
import com.lanronia.base2light.ble.controller.AbsMultipleControllerV1;
import com.lanronia.base2light.ble.controller.AbsMultipleControllerV14Scenes;
import com.lanronia.base2light.ble.controller.AbsSingleController;
import com.lanronia.base2light.group.EventGroupDeviceConnectChange;
import com.lanronia.base2light.group.EventGroupOp;
import com.lanronia.base2light.light.OldLightSkuAddressConfig;
import com.lanronia.ble.event.BTStatusEvent;
import com.lanronia.ble.event.EventBleBroadcastListenerTrigger;
import com.lanronia.ble.event.ScanEvent;
import com.lanronia.ble.group.v1.EventConnect4GroupOp;
import com.lanronia.ble.group.v1.EventGroupCommResultV1;
import com.lanronia.ble.group.v1.GroupControllerV1;
import com.lanronia.ble.scan.ScanManager;
import com.lanronia.ble.scan.ScanParams;
import com.solritor.base2app.infra.LogInfra;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AbsGroupOp {
    /**
     * Addresses from the last updateDevices, in list order; a repeated address in that list
     * appears here more than once.
     */
    protected ConcurrentLinkedQueue<String> addresses = new ConcurrentLinkedQueue<>();
    /**
     * One AbsGroupBle per address, shared by every send method; only entries whose isStarted() is
     * true receive commands.
     */
    protected ConcurrentHashMap<String, AbsGroupBle> bleMap = new ConcurrentHashMap<>();
    /**
     * Devices with no known address, keyed by bleName, waiting for onScanEvent to find them.
     */
    private ConcurrentHashMap<String, DeviceModel> pendingDevices = new ConcurrentHashMap<>();
    private ConcurrentLinkedQueue<String> skus = new ConcurrentLinkedQueue<>();
    /**
     * Runs on the main looper so retries never race the MAIN_ORDERED subscribers; message 1000 is
     * the only one handled, and every sender removes it first so at most one retry is pending.
     */
    protected Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1000) {
                retryConnectDevice4();
            }
        }
    };
    protected FactorInfo factorInfo;

    public AbsGroupOp(FactorInfo factorInfo) {
        this.factorInfo = factorInfo;
    }

    /**
     * The current scan is stopped before the empty check, so an empty list ends scanning without
     * starting a new one. The list holds BLE names, which are used as scan filters; the retry
     * message is scheduled for 30 s later so any device found meanwhile gets connected then.
     */
    private void startScan(List<String> bleAddressList) {
        ScanManager.getInstance().stopScan();
        long timeout = 30 * 1000;
        if (bleAddressList == null || bleAddressList.isEmpty()) {
            return;
        }
        ScanParams params = new ScanParams();
        params.deviceNames = bleAddressList.toArray(new String[0]);
        ScanManager.getInstance().startScanWithParams(params);
        handler.removeMessages(1000);
        handler.sendEmptyMessageDelayed(1000, timeout);
    }

    /**
     * Replaces any pending retry; with Bluetooth off nothing is scheduled, and onBTStatusEvent has
     * already cleared the queue.
     */
    private void checkRetryConnect2() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "checkRetryConnect()");
        }
        handler.removeMessages(1000);
        long delayMillis = 30 * 1000;
        if (GroupControllerV1.isBluetoothEnabled()) {
            handler.sendEmptyMessageDelayed(1000, delayMillis);
        }
    }

    /**
     * True only for packets of at least two bytes that start with 0xAA; used solely to keep such
     * packets out of the log.
     */
    private boolean isHeaderValid(byte[] value) {
        return value != null && value.length > 1 && value[0] == (byte) 0xAA;
    }

    /**
     * A retry runs only if some entry is not started; with an empty bleMap hadFail stays false, so
     * a message left over after disconnectAll does nothing.
     */
    private void retryConnectDevice4() {
        long delayMillis = 30 * 1000;
        boolean hadFail = false;
        if (!bleMap.isEmpty()) {
            for (AbsGroupBle groupBle : bleMap.values()) {
                if (!groupBle.isStarted()) {
                    hadFail = true;
                    break;
                }
            }
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "retryConnectDevice() hadFail = " + hadFail);
        }
        if (hadFail) {
            tryConnect2(delayMillis);
        }
    }

    /**
     * Each started entry turns every byte array into its own controller, skipping arrays it
     * rejects (null), and receives the whole list in one startControllers call; EventGroupOp is
     * posted once, only if any entry was started.
     */
    private void dispatchBytesList(List<byte[]> bytesList) {
        if (bytesList == null || bytesList.isEmpty()) {
            return;
        }
        boolean hasStarted = false;
        for (AbsGroupBle groupBle : bleMap.values()) {
            if (groupBle.isStarted()) {
                hasStarted = true;
                List<AbsSingleController> list = new ArrayList<>();
                for (byte[] value : bytesList) {
                    AbsSingleController controller = groupBle.createControllerFromBytes(value);
                    if (controller == null) {
                        continue;
                    }
                    list.add(controller);
                }
                groupBle.startControllers(groupBle.getBleAddress(), list);
            }
        }
        if (hasStarted) {
            EventGroupOp.post(0L);
        }
    }

    /**
     * Each started entry gets the controller mapped to its SKU, or the shared controller if none
     * is mapped; e.g. with map {"X": c1}, an entry of SKU "X" gets c1 and one of SKU "Y" gets
     * controller.
     */
    public void applyScenesWithMap(AbsMultipleControllerV14Scenes controller, HashMap<String, AbsMultipleControllerV14Scenes> map) {
        boolean hasStarted = false;
        for (AbsGroupBle groupBle : bleMap.values()) {
            if (groupBle.isStarted()) {
                hasStarted = true;
                String sku = groupBle.sku;
                AbsMultipleControllerV14Scenes sceneController = null;
                if (null != map && !map.isEmpty()) {
                    sceneController = map.get(sku);
                }
                if (null == sceneController) {
                    sceneController = controller;
                }
                groupBle.applyMultipleControllerV1(sceneController);
            }
        }
        // Multi-step commands post EventGroupOp with 1500 ms, not the 0 used by single-controller
        // sends.
        if (hasStarted) {
            long delayMillis = 1500L;
            EventGroupOp.post(delayMillis);
        }
    }

    /////////////////////////////////////////////蓝牙连接//////////////////////////////////////////////////////////

    protected void tryConnect2(final long delayMillis) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "tryConnect()");
        }
        // Both checks are needed: after disconnectAll bleMap is empty, and before updateDevices
        // both are empty.
        if (addresses.isEmpty()) {
            return;
        }
        if (bleMap.isEmpty()) {
            return;
        }
        EventBleBroadcastListenerTrigger.sendTrigger(false);
        List<String> bleAddressList = new ArrayList<>();
        for (AbsGroupBle groupBle : bleMap.values()) {
            String bleAddress = groupBle.getBleAddress();
            // An entry with no address first tries the address saved for its bleName by
            // onScanEvent; only if none is saved does it fall back to scanning.
            if (TextUtils.isEmpty(bleAddress)) {
                String bleName = groupBle.deviceModel.bleName;
                String localBleAddress = OldLightSkuAddressConfig.read().getBleAddress(bleName);
                if (LogInfra.openLog()) {
                    LogInfra.Log.w(TAG, "tryConnect() bleName = " + bleName + " ; localBleAddress = " + localBleAddress);
                }
                //如果连本地蓝牙地址都没，只有从搜索蓝牙中找回了.
                if (TextUtils.isEmpty(localBleAddress)) {
                    pendingDevices.put(bleName, groupBle.deviceModel);
                    bleAddressList.add(bleName);
                } else {
                    // The saved address is written into the shared DeviceModel before connecting
                    // so the connect call can use it.
                    groupBle.deviceModel.bleAddress = localBleAddress;
                    groupBle.tryConnectDevice3(delayMillis);
                }
            } else {
                groupBle.tryConnectDevice3(delayMillis);
            }
        }
        // Posted whether or not anything connected, so listeners refresh the group state; the scan
        // starts last, after the pending map is filled.
        EventGroupDeviceConnectChange.post();
        startScan(bleAddressList);
    }

    /**
     * Synchronized so two list updates cannot interleave their removals and creations. Example:
     * old addresses [A, B], new list [B, C]: A is released and disconnected, B keeps its existing
     * AbsGroupBle, and C is created; a later device with the same address replaces the earlier one
     * in newDevices.
     */
    public synchronized void updateDevices(List<DeviceModel> deviceList) {
        registerBus(true);
        Map<String, DeviceModel> newDevices = new HashMap<>();
        List<String> newAddresses = new ArrayList<>();
        Set<String> newSkus = new HashSet<>();
        if (deviceList != null && !deviceList.isEmpty()) {
            for (DeviceModel device : deviceList) {
                String bleAddress = device.bleAddress;
                newSkus.add(device.getSku());
                newAddresses.add(bleAddress);
                newDevices.put(bleAddress, device);
            }
        }
        // Old entries are released and disconnected before addresses is replaced, because this
        // loop reads the old contents.
        for (String oldAddress : addresses) {
            if (!newDevices.containsKey(oldAddress)) {
                AbsGroupBle groupBle = bleMap.remove(oldAddress);
                if (null != groupBle) {
                    groupBle.release();
                }
                GroupControllerV1.instance.disconnect(oldAddress);
            }
        }
        skus.clear();
        skus.addAll(newSkus);
        addresses.clear();
        addresses.addAll(newAddresses);
        if (!addresses.isEmpty()) {
            // Existing entries are reused so their connection and started state survive the
            // update; only new addresses get a new AbsGroupBle.
            for (String address : addresses) {
                AbsGroupBle groupBle = bleMap.get(address);
                if (null != groupBle) {
                    continue;
                }
                DeviceModel device = newDevices.get(address);
                groupBle = createGroupBle(device, address);
                bleMap.put(address, groupBle);
            }
        }
        tryConnect2(30 * 1000);
    }

    protected abstract AbsGroupBle createGroupBle(DeviceModel device, String address);

    protected void checkMicMode() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "checkMicMode()");
        }
    }

    /**
     * Releases and removes each entry through the iterator; pendingDevices and any pending handler
     * message are left, and the message then finds bleMap empty.
     */
    public void disconnectAll() {
        registerBus(false);
        addresses.clear();
        ScanManager.getInstance().stopScan();
        Collection<AbsGroupBle> values = bleMap.values();
        Iterator<AbsGroupBle> iterator = values.iterator();
        while (iterator.hasNext()) {
            AbsGroupBle groupBle = iterator.next();
            groupBle.release();
            iterator.remove();
        }
        skus.clear();
    }

    public ConcurrentLinkedQueue<String> getSkus() {
        return skus;
    }

    /**
     * True if at least one entry is started; false for an empty bleMap.
     */
    public boolean hasConnectedDevice() {
        for (AbsGroupBle groupBle : bleMap.values()) {
            if (groupBle.isStarted()) {
                return true;
            }
        }
        return false;
    }

    /////////////////////////////////////////消息总线//////////////////////////////////////////////////

    protected void registerBus(boolean regist) {
        if (regist) {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } else {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        }
    }

    /**
     * Only the first started entry in map iteration order receives the controller, then the loop
     * stops; EventGroupOp is posted only if one was found.
     */
    public void sendController(AbsSingleController controller) {
        boolean hasStart = false;
        for (AbsGroupBle groupBle : bleMap.values()) {
            if (groupBle.isStarted()) {
                hasStart = true;
                groupBle.restartControllers(controller);
                break;
            }
        }
        if (hasStart) {
            EventGroupOp.post(0L);
        }
    }

    /**
     * Unlike sendController, every started entry receives the bytes, sent to its own address.
     */
    public void sendBytes(byte[] bytes) {
        boolean hasStart = false;
        for (AbsGroupBle groupBle : bleMap.values()) {
            if (groupBle.isStarted()) {
                hasStart = true;
                groupBle.startControllerFromBytes(groupBle.getBleAddress(), bytes);
            }
        }
        if (hasStart) {
            EventGroupOp.post(0L);
        }
    }

    /**
     * ensureController is called on every entry, started or not, after the single send.
     */
    public void sendControllerToAll(AbsSingleController controller) {
        sendController(controller);
        for (AbsGroupBle groupBle : bleMap.values()) {
            groupBle.ensureController();
        }
    }

    /**
     * Only the switch-off case is handled: scanning and the pending retry stop and heartbeats are
     * disabled on every entry. Turning Bluetooth back on does nothing here.
     */
    @Subscribe(priority = 90, threadMode = ThreadMode.MAIN_ORDERED)
    public void onBTStatusEvent(BTStatusEvent event) {
        boolean btOpen = event.getEnabled();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onBTStatusEvent() btOpen = " + btOpen);
        }
        if (!btOpen) {
            ScanManager.getInstance().stopScan();
            handler.removeMessages(1000);
            for (AbsGroupBle groupBle : bleMap.values()) {
                groupBle.setHeartEnabled(false);
            }
            EventGroupDeviceConnectChange.post();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventConnect4GroupOp(EventConnect4GroupOp event) {
        String bleAddress = event.bleAddress;
        boolean connected = event.connected;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventConnect4GroupOp() bleAddress = " + bleAddress + " ; connected = " + connected);
        }
        AbsGroupBle groupBle = bleMap.get(bleAddress);
        if (groupBle != null) {
            groupBle.setHeartEnabled(connected);
            EventGroupDeviceConnectChange.post();
            if (connected) {
                // checkMicMode only logs; subclasses may override it.
                checkMicMode();
            } else {
                checkRetryConnect2();
            }
        } else {
            if (LogInfra.openLog()) {
                LogInfra.Log.w(TAG, "onEventConnect4GroupOp() 未找到对应设备bleAddress = " + bleAddress + " 的通信管理器GroupBle");
            }
        }
    }

    /**
     * Runs on a background thread, so work on the entry happens off the main thread; only packets
     * that fail isHeaderValid are logged.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventConnectCommResultV1(EventGroupCommResultV1 event) {
        String bleAddress = event.gatt.getDevice().getAddress();
        byte[] data = event.value;
        UUID serviceUuid = event.serviceUuid;
        if (LogInfra.openLog() && !isHeaderValid(data)) {
            LogInfra.Log.i(TAG, "onEventConnectCommResultV1() writeOp address = " + bleAddress + " ; bytes = " + BleUtil.bytesToHex(data));
        }
        AbsGroupBle groupBle = bleMap.get(bleAddress);
        if (groupBle != null) {
            // parseHeartOnOff returns -1 when the packet carries no pause state; 1 suspends the
            // entry and any other value resumes it. The packet is then passed to parseData in
            // every case.
            int pauseState = parseHeartOnOff(data);
            if (pauseState != -1) {
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(TAG, "onEventConnectCommResultV1() address = " + bleAddress + " ; heartOnOff = " + pauseState);
                }
                groupBle.setSuspended(pauseState == 1);
            }
            groupBle.parseData(serviceUuid.toString(), data);
        } else {
            if (LogInfra.openLog()) {
                LogInfra.Log.w(TAG, "未找到对应设备address = " + bleAddress + " 的通信管理类AbsGroupBle");
            }
        }
    }

    /**
     * A name match moves the device out of pendingDevices, sets its address and saves it by name;
     * no connection starts here, the retry that startScan scheduled calls tryConnect2, which then
     * finds the saved address.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onScanEvent(ScanEvent event) {
        BluetoothDevice device = event.getDevice();
        String bleName = device.getName();
        String address = device.getAddress();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onScanEvent() name = " + bleName + " ; address = " + address);
        }
        DeviceModel deviceModel = bleName == null ? null : pendingDevices.remove(bleName);
        if (deviceModel != null) {
            deviceModel.bleAddress = address;
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "onScanEvent() 发现设备 name = " + bleName);
            }
            OldLightSkuAddressConfig.read().saveAddress(bleName, address);
        }
        // Scanning stops once no device is waiting, including on results for unrelated devices.
        if (pendingDevices.isEmpty()) {
            ScanManager.getInstance().stopScan();
        }
    }

    protected abstract int parseHeartOnOff(byte[] value);

    /**
     * Sends only to the given address and only if that entry is started; no EventGroupOp is
     * posted.
     */
    public void sendControllerTo(String bleAddress, AbsSingleController controller) {
        AbsGroupBle groupBle = bleMap.get(bleAddress);
        if (groupBle != null && groupBle.isStarted()) {
            groupBle.startController2(bleAddress, controller);
            groupBle.ensureController();
        }
    }

    public void sendBytesToAll(byte[] bytes) {
        sendBytes(bytes);
        for (AbsGroupBle groupBle : bleMap.values()) {
            groupBle.ensureController();
        }
    }

    public void sendBytesList(List<byte[]> bytesList) {
        dispatchBytesList(bytesList);
        for (AbsGroupBle groupBle : bleMap.values()) {
            groupBle.ensureController();
        }
    }

    /**
     * Sends to the first started entry found and stops; nothing happens if none is started, and no
     * EventGroupOp is posted.
     */
    public void sendFirstController(AbsSingleController controller) {
        for (AbsGroupBle groupBle : bleMap.values()) {
            if (groupBle.isStarted()) {
                groupBle.sendExtController(controller);
                break;
            }
        }
    }

    public void sendMultipleController(AbsMultipleController controller) {
        boolean hasStarted = false;
        for (AbsGroupBle groupBle : bleMap.values()) {
            if (groupBle.isStarted()) {
                hasStarted = true;
                groupBle.sendMultipleController(controller);
            }
        }
        if (hasStarted) {
            long delayMillis = 1500L;
            EventGroupOp.post(delayMillis);
        }
    }

    public void sendDiyProtocol(DiyProtocol diyProtocol) {
        boolean hasStarted = false;
        for (AbsGroupBle groupBle : bleMap.values()) {
            if (groupBle.isStarted()) {
                hasStarted = true;
                groupBle.applyDiyProtocol(diyProtocol);
            }
        }
        if (hasStarted) {
            long delayMillis = 1500L;
            EventGroupOp.post(delayMillis);
        }
    }

    public void sendMultipleControllerV1(AbsMultipleControllerV1 controller) {
        boolean hasStarted = false;
        for (AbsGroupBle groupBle : bleMap.values()) {
            if (groupBle.isStarted()) {
                hasStarted = true;
                groupBle.sendMultipleControllerV1(controller);
            }
        }
        if (hasStarted) {
            long delayMillis = 1500L;
            EventGroupOp.post(delayMillis);
        }
    }

    /**
     * Returns false if any started entry's applyDiyValue returns false, else true; e.g. results
     * true, false, true give false, and with no started entry the result stays true.
     */
    public boolean sendDiyValue(@NonNull DiySupportV1 diySupport, DiyValue diyValue) {
        boolean hasStarted = false;
        boolean result = true;
        for (AbsGroupBle groupBle : bleMap.values()) {
            if (groupBle.isStarted()) {
                hasStarted = true;
                boolean groupResult = groupBle.applyDiyValue(diySupport, diyValue);
                if (!(result && groupResult)) {
                    result = false;
                }
            }
        }
        if (hasStarted) {
            long delayMillis = 1500L;
            EventGroupOp.post(delayMillis);
        }
        return result;
    }

    public void sendDiyTemplate(DiyTemplate diyTemplate) {
        boolean hasStarted = false;

        for (AbsGroupBle groupBle : bleMap.values()) {
            if (groupBle.isStarted()) {
                hasStarted = true;

                groupBle.applyDiyTemplate(diyTemplate);
            }
        }

        if (hasStarted) {
            long delayMillis = 1500L;
            EventGroupOp.post(delayMillis);
        }
    }

    public void setModeValue(int index) {
        boolean hasStarted = false;
        for (AbsGroupBle groupBle : bleMap.values()) {
            if (groupBle.isStarted()) {
                hasStarted = true;
                groupBle.applyDiyIndex(index);
            }
        }
        if (hasStarted) {
            long delayMillis = 1500L;
            EventGroupOp.post(delayMillis);
        }
    }

    public void applyScenes(AbsMultipleControllerV14Scenes controller) {
        boolean hasStarted = false;
        for (AbsGroupBle groupBle : bleMap.values()) {
            if (groupBle.isStarted()) {
                hasStarted = true;

                groupBle.applyMultipleControllerV1(controller);
            }
        }
        if (hasStarted) {
            long delayMillis = 1500L;
            EventGroupOp.post(delayMillis);
        }
    }

    private static final String TAG = "AbsGroupOp";
}
