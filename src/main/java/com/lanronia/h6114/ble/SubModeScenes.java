/*
 * Scene sub-mode holding one scene code. It writes a two-byte command of head and code, parses the
 * code back, and persists itself through StorageInfra.
 */
package com.lanronia.h6114.ble;

import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.ModeStr;
import com.solritor.base2app.infra.StorageInfra;

public class SubModeScenes implements ISubMode {

    /**
     * Starts at 4, the same value as value_sub_mode_scenes_film.
     */
    private int sceneCode = BleUtil.unsignedByte((byte) 0x04);

    public int getSceneCode() {
        return sceneCode;
    }

    public void setSceneCode(int sceneCode) {
        this.sceneCode = sceneCode;
    }

    @Override
    public String getAnalyticModeName() {
        return ParamFixedValue.appendOptional("scenes", ModeStr.getBleSceneName(sceneCode));
    }

    @Override
    public byte[] getWriteBytes() {
        return new byte[]{
                subModeCommandType(),
                (byte) sceneCode

        };
    }

    @Override
    public void loadLocal() {
        SubModeScenes temp = StorageInfra.get(SubModeScenes.class);
        // If nothing is stored, the current scene code is kept.
        if (temp == null){
            return;
        }
        this.sceneCode = temp.sceneCode;
    }

    @Override
    public void parse(byte[] data) {
        // Read as unsigned, so a byte of 0x90 becomes 144 rather than a negative number.
        sceneCode = BleUtil.unsignedByte(data[0]);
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
