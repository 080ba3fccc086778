/*
 * Holds the byte codes shared by this package's commands: the sub-mode types written as the first
 * byte of a mode payload, the limit and multi-packet DIY command types, and the scene values.
 */
package com.lanronia.h6181.ble;

public interface BleProtocol {
    byte sub_mode_color = 0x02;
    byte sub_mode_scenes = 0x04;
    byte SINGLE_LIMIT = 0x0e;

    byte value_sub_mode_scenes_movie = 0x04;
    byte sub_mode_new_diy = 0x0a;
    byte value_multiple_ble_diy = 2;

    /**场景值--------------------------------------------*/
    byte value_sub_mode_scenes_gm = 0x00;
    byte value_sub_mode_scenes_sunset = 0x01;
    byte value_sub_mode_scenes_dating = 0x05;
    byte value_sub_mode_scenes_romantic = 0x07;
    byte value_sub_mode_scenes_candle = 0x09;
    byte value_sub_mode_scenes_blinking = 0x08;
    byte value_sub_mode_scenes_breath = 0x0a;
    byte value_sub_mode_scenes_dynamic = 0x10;

}
