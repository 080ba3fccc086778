/*
 * Byte constants of the device protocol. The sub_mode_* values are the sub-mode type bytes that
 * Mode.parseSubMode switches on, and the value_* entries are codes used inside a sub-mode.
 * SINGLE_GRADUAL_CHANGE_4_BLE has the same value, 0x14, as the command type of
 * Gradual4BleController.
 */
package com.lanronia.h6119.ble;

public interface BleProtocol {

    //---------------------LED灯属性--------------------------
    /**
     * 关闭否开启渐变
     */
    byte SINGLE_GRADUAL_CHANGE_4_BLE = 0x14;

    //---------------------音乐--------------------------
    byte sub_mode_music = 0x0C;
    byte value_sub_mode_music_energy = 0x00;
    byte value_sub_mode_music_rhythm = 0x01;
    byte value_sub_mode_music_scroll = 0x02;

    byte value_sub_mode_music_rhythm_sub_power = 0x00;//能量
    byte value_sub_mode_music_rhythm_sub_soft = 0x01;//较柔

    //---------------------动态效果--------------------------
    byte value_sub_mode_scenes_cl = 0x09;
    byte value_sub_mode_scenes_date = 0x05;
    byte value_sub_mode_scenes_romantic = 0x07;
    byte value_sub_mode_scenes_blinking = 0x08;
    byte value_sub_mode_scenes_breath = 0x0A;
    byte value_sub_mode_scenes_dynamic = 0x10;
    byte value_sub_mode_scenes_chase = 0x15;
    byte value_sub_mode_scenes_stream = 0x16;    //流动

    /**
     * sub_mode_new_diy and sub_mode_color_v2 reuse 0x0A and 0x15 from the scene codes above;
     * Mode.parseSubMode tests only the sub_mode_* constants.
     */
    byte sub_mode_new_diy = 0x0A;
    byte sub_mode_color = 0x02;
    byte sub_mode_color_v2 = 0x15;
    byte value_multiple_ble_diy = 0x02;
    byte sub_mode_scenes = 0x04;
}
