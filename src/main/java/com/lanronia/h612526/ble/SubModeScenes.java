/*
 * Represents a preset scene chosen by one number. The scene is written as the type byte followed
 * by the scene value, read back from the first reply byte, named for analytics through ModeStr,
 * and stored as a whole object with StorageInfra.
 */
package com.lanronia.h612526.ble;

import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.ModeStr;
import com.solritor.base2app.infra.StorageInfra;

public class SubModeScenes implements ISubMode {

    /**
     * Default scene value 4 applies until loadLocal or parse replaces it.
     */
    private int scene = BleUtil.unsignedByte((byte) 0x04);

    public int getScene() {
        return scene;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    @Override
    public String getAnalyticModeName() {
        String sceneName = ModeStr.getBleSceneName(scene);
        return ParamFixedValue.appendOptional("scenes", sceneName);
    }

    @Override
    public byte subModeCommandType() {
        return 0x04;
    }

    @Override
    public byte[] getWriteBytes() {
        byte[] values = new byte[2];
        values[0] = subModeCommandType();
        // The scene is cast to one byte, so only values 0 to 255 survive a round trip; parse reads
        // it back as unsigned.
        values[1] = (byte) scene;
        return values;
    }

    @Override
    public void loadLocal() {
        SubModeScenes subModeScenes = StorageInfra.get(SubModeScenes.class);
        if (subModeScenes == null) {
            return;
        }
        scene = subModeScenes.scene;
    }

    @Override
    public void saveLocal() {
        StorageInfra.put(this);
    }

    @Override
    public void parse(byte[] network) {
        scene = BleUtil.unsignedByte(network[0]);
    }

}
