/*
 * Byte codes shared by commands and UI: the sub mode identifiers, the scene values a SubModeScenes
 * carries, and the command type MultipleDiyController uses for the multi-packet DIY write.
 */
package com.lanronia.h6129.ble;

public interface BleProtocol {

    byte sub_mode_color = 2;
    byte sub_mode_music = 3;

    byte sub_mode_old_diy = 7;
    byte sub_mode_scenes = 4;
    byte sub_mode_new_diy = 10;


    byte value_sub_mode_scenes_gm = 0;
    byte value_sub_mode_scenes_sunset = 1;
    byte value_sub_mode_scenes_film = 4;
    byte value_sub_mode_scenes_dating = 5;
    byte value_sub_mode_scenes_romantic = 7;
    byte value_sub_mode_scenes_blinking = 8;
    byte value_sub_mode_scenes_cl = 9;
    byte value_sub_mode_scenes_snow = 0xf;


    byte value_multiple_ble_diy = 0x02;

}
