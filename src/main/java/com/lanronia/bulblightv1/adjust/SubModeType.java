/*
 * Integer codes for scenes and sub-modes. Scene ids are 0 to 9 and then 12. The three mode codes
 * reuse values 1 to 3, so the two groups must not be mixed.
 */
package com.lanronia.bulblightv1.adjust;

public interface SubModeType {
    int sub_mode_scenes_reading = 0;
    int sub_mode_scenes_cl = 1;
    int sub_mode_scenes_romantic = 2;
    int sub_mode_scenes_breath = 3;
    int sub_mode_scenes_gradual = 4;
    int sub_mode_scenes_heartbeat = 5;
    int sub_mode_scenes_vivid = 6;
    int sub_mode_scenes_blinking = 7;
    int sub_mode_scenes_illumination = 8;
    int sub_mode_scenes_nightlight = 9;
    int sub_mode_scenes_wave = 12;
    int sub_mode_scenes = 1;
    int sub_mode_color = 2;
    int sub_mode_diy = 3;
}
