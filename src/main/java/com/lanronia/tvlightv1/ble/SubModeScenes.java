/*
 * Scene sub-mode holding one scene code. It is written as a 2-byte frame of command type and code,
 * parsed from the first byte of reply data, and saved whole through StorageInfra. Its analytic
 * name joins scenes with the name ModeStr gives the code.
 */
package com.lanronia.tvlightv1.ble;

import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.ModeStr;
import com.solritor.base2app.infra.StorageInfra;

public class SubModeScenes implements ISubMode {
    // 场景模式
    private int sceneCode = BleUtil.unsignedByte((byte) 0x04);

    public int getSceneCode() {
        return sceneCode;
    }

    public void setSceneCode(int code) {
        this.sceneCode = code;
    }

    @Override
    public String getAnalyticModeName() {
        String sceneName = ModeStr.getBleSceneName(sceneCode);
        return ParamFixedValue.appendOptional("scenes", sceneName);
    }

    @Override
    public void parse(byte[] subModeValidData) {
        sceneCode = BleUtil.unsignedByte(subModeValidData[0]);
    }

    @Override
    public byte[] getWriteBytes() {
        byte command = subModeCommandType();
        // Only the low 8 bits of sceneCode are sent, and parse reads the byte as unsigned, so
        // codes 0-255 survive the round trip.
        return new byte[]{command, (byte) sceneCode};
    }

    @Override
    public byte subModeCommandType() {
        return BleProtocol.sub_mode_scenes;
    }

    @Override
    public void saveLocal() {
        StorageInfra.put(this);
    }

    @Override
    public void loadLocal() {
        SubModeScenes subModeScenes = StorageInfra.get(SubModeScenes.class);
        if (subModeScenes == null) {
            return;
        }
        sceneCode = subModeScenes.sceneCode;
    }
}
