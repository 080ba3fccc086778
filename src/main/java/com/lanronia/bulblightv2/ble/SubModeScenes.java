/*
 * Scene sub-mode holding one scene code. parse reads it from the first byte, getWriteBytes sends
 * the scenes type byte followed by the code, and saveLocal and loadLocal keep it in StorageInfra.
 */
package com.lanronia.bulblightv2.ble;

import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.ModeStr;
import com.solritor.base2app.infra.StorageInfra;

public class SubModeScenes implements ISubMode {
    private int sceneCode;

    public int getSceneCode() {
        return sceneCode;
    }

    public void setSceneCode(int sceneCode) {
        this.sceneCode = sceneCode;
    }

    public SubModeScenes() {
        // Defaults to 13, the same value as value_sub_mode_scenes_reading.
        sceneCode = BleUtil.unsignedByte((byte) 13);
    }

    @Override
    public void parse(byte[] rawData) {
        this.sceneCode = BleUtil.unsignedByte(rawData[0]);
    }

    @Override
    public byte subModeCommandType() {
        return BleProtocol.sub_mode_scenes;
    }

    @Override
    public byte[] getWriteBytes() {
        byte[] data = new byte[2];
        data[0] = this.subModeCommandType();
        // The cast keeps the low 8 bits, so 0x19 goes out unchanged while 256 would go out as 0.
        data[1] = (byte) this.sceneCode;
        return data;
    }

    @Override
    public String getAnalyticModeName() {
        return ParamFixedValue.appendOptional("scenes", ModeStr.getBleSceneName(sceneCode));
    }

    @Override
    public void saveLocal() {
        StorageInfra.put(this);
    }

    @Override
    public void loadLocal() {
        SubModeScenes subModeScenes = StorageInfra.get(SubModeScenes.class);
        // With nothing stored, sceneCode keeps its current value.
        if (subModeScenes == null) return;
        this.sceneCode = subModeScenes.sceneCode;
    }
}
