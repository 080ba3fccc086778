/*
 * Selects a built-in scene on the light by a one-byte code sent under command type 4, and keeps
 * the code in StorageInfra. The analytics name appends whatever scene name ModeStr resolves for
 * that code.
 */
package com.lanronia.h6127.ble;

import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.ModeStr;
import com.solritor.base2app.infra.StorageInfra;

/**
 * ***subModel: scenes
 */
public class SubModeScenes implements ISubMode {
    /**
     * Starts at scene code 4.
     */
    private int sceneCode = BleUtil.unsignedByte((byte) 0x04);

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
        // The cast keeps only the low byte, so codes above 255 wrap.
        return new byte[]{subModeCommandType(), (byte) sceneCode};
    }

    @Override
    public void loadLocal() {
        SubModeScenes local = StorageInfra.get(SubModeScenes.class);
        if (local == null) return;
        this.sceneCode = local.sceneCode;
    }

    @Override
    public String getAnalyticModeName() {
        return ParamFixedValue.appendOptional("scenes", ModeStr.getBleSceneName(sceneCode));
    }

    @Override
    public void parse(byte[] buf) {
        // Read as unsigned, so byte 0xC8 becomes 200, not -56.
        sceneCode = BleUtil.unsignedByte(buf[0]);
    }

    @Override
    public void saveLocal() {
        StorageInfra.put(this);
    }
}
