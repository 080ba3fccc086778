package com.solritor.lightbelt.ble;

import com.lanronia.ble.BleController;

/**
 * The sku of the light whose control screen is open: the screens and modes branch on it.
 */
public final class BleCommFlag {
    private static final BleCommFlag instance = new BleCommFlag();
    private volatile String sku;

    private BleCommFlag() {
    }

    public static BleCommFlag getInstance() {
        return instance;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public boolean isSku(String sku) {
        return sku != null && sku.equals(this.sku);
    }

    /** True when the open light is of this sku and its BLE link is up. */
    public boolean isConnected(String sku) {
        return isSku(sku) && BleController.getInstance().isConnected();
    }
}
