/*
 * Scene sub-mode: one scene value, written as the type byte plus one byte, parsed from the first
 * reply byte and stored locally; a new instance starts at the value_sub_mode_scenes_gm scene.
 */
package com.lanronia.h6181.ble;

import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.ModeStr;
import com.solritor.base2app.infra.StorageInfra;

public class SubModeScenes implements ISubMode {
    private int scene;

    public SubModeScenes() {
        scene = BleUtil.unsignedByte(BleProtocol.value_sub_mode_scenes_gm);
    }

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
    public String getAnalyticModeName() {
        return ParamFixedValue.appendOptional("scenes", ModeStr.getBleSceneName(scene));
    }

    @Override
    public byte[] getWriteBytes() {
        // Casting to byte keeps only the low 8 bits, so a scene above 255 is sent modulo 256,
        // while parse keeps values in 0-255 through unsignedByte.
        return new byte[]{subModeCommandType(), (byte) scene};
    }

    @Override
    public void loadLocal() {
        SubModeScenes scenes = StorageInfra.get(SubModeScenes.class);
        // Without a stored copy the current scene stays.
        if (scenes == null) return;
        this.scene = scenes.scene;
    }

    @Override
    public void parse(byte[] data) {
        scene = BleUtil.unsignedByte(data[0]);
    }

    @Override
    public void saveLocal() {
        StorageInfra.put(this);
    }
}
