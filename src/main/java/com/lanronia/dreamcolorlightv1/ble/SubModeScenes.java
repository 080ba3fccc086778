/*
 * Holds the scene sub-mode as a single scene code. It is sent over BLE as type 0x04 followed by
 * two bytes and saved locally as this object itself. The analytics name joins "scenes" with the
 * scene name that ModeStr gives for the current code.
 */
package com.lanronia.dreamcolorlightv1.ble;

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
        sceneCode = BleUtil.unsignedByte((byte) 0x00);
    }


    public static SubModeScenes fromBytes(byte[] bytes) {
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
        // Uses the same two-byte layout as the DIY sub-mode. parse reads it back from payload
        // bytes 0 and 1 with the second byte passed first.
        byte[] bytes = BleUtil.intToBytes(sceneCode, false);
        return new byte[]{
                subModeCommandType(),
                bytes[0],
                bytes[1]
        };
    }

    @Override
    public void parse(byte[] bytes) {
        sceneCode = BleUtil.toShortBigEndian(bytes[1], bytes[0]);
    }

    @Override
    public void loadLocal() {
        SubModeScenes subModeScenes = StorageInfra.get(SubModeScenes.class);
        // If there is no saved copy, the current code is kept.
        if (null == subModeScenes) {
            return;
        }
        sceneCode = subModeScenes.sceneCode;
    }

    @Override
    public void saveLocal() {
        StorageInfra.put(this);
    }

    @Override
    public String getAnalyticModeName() {
        return ParamFixedValue.appendOptional("scenes", ModeStr.getBleSceneName(sceneCode));
    }
}
