/*
 * Device info for the adjust screen; it starts with a fixed hard version and adds limit and
 * brightness state.
 */
package com.lanronia.h6102.adjust;

import com.lanronia.base2light.ac.adjust.ble.BaseBleInfo;

public class BleInfo extends BaseBleInfo {
    BleInfo(String id, String sku, String type, String name, String addr, int index) {
        super(id, sku, type, name, addr, index);
        hardVersion = "1.00.00";
    }

    public boolean limit=false;
    public int brightness;
}
