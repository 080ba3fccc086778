/*
 * Protocol constants: sub mode command bytes, the two music effect values, the read and bulb-count
 * command bytes, and the 0-based scene indexes. ScenesFragment uses those indexes as array
 * positions and sends each to the device plus one.
 */
package com.lanronia.h7022.ble;

public interface BleProtocol {

    byte sub_mode_music = 0x01;
    byte sub_mode_scenes = 0x09;
    byte sub_mode_color = 0x0B;
    byte value_sub_mode_music_soft = 0x04;
    byte value_sub_mode_music_power = 0x05;
    byte MULTI_SCENE = 0x01;

    byte MSG_TYPE_READ_BULB_COLOR = (byte) 0xA2;
    byte SINGLE_BULB_NUM = (byte) 0x0F;

    int value_sub_mode_scenes_illumination = 0;
    int value_sub_mode_scenes_fade = 1;
    int value_sub_mode_scenes_raindrops = 2;
    int value_sub_mode_scenes_colorful = 3;
    int value_sub_mode_scenes_marquee = 4;
    int value_sub_mode_scenes_blinking = 5;
    int value_sub_mode_scenes_snow = 6;
    int value_sub_mode_scenes_sky = 7;
}
