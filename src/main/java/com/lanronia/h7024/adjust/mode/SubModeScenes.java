/*
 * Scene sub-mode: holds the scene type, speed and colors. It writes a command whose second byte is
 * the type plus one, and parses the device code back into a type.
 */
package com.lanronia.h7024.adjust.mode;

import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.ModeStr;
import com.lanronia.h7024.ble.BleProtocol;
import com.solritor.base2app.KeepNoProguard;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.infra.StorageInfra;

@KeepNoProguard
public class SubModeScenes implements ISubMode {

    public int type = 0;

    @Override
    public String getAnalyticModeName() {
        return ParamFixedValue.appendOptional("scenes", ModeStr.getModeName(type));
    }

    public int speed;
    int[][] colors;

    @Override
    public byte[] getWriteBytes() {
        int i = 0;
        // Always 17 bytes: command type 9, then the type plus one, with the rest left zero; type 2
        // gives 9, 3, 0 and so on.
        byte[] datas = new byte[17];
        datas[i++] = subModeCommandType();
        datas[i] = (byte) (type + 1);
        return datas;
    }

    @KeepNoProguard
    public static class ScenesExt {
        ScenesExt(int[][] colors, int speed) {
            this.colors = colors;
            this.speed = speed;
        }

        public int[][] colors;
        public int speed;

    }


    @Override
    public void parse(byte[] data) {

        int code = BleUtil.unsignedByte(data[0]);
        // Code 0 leaves the type unchanged; code 3 becomes type 2.
        if (code > 0) {
            this.type = Math.max(0, code - 1);
            LogInfra.Log.e("SubModeScenes", "diy:" + code);
        }
    }

    @Override
    public void saveLocal() {
        StorageInfra.put(this);
    }

    @Override
    public void loadLocal() {
    }


    @Override
    public byte subModeCommandType() {
        return BleProtocol.sub_mode_scenes;
    }


}
