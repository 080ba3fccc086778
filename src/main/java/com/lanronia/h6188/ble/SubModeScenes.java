/*
 * Represents a scene sub-mode holding a single scene code. The code is written as a two-byte
 * payload, parsed from one byte, persisted through StorageInfra and named for analytics.
 */
package com.lanronia.h6188.ble;

import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.ModeStr;
import com.solritor.base2app.infra.StorageInfra;

public class SubModeScenes implements ISubMode {
    /**
     * The default scene code is 5; unsignedByte yields values from 0 to 255.
     */
    private int sceneCode = BleUtil.unsignedByte((byte) 0x05);

    public int getSceneCode() {
        return sceneCode;
    }

    public void setSceneCode(int sceneCode) {
        this.sceneCode = sceneCode;
    }


    @Override
    public byte subModeCommandType() {
        return 4;
    }

    @Override
    public byte[] getWriteBytes() {
        byte[] contents = new byte[2];
        contents[0] = subModeCommandType();
        // Only the low 8 bits are sent; parse reads that byte back unsigned, so codes 0 to 255
        // round-trip unchanged.
        contents[1] = (byte) sceneCode;
        return contents;
    }

    @Override
    public void parse(byte[] value) {
        this.sceneCode = BleUtil.unsignedByte(value[0]);
    }

    @Override
    public void saveLocal() {
        StorageInfra.put(this);
    }

    @Override
    public void loadLocal() {
        SubModeScenes scenes = StorageInfra.get(SubModeScenes.class);
        // Keeps the current code when nothing is stored.
        if (null == scenes) {
            return;
        }
        sceneCode = scenes.sceneCode;
    }


    @Override
    public String getAnalyticModeName() {

        return ParamFixedValue.appendOptional("scenes", ModeStr.getBleSceneName(sceneCode));
    }
}
