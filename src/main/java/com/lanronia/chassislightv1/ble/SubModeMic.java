/*
 * Music sub-mode that is either colorless or uses one fixed color, sent as a 6-byte type-5
 * payload. copy duplicates both fields into a new instance. loadLocal and saveLocal move the same
 * two fields through StorageInfra, looked up by this class.
 */
package com.lanronia.chassislightv1.ble;

import android.graphics.Color;

import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.solritor.base2app.infra.StorageInfra;

public class SubModeMic implements ISubMode {
    private boolean colorless = false;
    private int color = Color.RED;

    public SubModeMic() {
    }

    public SubModeMic copy() {
        SubModeMic mic = new SubModeMic();
        mic.colorless = colorless;
        mic.color = color;
        return mic;
    }

    public int getColor() {
        return color;
    }

    public boolean isColorless() {
        return colorless;
    }

    public void setColorless(boolean colorless) {
        this.colorless = colorless;
    }

    public void setColor(int color) {
        this.color = color;
    }

    @Override
    public byte subModeCommandType() {
        return 5;
    }

    @Override
    public String getAnalyticModeName() {
        return "music";
    }

    @Override
    public byte[] getWriteBytes() {
        // Layout: [0] type 5, [1] fixed 0x01, [2] 0 for colorless or 1 for colored, [3..5] RGB
        // only when colored, otherwise left 0.
        byte[] buffer = new byte[6];
        buffer[0] = subModeCommandType();
        buffer[1] = 0x01;
        if (colorless) {
            buffer[2] = 0x00;
        } else {
            buffer[2] = 0x01;
            int[] rgb = UtilColor.toRgbInts(color);
            buffer[3] = (byte) rgb[0];
            buffer[4] = (byte) rgb[1];
            buffer[5] = (byte) rgb[2];
        }
        return buffer;
    }

    @Override
    public void loadLocal() {
        SubModeMic mic = StorageInfra.get(SubModeMic.class);
        // Nothing stored keeps the current values.
        if (mic == null) return;
        this.colorless = mic.colorless;
        this.color = mic.color;
    }

    @Override
    public void parse(byte[] data) {
        // data[1] is the colored flag and data[2..4] the RGB. A colorless reply leaves the
        // previous color in place.
        colorless = BleUtil.unsignedByte(data[1]) == 0;
        if (!colorless) {
            color = UtilColor.rgbToArgb(BleUtil.unsignedByte(data[2]), BleUtil.unsignedByte(data[3]), BleUtil.unsignedByte(data[4]));
        }
    }

    @Override
    public void saveLocal() {
        StorageInfra.put(this);
    }
}
