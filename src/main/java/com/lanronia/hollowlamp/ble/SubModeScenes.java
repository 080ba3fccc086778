/*
 * Represents the choice of a built-in scene by its code under sub-mode command 0x4. It is written
 * as the command byte plus two code bytes and parsed back from two bytes. The analytics name
 * appends the ModeStr scene name to "scenes", and the whole object is stored and restored through
 * StorageInfra.
 */
package com.lanronia.hollowlamp.ble;

import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.ModeStr;
import com.solritor.base2app.infra.StorageInfra;

public class SubModeScenes implements ISubMode {
    /**
     * Default scene code, derived from the byte 0x22.
     */
    public int sceneCode = BleUtil.unsignedByte((byte) 0x22);

    public static SubModeScenes fromBytes(byte[] bs) {
        SubModeScenes subModeScenes = new SubModeScenes();
        subModeScenes.parse(bs);
        return subModeScenes;
    }

    public int getSceneCode() {
        return sceneCode;
    }

    public void setSceneCode(int sceneCode) {
        this.sceneCode = sceneCode;
    }

    @Override
    public byte subModeCommandType() {
        return 0x4;
    }

    @Override
    public String getAnalyticModeName() {
        return ParamFixedValue.appendOptional("scenes", ModeStr.getBleSceneName(sceneCode));
    }

    @Override
    public byte[] getWriteBytes() {
        byte[] modeCodeBytes = BleUtil.intToBytes(sceneCode, false);
        return new byte[]{subModeCommandType(), modeCodeBytes[0], modeCodeBytes[1]};
    }

    @Override
    public void parse(byte[] bs) {
        // Same two-byte order as the DIY sub-mode: bs[1] is passed first, then bs[0].
        sceneCode = BleUtil.toShortBigEndian(bs[1], bs[0]);
    }

    @Override
    public void saveLocal() {
        StorageInfra.put(this);
    }

    @Override
    public void loadLocal() {
        SubModeScenes localSubModeColor = StorageInfra.get(SubModeScenes.class);
        // With no stored scene, the current code stays unchanged.
        if (localSubModeColor == null) {
            return;
        }
        sceneCode = localSubModeColor.sceneCode;
    }
}
