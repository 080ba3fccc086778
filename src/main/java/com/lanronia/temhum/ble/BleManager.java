/*
 * Single entry point for characteristic change events from the connected device. It ignores events
 * from any other address, sends the module's own service UUIDs to TemHumServiceComm, and splits
 * packets on the notify characteristic into notify results and command results. Events arrive only
 * after enable() has subscribed the instance to EventBus.
 */
package com.lanronia.temhum.ble;

import com.lanronia.ble.BleController;
import com.lanronia.temhum.Constant;
import com.lanronia.temhum.ble.event.CharacteristicEvent;
import com.lanronia.temhum.controller.TemHumServiceComm;
import com.lanronia.temhum.controller.event.EventCommResult;
import com.lanronia.temhum.controller.event.EventNotifyResult;
import com.lanronia.temhum.controller.ota.OtaManager;
import com.solritor.base2app.IEvent;

import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BleManager implements IEvent {
    /**
     * When true, onCharacteristicEvent drops every event; enable() clears it.
     */
    private boolean paused;

    /**
     * The instance is built when Builder is first loaded, so getInstance creates it lazily and
     * only once without locking.
     */
    private static class Builder {
        private static BleManager instance = new BleManager();
    }

    public static BleManager getInstance() {
        return Builder.instance;
    }

    private BleManager() {
    }

    /**
     * Notify packets go out as notify results; other packets are passed on as
     * command results unless an OTA upgrade is running.
     */
    private void dispatchRawValue(byte[] rawValue) {
        // A packet whose first byte is 0xEE counts as a notify packet; an empty or null packet
        // goes down the command path.
        if (BleUtil.isNotifyPacket(rawValue)) {
            EventNotifyResult.sendEventNotifyResult(rawValue);
        } else if (!OtaManager.getInstance().isRunning()) {
            EventCommResult.sendEventCommResult(rawValue);
        }
    }

    /**
     * Must be called before any events are handled; registering again is harmless because
     * registerEventBus checks first.
     */
    public void enable() {
        paused = false;
        registerEventBus();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCharacteristicEvent(CharacteristicEvent event) {
        if (paused) return;
        if (!event.getAddress().equals(BleController.getInstance().getConnectedAddress())) return;
        UUID uuid = event.getCharacteristicUUID();
        byte[] value = event.getValue();
        if (TemHumServiceComm.isTemHumUuid(uuid)) {
            TemHumServiceComm.getInstance().receiveData2(uuid, value);
        } else if (Constant.notifyCharacteristicUuid.equals(uuid)) {
            dispatchRawValue(value);
        }
    }

    @Override
    public void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
