/*
 * Scene sub-mode holding one scene number, sent as type byte 4 followed by the scene byte and read
 * back from data[0]. The analytics name comes from ModeStr for the current scene. The value is
 * persisted through StorageInfra, looked up by this class.
 */
package com.lanronia.chassislightv1.ble;

import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.ModeStr;
import com.solritor.base2app.infra.StorageInfra;

public class SubModeScenes implements ISubMode {
    /**
     * unsignedByte of byte 4 gives 4, the default scene.
     */
    private int scene = BleUtil.unsignedByte((byte) 4);

    public int getScene() {
        return scene;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    @Override
    public byte subModeCommandType() {
        return 4;
    }

    @Override
    public String getAnalyticModeName() {
        return ParamFixedValue.appendOptional("scenes", ModeStr.getBleSceneName(scene));
    }

    @Override
    public byte[] getWriteBytes() {
        // The cast keeps the low 8 bits; parse maps them back into the range 0 to 255.
        return new byte[]{subModeCommandType(), (byte) scene};
    }

    @Override
    public void loadLocal() {
        SubModeScenes scenes = StorageInfra.get(SubModeScenes.class);
        // Nothing stored keeps the current scene.
        if (scenes == null) return;
        scene = scenes.scene;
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
