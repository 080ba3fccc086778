/*
 * Holds the filters for one scan: service UUIDs passed to the adapter, lists of names and MAC
 * addresses, and the flags that LeScanCallbackImp copies into its result filter.
 */
package com.lanronia.ble.scan;

import java.util.List;
import java.util.UUID;

/**
 * 开启蓝牙扫描的参数
 */


public class ScanParams {

    public UUID[] serviceUuids;

    public String[] deviceNames;

    public String[] macAddresses;

    /**
     * True makes LeScanCallbackImp skip its 3-second repeat filter.
     */
    public boolean allowDuplicates = true;
    /**
     * On by default here, while LeScanCallbackImp leaves it off when no params are given.
     */
    public boolean rssiFilter = true;
    public int rssiTolerance = 0;


    /**
     * True only when all three arrays are null or empty; the flags are not considered.
     */
    public boolean isEmpty() {
        boolean res = serviceUuids == null || serviceUuids.length == 0;

        res = res && (deviceNames == null || deviceNames.length == 0);

        res = res && (macAddresses == null || macAddresses.length == 0);

        return res;
    }


    public void setMacAddresses(List<String> macList) {
        // A null or empty list leaves any earlier array unchanged.
        if (macList != null && !macList.isEmpty()) {
            String[] macAddresses = new String[macList.size()];
            for (int i = 0; i < macAddresses.length; i++) {
                macAddresses[i] = macList.get(i);
            }
            this.macAddresses = macAddresses;
        }
    }
}
