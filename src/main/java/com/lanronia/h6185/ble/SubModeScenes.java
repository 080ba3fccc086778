/*
 * Scene sub-mode holding one scene number. It writes the command type plus the scene byte, reads
 * the scene from the first reply byte, and keeps it in local storage. Analytics use the scene name
 * from ModeStr.
 */
package com.lanronia.h6185.ble;

import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.ModeStr;
import com.solritor.base2app.infra.StorageInfra;

/**
 * 场景模式解释
 */
public class SubModeScenes implements ISubMode {
    /**
     * Starts at 4, the same value as value_sub_mode_scenes_film, until it is set, parsed or
     * loaded.
     */
    private int scene=BleUtil.unsignedByte((byte) 4);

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
        // (byte)scene keeps only the low 8 bits, and parse reads the byte back unsigned, so 200
        // comes back as 200 rather than -56.
        return new byte[]{
                subModeCommandType(),
               (byte)scene,
        };
    }

    @Override
    public void parse(byte[] value) {
        scene = BleUtil.unsignedByte(value[0]);
    }

    @Override
    public String getAnalyticModeName() {
        return ParamFixedValue.appendOptional("scenes",ModeStr.getBleSceneName(scene));
    }

    @Override
    public void loadLocal() {
        SubModeScenes subModeScenes= StorageInfra.get(SubModeScenes.class);
        if(subModeScenes==null)return;
        this.scene=subModeScenes.scene;
    }

    @Override
    public void saveLocal() {
        StorageInfra.put(this);
    }
}
