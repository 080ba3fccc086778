/*
 * Holds the scene sub-mode: a single scene code that defaults to 4 and is sent to the device as
 * command type 4 followed by one byte. The whole object is persisted through StorageInfra, and
 * loadLocal copies back only the code. The analytics name pairs "scenes" with the name ModeStr
 * gives for the code.
 */
package com.lanronia.h6129.ble;

import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.ModeStr;
import com.solritor.base2app.infra.StorageInfra;

public class SubModeScenes implements ISubMode {
    private int sceneCode = BleUtil.unsignedByte((byte) 0x04);
    public int getSceneCode() {
        return sceneCode;
    }

    public void setSceneCode(int sceneCode) {
        this.sceneCode = sceneCode;
    }

    @Override
    public String getAnalyticModeName() {
        String sceneName = ModeStr.getBleSceneName(sceneCode);
        // ParamFixedValue.appendOptional joins the scene name to the "scenes" prefix.
        return ParamFixedValue.appendOptional("scenes", sceneName);
    }

    @Override
    public byte[] getWriteBytes() {
        // Only the low byte of sceneCode is sent. For example, a code of 300 goes out as 44.
        return new byte[]{subModeCommandType(), (byte) sceneCode};
    }

    @Override
    public void loadLocal() {
        SubModeScenes local = StorageInfra.get(SubModeScenes.class);
        if (null == local)
            return;
        this.sceneCode = local.sceneCode;
    }

    @Override
    public void parse(byte[] bytes) {
        // Reads the first byte as unsigned, giving 0 to 255.
        int index = 0;
        sceneCode = BleUtil.unsignedByte(bytes[index]);
    }

    @Override
    public void saveLocal() {
        // Stores this instance itself; loadLocal later reads back a SubModeScenes and copies only
        // its code.
        StorageInfra.put(this);
    }

    @Override
    public byte subModeCommandType() {
        return 0x04;
    }
}
