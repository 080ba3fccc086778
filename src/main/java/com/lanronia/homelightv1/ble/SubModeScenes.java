/*
 * Holds one scene code, sent as a two-byte payload of type then scene, parsed from a single byte
 * and stored with StorageInfra; ModeStr supplies the scene name used for analytics.
 */
package com.lanronia.homelightv1.ble;

import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.ModeStr;
import com.solritor.base2app.infra.StorageInfra;

public class SubModeScenes implements ISubMode {

    /**
     * Starts on the film scene, held as an unsigned value.
     */
    private int scene = BleUtil.unsignedByte(BleProtocol.value_sub_mode_scenes_film);

    public int getScene() {
        return scene;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    @Override
    public byte subModeCommandType() {
        return BleProtocol.sub_mode_scenes;
    }


    @Override
    public String getAnalyticModeName() {
        return ParamFixedValue.appendOptional("scenes", ModeStr.getBleSceneName(scene));
    }

    @Override
    public byte[] getWriteBytes() {
        byte[] bytes = new byte[2];
        bytes[0] = subModeCommandType();
        // The cast keeps only the low 8 bits, so a scene code must stay within 0-255 to come back
        // unchanged through parse.
        bytes[1] = (byte) scene;
        return bytes;
    }

    @Override
    public void loadLocal() {
        SubModeScenes sub = StorageInfra.get(SubModeScenes.class);
        // Nothing stored leaves the current scene in place.
        if (sub == null) return;
        scene = sub.scene;
    }

    @Override
    public void parse(byte[] modeCommandArray) {
        scene = BleUtil.unsignedByte(modeCommandArray[0]);
    }

    @Override
    public void saveLocal() {
        StorageInfra.put(this);
    }
}
