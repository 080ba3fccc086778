package com.lanronia.barelightv1.ble;

/**
 * Byte codes for BLE messages. The sub_mode_ codes pick the sub-mode parser in Mode and
 * Mode4ColorStrip, and the value_ codes are sub-values inside a mode. MSG_TYPE_READ_BULB_COLOR,
 * SINGLE_LIGHT_NUM, SINGLE_GRADUAL_CHANGE and SINGLE_GRADUAL_CHANGE_4_WIFI_BLE are the command
 * types the controllers return.
 */
public interface BleProtocol {

    byte  sub_mode_music = 0x0C; // 12
    byte  sub_mode_scenes = 0x04; // 4
    byte  value_sub_mode_scenes_gm = (byte) 0x00;
    byte  value_sub_mode_scenes_sunset = (byte) 0x01; // 日出日落
    byte  value_sub_mode_scenes_movie = (byte) 0x04;
    byte  value_sub_mode_scenes_date = (byte) 0x05;
    int  value_sub_mode_scenes_snow = 0x0F;
    byte  value_sub_mode_scenes_romantic = 0x07;
    byte  value_sub_mode_scenes_blinking = 0x08;
    byte  value_sub_mode_scenes_cl = 0x09;
    byte  sub_mode_new_diy = 0x0A;
    byte  sub_mode_color = 0x0B;
    byte  value_sub_mode_scenes_breath = 0x0A;
    byte  sub_mode_new_music = 0x13; // 19
    byte  value_sub_mode_music_energy = 0x00;
    byte  value_sub_mode_music_rhythm = 0x05;
    byte  value_sub_mode_music_spectrum = 0x03;//频谱
    byte  value_sub_mode_music_scroll = 0x02;
    byte  value_sub_mode_scenes_dynamic = 0x10;
    byte  value_sub_mode_scenes_chase = 0x15;   // 追逐场景
    /**
     * Shares 0x15 with value_sub_mode_scenes_chase, but Mode.parseSubMode compares the sub-mode
     * byte only with sub_mode_ codes, so the two never meet there.
     */
    byte sub_mode_color_v2 = 0x15;
    byte  value_sub_mode_scenes_stream = 0x16;   // 炫光流动
    /**
     * The (byte) cast is needed because 0xA2 is above the signed byte range.
     */
    byte  MSG_TYPE_READ_BULB_COLOR = (byte) 0xA2;
    byte SINGLE_LIGHT_NUM = 0x0F;
    byte SINGLE_GRADUAL_CHANGE = 0x14;
    byte SINGLE_GRADUAL_CHANGE_4_WIFI_BLE = (byte) 0xA3;
    byte SINGLE_OTA_PREPARE = (byte) 0xEE;

    /**
     * These differ from the same-named music values above (energy is 0x05 here and 0x00 there), so
     * the two sets cannot be swapped.
     */
    byte  value_sub_mode_new_music_energy = 0x05;
    byte  value_sub_mode_new_music_rhythm = 0x03;
    byte  value_sub_mode_new_music_spectrum = 0x04;//频谱
    byte  value_sub_mode_new_music_scroll = 0x06;
    byte  value_sub_mode_new_music_rhythm_soft = 0x01;
    byte  value_sub_mode_new_music_rhythm_power = 0x00;

}
