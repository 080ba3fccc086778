/*
 * Byte codes for the sub-mode a mode packet carries, the values within the music and scenes
 * sub-modes, and the command type of multi-packet DIY writes.
 */
package com.lanronia.h7318.ble;

public interface BleProtocol {
    /**
     * Mode.parseSubMode tests these bytes; sub_mode_color is never tested, because every unmatched
     * byte falls through to color.
     */
    byte sub_mode_music = 0x01;
    byte sub_mode_color = 0x02;
    byte sub_mode_scenes = 0x04;
    byte sub_mode_new_diy = 0x0A;


    byte value_sub_mode_music_soft = 0x04;
    byte value_sub_mode_music_power = 0x05;

    byte value_sub_mode_scenes_film = 0x04;
    byte value_sub_mode_scenes_date = 0x05;
    byte value_sub_mode_scenes_romantic = 0x07;
    byte value_sub_mode_scenes_blinking = 0x08;
    byte value_sub_mode_scenes_cl = 0x09;
    byte value_sub_mode_scenes_breath = 0x0A;
    byte value_sub_mode_scenes_dynamic = 0x10;

    byte value_multiple_ble_diy = 0x02;
}
