/*
 * Represents the scenes sub mode as a single scene code. The code is written as a 3-byte command,
 * read back from two payload bytes and persisted whole through StorageInfra.
 */
package com.lanronia.tablelampv1.ble;

import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.ModeStr;
import com.solritor.base2app.infra.StorageInfra;

public class SubModeScenes implements ISubMode {
    /**
     * The default code is 0x0D read unsigned, which is 13.
     */
    public int sceneCode = BleUtil.unsignedByte((byte) 0x0D);

    public static SubModeScenes fromBytes(byte[] payload) {
        SubModeScenes subModeScenes = new SubModeScenes();
        subModeScenes.parse(payload);
        return subModeScenes;
    }

    @Override
    public byte subModeCommandType() {
        return BleProtocol.sub_mode_scenes;
    }

    @Override
    public String getAnalyticModeName() {
        return ParamFixedValue.appendOptional("scenes", ModeStr.getBleSceneName(sceneCode));
    }

    @Override
    public byte[] getWriteBytes() {
        // Uses the same 3-byte shape as SubModeNewDiy, but with type byte 0x04.
        byte[] codeBytes = BleUtil.intToBytes(sceneCode, false);
        return new byte[]{subModeCommandType(), codeBytes[0], codeBytes[1]};
    }

    @Override
    public void loadLocal() {
        SubModeScenes saved = StorageInfra.get(SubModeScenes.class);
        if (saved == null) return;
        // When nothing is stored, the default or the last parsed code stays.
        sceneCode = saved.sceneCode;
    }

    @Override
    public void parse(byte[] payload) {
        // Uses the same byte order as SubModeNewDiy.parse(), with payload[1] passed first.
        sceneCode = BleUtil.toShortBigEndian(payload[1], payload[0]);
    }

    @Override
    public void saveLocal() {
        StorageInfra.put(this);
    }
}
