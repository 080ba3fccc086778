/*
 * Scene-mode submode holding one scene number. It sends the 0x04 type byte followed by that number
 * and restores the number from a device report or from StorageInfra.
 */
package com.lanronia.h6001.ble;

import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.ModeStr;
import com.solritor.base2app.infra.StorageInfra;

public class SubModeScenes implements ISubMode {
    /**
     * Starts at scene 12.
     */
    private int scene = BleUtil.unsignedByte((byte) 12);

    public int getScene() {
        return scene;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    @Override
    public byte subModeCommandType() {
        return 0x04;
    }

    @Override
    public byte[] getWriteBytes() {
        byte[] bytes = new byte[2];
        bytes[0] = subModeCommandType();
        // Only the low 8 bits are sent, so scene numbers must stay within 0 to 255 to survive a
        // trip through parse.
        bytes[1] = (byte) scene;
        return bytes;
    }

    @Override
    public String getAnalyticModeName() {
        return ParamFixedValue.appendOptional("scenes", ModeStr.getBleSceneName(this.scene));
    }

    @Override
    public void loadLocal() {
        SubModeScenes subModeScenes = StorageInfra.get(SubModeScenes.class);
        if (subModeScenes == null) {
            return;
        }
        this.scene = subModeScenes.scene;
    }

    @Override
    public void saveLocal() {
        StorageInfra.put(this);
    }

    @Override
    public void parse(byte[] data) {
        // Reads the first payload byte as unsigned, matching the second byte that getWriteBytes
        // writes.
        this.scene = BleUtil.unsignedByte(data[0]);
    }
}
