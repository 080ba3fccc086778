/*
 * Byte constants of the command protocol: the sub-mode heads that Mode.parseSubMode switches on
 * and that each sub-mode writes first, the multi-packet DIY command type, and scene codes.
 */
package com.lanronia.h6114.ble;

public interface BleProtocol {
    byte sub_mode_color = 0x02;
    byte sub_mode_music = 0x03;
    byte sub_mode_scenes = 0x04;
    byte sub_mode_new_diy = 0x0A;
    byte value_multiple_ble_diy = 0x02;


    byte value_sub_mode_scenes_film = 0x04;
    byte value_sub_mode_scenes_date = 0x05;
    byte value_sub_mode_scenes_romantic = 0x07;
    byte value_sub_mode_scenes_blinking = 0x08;
    byte value_sub_mode_scenes_cl = 0x09;
    byte value_sub_mode_scenes_breath = 0x0A;
    byte value_sub_mode_scenes_dynamic = 0x10;
}
