/*
 * Scene sub-mode holding a zero-based scene index, which defaults to illumination. On the wire the
 * value is one-based: parse subtracts one and getWriteBytes adds one. The chosen scene persists
 * through StorageInfra inside the nested Type holder.
 */
package com.lanronia.bulblightstringv1.ble;

import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.ModeStr;
import com.solritor.base2app.infra.StorageInfra;

public class SubModeScenes implements ISubMode {
    public int scene = BleProtocol.value_sub_mode_scenes_illumination;

    @Override
    public byte subModeCommandType() {
        return BleProtocol.sub_mode_scenes;
    }

    @Override
    public String getAnalyticModeName() {
        return ParamFixedValue.appendOptional("scenes", ModeStr.getModeName(scene));
    }

    @Override
    public void parse(byte[] params) {
        int sceneValue = BleUtil.unsignedByte(params[0]);
        // A zero byte leaves scene unchanged. Byte 3 sets scene 2, which is raindrops.
        if (sceneValue > 0) {
            this.scene = Math.max(0, sceneValue - 1);
        }

    }

    @Override
    public byte[] getWriteBytes() {
        // The 17 bytes are the mode byte, scene plus one, and fifteen zero bytes. For example,
        // scene 7, sky, is written as 8.
        byte[] data = new byte[17];
        data[0] = subModeCommandType();
        data[1] = (byte) (this.scene + 1);
        return data;
    }

    @Override
    public void loadLocal() {
        Type t = StorageInfra.get(Type.class);
        if (t != null) {
            this.scene = t.scene;
        }
    }

    @Override
    public void saveLocal() {
        Type t = new Type();
        t.scene = this.scene;
        StorageInfra.put(t);
    }

    public static class Type {
        int scene;
    }
}
