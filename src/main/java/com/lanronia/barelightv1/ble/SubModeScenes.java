/*
 * Selects a scene by number. The command is the 0x04 type byte plus two bytes taken from the
 * number, and parse reads the number back from the first two response bytes. StorageInfra saves
 * and restores the object.
 */
package com.lanronia.barelightv1.ble;

import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.ModeStr;
import com.solritor.base2app.infra.StorageInfra;

public class SubModeScenes implements ISubMode {
    private int scene;

    public SubModeScenes() {
        scene = BleUtil.unsignedByte((byte) 0);
    }

    public int getScene() {
        return scene;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    @Override
    public String getAnalyticModeName() {
        // Appends the scene name that ModeStr gives for this number to the "scenes" key.
        return ParamFixedValue.appendOptional("scenes",ModeStr.getBleSceneName(scene));
    }

    @Override
    public byte subModeCommandType() {
        return 0x04;
    }

    @Override
    public byte[] getWriteBytes() {
        byte[] bytes = new byte[3];
        bytes[0] = subModeCommandType();
        byte[] sceneBytes = BleUtil.intToBytes(scene, false);
        bytes[1] = sceneBytes[0];
        bytes[2] = sceneBytes[1];
        return bytes;
    }

    @Override
    public void loadLocal() {
        SubModeScenes subModeScenes = StorageInfra.get(SubModeScenes.class);
        // If nothing is stored, the current scene is kept.
        if (subModeScenes == null) return;
        scene = subModeScenes.scene;
    }

    @Override
    public void saveLocal() {
        StorageInfra.put(this);
    }

    @Override
    public void parse(byte[] responses) {
        scene = BleUtil.toShortBigEndian(responses[1], responses[0]);
    }
}
