/*
 * Collects the byte codes used as command types, sub-modes and sub-mode values in this light's BLE
 * packets. Interface fields are implicitly public static final, so other classes use them as
 * BleProtocol.NAME.
 */
package com.lanronia.dreamcolorlightv1.ble;

public interface BleProtocol {
    // 单点亮创建个数
    byte SINGLE_LIGHT_NUM = 0x0f;

    // 单点亮创建舞动特效电量限制
    byte SINGLE_LIMIT = 0x0e;

    byte SINGLE_OTA_PREPARE = (byte) 0xee;
    // 单点亮渐变创建
    byte SINGLE_GRADUAL_CHANGE = 0x14;
    // 蓝牙+WiFi 渐变
    byte SINGLE_GRADUAL_CHANGE_4_WIFI_BLE = (byte) 0xA3;
    // 读灯带颜色
    byte MSG_TYPE_READ_BULB_COLOR = (byte) 0xa2;

    /**
     * Codes only need to be unique within their own group: 0x15 appears both as sub_mode_color_v2
     * and as value_sub_mode_scenes_chase.
     */
    byte sub_mode_scenes = 0x04;

    byte sub_mode_new_diy = 0x0a;
    byte sub_mode_color = 0x0b;
    byte sub_mode_color_v2 = 0x15;
    byte sub_mode_music = 0x11;

    byte sub_mode_new_music = 0x13;

    byte value_multiple_ble_diy = 0x02;

    byte value_sub_mode_scenes_blinking = 0x08;
    byte value_sub_mode_scenes_stream = 0x16;
    byte value_sub_mode_scenes_chase = 0x15;
    byte value_sub_mode_scenes_movie = 0x04;
    byte value_sub_mode_scenes_gm = 0x00;
    byte value_sub_mode_scenes_date = 0x05;
    byte value_sub_mode_scenes_sunset = 0x01;
    byte value_sub_mode_scenes_romantic = 0x07;
    byte value_sub_mode_scenes_dynamic = 0x10;
    byte value_sub_mode_scenes_breath = 0x0A;
    byte value_sub_mode_scenes_cl = 0x09;
    /**
     * Declared as int, unlike its byte neighbours, so it needs a cast wherever a byte is expected.
     */
    int value_sub_mode_scenes_snow = 0x0f;

    //新律动
    byte value_sub_mode_new_music_rhythm = 0x03;
    byte value_sub_mode_new_music_energy = 0x05;
    byte value_sub_mode_new_music_spectrum = 0x04;
    byte value_sub_mode_new_music_scroll = 0x06;
    byte value_sub_mode_new_music_rhythm_power = 0x00;
    byte value_sub_mode_new_music_rhythm_soft = 0x01;

    // 老律动
    byte value_sub_mode_music_rhythm = 0x11;
    byte value_sub_mode_music_energy = 0x10;
    byte value_sub_mode_music_spectrum = 0x12;
    byte value_sub_mode_music_scroll = 0x13;
}
