/*
 * Selects a scene by number as a two-byte sub-mode 4 payload and reads the number back from device
 * data. It also stores and restores the number through StorageInfra under this class.
 */
package com.lanronia.pact_tvlightv2.ble;

import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.ModeStr;
import com.solritor.base2app.infra.StorageInfra;

public class SubModeScenes implements ISubMode {
    private int scene = BleUtil.unsignedByte((byte) 0x0);

    public int getScene() {
        return scene;
    }


    @Override
    public byte subModeCommandType() {
        return 0x4;
    }

    @Override
    public byte[] getWriteBytes() {
        byte[] datas = {
                (byte) subModeCommandType(),
                (byte) ((scene) & 0xFF)
        };
        return datas;
    }

    @Override
    public void parse(byte[] datas) {
        // The byte is read unsigned, so after parsing the scene is always between 0 and 255.
        scene = BleUtil.unsignedByte(datas[0]);
    }

    @Override
    public void loadLocal() {
        SubModeScenes local = StorageInfra.get(SubModeScenes.class);
        if (local == null) {
            return;
        }
        // Nothing changes if no copy was saved.
        scene = local.scene;
    }

    @Override
    public void saveLocal() {
        StorageInfra.put(this);
    }

    @Override
    public String getAnalyticModeName() {
        return ParamFixedValue.appendOptional("scenes", ModeStr.getBleSceneName(scene));
    }

    public void setScene(int scene) {
        this.scene = scene;
    }
}
