/*
 * Byte constants for this light's Bluetooth messages. They cover a bulb color read type,
 * gradual-change and OTA-prepare command codes, sub mode codes for DIY, color, music and scenes,
 * and the value codes within each sub mode. The old, current and new music values are separate
 * families, so one number means different effects under different sub modes; 0x00, for example, is
 * old energy but new power rhythm.
 */
package com.lanronia.dreamcolorlightv2.ble;

public interface BleProtocol {
    /**
     * The (byte) cast is needed because 0xA2 (162) is outside the signed byte range and is stored
     * as -94.
     */
    byte MSG_TYPE_READ_BULB_COLOR = (byte) 0xA2;

    /**
     * 单灯渐变色
     */
    byte SINGLE_GRADUAL_CHANGE = 0x14;

    byte SINGLE_GRADUAL_CHANGE_4_WIFI_BLE = (byte) 0xA3;
    /**
     * OTA升级准备命令码
     */
    byte SINGLE_OTA_PREPARE = (byte) 0xee;

    byte sub_mode_new_diy = 0x0A;
    byte sub_mode_color = 0x0B;
    byte sub_mode_color_v2 = 0x15;
    byte sub_mode_music_old_v0 = 0x0C;
    byte sub_mode_music = 0x11;
    byte sub_mode_new_music = 0x13;
    byte value_sub_mode_music_energy_old_v0 = 0x00;
    byte value_sub_mode_music_rhythm_old_v0 = 0x05;
    byte value_sub_mode_music_scroll_old_v0 = 0x02;
    byte value_sub_mode_music_spectrum_old_v0 = 0x03;
    byte value_sub_mode_new_music_rhythm_power = 0x00;
    byte value_sub_mode_new_music_rhythm_soft = 0x01;
    byte value_sub_mode_music_spectrum = 0x12;

    byte value_sub_mode_music_rhythm = 0x11;
    byte value_sub_mode_music_energy = 0x10;
    byte value_sub_mode_music_scroll = 0x13;

    byte value_sub_mode_new_music_rhythm = 0x03;
    byte value_sub_mode_new_music_spectrum = 0x04;
    byte value_sub_mode_new_music_energy = 0x05;
    byte value_sub_mode_new_music_scroll = 0x06;

    /**
     * 场景模式
     */
    byte sub_mode_scenes = 0x04;
    byte value_sub_mode_scenes_gm = 0x00;
    byte value_sub_mode_scenes_sunset = 0x01;

    /**
     * 电影模式
     */
    byte value_sub_mode_scenes_movie = 0x04;
    /**
     * 约会模式
     */
    byte value_sub_mode_scenes_date = 0x05;

    byte value_sub_mode_scenes_dynamic = 0x10;
    /**
     * Declared int rather than byte, unlike its neighbors, so it needs a cast wherever a byte is
     * expected.
     */
    int value_sub_mode_scenes_snow = 0x0F;
    byte value_sub_mode_scenes_romantic = 0x07;
    byte value_sub_mode_scenes_blinking = 0x08;
    byte value_sub_mode_scenes_cl = 0x09;
    /**
     * 呼吸模式
     */
    byte value_sub_mode_scenes_breath = 0x0A;
    byte value_sub_mode_scenes_stream = 0x16;
    byte value_sub_mode_scenes_chase = 0x15;
}
