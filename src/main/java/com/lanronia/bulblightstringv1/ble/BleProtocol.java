/*
 * Holds the command and sub-mode bytes, plus the scene and music option values exchanged with the
 * device. The scene values here are zero-based: SubModeScenes adds one before writing and
 * subtracts one after reading.
 */
package com.lanronia.bulblightstringv1.ble;

public interface BleProtocol {
    /**
     * SubModeColor writes this byte first. Mode uses the color parser for any command that is
     * neither music nor scenes.
     */
    byte sub_mode_color = 0x0B;

    int value_sub_mode_scenes_illumination = 0;// 照明
    int value_sub_mode_scenes_fade = 1;// 渐变
    int value_sub_mode_scenes_raindrops = 2;// 雨滴
    int value_sub_mode_scenes_colorful = 3;// 缤纷
    int value_sub_mode_scenes_marquee = 4;// 跑马灯
    int value_sub_mode_scenes_blinking = 5;// 闪烁
    int value_sub_mode_scenes_snow = 6;// 雪花
    int value_sub_mode_scenes_sky = 7;// 天空

   byte sub_mode_scenes = 0x09;

    byte MULTI_SCENE = 0x01;

    /**
     * 0xA2 查询分组颜色
     */
    byte SINGLE_BULB_COLOR = (byte) 0xA2;

    /**
     * 0x0F  查询或设置彩灯个数
     */
    byte SINGLE_BULB_NUM = 0x0F;


    // 音乐
    byte sub_mode_music = 0x0E;
    /**
     * SubModeMusic maps power true to this value and false to soft.
     */
    public static final byte value_sub_mode_music_power = 0x00;
    public static final byte value_sub_mode_music_soft = 0x01;
}
