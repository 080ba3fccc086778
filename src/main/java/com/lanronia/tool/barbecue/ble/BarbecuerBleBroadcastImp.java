/*
 * Singleton BLE broadcast handler for the barbecue devices: it offers the names of every Sku
 * constant as its SKU list and posts each broadcast it is handed to the default EventBus as a
 * BarbecuerBleScanEvent.
 */
package com.lanronia.tool.barbecue.ble;

import android.bluetooth.BluetoothDevice;
import androidx.annotation.Nullable;

import com.lanronia.base2home.main.ble.AbsBleBroadcastImp;
import com.lanronia.tool.barbecue.Sku;
import com.lanronia.tool.barbecue.event.BarbecuerBleScanEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BarbecuerBleBroadcastImp extends AbsBleBroadcastImp {

    private List<String> skuNames = new ArrayList<>();

    public static BarbecuerBleBroadcastImp getInstance() {
        // The nested holder class is initialised on first access, so the instance is created
        // lazily and only once.
        return BarbecuerBleBroadcastImp.Builder.instance;
    }

    private static class Builder {
        private static BarbecuerBleBroadcastImp instance = new BarbecuerBleBroadcastImp();
    }

    private BarbecuerBleBroadcastImp() {
        loadSkuNames();
    }

    public void loadSkuNames(){
        for (Sku value : Sku.values()) {
            skuNames.add(value.name());
        }
    }

    @Override
    protected List<String> getSkus() {
        // The list is refilled if it is empty, so callers always get one entry per Sku constant.
        if (skuNames.isEmpty()) {
            loadSkuNames();
        }
        return skuNames;
    }

    @Override
    protected void handleBroadcast(long currentMilliTime, BluetoothDevice device, @Nullable byte[] scanRecord, int rssi) {
        EventBus.getDefault().post(new BarbecuerBleScanEvent(device, scanRecord, rssi, currentMilliTime));
    }
}
