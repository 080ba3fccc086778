/*
 * Holds the selected scene number for sub-mode command type 4 and stores the whole object through
 * StorageInfra. The packet has two bytes, the command type and the scene, and a device reply sets
 * the scene from its first byte.
 */
package com.lanronia.pact_tvlightv3.ble;

import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.ModeStr;
import com.solritor.base2app.infra.StorageInfra;

public class SubModeScenes implements ISubMode {
    private int scene;


    public int getScene() {
        return scene;
    }

    public SubModeScenes() {
        // The default scene is 13.
        this.scene = BleUtil.unsignedByte((byte) 13);
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    @Override
    public byte subModeCommandType() {
        return 4;
    }

    @Override
    public String getAnalyticModeName() {
        return ParamFixedValue.appendOptional("scenes", ModeStr.getBleSceneName(scene));
    }

    @Override
    public byte[] getWriteBytes() {
        // The cast keeps only the low 8 bits of scene, so values above 255 wrap.
        return new byte[]{
                subModeCommandType(),
                (byte) scene
        };
    }

    /**
     * Keeps the current scene when nothing is stored.
     */
    @Override
    public void loadLocal() {
        SubModeScenes local = StorageInfra.get(SubModeScenes.class);
        if (null == local) {
            return;
        }
        this.scene = local.scene;
    }

    @Override
    public void parse(byte[] valid) {
        // Read as unsigned, which gives 0..255.
        scene = BleUtil.unsignedByte(valid[0]);
    }

    @Override
    public void saveLocal() {
        StorageInfra.put(this);
    }
}
