/*
 * Byte constants for the device protocol. Each sub_mode value is the leading byte a sub mode
 * writes and the key Mode.parseSubMode dispatches on. The value_ constants fill payload fields,
 * and SINGLE_LIMIT is LimitController's command type.
 */
package com.lanronia.h6102.ble;

public interface BleProtocol {
    byte sub_mode_music = 1;
    byte sub_mode_scenes = 4;
    byte sub_mode_color = 2;
    byte sub_mode_color_v2 = 0xb;

    byte sub_mode_new_diy = 0xa;




    byte value_sub_mode_music_energic = 0x0;
    byte value_sub_mode_music_spectrum = 0x1;
    byte value_sub_mode_music_rolling = 0x2;
    byte value_sub_mode_music_rhythm = 0x3;


    byte SINGLE_LIMIT = 0xE;
    /**
     * 0xA3 is above 127, so the cast is needed, and the stored byte is -93.
     */
    byte SINGLE_GRADUAL_CHANGE_4_WIFI_BLE = (byte) 0xA3;

    //场景
    byte value_sub_mode_scenes_gm = 0;
    byte value_sub_mode_scenes_sunset = 1;
    byte value_sub_mode_scenes_film = 4;
    byte value_sub_mode_scenes_dating = 5;
    byte value_sub_mode_scenes_romantic = 7;
    byte value_sub_mode_scenes_blinking = 8;
    byte value_sub_mode_scenes_cl = 9;
    byte value_sub_mode_scenes_snow = 15;

    byte value_color_brightness = (byte) 0xA4;

    byte value_multiple_ble_diy = 0x2;
}
