/*
 * Represents the scenes sub mode. parse takes the 1-based scene byte from the device, and
 * getWriteBytes sends the type back 1-based in a fixed 17-byte frame. ScenesExt pairs colors with
 * a speed for the per-scene storage used by ScenesFragment.
 */
package com.lanronia.h7022.adjust.mode;

import androidx.annotation.NonNull;

import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.ModeStr;
import com.lanronia.h7022.ble.BleProtocol;
import com.solritor.base2app.KeepNoProguard;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.infra.StorageInfra;

import java.util.Arrays;

@KeepNoProguard
public class SubModeScenes implements ISubMode {
    /**
     * 0-based scene type, matching the scene values in BleProtocol.
     */
    public int type = BleProtocol.value_sub_mode_scenes_illumination;
    int speed;
    int[][] colors;

    @Override
    public void parse(byte[] bytes) {
        int typeTmp = BleUtil.unsignedByte(bytes[0]);
        // A zero byte keeps the current type; a raw 3 gives type 2.
        if (typeTmp > 0) {
            type = Math.max(0, typeTmp - 1);
            LogInfra.Log.e("SubModeScenes", "diy:" + typeTmp);
        }
    }

    @Override
    public byte[] getWriteBytes() {
        // Only the command byte and the 1-based type are set; the other 15 bytes stay zero.
        byte[] data = new byte[17];
        data[0] = subModeCommandType();
        data[1] = (byte) (type + 1);
        return data;
    }

    @Override
    public byte subModeCommandType() {
        return BleProtocol.sub_mode_scenes;
    }

    @Override
    public void saveLocal() {
        StorageInfra.put(this);
    }

    @Override
    public void loadLocal() {

    }

    @Override
    public String getAnalyticModeName() {
        return ParamFixedValue.appendOptional("scenes",ModeStr.getModeName(type));
    }

    @KeepNoProguard
    static class ScenesExt {
        int      speed;
        int[][] colors;

        ScenesExt(int[][] colors, int speed) {
            this.colors = colors;
            this.speed = speed;
        }

        @NonNull
        @Override
        public String toString() {
            return "ScenesExt{" +
                    "speed=" + speed +
                    ", colors=" + Arrays.toString(colors) +
                    '}';
        }
    }
}
