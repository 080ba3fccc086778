/*
 * Byte codes for the sub-modes and scenes used in this device's mode commands.
 */
package com.lanronia.h6188.ble;

public interface BleProtocol {
    byte sub_mode_scenes = 0x04;//场景模式
    byte sub_mode_music = 0x03;//音乐模式
    byte sub_mode_color = 0x0d;//颜色模式
    byte sub_mode_new_diy = 0x0a;//DIY模式
    byte value_multiple_ble_diy = 0x02;
    /**
     * Film reuses the scenes sub-mode value 0x04, and reading shares 0x0d with the color sub-mode,
     * so a code alone does not tell which constant it came from.
     */
    byte value_sub_mode_scenes_film = sub_mode_scenes;
    byte value_sub_mode_scenes_date = 0x05;//约会
    byte value_sub_mode_scenes_read = (byte) 0x0d;//阅读
    byte value_sub_mode_scenes_brightness = 0x17;//明亮
    byte value_sub_mode_scenes_aurora = 0x18;//北极光
    byte value_sub_mode_scenes_cl = 0x09;//CL
    byte value_sub_mode_scenes_dynamic = 0x10;//活力
    byte value_sub_mode_scenes_romantic = 0x07;//浪漫
    byte value_sub_mode_scenes_fade = 0x11;//渐变
}
