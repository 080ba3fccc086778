/*
 * Base for a device's BLE link: subclasses supply up to five communication handlers, and this
 * class routes commands, connects and incoming notifications to them. The constructor gathers the
 * non-null handlers and sorts them by parse priority; parse offers each packet to them in that
 * order until one claims it. The screen callbacks inStep4AddDevice and inStep4Details move a small
 * step state that decides whether this object listens to connection and Bluetooth-state events on
 * the default EventBus. Those events clear pending command queues and start or stop the heartbeat.
 */
package com.lanronia.bbqmulti.ble;

import android.bluetooth.BluetoothDevice;

import com.lanronia.base2home.pact.BleUtil;
import com.lanronia.base2light.ble.ota.v3.OtaOpV3;
import com.lanronia.base2newth.AbsControllerEvent;
import com.lanronia.base2newth.AbsHeartComm;
import com.lanronia.base2newth.AbsMultiBleComm;
import com.lanronia.base2newth.AbsMultiController;
import com.lanronia.base2newth.AbsNotifyComm;
import com.lanronia.base2newth.AbsSingleController;
import com.lanronia.base2newth.IAbsComm;
import com.lanronia.base2newth.IDataComm;
import com.lanronia.base2newth.IThBle;
import com.lanronia.ble.event.BTStatusEvent;
import com.lanronia.ble.event.EventBleConnect;
import com.solritor.base2app.infra.LogInfra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AbsBle implements IThBle {
    // Higher parse priority comes first
    private Comparator<IAbsComm> priorityComparator = (o1, o2) -> Integer.compare(o2.parsePriority(), o1.parsePriority());
    /**
     * Any handler may be null when its factory returns null; every delegating method checks for
     * that and does nothing or returns false.
     */
    protected AbsBleComm bleComm;
    protected AbsHeartComm heartComm;
    protected AbsNotifyComm notifyComm;
    /**
     * Non-null handlers in descending parse priority; filled once in the constructor.
     */
    private List<IAbsComm> comms = new ArrayList<>();
    /**
     * Listening state: 1 while on the add-device screen, 2 on the details screen, 3 when neither;
     * it starts at 3, so no events are received until a screen reports.
     */
    private int step = 3;

    protected abstract AbsBleComm createBleComm();

    protected abstract AbsHeartComm createHeartComm();

    protected abstract AbsNotifyComm createNotifyComm();

    protected abstract AbsMultiBleComm createMultiBleComm();

    protected abstract IDataComm createDataComm();

    protected AbsMultiBleComm multiBleComm;

    protected IDataComm dataComm;

    /**
     * The factories run from this base constructor, before any subclass field initializers, so
     * they must not depend on subclass instance fields.
     */
    protected AbsBle() {
        bleComm = createBleComm();
        heartComm = createHeartComm();
        notifyComm = createNotifyComm();
        multiBleComm = createMultiBleComm();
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

        if (multiBleComm != null) {
            comms.add(multiBleComm);
        }

        if (dataComm != null) {
            comms.add(dataComm);
        }
        // The sort makes parse try higher-priority handlers first.
        Collections.sort(comms, priorityComparator);
    }

    /**
     * Steps 1 and 2 subscribe to the event bus and step 3 unsubscribes; any other value changes
     * nothing.
     */
    private void checkStep() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AbsThBle", "checkStep() step = " + step);
        }

        if (step == 3) {
            registerEventBus(false);
        } else if (step == 1) {
            registerEventBus(true);
        } else if (step == 2) {
            registerEventBus(true);
        }
    }

    /**
     * Checks the current registration first, so repeated calls with the same flag do nothing.
     */
    private void registerEventBus(boolean registered) {
        if (registered) {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } else {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        }
    }

    @Override
    public void addControllers(AbsSingleController... controllers) {
        if (bleComm != null) {
            bleComm.addControllers(controllers);
        }
    }

    @Override
    public void clearComm() {
        if (bleComm != null) {
            bleComm.clearControllers();
        }

        if (multiBleComm != null) {
            multiBleComm.clearControllers();
        }
    }

    @Override
    public void clearDataComm() {
        if (dataComm != null) {
            dataComm.release();
        }
    }

    @Override
    public boolean connectBle(BluetoothDevice device) {
        if (bleComm != null) {
            return bleComm.connectBle(device);
        } else {
            return false;
        }
    }

    @Override
    public boolean connectBle(String address) {
        if (bleComm != null) {
            return bleComm.connectBle(address);
        } else {
            return false;
        }
    }

    @Override
    public void controllerEvent(AbsControllerEvent event) {
        if (bleComm != null) {
            bleComm.controllerEvent(event);
        }
    }

    @Override
    public boolean inDataComm() {
        if (dataComm != null) {
            return dataComm.inDataComm();
        } else {
            return false;
        }
    }

    @Override
    public boolean inMultiComm() {
        if (multiBleComm != null) {
            return multiBleComm.inMultiComm();
        } else {
            return false;
        }
    }

    @Override
    public boolean inOta() {
        // Reads a process-wide OTA singleton, not state of this instance.
        return OtaOpV3.getInstance().inOta();
    }

    @Override
    public void inStep4AddDevice(final boolean step) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AbsThBle", "inStep4AddDevice() register = " + step + " ; step = " + this.step);
        }

        // Leaving the add-device screen drops to 3 only if the details screen has not taken over
        // (step 2), so events keep arriving while details is open.
        if (step) {
            this.step = 1;
        } else {
            if (this.step != 2) {
                this.step = 3;
            }
        }
        checkStep();
    }

    @Override
    public void inStep4Details(final boolean step) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AbsThBle", "inStep4Details() register = " + step + " ; step = " + this.step);
        }
        // Unlike the add-device path, leaving details always goes to 3, even if the add-device
        // screen is still open.
        if (step) {
            this.step = 2;
        } else {
            this.step = 3;
        }
        checkStep();
    }


    @Override
    public void multiControllerEvent(AbsControllerEvent event) {
        if (multiBleComm != null) {
            multiBleComm.controllerEvent(event);
        }
    }

    /**
     * Every connect result empties both command queues; success then starts the heartbeat and
     * failure stops it. Priority 100 lets these subscribers run before lower-priority ones.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN_ORDERED)
    public void onBleConnectEvent(EventBleConnect event) {
        if (!event.isSuccess()) {
            if (bleComm != null) {
                bleComm.clearControllers();
            }
            if (multiBleComm != null) {
                multiBleComm.clearControllers();
            }
            if (heartComm != null) {
                heartComm.stopHeart();
            }
        } else {
            if (bleComm != null) {
                bleComm.clearControllers();
            }
            if (multiBleComm != null) {
                multiBleComm.clearControllers();
            }
            if (heartComm != null) {
                heartComm.startHeart();
            }
        }
    }

    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN_ORDERED)
    public void onBtStatusEvent(BTStatusEvent event) {
        // Only a Bluetooth disable event has an effect: the heartbeat stops and both queues are
        // emptied.
        if (!event.getEnabled()) {
            if (heartComm != null) {
                heartComm.stopHeart();
            }
            if (bleComm != null) {
                bleComm.clearControllers();
            }
            if (multiBleComm != null) {
                multiBleComm.clearControllers();
            }
        }
    }

    @Override
    public void parse(UUID serviceUuid, UUID characteristicUuid, byte[] value) {
        final String serviceUuidString = serviceUuid.toString();
        final String characteristicString = characteristicUuid.toString();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AbsThBle", "parse() serviceUuid = " + serviceUuidString + " ; characteristicUuid = " + characteristicString);
            LogInfra.Log.w("AbsThBle", "parse() values = " + BleUtil.bytesToHexDump(value));
        }

        // With no handlers there is nothing to offer the packet to.
        if (comms.isEmpty()) {
            return;
        }

        // A handler that claims the packet by UUID and value but returns false from parse lets the
        // remaining, lower-priority handlers try; the first true result ends the loop.
        for (IAbsComm comm : comms) {
            if (comm.isSelfComm(serviceUuidString, characteristicString, value)) {
                if (comm.parse(serviceUuidString, characteristicString, value)) {
                    break;
                }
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
    public void startExtControllers(boolean next, AbsSingleController... controllers) {
        if (bleComm != null) {
            bleComm.startExtControllers(next, controllers);
        }
    }

    @Override
    public void startMultiControllers(AbsMultiController controller) {
        if (multiBleComm != null) {
            multiBleComm.startMultiController(controller);
        }
    }
}
