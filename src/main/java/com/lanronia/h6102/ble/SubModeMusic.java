/*
 * Music sub mode with an effect byte, a brightness and a color that only some effects use.
 * hasColor decides both how many bytes are written and whether parse reads a color, which keeps
 * the two layouts in step. Values persist through StorageInfra.
 */
package com.lanronia.h6102.ble;

import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.solritor.base2app.infra.StorageInfra;

public class SubModeMusic implements ISubMode {
    private byte musicMode = 0;
    private int color = -65536;

    /**
     * There is no setter; brightness changes only through parse, loadLocal or copy.
     */
    private int brightness = 0;


    public SubModeMusic copy() {
        SubModeMusic data = new SubModeMusic();
        data.setColor(color);
        data.setMusicMode(musicMode);
        data.brightness = brightness;
        return data;
    }

    public byte getMusicMode() {
        return musicMode;
    }

    public int getColor() {
        return color;
    }

    public void setMusicMode(byte musicMode) {
        this.musicMode = musicMode;
    }


    public void setColor(int color) {
        this.color = color;
    }

    @Override
    public byte subModeCommandType() {
        return BleProtocol.sub_mode_music;
    }

    @Override
    public byte[] getWriteBytes() {
        // The payload is built first and then prefixed with the sub-mode byte. Example: rhythm (3)
        // with brightness 100 gives {1, 3, 100}. Spectrum (1) adds three color bytes, for six
        // bytes in all.
        byte[] bytes;
        if (hasColor()) {
            bytes = new byte[5];
            bytes[0] = musicMode;
            // The cast keeps only the low 8 bits, so values above 255 wrap.
            bytes[1] = (byte) brightness;
            int[] rgb = UtilColor.toRgbInts(color);
            bytes[2] = (byte) rgb[0];
            bytes[3] = (byte) rgb[1];
            bytes[4] = (byte) rgb[2];
        } else {
            bytes = new byte[2];
            bytes[0] = musicMode;
            bytes[1] = (byte) brightness;
        }

        byte[] content = new byte[bytes.length + 1];
        content[0] = subModeCommandType();
        System.arraycopy(bytes, 0, content, 1, bytes.length);
        return content;
    }

    /**
     * True only for the spectrum and rolling effects.
     */
    public boolean hasColor() {
        return musicMode == BleProtocol.value_sub_mode_music_spectrum
                || musicMode == BleProtocol.value_sub_mode_music_rolling;
    }

    @Override
    public String getAnalyticModeName() {
        return "music";
    }

    @Override
    public void loadLocal() {
        SubModeMusic subMode = StorageInfra.get(SubModeMusic.class);
        if (subMode == null) {
            return;
        }
        musicMode = subMode.musicMode;
        color = subMode.color;
        brightness = subMode.brightness;
    }

    @Override
    public void parse(byte[] data) {
        musicMode = data[0];
        brightness = BleUtil.unsignedByte(data[1]);
        // Other effects leave the earlier color untouched. data needs five bytes when a color is
        // present and two otherwise.
        if (hasColor()) {
            color = UtilColor.rgbToArgb(BleUtil.unsignedByte(data[2]), BleUtil.unsignedByte(data[3]), BleUtil.unsignedByte(data[4]));
        }
    }

    @Override
    public void saveLocal() {
        StorageInfra.put(this);
    }
}
