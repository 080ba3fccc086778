/*
 * Drives BLE communication with one device that stands for a group. Subclasses build a single
 * channel for ordinary controllers and heartbeats, and an optional multiple channel for
 * per-address controllers; incoming data is routed to each by service UUID. A main-looper
 * heartbeat repeats while enabled, and the apply methods send subclass-built controllers over the
 * multiple channel to the group's address. release stops the heartbeat and clears both channels.
 */
package com.lanronia.base2light.group.ble;

import android.bluetooth.BluetoothGattCallback;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2light.ac.diy.DiyProtocol;
import com.lanronia.base2light.ac.diy.v1.DiySupportV1;
import com.lanronia.base2light.ac.diy.v2.DiyTemplate;
import com.lanronia.base2light.ac.diy.v2.DiyValue;
import com.lanronia.base2light.ble.AbsHeartRunnable;
import com.lanronia.base2light.ble.comm.AbsBleCommGroup;
import com.lanronia.base2light.ble.comm.AbsMultipleBleCommGroup;
import com.lanronia.base2light.ble.controller.AbsController;
import com.lanronia.base2light.ble.controller.AbsControllerEvent;
import com.lanronia.base2light.ble.controller.AbsMultipleController;
import com.lanronia.base2light.ble.controller.AbsMultipleControllerV1;
import com.lanronia.base2light.ble.controller.AbsSingleController;
import com.lanronia.ble.group.v1.GroupControllerV1;
import com.lanronia.ble.group.v1.GroupGattCallbackV1;
import com.solritor.base2app.infra.LogInfra;

import java.util.List;

public abstract class AbsGroupBle {

    protected Handler handler = new Handler(Looper.getMainLooper());

    /**
     * started gates the heartbeat and ensureController, suspended gates only ensureController, and
     * heartRunning follows start and stop of the heartbeat loop.
     */
    private boolean suspended;
    private boolean started;
    private boolean heartRunning;
    private HeartRunnable heartRunnable = new HeartRunnable();
    /**
     * Can be empty at construction; getBleAddress then fills it lazily from deviceModel.
     */
    private String bleAddress;
    protected DeviceModel deviceModel;
    protected String sku;
    protected AbsBleCommGroup singleComm;
    protected AbsMultipleBleCommGroup multipleComm;

    public AbsGroupBle(DeviceModel deviceModel, String bleAddress) {
        this.bleAddress = bleAddress;
        this.sku = deviceModel.getSku();
        this.deviceModel = deviceModel;
        // These abstract factories run from this constructor, before subclass fields are
        // initialised, so overrides must not depend on them. createSingleComm must return non-null
        // because singleComm is used unchecked; createMultipleComm may return null, and every
        // multiple-channel method checks for that.
        this.singleComm = createSingleComm();
        this.multipleComm = createMultipleComm();
    }

    protected abstract AbsBleCommGroup createSingleComm();

    protected abstract AbsMultipleBleCommGroup createMultipleComm();

    private void startHeart() {
        heartRunning = true;
        // Removing first keeps only one pending run, so repeated starts do not speed up the
        // heartbeat.
        handler.removeCallbacks(heartRunnable);
        handler.post(heartRunnable);
    }

    private void stopHeart() {
        heartRunning = false;
        handler.removeCallbacks(heartRunnable);
    }

    public void ensureController() {
        if (started && !suspended) {
            // Adds the subclass heartbeat controller only while the heart is enabled and not
            // suspended; otherwise nothing happens.
            addControllers(createHeartController());
        }
    }

    protected abstract AbsSingleController createHeartController();

    public void release() {
        // Disabling the heart first clears started and heartRunning, so heartbeat callbacks return
        // early. removeCallbacksAndMessages(null) then drops every pending task on this handler,
        // not only the heartbeat.
        setHeartEnabled(false);
        if (null != singleComm) {
            singleComm.clearControllers();
        }
        if (null != multipleComm) {
            multipleComm.clearControllers();
        }
        handler.removeCallbacksAndMessages(null);
    }

    public void dispatchEvent(AbsControllerEvent event) {
        // Events with data are reported as succeeded and events without data as failed, both only
        // to the single channel.
        if (event.hasData()) {
            singleComm.onControllerEventSucceeded(event);
        } else {
            singleComm.onControllerEventFailed(event);
        }
    }

    public String getBleAddress() {
        // Falls back to deviceModel.bleAddress when the stored address is null or empty and caches
        // it; if that is empty too, it is re-read on the next call.
        if (TextUtils.isEmpty(bleAddress)) {
            bleAddress = deviceModel.bleAddress;
        }
        return bleAddress;
    }

    protected BluetoothGattCallback createGattCallback() {
        return new GroupGattCallbackV1();
    }

    public boolean isMultipleConnected() {
        return null != multipleComm && multipleComm.hasActiveController();
    }

    public boolean isStarted() {
        return started;
    }

    public void sendEventToMultiple(AbsControllerEvent event) {
        if (null != multipleComm) {
            multipleComm.onControllerEvent(event);
        }
    }

    public void parseData(String serviceUuid, byte[] data) {
        // Both checks run, so data whose UUID matches both channels is parsed by each. The match
        // uses UUID.toString, which is lowercase, so serviceUuid must use the same form.
        if (singleComm.getServiceUuid().toString().equals(serviceUuid)) {
            singleComm.parse(data);
        }
        if (null != multipleComm && multipleComm.getServiceUuid().toString().equals(serviceUuid)) {
            multipleComm.parse(data);
        }
    }

    protected long getHeartIntervalMillis() {
        // Pause between heartbeat runs; subclasses can override it.
        return 2000;
    }

    protected abstract boolean isConnected();

    public void sendExtController(AbsSingleController controller) {
        singleComm.sendExtController(controller);
    }

    public void sendMultipleController(AbsMultipleController controller) {
        if (null != multipleComm) {
            String address = getBleAddress();
            multipleComm.startGroupMultiController(address, controller.copyWithName(address));
        }
    }

    public void sendMultipleControllerV1(AbsMultipleControllerV1 controller) {
        if (null != multipleComm) {
            String address = getBleAddress();
            multipleComm.startGroupMultiControllerV1(address, controller.copyWithName(address));
        }
    }

    public void sendMultipleControllerV1ToAddress(String address, AbsMultipleControllerV1 controller) {
        if (null != multipleComm) {
            multipleComm.startGroupMultiControllerV1(address, controller.copyWithName(address));
        }
    }

    public void applyDiyProtocol(DiyProtocol protocol) {
        // The V1 type is tested first, so a controller of both types takes the V1 path; null or
        // any other type is dropped silently.
        AbsController absController = createControllerForProtocol(protocol);
        if (null != absController) {
            if (absController instanceof AbsMultipleControllerV1) {
                sendMultipleControllerV1ToAddress(getBleAddress(), (AbsMultipleControllerV1) absController);
            } else if (absController instanceof AbsMultipleController) {
                sendMultipleControllerToAddress(getBleAddress(), (AbsMultipleController) absController);
            }
        }
    }

    protected AbsController createControllerForProtocol(DiyProtocol protocol) {
        // The null default makes applyDiyProtocol a no-op until a subclass overrides it.
        return null;
    }

    public void sendMultipleControllerToAddress(String address, AbsMultipleController controller) {
        if (null != multipleComm) {
            multipleComm.startGroupMultiController(address, controller.copyWithName(address));
        }
    }

    public boolean applyDiyValue(@NonNull DiySupportV1 diySupport, DiyValue diyValue) {
        // True means only that a controller was built and passed on, not that multipleComm existed
        // or the device replied.
        AbsMultipleControllerV1 controller = createDiyControllerForValue(diySupport, diyValue);
        if (null != controller) {
            sendMultipleControllerV1ToAddress(getBleAddress(), controller);
            return true;
        }
        return false;
    }

    protected AbsMultipleControllerV1 createDiyControllerForValue(@NonNull DiySupportV1 diySupport, DiyValue diyValue) {
        return null;
    }

    public void applyDiyTemplate(DiyTemplate diyTemplate) {
        AbsMultipleControllerV1 controller = createDiyControllerForTemplate(diyTemplate);
        if (null != controller) {
            sendMultipleControllerV1ToAddress(getBleAddress(), controller);
        }
    }

    protected AbsMultipleControllerV1 createDiyControllerForTemplate(DiyTemplate diyTemplate) {
        return null;
    }

    public void applyDiyIndex(int index) {
        AbsMultipleControllerV1 controller = createDiyControllerForIndex(index);
        if (null != controller) {
            sendMultipleControllerV1ToAddress(getBleAddress(), controller);
        }
    }

    protected AbsMultipleControllerV1 createDiyControllerForIndex(int index) {
        return null;
    }

    public void applyMultipleControllerV1(AbsMultipleControllerV1 controllerV1) {
        if (null != controllerV1) {
            sendMultipleControllerV1ToAddress(getBleAddress(), controllerV1);
        }
    }

    /**
     * Liveness comes from isConnected, each result schedules the next run after
     * getHeartIntervalMillis, and reconnect sends a group heartbeat over the single channel.
     */
    private class HeartRunnable extends AbsHeartRunnable {
        @Override
        protected boolean isHeartbeatAlive() {
            return isConnected();
        }

        @Override
        protected void onHeartbeatResult(boolean alive) {
            // After setHeartEnabled(false), a late result ends the loop instead of rescheduling;
            // with the default 2000, runs repeat about every 2 s.
            if (!heartRunning || !started) {
                return;
            }
            handler.removeCallbacks(this);
            handler.postDelayed(this, getHeartIntervalMillis());
        }

        @Override
        protected void reconnect() {
            // Uses the same gate, so no heartbeat is sent once the heart is disabled.
            if (!heartRunning || !started) {
                return;
            }
            singleComm.sendGroupHeartBeat(getBleAddress());
        }
    }

    public void setHeartEnabled(boolean enabled) {
        // started is set before starting or stopping, so the heartbeat gates and ensureController
        // see the new value right away.
        this.started = enabled;
        if (started) {
            startHeart();
        } else {
            stopHeart();
        }
    }

    public void setSuspended(boolean suspended) {
        // The heartbeat keeps running while suspended; only ensureController reads this flag.
        this.suspended = suspended;
    }

    public void startController2(String bleAddress, AbsSingleController controller) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AbsGroupBle", "startController()");
        }
        singleComm.sendGroupController(bleAddress, controller);
    }

    public void startControllerFromBytes(String bleAddress, byte[] data) {
        // A null result from the subclass means the bytes are ignored.
        AbsSingleController controller = createControllerFromBytes(data);
        if (null != controller) {
            startController2(bleAddress, controller);
        }
    }

    protected abstract AbsSingleController createControllerFromBytes(byte[] data);

    public void restartControllers(AbsSingleController... controllers) {
        // Clearing first discards any controllers still pending on the single channel.
        singleComm.clearControllers();
        singleComm.startController(controllers);
    }

    public void startControllers(String bleAddress, List<AbsSingleController> controllers) {
        int size = 0;
        if (null != controllers) {
            size = controllers.size();
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AbsGroupBle", "startControllerV1() bleAddress = " + bleAddress + " ; size = " + size);
        }
        // A null or empty list logs size 0 and sends nothing.
        if (size <= 0) {
            return;
        }
        singleComm.startGroupControllers(bleAddress, controllers);
    }

    public void tryConnectDevice3(long delayMillis) {
        // Connects through the shared GroupControllerV1 with a new GATT callback on each call; the
        // result is only logged. The log reads the bleAddress field, which getBleAddress has just
        // filled.
        boolean connect = GroupControllerV1.instance.connectByAddress(getBleAddress(), createGattCallback(), delayMillis);
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AbsGroupBle", "tryConnectDevice() connect = " + connect + " ; bleAddress = " + bleAddress);
        }
    }

    public void addControllers(AbsSingleController... controllers) {
        // Appends without clearing, unlike restartControllers.
        singleComm.addControllers(controllers);
    }
}
