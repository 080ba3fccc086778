/*
 * Scene sub-mode for the BLE mode command, carrying one scene code. It writes a three-byte frame
 * of the type byte plus two code bytes and parses the code back from two bytes. To persist,
 * saveLocal stores the whole object in StorageInfra, and loadLocal copies only sceneCode back from
 * it.
 */
package com.lanronia.h613839.ble;

import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.ModeStr;
import com.solritor.base2app.infra.StorageInfra;

public class SubModeScenes implements ISubMode {
    /**
     * The start value comes from BleUtil.unsignedByte on 4, while isSceneReady compares against
     * the literal 4 as the not-yet-chosen value.
     */
    private int sceneCode = BleUtil.unsignedByte((byte) 4);

    public int getSceneCode() {
        return sceneCode;
    }

    // true once a non-default scene is set or a scene was saved locally
    public boolean isSceneReady() {
        return sceneCode != 4 || StorageInfra.get(SubModeScenes.class) != null;
    }

    public void setSceneCode(int sceneCode) {
        this.sceneCode = sceneCode;
    }

    @Override
    public byte subModeCommandType() {
        return 4;
    }

    @Override
    public String getAnalyticModeName() {
        return ParamFixedValue.appendOptional("scenes", ModeStr.getBleSceneName(sceneCode));
    }

    @Override
    public byte[] getWriteBytes() {
        byte[] sceneCodes = BleUtil.intToBytes(sceneCode, false);
        return new byte[]{subModeCommandType(), sceneCodes[0], sceneCodes[1]};
    }

    @Override
    public void loadLocal() {
        SubModeScenes subMode = StorageInfra.get(SubModeScenes.class);
        if (subMode == null) {
            return;
        }
        this.sceneCode = subMode.sceneCode;
    }

    @Override
    public void parse(byte[] data) {
        // Uses the same layout as SubModeNewDiy.parse, reading indices 0 and 1, so data needs at
        // least two bytes.
        sceneCode = BleUtil.toShortBigEndian(data[1], data[0]);
    }

    @Override
    public void saveLocal() {
        StorageInfra.put(this);
    }
}
