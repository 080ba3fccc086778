package com.lanronia.skipv1;

import cn.galvilio.icdevicemanager.model.data.ICSkipData;

/**
 * A report of a skipping session from a rope, posted by SkipM.
 */
public class SkipDataEvent {
    private final String macAddr;
    private final ICSkipData data;

    public SkipDataEvent(String macAddr, ICSkipData data) {
        this.macAddr = macAddr;
        this.data = data;
    }

    public String getMacAddr() {
        return macAddr;
    }

    public ICSkipData getData() {
        return data;
    }
}
