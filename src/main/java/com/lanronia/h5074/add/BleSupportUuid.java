/*
 * Maps the H5074 sku name to Constant.serviceUuid. getSupportBleUuid returns the map itself, so
 * changes made by callers remain in it.
 */
package com.lanronia.h5074.add;

import com.lanronia.base2home.main.IBleSupportServiceUuid;
import com.lanronia.h5074.Constant;
import com.lanronia.h5074.chart.Sku;

import java.util.HashMap;
import java.util.UUID;

public class BleSupportUuid implements IBleSupportServiceUuid{
    private HashMap<String, UUID> supportBleUuids = new HashMap<>();
    public BleSupportUuid(){
        supportBleUuids.put(Sku.H5074.name(), Constant.serviceUuid);
    }
    @Override
    public HashMap<String, UUID> getSupportBleUuid() {
        return supportBleUuids;
    }
}
