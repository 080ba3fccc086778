/*
 * Byte constants for the device protocol: command types for the IP and direction queries and the
 * multi-packet DIY write, the sub-mode type bytes that Mode dispatches on, and value bytes inside
 * the video, music and scenes sub-modes.
 */
package com.lanronia.h6104.ble;

public interface BleProtocol {
    byte MSG_IP = (byte) 0x15;
    byte MSG_DIRECTION = (byte) 0x13;
    byte value_multiple_ble_diy = 0x02;

    // submode
    byte sub_mode_video = 0x00;
    byte sub_mode_music = 0x01;
    byte sub_mode_color = 0x02;
    byte sub_mode_scenes = 0x04;
    /**
     * BleReadManager compares a written sub-mode with this value to decide that a DIY apply
     * finished.
     */
    byte sub_mode_new_diy = 0x0a;

    byte value_sub_mode_video_part = 0x00;
    byte value_sub_mode_video_all = 0x01;
    // value
    byte value_sub_mode_music_energic = 0x00;
    byte value_sub_mode_music_spectrum = 0x01;
    byte value_sub_mode_music_rolling = 0x02;
    byte value_sub_mode_music_rhythm = 0x03;

    byte value_sub_mode_scenes_gm = 0x00;
    byte value_sub_mode_scenes_sunset = 0x01;
    byte value_sub_mode_scenes_film = 0x04;
    byte value_sub_mode_scenes_dating = 0x05;
    byte value_sub_mode_scenes_romantic = 0x07;
    byte value_sub_mode_scenes_blinking = 0x08;
    byte value_sub_mode_scenes_cl = 0x09;
    byte value_sub_mode_scenes_snow = 0x0f;
}
