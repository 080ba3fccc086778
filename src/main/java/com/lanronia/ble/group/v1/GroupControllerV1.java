/*
 * Keeps BLE devices in a map by address, drives each one through connect, retry, timeout and
 * release, and sends data to the connected ones. connect creates a GroupDevice4BleOp whose
 * ConnectImpV1 opens the gatt. EventGroupConnectV1 from the GATT callback and
 * EventConnectOvertimeV1 from the timeout come back through the EventBus subscribers here, which
 * update the device state and post EventConnect4GroupOp. registerEventBus must be called before
 * connecting, or those results never reach the map. A device's state is 2 when connected, 1 after
 * a failure or release, and 0 after construction, connect or a scheduled retry.
 */
package com.lanronia.ble.group.v1;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import androidx.annotation.NonNull;

import com.lanronia.ble.BaseBleUtil;
import com.lanronia.ble.comm.BleCommImp;
import com.lanronia.ble.comm.IBleComm;
import com.lanronia.ble.event.BTStatusEvent;
import com.solritor.base2app.IEvent;
import com.solritor.base2app.infra.LogInfra;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class GroupControllerV1 implements IEvent {
    private ExecutorService executor;
    /**
     * A concurrent map, because the BACKGROUND subscribers below read it off the main thread while
     * other methods add and remove entries.
     */
    private ConcurrentHashMap<String, GroupDevice4BleOp> devices;
    /**
     * The holder class creates the single instance, and this field copies it when
     * GroupControllerV1 is first loaded.
     */
    public static GroupControllerV1 instance = Builder.instance;

    private static class Builder {
        private static GroupControllerV1 instance = new GroupControllerV1();
    }

    private GroupControllerV1() {
        this.executor = Executors.newFixedThreadPool(3);
        devices = new ConcurrentHashMap<>();
    }

    public static BluetoothAdapter getBluetoothAdapter() {
        return BluetoothAdapter.getDefaultAdapter();
    }

    /**
     * Returns null when bluetooth is unavailable or the address fails the adapter's format check,
     * so connectByAddress can stop before connecting.
     */
    public static BluetoothDevice getRemoteDevice(String address) {
        BluetoothAdapter bluetoothAdapter = getBluetoothAdapter();
        if (bluetoothAdapter == null) {
            return null;
        }
        if (!BluetoothAdapter.checkBluetoothAddress(address)) {
            return null;
        }
        return bluetoothAdapter.getRemoteDevice(address);
    }

    public static boolean isBluetoothEnabled() {
        BluetoothAdapter bluetoothAdapter = getBluetoothAdapter();
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
    }

    @Override
    public void registerEventBus() {
        updateEventBusRegistration(true);
    }

    @Override
    public void unregisterEventBus() {
        updateEventBusRegistration(false);
        // Unregistering also releases every device, so no connection is left running after the
        // subscribers that would report on it are gone.
        disconnectAll();
    }

    private void updateEventBusRegistration(boolean register) {
        boolean isRegistered;
        if (LogInfra.openLog())
            LogInfra.Log.i("GroupControllerV1", "register() register = " + register);
        if (register) {
            // The isRegistered check stops a second registration, which EventBus would reject with
            // an exception.
            isRegistered = EventBus.getDefault().isRegistered(this);
            if (!isRegistered) {
                EventBus.getDefault().register(this);
                executor = Executors.newFixedThreadPool(3);
            }
            return;
        }
        isRegistered = EventBus.getDefault().isRegistered(this);
        if (isRegistered) {
            EventBus.getDefault().unregister(this);
            if (executor != null) {
                executor.shutdown();
            }
            executor = null;
        }
    }

    /**
     * Tries up to three times in total, sleeping 20 ms between tries, so it blocks the calling
     * thread for at least 40 ms when every try fails. Example: fail, sleep, fail, sleep, success
     * ends on the third try with retryCount at 2.
     */
    private void sendWithRetry(UUID serviceUuid, UUID charUuid, byte[] data, GroupDevice4BleOp device) {
        boolean send = device.sendMsg(serviceUuid, charUuid, data);
        if (LogInfra.openLog())
            LogInfra.Log.i("GroupControllerV1", "sendMsg() sendMsg = " + send + " ; bleAddress = " + device.bleAddress);
        int retryCount = 0;
        while (!send && retryCount < 2) {
            SystemClock.sleep(20L);
            send = device.sendMsg(serviceUuid, charUuid, data);
            ++retryCount;
        }
    }

    public void disconnectDevicesNotIn(List<String> addressList) {
        // A null or empty list means no address is kept, so every device is released.
        if (addressList == null || addressList.isEmpty()) {
            disconnectAll();
            return;
        }
        Iterator<GroupDevice4BleOp> iterator = devices.values().iterator();
        // ConcurrentHashMap views support iterator.remove, so entries can be dropped while walking
        // the map.
        while (iterator.hasNext()) {
            GroupDevice4BleOp next = iterator.next();
            if (!addressList.contains(next.bleAddress)) {
                next.release();
                iterator.remove();
            }
        }
    }

    public void disconnectAll() {
        Iterator<GroupDevice4BleOp> iterator = devices.values().iterator();
        while (iterator.hasNext()) {
            iterator.next().release();
            iterator.remove();
        }
    }

    public boolean connect(BluetoothDevice device, BluetoothGattCallback callback, long overtime) {
        boolean blueToothOpen;
        // Returns false without touching the map when the callback is null or bluetooth is off.
        if (callback == null) {
            return false;
        }
        blueToothOpen = isBluetoothEnabled();
        if (LogInfra.openLog())
            LogInfra.Log.i("GroupControllerV1", "connect() blueToothOpen = " + blueToothOpen);
        if (!blueToothOpen) {
            return false;
        }
        // device must not be null, because getAddress is called on it directly.
        String address = device.getAddress();
        if (LogInfra.openLog())
            LogInfra.Log.i("GroupControllerV1", "connect() address = " + address);
        boolean connect;
        GroupDevice4BleOp gatt = devices.get(address);
        if (gatt != null) {
            connect = gatt.isConnected();
            if (LogInfra.openLog())
                LogInfra.Log.i("GroupControllerV1", "connect() connected = " + connect);
            // If the device is already connected, the connected event is posted again so listeners
            // still get an answer, and no new attempt is made.
            if (connect) {
                EventConnect4GroupOp.post(address, true);
                return true;
            }
            // If the device is known but not connected, the same entry and its retry window are
            // reused with the new callback.
            return gatt.connect(device, callback);
        }
        // A new device is stored before connecting, so the entry exists when the GATT result event
        // looks it up; it stays in the map even if connectBle returns false.
        gatt = new GroupDevice4BleOp(address, overtime);
        devices.put(address, gatt);
        return gatt.connect(device, callback);
    }

    public boolean connectByAddress(String address, BluetoothGattCallback callback, long overtime) {
        BluetoothDevice device = getRemoteDevice(address);
        if (device == null) {
            return false;
        }
        return connect(device, callback, overtime);
    }

    public int getConnectedCount() {
        int count = 0;
        for (GroupDevice4BleOp device : devices.values()) {
            if (device.isConnected()) {
                ++count;
            }
        }
        return count;
    }

    /**
     * Maps each address to its raw state: 2 connected, 1 failed or released, 0 pending.
     */
    public HashMap<String, Integer> getConnectionStates() {
        HashMap<String, Integer> states = new HashMap<>();
        for (GroupDevice4BleOp device : devices.values()) {
            states.put(device.bleAddress, device.state);
        }
        return states;
    }

    public boolean hasConnectedDevice() {
        for (GroupDevice4BleOp device : devices.values()) {
            if (device.isConnected()) {
                return true;
            }
        }
        return false;
    }

    public void disconnect(String address) {
        GroupDevice4BleOp device = devices.remove(address);
        if (device != null) {
            device.release();
        }
    }

    public void sendMessage(String address, UUID serviceUuid, UUID charUuid, byte[] data) {
        GroupDevice4BleOp device = devices.get(address);
        // Unknown or unconnected addresses are ignored without any signal to the caller.
        if (device == null) {
            return;
        }
        if (device.isConnected()) {
            sendWithRetry(serviceUuid, charUuid, data, device);
        }
    }

    public void sendMessageToAll(UUID serviceUuid, UUID charUuid, byte[] data) {
        for (GroupDevice4BleOp device : devices.values()) {
            if (device.isConnected()) {
                sendWithRetry(serviceUuid, charUuid, data, device);
            }
        }
    }

    /**
     * Priority 100 delivers this handler ahead of lower-priority subscribers on the same delivery
     * thread. When bluetooth turns off, every device is released and dropped, so a later connect
     * creates fresh entries.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN_ORDERED)
    public void onBTStatusEvent(BTStatusEvent event) {
        boolean btOpen;
        btOpen = event.getEnabled();
        if (LogInfra.openLog())
            LogInfra.Log.i("GroupControllerV1", "onBTStatusEvent() btOpen = " + btOpen);
        if (!btOpen) {
            disconnectAll();
        }
    }

    /**
     * Runs off the main thread. The timeout has already closed the gatt; updateConnectState(false)
     * marks the device failed and drops any queued retry before the failure is announced.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventConnectOvertimeV1(EventConnectOvertimeV1 event) {
        String address = event.bleAddress;
        if (LogInfra.openLog())
            LogInfra.Log.i("GroupControllerV1", "onEventConnectOvertimeV1() bleAddress = " + address);
        GroupDevice4BleOp device = devices.get(address);
        if (device == null) {
            return;
        }
        device.updateConnectState(false);
        EventConnect4GroupOp.post(address, false);
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventGroupConnectV1(EventGroupConnectV1 event) {
        boolean connected = event.connected;
        BluetoothGatt gatt = event.gatt;
        String address = gatt.getDevice().getAddress();
        boolean retryConnect;
        if (LogInfra.openLog())
            LogInfra.Log.i("GroupControllerV1", "onEventGroupConnectV1() address = " + address + " ; connectSuc = " + connected);
        GroupDevice4BleOp device = devices.get(address);
        if (device == null) {
            if (LogInfra.openLog())
                LogInfra.Log.e("GroupControllerV1", "onEventGroupConnectV1() 未找到对应address 的 op = " + address + " ; size = " + devices.size());
            return;
        }
        // The gatt is kept so that release can close it as well.
        device.gatt = gatt;
        if (connected) {
            device.updateConnectState(true);
            EventConnect4GroupOp.post(address, true);
            return;
        }
        // A failure inside the window since lastStateTime is retried 300 ms later and the state
        // stays at 0; a failure outside it sets the state to 1. scheduleRetry does not move
        // lastStateTime, so retries repeat until the window ends. Example with timeoutMillis
        // 15000: a failure at 4000 ms retries, and one at 16000 ms gives up. In both cases
        // listeners receive a false event.
        retryConnect = device.isRetryAllowed();
        if (LogInfra.openLog())
            LogInfra.Log.i("GroupControllerV1", "onEventGroupConnectV1() checkRetryConnect = " + retryConnect);
        if (retryConnect) {
            device.scheduleRetry();
        } else {
            device.updateConnectState(false);
        }
        EventConnect4GroupOp.post(address, false);
    }

    /**
     * Connection record for one device: the ConnectImpV1 attempt with its own timeout, the comm
     * object used for writes, the last device and callback kept for retries, and the state with
     * its timestamp.
     */
    static final class GroupDevice4BleOp {
        String bleAddress;
        IBleComm bleComm;
        BluetoothGatt gatt;
        private BluetoothDevice device;
        private BluetoothGattCallback callback;
        private int state;
        private long timeoutMillis;
        private long lastStateTime;
        ConnectImpV1 connectImp;
        /**
         * Message 100 on this main-looper handler is a queued retry; scheduleRetry posts it, while
         * updateConnectState and release remove it.
         */
        private Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                BluetoothGattCallback bluetoothGattCallback;
                super.handleMessage(msg);
                if (msg.what == 100) {
                    // Skipped if the device connected in the meantime; otherwise closeGatt clears
                    // the old attempt first, because connectBle returns early while it still holds
                    // a gatt.
                    if (!isConnected()) {
                        connectImp.closeGatt();
                        bluetoothGattCallback = callback;
                        boolean connectBle = connectImp.connectBle(device, bluetoothGattCallback);
                        if (LogInfra.openLog())
                            LogInfra.Log.i("GroupControllerV1", "handleMessage() bleAddress = " + bleAddress + " ; connectBle = " + connectBle);
                    }
                }
            }
        };

        GroupDevice4BleOp(String address, long overtime) {
            bleComm = new BleCommImp();
            state = 0;
            bleAddress = address;
            timeoutMillis = overtime;
            lastStateTime = System.currentTimeMillis();
            // The attempt timeout is the given overtime plus 10000 ms. With 15000, retries stop 15
            // s after lastStateTime, but a single attempt can run 25 s before
            // EventConnectOvertimeV1 is posted.
            connectImp = new ConnectImpV1(overtime + 10000L);
        }

        boolean isRetryAllowed() {
            long diff = System.currentTimeMillis() - lastStateTime;
            // Math.abs also accepts a clock that moved backwards by less than the window.
            return Math.abs(diff) < timeoutMillis;
        }

        /**
         * Marking the device failed first cancels the attempt timer through connectFail. Both the
         * attempt's gatt and the one from the last event are then closed, and any queued retry is
         * dropped.
         */
        void release() {
            updateConnectState(false);
            connectImp.disconnectBle();
            bleComm.disconnect();
            BaseBleUtil.disconnectAndClose(gatt);
            gatt = null;
            handler.removeCallbacksAndMessages(null);
        }

        /**
         * Keeps the device and callback so the retry handler can reconnect on its own;
         * lastStateTime is not reset here.
         */
        boolean connect(BluetoothDevice device, BluetoothGattCallback callback) {
            state = 0;
            this.device = device;
            this.callback = callback;
            return connectImp.connectBle(device, callback);
        }

        boolean isConnected() {
            return state == 2;
        }

        boolean sendMsg(UUID serviceUuid, UUID uuid, byte[] data) {
            // Writes through the attempt's current gatt rather than the one stored from events,
            // and returns false once the attempt has been reset.
            BluetoothGatt gatt = connectImp.getBluetoothGatt();
            if (gatt != null) {
                return bleComm.sendMsg(gatt, serviceUuid, uuid, data);
            }
            return false;
        }

        void scheduleRetry() {
            if (LogInfra.openLog())
                LogInfra.Log.i("GroupControllerV1", "tryConnect() bleAddress = " + bleAddress);
            state = 0;
            handler.removeMessages(100);
            handler.sendEmptyMessageDelayed(100, 300);
        }

        /**
         * Any state change cancels a queued retry and restarts the retry window. true stops the
         * attempt timeout, and false closes the attempt's gatt.
         */
        void updateConnectState(boolean isConnected) {
            ConnectImpV1 connect;
            state = isConnected ? 2 : 1;
            handler.removeMessages(100);
            lastStateTime = System.currentTimeMillis();
            connect = connectImp;
            if (connect != null) {
                if (isConnected) {
                    connect.connectSuc();
                } else {
                    connect.connectFail();
                }
            }
        }
    }
}
