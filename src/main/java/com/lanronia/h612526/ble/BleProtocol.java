/*
 * Protocol constants for this device: the sub-mode type bytes, scene and music effect values, and
 * command type bytes used by the controllers.
 */
package com.lanronia.h612526.ble;

public interface BleProtocol {


  byte MSG_TYPE_READ_BULB_COLOR= (byte) 0xa2;

  byte sub_mode_new_diy = 0x0a;
  byte sub_mode_scenes = 0x04;
  byte sub_mode_music = 0x0c;

  /**
   * The scene values are not contiguous, and ScenesFragment sends them as they are, so they must
   * stay equal to what the device expects.
   */
  byte value_sub_mode_scenes_movie = 4;
  byte value_sub_mode_scenes_date = 5;
  byte value_sub_mode_scenes_romantic = 7;
  byte value_sub_mode_scenes_blinking = 8;
  byte value_sub_mode_scenes_cl = 9;

  int value_sub_mode_scenes_snow = 15;
  byte value_sub_mode_scenes_dynamic = 16;
  byte value_sub_mode_scenes_breath = 10;
  byte value_sub_mode_scenes_chase = 21;

  byte value_sub_mode_scenes_stream = 22;


  byte sub_mode_color = 0x0b;
  byte value_sub_mode_music_energy = 0;

  byte value_sub_mode_music_scroll = 2;
  byte value_sub_mode_music_spectrum = 3;
  byte value_sub_mode_music_rhythm = 4;

  byte SINGLE_LIGHT_NUM=0x0f;

  byte value_multiple_ble_diy = 0x02;

  /**
   * The command type GradualController sends and reports in its events.
   */
  byte SINGLE_GRADUAL_CHANGE=0x14;
}
