/*
 * Shared protocol bytes: the scenes sub-mode type, which leads every scene write, and the eight
 * scene values 20 through 27 used by the UI, the parser and analytics.
 */
package com.lanronia.h7308.ble;

public interface BleProtocol {
    byte sub_mode_scenes = (byte) 0xA1;


    byte value_sub_mode_scenes_combination = 20;
    byte value_sub_mode_scenes_in_waves = 21;
    byte value_sub_mode_scenes_sequential = 22;
    byte value_sub_mode_scenes_slow_glow = 23;
    byte value_sub_mode_scenes_chasing = 24;
    byte value_sub_mode_scenes_slow_fade = 25;
    byte value_sub_mode_scenes_twinkle = 26;
    byte value_sub_mode_scenes_steady_on = 27;
}
