/*
 * Holds the byte constants for BLE command types and for the mode and sub-mode values used when
 * building or reading device packets.
 */
package com.lanronia.pact_tvlightv2.ble;

public interface BleProtocol {
    /**
     * Written as negative literals because Java bytes are signed; read as unsigned, these two
     * values lie above 0x7F.
     */
    byte SINGLE_GRADUAL_CHANGE = - 0x5D;
    byte MSG_TYPE_READ_BULB_COLOR = - 0x5E;
    byte MSG_TYPE_READ_LIGHT_DIRECTION = 0x30;
    byte MSG_TYPE_READ_LIGHT_POSITION = 0X31;
    byte MSG_TYPE_READ_INSTALL_CAMERA = 0X32;
    byte MSG_TYPE_READ_START_TIME = 0X34;
    //diy 模式
    byte value_multiple_ble_diy = 2;
    byte sub_mode_new_diy = 10; // byte 10 0000 1010
    byte sub_mode_scenes = 0x4;// byte 0000 0100
    byte value_sub_mode_scenes_gm = 0x0;
    byte value_sub_mode_scenes_sunset = 0x1;
    byte value_sub_mode_scenes_movie = 0x4;
    byte value_sub_mode_scenes_date = 0x5;
    byte value_sub_mode_scenes_romantic = 0x7;
    byte value_sub_mode_scenes_blinking = 0x8;    //眨眼
    byte value_sub_mode_scenes_cl = 0x9;
    byte value_sub_mode_scenes_breath = 0x0a;        //呼吸
    /**
     * Declared int rather than byte, unlike its neighbours, although the value still fits in a
     * byte.
     */
    int value_sub_mode_scenes_snow = 0xf;
    byte value_sub_mode_scenes_chase = 0x15;        //追逐
    byte value_sub_mode_scenes_dynamic = 0x10;

    //音乐模式
    byte sub_mode_music = 12;    //0b1100,
    byte value_sub_mode_music_rhythm = 0x05;        //节奏RHYTHM 节奏 .
    byte value_sub_mode_music_scroll = 0x02;        //滚动SCROLL 滚动
    byte value_sub_mode_music_energy = 0x00;        //能量ENERGY 能量
    byte value_sub_mode_music_spectrum = 0x03;        //频谱SPECTRUM 频谱

    byte sub_mode_color = 11;//0b1011
    byte sub_mode_video = 0b0000;
    /**
     * Drama and part both equal 0, and all and game both equal 1, so these four names map to only
     * two values.
     */
    byte value_sub_mode_video_drama = 0b0;
    byte value_sub_mode_video_part = 0b0;
    byte value_sub_mode_video_all = 0b1;
    byte value_sub_mode_video_game = 0b1;
    byte value_sub_mode_scenes_stream = 0x16;

}
