/*
 * Holds a music-reactive light state: a mode byte, a brightness and, for modes 1 and 2 only, a
 * colour. parse and getWriteBytes both rely on isColorMode to decide whether the three colour
 * bytes are present, so changing which modes carry colour only has to happen in that one method.
 * copy, loadLocal and saveLocal move all three fields.
 */
package com.lanronia.h6104.ble;

import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.solritor.base2app.infra.StorageInfra;

public class SubModeMusic implements ISubMode {
    private byte mode = 0;
    private int color = 0xFFFF0000;
    /**
     * Kept as an int but written as one byte; parse reads it back unsigned, so values 0-255
     * round-trip.
     */
    private int brightness = 99;

    public SubModeMusic(){
    }

    public SubModeMusic copy(){
        SubModeMusic mode = new SubModeMusic();
        mode.color = this.color;
        mode.mode = this.mode;
        mode.brightness = this.brightness;
        return mode;
    }

    public byte getMode() {
        return mode;
    }

    public int getColor() {
        return color;
    }

    public void setMode(byte mode) {
        this.mode = mode;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public boolean isColorMode() {
        return mode == 1 || mode == 2;
    }


    @Override
    public void parse(byte[] payload) {
        int index = 0;
        mode = payload[index++];
        brightness = BleUtil.unsignedByte(payload[index++]);
        // Colour bytes follow only in modes 1 and 2; in other modes the colour already held is
        // kept.
        if (isColorMode()) {
            color = UtilColor.rgbToArgb(BleUtil.unsignedByte(payload[index++]), BleUtil.unsignedByte(payload[index++]), BleUtil.unsignedByte(payload[index++]));
        }
    }

    @Override
    public byte subModeCommandType() {
        return (byte) 0x01;
    }

    @Override
    public byte[] getWriteBytes() {
        // For example, mode 1 with brightness 99 and a colour gives six bytes: 0x01, 0x01, 0x63,
        // then the three colour components. Mode 0 with brightness 99 gives only 0x01, 0x00, 0x63.
        byte[] content;
        if (isColorMode()) {
            //模式长度 + 亮度长度+ 颜色长度
            content = new byte[1 + 1 + 3];
            int index = 0;
            content[index++] = mode;
            content[index++] = (byte) brightness;
            int[] colorComponent = UtilColor.toRgbInts(color);
            content[index++] = (byte) colorComponent[0];
            content[index++] = (byte) colorComponent[1];
            content[index++] = (byte) colorComponent[2];
        } else {
            content = new byte[]{mode, (byte) brightness};
        }
        // The command byte is put in front of the finished body, so the body keeps the layout
        // parse reads from index 0.
        byte[] bytes = new byte[1 + content.length];
        bytes[0] = subModeCommandType();
        System.arraycopy(content, 0, bytes, 1, content.length);
        return bytes;
    }

    @Override
    public void loadLocal() {
        SubModeMusic his = StorageInfra.get(SubModeMusic.class);
        if(his == null){
            return;
        }
        this.mode = his.mode;
        this.color = his.color;
        this.brightness = his.brightness;
    }

    @Override
    public void saveLocal() {
        StorageInfra.put(this);
    }

    @Override
    public String getAnalyticModeName(){
        return "music";
    }
}
