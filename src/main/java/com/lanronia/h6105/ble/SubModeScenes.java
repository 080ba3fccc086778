/*
 * Scenes sub-mode: one scene code byte after the type byte. The code defaults to film, is parsed
 * from the first reply byte and persists through StorageInfra as the whole object.
 */
package com.lanronia.h6105.ble;

import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.ModeStr;
import com.solritor.base2app.infra.StorageInfra;

/**
 * 0x04 <参数>
 */
public class SubModeScenes implements ISubMode {
    /**
     * unsignedByte turns the constant 0x04 into the int 4.
     */
    private int sceneCode = BleUtil.unsignedByte(BleProtocol.value_sub_mode_scenes_film);

    public int getSceneCode() {
        return sceneCode;
    }

    public void setSceneCode(int sceneCode) {
        this.sceneCode = sceneCode;
    }

    @Override
    public String getAnalyticModeName() {
        String sceneName = ModeStr.getBleSceneName(sceneCode);
        return ParamFixedValue.appendOptional("scenes", sceneName);
    }

    @Override
    public byte[] getWriteBytes() {
        byte[] effect = new byte[2];
        effect[0] = subModeCommandType();
        // Only the low 8 bits of the code are sent.
        effect[1] = (byte) sceneCode;
        return effect;
    }

    @Override
    public void loadLocal() {
        SubModeScenes local = StorageInfra.get(SubModeScenes.class);
        // With nothing stored, the current code stays.
        if (local == null) return;
        sceneCode = local.sceneCode;
    }

    @Override
    public void parse(byte[] validBytes) {
        // Read unsigned, so 0xFF gives 255, not -1.
        sceneCode = BleUtil.unsignedByte(validBytes[0]);
    }

    @Override
    public void saveLocal() {
        StorageInfra.put(this);
    }

    @Override
    public byte subModeCommandType() {
        return BleProtocol.sub_mode_scenes;
    }

}
