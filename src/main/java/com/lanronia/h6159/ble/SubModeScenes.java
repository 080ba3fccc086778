/*
 * Holds a scene number for the scenes sub-mode. getWriteBytes sends the 0x04 type followed by two
 * bytes of the number, parse rebuilds it from the first two payload bytes, and StorageInfra
 * persists the whole object.
 */
package com.lanronia.h6159.ble;

import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.ModeStr;
import com.solritor.base2app.infra.StorageInfra;

public class SubModeScenes implements ISubMode {
    private int scene = BleUtil.unsignedByte((byte) 0);

    public int getScene() {
        return scene;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }


    /**
     * The analytics name is "scenes" joined through ParamFixedValue.appendOptional with the name
     * ModeStr gives for the current scene.
     */
    @Override
    public String getAnalyticModeName() {
        return ParamFixedValue.appendOptional("scenes", ModeStr.getBleSceneName(scene));
    }

    @Override
    public byte subModeCommandType() {
        return 0x04;
    }

    @Override
    public byte[] getWriteBytes() {
        byte[] bytes = BleUtil.intToBytes(scene, false);
        return new byte[]{
                subModeCommandType(),
                bytes[0],
                bytes[1],
        };
    }

    /**
     * When nothing is stored, the current scene is kept.
     */
    @Override
    public void loadLocal() {
        SubModeScenes t = StorageInfra.get(SubModeScenes.class);
        if (t == null) {
            return;
        }
        this.scene = t.scene;
    }

    @Override
    public void parse(byte[] payload) {
        scene = BleUtil.toShortBigEndian(payload[1], payload[0]);
    }

    @Override
    public void saveLocal() {
        StorageInfra.put(this);
    }
}
