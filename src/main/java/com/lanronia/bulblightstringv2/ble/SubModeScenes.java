/*
 * Holds a scene number and speed, packs them into the scene command and reads them back from
 * device bytes; loadLocal and saveLocal keep nothing.
 */
package com.lanronia.bulblightstringv2.ble;

import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.ModeStr;
import com.solritor.base2app.infra.LogInfra;

import java.util.Arrays;

public class SubModeScenes implements ISubMode {

    public int sceneMode;
    public int speed;

    /**
     * Defaults before any parse: scene 10 and a speed taken from byte 0xFF.
     */
    public SubModeScenes() {
        sceneMode = BleUtil.unsignedByte((byte) 10);
        speed = BleUtil.unsignedByte((byte) 0xFF);
    }

    @Override
    public String getAnalyticModeName() {
        int sceneId = sceneMode;
        return ParamFixedValue.appendOptional("scenes", ModeStr.getBleSceneName(sceneId));
    }

    @Override
    public void loadLocal() {

    }

    @Override
    public void saveLocal() {

    }

    /**
     * Produces four bytes: the tag 0x04, the first two bytes of intToBytes(sceneMode, false), then
     * speed cast to a byte, so only its low 8 bits are sent.
     */
    @Override
    public byte[] getWriteBytes() {
        byte[] bytes = BleUtil.intToBytes(sceneMode, false);
        return new byte[]{subModeCommandType(), bytes[0], bytes[1], (byte) speed};
    }

    @Override
    public byte subModeCommandType() {
        return BleProtocol.sub_mode_scenes;
    }


    @Override
    public void parse(byte[] bytes) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("场景模式=", Arrays.toString(bytes));
        }
        // Needs at least three bytes or indexing throws; bytes[1] and bytes[0] form the scene, in
        // that argument order, and bytes[2] is the speed.
        sceneMode = BleUtil.toShortBigEndian(bytes[1], bytes[0]);
        speed = BleUtil.unsignedByte(bytes[2]);
    }

}
