/*
 * Keeps one process-wide Bluetooth LE link: it starts connections, retries them within a time
 * window, sends data and tracks whether a device is connected. Connection progress arrives as
 * BTGattConnectEvent posts on EventBus, which onBTGattConnectEvent routes to the success, failure
 * or service-discovery-timeout handlers, so registerEventBus must be called before any of that can
 * happen. State lives in connected, address, gatt, reconnectInfo and connectTimeout, and both
 * timers share one main-looper Handler. Connecting goes through bleConnect and writing through
 * bleComm, whose per-link state is reset each time the link is closed or fails.
 */
package com.lanronia.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.lanronia.ble.comm.BleCommImp;
import com.lanronia.ble.comm.IBleComm;
import com.lanronia.ble.connect.BleConnectImp;
import com.lanronia.ble.connect.IBleConnect;
import com.lanronia.ble.event.BTGattConnectEvent;
import com.lanronia.ble.event.BTStatusEvent;
import com.lanronia.ble.event.EventBleBroadcastListenerTrigger;
import com.lanronia.ble.event.EventBleConnect;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.IEvent;
import com.solritor.base2app.util.CaughtRunnable;

import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import static com.solritor.base2app.infra.LogInfra.Log.i;
import static com.solritor.base2app.infra.LogInfra.openLog;

public final class BleController implements IEvent {
    private static final String TAG = "BleController";
    /**
     * Set only on a successful connection and read only by readRssi; the other calls ask
     * bleConnect for its current gatt instead.
     */
    private BluetoothGatt gatt;

    /**
     * True from handleConnectSuccess until the next close or failure; sendData and
     * enableNotification return false while it is false.
     */
    private boolean connected;
    private String address;

    /**
     * Becomes true when the connect window elapses, or at once for a zero timeout; from then on
     * shouldReconnect answers false until clearReconnectInfo2 resets it.
     */
    private boolean connectTimeout = false;
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One shared instance, so at most one service-discovery timeout is pending at a time; its gatt
     * field is replaced on each post.
     */
    private GattDiscoveringServiceOvertimeRunnable overtimeRunnable = new GattDiscoveringServiceOvertimeRunnable();
    private Runnable connectTimeoutRunnable = new CaughtRunnable() {
        @Override
        public void runSafe() {
            connectTimeout = true;
        }
    };

    private ReconnectInfo reconnectInfo;
    /**
     * Retries through connectDevice, not connectInternal, so reconnectInfo stays and the window is
     * not restarted. If a retry is not allowed, or connectDevice returns false, the link is torn
     * down and a fail event is sent.
     */
    private Runnable reconnectRunnable = new CaughtRunnable() {
        @Override
        public void runSafe() {
            // Reading the field once means the null check and the use below see the same object
            // even if the field is cleared meanwhile.
            ReconnectInfo info = reconnectInfo;
            boolean needReconnect = shouldReconnect() && info != null;
            if (openLog()) {
                i(TAG, "mReconnectRunable.run() checkNeedReconnect = " + needReconnect);
            }
            if (needReconnect) {
                if (connectDevice(info.device, info.callback, info.notifyBroadcast)) {
                    return;
                }
            }
            disconnectManually();
        }
    };

    private IBleConnect bleConnect = new BleConnectImp(60000L);
    private IBleComm bleComm = new BleCommImp();

    private BleController() {
    }

    /**
     * Holds what a retry needs. It exists only from a connect call that bleConnect accepted until
     * success, giving up or closeBt clears it.
     */
    private static class ReconnectInfo {
        public BluetoothDevice device;
        public BluetoothGattCallback callback;
        public boolean autoReconnect = true;
        public boolean notifyBroadcast = true;
    }

    /**
     * Holder class: INSTANCE is created when getInstance first touches it, and JVM class
     * initialisation makes that creation happen only once.
     */
    private static class Builder {
        private static BleController INSTANCE = new BleController();
    }

    public static BleController getInstance() {
        return Builder.INSTANCE;
    }

    /**
     * Handles disconnect, discoverServiceFail and operationFail. State is cleared and the event's
     * gatt closed before deciding. If a retry is allowed it is posted and no fail event goes out
     * yet; otherwise reconnect data is dropped and ble_connect_fail is sent with the device
     * address, or an empty string when the gatt or its device is null.
     */
    private void handleConnectFail(BluetoothGatt gatt) {
        if (openLog()) {
            i(TAG, "toConnectFail()");
        }
        String address = "";
        if (gatt != null) {
            BluetoothDevice tempDevice = gatt.getDevice();
            if (tempDevice != null) {
                address = tempDevice.getAddress();
            }
        }
        this.gatt = null;
        connected = false;
        this.address = null;
        closeGatt(gatt);

        bleConnect.connectFail();
        bleComm.disconnect();

        boolean checkNeedReconnect = shouldReconnect();

        if (openLog()) {
            i(TAG, "toConnectFail() checkNeedReconnect = " + checkNeedReconnect);
        }

        if (checkNeedReconnect) {
            // Posting runs the retry on the main looper rather than on this EventBus background
            // thread.
            handler.post(reconnectRunnable);
            return;
        }

        clearReconnectInfo2();
        EventBleConnect.sendBleConnect(EventBleConnect.Type.ble_connect_fail, address);
    }

    /**
     * Clearing reconnect info here means a link that drops after success is not retried, because
     * shouldReconnect finds reconnectInfo null. Example: connect with a 15 s window, success at 5
     * s, a drop at 60 s gives one fail event and no retry.
     */
    private void handleConnectSuccess(BluetoothGatt gatt) {
        String address = "";
        if (gatt != null) {
            BluetoothDevice tempDevice = gatt.getDevice();
            if (tempDevice != null) {
                address = tempDevice.getAddress();
            }
        }
        if (openLog()) {
            i(TAG, "toConnectSuc");
        }
        this.gatt = gatt;
        clearReconnectInfo2();
        connected = true;
        this.address = address;
        bleConnect.connectSuc();
        EventBleConnect.sendBleConnect(EventBleConnect.Type.ble_connect_suc, address);
    }

    /**
     * Each call has its own try, so an exception from close does not skip disconnect; null input
     * does nothing.
     */
    private void closeGatt(BluetoothGatt gatt) {
        if (gatt == null) {
            return;
        }
        try {
            gatt.close();
        } catch (Exception ignore) {
        }
        try {
            gatt.disconnect();
        } catch (Exception ignore) {
        }
    }

    /**
     * Unlike handleConnectFail it never retries: it takes the address from bleConnect's gatt,
     * clears all state and timers, and always sends ble_connect_fail.
     */
    private void disconnectManually() {
        if (openLog()) {
            i(TAG, "toDoManualDisconnect");
        }
        BluetoothGatt bluetoothGatt = bleConnect.getBluetoothGatt();
        String address = "";
        if (bluetoothGatt != null) {
            BluetoothDevice tempDevice = bluetoothGatt.getDevice();
            if (tempDevice != null) {
                address = tempDevice.getAddress();
            }
        }
        gatt = null;
        clearReconnectInfo2();
        connected = false;
        this.address = null;
        bleConnect.disconnectBle();
        bleComm.disconnect();

        EventBleConnect.sendBleConnect(EventBleConnect.Type.ble_connect_fail, address);
    }

    /**
     * Order of checks: an expired window or no saved info means no; autoReconnect false only
     * blocks the retry while the app is in the background, so a foreground app still retries;
     * last, device and callback must both be set.
     */
    private boolean shouldReconnect() {
        if (openLog()) {
            i(TAG, "checkNeedReconnect() isConnectTimeout = " + connectTimeout);
        }
        if (connectTimeout) {
            return false;
        }
        if (reconnectInfo == null) {
            return false;
        }
        if (!reconnectInfo.autoReconnect) {
            if (BaseApplication.getBaseApplication().isInBackground()) {
                return false;
            }
        }
        return reconnectInfo.device != null && reconnectInfo.callback != null;
    }

    /**
     * Cancels both pending timers and resets the window flag, so a timer from an old attempt
     * cannot fire into a later one.
     */
    private void clearReconnectInfo2() {
        if (openLog()) {
            i(TAG, "clearReconnectInfo()");
        }
        handler.removeCallbacks(connectTimeoutRunnable);
        handler.removeCallbacks(reconnectRunnable);
        connectTimeout = false;
        reconnectInfo = null;
    }

    /**
     * Returns false with no side effects for a null device or callback or a disabled adapter. An
     * existing link is first closed via closeBt, which also clears reconnectInfo; notifyBroadcast
     * sends the listener trigger with false, the counterpart of the true that refreshBleState
     * sends.
     */
    private boolean connectDevice(BluetoothDevice device, BluetoothGattCallback callback,
                                  boolean notifyBroadcast) {
        if (device == null || callback == null) {
            return false;
        }
        if (!isBluetoothEnabled()) {
            return false;
        }

        if (connected) {
            closeBt();
        }

        if (notifyBroadcast) {
            EventBleBroadcastListenerTrigger.sendTrigger(false);
        }

        return bleConnect.connectBle(device, callback);
    }

    /**
     * Timers from an earlier attempt are cancelled first, and reconnect info and the window are
     * recorded only if bleConnect accepted the request. The local connected shadows the field and
     * holds only this call's result. Example: timeout 15000 arms a 15 s window, so a drop at 10 s
     * is retried and one at 20 s is not; timeout 0 sets connectTimeout at once, so no drop is
     * retried.
     */
    private boolean connectInternal(BluetoothDevice device, BluetoothGattCallback callback, long timeout, boolean autoReconnect, boolean notifyBroadcast) {
        handler.removeCallbacks(connectTimeoutRunnable);
        handler.removeCallbacks(reconnectRunnable);

        boolean connected = connectDevice(device, callback, notifyBroadcast);
        if (connected) {
            reconnectInfo = new ReconnectInfo();
            reconnectInfo.device = device;
            reconnectInfo.callback = callback;
            reconnectInfo.notifyBroadcast = notifyBroadcast;
            reconnectInfo.autoReconnect = autoReconnect;
            if (timeout == 0) {
                connectTimeout = true;
            } else {
                handler.postDelayed(connectTimeoutRunnable, timeout);
            }
        }
        return connected;
    }

    /**
     * Static, so it reaches the controller only by posting a discoverServiceFail event, which
     * onBTGattConnectEvent turns into handleConnectFail.
     */
    private static class GattDiscoveringServiceOvertimeRunnable extends CaughtRunnable {
        public BluetoothGatt gatt;

        @Override
        protected void runSafe() {
            if (openLog()) {
                i(TAG, "GattDiscoveringServiceOvertimeRunnable runSafe() discoverServiceFail");
            }
            BTGattConnectEvent.sendConnectEvent(gatt, BTGattConnectEvent.Type.discoverServiceFail);
        }
    }

    private void postDiscoverOvertime2(BluetoothGatt gatt) {
        if (openLog()) {
            i(TAG, "postDiscoverOvertime()");
        }
        handler.removeCallbacks(overtimeRunnable);
        overtimeRunnable.gatt = gatt;
        // 3 * 60 * 1000 = 180000 ms; every new discoveringService event restarts the count.
        handler.postDelayed(overtimeRunnable, 3 * 60 * 1000);
    }

    private void removeDiscoverOvertime2() {
        if (openLog()) {
            i(TAG, "removeDiscoverOvertime()");
        }
        handler.removeCallbacks(overtimeRunnable);
    }

    /**
     * Tears down without sending any event, unlike disconnectManually, and also cancels the
     * discovery timeout. It runs when the adapter turns off and before a new connect over an
     * existing link.
     */
    public void closeBt() {
        if (openLog()) {
            i(TAG, "toBtClose()");
        }
        removeDiscoverOvertime2();
        clearReconnectInfo2();
        connected = false;
        this.address = null;
        bleConnect.disconnectBle();
        bleComm.disconnect();
    }

    /**
     * 15秒连接超时
     */
    public boolean connect(BluetoothDevice device, BluetoothGattCallback callback, boolean autoReconnect) {
        // Always sends the listener trigger; autoReconnect false limits retries to the foreground,
        // per shouldReconnect.
        return connectInternal(device, callback, 15 * 1000, autoReconnect, true);
    }

    public boolean connectDelayed(BluetoothDevice device, BluetoothGattCallback callback, int delay) {
        // delay becomes the reconnect window in milliseconds, so 0 disables retries; retries are
        // foreground-only and no listener trigger is sent.
        return connectInternal(device, callback, delay, false, false);
    }

    public void resetGattEvents() {
        BTGattConnectEvent.sendDisconnectAuto();
    }

    /**
     * Only sets the local notification flag; no descriptor is written here, unlike the enabling in
     * bleComm. Any missing adapter, link, gatt, service or characteristic gives false.
     */
    public synchronized boolean enableNotification(UUID serviceUUID, UUID characterUUID) {
        if (serviceUUID == null || characterUUID == null) {
            return false;
        }
        if (!isBluetoothEnabled()) {
            return false;
        }
        if (!connected) {
            return false;
        }
        BluetoothGatt tempGatt = bleConnect.getBluetoothGatt();
        if (tempGatt == null) {
            return false;
        }
        BluetoothGattService gattService = tempGatt.getService(serviceUUID);
        if (gattService == null) {
            return false;
        }
        BluetoothGattCharacteristic characteristic = gattService.getCharacteristic(characterUUID);
        if (characteristic == null) {
            return false;
        }
        boolean suc = tempGatt.setCharacteristicNotification(characteristic, true);
        return suc;
    }

    public BluetoothAdapter getBluetoothAdapter() {
        return BluetoothAdapter.getDefaultAdapter();
    }

    public BluetoothDevice getRemoteDevice(String address) {
        BluetoothAdapter adapter = getBluetoothAdapter();
        if (adapter == null) {
            return null;
        }
        // getRemoteDevice throws IllegalArgumentException for a malformed address, so this check
        // returns null instead.
        if (!BluetoothAdapter.checkBluetoothAddress(address)) {
            return null;
        }
        return adapter.getRemoteDevice(address);
    }

    /**
     * Runs on an EventBus background thread, not the main looper. A true isAutoDisconnect wins
     * over the event type and ends in disconnectManually.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onBTGattConnectEvent(BTGattConnectEvent event) {
        boolean manualDisconnect = event.isAutoDisconnect();
        if (openLog()) {
            i(TAG, "onBTGattConnectEvent() manualDisconnect = " + manualDisconnect);
        }
        if (manualDisconnect) {
            // 手动断开
            removeDiscoverOvertime2();
            disconnectManually();
            return;
        }
        BluetoothGatt tempGatt = event.getGatt();

        if (bleConnect.getBluetoothGatt() == null) {
            // No active connection: only close the gatt carried by the event
            if (openLog()) {
                i(TAG, "onBTGattConnectEvent() bluetoothGatt is empty");
            }
            removeDiscoverOvertime2();
            closeGatt(tempGatt);
            return;
        }

        BTGattConnectEvent.Type type = event.getType();

        if (openLog()) {
            i(TAG, "type = " + type);
        }

        // discoveringService only arms the three-minute timeout; connectedSuc and the three
        // failure types end in success or failure handling, and a type not listed does nothing.
        switch (type) {
            case connectedSuc:
                removeDiscoverOvertime2();
                handleConnectSuccess(tempGatt);
                break;
            case disconnect:
            case discoverServiceFail:
            case operationFail:
                removeDiscoverOvertime2();
                handleConnectFail(tempGatt);
                break;
            case discoveringService:
                postDiscoverOvertime2(tempGatt);
                break;
        }
    }

    /**
     * Adapter turned off closes everything via closeBt without an event; turning on does nothing
     * here.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onBTStatusEvent(BTStatusEvent event) {
        boolean enabled = event.getEnabled();
        if (!enabled) {
            closeBt();
        }
    }

    @Override
    public void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public BluetoothGatt getBluetoothGatt() {
        return bleConnect.getBluetoothGatt();
    }

    public String getConnectedAddress() {
        return address;
    }

    @Override
    public void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Tells every listener the adapter's on/off state as it is now (a BTStatusEvent), as a screen
     * that shows devices does when it comes back; with no link up, the broadcast listening that a
     * connection closed resumes (the open trigger).
     */
    public void refreshBleState() {
        if (!isConnected()) {
            EventBleBroadcastListenerTrigger.sendTrigger(true);
        }
        BTStatusEvent.sendStatusEvent(isBluetoothEnabled());
    }

    public boolean isBluetoothEnabled() {
        BluetoothAdapter adapter = getBluetoothAdapter();
        if (adapter != null) {
            return adapter.isEnabled();
        }
        return false;
    }

    /**
     * Has a side effect: with the adapter off it clears connected and address before answering, so
     * getConnectedAddress then returns null.
     */
    public boolean isConnected() {
        if (!isBluetoothEnabled()) {
            this.address = null;
            this.connected = false;
        }
        return connected;
    }

    /**
     * 请求设备rssi值,异步返回
     */
    public void readRssi() {
        // Uses the gatt field, set on success and cleared on failure or manual disconnect.
        if (gatt != null) {
            gatt.readRemoteRssi();
        }
    }

    public boolean requestMtu(int mtu) {
        BluetoothGatt tempGatt = bleConnect.getBluetoothGatt();
        if (tempGatt == null) {
            return false;
        }
        // requestMtu exists from API 21 on, so older versions return false.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return false;
        }
        return tempGatt.requestMtu(mtu);
    }

    public boolean isAndroidOreoOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    /**
     * Checks mirror enableNotification; the write and any first-time notification setup happen in
     * bleComm.sendMsg, which can block the calling thread for hundreds of milliseconds.
     */
    public synchronized boolean sendData(UUID serviceUUID, UUID characterUUID, byte[] data) {
        if (serviceUUID == null || characterUUID == null || data == null) {
            return false;
        }
        if (!isBluetoothEnabled()) {
            return false;
        }
        if (!connected) {
            return false;
        }
        BluetoothGatt tempGatt = bleConnect.getBluetoothGatt();
        if (tempGatt == null) {
            return false;
        }
        return bleComm.sendMsg(tempGatt, serviceUUID, characterUUID, data);
    }
}
