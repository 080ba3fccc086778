/*
 * Byte codes for the light's sub-modes (color 2, scenes 4, mic 5), plus values used inside the mic
 * and scene sub-modes. Mode.parseSubMode and MicController read them; as interface fields they are
 * implicitly public static final.
 */
package com.lanronia.h6001.ble;

public interface BleProtocol {
    byte sub_mode_color = 2;
    byte sub_mode_mic = 5;
    byte value_sub_mode_mic_send_rhythm_point = 0;
    byte value_sub_mode_mic_set_mode = 1;
    byte sub_mode_scenes = 4;
    byte value_sub_mode_scenes_breath = 10;
    byte value_sub_mode_scenes_dazzling = 11;
    byte value_sub_mode_scenes_gm = 0;
    byte value_sub_mode_scenes_lively = 12;
    byte value_sub_mode_scenes_reading = 13;
    byte value_sub_mode_scenes_relax = 14;
    byte value_sub_mode_scenes_romantic = 7;
    byte value_sub_mode_scenes_sunset = 1;

}
