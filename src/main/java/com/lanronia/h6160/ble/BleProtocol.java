package com.lanronia.h6160.ble;

/**
 * Subtype values. Sub modes write them as byte 0 of their payload, and Mode.parseSubMode matches
 * on them.
 */
public interface BleProtocol {

    byte sub_mode_music_v1 = 0x01;
    //v1音乐 子类型
    byte value_sub_mode_music_v1_power = 0x00; //功率
    byte value_sub_mode_music_v1_soft = 0x01; //灵敏度

    /**
     * 颜色板
     */
    byte sub_mode_color = 0x02;
    /**
     * 音乐
     */
    byte sub_mode_music = 0x03;
    //音乐 子类型
    byte value_sub_mode_music_energic = 0x00; //功率
    byte value_sub_mode_music_spectrum = 0x01; //频谱
    byte value_sub_mode_music_rolling = 0x02; //滚动
    byte value_sub_mode_music_rhythm = 0x03; //节奏

    /**
     * 场景
     */
    byte sub_mode_scenes = 0x04;
    //场景 sub type
    byte value_sub_mode_scenes_gm = 0x00;//高曼
    byte value_sub_mode_scenes_sunset = 0x01;//日落
    byte value_sub_mode_scenes_film = 0x04;//电影
    byte value_sub_mode_scenes_dating = 0x05;//约会
    byte value_sub_mode_scenes_romantic = 0x07; //浪漫
    byte value_sub_mode_scenes_blinking = 0x08;//闪烁
    byte value_sub_mode_scenes_cl = 0x09;//CL
    byte value_sub_mode_scenes_snow = 0x0f;//下雪

    /**
     * RGB 自定义
     */
    byte sub_mode_new_diy = 0x0A;
    byte sub_mode_color_v1 = 0x0b;
    /**
     * Same numeric value as sub_mode_color.
     */
    byte value_multiple_ble_diy = 0x02;

    /**
     * Mode.parseSubMode has no branch for this value, so it parses as SubModeColor.
     */
    byte sub_mode_color_4_bk = 0x0d;

    /**
     * 音乐
     */
    byte sub_mode_music_v1_rgb = 0x0e;


    /**
     * 0xa2 and 0xa3 need a cast because they exceed the signed byte maximum of 127.
     */
    byte MSG_TYPE_READ_BULB_COLOR = (byte) 0xa2;

    byte SINGLE_GRADUAL_CHANGE_4_WIFI_BLE = (byte) 0xa3;
}
