/*
 * Base for one BLE device link. It owns a single-command comm, an optional multi-controller comm
 * and an optional notify comm, all built by subclass factories in the constructor. EventBus
 * registration follows the list of named event types: it registers on the first add and
 * unregisters when the list becomes empty. Connection events start or stop a main-thread heartbeat
 * loop. Incoming characteristic data is routed to every comm whose service UUID matches.
 */
package com.lanronia.base2light.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCallback;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lanronia.base2light.ac.update.EventUpdate;
import com.lanronia.base2light.ble.comm.AbsBleComm;
import com.lanronia.base2light.ble.comm.AbsMultipleBleComm;
import com.lanronia.base2light.ble.comm.IBleConnect;
import com.lanronia.base2light.ble.comm.INotify;
import com.lanronia.base2light.ble.controller.AbsControllerEvent;
import com.lanronia.base2light.ble.controller.AbsMultipleController;
import com.lanronia.base2light.ble.controller.AbsMultipleControllerV1;
import com.lanronia.base2light.ble.controller.AbsSingleController;
import com.lanronia.ble.BleController;
import com.lanronia.ble.event.BTStatusEvent;
import com.lanronia.ble.event.EventBleConnect;
import com.solritor.base2app.infra.LogInfra;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AbsBle implements IBleConnect {

    private String className;
    /**
     * Names of the event types currently requested through setEventRegistered. Duplicates are kept
     * out by addRegisteredEvent.
     */
    private List<String> registeredEvents = new ArrayList<>();
    protected AbsBleComm bleComm;
    protected AbsMultipleBleComm multipleBleComm;
    protected INotify notifyComm;

    protected Handler handler = new Handler(Looper.getMainLooper());
    private HeartRunnable heartRunnable = new HeartRunnable();
    private boolean heartRunning;

    private String connectBleAddress;

    /**
     * The factory methods run during this base constructor, before any subclass field
     * initializers. Code in them cannot rely on subclass fields being set yet.
     */
    protected AbsBle() {
        super();
        className = getClass().getName();
        bleComm = createBleComm();
        multipleBleComm = createMultipleBleComm();
        notifyComm = createNotify();
    }

    private void removeRegisteredEvent(String event) {
        synchronized (this) {
            // Acts only when the list is already empty or the name was present. Removing an
            // unknown name while others remain changes nothing. When the list ends up empty, every
            // pending handler callback, heartbeat included, is dropped and the bus registration is
            // removed.
            if (registeredEvents.isEmpty() || registeredEvents.remove(event)) {
                if (registeredEvents.isEmpty() && EventBus.getDefault().isRegistered(this)) {
                    handler.removeCallbacksAndMessages(null);
                    EventBus.getDefault().unregister(this);
                }
            }

        }
    }

    private void addRegisteredEvent(String event) {
        synchronized (this) {
            if (!registeredEvents.contains(event)) {
                registeredEvents.add(event);
            }
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        }
    }

    private void startHeart() {
        heartRunning = true;
        // Removing first keeps at most one heartbeat queued when startHeart is called repeatedly.
        handler.removeCallbacks(heartRunnable);
        handler.post(heartRunnable);
    }

    public void stopHeart() {
        heartRunning = false;
        handler.removeCallbacks(heartRunnable);
    }


    @Override
    public boolean connectBle(String address, boolean autoConnect) {
        return connectBle(BleController.getInstance().getRemoteDevice(address), autoConnect);
    }

    @Override
    public boolean connectBle(BluetoothDevice device, boolean autoConnect) {
        // A null device returns false without changing the remembered address.
        if (device == null) {
            return false;
        }
        // Remembered so that the heartbeat can skip sending when the link is to a different
        // address.
        connectBleAddress = device.getAddress();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AbsBle", "connectBle() curConnectBleAddress = " + connectBleAddress);
        }
        // Chooses between BleController.connect with a false flag and connectDelayed with a delay
        // of 0. A new GATT callback is created for each attempt.
        if (autoConnect) {
            return BleController.getInstance().connect(device, createGattCallback(), false);
        } else {
            return BleController.getInstance().connectDelayed(device, createGattCallback(), 0);
        }
    }

    protected abstract BluetoothGattCallback createGattCallback();

    protected abstract AbsBleComm createBleComm();

    protected AbsMultipleBleComm createMultipleBleComm() {
        return null;
    }

    protected INotify createNotify() {
        return null;
    }

    public void addControllers(AbsSingleController... controllers) {
        bleComm.addControllers(controllers);
    }

    public void clearControllers() {
        bleComm.clearControllers();
        if (multipleBleComm != null) {
            multipleBleComm.clearControllers();
        }

    }

    /**
     * The outcome is chosen only by hasData: events with data count as succeeded, and events
     * without data count as failed.
     */
    public void sendEvent(AbsControllerEvent eventMessage) {
        if (eventMessage.hasData()) {
            bleComm.onControllerEventSucceeded(eventMessage);
        } else {
            bleComm.onControllerEventFailed(eventMessage);
        }
    }

    public boolean isMultipleReady() {
        return multipleBleComm != null && multipleBleComm.hasActiveController();
    }

    public void sendMultipleEvent(AbsControllerEvent controllerEvent) {
        if (multipleBleComm != null) {
            multipleBleComm.onControllerEvent(controllerEvent);
        }
    }

    //---------------- 听取 事件 开始
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onBTStatusEvent(BTStatusEvent event) {
        // Only a disabled adapter stops the heartbeat. Enabling the adapter does not restart it;
        // that waits for a successful connect event.
        if (!event.getEnabled()) {
            stopHeart();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventBleConnect(EventBleConnect event) {
        // A failed connection also drops all queued controllers on both comms, so nothing pending
        // is sent on a later link.
        if (event.isSuccess()) {
            startHeart();
        } else {
            stopHeart();
            if (bleComm != null) {
                bleComm.clearControllers();
            }
            if (multipleBleComm != null) {
                multipleBleComm.clearControllers();
            }
        }
    }

    /**
     * Delivered on a background thread, so parsing in the comms runs off the main thread.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventCharacteristicChange(EventCharacteristicChange event) {
        UUID serviceUUID = event.getServiceUuid();
        UUID characteristicUUID = event.getCharacteristicUuid();
        byte[] data = event.getValue();
        if (LogInfra.openLog()) {
            LogInfra.Log.w("Ble", "from device Hex = " + BleUtil.bytesToHex(data));
        }
        dispatchCharacteristic(serviceUUID.toString(), characteristicUUID.toString(), data);
    }

    /**
     * UUIDs are compared as strings. One packet can reach more than one comm if they share a
     * service UUID.
     */
    private void dispatchCharacteristic(String serviceUUID, String characteristicUUID, byte[] data) {
        if (bleComm.getServiceUuid().toString().equals(serviceUUID)) {
            bleComm.parse(data);
        }
        if (multipleBleComm != null && multipleBleComm.getServiceUuid().toString().equals(serviceUUID)) {
            multipleBleComm.parse(data);
        }
        if (notifyComm != null && notifyComm.getServiceUuid().toString().equals(serviceUUID)) {
            notifyComm.parse(data);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventUpdate(EventUpdate event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.w("AbsBle", "蓝牙升级中，清楚所有待发送指令");
        }
        clearControllers();
    }

    public void setEventRegistered(boolean isRegistered, String eventType) {
        setEventRegisteredWithReset(isRegistered, eventType, false);
    }

    /**
     * With shouldClear set, every earlier registration is dropped and both comms are released
     * before the new registration or removal is applied. A true shouldClear with isRegistered
     * false ends up unregistered.
     */
    public void setEventRegisteredWithReset(boolean isRegistered, String eventType, boolean shouldClear) {
        if (shouldClear) {
            registeredEvents.clear();
            if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
            bleComm.release();
            if (multipleBleComm != null) {
                multipleBleComm.release();
            }
            LogInfra.Log.e("AbsBle", "clear Pre");
        }
        if (isRegistered) {
            addRegisteredEvent(eventType);
            bleComm.registerEvent(eventType);
        } else {
            removeRegisteredEvent(eventType);
            bleComm.unregisterEvent(eventType);
        }
    }

    /**
     * Heartbeat callbacks run on the main handler. isHeartbeatAlive returns true while
     * disconnected and otherwise defers to isHeartAvailable.
     */
    private class HeartRunnable extends AbsHeartRunnable {

        @Override
        protected boolean isHeartbeatAlive() {
            if (!BleController.getInstance().isConnected()) {
                return true;
            }
            return isHeartAvailable();
        }

        @Override
        protected void onHeartbeatResult(boolean isSkip) {
            boolean connected = BleController.getInstance().isConnected();
            if (LogInfra.openLog()) {
                LogInfra.Log.i("AbsBle", "polling() isSkip = " + isSkip + " ; connected = "
                        + connected + " ; heartRunning = " + heartRunning
                        + " ; bleClassName = " + className);
            }
            // The loop reschedules itself only while connected and heartRunning. Once disconnected
            // it stops posting, and only startHeart starts it again.
            if (!connected) {
                LogInfra.Log.e("AbsBle", "ble disconnect stop polling");
            } else if (heartRunning) {
                handler.removeCallbacks(this);
                handler.postDelayed(this, getHeartInterval());
            }
        }

        @Override
        protected void reconnect() {
            boolean connected = BleController.getInstance().isConnected();
            if (LogInfra.openLog()) {
                LogInfra.Log.i("AbsBle", "sendHeart() connected = " + connected + " ; heartRunning = " + heartRunning+ " ; AbsBle = " + className);
            }
            if (!connected) {
                LogInfra.Log.e("AbsBle", "sendHeart ble disconnect stop sendHeart");
            } else {
                String connectedBleAddress = BleController.getInstance().getConnectedAddress();
                // Sends only when the connected address matches the one from connectBle, or when
                // either address is empty. A mismatch is logged and skipped.
                if (TextUtils.isEmpty(connectBleAddress) || TextUtils.isEmpty(connectedBleAddress) || connectedBleAddress.equals(connectBleAddress)) {
                    if (heartRunning) {
                        bleComm.sendHeartBeat();
                    }
                } else {
                    if (LogInfra.openLog()) {
                        LogInfra.Log.i("AbsBle", "sendHeart() connectedBleAddress = " + connectedBleAddress + " ; curConnectBleAddress = " + connectBleAddress + "  待通信的bleAddress地址不一致");
                    }
                }
            }
        }
    }


    /**
     * Delay between heartbeat rounds in milliseconds. Subclasses can override it.
     */
    protected long getHeartInterval() {
        return 2000;
    }


    protected abstract boolean isHeartAvailable();

    /**
     * Drops all handler callbacks, queued controllers and registered names. It leaves the EventBus
     * registration and the heartRunning flag unchanged.
     */
    public void reset() {
        handler.removeCallbacksAndMessages(null);
        bleComm.clearControllers();
        registeredEvents.clear();
    }

    public void removeController(byte controllerId) {
        bleComm.removeController(controllerId);
    }


    public void sendController(AbsSingleController controller) {
        bleComm.sendExtController(controller);
    }

    public void startMultiController(AbsMultipleController controller) {
        if (multipleBleComm != null) {
            multipleBleComm.startMultiController(controller);
        }
    }

    public void startMultiControllerV1(AbsMultipleControllerV1 controller) {
        if (multipleBleComm != null) {
            multipleBleComm.startMultiControllerV1(controller);
        }
    }

    /**
     * Clears the queue first, so the given controllers replace any pending ones instead of being
     * appended.
     */
    public void startControllers(AbsSingleController... controllers) {
        bleComm.clearControllers();
        bleComm.startController(controllers);
    }
}
