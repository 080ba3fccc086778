/*
 * Holds music-reactive settings (mode number, level 0 to 99, direction and color choice) and
 * converts them to and from the sub-mode 0x0C payload, whose length depends on the mode. copy,
 * loadLocal and saveLocal move all five fields together, and getAnalyticModeName maps the mode
 * number to a label.
 */
package com.lanronia.pact_tvlightv2.ble;

import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.solritor.base2app.infra.StorageInfra;

public class SubModeMusic implements ISubMode {
    private int mode = BleUtil.unsignedByte((byte) 0x0);
    private int level = 99;// 范围0~99
    private boolean directional = true;
    private boolean useDefaultColor = true;
    private int color = 0xffff0000;

    public SubModeMusic copy() {
        SubModeMusic subModeMusic = new SubModeMusic();
        subModeMusic.mode = this.mode;
        subModeMusic.level = this.level;
        subModeMusic.useDefaultColor = this.useDefaultColor;
        subModeMusic.directional = this.directional;
        subModeMusic.color = this.color;
        return subModeMusic;
    }

    public int getMode() {
        return mode;
    }

    public int getColor() {
        return color;
    }

    public int getLevel() {
        return level;
    }

    public boolean isUseDefaultColor() {
        return useDefaultColor;
    }

    public boolean isDirectional() {
        return directional;
    }

    public void setUseDefaultColor(boolean useDefaultColor) {
        this.useDefaultColor = useDefaultColor;
    }

    @Override
    public byte subModeCommandType() {
        return 0x0C;
    }


    @Override
    public byte[] getWriteBytes() {
        // There are three layouts: mode 0 sends 3 bytes, mode 5 sends 8 with a direction flag, and
        // any other mode sends 7. In these flags 0 means true, so a directional mode 5 using its
        // default color gives 0 in bytes 3 and 4 and leaves the color bytes at 0.
        byte[] datas;
        if (this.mode==0) {
            datas = new byte[]{(byte) subModeCommandType(), (byte) this.mode, (byte) level};
        } else if (this.mode==5) {
            datas = new byte[8];
            datas[0] = (byte) subModeCommandType();
            datas[1] = (byte) this.mode;
            datas[2] = (byte) level;
            datas[3] = (byte) (directional ? 0 : 1);
            int defaultColor=useDefaultColor?1:0;
            // The XOR inverts the flag, so it is 0 when the default color is used and 1 when a
            // custom color follows.
            datas[4] = (byte) (defaultColor^1);
            if (defaultColor==0) {
                int[] rgbInts = UtilColor.toRgbInts(color);
                datas[5] = (byte) rgbInts[0];
                datas[6] = (byte) rgbInts[1];
                datas[7] = (byte) rgbInts[2];
            }
        } else {
            datas = new byte[7];
            datas[0] = (byte) subModeCommandType();
            datas[1] = (byte) this.mode;
            datas[2] = (byte) level;
            int defaultColor=useDefaultColor?1:0;
            datas[3] = (byte) (defaultColor^1);
            if (defaultColor==0) {
                int[] rgbInts = UtilColor.toRgbInts(color);
                datas[4] = (byte) rgbInts[0];
                datas[5] = (byte) rgbInts[1];
                datas[6] = (byte) rgbInts[2];
            }
        }
        return datas;
    }

    @Override
    public void parse(byte[] datas) {
        // Unlike the write layout, datas start at the mode byte, with no sub-command byte in
        // front.
        mode = BleUtil.unsignedByte(datas[0]);
        level = BleUtil.unsignedByte(datas[1]);
        // Clamps out-of-range replies, so 150 becomes 99.
        level = Math.max(0, Math.min(level, 99));

        if (mode==5) {
            directional = BleUtil.unsignedByte(datas[2]) == 0;
            useDefaultColor = BleUtil.unsignedByte(datas[3]) == 0;
            if (!useDefaultColor) {
                color = UtilColor.rgbToArgb(BleUtil.unsignedByte(datas[4]), BleUtil.unsignedByte(datas[5]), BleUtil.unsignedByte(datas[6]));
            }
        } else if (mode==2||mode==3){
            useDefaultColor = BleUtil.unsignedByte(datas[2]) == 0;
            if (!useDefaultColor) {
                color = UtilColor.rgbToArgb(BleUtil.unsignedByte(datas[3]), BleUtil.unsignedByte(datas[4]), BleUtil.unsignedByte(datas[5]));
            }
        }

    }

    @Override
    public void loadLocal() {
        // Leaves the current values untouched when nothing has been stored.
        SubModeMusic local = StorageInfra.get(SubModeMusic.class);
        if (local == null) {
            return;
        }
        mode = local.mode;
        level = local.level;
        color = local.color;
        directional = local.directional;
        useDefaultColor = local.useDefaultColor;
    }

    @Override
    public void saveLocal() {
        StorageInfra.put(this);
    }

    @Override
    public String getAnalyticModeName() {
        String modeName;
        if (mode == 5) {
            modeName = "Rhythm";
        } else if (mode == 0) {
            modeName = "Energic";
        } else if (mode == 2) {
            modeName = "Rolling";
        } else {
            modeName = "Spectrum";
        }
        return ParamFixedValue.appendOptional("music", modeName);
    }

    public void setDirectional(boolean direction) {
        directional=direction;
    }

    public void setMode(int mode) {
        // There is no range check: the value goes straight into the mode byte and picks the write
        // layout.
        this.mode=mode;
    }

    public void setColor(int color) {
        this.color=color;
    }

    public void setLevel(int level) {
        // For example, 120 is stored as 99 and -5 as 0.
        int tempLevel=Math.max(0,Math.min(level,99));
        this.level=tempLevel;
    }
}
