/*
 * Byte constants for sub-mode codes and for values used inside particular sub-modes. Each SubMode
 * class writes its code as the first command byte, and Mode matches on the code to choose a
 * parser.
 */
package com.lanronia.h613839.ble;

public interface BleProtocol {
    byte sub_mode_color = 0x02;
    byte sub_mode_music = 0x03;
    byte sub_mode_scenes = 0x04;
    byte sub_mode_new_diy = 0x0A;
    byte sub_mode_color_4_bk = 0x0D;
    byte sub_mode_music_v1 = 0x0E;

    /**
     * Values are read within one sub-mode, so equal numbers, such as 0x00 for a scene and for a
     * music V1 effect, do not clash.
     */
    byte value_sub_mode_scenes_gm = 0x00;
    byte value_sub_mode_music_v1_power = 0x00;
    byte value_sub_mode_scenes_sunset = 0x01;
    byte value_sub_mode_music_v1_soft = 0x01;
    byte value_sub_mode_scenes_film = 0x04;
    byte value_sub_mode_scenes_date = 0x05;
    byte value_sub_mode_scenes_romantic = 0x07;
    byte value_sub_mode_scenes_blinking = 0x08;
    byte value_sub_mode_scenes_cl = 0x09;
    byte value_sub_mode_scenes_breath = 0x0a;
    byte value_sub_mode_scenes_dynamic = 0x10;

    byte value_multiple_ble_diy = 0x02;
}
