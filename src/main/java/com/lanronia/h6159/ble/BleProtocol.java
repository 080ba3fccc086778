/*
 * Holds the byte constants for the mode protocol. The sub_mode_* values are the command bytes that
 * the sub-mode classes write first and that Mode.parseSubMode switches on. The value_* entries are
 * the codes carried inside a given sub-mode.
 */
package com.lanronia.h6159.ble;

public interface BleProtocol {
    /**
     * Any command byte that Mode.parseSubMode does not list is parsed as a colour sub-mode.
     */
    byte sub_mode_color = 2;
    byte sub_mode_music = 3;
    byte sub_mode_scenes = 4;
    byte sub_mode_new_diy = 10;
    byte sub_mode_color_4_bk = 0x0d;
    byte sub_mode_music_v1 = 0x0e;
    byte value_sub_mode_scenes_gm = 0x00;
    byte value_sub_mode_scenes_sunset = 0x01;
    byte value_sub_mode_scenes_film = 0x04;
    byte value_sub_mode_scenes_dating = 0x05;
    byte value_sub_mode_scenes_romantic = 0x07;
    byte value_sub_mode_scenes_blinking = 0x08;
    byte value_sub_mode_scenes_cl = 0x09;
    byte value_sub_mode_scenes_breath = 0x0a;
    byte value_sub_mode_scenes_dynamic = 0x10;
    byte value_sub_mode_music_v1_power = 0x00;
    byte value_sub_mode_music_v1_soft = 0x01;
    byte value_multiple_ble_diy = 0x02;
}
