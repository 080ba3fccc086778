/*
 * Holds a scene code as a sub mode with command type 4. It writes the code as a 3-byte command,
 * reads it from the first two payload bytes, and names it for analytics with the scene name looked
 * up from the code. saveLocal stores this object, and loadLocal copies back only its scene code.
 */
package com.lanronia.dreamcolorlightv2.ble;

import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.ModeStr;
import com.solritor.base2app.infra.StorageInfra;

public class SubModeScenes implements ISubMode {
    private int sceneCode;

    public static SubModeScenes fromBytes(byte[] bytes) {
        SubModeScenes subModeScenes = new SubModeScenes();
        subModeScenes.parse(bytes);
        return subModeScenes;
    }

    public SubModeScenes() {
        // A new instance starts at the unsigned value of a zero byte until parse, setSceneCode or
        // loadLocal replaces it.
        this.sceneCode = BleUtil.unsignedByte((byte) 0);
    }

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
    public byte subModeCommandType() {
        return 4;
    }

    @Override
    public byte[] getWriteBytes() {
        // As in SubModeNewDiy, only the first two bytes of the converted code are sent.
        byte[] sceneCodeBytes = BleUtil.intToBytes(sceneCode, false);
        byte[] result = new byte[3];

        result[0] = subModeCommandType();
        result[1] = sceneCodeBytes[0];
        result[2] = sceneCodeBytes[1];

        return result;
    }

    @Override
    public void loadLocal() {
        SubModeScenes subModeScenes = StorageInfra.get(SubModeScenes.class);
        if (subModeScenes == null) return;

        this.sceneCode = subModeScenes.sceneCode;
    }

    @Override
    public void saveLocal() {
        StorageInfra.put(SubModeScenes.this);
    }

    @Override
    public void parse(byte[] data) {
        this.sceneCode = BleUtil.toShortBigEndian(data[1], data[0]);
    }
}
