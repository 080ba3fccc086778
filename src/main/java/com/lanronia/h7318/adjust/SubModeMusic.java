/*
 * Music sub-mode with an effect mode and a sensitivity level. It is written as three bytes [0x01,
 * mode, level], read from a two-byte device payload, persisted through StorageInfra, and copied
 * before edits by MusicFragment.
 */
package com.lanronia.h7318.adjust;

import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.solritor.base2app.infra.StorageInfra;

public class SubModeMusic implements ISubMode {

    private int mode = 0x05;
    private int level = 99;

    public SubModeMusic copy() {
        SubModeMusic musicLevel = new SubModeMusic();
        musicLevel.level = level;
        musicLevel.mode = mode;
        return musicLevel;
    }

    public int getMode() {
        return mode;
    }

    public int getLevel() {
        return level;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setLevel(int level) {
        // Keeps level in 0..99: 150 becomes 99 and -3 becomes 0.
        this.level = Math.max(0, Math.min(level, 99));
    }

    @Override
    public byte[] getWriteBytes() {
        byte[] bytes = new byte[3];
        bytes[0] = subModeCommandType();
        bytes[1] = (byte) mode;
        bytes[2] = (byte) level;
        return bytes;
    }

    @Override
    public void loadLocal() {
        SubModeMusic musicLevel = StorageInfra.get(SubModeMusic.class);
        // With nothing stored, the defaults mode 0x05 and level 99 stay.
        if (musicLevel == null) return;
        this.level = musicLevel.level;
        this.mode = musicLevel.mode;
    }

    @Override
    public void parse(byte[] payload) {
        // payload needs at least two bytes. mode is taken as sent, while level is clamped like
        // setLevel, so a reported 120 is kept as 99.
        mode = BleUtil.unsignedByte(payload[0]);
        level = BleUtil.unsignedByte(payload[1]);
        level = Math.max(0, Math.min(level, 99));
    }

    @Override
    public void saveLocal() {
        StorageInfra.put(this);
    }

    @Override
    public String getAnalyticModeName() {
        return "music";
    }

    @Override
    public byte subModeCommandType() {
        return 0x01;
    }
}
