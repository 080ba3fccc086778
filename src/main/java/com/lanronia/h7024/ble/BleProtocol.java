/*
 * Protocol constants shared by the controllers and sub-modes: command types, music effect values
 * and scene type values.
 */
package com.lanronia.h7024.ble;

public interface BleProtocol {
    byte MSG_TYPE_READ_BULB_COLOR = (byte) 0xA2;
    /**
     * 灯珠个数的命令类型
     */
    byte SINGLE_BULB_NUM = 0x0f;

    byte sub_mode_music = 1;
    byte value_sub_mode_music_soft = 4;
    byte value_sub_mode_music_power = 5;

    byte sub_mode_color = 11;
    /**
     * Matches ScenesFragmentV1.getMode; the scene types 0 to 7 below go out as the type plus one.
     */
    byte sub_mode_scenes = 9;
    // 场景模式
    int value_sub_mode_scenes_illumination = 0;
    int value_sub_mode_scenes_fade = 1;
    int value_sub_mode_scenes_raindrops = 2;
    int value_sub_mode_scenes_colorful = 3;
    int value_sub_mode_scenes_marquee = 4;
    int value_sub_mode_scenes_blinking = 5;
    int value_sub_mode_scenes_snow = 6;
    int value_sub_mode_scenes_sky = 7;
    byte MULTI_SCENE = 0x1;
}
