/*
 * Stores one display type for the device list and one for the scenes list, each defaulting to 1.
 * read() loads them from StorageInfra, or creates and writes the defaults when none are found.
 */
package com.lanronia.home.main.device;

import com.solritor.base2app.infra.AbsConfig;
import com.solritor.base2app.infra.StorageInfra;

public class ItemTypeConfig extends AbsConfig {

    private int deviceType;
    private int scenesType;

    public static ItemTypeConfig read() {
        ItemTypeConfig config = StorageInfra.get(ItemTypeConfig.class);
        if (config == null) {
            config = new ItemTypeConfig();
            config.writeDef();
        }
        return config;
    }

    @Override
    protected void initDefaultAttrs() {
        deviceType = 1;
        scenesType = 1;
    }


    public int getDeviceType() {
        return deviceType;
    }

    public int getScenesType() {
        return scenesType;
    }

    /**
     * hintType 0 sets the device type and 1 sets the scenes type. Any other value changes nothing,
     * but writeDef() is still called.
     */
    public void writeConfig(int hintType, int displayType) {
        if (hintType == 0)
            deviceType = displayType;
        else if (hintType == 1)
            scenesType = displayType;
        writeDef();
    }
}
