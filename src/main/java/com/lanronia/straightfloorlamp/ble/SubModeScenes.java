/*
 * Models a scene sub-mode with type 0x04 whose payload is a two-byte scene code. The code defaults
 * to 2002 until parse, setSceneCode or loadLocal changes it. The whole object is persisted through
 * StorageInfra.
 */
package com.lanronia.straightfloorlamp.ble;

import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.ModeStr;
import com.solritor.base2app.infra.StorageInfra;

public class SubModeScenes implements ISubMode {
    public int sceneCode = 2002;

    @Override
    public String getAnalyticModeName() {
        return ParamFixedValue.appendOptional("scenes", ModeStr.getBleSceneName(sceneCode));
    }

    @Override
    public byte subModeCommandType() {
        return 0x04;
    }

    @Override
    public byte[] getWriteBytes() {
        // Only the first two bytes of the converted code are written.
        byte[] sceneCodeBytes = BleUtil.intToBytes(sceneCode, false);
        byte[] bytes = new byte[3];
        bytes[0] = subModeCommandType();
        bytes[1] = sceneCodeBytes[0];
        bytes[2] = sceneCodeBytes[1];
        return bytes;
    }

    public static SubModeScenes fromBytes(byte[] value) {
        SubModeScenes mode = new SubModeScenes();
        mode.parse(value);
        return mode;
    }

    @Override
    public void parse(byte[] data) {
        // Passes data[1] before data[0], reversing the byte order in which they arrive.
        sceneCode = BleUtil.toShortBigEndian(data[1], data[0]);
    }

    @Override
    public void saveLocal() {
        StorageInfra.put(this);
    }

    @Override
    public void loadLocal() {
        SubModeScenes scenes = StorageInfra.get(SubModeScenes.class);
        // When nothing is stored, the current scene code is kept.
        if (scenes == null) {
            return;
        }
        this.sceneCode = scenes.sceneCode;
    }

    public void setSceneCode(int sceneCode) {
        this.sceneCode = sceneCode;
    }
}
