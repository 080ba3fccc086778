/*
 * Shared protocol byte constants. They cover the sub-mode codes Mode uses to pick a parser, scene
 * values, mic sub-commands and the command byte of the gradual-change write.
 */
package com.lanronia.chassislightv1.ble;

public interface BleProtocol {

    byte sub_mode_color = 0x02;
    byte sub_mode_color_v2 = 0x15;
    byte sub_mode_new_diy = 0x0a;
    byte sub_mode_scenes = 0x04;
    byte sub_mode_mic = 0x05;
    byte value_multiple_ble_diy = 0x02;
    byte value_sub_mode_scenes_movie = 0x04;
    byte value_sub_mode_scenes_date = 0x05;
    byte value_sub_mode_scenes_romantic = 0x07;
    byte value_sub_mode_scenes_blinking = 0x08;
    byte value_sub_mode_scenes_cl = 0x09;
    byte value_sub_mode_scenes_breath = 0x0a;
    byte value_sub_mode_scenes_dynamic = 0x10;
    /**
     * Declared int, unlike its neighbours, so using it where a byte is needed requires a cast.
     */
    int value_sub_mode_scenes_snow = 0x0f;

    byte value_sub_mode_scenes_chase = 0x15;

    byte value_sub_mode_scenes_stream = 0x16;

    byte value_sub_mode_mic_set_mode = 0x01;
    byte value_sub_mode_mic_send_rhythm_point = 0x03;

    byte SINGLE_GRADUAL_CHANGE_4_WIFI_BLE = (byte) 0xA3;
}
