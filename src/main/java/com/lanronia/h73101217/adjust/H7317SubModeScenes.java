/*
 * Holds the selected H7317 scene id, writes it as a two-byte command, reads it back from device
 * data and stores it locally. The id starts at 4, the first value in the scene list, and keeps
 * that value when nothing has been stored.
 */
package com.lanronia.h73101217.adjust;

import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.ModeStr;
import com.solritor.base2app.infra.StorageInfra;

public class H7317SubModeScenes implements ISubMode {
    private int sceneId = BleUtil.unsignedByte((byte) 4);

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
        // Command type 4 comes first, then the id; for example, scene 16 becomes {4, 16}. Ids
        // above 255 lose their high bits in the cast.
        return new byte[]{subModeCommandType(), (byte) sceneId};
    }

    @Override
    public void loadLocal() {
        H7317SubModeScenes local = StorageInfra.get(H7317SubModeScenes.class);
        if (null == local) {
            return;
        }
        sceneId = local.sceneId;
    }

    @Override
    public void parse(byte[] data) {
        // Only the first byte is read, as an unsigned value from 0 to 255; an empty array throws.
        sceneId = BleUtil.unsignedByte(data[0]);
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
