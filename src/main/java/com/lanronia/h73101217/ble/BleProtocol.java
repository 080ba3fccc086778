/*
 * Byte codes shared by the commands. The sub-mode types are color 2, scenes 4, mic 5 and new DIY
 * 10. The rest are scene values, two mic command values and the command type 2 for multi-packet
 * DIY writes.
 */
package com.lanronia.h73101217.ble;

public interface BleProtocol {
    byte sub_mode_color = 2;
    byte sub_mode_scenes = 4;
    byte sub_mode_mic = 5;
    byte sub_mode_new_diy = 10;

    byte value_sub_mode_scenes_gm = 0;
    byte value_sub_mode_scenes_sunset = 1;
    byte value_sub_mode_scenes_film = 4;
    byte value_sub_mode_scenes_date = 5;
    byte value_sub_mode_scenes_romantic = 7;
    byte value_sub_mode_scenes_blinking = 8;
    byte value_sub_mode_scenes_cl = 9;
    byte value_sub_mode_scenes_breath = 10;
    byte value_sub_mode_scenes_dynamic = 16;

    byte value_sub_mode_mic_send_rhythm_point = 0;
    byte value_sub_mode_mic_set_mode = 1;

    byte value_multiple_ble_diy = 0x02;
}
