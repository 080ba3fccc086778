/*
 * Holds the byte codes for the sub-mode types that Mode.parseSubMode and the SubMode classes use,
 * plus the values for each sub-mode.
 */
package com.lanronia.carlightv1.ble;

public interface BleProtocol {
    byte sub_mode_color = 0x0D;
    byte sub_mode_new_diy = 0x0A;
    byte sub_mode_music = (byte) 0x0E;
    byte sub_mode_scenes = (byte) 0x04;

    byte value_sub_mode_music_power = 0;// sub_mode_music
    byte value_sub_mode_music_soft = 1;// sub_mode_music
    /**
     * Scene value 4 is the same byte SubModeScenes starts its sceneCode from.
     */
    byte value_sub_mode_scenes_film = (byte) 0x04;
    byte value_sub_mode_scenes_date = 5;
    byte value_sub_mode_scenes_blinking = 8;
    byte value_sub_mode_scenes_cl = 9;
    byte value_sub_mode_scenes_dynamic = 16;
    byte value_sub_mode_scenes_romantic = 7;
    byte value_sub_mode_scenes_breath = 10;
    byte value_multiple_ble_diy = 0x02;
}
