/*
 * Protocol byte constants for this light: sub-mode command types, music and scene sub-mode values,
 * and the command types for the single-light switch and the light swap.
 */
package com.lanronia.pact_tvlightv3.ble;

public interface BleProtocol {
    /**
     * Interface fields are implicitly public static final, so these are compile-time constants,
     * read here by Mode, SubModeColor and SingleLightController.
     */
    byte sub_mode_color = 0x0d;
    byte sub_mode_music = 0x0c;
    byte sub_mode_scenes = 0x04;
    byte sub_mode_new_diy = 0x0a;
    byte value_multiple_ble_diy = 0x02;

    byte value_sub_mode_music_energy = 0x00;
    byte value_sub_mode_music_rhythm = 0x05;
    byte value_sub_mode_music_impact = 0x06;
    byte value_sub_mode_music_spray = 0x07;

    byte value_sub_mode_scenes_film = 0x04;
    byte value_sub_mode_scenes_romantic = 0x07;
    byte value_sub_mode_scenes_breath = 0x0A;
    byte value_sub_mode_scenes_cl = 0x09;
    byte value_sub_mode_scenes_reading = 0x0D;
    /**
     * Stream, snow and seasons are declared int, not byte, unlike the other scene values.
     */
    int value_sub_mode_scenes_stream = 0x1E;
    byte value_sub_mode_scenes_dynamic = 0x10;
    int value_sub_mode_scenes_snow = 0x0F;
    int value_sub_mode_scenes_seasons = 0x1D;
    byte value_sub_mode_scenes_chase = 0x15;
    byte value_sub_mode_scenes_rainbow = 0x16;
    byte value_sub_mode_scenes_meteor_shower = 0x18;

    byte value_single_light_switch = 0x33;
    byte value_swap_light_pos = 0x34;//交换主副灯位置
}
