/*
 * Keeps several BLE GATT connections open at once, one ConnectModel per MAC address, in a list
 * shared by the public calls, the EventBus subscribers and the delayed retry runnables. connect
 * creates or reuses a model, stamps its start time and asks the model's connector to connect. GATT
 * outcomes come back as BTGroupGattConnectEvent on an async EventBus thread. They either mark the
 * model connected, or close the old GATT and schedule a retry while the timeout window lasts; the
 * final result is broadcast as EventBleGroupConnect. registerEventBus must run before any send,
 * because it creates the worker thread that performs and retries writes.
 */
package com.lanronia.ble.group;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.lanronia.ble.BaseBleUtil;
import com.lanronia.ble.comm.BleCommImp;
import com.lanronia.ble.comm.IBleComm;
import com.lanronia.ble.event.BTStatusEvent;
import com.lanronia.ble.group.event.BTGroupGattConnectEvent;
import com.lanronia.ble.group.event.EventBleGroupConnect;
import com.solritor.base2app.IEvent;
import com.solritor.base2app.infra.LogInfra;

import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class BleGroupController implements IEvent {
    private static final String TAG = "BleGroupController";

    /**
     * Holder idiom: the JVM initializes the nested class, and so builds the single instance, only
     * once, on the first getInstance call.
     */
    private static class Builder {
        private static BleGroupController instance = new BleGroupController();
    }

    public static BleGroupController getInstance() {
        return Builder.instance;
    }

    /**
     * Copy-on-write lets EventBus threads, the main handler and callers iterate the list while
     * others add or remove entries without a ConcurrentModificationException; each loop sees a
     * snapshot.
     */
    private List<ConnectModel> connectModels = new CopyOnWriteArrayList<>();
    /**
     * Delayed retries are posted here, so retry connects start on the main thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Created in registerEventBus and set back to null in unregisterEventBus, like workHandler
     * below.
     */
    private HandlerThread handlerThread;
    private Handler workHandler;

    /**
     * Re-checks the window because the 500 ms delay may have pushed the elapsed time past it. A
     * closed window, or a startTime zeroed by a close call, makes it return without reconnecting.
     */
    private void retryConnect(ConnectModel model) {
        if (!isInRetryWindow(model)) {
            return;
        }
        reconnect(model);
    }

    /**
     * Each call has its own try so that a throw from disconnect still lets close release the GATT
     * client.
     */
    private void closeGatt(BluetoothGatt oldGatt) {
        if (oldGatt == null) {
            return;
        }
        try {
            oldGatt.disconnect();
        } catch (Exception ignored) {
        }
        try {
            oldGatt.close();
        } catch (Exception ignored) {
        }
    }

    /**
     * Used for a manual disconnect: it notifies the connector, drops the comm channel and
     * broadcasts failure, but leaves the model in the list.
     */
    private void failConnect(ConnectModel model) {
        model.connectImp.connectFail();
        model.bleComm.disconnect();
        EventBleGroupConnect.sendEventBleConnect(EventBleGroupConnect.Type.ble_connect_fail, model.mac);
    }

    /**
     * The window ends 500 ms before the timeout, which leaves room for one more delayed retry.
     * Example: with timeout 10000 and a failure 9600 ms after start, 9600 < 9500 is false, so
     * there is no retry. A startTime of 0 makes the elapsed time huge, so the window is closed.
     */
    private boolean isInRetryWindow(ConnectModel model) {
        long totalWaitingTime = model.timeout - 500;
        return System.currentTimeMillis() - model.startTime < totalWaitingTime;
    }

    /**
     * 断开所有连接
     */
    public void closeAll2() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "closeAll()");
        }
        // Zeroing startTime shuts the retry window, so a retry already posted for this model does
        // nothing when it runs.
        for (ConnectModel connectModel : connectModels) {
            connectModel.connected = false;
            connectModel.connectImp.disconnectBle();
            connectModel.bleComm.disconnect();
            connectModel.startTime = 0;
        }
        connectModels.clear();
    }

    /**
     * 断开指定连接
     */
    public void closeByMac(String mac) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "closeWidthMac() mac = " + mac);
        }
        if (TextUtils.isEmpty(mac)) {
            return;
        }
        // A copy-on-write iterator cannot remove, so the entry is removed through the list itself;
        // the break stops after the first model with this MAC.
        Iterator<ConnectModel> iterator = connectModels.iterator();
        while (iterator.hasNext()) {
            ConnectModel connectModel = iterator.next();
            if (!mac.equals(connectModel.mac)) {
                continue;
            }
            connectModel.connectImp.disconnectBle();
            connectModel.bleComm.disconnect();
            connectModel.connected = false;
            connectModels.remove(connectModel);
            // Shuts the retry window for any retry still pending on the main handler.
            connectModel.startTime = 0;
            break;
        }
    }

    /**
     * Returns false for null arguments or a disabled adapter. It returns true, and re-sends the
     * success event, if the MAC is already connected. Otherwise it returns the connector's
     * connectBle result; timeout is in milliseconds, measured against System.currentTimeMillis.
     */
    public boolean connect(BluetoothDevice device, BaseBleGroupGattCallback gattCallback, long timeout) {
        if (device == null || gattCallback == null) {
            return false;
        }
        if (!this.isBluetoothEnabled()) {
            return false;
        }
        String mac = device.getAddress();
        ConnectModel connectModel = findModel(mac);
        if (connectModel != null && connectModel.connected) {
            //重复调用连接,直接返回连接成功事件
            EventBleGroupConnect.sendEventBleConnect(EventBleGroupConnect.Type.ble_connect_suc, connectModel.mac);
            return true;
        }
        if (connectModel == null) {
            connectModel = new ConnectModel();
            connectModel.mac = mac;
            connectModel.connectImp = new BleGroupConnectImp(timeout, mac);
            connectModel.bleComm = new BleCommImp();
            connectModels.add(connectModel);
        }
        // Callback, device and timeout are replaced on every call so that later retries use the
        // latest ones, and the fresh startTime opens a new retry window.
        connectModel.gattCallback = gattCallback;
        connectModel.device = device;
        connectModel.timeout = timeout;
        connectModel.startTime = System.currentTimeMillis();
        //重新设置groupId
        gattCallback.setGroupId(connectModel.mac);
        return reconnect(connectModel);
    }

    public BluetoothAdapter getBluetoothAdapter() {
        return BluetoothAdapter.getDefaultAdapter();
    }

    public boolean isBluetoothEnabled() {
        BluetoothAdapter bluetoothAdapter = getBluetoothAdapter();
        return (bluetoothAdapter != null && bluetoothAdapter.isEnabled());
    }

    /**
     * 是否连接
     */
    public boolean isConnected(String mac) {
        if (TextUtils.isEmpty(mac)) {
            return false;
        }
        // Querying while the adapter is off also tears down every connection.
        if (!this.isBluetoothEnabled()) {
            closeAll2();
            return false;
        } else {
            for (ConnectModel connectModel : connectModels) {
                if (connectModel.mac.equals(mac)) {
                    return connectModel.connected;
                }
            }
            return false;
        }
    }

    /**
     * Both send methods are synchronized on the singleton, so checks and queueing are serialized;
     * the write itself runs later on the worker thread.
     */
    public synchronized void sendMsg2(String mac, UUID serviceId, UUID writeId, byte[] data) {
        sendMsgWithCallback(mac, serviceId, writeId, data, null);
    }

    /**
     * The callback fires once. It reports false from the finally block for bad input, an unknown
     * MAC or a model that is not connected; otherwise the worker reports the send outcome.
     */
    public synchronized void sendMsgWithCallback(String mac, UUID serviceId, UUID writeId, byte[] data, IMsgCallBack msgCallBack) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "sendMsg data " + "mac:" + mac + "    " + BaseBleUtil.bytesToHex(data));
        }
        boolean isConnected = false;
        try {
            if (TextUtils.isEmpty(mac)) {
                return;
            }
            if (serviceId == null || writeId == null || data == null) {
                return;
            }
            if (!this.isBluetoothEnabled()) {
                return;
            }
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "sendMsg connectModelList size:" + connectModels.size());
            }
            ConnectModel connectModel = findModel(mac);
            if (connectModel == null) {
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(TAG, "sendMsg() " + "mac = " + mac + " ; " + "未找到已连接的model");
                }
            } else {
                isConnected = connectModel.connected;
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(TAG, "sendMsg() " + "isConnected = " + isConnected);
                }
                if (isConnected) {
                    // If registerEventBus has not run, workHandler is null. The post then throws,
                    // the catch clears isConnected, and the caller still gets false before the
                    // exception propagates.
                    workHandler.post(() -> {
                        // The GATT handle is read once, before the attempts start.
                        BluetoothGatt bluetoothGatt = connectModel.connectImp.getBluetoothGatt();
                        int trySendMsgTime = 0;
                        // Up to three attempts, each preceded by a connected check, with a 20 ms
                        // sleep after every failure, so the worst case takes about 60 ms. The
                        // single worker thread runs writes for all devices in turn.
                        while (trySendMsgTime < 3) {
                            if (!connectModel.connected) {
                                if (msgCallBack != null) {
                                    msgCallBack.onCallBack(false);
                                }
                                return;
                            }
                            boolean sendResult = connectModel.bleComm.sendMsg(bluetoothGatt, serviceId, writeId, data);
                            if (sendResult) {
                                if (LogInfra.openLog()) {
                                    LogInfra.Log.i(TAG, "sendMsg " + "true" + " " + mac);
                                }
                                if (msgCallBack != null) {
                                    msgCallBack.onCallBack(true);
                                }
                                return;
                            } else {
                                if (LogInfra.openLog()) {
                                    LogInfra.Log.i(TAG, "sendMsg " + "false" + " " + trySendMsgTime + "   " + mac);
                                }
                            }
                            SystemClock.sleep(20);
                            trySendMsgTime++;
                        }
                        if (msgCallBack != null) {
                            msgCallBack.onCallBack(false);
                        }
                    });
                }
            }
        } catch (Throwable e) {
            // a failure before the send was queued still reports failure
            isConnected = false;
            throw e;
        } finally {
            // Covers the early returns, the missing model and the not-connected case; once a send
            // is queued, isConnected is true and the worker owns the callback.
            if (!isConnected) {
                if (msgCallBack != null) {
                    msgCallBack.onCallBack(false);
                }
            }
        }
    }

    /**
     * ASYNC delivery runs this on an EventBus background thread, concurrently with the public
     * methods.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onBTGroupGattConnectEvent(BTGroupGattConnectEvent event) {
        BTGroupGattConnectEvent.Type type = event.getType();
        BluetoothGatt bluetoothGatt = event.getGatt();
        String mac = event.mac;
        boolean manualDisconnect = event.isManualDisconnect();
        if (LogInfra.openLog()) {
            LogInfra.Log.d(TAG, "onBTGroupGattConnectEvent:" + type + " ; mac = " + mac + " ; manualDisconnect = " + manualDisconnect);
        }
        ConnectModel connectModel = findModel(mac);
        if (connectModel == null) {
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "onBTGroupGattConnectEvent() " + "未找到mac = " + mac + " ; " + "的model");
            }
            return;
        }
        // A manual disconnect takes priority over the event type; isManualDisconnect requires a
        // null GATT and the disconnectAuto type.
        if (manualDisconnect) {
            failConnect(connectModel);
            return;
        }
        // disconnectAuto with a non-null GATT matches no case and is ignored.
        switch (type) {
            case connectedSuc:
                onConnectSuccess(connectModel);
                break;
            case disconnect:
            case operationFail:
            case discoverServiceFail:
                onConnectFail(bluetoothGatt, connectModel);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onBTStatusEvent(BTStatusEvent event) {
        boolean enabled = event.getEnabled();
        if (!enabled) {
            closeAll2();
        }
    }

    @Override
    public void registerEventBus() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "registerEventBus()");
        }
        // The guard stops a second registration from starting another worker thread.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
            handlerThread = new HandlerThread(TAG);
            handlerThread.start();
            workHandler = new Handler(handlerThread.getLooper());
        }
    }

    @Override
    public void unregisterEventBus() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "unregisterEventBus()");
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
            // Quitting the looper drops writes that were queued but not yet run.
            handlerThread.quit();
            handlerThread = null;
            workHandler = null;
        }
    }

    private void onConnectFail(BluetoothGatt oldGatt, ConnectModel connectModel) {
        // Read before the reset, so that the drop of an established link can be told apart from a
        // failed attempt.
        boolean isConnected = connectModel.connected;
        //断开之前，重置connected状态
        connectModel.connected = false;
        connectModel.connectImp.connectFail();
        connectModel.bleComm.disconnect();
        closeGatt(oldGatt);
        // Only attempts that never connected are retried. Example with timeout 10000: a failure at
        // 3000 ms schedules a retry at about 3500 ms. A failure at 9200 ms also posts one, but at
        // 9700 ms retryConnect finds the window closed.
        if (!isConnected && isInRetryWindow(connectModel)) {
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "toConnectFail() " + "retryConnect mac = " + connectModel.mac);
            }
            long delayTime = 500;
            mainHandler.postDelayed(() -> retryConnect(connectModel), delayTime);
        } else {
            //连接失败
            connectModel.startTime = 0;
            EventBleGroupConnect.sendEventBleConnect(EventBleGroupConnect.Type.ble_connect_fail, connectModel.mac);
        }
    }

    private void onConnectSuccess(ConnectModel connectModel) {
        connectModel.connected = true;
        connectModel.connectImp.connectSuc();
        //通知连接成功
        EventBleGroupConnect.sendEventBleConnect(EventBleGroupConnect.Type.ble_connect_suc, connectModel.mac);
    }

    /**
     * Does nothing and returns false once the model is connected or has no device; otherwise it
     * drops any earlier link before connecting again.
     */
    private boolean reconnect(ConnectModel connectModel) {
        if (!connectModel.connected && connectModel.device != null) {
            connectModel.connectImp.disconnectBle();
            return connectModel.connectImp.connectBle(connectModel.device, connectModel.gattCallback);
        }
        return false;
    }

    /**
     * Linear scan that returns the first model with an equal MAC; null or empty MAC gives null.
     */
    private ConnectModel findModel(String mac) {
        if (TextUtils.isEmpty(mac)) {
            return null;
        }
        if (connectModels.isEmpty()) {
            return null;
        }
        for (ConnectModel model : connectModels) {
            if (mac.equals(model.mac)) {
                return model;
            }
        }
        return null;
    }

    private BleGroupController() {

    }

    /**
     * Per-device state, written from caller threads, EventBus threads and the main handler.
     */
    public static class ConnectModel {
        public BleGroupConnectImp connectImp;
        public BaseBleGroupGattCallback gattCallback;
        public String mac;
        public BluetoothDevice device;
        public long startTime;
        public long timeout;
        public boolean connected;
        /**
         * Private, but the outer controller reads it directly.
         */
        private IBleComm bleComm;
    }

    /**
     * Called on the caller's thread for early failures, or on the worker thread with the send
     * outcome.
     */
    public interface IMsgCallBack {
        void onCallBack(boolean success);
    }
}
