/*
 * Byte codes for the light's sub-modes and their option values. GroupBle.createControllerFromBytes
 * reads the first byte of a group command as one of these codes. Mode.parseSubMode maps the same
 * codes to sub-mode classes.
 */
package com.lanronia.stringlightv2.ble;

public interface BleProtocol {

    // sub mode
    byte sub_mode_color = 0x0D;
    byte sub_mode_color_old_v0 = 0x02;
    byte sub_mode_music = 0x0E;
    byte sub_mode_new_music = 0x13;
    byte sub_mode_new_diy = 0x0A;
    byte sub_mode_scenes = 0x04;

    /**
     * Option values under sub_mode_music.
     */
    byte value_sub_mode_music_power = 0;
    byte value_sub_mode_music_soft = 0x01;
    byte value_sub_mode_music_party = 0x03;

    /**
     * Option values under sub_mode_new_music.
     */
    byte value_sub_mode_new_music_dynamic = 0;
    byte value_sub_mode_new_music_soft = 0x01;

    /**
     * Option values under sub_mode_scenes; the codes are not contiguous.
     */
    byte value_sub_mode_scenes_gm = 0;
    byte value_sub_mode_scenes_sunset = 0x01;
    byte value_sub_mode_scenes_film = 0x04;
    byte value_sub_mode_scenes_date = 0x05;
    byte value_sub_mode_scenes_romantic = 0x07;
    byte value_sub_mode_scenes_blinking = 0x08;
    byte value_sub_mode_scenes_cl = 0x09;
    byte value_sub_mode_scenes_breath = 0x0A;
    byte value_sub_mode_scenes_dynamic = 0x10;

    //single mode
    byte SINGLE_OTA_PREPARE = (byte) 0xEE;
}
