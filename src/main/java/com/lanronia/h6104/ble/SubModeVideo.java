/*
 * Holds a video-sync light state, an on/off switch and a level, sent as four bytes that start with
 * command 0x00. The switch is inverted on the wire, where 0 means on, and both parse and
 * getWriteBytes apply that inversion.
 */
package com.lanronia.h6104.ble;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.solritor.base2app.infra.StorageInfra;

public class SubModeVideo implements ISubMode {
    private boolean enabled;

    private int level;

    public SubModeVideo(){
    }

    public SubModeVideo copy(){
        SubModeVideo mode = new SubModeVideo();
        mode.enabled = this.enabled;
        mode.level = this.level;
        return mode;
    }

    public int getLevel() {
        return level;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    @Override
    public byte subModeCommandType() {
        return (byte) 0x00;
    }

    @Override
    public String getAnalyticModeName() {
        return "mode_video";
    }

    @Override
    public void parse(byte[] payload) {
        // Skips byte 0, which matches the fixed 0 that getWriteBytes writes after the command
        // byte.
        int index = 1;
        enabled = payload[index++] == 0;
        // Taken as a signed byte, so levels 0-127 read back unchanged and higher wire values come
        // out negative.
        level = payload[index];
    }

    @Override
    public byte[] getWriteBytes() {
        // 模式 + 0 + 开关(0为开启) + level
        byte[] bytes = new byte[4];
        int index = 0;
        bytes[index++] = subModeCommandType();
        bytes[index++] = 0;
        // For example, enabled with level 3 gives 0x00, 0x00, 0x00, 0x03, and disabled gives 0x00,
        // 0x00, 0x01, 0x03.
        bytes[index++] = (byte) (enabled ? 0 : 1);
        bytes[index++] = (byte) level;
        return bytes;
    }

    @Override
    public void loadLocal() {
        SubModeVideo his = StorageInfra.get(SubModeVideo.class);
        if(his == null){
            return;
        }
        this.enabled = his.enabled;
        this.level = his.level;
    }

    @Override
    public void saveLocal() {
        StorageInfra.put(this);
    }
}
