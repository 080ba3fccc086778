/*
 * Scene sub-mode whose only state used here is scenesType, which supplies the enum's display
 * string for the analytics name. The write command is a 16-byte buffer with just the first byte
 * set to 9, matching subModeCommandType. parse, loadLocal and saveLocal do nothing.
 */
package com.lanronia.h700123.adjust;

import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.solritor.base2app.KeepNoProguard;

public class SubModeScenes implements ISubMode {
    int index;
    public ScenesType scenesType = ScenesType.illumination;


    public static class ScenesExt {
        int[][] grid;
        int count;

        ScenesExt(int[][] grid, int count) {
            this.grid = grid;
            this.count = count;
        }
    }

    int[][] frames;

    @KeepNoProguard
    public enum ScenesType {
        illumination("Illumination"),
        fade("Fade"),
        raindrops("Raindrop"),
        colorful("Colorful"),
        marquee("Marquee"),
        blinking("Blinking"),
        snow("Snow");

        ScenesType(String analyticName) {
            this.analyticName = analyticName;
        }

        String analyticName;

        public String getAnalyticName() {
            return analyticName;
        }
    }

    @Override
    public String getAnalyticModeName() {
        // A null type is reset to illumination first, so getAnalyticName is never called on null.
        if (scenesType == null) scenesType = ScenesType.illumination;
        return ParamFixedValue.appendOptional("scenes", scenesType.getAnalyticName());
    }

    @Override
    public byte[] getWriteBytes() {
        // Bytes 1 to 15 stay zero; neither scenesType nor index goes into the packet.
        byte[] write = new byte[16];
        write[0] = 9;
        return write;
    }

    @Override
    public byte subModeCommandType() {
        return 0x09;
    }

    @Override
    public void loadLocal() {

    }

    @Override
    public void parse(byte[] bytes) {

    }

    @Override
    public void saveLocal() {

    }
}
