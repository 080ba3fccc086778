/*
 * Carries a scene number for sub-mode command type 4. It is written as the type byte plus two code
 * bytes, read back from two bytes, and also used to name the scene for analytics. The whole object
 * is stored and restored through StorageInfra.
 */
package com.lanronia.h6160.ble;

import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.ModeStr;
import com.solritor.base2app.infra.StorageInfra;

public class SubModeScenes implements ISubMode {
    private int scene = BleUtil.unsignedByte((byte) 0);

    public int getScene() {
        return scene;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    @Override
    public byte subModeCommandType() {
        return (byte) 4;
    }

    @Override
    public String getAnalyticModeName() {
        return ParamFixedValue.appendOptional("scenes", ModeStr.getBleSceneName(scene));
    }

    @Override
    public byte[] getWriteBytes() {
        byte[] code = BleUtil.intToBytes(scene, false);
        return new byte[]{subModeCommandType(), code[0], code[1]};
    }

    @Override
    public void loadLocal() {
        SubModeScenes self = StorageInfra.get(SubModeScenes.class);
        if (self == null) return;
        scene = self.scene;
    }

    @Override
    public void parse(byte[] subModeData) {
        // Combines index 1 and then index 0, the same order SubModeNewDiy.parse uses.
        scene = BleUtil.toShortBigEndian(subModeData[1], subModeData[0]);
    }

    @Override
    public void saveLocal() {
        StorageInfra.put(this);
    }
}
