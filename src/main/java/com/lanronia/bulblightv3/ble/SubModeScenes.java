/*
 * Represents the scene sub-mode as a mutable scene code that moves between three forms: a 3-byte
 * write payload, a received byte array, and a copy kept through StorageInfra.
 */
package com.lanronia.bulblightv3.ble;

import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.ModeStr;
import com.solritor.base2app.infra.StorageInfra;

public class SubModeScenes implements ISubMode {
    /**
     * Starts at -1 and keeps that value until parse, loadLocal or a caller sets it.
     */
    public int sceneCode = -1;

    public static SubModeScenes parseFrom(byte[] bytes) {
        SubModeScenes subModeScenes = new SubModeScenes();
        subModeScenes.parse(bytes);
        return subModeScenes;
    }

    @Override
    public byte subModeCommandType() {
        return (byte) 0x04;
    }

    @Override
    public byte[] getWriteBytes() {
        byte[] bVal =  BleUtil.intToBytes(sceneCode, false);
        // The payload is the type byte 0x04 followed by the first two bytes that intToBytes
        // produces for sceneCode.
        return new byte[]{subModeCommandType(), bVal[0], bVal[1]};
    }

    @Override
    public String getAnalyticModeName() {
        return ParamFixedValue.appendOptional("scenes", ModeStr.getBleSceneName(sceneCode));
    }

    @Override
    public void loadLocal() {
        SubModeScenes subModeScenes = StorageInfra.get(SubModeScenes.class);
        // If nothing is stored, the current sceneCode is left unchanged.
        if (subModeScenes == null) return;
        this.sceneCode = subModeScenes.sceneCode;
    }

    @Override
    public void parse(byte[] bytes) {
        // Needs at least two bytes, and passes bytes[1] before bytes[0] to build the code.
        this.sceneCode = BleUtil.toShortBigEndian(bytes[1], bytes[0]);
    }

    @Override
    public void saveLocal() {
        StorageInfra.put(this);
    }
}
