package com.lanronia.hollowlamp.ble;

/**
 * Byte codes of the lamp protocol: the sub-mode type tags Mode dispatches on, the brightness
 * notification type, scene and music effect values, and a multiple-DIY value.
 */
public interface BleProtocol {

    /**
     * sub mode type define
     */
    byte sub_mode_scenes = 4;
    byte sub_mode_new_diy = 10;
    /**
     * Both SubModeColor and SubModeColorV2 return this as their type. Mode also uses the color
     * sub-mode for any type it does not match.
     */
    byte sub_mode_color = 13;
    byte sub_mode_music = 14;
    byte sub_mode_music_v2 = 15;

    byte notify_brightness = 0x20;
    byte value_sub_mode_scenes_night_light = 0x02;
    byte value_sub_mode_scenes_cl = 0x09;
    byte value_sub_mode_scenes_romantic = 0x07;
    byte value_sub_mode_scenes_rest = 0x22;
    byte value_sub_mode_scenes_breath = 0x0A;
    byte value_sub_mode_scenes_ocean = 0x20;
    byte value_sub_mode_scenes_forest = 0x12;
    /**
     * Declared int, unlike the byte constants around it.
     */
    int value_sub_mode_scenes_fade = 0x11;
    byte value_sub_mode_scenes_sunset_glow = 0x1B;
    byte value_sub_mode_scenes_dynamic = 0x10;

    byte value_sub_mode_music_power = 0x00;
    byte value_sub_mode_music_soft = 0x01;
    byte value_sub_mode_music_rhythm = 0x04;


    byte value_sub_mode_music_rhythm_soft = 0x00;
    byte value_sub_mode_music_rhythm_dynamic = 0x01;
    byte value_multiple_ble_diy_v1 = 0x04;

}
