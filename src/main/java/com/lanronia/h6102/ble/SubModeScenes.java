/*
 * Scene sub mode storing a scene number. It writes two bytes, parses from one and persists through
 * StorageInfra.
 */
package com.lanronia.h6102.ble;

import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.ModeStr;
import com.solritor.base2app.infra.StorageInfra;

public class SubModeScenes implements ISubMode {
    /**
     * Starts at the film scene, which is 4.
     */
    private int scene = BleUtil.unsignedByte(BleProtocol.value_sub_mode_scenes_film);

    public int getScene() {
        return scene;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    @Override
    public byte subModeCommandType() {
        return BleProtocol.sub_mode_scenes;
    }

    @Override
    public byte[] getWriteBytes() {
        // Example: scene 15 writes {4, 15}. Values above 255 lose their high bits in the cast.
        return new byte[]{subModeCommandType(), (byte) scene};
    }

    @Override
    public String getAnalyticModeName() {
        return ParamFixedValue.appendOptional("scenes", ModeStr.getBleSceneName(scene));
    }

    @Override
    public void loadLocal() {
        SubModeScenes subMode = StorageInfra.get(SubModeScenes.class);
        if (subMode == null) {
            return;
        }
        scene = subMode.scene;
    }

    @Override
    public void parse(byte[] data) {
        // Only the first byte is used, and it goes through BleUtil.unsignedByte, the same
        // conversion the default value uses.
        scene = BleUtil.unsignedByte(data[0]);
    }

    @Override
    public void saveLocal() {
        StorageInfra.put(this);
    }

}
