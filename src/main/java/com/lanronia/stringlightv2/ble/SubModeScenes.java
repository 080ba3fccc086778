/*
 * Scene sub-mode with type byte 4 that selects a scene by a two-byte code, defaulting to code 4.
 * It converts that code to BLE bytes, to an analytics name from ModeStr and to local storage.
 */
package com.lanronia.stringlightv2.ble;

import androidx.annotation.NonNull;

import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.ModeStr;
import com.solritor.base2app.infra.StorageInfra;

public class SubModeScenes implements ISubMode {
    private int sceneCode;

    public SubModeScenes() {
        sceneCode = BleUtil.unsignedByte((byte) 0x04);
    }

    public int getSceneCode() {
        return sceneCode;
    }

    public void setSceneCode(int sceneCode) {
        this.sceneCode = sceneCode;
    }

    @Override
    public byte subModeCommandType() {
        return 4;
    }

    @Override
    public byte[] getWriteBytes() {
        // Same three-byte shape as the DIY sub-mode: the type, then the two bytes of
        // intToBytes(sceneCode, false).
        byte[] data = new byte[3];
        data[0] = subModeCommandType();
        byte[] sceneCodes = BleUtil.intToBytes(sceneCode, false);
        data[1] = sceneCodes[0];
        data[2] = sceneCodes[1];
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
        SubModeScenes scenes = StorageInfra.get(SubModeScenes.class);
        if (scenes == null) return;
        this.sceneCode = scenes.sceneCode;
    }

    @Override
    public void parse(@NonNull byte[] data) {
        // The bytes are passed swapped, so data[0] is the low byte: data {0x2A, 0x01} gives
        // 0x012A, which is 298.
        sceneCode = BleUtil.toShortBigEndian(data[1], data[0]);
    }
}
