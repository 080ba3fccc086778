/*
 * Byte constants of the device protocol: the sub mode types chosen in Mode.parseSubMode, the music
 * and scene values, and the multi-packet DIY command type.
 */
package com.lanronia.h6127.ble;

public interface BleProtocol {
    byte sub_mode_music = 0x01;
    byte sub_mode_color = 0x02;
    byte sub_mode_music_no_ic = 0x03;
    byte sub_mode_scenes = 0x04;
    byte sub_mode_new_diy = 0x0A;
    byte sub_mode_old_diy = 0x07;

    byte value_sub_mode_music_energic = 0x00;
    byte value_sub_mode_music_spectrum = 0x01;
    byte value_sub_mode_music_rolling = 0x02;
    byte value_sub_mode_music_rhythm = 0x03;

    /**
     * Scene codes are not contiguous (0x00, 0x01, 0x04 ... 0x0F), so they can't be used as list
     * indices; ScenesFragment maps them by position instead.
     */
    byte value_sub_mode_scenes_gm = 0x00;
    byte value_sub_mode_scenes_sunset = 0x01;
    byte value_sub_mode_scenes_film = 0x04;
    byte value_sub_mode_scenes_dating = 0x05;
    byte value_sub_mode_scenes_romantic = 0x07;
    byte value_sub_mode_scenes_blinking = 0x08;
    byte value_sub_mode_scenes_cl = 0x09;
    byte value_sub_mode_scenes_snow = 0x0F;

    byte value_multiple_ble_diy = 0x02;
}
