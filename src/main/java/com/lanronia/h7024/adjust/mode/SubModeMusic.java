/*
 * Music sub-mode state: an effect value and a sensitivity kept within 0 to 99. The state is
 * written to the device as a three-byte command, parsed back from device bytes, and saved to or
 * loaded from local storage.
 */
package com.lanronia.h7024.adjust.mode;

import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.h7024.ble.BleProtocol;
import com.solritor.base2app.KeepNoProguard;
import com.solritor.base2app.infra.StorageInfra;

@KeepNoProguard
public class SubModeMusic implements ISubMode {

    /**
     * Starts as the power effect (5), which getAnalyticModeName reports as Dynamic; any other
     * value, such as soft (4), is reported as Mild.
     */
    private int effect =BleUtil.unsignedByte( BleProtocol.value_sub_mode_music_power);
    private int sensitivity = 99;

    @Override
    public String getAnalyticModeName() {
        return ParamFixedValue.appendOptional("music", effect == BleProtocol.value_sub_mode_music_power ?"Dynamic":"Mild");
    }

    private final static int max_sensitivity = 99;
    private final static int min_sensitivity = 0;

    SubModeMusic copy(){
        SubModeMusic music = new SubModeMusic();
        music.sensitivity = sensitivity;
        music.effect = effect;
        return music;
    }

    int getEffect() {
        return effect;
    }

    int getSensitivity() {
        return sensitivity;
    }

    void setEffect(int effect) {
        this.effect = effect;
    }

    void setSensitivity(int sensitivity) {
        // Clamps to 0 to 99, so 150 becomes 99 and -3 becomes 0.
        this.sensitivity = Math.max(min_sensitivity, Math.min(sensitivity, max_sensitivity));
    }

    @Override
    public byte[] getWriteBytes() {
        // Command type 1, then the effect and the sensitivity, each cut to one byte.
        return new byte[]{subModeCommandType(), (byte) effect, (byte) sensitivity};
    }

    @Override
    public void parse(byte[] data) {
        // data[0]是音乐模式
        effect = BleUtil.unsignedByte(data[0]);

        // data[1]是灵敏度，限制在有效范围内
        sensitivity = Math.max(min_sensitivity, Math.min(BleUtil.unsignedByte(data[1]), max_sensitivity));
    }

    @Override
    public void saveLocal() {
        StorageInfra.put(this);
    }

    @Override
    public void loadLocal() {
        SubModeMusic local = StorageInfra.get(SubModeMusic.class);
        // When nothing is stored, the current values stay as they are, which are the defaults on a
        // new object.
        if (local == null) return;
        effect = local.effect;
        sensitivity = local.sensitivity;
    }

    @Override
    public byte subModeCommandType() {
        return BleProtocol.sub_mode_music;
    }

}
