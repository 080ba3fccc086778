/*
 * Scene sub mode, command type 0x04, holding a single scene number. It is written as a two-byte
 * frame, parsed from the first reply byte and persisted whole through StorageInfra.
 */
package com.lanronia.h6119.ble;

import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.ModeStr;
import com.solritor.base2app.infra.StorageInfra;

public class SubModeScenes implements ISubMode {
    /**
     * The default scene is 5.
     */
    private int scene = BleUtil.unsignedByte((byte) 0x05);

    public int getScene() {
        return scene;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    @Override
    public String getAnalyticModeName() {
        String scenesName = ModeStr.getBleSceneName(scene);
        return ParamFixedValue.appendOptional("scenes", scenesName);
    }

    @Override
    public byte[] getWriteBytes() {
        // The cast keeps the low 8 bits, so scene numbers above 255 wrap around.
        return new byte[]{subModeCommandType(), (byte) scene};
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
    public void parse(byte[] sub_mode) {
        // The byte is read as unsigned, so 0xFF gives 255, not -1.
        scene = BleUtil.unsignedByte(sub_mode[0]);
    }

    @Override
    public void saveLocal() {
        StorageInfra.put(this);
    }

    @Override
    public byte subModeCommandType() {
        return 0x04;
    }
}
