/*
 * Groups the mic mode protocol's byte constants. As interface fields they are implicitly public,
 * static and final, so every user sees one shared set.
 */
package com.lanronia.base2light.ble.mic;

public interface MicBleProtocol {
    byte mic_mode_version = 2;
    byte mic_mode_start = (byte) 0xa5;
    byte mic_mode_check_support = (byte) 0x90;
    byte mic_sub_mode_set_rhythm_color = (byte) 0x81;
    byte mic_sub_mode_set_rhythm = (byte) 0x80;
    byte mic_sub_mode_set_color = (byte) 0x83;
    byte sub_mode_scenes = (byte) 0x82;
    byte value_music_rhythm_mode_soft = (byte) 0x00;
    byte value_music_rhythm_mode_dynamic = (byte) 0x80;
}
