/*
 * Holds the scene sub-mode of a light as one scene number. The number is encoded as two bytes for
 * a BLE write, decoded from a device payload, persisted through StorageInfra and named for
 * analytics. All of these methods share the scene field, so a parse or loadLocal changes what
 * getWriteBytes sends next.
 */
package com.lanronia.h7318.adjust;

import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.ModeStr;
import com.solritor.base2app.infra.StorageInfra;

public class H7318SubModeScenes implements ISubMode {
    private int scene = BleUtil.unsignedByte((byte) 0x04);

    public int getScene() {
        return scene;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    @Override
    public String getAnalyticModeName() {
        return ParamFixedValue.appendOptional("scenes", ModeStr.getBleSceneName(scene));
    }

    @Override
    public byte subModeCommandType() {
        return 0x04;
    }

    @Override
    public byte[] getWriteBytes() {
        // Layout is [0x04, scene]; the cast keeps only the low 8 bits of scene.
        byte[] btyes = new byte[2];
        btyes[0] = subModeCommandType();
        btyes[1] = (byte) scene;
        return btyes;
    }

    @Override
    public void loadLocal() {
        H7318SubModeScenes subModeScenes = StorageInfra.get(H7318SubModeScenes.class);
        if (subModeScenes == null) return;
        this.scene = subModeScenes.scene;
    }

    @Override
    public void saveLocal() {
        StorageInfra.put(this);
    }

    @Override
    public void parse(byte[] payload) {
        this.scene = BleUtil.unsignedByte(payload[0]);
    }
}
