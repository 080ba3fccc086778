/*
 * Single broadcast handler for all light skus. It tells the base class which sku names to accept
 * and turns each accepted broadcast into a LightBleScanEvent on the default EventBus, where item
 * views match it against their models.
 */
package com.solritor.lightbelt.main;

import android.bluetooth.BluetoothDevice;
import androidx.annotation.Nullable;

import com.lanronia.base2home.main.ble.AbsBleBroadcastImp;
import com.solritor.lightbelt.sku.Sku;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 闪光灯带蓝牙广播处理实现类。
 *
 */
public class LightBleBroadcastImp extends AbsBleBroadcastImp {
    /**
     * Filled at construction with the name of every Sku enum constant.
     */
    private List<String> skuNames = new ArrayList<>();
    private LightBleBroadcastImp(){
        loadSkuNames();
    }

    public static LightBleBroadcastImp getInstance() {
        return Builder.INSTANCE;
    }

    /**
     * Appends to the list, so each extra call adds every name again.
     */
    public void loadSkuNames(){
        for (Sku sku: Sku.values()){
            skuNames.add(sku.name());
        }
    }

    @Override
    protected List<String> getSkus() {
        return skuNames;
    }
    @Override
    protected void handleBroadcast(long timestamp, BluetoothDevice bDevice, @Nullable byte[] scanRecord, int rssi) {
        EventBus.getDefault().post(new LightBleScanEvent(bDevice, timestamp));
    }

    /**
     * Holder class: the instance is created on the first getInstance call, and JVM class
     * initialization keeps it to one instance.
     */
    private static class Builder{
        private static LightBleBroadcastImp INSTANCE = new LightBleBroadcastImp();
    }
}
