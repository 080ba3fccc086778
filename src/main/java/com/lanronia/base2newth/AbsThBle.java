/*
 * Bundles one device's BLE handlers (command, heartbeat, notify, multi-connection, bulk data and
 * OTA), which subclass factories build, and routes app calls and incoming characteristic data to
 * them. Incoming values go through parse, which offers them to the handlers in descending
 * parsePriority order until one consumes them. The step field tracks whether the add-device screen
 * or the details screen is active. checkStep keeps the object on the default EventBus only while
 * one of those screens is active. While registered, connection events and Bluetooth on/off events
 * clear pending commands and start or stop the heartbeat. Any factory may return null, and every
 * delegate call checks for that.
 */
package com.lanronia.base2newth;

import android.bluetooth.BluetoothDevice;

import com.lanronia.base2home.pact.BleUtil;
import com.lanronia.ble.event.BTStatusEvent;
import com.lanronia.ble.event.EventBleConnect;
import com.solritor.base2app.infra.LogInfra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AbsThBle implements IThBle {
    /**
     * Handlers that take part in parsing, sorted once in the constructor. otaComm is never added
     * here because the GATT callback routes OTA data instead.
     */
    private List<IAbsComm> comms = new ArrayList<>();
    /**
     * Screen state: 1 is add-device, 2 is details, 3 is neither. It starts at 3, so the instance
     * stays off the EventBus until an inStep4 call moves it.
     */
    private int step = 3;
    protected AbsBleComm bleComm;
    protected IDataComm dataComm;
    protected AbsHeartComm heartComm;
    protected IOta otaComm;
    protected AbsNotifyComm notifyComm;
    protected AbsMultiBleComm multiComm;

    protected abstract AbsBleComm createBleComm();

    protected abstract AbsHeartComm createHeartComm();

    protected abstract IOta createOtaComm();

    protected abstract AbsNotifyComm createNotifyComm();

    protected abstract AbsMultiBleComm createMultiComm();

    protected abstract IDataComm createDataComm();

    /**
     * The factories run inside this superclass constructor, before any subclass field
     * initializers, so they must not depend on subclass instance state.
     */
    protected AbsThBle() {
        bleComm = createBleComm();
        heartComm = createHeartComm();
        otaComm = createOtaComm();
        notifyComm = createNotifyComm();
        multiComm = createMultiComm();
        dataComm = createDataComm();
        if (bleComm != null) {
            comms.add(bleComm);
        }
        if (heartComm != null) {
            comms.add(heartComm);
        }
        if (notifyComm != null) {
            comms.add(notifyComm);
        }
        if (multiComm != null) {
            comms.add(multiComm);
        }
        if (dataComm != null) {
            comms.add(dataComm);
        }
        // Sorts the highest priority first; for example, priorities 5 and 10 put the 10 handler
        // first. Collections.sort is stable, so ties keep the add order: bleComm, heartComm,
        // notifyComm, multiComm, dataComm.
        Collections.sort(comms, (o1, o2) -> Integer.compare(o2.parsePriority(), o1.parsePriority()));
    }


    @Override
    public void addControllers(AbsSingleController... controllers) {
        if (bleComm != null) {
            bleComm.addControllers(controllers);
        }
    }

    @Override
    public void clearComm() {
        //清理掉 app 主动发出的 command 数据
        if (bleComm != null) {
            bleComm.clearControllers();
        }
        //清理掉 多连接的 数据
        if (multiComm != null) {
            multiComm.clearControllers();
        }
    }

    @Override
    public void clearDataComm() {
        if (dataComm != null) {
            dataComm.release();
        }
    }

    @Override
    public boolean connectBle(String deviceCxt) {
        if (bleComm != null) {
            return bleComm.connectBle(deviceCxt);
        }
        return false;
    }

    @Override
    public void controllerEvent(AbsControllerEvent event) {
        if (bleComm != null) {
            bleComm.controllerEvent(event);
        }
    }

    /**
     * A missing handler counts as not busy, so this returns false when the subclass supplies none.
     */
    @Override
    public boolean inDataComm() {
        return dataComm != null && dataComm.inDataComm();
    }

    @Override
    public boolean inMultiComm() {
        return multiComm != null && multiComm.inMultiComm();
    }

    @Override
    public boolean inOta() {
        if (otaComm != null) {
            return otaComm.inOta();
        }
        return false;
    }

    /**
     * Entering (true) always sets step 1. Leaving (false) drops to 3 only when the details screen
     * is not the current step; for example, with step 2, inStep4AddDevice(false) keeps step 2 and
     * the EventBus registration.
     */
    @Override
    public void inStep4AddDevice(boolean step4) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AbsThBle", "inStep4AddDevice() register = " + step4 + " ; step = " + step);
        }
        if (step4) {
            step = 1;
        } else {
            if (step != 2) {
                step = 3;
            }
        }
        checkStep();
    }

    /**
     * Unlike the add-device call, leaving here always sets 3 and unregisters, even if the
     * add-device screen had set step 1.
     */
    @Override
    public void inStep4Details(boolean step4) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AbsThBle", "inStep4Details() register = " + step4 + " ; step = " + step);
        }
        if (step4) {
            step = 2;
        } else {
            step = 3;
        }
        checkStep();
    }


    @Override
    public void multiControllerEvent(AbsControllerEvent event) {
        if (multiComm != null) {
            multiComm.controllerEvent(event);
        }
    }

    /**
     * 连接成功之后，开启一个心跳
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED, priority = 100)
    public void onBleConnectEvent(EventBleConnect event) {
        // Both outcomes clear the command and multi-connection queues so that no stale controller
        // waits on a new or lost link. Only the heartbeat differs: it is stopped on failure and
        // started on success. These events arrive only while step is 1 or 2.
        if (!event.isSuccess()) {
            if (bleComm != null) {
                bleComm.clearControllers();
            }
            if (multiComm != null) {
                multiComm.clearControllers();
            }
            if (heartComm != null) {
                heartComm.stopHeart();
            }
            return;
        }
        if (bleComm != null) {
            bleComm.clearControllers();
        }
        if (multiComm != null) {
            multiComm.clearControllers();
        }
        if (heartComm != null) {
            heartComm.startHeart();
        }
    }

    /**
     * 手机蓝牙关闭时，停止心跳。
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED, priority = 100)
    public void onBtStatusEvent(BTStatusEvent event) {
        // Only the disable transition acts here. startHeart is called only from onBleConnectEvent,
        // so the heartbeat resumes only after a later successful connection.
        if (!event.getEnabled()) {
            if (heartComm != null) {
                heartComm.stopHeart();
            }
            if (bleComm != null) {
                bleComm.clearControllers();
            }
            if (multiComm != null) {
                multiComm.clearControllers();
            }
        }
    }

    @Override
    public void parse(UUID service, UUID characteristic, byte[] characteristicValue) {
        String serviceUuid = service.toString();
        String characteristicUuid = characteristic.toString();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AbsThBle", "parse() serviceUuid = " + serviceUuid + " ; characteristicUuid = " + characteristicUuid);
            LogInfra.Log.w("AbsThBle", "parse() values = " + BleUtil.bytesToHexDump(characteristicValue));
        }
        if (comms.isEmpty()) {
            return;
        }
        // Each handler first claims the packet through isSelfComm. If a claimed packet's parse
        // returns false, the packet falls through to lower-priority handlers; the first true stops
        // the loop. A packet that no handler claims is dropped.
        for (IAbsComm comm : comms) {
            if (!comm.isSelfComm(serviceUuid, characteristicUuid, characteristicValue)) {
                continue;
            }
            if (comm.parse(serviceUuid, characteristicUuid, characteristicValue)) {
                break;
            }
        }
    }


    @Override
    public void startControllers(AbsSingleController... controllers) {
        if (bleComm != null) {
            bleComm.startController(controllers);
        }
    }

    @Override
    public void startExtControllers(boolean delayFirst, AbsSingleController... controllers) {
        if (bleComm != null) {
            bleComm.startExtControllers(delayFirst, controllers);
        }
    }

    @Override
    public void startMultiControllers(AbsMultiController controller) {
        if (multiComm != null) {
            multiComm.startMultiController(controller);
        }
    }

    @Override
    public boolean connectBle(BluetoothDevice device) {
        if (bleComm != null) {
            return bleComm.connectBle(device);
        }
        return false;
    }

    /**
     * 根据当前步骤注册或注销 EventBus 监听.
     */
    private void checkStep() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AbsThBle", "checkStep() step = " + step);
        }
        if (step == 3) {//两处都退出。
            setEventBusRegistered(false);
        } else if (step == 1) {//增设备  的初始化事件
            setEventBusRegistered(true);
        } else if (step == 2) {//详情页的初始化事件。
            setEventBusRegistered(true);
        }
    }

    /**
     * The isRegistered checks make both directions idempotent, so repeated inStep4 calls never hit
     * EventBus's exception for registering a subscriber twice.
     */
    private void setEventBusRegistered(boolean register) {
        if (register) {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } else {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        }
    }
}
