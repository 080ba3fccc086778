/*
 * Byte codes shared by the controllers and sub-modes: single-command types, sub-mode codes that
 * Mode.parseSubMode dispatches on, and per-sub-mode value codes.
 */
package com.lanronia.pact_tvlightv4.ble;

public interface BleProtocol {
    byte MSG_TYPE_READ_INSTALL_CAMERA = (byte) 0x32;
    byte MSG_TYPE_READ_LIGHT_POSITION = (byte) 0x31;
    byte MSG_TYPE_READ_START_TIME = (byte) 0x35;
    byte value_single_light_switch = (byte) 0x33;
    byte value_swap_light_pos = (byte) 0x34;
    byte value_multiple_ble_diy = 0x02;
    /**
     * Sub-mode codes; the value constants below reuse numbers such as 0x00 across groups, so a
     * value is only meaningful alongside its sub-mode code.
     */
    byte sub_mode_video = 0x00;
    byte sub_mode_music = 0x0c;
    byte sub_mode_color = 0x0d;
    byte sub_mode_scenes = 0x04;
    byte sub_mode_new_diy = 0x0a;
    byte value_sub_mode_video_drama = 0x00;
    byte value_sub_mode_video_game = 0x01;
    byte value_sub_mode_music_energy = 0x00;
    byte value_sub_mode_music_rhythm = 0x05;
    byte value_sub_mode_music_impact = 0x06;
    byte value_sub_mode_music_spray = 0x07;
    byte value_sub_mode_scenes_cl = 0x09;
    byte value_sub_mode_scenes_film = 0x04;
    byte value_sub_mode_scenes_breath = 0x0A;
    byte value_sub_mode_scenes_romantic = 0x07;
    byte value_sub_mode_scenes_reading = 0x0D;
    byte value_sub_mode_scenes_dynamic = 0x10;
    /**
     * Declared int rather than byte, unlike most neighbours; the value still fits in one byte.
     */
    int value_sub_mode_scenes_snow = 0x0F;
    byte value_sub_mode_scenes_chase = 0x15;
    byte value_sub_mode_scenes_rainbow = 0x16;
    byte value_sub_mode_scenes_meteor_shower = 0x18;
    int value_sub_mode_scenes_stream = 0x1E;
    int value_sub_mode_scenes_seasons = 0x1D;
}
