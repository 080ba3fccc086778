/*
 * Wire constants. They give the message types, the sub-mode type bytes that Mode.parseSubMode
 * checks and SubModeColor writes first, the music effect values used by MusicFragment, and the
 * video option values.
 */
package com.lanronia.h6101.ble;

public interface BleProtocol {
    byte MSG_TYPE_CALIBRATION_RESULT = 0x01;
    byte MSG_TYPE_INIT = 0x08;

    byte sub_mode_music = 0x01;
    byte sub_mode_video = 0x00;
    byte sub_mode_color = 0x02;

    byte value_sub_mode_music_spectrum = 0x01;
    byte value_sub_mode_music_energic = 0x00;
    byte value_sub_mode_music_rolling=0x02;
    byte value_sub_mode_music_rhythm=0x03;


    byte value_sub_mode_video_soft = 0x00;
    byte value_sub_mode_video_all = 0x01;
    byte value_sub_mode_video_part=0x00;
    byte value_sub_mode_video_dynamic=0x02;




}
