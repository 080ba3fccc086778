/*
 * Byte constants shared by the sub-mode classes: each sub_mode_ value is the first byte its
 * sub-mode's getWriteBytes writes and the type Mode switches on, while the value_ entries are
 * option codes inside a sub-mode.
 */
package com.lanronia.homelightv1.ble;

public interface BleProtocol {
    byte sub_mode_music = 0x0F;
    byte sub_mode_scenes = 0x04;
    byte sub_mode_new_diy = 0x0A;

    byte sub_mode_color = 0x0D;

    byte value_multiple_ble_diy = 0x02;

    byte value_sub_mode_music_power = 0x00;
    byte value_sub_mode_music_sunlight = 0x01;
    byte value_sub_mode_music_soft = 0x01;
    byte value_sub_mode_music_colorful = 0x00;

    byte value_sub_mode_scenes_film = 0x04;
    byte value_sub_mode_scenes_date = 0x05;
    byte value_sub_mode_scenes_romantic = 0x07;
    byte value_sub_mode_scenes_cl = 0x09;
    byte value_sub_mode_scenes_read = 0x0D;
    byte value_sub_mode_scenes_dynamic = 0x10;
    byte value_sub_mode_scenes_fade = 0x11;
    byte value_sub_mode_scenes_brightness = 0x17;
    byte value_sub_mode_scenes_aurora = 0x18;
    byte value_sub_mode_scenes_sleep = 0x1a;


}
