/*
 * Tracks the scene id chosen on the device, sends it as a two-byte command (type 4, then the id)
 * and persists the whole object through StorageInfra. parse reads the id from the first payload
 * byte, and loadLocal leaves the current id in place when nothing is stored.
 */
package com.lanronia.pact_tvlightv4.ble;

import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.ModeStr;
import com.solritor.base2app.infra.StorageInfra;

public class SubModeScenes implements ISubMode {

    private int sceneId = BleUtil.unsignedByte((byte) 0x0d);

    public int getSceneId() {
        return sceneId;
    }

    public void setSceneId(int sceneId) {
        this.sceneId = sceneId;
    }

    @Override
    public String getAnalyticModeName() {
        return ParamFixedValue.appendOptional("scenes", ModeStr.getBleSceneName(sceneId));
    }

    @Override
    public byte[] getWriteBytes() {
        byte[] data = new byte[2];
        data[0] = subModeCommandType();
        // The cast keeps the low 8 bits, e.g. id 13 is sent as 0x0d.
        data[1] = (byte) sceneId;
        return data;
    }

    @Override
    public void loadLocal() {
        SubModeScenes saved = StorageInfra.get(SubModeScenes.class);
        if (saved == null) return;
        sceneId = saved.sceneId;
    }

    @Override
    public void parse(byte[] data) {
        this.sceneId = BleUtil.unsignedByte(data[0]);
    }

    @Override
    public void saveLocal() {
        StorageInfra.put(this);
    }

    @Override
    public byte subModeCommandType() {
        return 4;
    }
}
