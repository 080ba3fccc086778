/*
 * Holds a scene-mode light state: a single scene number exchanged as one byte after command 0x04,
 * stored locally, and named for analytics through ModeStr.
 */
package com.lanronia.h6104.ble;

import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.ModeStr;
import com.solritor.base2app.infra.StorageInfra;

public class SubModeScenes implements ISubMode {
    private int scene;

    public SubModeScenes() {
        this.scene = BleUtil.unsignedByte((byte) 0);
    }

    public int getScene() {
        return scene;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    @Override
    public String getAnalyticModeName() {
        String name = ModeStr.getBleSceneName(scene);
        return ParamFixedValue.appendOptional("scenes", name);
    }

    @Override
    public byte subModeCommandType() {
        return  (byte) 0x04;
    }

    @Override
    public void parse(byte[] payload) {
        // Read unsigned, so scenes 0-255 come back as written; only the first payload byte is
        // used.
        scene = BleUtil.unsignedByte(payload[0]);
    }

    @Override
    public byte[] getWriteBytes() {
        // The int is cast to a byte, so only its low 8 bits are sent; for example, scene 260 goes
        // out as 4.
        return new byte[] { subModeCommandType(), (byte) scene};
    }

    @Override
    public void loadLocal() {
        // Null when nothing was stored, which keeps the current scene.
        SubModeScenes subMode = StorageInfra.get(SubModeScenes.class);
        if(subMode == null){
            return;
        }
        this.scene = subMode.scene;
    }

    @Override
    public void saveLocal() {
        StorageInfra.put(this);
    }
}
