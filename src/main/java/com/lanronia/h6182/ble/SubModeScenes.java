/*
 * Holds the selected scene number and converts it to a two-byte device command, from a reply byte,
 * and to and from local storage.
 */
package com.lanronia.h6182.ble;

import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.ModeStr;
import com.solritor.base2app.infra.StorageInfra;

public class SubModeScenes implements ISubMode {
    /**
     * The default is scene 4.
     */
    private int scene = BleUtil.unsignedByte((byte) 0x04);

    public int getScene() {
        return scene;
    }

    @Override
    public String getAnalyticModeName() {
        return ParamFixedValue.appendOptional("scenes", ModeStr.getBleSceneName(scene));
    }

    @Override
    public byte[] getWriteBytes() {
        byte[] bytes = new byte[2];
        bytes[0] = subModeCommandType();
        // Only the low 8 bits are sent, so a scene of 260 would go out as 4, while parse reads
        // back an unsigned value from 0 to 255.
        bytes[1] = (byte) scene;
        return bytes;
    }

    @Override
    public void parse(byte[] content) {
        scene = BleUtil.unsignedByte(content[0]);
    }

    @Override
    public void saveLocal() {
        StorageInfra.put(this);
    }

    @Override
    public byte subModeCommandType() {
        return 0x04;
    }

    @Override
    public void loadLocal() {
        SubModeScenes scenes = StorageInfra.get(SubModeScenes.class);
        // Without a stored copy the current scene, initially 4, is kept.
        if (scenes == null) {
            return;
        }
        scene = scenes.scene;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }
}
