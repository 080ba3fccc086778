/*
 * Protocol bytes shared by the controllers and parsers: sub-mode command types (color 0x08, scenes
 * 0x09, mic 0x05), scene and mic sub-values, and the command types for reading bulb colors and for
 * multi-scene packets.
 */
package com.lanronia.h700123.ble;

public interface BleProtocol {
    byte sub_mode_scenes = 0x09;
    byte sub_mode_mic = 0x05;
    byte sub_mode_color = 0x08;

    int value_sub_mode_scenes_illumination = 0x00;
    int value_sub_mode_scenes_fade = 0x01;
    int value_sub_mode_scenes_colorful = 0x03;
    int value_sub_mode_scenes_raindrops = 0x02;
    int value_sub_mode_scenes_marquee = 0x04;
    int value_sub_mode_scenes_blinking = 0x05;
    int value_sub_mode_scenes_snow = 0x06;
    int value_sub_mode_scenes_sky = 0x07;

    byte value_sub_mode_mic_set_mode = 0x01;
    byte value_sub_mode_mic_send_rhythm_point = 0x00;
    byte MSG_TYPE_READ_BULB_COLOR = (byte) 0xA2;
    byte NEW_MODE_SCENE = 0x09;
    byte MULTI_SCENE = 0x01;
}
