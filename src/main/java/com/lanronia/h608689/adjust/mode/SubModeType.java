/*
 * Shared constants: the three sub-mode type bytes that the pages, tabs, sub-modes and
 * Mode.parseSubMode use to tell color, scenes and DIY apart, followed by the scene effect values
 * and the DIY effect values.
 */
package com.lanronia.h608689.adjust.mode;

import com.solritor.base2app.KeepNoProguard;

@KeepNoProguard
public interface SubModeType {
    byte sub_mode_color = 0x02;
    byte sub_mode_scenes = 0x04;
    byte sub_mode_new_diy = 0x0A;


    /**
     * SubModeScenes uses the reading value as its default effect.
     */
    int value_sub_mode_scenes_reading = 0x0D;
    int value_sub_mode_scenes_energetic = 0x10;
    int value_sub_mode_scenes_fade = 0x11;
    int value_sub_mode_scenes_breath = 0x0A;
    int value_sub_mode_scenes_romantic = 0x07;
    int value_sub_mode_scenes_heartbeat = 0x14;
    int value_sub_mode_scenes_forest = 0x12;
    int value_sub_mode_scenes_fantasy = 0x13;


    int value_diy_scenes_mode_gradual = 0x00;
    int value_diy_scenes_mode_Jumping = 0x01;
    int value_diy_scenes_mode_breath = 0x05;
    int value_diy_scenes_mode_blinking = 0x07;
    int value_diy_scenes_mode_mix = 0xFF;

}
