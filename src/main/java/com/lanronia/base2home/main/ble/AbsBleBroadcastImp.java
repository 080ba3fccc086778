/*
 * Base class for handlers of BLE scan broadcasts delivered over the default EventBus. Each
 * instance registers itself when constructed, then filters every broadcast event by sku. Only
 * broadcasts for one of the subclass's skus reach handleBroadcast, which gets the timestamp,
 * device, raw scan record and signal strength.
 */
package com.lanronia.base2home.main.ble;

import android.bluetooth.BluetoothDevice;
import androidx.annotation.Nullable;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AbsBleBroadcastImp {
    protected AbsBleBroadcastImp() {
        // The check keeps a second registration of the same object from throwing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Runs on an EventBus background thread, so getSkus and handleBroadcast run off the main
     * thread once per event.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBleBroadcast(EventBleBroadcast event) {
        String sku = event.sku;
        if (!getSkus().contains(sku)) {
            return;
        }
        long timeMills = event.getTimestamp();
        BluetoothDevice device = event.getDevice();
        byte[] scanRecord = event.getScanRecord();
        int rssi = event.getRssi();
        handleBroadcast(timeMills, device, scanRecord, rssi);
    }

    protected abstract List<String> getSkus();

    /**
     * scanRecord may be null.
     */
    protected abstract void handleBroadcast(long timeMills, BluetoothDevice device, @Nullable byte[] scanRecord, int rssi);
}
