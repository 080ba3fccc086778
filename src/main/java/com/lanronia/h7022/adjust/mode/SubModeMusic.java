/*
 * Holds the music sub mode's effect and sensitivity. The values are filled from a device reply,
 * from local storage or from setters, and getWriteBytes turns them back into a three-byte write.
 * parse and setSensitivity both clamp sensitivity to 0 to 99, and the effect defaults to the power
 * value.
 */
package com.lanronia.h7022.adjust.mode;

import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.h7022.ble.BleProtocol;
import com.solritor.base2app.KeepNoProguard;
import com.solritor.base2app.infra.StorageInfra;

@KeepNoProguard
public class SubModeMusic implements ISubMode {

    private static final int min_sensitivity = 0;
    private static final int max_sensitivity = 99;

    /**
     * Stored as an unsigned int so getWriteBytes can cast it straight back to a byte.
     */
    private int effect = BleUtil.unsignedByte(BleProtocol.value_sub_mode_music_power);
    private int sensitivity = max_sensitivity;

    /**
     * Copies field by field, so changes made to the copy do not touch this instance.
     */
    SubModeMusic copy() {
        SubModeMusic music = new SubModeMusic();
        music.sensitivity = sensitivity;
        music.effect = effect;
        return music;
    }

    @Override
    public String getAnalyticModeName() {
        // Only the power value reads as Dynamic; the soft value and any other effect report Mild.
        return ParamFixedValue.appendOptional("music",effect==BleProtocol.value_sub_mode_music_power?"Dynamic":"Mild");
    }

    int getEffect() {
        return effect;
    }

    int getSensitivity() {
        return sensitivity;
    }

    @Override
    public byte[] getWriteBytes() {
        // Layout is command type 0x01, then effect, then sensitivity; the defaults give 01 05 63.
        return new byte[]{subModeCommandType(), (byte) effect, (byte) sensitivity};
    }

    @Override
    public void loadLocal() {
        SubModeMusic music = StorageInfra.get(SubModeMusic.class);
        // A null result means nothing was saved, so the current values stay.
        if (music == null) {
            return;
        }
        this.effect = music.effect;
        this.sensitivity = music.sensitivity;
    }

    @Override
    public void parse(byte[] bytes) {
        // bytes[0] is the effect and bytes[1] the sensitivity, so at least two bytes are required.
        effect = BleUtil.unsignedByte(bytes[0]);
        int temp = BleUtil.unsignedByte(bytes[1]);
        // An out-of-range value is clamped, so a raw 150 becomes 99.
        temp = Math.max(min_sensitivity, Math.min(temp, max_sensitivity));
        sensitivity = temp;
    }

    @Override
    public void saveLocal() {
        StorageInfra.put(this);
    }

    void setEffect(int effect) {
        this.effect = effect;
    }

    void setSensitivity(int sensitivity) {
        sensitivity = Math.max(min_sensitivity, Math.min(sensitivity, max_sensitivity));
        this.sensitivity = sensitivity;
    }

    @Override
    public byte subModeCommandType() {
        return BleProtocol.sub_mode_music;
    }
}
