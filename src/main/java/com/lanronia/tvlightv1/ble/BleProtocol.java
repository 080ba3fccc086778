/*
 * Byte constants shared by the sub-modes and controllers: command types that select a sub-mode
 * (color, scenes, music, new DIY), values inside those modes such as music effects and scene
 * codes, and the limit command type.
 */
package com.lanronia.tvlightv1.ble;

public interface BleProtocol {
    // 模式 颜色
    byte sub_mode_color = 0x0d;
    // 模式 场景
    byte sub_mode_scenes = 0x04;

    //  10 控制新DIY
    byte sub_mode_new_diy = 0x0A;

    // 多设备配置标记 DIY
    byte value_multiple_ble_diy = 0x02;

    byte sub_mode_music = 0x0e;
    byte value_sub_mode_music_power = 0x00;
    byte value_sub_mode_music_soft = 0x01;

    byte value_sub_mode_scenes_gm = 0x00;
    byte value_sub_mode_scenes_sunset = 0x01;
    byte value_sub_mode_scenes_film = 0x04;
    // 约会
    byte value_sub_mode_scenes_dating = 0x05;
    /**
     * Same value as value_sub_mode_scenes_dating, so both names send one scene code.
     */
    byte value_sub_mode_scenes_date = 0x05;
    // 浪漫
    byte value_sub_mode_scenes_romantic = 0x07;
    byte value_sub_mode_scenes_blinking = 0x08;
    byte value_sub_mode_scenes_cl = 0x09;
    byte value_sub_mode_scenes_breath = 0x0a;
    byte value_sub_mode_scenes_dynamic = 0x10;

    // 极限开关
    byte SINGLE_LIMIT = 0x0E;
}
